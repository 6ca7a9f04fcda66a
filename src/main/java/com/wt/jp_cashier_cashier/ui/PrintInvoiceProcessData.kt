/*
 * Builds the invoice commands: PrintHelper's formatPrintInvoice extension writes the content for
 * handoverData into the list, and a cut command is added after it as the final entry.
 */
package com.wt.jp_cashier_cashier.ui

import com.wt.jp_cashier_cashier.utils.EscPosUtils
import com.wt.jp_cashier_cashier.utils.PrintHelper

import net.posprinter.posprinterface.ProcessData

import org.json.JSONObject

class PrintInvoiceProcessData(private val handoverData: JSONObject): ProcessData {
    override fun processDataBeforeSend(): List<ByteArray> {

        val list = arrayListOf<ByteArray>()

        with(PrintHelper) { list.formatPrintInvoice(handoverData) }

        val sendData = EscPosUtils.cutPaper()

        list.add(sendData)

        return list
    }
}
