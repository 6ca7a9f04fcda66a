/*
 * Printer task callback whose two result handlers are both left empty.
 */
package com.wt.jp_cashier_cashier.ui

import net.posprinter.posprinterface.TaskCallback

class PrintPreSettlementCallback: TaskCallback {
    override fun OnFailed() {

    }

    override fun OnSucceed() {

    }
}
