/*
 * Printer task callback that only logs, together with the printer name, whether the test-paper
 * data was sent or failed.
 */
package com.wt.jp_cashier_cashier.ui

import android.util.Log

import net.posprinter.posprinterface.TaskCallback

class PrintTestPaperCallback(private val printName: String): TaskCallback {
    override fun OnSucceed() {
        Log.e("TAG", "PRINT_TEST_PAPER>>>>>>>sendDataSuccess>>>>>>>>>>>>$printName")
    }

    override fun OnFailed() {
        Log.e("TAG", "PRINT_TEST_PAPER>>>>>>>sendDataFailed>>>>>>>>>>>>$printName")
    }
}
