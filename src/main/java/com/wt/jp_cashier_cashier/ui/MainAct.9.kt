package com.wt.jp_cashier_cashier.ui

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log
import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager
import com.wt.jp_cashier_cashier.utils.EscPosUtils
import com.wt.jp_cashier_cashier.utils.PrintHelper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import jp.privadex.cashier.hprt.HprtTextPrinter
import jp.privadex.cashier.washin.WashinStoreTitlePrinter
import org.json.JSONArray
import org.json.JSONObject

// This file is an excerpt of the MainAct class. It holds the USB printing paths for
// HPRT invoices and the Washin production receipt, and the helpers they call.
// Members used here but declared elsewhere in the class:
//   private fun findHprtUsbPrinter(usbManager: UsbManager): UsbDevice?
//   private fun prepareWashinUpsideDown(source: List<ByteArray>): List<ByteArray>
//   private fun sendWashinNative(parts: List<ByteArray>, title: String, showSuccessToast: Boolean, completion: (Boolean) -> Unit)
//   private fun requestPosUsbPermission(usbManager: UsbManager, device: UsbDevice)
//   private fun showToast(msg: String)
class MainAct : FlutterActivity(), TanitaScaleManager.ScaleListener, AclasScaleManager.ScaleListener, AndScaleBleManager.Listener {

    private var pendingHprtInvoice: JSONObject? = null
    private var posUsbPrinterPath: String? = null
    private val TAG: String
    private val posUsbPrintExecutor: ExecutorService

    /**
     * HPRT USB 小票打印。
     */
    fun printHprtInvoice(source: JSONObject) {
        val usbManager = getSystemService(USB_SERVICE) as UsbManager
        val device = findHprtUsbPrinter(usbManager)
        if (device == null) {
            showToast("")
            return
        }
        if (!usbManager.hasPermission(device)) {
            pendingHprtInvoice = source
            requestPosUsbPermission(usbManager, device)
            return
        }
        sendHprtInvoice(device, source)
    }

    private fun sendHprtInvoice(device: UsbDevice, invoice: JSONObject) {
        val dto = JSONObject(invoice.toString()).apply {
            put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
            put("menuList", JSONArray(optString("productList", "[]")))
            put("printType", "washin")
        }
        EscPosUtils.setTextCharset("Shift_JIS")
        val parts = mutableListOf<ByteArray>()
        PrintHelper.formatPrintInvoice(parts, dto)
        val upsideDownParts = prepareWashinUpsideDown(parts)
        EscPosUtils.resetTextCharset()
        sendHprtNative(device, upsideDownParts, "")
    }

    private fun sendHprtNative(device: UsbDevice, parts: List<ByteArray>, title: String) {
        val usbManager = getSystemService(USB_SERVICE) as UsbManager
        val usbInterface = (0 until device.interfaceCount)
            .map { index -> device.getInterface(index) }
            .firstOrNull { iface -> iface.interfaceClass == UsbConstants.USB_CLASS_PRINTER }
        val usbEndpoint = usbInterface?.let { iface ->
            (0 until iface.endpointCount)
                .map { index -> iface.getEndpoint(index) }
                .firstOrNull { ep -> ep.direction == UsbConstants.USB_DIR_OUT && ep.type == UsbConstants.USB_ENDPOINT_XFER_BULK }
        }

        if (usbInterface == null || usbEndpoint == null) {
            showToast("${title}：USB接口不兼容")
            return
        }

        posUsbPrintExecutor.execute {
            val connection = usbManager.openDevice(device)
            if (connection == null || !connection.claimInterface(usbInterface, true)) {
                connection?.close()
                runOnUiThread { showToast("${title}") }
                return@execute
            }
            try {
                parts.forEach { bytes ->
                    val sent = connection.bulkTransfer(usbEndpoint, bytes, bytes.size, 10000)
                    if (sent < 0) {
                        runOnUiThread { showToast("${title}：字符发送失败") }
                        return@execute
                    }
                }
                posUsbPrinterPath = device.deviceName
                Log.e(TAG, "$title native character print success")
            } catch (e: Exception) {
                Log.e(TAG, "$title native character print error", e)
                runOnUiThread { showToast("$title") }
            } finally {
                connection.releaseInterface(usbInterface)
                connection.close()
            }
        }
    }

    /**
     * 出餐小票打印。
     */
    fun printWashinProduction(data: JSONObject, result: MethodChannel.Result? = null) {
        val productList = data.optJSONArray("productList") ?: JSONArray()
        val isRush = data.optString("type") == "2"
        val nickname = data.optString("nickname").trim().takeIf { it.isNotEmpty() && it != "null" && !it.startsWith("{") }
        val createTime = data.optString("createTime").ifBlank { EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") }
        val nameStr = if (isRush && nickname != null) "${nickname}" else ""
        val timeStr = createTime + nameStr

        EscPosUtils.setTextCharset("Shift_JIS")
        val parts = mutableListOf<ByteArray>()

        parts.add(byteArrayOf())
        parts.add(byteArrayOf())
        parts.add(byteArrayOf())
        parts.add(byteArrayOf())

        // 顶部：创建时间（加急时附昵称），正常字号
        parts.add(EscPosUtils.setLineSpacing(64))
        parts.add(EscPosUtils.setAlign(0))
        parts.add(EscPosUtils.setFontSize(0))
        parts.add(EscPosUtils.setBold(false))
        parts.add(EscPosUtils.printLine(timeStr))
        parts.add(EscPosUtils.printDivider('-', 48))

        // 菜品列表（倒序逐行排版）
        for (i in productList.length() - 1 downTo 0) {
            val p = productList.optJSONObject(i)
            val specStr = p.optString("spec_jp", p.optString("spec"))
            val specList = specStr.split(Regex("")).map { it.trim() }.filter { it.isNotEmpty() }
            val weightStr = p.optString("weight").trim().let {
                when {
                    it.isEmpty() -> ""
                    it.endsWith("", ignoreCase = true) -> it
                    else -> "$it"
                }
            }

            val titleRaw = p.optString("title_jp", p.optString("title"))
            val cleanTitle = titleRaw
                .replace(Regex("", RegexOption.IGNORE_CASE), "")
                .replace(Regex(""), "")
                .trim()
            val num = "${if (isRush) "-" else ""}${p.optString("num", "1")} "
            val needsTakeoutSuffix = HprtTextPrinter.isTakeout(p)
            val takeoutSuffix = if (needsTakeoutSuffix) "" else ""

            if (specList.isNotEmpty() || weightStr.isNotBlank()) {
                parts.add(EscPosUtils.setLineSpacing(112))
                parts.add(EscPosUtils.setFontSize(17))
                parts.add(EscPosUtils.setBold(true))
                if (isRush) parts.add(EscPosUtils.setReverseMode(true))
                if (weightStr.isNotBlank()) parts.add(EscPosUtils.printLine("    $weightStr"))
                specList.reversed().forEach { spec -> parts.add(EscPosUtils.printLine("    $spec")) }
                if (isRush) parts.add(EscPosUtils.setReverseMode(false))
            }

            parts.add(EscPosUtils.setLineSpacing(112))
            parts.add(EscPosUtils.setFontSize(17))
            parts.add(EscPosUtils.setBold(true))
            val titleMaxWidth = 24 -
                WashinStoreTitlePrinter.width(num) -
                WashinStoreTitlePrinter.width(takeoutSuffix)
            val titleLines = WashinStoreTitlePrinter.split(cleanTitle, titleMaxWidth)
            val leftTitle = titleLines.firstOrNull().orEmpty()
            val wrappedTitle = cleanTitle.substring(leftTitle.length)
            // 从第2行起缩进3空格
            val continuationLines = if (wrappedTitle.isEmpty()) {
                emptyList()
            } else {
                WashinStoreTitlePrinter.split(wrappedTitle, 21).map { "   $it" }
            }
            var titleBarPending = isRush
            if (titleBarPending) parts.add(EscPosUtils.setReverseMode(true))
            continuationLines.reversed().forEach { parts.add(EscPosUtils.printLine(it)) }
            parts.add(EscPosUtils.printText(num))
            if (needsTakeoutSuffix) {
                if (!titleBarPending) parts.add(EscPosUtils.setReverseMode(true))
                parts.add(EscPosUtils.printText(takeoutSuffix))
                if (!titleBarPending) parts.add(EscPosUtils.setReverseMode(false))
            }
            parts.add(EscPosUtils.printLine(leftTitle))
            if (titleBarPending) parts.add(EscPosUtils.setReverseMode(false))
        }

        // 底部：桌号
        parts.add(EscPosUtils.setBold(false))
        parts.add(EscPosUtils.setFontSize(0))
        parts.add(EscPosUtils.setLineSpacing(64))
        parts.add(EscPosUtils.printDivider('-', 48))
        parts.add(EscPosUtils.setLineSpacing(104))
        parts.add(EscPosUtils.setFontSize(17))
        parts.add(EscPosUtils.setBold(true))
        parts.add(EscPosUtils.printLine("${data.optString("table_no")}"))
        parts.add(EscPosUtils.setBold(false))
        parts.add(EscPosUtils.setFontSize(0))

        parts.add(byteArrayOf())
        parts.add(byteArrayOf())
        parts.add(byteArrayOf())
        EscPosUtils.resetTextCharset()

        sendWashinNative(parts, "", false) { sent ->
            runOnUiThread { result?.success(sent) }
        }
    }
}
