/*
 * Drives MainAct's method channels from a started AppHost and checks what leaves the device. LAN
 * print jobs go to a LanReceiptPrinter listening on loopback; rasters splits its bytes into GS v 0
 * images, and dot reads single pixels from them. The share, voice and scale channels are checked
 * through the started activity, the TextToSpeech shadow and the Bluetooth shadow. Each print test
 * stores its listener in printer, so closePrinter shuts it after the test.
 */
package com.wt.jp_cashier_cashier.ui

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.speech.tts.TextToSpeech
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.waitUntil
import com.wt.jp_cashier_cashier.start.AppHost
import devterminal.LanReceiptPrinter
import io.flutter.plugin.common.MethodCall
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowTextToSpeech

/** MainAct's image printing and its side channels, called from the Dart side of the started program (AppHost). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActImageAndChannelJobsTest {
    private val jump = "com.jzhu.jump/plugin"
    /**
     * printed copies this under a lock on the stream itself, so reads never overlap the listener's
     * writes.
     */
    private val received = ByteArrayOutputStream()
    private var printer: LanReceiptPrinter? = null

    @After
    fun closePrinter() {
        printer?.close()
    }

    private fun printed(): ByteArray = synchronized(received) { received.toByteArray() }

    /** The GS v 0 rasters in what the printer received, each as its rows of dot bytes. */
    private fun rasters(bytes: ByteArray): List<List<ByteArray>> {
        val out = mutableListOf<List<ByteArray>>()
        var i = 0
        // Scans for the three-byte GS v 0 header; the bound of 8 ensures the whole header, up to
        // the row count, is present. Width in bytes and row count are little-endian 16-bit pairs
        // at offsets 4–5 and 6–7, so 72,0 and 200,0 give 200 rows of 72 bytes (576 dots). After a
        // raster the scan jumps past its data; any other byte advances the scan by one.
        while (i + 8 <= bytes.size) {
            if (bytes[i] == 0x1D.toByte() && bytes[i + 1] == 0x76.toByte() && bytes[i + 2] == 0x30.toByte()) {
                val rowBytes = (bytes[i + 4].toInt() and 0xFF) or ((bytes[i + 5].toInt() and 0xFF) shl 8)
                val rows = (bytes[i + 6].toInt() and 0xFF) or ((bytes[i + 7].toInt() and 0xFF) shl 8)
                out += (0 until rows).map { r -> bytes.copyOfRange(i + 8 + r * rowBytes, i + 8 + (r + 1) * rowBytes) }
                i += 8 + rows * rowBytes
            } else i++
        }
        return out
    }

    /**
     * Dots are packed most significant bit first: x = 10 reads byte 1 with mask 0x20.
     */
    private fun dot(row: ByteArray, x: Int) = row[x / 8].toInt() and (0x80 shr (x % 8)) != 0

    @Test
    fun printImageSendsTheImageAsARaster() {
        printer = LanReceiptPrinter.listen(received)
        val image = File(appContext().cacheDir, "ticket.png")
        val bmp = Bitmap.createBitmap(288, 100, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(Color.WHITE)
        // The left half is black; scaled to 576 dots, dots 0–287 are black and 288–575 white,
        // which the checks at 10, 270, 300 and 570 sample.
        Canvas(bmp).drawRect(0f, 0f, 144f, 100f, Paint().apply { color = Color.BLACK })
        image.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val host = AppHost.start()

        host.call(jump, "printImage", mapOf("imageUrl" to image.path, "printInfo" to "{\"print_type\":\"1\"}", "printIp" to "127.0.0.1"))
        waitUntil { host.newMessagesToDart().any { "\"printResult\":\"success\"" in it } }
        // Waits for the job's last four bytes, the ESC/POS GS V cut, so the raster is complete
        // before it is parsed.
        waitUntil { printed().takeLast(4) == listOf<Byte>(0x1D, 0x56, 66, 1) }
        // single requires exactly one raster in the job; 288 × 100 doubled is 576 × 200, hence 200
        // rows of 72 bytes.
        val raster = rasters(printed()).single()
        assertEquals(200, raster.size) // scaled to 576 dots wide, keeping its shape
        assertEquals(72, raster[0].size)
        assertTrue(raster.all { dot(it, 10) && dot(it, 270) && !dot(it, 300) && !dot(it, 570) })
    }

    @Test
    fun printImageWithNoImageNorPrintInfoReportsFail() {
        printer = LanReceiptPrinter.listen(received)
        val host = AppHost.start()

        // With neither imageUrl nor printInfo, the fail result is reported to Dart as a message,
        // not as the call's reply.
        host.call(jump, "printImage", mapOf("printIp" to "127.0.0.1"))
        waitUntil { host.newMessagesToDart().any { "\"printResult\":\"fail\"" in it } }
    }

    @Test
    fun hprtLanProductionTicketCarriesItsText() {
        printer = LanReceiptPrinter.listen(received)
        val host = AppHost.start()
        val ticket = mapOf("print_ip" to "127.0.0.1", "order_type" to "1", "table_no" to "T5", "person_count" to "2",
            "createTime" to "2024-05-01 12:30", "productList" to listOf(mapOf("title" to "Ramen", "num" to "2", "spec" to "Large")))
        // The call answers true within its 15 s limit, but the bytes can arrive later, so the test
        // waits for the cut that ends this job.
        assertEquals(listOf(true), host.call(jump, "printHprtLanProduction", ticket, 15_000))
        waitUntil { printed().takeLast(4) == listOf<Byte>(0x1D, 0x56, 66, 16) }
        val rows = rasters(printed()).flatten()
        // Header text above the first rule (row 104), then the product, spec and time lines.
        assertTrue(rows.subList(0, 100).any { r -> r.any { it.toInt() != 0 } })
        // More than 60 inked rows after row 110 shows that the body lines were drawn, not only the
        // header.
        assertTrue(rows.subList(110, rows.size).count { r -> r.any { it.toInt() != 0 } } > 60)
    }

    @Test
    fun hprtTextLanSampleReachesThePrinter() {
        printer = LanReceiptPrinter.listen(received)
        val host = AppHost.start()
        assertEquals(listOf(true), host.call("njf/hprt_text", "lanSample", mapOf("print_ip" to "127.0.0.1"), 15_000))
        val date = Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")
        // The printed date and time signal that the sample's text has arrived; its value changes
        // per run, so only its shape is matched.
        waitUntil { date.containsMatchIn(String(printed(), Charsets.UTF_8)) }
        val text = String(printed(), Charsets.UTF_8)
        assertTrue(text, "127.0.0.1" in text && "1,800" in text)
    }

    @Test
    fun reportShareOffersTheFileOrAnswersNoFile() {
        val host = AppHost.start()
        val report = File(appContext().cacheDir, "report.csv").apply { writeText("day,total\n05-01,1800\n") }
        val args = mapOf("path" to report.path, "mimeType" to "text/csv", "subject" to "Daily report")
        // share answers true and starts a chooser whose inner intent carries the MIME type, the
        // subject and a stream URI.
        assertEquals(listOf(true), host.call("njf/report_share", "share", args))
        val chooser = shadowOf(host.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/csv", send.type)
        assertEquals("Daily report", send.getStringExtra(Intent.EXTRA_SUBJECT))
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Reading the URI through the content resolver must give back the file's exact contents.
        assertEquals("day,total\n05-01,1800\n", appContext().contentResolver.openInputStream(uri)!!.reader().readText())

        // A missing file is answered with three elements: NO_FILE, the path asked for, and null.
        assertEquals(listOf("NO_FILE", "/nowhere.csv", null), host.call("njf/report_share", "share", mapOf("path" to "/nowhere.csv")))
    }

    @Test
    fun customerVoiceSpeaksOnceTheEngineIsReady() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.JAPAN) // the host has the Japanese voice data
        val host = AppHost.start()
        var reply: Any? = "none"
        // Sent straight to handleMessageFromDart, so the reply can be seen still unset while the
        // engine is not ready.
        host.dart.handleMessageFromDart("njf/customer_payment_voice", MethodCall("speak", mapOf("text" to "1800円です"))) { reply = it }
        AppHost.idle()
        assertEquals("none", reply) // waits for the engine
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Reporting SUCCESS through the shadow's init listener releases the waiting speak: the
        // reply becomes listOf(null) and the text is spoken.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(listOf(null), reply)
        assertEquals("1800円です", tts.lastSpokenText)
        // An empty text is refused with TTS_INVALID_TEXT and the message Empty text.
        assertEquals(listOf("TTS_INVALID_TEXT", "Empty text", null), host.call("njf/customer_payment_voice", "speak", mapOf("text" to "")))
    }

    @Test
    fun andScaleBindWithABadAddressAnswersAnError() {
        // Scan and connect permissions plus an enabled adapter let the bind reach the address; the
        // reply's first element is "error" and its second names IllegalArgumentException.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(appContext().getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        val host = AppHost.start()
        val reply = host.call(jump, "andScaleBind", mapOf("address" to "not-an-address", "name" to "A&D_BT_01")) as List<*>
        assertEquals("error", reply[0])
        assertTrue(reply[1] as String, "IllegalArgumentException" in reply[1] as String)
    }
}
