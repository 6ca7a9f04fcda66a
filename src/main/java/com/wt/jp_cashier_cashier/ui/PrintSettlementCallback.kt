/*
 * Printer task callback that ignores both the success and the failure result.
 */
package com.wt.jp_cashier_cashier.ui

import net.posprinter.posprinterface.TaskCallback

class PrintSettlementCallback: TaskCallback {
    override fun OnFailed() {

    }

    override fun OnSucceed() {

    }
}
