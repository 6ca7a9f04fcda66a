package com.wt.jp_cashier_cashier.ui

import net.posprinter.posprinterface.TaskCallback

/**
 * Handover print result is ignored; neither outcome is logged or reported.
 */
class PrintHandoverCallback: TaskCallback {
    override fun OnFailed() {

    }

    override fun OnSucceed() {

    }
}
