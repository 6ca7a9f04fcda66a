/*
 * Builds the kitchen ticket commands: the formatPrintKitchen extension from PrintHelper fills the
 * list from orderData, then a single cut command is appended so it runs last.
 */
package com.wt.jp_cashier_cashier.ui

import com.wt.jp_cashier_cashier.utils.EscPosUtils
import com.wt.jp_cashier_cashier.utils.PrintHelper

import net.posprinter.posprinterface.ProcessData

import org.json.JSONObject

class PrintKitchenProcessData(private val orderData: JSONObject): ProcessData {
    override fun processDataBeforeSend(): List<ByteArray> {

        val list = arrayListOf<ByteArray>()

        with(PrintHelper) { list.formatPrintKitchen(orderData) }

        val sendData = EscPosUtils.cutPaper()

        list.add(sendData)

        return list
    }
}
