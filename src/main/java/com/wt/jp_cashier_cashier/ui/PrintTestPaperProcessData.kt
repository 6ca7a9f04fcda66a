/*
 * Builds the test-paper commands: PrintHelper's formatPrintTestPaper extension fills the list from
 * handoverData, and a cut command is appended as the final entry, so it runs after the content.
 */
package com.wt.jp_cashier_cashier.ui

import com.wt.jp_cashier_cashier.utils.EscPosUtils
import com.wt.jp_cashier_cashier.utils.PrintHelper

import net.posprinter.posprinterface.ProcessData

import org.json.JSONObject

class PrintTestPaperProcessData(private val handoverData: JSONObject): ProcessData {
    override fun processDataBeforeSend(): List<ByteArray> {

        val list = arrayListOf<ByteArray>()

        with(PrintHelper) { list.formatPrintTestPaper(handoverData) }

        val sendData = EscPosUtils.cutPaper()

        list.add(sendData)

        return list
    }
}
