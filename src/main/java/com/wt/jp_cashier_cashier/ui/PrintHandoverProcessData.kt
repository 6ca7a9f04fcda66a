/*
 * Builds the handover slip commands: the formatPrintHandover extension from PrintHelper fills the
 * list from handoverData, and a cut command is appended last so it follows all content.
 */
package com.wt.jp_cashier_cashier.ui

import com.wt.jp_cashier_cashier.utils.EscPosUtils
import com.wt.jp_cashier_cashier.utils.PrintHelper

import net.posprinter.posprinterface.ProcessData

import org.json.JSONObject

class PrintHandoverProcessData(private val handoverData: JSONObject): ProcessData {
    override fun processDataBeforeSend(): List<ByteArray> {

        val list = arrayListOf<ByteArray>()

        with(PrintHelper) { list.formatPrintHandover(handoverData) }

        val sendData = EscPosUtils.cutPaper()

        list.add(sendData)

        return list
    }
}
