package com.wt.jp_cashier_cashier.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import android.location.LocationManager
import com.sankuai.mtcashboxsdk.ShadowCashBox
import com.telvarix.android.core.presentation.waitUntil
import com.wt.jp_cashier_cashier.start.AppHost
import com.wt.jp_cashier_cashier.start.UsbHost
import devterminal.LanReceiptPrinter
import devterminal.TanitaUsbScale
import devterminal.UsbReceiptPrinter
import io.flutter.plugin.common.MethodCall
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.charset.Charset
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** MainAct's jobs, each called from the Dart side of the started program (AppHost). */
@RunWith(RobolectricTestRunner::class)
class MainActJobsTest {
    private val jump = "com.jzhu.jump/plugin"
    /**
     * Holds either a LanReceiptPrinter or the star test's ServerSocket, whichever the test opened
     * on port 9100.
     */
    private var printer: Closeable? = null

    /**
     * Captured when the test instance is built, before any test changes it, so closePrinter can
     * put it back.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun closePrinter() {
        printer?.close()
        TimeZone.setDefault(zone)
    }

    /** A raw network printer on this machine's port 9100; collects what reaches it. */
    private fun listenAsPrinter(received: ByteArrayOutputStream) {
        printer = LanReceiptPrinter.listen(received)
    }

    /**
     * Polls up to 50 times, sleeping 50 ms and idling the main looper each round. It adds new
     * messages to seen and returns the first message in seen that contains part, or null. Because
     * seen keeps earlier messages, a caller that needs a newer match clears it first, as
     * reconnectingAnIpReplacesItsPrinter does.
     */
    private fun awaitMessage(host: AppHost, seen: MutableList<String>, part: String): String? {
        for (i in 0 until 50) {
            seen += host.newMessagesToDart()
            seen.firstOrNull { part in it }?.let { return it }
            Thread.sleep(50)
            AppHost.idle()
        }
        return null
    }

    /**
     * Messages read "channel: {json}", as cashDrawerOpens shows; the JSON starts after the first
     * ": ".
     */
    private fun json(message: String) = JSONObject(message.substringAfter(": "))

    @Test
    fun printConnectReportsConnectResultAndSlipReachesPrinter() {
        val received = ByteArrayOutputStream()
        listenAsPrinter(received)
        // A time zone where it is now 15:xx: the slip's time must read 15 (or 16 at the turn), not 03.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // Picks the whole-hour offset that makes local time 15:xx, kept within -9..+14. At 03 UTC,
        // (15-3+24)%24 = 12 gives +12; at 20 UTC, 19 exceeds 14 and becomes -5. %+03d writes the
        // sign and two digits: GMT+12:00 or GMT-05:00.
        val offset = (15 - utcHour + 24) % 24 - (if ((15 - utcHour + 24) % 24 > 14) 24 else 0)
        // Set before AppHost.start, so the slip formats its time in this zone.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)))
        val host = AppHost.start()
        val seen = mutableListOf<String>()

        // printConnect replies listOf(null) at once; its outcome arrives later as a message
        // carrying connectResult and printIp.
        assertEquals(listOf(null), host.call(jump, "printConnect", mapOf("printIp" to "127.0.0.1", "printInfo" to "front")))
        val connect = json(awaitMessage(host, seen, "\"printConnect\"")!!)
        assertEquals("success", connect.getString("connectResult"))
        assertEquals("127.0.0.1", connect.getString("printIp"))

        host.call(jump, "printSettlement", mapOf(
            "printType" to "1", "printIp" to "127.0.0.1", "storeTitle" to "Cafe Nine", "storeDesc" to "Ginza 1-2",
            "tableCode" to "T5", "totalNum" to "2", "totalPrice" to "300", "amountPrice" to "300",
            "productList" to """[{"title":"Coffee","price":"150","num":"2","show_price":"@150 x"}]""",
            "payList" to "[]"))
        var text = ""
        // Up to 60 idles, re-reading the bytes received so far until the product and the total
        // show up.
        for (i in 0 until 60) {
            AppHost.idle()
            text = synchronized(received) { String(received.toByteArray(), Charsets.UTF_8) }
            if ("Coffee" in text && "300" in text) break
        }
        val bytes = synchronized(received) { received.toByteArray() }
        // Control bytes become dots, so failure messages stay readable and text fields can be
        // matched across command bytes.
        text = text.replace(Regex("[\\x00-\\x1f]"), ".")
        assertEquals(0x1B.toByte(), bytes[0]) // ESC @ opens the slip
        assertEquals(0x40.toByte(), bytes[1])
        assertTrue(text, "Cafe Nine" in text && "Ginza 1-2" in text)
        // The unit-price text, the count 2 and the line total 300 must run together, with no
        // control byte between them.
        assertTrue(text, "Coffee" in text && "@150 x2300" in text)
        assertTrue(text, Regex("\\d{4}-\\d{2}-\\d{2} 1[56]:\\d{2}:\\d{2}").containsMatchIn(text))
    }

    @Test
    fun kitchenTicketPerProductCarriesEachProduct() {
        val received = ByteArrayOutputStream()
        listenAsPrinter(received)
        val host = AppHost.start()
        host.call(jump, "printConnect", mapOf("printIp" to "127.0.0.1", "printInfo" to "kitchen"))
        awaitMessage(host, mutableListOf(), "\"printConnect\"")
        // With cutOrderType "0", the test expects each of the two products printed exactly once.
        host.call(jump, "printKitchenMake", mapOf("printType" to "1", "cutOrderType" to "0", "tableCode" to "T7",
            "productList" to """[{"title":"Ramen","num":"1"},{"title":"Gyoza","num":"2"}]"""))
        var text = ""
        for (i in 0 until 40) {
            AppHost.idle()
            text = synchronized(received) { String(received.toByteArray(), Charsets.UTF_8) }
            // Stops once two product names have arrived; the exact counts below then catch a
            // product printed twice.
            if (Regex("Ramen|Gyoza").findAll(text).count() >= 2) break
        }
        text = text.replace(Regex("[\\x00-\\x1f]"), ".")
        assertEquals(text, 1, Regex("Ramen").findAll(text).count())
        assertEquals(text, 1, Regex("Gyoza").findAll(text).count())
    }

    @Test
    fun reconnectingAnIpReplacesItsPrinter() {
        listenAsPrinter(ByteArrayOutputStream())
        val host = AppHost.start()
        val seen = mutableListOf<String>()
        host.call(jump, "printConnect", mapOf("printIp" to "127.0.0.1", "printInfo" to "front"))
        awaitMessage(host, seen, "\"printConnect\"")
        // Cleared so the second wait matches the second connect's message, not the first one still
        // held in seen.
        seen.clear()
        host.call(jump, "printConnect", mapOf("printIp" to "127.0.0.1", "printInfo" to "front"))
        awaitMessage(host, seen, "\"printConnect\"")
        // Connecting the same IP twice must leave a single entry for it in the bound service's
        // printer list.
        val printers = (host.activity as MainAct).myBinder!!.GetPrinterInfoList()
        assertEquals(listOf("127.0.0.1"), printers.map { it.portInfo })
    }

    @Test
    fun printConnectWithNoPrinterReportsFail() {
        val host = AppHost.start()
        // No listener is on the port, so the connection attempt fails and connectResult reads
        // fail.
        host.call(jump, "printConnect", mapOf("printIp" to "127.0.0.1", "printInfo" to "front"))
        val connect = json(awaitMessage(host, mutableListOf(), "\"printConnect\"")!!)
        assertEquals("fail", connect.getString("connectResult"))
    }

    @Test
    fun unknownMethodIsAnsweredNotImplemented() {
        val host = AppHost.start()
        var answered = false
        var reply: Any? = "none"
        // The reply callback must run, and with null, so a caller awaiting an unknown method gets
        // an answer.
        host.dart.handleMessageFromDart(jump, MethodCall("noSuchJob", null)) { answered = true; reply = it }
        assertTrue("the Dart future must not be left waiting", answered)
        assertEquals(null, reply)
    }

    @Test
    fun cashDrawerOpens() {
        val host = AppHost.start()
        // Compared with the count before the call, so only this call's opening is measured.
        val before = ShadowCashBox.getOpenCount()
        host.call(jump, "meituanMoneyPackage", null)
        assertEquals(before + 1, ShadowCashBox.getOpenCount())
        // Besides opening the drawer, the job tells Dart with a meituanMoneyPackage message on the
        // send channel.
        assertTrue(host.newMessagesToDart().contains("com.jzhu.send/plugin: {\"type\":\"meituanMoneyPackage\"}"))
    }

    @Test
    fun getLocationWithAndWithoutAFix() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val host = AppHost.start()
        // With permissions granted but no fix, the first element of the reply is
        // LOCATION_UNAVAILABLE.
        assertEquals("LOCATION_UNAVAILABLE", (host.call(jump, "getLocation", null) as List<*>)[0])

        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Enabling the GPS provider and simulating a current location makes the next call return
        // latitude and longitude in a map.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.6717; longitude = 139.7650; time = System.currentTimeMillis()
        })
        val fix = (host.call(jump, "getLocation", null) as List<*>)[0] as Map<*, *>
        assertEquals(35.6717, fix["latitude"] as Double, 1e-9)
        assertEquals(139.7650, fix["longitude"] as Double, 1e-9)
    }

    @Test
    fun storesPaymentMethodsAnswersAfterTheRefusedSession() {
        val host = AppHost.start()
        val args = mapOf("order_id" to "A-17", "order_type" to "1", "checkout_type" to "2", "send_user_id" to "u9")
        // The call answers listOf(null) at once; the payment-method answer comes later as a
        // message.
        assertEquals(listOf(null), host.call(jump, "storesPaymentMethods", args))

        // No session behind the refused licence: the SDK's sign-in screen is asked for (request 1000).
        val asked = shadowOf(host.activity).nextStartedActivityForResult
        assertEquals(1000, asked.requestCode)
        // The sign-in screen is built from the class named in the intent and finishes on its own.
        // Its result code and data are fed back to the host activity as the result for request
        // 1000.
        val signIn = Robolectric.buildActivity(Class.forName(asked.intent.component!!.className).asSubclass(Activity::class.java), asked.intent).setup()
        AppHost.idle()
        val signInShadow = shadowOf(signIn.get())
        assertTrue(signIn.get().isFinishing)
        shadowOf(host.activity).receiveResult(asked.intent, signInShadow.resultCode, signInShadow.resultIntent)
        AppHost.idle()

        // Dart then gets an empty paymentData with INVALID_SESSION, echoing order_id and
        // send_user_id and setting is_payment_bridge to 1.
        val answer = json(awaitMessage(host, mutableListOf(), "stores_payment_methods")!!)
        assertEquals(0, answer.getJSONArray("paymentData").length())
        assertEquals("INVALID_SESSION", answer.getString("message"))
        assertEquals("A-17", answer.getString("order_id"))
        assertEquals("u9", answer.getString("send_user_id"))
        assertEquals("1", answer.getString("is_payment_bridge"))
    }

    @Test
    fun streamScaleWeightReachesDart() {
        val host = AppHost.start()
        host.call(jump, "streamScaleConnect", null)
        var status = json(awaitMessage(host, mutableListOf(), "streamScaleConnect")!!)
        // With no USB scale attached the status is -1, with the source stream.
        assertEquals("-1", status.getString("scaleConnectStatus"))
        assertEquals("stream", status.getString("scaleSource"))

        UsbHost.attach(TanitaUsbScale("ST,+0001.25kg"))
        AppHost.idle()
        host.call(jump, "streamScaleConnect", null)
        assertEquals("-3", json(awaitMessage(host, mutableListOf(), "streamScaleConnect")!!).getString("scaleConnectStatus"))
        host.call(jump, "streamScaleConnect", null) // permission was asked for and allowed
        val seen = mutableListOf<String>()
        status = json(awaitMessage(host, seen, "streamScaleConnect")!!)
        assertEquals("0", status.getString("scaleConnectStatus"))
        val weight = json(awaitMessage(host, seen, "\"scaleWeight\"")!!)
        assertEquals("1.25", weight.getString("weight"))
        assertEquals("kg", weight.getString("unit"))
        assertEquals("stream", weight.getString("scaleSource"))
        // Disconnects the stream scale once the weight has been checked.
        host.call(jump, "streamScaleDisConnect", null)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the ticket image is decoded and drawn on real pixels
    fun usbPosPrinterPrintsTheImageAsRasterAndOpensTheDrawer() {
        val received = ByteArrayOutputStream()
        UsbHost.attach(UsbReceiptPrinter(0x0483, 0x5743, received))
        val ticket = File.createTempFile("ticket", ".png").apply { deleteOnExit() }
        // At 576 pixels wide the image matches the 72-byte rows asserted below, and the bar covers
        // 200 × 40 = 8000 dots.
        val image = Bitmap.createBitmap(576, 120, Bitmap.Config.ARGB_8888)
        Canvas(image).apply { drawColor(Color.WHITE); drawRect(100f, 40f, 300f, 80f, Paint().apply { color = Color.BLACK }) }
        ticket.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val host = AppHost.start()

        // Permission is requested before printing; the print then answers true within 10 s.
        host.call(jump, "requestUsbPrinterPermission", mapOf("driver" to "pos"))
        assertEquals(listOf(true), host.call(jump, "printUsbImage", mapOf("imageUrl" to ticket.path, "driver" to "pos"), 10_000))
        val printed = synchronized(received) { received.toByteArray() }
        assertEquals(0x1B.toByte(), printed[0]) // ESC @, then GS v 0 rasters 72 bytes (576 dots) wide
        // Rasters start after the two-byte ESC @. Each block's row count sits at offsets 6–7, and
        // its data follows the 8-byte header. dots counts every set bit across all blocks, so 8000
        // holds only if the bar is printed once, unscaled.
        var at = 2
        var dots = 0
        while (printed[at] == 0x1D.toByte() && printed[at + 1] == 0x76.toByte()) {
            assertEquals(72, printed[at + 4].toInt())
            val size = 72 * ((printed[at + 6].toInt() and 0xFF) or (printed[at + 7].toInt() shl 8))
            for (i in at + 8 until at + 8 + size) dots += Integer.bitCount(printed[i].toInt() and 0xFF)
            at += 8 + size
        }
        assertEquals("the 200 x 40 black bar", 8000, dots)

        host.call(jump, "openUsbCashDrawer", mapOf("driver" to "pos"))
        val pulse = listOf<Byte>(0x1B, 0x70, 0x00, 0x32, 0xFA.toByte()) // ESC p: drawer 1, 100 ms on, 500 ms off
        // Polls for up to 5 s for the five-byte pulse at any position, since windowed(5) slides
        // over every offset of the output.
        waitUntil(5000) { synchronized(received) { received.toByteArray() }.toList().windowed(5).contains(pulse) }
    }

    @Test
    fun washinSettlementSlipCarriesTheItemsInShiftJis() {
        val received = ByteArrayOutputStream()
        UsbHost.attach(UsbReceiptPrinter(0x1FC9, 0x2016, received))
        val host = AppHost.start()
        assertEquals(listOf(true), host.call(jump, "printWashinSettlement", mapOf(
            "storeTitle" to "Cafe Nine", "tableCode" to "T5", "totalNum" to "3", "totalPrice" to "750", "amountPrice" to "750",
            "productList" to """[{"title":"コーヒー","price":"150","num":"2","show_price":"@150 x"},{"title":"Cheesecake","price":"450","num":"1","show_price":"@450 x"}]""",
            "payList" to "[]"), 10_000))
        val text = String(synchronized(received) { received.toByteArray() }, Charset.forName("Shift_JIS"))
        assertTrue(text, "コーヒー" in text && "Cheesecake" in text && "750" in text)
    }

    @Test
    fun andScaleCommandsWithNoScale() {
        val host = AppHost.start()
        // With no A&D scale connected, tare answers false while a read request still answers true.
        assertEquals(listOf(false), host.call(jump, "andScaleTare", null))
        assertEquals(listOf(true), host.call(jump, "andScaleReadWeight", null))
    }

    @Test
    fun andScaleBindConnectsTheBleDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val bluetooth = RuntimeEnvironment.getApplication().getSystemService(android.bluetooth.BluetoothManager::class.java)
        shadowOf(bluetooth!!.adapter).setEnabled(true)
        val host = AppHost.start()
        // A valid address with the adapter enabled: the bind answers listOf(null), and the state
        // message reports connecting, the address and the and_ble source.
        assertEquals(listOf(null), host.call(jump, "andScaleBind", mapOf("address" to "00:11:22:AA:BB:CC", "name" to "A&D_BT_01")))
        val state = json(awaitMessage(host, mutableListOf(), "andScaleState")!!)
        assertEquals("connecting", state.getString("connectionState"))
        assertEquals("00:11:22:AA:BB:CC", state.getString("deviceAddress"))
        assertEquals("and_ble", state.getString("scaleSource"))
    }

    @Test
    fun storesQrChannelValidatesBeforeStarting() {
        val host = AppHost.start()
        val qr = "njf/stores_qr"
        // isAvailable reports ok; payWithCode then rejects amounts 0 and 12.5 and codes SHORT and
        // ABCD EFGH, the last also with ok false.
        assertEquals(true, ((host.call(qr, "isAvailable", null) as List<*>)[0] as Map<*, *>)["ok"])
        fun pay(code: String, amount: String) = (host.call(qr, "payWithCode", mapOf("qr_code" to code, "amount" to amount)) as List<*>)[0] as Map<*, *>
        assertEquals("INVALID_AMOUNT", pay("ABCDEFGH12", "0")["error"])
        assertEquals("INVALID_AMOUNT", pay("ABCDEFGH12", "12.5")["error"])
        assertEquals("INVALID_CODE", pay("SHORT", "500")["error"])
        assertEquals("INVALID_CODE", pay("ABCD EFGH", "500")["error"])
        assertFalse(pay("ABCD EFGH", "500")["ok"] as Boolean)
        // refund with no arguments gets plain null from host.call, not a list-wrapped reply.
        assertEquals(null, host.call(qr, "refund", null))
    }

    @Test
    fun starPrinterStatusOverLan() {
        val server = ServerSocket()
        server.reuseAddress = true
        server.bind(InetSocketAddress("127.0.0.1", 9100))
        printer = server
        val asked = ByteArrayOutputStream()
        // Serves one connection: it reads exactly the three request bytes, records them, answers
        // seven status bytes, and holds the socket 300 ms so the reply is read before close.
        // Exceptions are swallowed, so a test that never connects does not fail on this thread.
        Thread {
            try {
                server.accept().use { s ->
                    val b = ByteArray(3)
                    var n = 0
                    while (n < 3) n += s.getInputStream().read(b, n, 3 - n)
                    asked.write(b)
                    // ASB: byte1 bit5 cover open; byte4 bit3 paper empty.
                    s.getOutputStream().write(byteArrayOf(0x23, 0x20, 0x00, 0x00, 0x08, 0x00, 0x00))
                    s.getOutputStream().flush()
                    Thread.sleep(300)
                }
            } catch (_: Exception) {
            }
        }.start()
        val host = AppHost.start()
        var reply: Any? = null
        assertTrue("star channel attached", host.dart.handleMessageFromDart("njf/star_printer", MethodCall("status", mapOf("target" to "tcp:127.0.0.1"))) { reply = it })
        // Idles up to 60 times, doing nothing more once the reply has arrived.
        for (i in 0 until 60) if (reply == null) AppHost.idle()
        val status = (reply as List<*>)[0] as Map<*, *>
        // The reply must show the printer reachable over LAN, with cover open and paper empty as
        // the status bytes set them, not offline, and no USB printer found.
        assertEquals(true, status["lanReachable"])
        assertEquals(true, status["coverOpen"])
        assertEquals(true, status["paperEmpty"])
        assertEquals(false, status["offline"])
        assertEquals(false, status["usbFound"])
        // The request the channel sent must be exactly these three bytes.
        assertTrue(byteArrayOf(0x1B, 0x06, 0x01).contentEquals(asked.toByteArray()))
    }
}

