package com.wt.jp_cashier_cashier.scale

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

/**
 * Tanita 串流秤（USB）: the scale streams text lines, each holding a weight and its unit (for example
 * "ST,+0001.25kg"); every reading goes to the listener with source "stream".
 */
class TanitaScaleManager(private val context: Context) {

  companion object {
    const val SOURCE_STREAM = "stream"
    private const val ACTION_USB_PERMISSION = "com.wt.jp_cashier_cashier.TANITA_USB_PERMISSION"
    private val WEIGHT = Regex("([+-]?)\\s*(\\d+(?:\\.\\d+)?)\\s*([A-Za-z]*)")
  }

  interface ScaleListener {
    fun onWeightReceived(weight: Float, unit: String, source: String)
    fun onDisconnected(source: String)
  }

  private val tag = "TanitaScaleManager"
  private val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
  private val handler = Handler(Looper.getMainLooper())
  private var scaleListener: ScaleListener? = null
  private var usbReceiverRegistered = false
  @Volatile private var connection: UsbDeviceConnection? = null
  private var usbInterface: UsbInterface? = null
  private var openDeviceName: String? = null
  @Volatile private var reading = false
  @Volatile private var openGeneration = 0
  @Volatile private var lastWeight: Pair<Float, String>? = null

  /** USB 设备名列表 / names of the attached USB devices, refreshed by initDevice and on attach/detach. */
  var deviceList: List<String>? = null
    private set

  fun setScaleListener(listener: ScaleListener) {
    scaleListener = listener
  }

  fun initDevice() {
    deviceList = usbManager.deviceList.keys.toList()
  }

  private val usbReceiver = object : BroadcastReceiver() {
    override fun onReceive(c: Context?, intent: Intent?) {
      initDevice()
      val device: UsbDevice? = intent?.getParcelableExtra(UsbManager.EXTRA_DEVICE)
      if (intent?.action == UsbManager.ACTION_USB_DEVICE_DETACHED && device?.deviceName == openDeviceName) {
        close()
        scaleListener?.onDisconnected(SOURCE_STREAM)
      }
    }
  }

  fun registerUsbReceiver() {
    if (usbReceiverRegistered) return
    val filter = IntentFilter().apply {
      addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
      addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
    }
    if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(usbReceiver, filter, Context.RECEIVER_EXPORTED)
    else context.registerReceiver(usbReceiver, filter)
    usbReceiverRegistered = true
  }

  /**
   * Opens the named device on a background thread; callback on the main thread with 0 (open),
   * -1 (no such device or no bulk IN endpoint), -2 (open failed) or -3 (permission asked, try again).
   */
  fun open(name: String, callback: (Int) -> Unit) {
    Thread {
      val ret = openDevice(name)
      handler.post { callback(ret) }
    }.start()
  }

  private fun openDevice(name: String): Int {
    close()
    val gen = openGeneration
    val device = usbManager.deviceList[name] ?: return -1
    if (!usbManager.hasPermission(device)) {
      val intent = Intent(ACTION_USB_PERMISSION).setPackage(context.packageName)
      usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
      return -3
    }
    for (i in 0 until device.interfaceCount) {
      val iface = device.getInterface(i)
      val input = (0 until iface.endpointCount).map { iface.getEndpoint(it) }.firstOrNull {
        it.type == UsbConstants.USB_ENDPOINT_XFER_BULK && it.direction == UsbConstants.USB_DIR_IN
      } ?: continue
      val conn = usbManager.openDevice(device) ?: return -2
      if (!conn.claimInterface(iface, true)) {
        conn.close()
        return -2
      }
      synchronized(this) {
        // close() ran during the open: its state stands and this link is dropped.
        if (gen != openGeneration) {
          conn.releaseInterface(iface)
          conn.close()
          return -2
        }
        connection = conn
        usbInterface = iface
        openDeviceName = name
        reading = true
      }
      Thread {
        val buffer = ByteArray(64)
        val line = StringBuilder()
        while (reading && connection === conn) {
          val n = conn.bulkTransfer(input, buffer, buffer.size, 200)
          for (k in 0 until n) {
            val ch = buffer[k].toInt().toChar()
            if (ch != '\n' && ch != '\r') { line.append(ch); continue }
            if (line.isNotEmpty()) onLine(line.toString())
            line.setLength(0)
          }
        }
      }.start()
      return 0
    }
    return -1
  }

  private fun onLine(text: String) {
    val m = WEIGHT.find(text) ?: return
    val value = m.groupValues[2].toFloat() * (if (m.groupValues[1] == "-") -1 else 1)
    lastWeight = value to m.groupValues[3]
    Log.d(tag, "weight $text")
    handler.post { scaleListener?.onWeightReceived(value, m.groupValues[3], SOURCE_STREAM) }
  }

  /** 重新上报最近一次重量 / reports the latest reading again. */
  fun requestCurrentWeight() {
    val (weight, unit) = lastWeight ?: return
    handler.post { scaleListener?.onWeightReceived(weight, unit, SOURCE_STREAM) }
  }

  fun clearCurrentWeight() {
    lastWeight = null
  }

  @Synchronized
  fun close() {
    openGeneration++
    reading = false
    connection?.let { conn ->
      usbInterface?.let { conn.releaseInterface(it) }
      conn.close()
    }
    connection = null
    usbInterface = null
    openDeviceName = null
  }

  fun release() {
    if (usbReceiverRegistered) {
      try {
        context.unregisterReceiver(usbReceiver)
      } catch (_: Exception) {}
      usbReceiverRegistered = false
    }
    close()
  }
}
