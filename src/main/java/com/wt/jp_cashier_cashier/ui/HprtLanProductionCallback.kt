/*
 * Reports the outcome of a LAN print task to MainAct.printHprtLanProductionComplete, logging the
 * printer IP first and passing true on success and false on failure.
 */
package com.wt.jp_cashier_cashier.ui

import android.util.Log

import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.atomic.AtomicBoolean

import net.posprinter.posprinterface.TaskCallback

class HprtLanProductionCallback(
    private val printIp: String,
    private val completed: AtomicBoolean,
    private val mainAct: MainAct,
    private val result: MethodChannel.Result
) : TaskCallback {

    override fun OnSucceed() {
        Log.e("TAG", "HPRT_LAN_BACKGROUND>>>>>>>printSuccess>>>>>>>>>>>>$printIp")

        // completed, mainAct and result pass through unchanged; only the last argument differs
        // between the two handlers.
        MainAct.printHprtLanProductionComplete(
            completed,
            mainAct,
            result,
            true
        )
    }

    override fun OnFailed() {
        Log.e("TAG", "HPRT_LAN_BACKGROUND>>>>>>>printFailed>>>>>>>>>>>>$printIp")

        MainAct.printHprtLanProductionComplete(
            completed,
            mainAct,
            result,
            false
        )
    }
}
