package com.wt.jp_cashier_cashier.ui

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.os.SystemClock
import android.util.Log
import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager
import com.wt.jp_cashier_cashier.utils.EscPosUtils
import com.wt.jp_cashier_cashier.utils.PrintHelper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel
import java.nio.charset.Charset
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

class MainAct : FlutterActivity(), TanitaScaleManager.ScaleListener, AclasScaleManager.ScaleListener,
    AndScaleBleManager.Listener {

  private val TAG = ""

  private var pendingPosUsbImagePath: String? = null
  private var pendingPosUsbRotate180: Boolean = false
  private var pendingWashinTextTest: Boolean = false
  private var pendingWashinSettlement: JSONObject? = null
  private var pendingWashinSettlementResult: MethodChannel.Result? = null
  private var pendingHprtSettlement: JSONObject? = null

  /**
   * A single worker runs USB jobs one at a time, so two print jobs never hold a printer interface
   * at once.
   */
  private val posUsbPrintExecutor: ExecutorService = Executors.newSingleThreadExecutor()
  private fun printPosUsbImage(imageUrl: String, rotate180: Boolean, completion: ((Boolean) -> Unit)?) {
    // The path and rotation are stored before the device lookup, so they are kept even when this
    // call reports false.
    pendingPosUsbImagePath = imageUrl
    pendingPosUsbRotate180 = rotate180

    val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
    val posDevice = findPosUsbPrinter(usbManager)

    if (posDevice == null) {
      showToast("没有检测到小票机USB设备")
      completion?.invoke(false)
      return
    }

    if (usbManager.hasPermission(posDevice)) {
      connectAndPrintPosUsb(imageUrl, rotate180, completion)
    } else {
      requestPosUsbPermission(usbManager, posDevice)
      // Asking for permission reports false at once; the image is not printed by this call.
      completion?.invoke(false)
    }
  }

  private fun findPosUsbPrinter(usbManager: UsbManager): UsbDevice? {
    // An exact vendor and product match wins over the printer-class fallback below, even when both
    // are attached.
    usbManager.deviceList.values.firstOrNull {
      it.vendorId == 0x0483 && it.productId == 0x5743
    }?.let { return it }

    // Fall back to any device exposing a USB printer-class interface
    return usbManager.deviceList.values.firstOrNull { device ->
      (0 until device.interfaceCount).any { index ->
        device.getInterface(index).interfaceClass == UsbConstants.USB_CLASS_PRINTER
      }
    }
  }

  private fun findWashinUsbPrinter(usbManager: UsbManager): UsbDevice? {
    return usbManager.deviceList.values.firstOrNull {
      it.vendorId == 0x1FC9 && it.productId == 0x2016
    }
  }

  private fun isHprtUsbPrinter(device: UsbDevice): Boolean {
    return device.vendorId == 0x2AAF && device.productId == 0x6015
  }

  private fun findHprtUsbPrinter(usbManager: UsbManager): UsbDevice? {
    return usbManager.deviceList.values.firstOrNull { isHprtUsbPrinter(it) }
  }

  fun printWashinTextTest() {
    val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
    val device = findWashinUsbPrinter(usbManager)
    if (device == null) {
      showToast("没有检测到和信WS-Q810K")
      return
    }

    if (usbManager.hasPermission(device)) {
      sendWashinTextTest(device)
    } else {
      // Only a flag is kept here, because the test ticket needs no input data.
      pendingWashinTextTest = true
      requestPosUsbPermission(usbManager, device)
    }
  }

  private fun sendWashinTextTest(device: UsbDevice) {
    val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
    val printerInterface = (0 until device.interfaceCount)
      .map { device.getInterface(it) }
      .firstOrNull { it.interfaceClass == UsbConstants.USB_CLASS_PRINTER }
    val endpointOut = printerInterface?.let { usbInterface ->
      (0 until usbInterface.endpointCount)
        .map { usbInterface.getEndpoint(it) }
        .firstOrNull {
          it.direction == UsbConstants.USB_DIR_OUT &&
            it.type == UsbConstants.USB_ENDPOINT_XFER_BULK
        }
    }

    if (printerInterface == null || endpointOut == null) {
      showToast("和信打印机USB接口不兼容")
      return
    }

    posUsbPrintExecutor.execute {
      val connection: UsbDeviceConnection? = usbManager.openDevice(device)
      var claimed = false
      if (connection != null) {
        // claimed holds the result of the last of six attempts. Each failure sleeps 180 ms, so up
        // to about 1.1 s passes before giving up.
        for (index in 0 until 6) {
          claimed = connection.claimInterface(printerInterface, true)
          Log.e("TAG", "Washin settlement claim attempt=${index + 1} result=$claimed")
          if (!claimed) SystemClock.sleep(180)
        }
      }
      if (connection == null || !claimed) {
        runOnUiThread { showToast("和信打印机USB打开失败") }
        connection?.close()
        return@execute
      }

      try {
        val jp = "Shift_JIS"
        // Each entry is a separate bulk transfer. The text lines are encoded as Shift_JIS.
        val chunks = listOf(
          byteArrayOf(0x1B, 0x40),
          byteArrayOf(0x1B, 0x7B, 0x01),
          byteArrayOf(0x1C, 0x43, 0x01),
          byteArrayOf(0x1C, 0x26),
          byteArrayOf(0x1B, 0x61, 0x01),
          "和信 WS-Q810K USB\n".toByteArray(Charset.forName(jp)),
          "日本語ネイティブ印字テスト\n".toByteArray(Charset.forName(jp)),
          "領収書　麻辣湯\n".toByteArray(Charset.forName(jp)),
          "トマトスープ　合計 ￥1,800\n".toByteArray(Charset.forName(jp)),
          byteArrayOf(0x1C, 0x2E),
          byteArrayOf(0x0A, 0x0A),
          byteArrayOf(0x1D, 0x56, 0x42, 0x10)
        )

        var success = true
        // Every chunk is sent even after one fails. A negative return from any chunk marks the
        // whole test as failed.
        chunks.forEach { chunk ->
          val sent = connection.bulkTransfer(endpointOut, chunk, chunk.size, 10000)
          Log.e("TAG", "Washin settlement chunk bytes=${chunk.size} sent=$sent")
          if (sent < 0) success = false
        }
        Log.e("TAG", "Washin settlement completed success=$success chunks=${chunks.size}")
        runOnUiThread { showToast(if (success) "和信日文测试已发送" else "和信日文测试发送失败") }
        Log.e(TAG, "Washin native text test success=$success")
      } catch (e: Exception) {
        Log.e(TAG, "Washin native text test error", e)
        runOnUiThread { showToast("和信日文测试失败") }
      } finally {
        connection.releaseInterface(printerInterface)
        connection.close()
      }
    }
  }

  fun printWashinSettlement(orderData: JSONObject, result: MethodChannel.Result? = null) {
    val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
    val device = findWashinUsbPrinter(usbManager)
    if (device == null) {
      showToast("没有检测到和信WS-Q810K")
      result?.success(false)
      return
    }

    if (usbManager.hasPermission(device)) {
      sendWashinSettlement(device, orderData, result)
    } else {
      // The result is not answered here. It is stored with the order while permission is pending.
      pendingWashinSettlement = orderData
      pendingWashinSettlementResult = result
      requestPosUsbPermission(usbManager, device)
    }
  }

  private fun sendWashinSettlement(device: UsbDevice, source: JSONObject, result: MethodChannel.Result? = null) {
    val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
    val printerInterface = (0 until device.interfaceCount)
      .map { device.getInterface(it) }
      .firstOrNull { it.interfaceClass == UsbConstants.USB_CLASS_PRINTER }
    val endpointOut = printerInterface?.let { usbInterface ->
      (0 until usbInterface.endpointCount)
        .map { usbInterface.getEndpoint(it) }
        .firstOrNull {
          it.direction == UsbConstants.USB_DIR_OUT &&
            it.type == UsbConstants.USB_ENDPOINT_XFER_BULK
        }
    }

    if (printerInterface == null || endpointOut == null) {
      showToast("和信打印机USB接口不兼容")
      result?.success(false)
      return
    }

    posUsbPrintExecutor.execute {
      val connection: UsbDeviceConnection? = usbManager.openDevice(device)
      // Unlike the text test, the interface claim is tried only once.
      if (connection == null || !connection.claimInterface(printerInterface, true)) {
        runOnUiThread { showToast("和信打印机USB打开失败") }
        // MethodChannel results are answered on the UI thread, as Flutter requires.
        runOnUiThread { result?.success(false) }
        connection?.close()
        return@execute
      }

      try {
        // The order is copied through its JSON text, so the caller's object is not changed. A
        // missing productList or payList becomes an empty array. A value that does not parse as an
        // array throws and is reported as false below.
        val orderData = JSONObject(source.toString()).apply {
          put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
          put("menuList", JSONArray(optString("productList", "[]")))
          put("payList", JSONArray(optString("payList", "[]")))
        }
        // The charset is set on the shared EscPosUtils. It is reset in finally so later jobs do
        // not inherit Shift_JIS.
        EscPosUtils.setTextCharset("Shift_JIS")
        val payload = ArrayList<ByteArray>()
        PrintHelper.formatPrintSettlementOrder(payload, orderData)

        // Chunks are sent in the order prepareWashinUpsideDown returns them.
        val prepared = prepareWashinUpsideDown(payload)
        var success = true
        // Sending stops at the first failed chunk, so a partial ticket may be printed.
        for (chunk in prepared) {
          if (connection.bulkTransfer(endpointOut, chunk, chunk.size, 10000) < 0) {
            success = false
            break
          }
        }
        runOnUiThread { showToast(if (success) "和信结账小票已打印" else "和信结账小票打印失败") }
        runOnUiThread { result?.success(success) }
      } catch (e: Exception) {
        Log.e(TAG, "Washin settlement error", e)
        runOnUiThread {
          showToast("和信结账小票打印失败")
          result?.success(false)
        }
      } finally {
        EscPosUtils.resetTextCharset()
        connection.releaseInterface(printerInterface)
        connection.close()
      }
    }
  }

  fun printHprtSettlement(orderData: JSONObject) {
    val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
    val device = findHprtUsbPrinter(usbManager)
    if (device == null) {
      showToast("没有检测到汉印TP80NY")
      return
    }

    if (usbManager.hasPermission(device)) {
      sendHprtSettlement(device, orderData)
    } else {
      // Unlike the Washin path, no result is kept, so the caller gets no outcome.
      pendingHprtSettlement = orderData
      requestPosUsbPermission(usbManager, device)
    }
  }

  private fun sendHprtSettlement(device: UsbDevice, source: JSONObject) {
    // This copy is built the same way as in sendWashinSettlement. It also sets printType, which
    // the Washin path leaves as given.
    val orderData = JSONObject(source.toString()).apply {
      put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
      put("menuList", JSONArray(optString("productList", "[]")))
      put("payList", JSONArray(optString("payList", "[]")))
      put("printType", "washin")
    }
    // Formatting runs on the calling thread here, not on posUsbPrintExecutor.
    EscPosUtils.setTextCharset("Shift_JIS")
    val payload = ArrayList<ByteArray>()
    PrintHelper.formatPrintSettlementOrder(payload, orderData)
    val prepared = prepareWashinUpsideDown(payload)
    EscPosUtils.resetTextCharset()
    sendHprtNative(device, prepared, "汉印结账小票")
  }

}
