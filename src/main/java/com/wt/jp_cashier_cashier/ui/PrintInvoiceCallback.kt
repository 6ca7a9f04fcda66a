/*
 * Printer task callback that does nothing on either success or failure.
 */
package com.wt.jp_cashier_cashier.ui

import net.posprinter.posprinterface.TaskCallback

class PrintInvoiceCallback: TaskCallback {
    override fun OnFailed() {

    }

    override fun OnSucceed() {

    }
}
