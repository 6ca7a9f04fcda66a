/*
 * Handles the result of a printer task: both outcomes are logged with the printer IP, and only a
 * success goes on to call onReady.
 */
package com.wt.jp_cashier_cashier.ui

import android.os.Handler
import android.os.Looper
import android.util.Log

import net.posprinter.posprinterface.TaskCallback

class ConnectAndPrintCallback(
    private val printIp: String,
    private val onReady: (String) -> Unit,
    private val name: String
) : TaskCallback {

    override fun OnSucceed() {
        Log.e("TAG", "PRINT_IMAGE>>>>>>>autoReconnectSuccess>>>>>>>>>>>>$printIp")
        // Runs onReady(name) on the main looper 1200 ms later.
        Handler(Looper.getMainLooper()).postDelayed({ onReady(name) }, 1200)
    }

    override fun OnFailed() {
        Log.e("TAG", "PRINT_IMAGE>>>>>>>autoReconnectFailed>>>>>>>>>>>>$printIp")
    }
}
