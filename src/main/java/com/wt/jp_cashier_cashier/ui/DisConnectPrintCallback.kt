/*
 * Printer task callback whose success and failure handlers both do nothing.
 */
package com.wt.jp_cashier_cashier.ui

import net.posprinter.posprinterface.TaskCallback

class DisConnectPrintCallback: TaskCallback {
    override fun OnFailed() {

    }

    override fun OnSucceed() {

    }
}
