/*
 * Prints a card receipt end to end on an ESC/POS printer reached over Bluetooth SPP. Each test
 * attaches the printer at an address and starts the external-device service. It then polls until
 * the device pool holds a connected ESCPOSPrinterDevice. The receipt markup is built with
 * ReceiptMLCreator and sent through printReceipt. The test waits for one paper cut and decodes the
 * printed bytes as Shift_JIS to check the text. Tear-down stops the service, the printer and every
 * SPP attachment, so the next test starts unlinked.
 */
package com.telvarix.android.core.printer

import com.telvarix.android.core.domain.model.shop.Receipt
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionStatus
import com.telvarix.android.core.printer.service.PrintResult
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.ReceiptMLCreator
import com.wt.jp_cashier_cashier.start.BluetoothSpp
import devterminal.ReceiptPrinter
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.charset.Charset

/**
 * A card receipt built by ReceiptMLCreator and printed through the ESC/POS printer the app finds
 * and links to over Bluetooth SPP (the ReceiptPrinter stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class ESCPOSPrinterDeviceTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own printer and its own
     * captured output.
     */
    private val printer = ReceiptPrinter()

    @After
    fun tearDown() {
        // The service is stopped before the printer and the SPP links are dropped, so it does not
        // keep using a link that is going away.
        ExternalDeviceService.stopService()
        printer.stop()
        BluetoothSpp.detachAll()
    }

    @Test
    fun printsTheCardReceiptAndCutsThePaper() {
        // Each test uses a different address and name, so the two pairings stay apart.
        val text = printCardReceipt("00:11:22:33:44:55", "TM-m30II-S_000001", "Shop Test")
        assertTrue(text, text.contains("Shop Test"))
        // The charged amount of 5120 is expected with a thousands separator, as "5,120".
        assertTrue(text, text.contains("5,120"))
        assertTrue(text, text.contains("VISA"))
        assertTrue(text, text.contains("1111"))
        assertTrue(text, text.contains("123456"))
        assertTrue(text, text.contains("A1B2-C3D4"))
    }

    @Test
    fun printsAReceiptWhoseLongShopNameHoldsASupplementaryCharacter() {
        // The name starts with a supplementary character, which is a surrogate pair in UTF-16,
        // followed by 80 letters. Only "ShopShop" is required, so a shortened name still passes as
        // long as printing completes.
        assertTrue(printCardReceipt("00:11:22:33:44:56", "TM-m30II-S_000002", "𠮷" + "Shop".repeat(20)).contains("ShopShop"))
    }

    /** Prints a card receipt for [shopName] on a printer linked at [address]; returns the printed text once cut. */
    private fun printCardReceipt(address: String, name: String, shopName: String): String {
        // The printer is attached before the service starts, so it can be found when the service
        // looks for devices.
        BluetoothSpp.attach(printer, address, name)
        ExternalDeviceService.startService()
        val device = awaitConnectedPrinter()

        val context = RuntimeEnvironment.getApplication()
        // The store, transaction and print times are fixed, so the receipt text is the same on
        // every run.
        val receiptML = ReceiptMLCreator(context).createCardReceipt(
            Receipt(null, "03-0000-0000", null, null, null, shopName, "shop1"),
            Transaction(
                "a1b2c3d4e5f6", "credit_card", 0.0, 0.0, TransactionStatus.CHARGED, 5120,
                DateTime(2026, 1, 2, 9, 30), DateTime(2026, 1, 2, 9, 30), null, null, null, "lump_sum", 1,
                "Visa", "1111", "123456", true, false, "A0000000031010", "VISA CREDIT", "ic", null,
                terminalSerial = "M010-0000001", terminalModel = null
            ),
            DateTime(2026, 1, 2, 9, 30),
            false
        )

        // The print suspends until the device answers; any result other than Success fails the
        // test here.
        assertEquals(PrintResult.Success, runBlocking { device.printReceipt(context, receiptML) })
        // Waits up to 5000 ms for one cut. Text is read only after the cut, so the whole receipt
        // has arrived.
        assertTrue("the paper was not cut", printer.awaitCuts(1, 5000))
        // The bytes are decoded as Shift_JIS, the charset the printed text is checked in.
        return printer.text(Charset.forName("Shift_JIS"))
    }

    private fun awaitConnectedPrinter(): ESCPOSPrinterDevice {
        // The deadline is 5 seconds; after that the loop gives up with an AssertionError.
        val until = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < until) {
            // The main looper is idled on each pass, so connection work posted to the main thread
            // can run while this thread waits.
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            // Returns the first connected device of the ESC/POS type; other connected device types
            // are ignored.
            val found = ExternalDeviceService.externalDevicePool.connectedDevices.values.filterIsInstance<ESCPOSPrinterDevice>().firstOrNull()
            if (found != null) return found
            Thread.sleep(20)
        }
        throw AssertionError("the printer was not connected")
    }
}
