/*
 * Runs connectAndPrint after a printer task whether it succeeded or failed, so printing always
 * goes ahead.
 */
package com.wt.jp_cashier_cashier.ui

import net.posprinter.posprinterface.TaskCallback

class EnsureLanPrinterCallback(
    private val connectAndPrint: () -> Unit
) : TaskCallback {

    override fun OnSucceed() {
        connectAndPrint()
    }

    override fun OnFailed() {
        connectAndPrint()
    }
}
