/*
 * Printer task callback with empty success and failure handlers.
 */
package com.wt.jp_cashier_cashier.ui

import net.posprinter.posprinterface.TaskCallback

class PrintKitchenCallback: TaskCallback {
    override fun OnFailed() {

    }

    override fun OnSucceed() {

    }
}
