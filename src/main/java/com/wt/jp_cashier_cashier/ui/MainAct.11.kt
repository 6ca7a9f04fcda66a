package com.wt.jp_cashier_cashier.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.SystemClock
import android.util.Log
import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager
import com.wt.jp_cashier_cashier.utils.EscPosUtils
import io.flutter.embedding.android.FlutterActivity
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import net.posprinter.utils.BitmapProcess
import net.posprinter.utils.BitmapToByteData
import net.posprinter.utils.DataForSendToPrinterPos80

class MainAct : FlutterActivity(), TanitaScaleManager.ScaleListener, AclasScaleManager.ScaleListener, AndScaleBleManager.Listener {
    private val TAG: String
    private val pendingWashinNativeJobs: ArrayDeque<PendingWashinNativeJob>
    private val posUsbPrintExecutor: ExecutorService
    private val posUsbPermissionAction: String
    private var posUsbPrinterPath: String? = null

    private fun prepareWashinUpsideDown(source: List<ByteArray>): List<ByteArray> {
        fun Byte.unsigned(): Int = toInt() and 0xFF

        val lines = mutableListOf<WashinPrintLine>()
        var align = 0
        var fontSize = 0
        var pt1Bold = false
        var pt1LineSpacing = 64
        var pt1Reverse = false

        source.forEach { part ->
            when {
                part.size > 8 &&
                    part[0].unsigned() == 0x1D &&
                    part[1].unsigned() == 0x76 &&
                    part[2].unsigned() == 0x30 -> {
                    lines.add(WashinPrintLine(part, align, fontSize, pt1Bold, pt1LineSpacing, false))
                }
                part.size == 3 &&
                    part[0].unsigned() == 0x1B &&
                    part[1].unsigned() == 0x61 -> {
                    align = part[2].unsigned()
                }
                part.size == 3 &&
                    part[0].unsigned() == 0x1D &&
                    part[1].unsigned() == 0x21 -> {
                    fontSize = part[2].unsigned()
                }
                part.size == 3 &&
                    part[0].unsigned() == 0x1B &&
                    part[1].unsigned() == 0x45 -> {
                    pt1Bold = part[2].unsigned() != 0
                }
                part.size == 3 &&
                    part[0].unsigned() == 0x1B &&
                    part[1].unsigned() == 0x33 -> {
                    pt1LineSpacing = part[2].unsigned()
                }
                part.size == 3 &&
                    part[0].unsigned() == 0x1D &&
                    part[1].unsigned() == 0x42 -> {
                    pt1Reverse = part[2].unsigned() != 0
                }
                part.size == 3 &&
                    part[0].unsigned() == 0x1B &&
                    part[1].unsigned() == 0x4A -> {
                    lines.add(
                        WashinPrintLine(
                            byteArrayOf('\n'.code.toByte()),
                            align,
                            fontSize,
                            pt1Bold,
                            part[2].unsigned().coerceAtLeast(1),
                            false
                        )
                    )
                }
                part.isEmpty() ||
                    part[0].unsigned() == 0x1B ||
                    part[0].unsigned() == 0x1C ||
                    (part[0].unsigned() == 0x1D &&
                        part.size > 1 &&
                        part[1].unsigned() == 0x56) -> {
                    // ESC/POS control commands that should not print as text.
                }
                else -> {
                    var start = 0
                    part.forEachIndexed { index, byte ->
                        if (byte.unsigned() == 0x0A) {
                            lines.add(
                                WashinPrintLine(
                                    part.copyOfRange(start, index + 1),
                                    align,
                                    fontSize,
                                    pt1Bold,
                                    pt1LineSpacing,
                                    pt1Reverse
                                )
                            )
                            start = index + 1
                        }
                    }
                    if (start < part.size) {
                        lines.add(
                            WashinPrintLine(
                                part.copyOfRange(start, part.size),
                                align,
                                fontSize,
                                pt1Bold,
                                pt1LineSpacing,
                                pt1Reverse
                            )
                        )
                    }
                }
            }
        }

        val result = mutableListOf<ByteArray>()
        result.add(byteArrayOf())
        result.add(byteArrayOf())
        result.add(byteArrayOf())
        result.add(byteArrayOf())
        result.add(byteArrayOf())
        lines.asReversed().forEach { line ->
            result.add(EscPosUtils.setAlign(line.align))
            result.add(EscPosUtils.setLineSpacing(line.lineSpacing))
            result.add(EscPosUtils.setFontSize(line.fontSize))
            result.add(EscPosUtils.setBold(line.bold))
            result.add(EscPosUtils.setReverseMode(line.reverse))
            result.add(line.bytes)
        }
        result.add(EscPosUtils.setReverseMode(false))
        result.add(EscPosUtils.setBold(false))
        result.add(EscPosUtils.setFontSize(0))
        result.add(byteArrayOf())
        result.add(byteArrayOf())
        return result
    }

    private fun sendWashinNative(
        parts: List<ByteArray>,
        title: String,
        showSuccessToast: Boolean = true,
        completion: ((Boolean) -> Unit)? = null
    ) {
        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        val device = findWashinUsbPrinter(usbManager)
        if (device == null) {
            showToast("$title：没有检测到和信打印机")
            completion?.invoke(false)
            return
        }

        if (!usbManager.hasPermission(device)) {
            pendingWashinNativeJobs.addLast(PendingWashinNativeJob(parts, title, showSuccessToast, completion))
            requestPosUsbPermission(usbManager, device)
            showToast("$title：请允许USB权限，授权后将自动继续打印")
            return
        }

        val interfaces = (0 until device.interfaceCount).map(device::getInterface)
        val usbInterface = interfaces.firstOrNull { it.interfaceClass == UsbConstants.USB_CLASS_PRINTER }
        val endpoint = usbInterface?.let {
            (0 until it.endpointCount)
                .map(it::getEndpoint)
                .firstOrNull { ep -> ep.direction == UsbConstants.USB_DIR_OUT && ep.type == UsbConstants.USB_ENDPOINT_XFER_BULK }
        }
        if (usbInterface == null || endpoint == null) {
            completion?.invoke(false)
            return
        }

        posUsbPrintExecutor.execute {
            val connection = usbManager.openDevice(device)
            if (connection != null && connection.claimInterface(usbInterface, true)) {
                try {
                    EscPosUtils.setTextCharset("Shift_JIS")
                    // Every part is sent even after a failed transfer.
                    var sendSuccess = true
                    for (data in parts) {
                        if (connection.bulkTransfer(endpoint, data, data.size, 10_000) < 0) {
                            sendSuccess = false
                        }
                    }
                    runOnUiThread {
                        if (sendSuccess) {
                            if (showSuccessToast) showToast("$title")
                        } else {
                            showToast("$title")
                        }
                        completion?.invoke(sendSuccess)
                    }
                } finally {
                    EscPosUtils.resetTextCharset()
                    connection.releaseInterface(usbInterface)
                    connection.close()
                }
                return@execute
            }
            connection?.close()
            runOnUiThread { showToast("$title") }
            completion?.invoke(false)
        }
    }

    private fun requestPosUsbPermission(usbManager: UsbManager, mPrinter: UsbDevice) {
        val intent = Intent(posUsbPermissionAction).setPackage(packageName)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                0
            }
        val permissionIntent = PendingIntent.getBroadcast(this, 1, intent, flags)
        usbManager.requestPermission(mPrinter, permissionIntent)
    }

    // 连接小票机并打印
    private fun connectAndPrintPosUsb(
        imageUrl: String,
        rotate180: Boolean = false,
        completion: ((Boolean) -> Unit)? = null
    ) {
        var bmpImg = BitmapFactory.decodeFile(imageUrl)
        if (bmpImg == null) {
            showToast("USB打印失败：无法读取小票图片")
            completion?.invoke(false)
            return
        }

        if (rotate180) {
            val matrix = Matrix().apply { postRotate(180f) }
            bmpImg = Bitmap.createBitmap(bmpImg, 0, 0, bmpImg.width, bmpImg.height, matrix, true)
        }

        val printableImage = enhanceReceiptDarkness(
            BitmapProcess.compressBmpByYourWidth(cropVerticalReceiptWhitespace(bmpImg), 576)
        )

        posUsbPrintExecutor.execute {
            val printer = claimUsbPrinterWithRetry("pos")
            if (printer == null) {
                runOnUiThread { showToast("小票机USB连接失败") }
                completion?.invoke(false)
                return@execute
            }

            var printed = false
            try {
                SystemClock.sleep(300)
                val dataList = mutableListOf<ByteArray>()
                dataList.add(DataForSendToPrinterPos80.initializePrinter())
                BitmapProcess.cutBitmap(50, printableImage).forEach { mbitmap ->
                    dataList.add(
                        DataForSendToPrinterPos80.printRasterBmp(
                            0,
                            mbitmap,
                            BitmapToByteData.BmpType.Threshold,
                            BitmapToByteData.AlignType.Center,
                            576
                        )
                    )
                }
                dataList.add(DataForSendToPrinterPos80.selectCutPagerModerAndCutPager(66, 16))

                printed = dataList.withIndex().all { (index, bytes) ->
                    val sent = printer.connection.bulkTransfer(
                        printer.outEndpoint,
                        bytes,
                        bytes.size,
                        10_000
                    ) >= 0
                    if (!sent) return@all false
                    if (index > 0 && index < dataList.lastIndex) {
                        SystemClock.sleep(18)
                    }
                    true
                }
                if (printed) SystemClock.sleep(500)
                if (printed) {
                    posUsbPrinterPath = printer.deviceName
                    Log.e(TAG, "POS USB direct image print success")
                } else {
                    runOnUiThread { showToast("小票机USB发送失败") }
                }
            } catch (e: Exception) {
                Log.e(TAG, "POS USB direct print error", e)
                runOnUiThread { showToast("小票机USB打印失败") }
            } finally {
                printer.connection.releaseInterface(printer.usbInterface)
                printer.connection.close()
                SystemClock.sleep(800)
                completion?.invoke(printed)
            }
        }
    }

    private fun cropVerticalReceiptWhitespace(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        if (width <= 0 || height <= 0) return source

        val row = IntArray(width)

        fun rowHasInk(y: Int): Boolean {
            source.getPixels(row, 0, width, 0, y, width, 1)
            return row.any { pixel ->
                val alpha = pixel ushr 24 and 0xFF
                val red = pixel ushr 16 and 0xFF
                val green = pixel ushr 8 and 0xFF
                val blue = pixel and 0xFF
                alpha > 20 && (red < 245 || green < 245 || blue < 245)
            }
        }

        var contentTop = -1
        for (y in 0 until height) {
            if (rowHasInk(y)) {
                contentTop = y
                break
            }
        }
        if (contentTop < 0) return source

        var contentBottom = -1
        for (y in height - 1 downTo contentTop) {
            if (rowHasInk(y)) {
                contentBottom = y
                break
            }
        }

        val top = (contentTop - 0).coerceAtLeast(0)
        val bottom = (contentBottom + 3).coerceAtMost(height)
        if (top == 0 && bottom == height) return source

        Log.e(TAG, "USB receipt vertical crop: $height -> ${bottom - top}")
        return Bitmap.createBitmap(source, 0, top, width, bottom - top)
    }

    private fun enhanceReceiptDarkness(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)

        val threshold = 190
        for (index in pixels.indices) {
            val pixel = pixels[index]
            val alpha = pixel ushr 24 and 0xFF
            val red = pixel ushr 16 and 0xFF
            val green = pixel ushr 8 and 0xFF
            val blue = pixel and 0xFF
            val luminance = (red * 299 + green * 587 + blue * 114) / 1000
            pixels[index] = if (alpha > 20 && luminance < threshold) {
                0xFF000000.toInt()
            } else {
                0xFFFFFFFF.toInt()
            }
        }

        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

}
