/*
 * Robolectric tests that start the app with AppHost, call printPreSettlement and meituanInit on
 * the com.jzhu.jump/plugin channel, then read the bytes the built-in printer left in
 * builtin_printer.bin under the activity's files directory. The first test prints the same slip
 * before and after meituanInit, and the second checks the arithmetic of one product line.
 */
package com.wt.jp_cashier_cashier.ui

import com.wt.jp_cashier_cashier.start.AppHost
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The built-in printer (printType "2"): a pre-settlement slip is printed only once meituanInit has run. */
@RunWith(RobolectricTestRunner::class)
class MainActPrintRulesTest {
    @Test
    fun preSettlementOnTheBuiltInPrinterWaitsForMeituanInit() {
        val host = AppHost.start()
        val paper = File(host.activity.filesDir, "builtin_printer.bin")
        val slip = mapOf("printType" to "2", "storeTitle" to "Cafe Nine", "tableCode" to "T2", "count" to "3",
            "averagePrice" to "100", "advancePrice" to "0",
            "productList" to """[{"title":"Tea","price":"120","num":"3","show_price":"@120 x"}]""")

        host.call("com.jzhu.jump/plugin", "printPreSettlement", slip)
        // Holds when the file is absent or empty, so a print made before meituanInit must leave no
        // bytes at all.
        assertFalse(paper.exists() && paper.length() > 0)

        // host.call gives the channel's replies as a list, and meituanInit answers with a single
        // null.
        assertEquals(listOf(null), host.call("com.jzhu.jump/plugin", "meituanInit", null))
        host.call("com.jzhu.jump/plugin", "printPreSettlement", slip)
        AppHost.idle()
        val text = String(paper.readBytes(), Charsets.UTF_8)
        // The product line is show_price, then num, then price times num: "@120 x" + "3" + (120 ×
        // 3 = 360) gives "@120 x3360".
        assertTrue(text, "Cafe Nine" in text && "Tea" in text && "@120 x3360" in text)
    }

    @Test
    fun productLineTotalKeepsItsFraction() {
        val host = AppHost.start()
        val paper = File(host.activity.filesDir, "builtin_printer.bin")
        // Its reply is not checked here. The call only opens the way for the print below, whose
        // slip leaves out count, tableCode, averagePrice and advancePrice.
        host.call("com.jzhu.jump/plugin", "meituanInit", null)
        host.call("com.jzhu.jump/plugin", "printPreSettlement", mapOf("printType" to "2", "storeTitle" to "Cafe Nine",
            "productList" to """[{"title":"Tea","price":"120.5","num":"3","show_price":"@120.5 x"}]"""))
        AppHost.idle()
        val text = String(paper.readBytes(), Charsets.UTF_8)
        // 120.5 × 3 = 361.5 follows "@120.5 x3". A total rounded or cut to a whole number, such as
        // 361 or 362, would fail.
        assertTrue(text, "@120.5 x3361.5" in text)
    }
}
