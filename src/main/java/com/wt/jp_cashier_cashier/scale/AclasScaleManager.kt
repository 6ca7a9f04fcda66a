/*
 * Drives an AclasScaler over a serial port or USB and delivers readings to a single ScaleListener,
 * always in grams. initDevice must run first, because it creates the scaler and the WeightInfoNew
 * buffer that both SDK callbacks and manual reads fill. open connects on a worker thread and
 * increments connectGeneration; close increments it too, so a connect that finishes after close is
 * dropped. Worker threads and SDK callbacks post messages to a main-looper Handler, which converts
 * the buffer to grams and calls the listener. The volatile flags isConnected, isConnecting and
 * isReading carry state between those threads.
 */
package com.wt.jp_cashier_cashier.scale

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.example.scaler.AclasScaler
import java.util.Locale

/**
 * Aclas 电子秤管理类（串口通过 AclasConnect(path, baud, parity) 直连）
 * Aclas scale manager (serial connection via AclasConnect(path, baud, parity)).
 */
class AclasScaleManager(private val context: Context) {

  companion object {
    /**
     * Source tag passed with every listener callback from this class.
     */
    const val SOURCE_MEITUAN = "meituan"
  }

  private val tag = "AclasScaleManager"
  /**
   * Message codes handled by handler; they are sent from SDK callbacks, worker threads and close.
   */
  private val MSG_WEIGHT = 1
  private val MSG_CONNECTED = 2
  private val MSG_DISCONNECTED = 3

  private val permissions = arrayOf(
      Manifest.permission.BLUETOOTH,
      Manifest.permission.BLUETOOTH_ADMIN,
      Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.ACCESS_FINE_LOCATION,
  )

  private var scaler: AclasScaler? = null
  /**
   * The handler reads this buffer when a message is processed, so it reports the buffer's latest
   * contents rather than a copy taken per message.
   */
  private var weightInfo: AclasScaler.WeightInfoNew? = null
  private var scaleListener: ScaleListener? = null
  private var usbReceiverRegistered = false
  @Volatile private var isReading = false
  @Volatile private var isConnected = false
  @Volatile private var isConnecting = false
  /**
   * Incremented by both open and close, and open compares its captured value after connecting to
   * detect a close that ran in between.
   */
  @Volatile private var connectGeneration = 0

  interface ScaleListener {
    fun onWeightReceived(weight: Float, unit: String, source: String)
    fun onDisconnected(source: String)
  }

  fun isScaleConnected(): Boolean = isConnected
  fun isScaleConnecting(): Boolean = isConnecting

  fun requestCurrentWeightAsync() {
    // The call is skipped when there is no connection or a read is already running; the finally
    // block clears isReading even if the read throws.
    if (!isConnected || isReading) return
    isReading = true
    Thread {
      try {
        requestCurrentWeight()
      } finally {
        isReading = false
      }
    }.start()
  }

  fun setScaleListener(listener: ScaleListener) {
    // Only one listener is kept, so each call replaces the previous one.
    scaleListener = listener
  }

  /**
   * 处理称重数据的 Handler（在主线程中执行）
   * Handler to process weight data on the main thread.
   */
  private val handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      when (msg.what) {
        MSG_WEIGHT -> {
          val weightInfo = weightInfo
          // With no buffer, the weight is 0 and the unit is empty, and convertToGrams leaves that
          // as 0.
          val rawNetWeight = weightInfo?.netWeight ?: 0f
          val rawUnit = weightInfo?.unit ?: ""
          val normalizedWeight = convertToGrams(rawNetWeight, rawUnit)
          Log.d(tag, "weight raw=$rawNetWeight $rawUnit, normalized=$normalizedWeight g")
          // The unit is always reported as "g" because the value was converted above.
          scaleListener?.onWeightReceived(normalizedWeight, "g", SOURCE_MEITUAN)
        }

        MSG_CONNECTED -> {
          // 可在此增加额外提示
        }

        MSG_DISCONNECTED -> {
          scaleListener?.onDisconnected(SOURCE_MEITUAN)
        }
      }
    }
  }

  private val listener = object : AclasScaler.AclasScalerListener {
    override fun onError(errornum: Int, str: String?) {
      Log.e(tag, "onError: $errornum, $str")
    }

    // The SDK disconnect callback clears both flags before notifying the listener on the main
    // thread.
    override fun onDisConnected() {
      isConnected = false
      isConnecting = false
      handler.sendEmptyMessage(MSG_DISCONNECTED)
    }

    override fun onConnected() {
      isConnected = true
      isConnecting = false
      handler.sendEmptyMessage(MSG_CONNECTED)
    }

    override fun onUpdateProcess(iIndex: Int, iTotal: Int) {
      // 进度更新，可忽略
    }

    override fun onRcvData(info: AclasScaler.WeightInfoNew?) {
      // A null reading is ignored; a non-null one is copied into the buffer only if the buffer
      // exists, but the message is still sent.
      if (info != null) {
        weightInfo?.setData(info)
        handler.sendEmptyMessage(MSG_WEIGHT)
      }
    }
  }

  /**
   * 初始化电子秤
   * Initialize the scale device.
   */
  fun initDevice(type: Int) {
    // Any existing connection on the old scaler is closed before it is replaced, its errors are
    // ignored, and the flags are reset either way.
    try {
      scaler?.let {
        if (it.AclasIsConnect()) {
          it.AclasDisconnect()
        }
      }
    } catch (t: Exception) {
      Log.w(tag, "Ignore Aclas disconnect during init", t)
    } finally {
      isConnected = false
      isConnecting = false
      isReading = false
    }
    // The new scaler reports to listener, and the weight buffer is created from this scaler
    // instance.
    scaler = AclasScaler(type, context, listener)
    weightInfo = scaler!!.WeightInfoNew()
    scaler!!.setLog(true)
    Log.d(tag, "InitDevice type=$type")
  }

  /**
   * 建立连接 / Open connection.
   * Connects on a background thread.
   * - serial: uses AclasConnect(path, 9600, 0)
   * - USB: uses AclasConnect(index)
   */
  fun open(path: String = "", index: Int = 0, isUsb: Boolean = false, callback: ((Int) -> Unit)? = null) {
    // Result codes: -2 means an open is already running, -1 means no scaler, a thrown error or a
    // close during the connect, and 0 means connected.
    if (isConnecting) {
      // Result codes: -2 means an open is already running, -1 means no scaler, a thrown error or
      // a close during the connect, and 0 means connected.
      callback?.invoke(-2)
      return
    }
    isConnecting = true
    // The generation is captured here so the worker thread can tell whether close ran while
    // AclasConnect was blocking.
    val gen = ++connectGeneration
    Thread {
      val conn: Int = try {
        if (isUsb) {
          scaler?.AclasConnect(index) ?: -1
        } else {
          // Serial connections always use 9600 baud and parity 0; a null scaler gives -1.
          scaler?.AclasConnect(path, 9600, 0) ?: -1
        }
      } catch (e: Exception) {
        Log.e(tag, "AclasConnect failed", e)
        -1
      }
      if (gen != connectGeneration) {
        // close() ran during the connect; its flags stand and this connection is dropped.
        if (conn == 0) {
          try {
            scaler?.AclasDisconnect()
          } catch (e: Exception) {
            Log.w(tag, "Ignore AclasDisconnect error", e)
          }
        }
        // Callbacks are posted to the main looper, so callers get results on the main thread
        // whichever path is taken.
        Handler(Looper.getMainLooper()).post { callback?.invoke(-1) }
        return@Thread
      }
      // Any nonzero result leaves the manager disconnected and ready for another open.
      isConnected = (conn == 0)
      isConnecting = false
      Handler(Looper.getMainLooper()).post { callback?.invoke(conn) }
      if (conn == 0) {
        handler.sendEmptyMessage(MSG_CONNECTED)
      }
      // The first read runs on this worker thread, and the retries cover a scale that has no
      // reading ready yet.
      if (conn == 0) {
        // 连接成功后立即触发一次读重
        requestCurrentWeight()
        // 追加延迟重试读重
        scheduleInitialWeightRetries()
      }
      Log.d(tag, "AclasConnect result=$conn")
    }.start()
  }

  /**
   * 统一将设备返回的重量单位归一为克（g）。
   */
  private fun convertToGrams(weight: Float, unit: String): Float {
    // For example, "KG " normalizes to "kg", so 1.5 becomes 1500; "g" or any unit not matched is
    // returned unchanged.
    val normalized = unit.trim().lowercase(Locale.ROOT)
    return when {
      normalized == "kg" || normalized.contains("公斤") || normalized.contains("千克") -> weight * 1000f
      else -> weight
    }
  }

  /**
   * 连接后按短延迟追加重读重量。
   */
  private fun scheduleInitialWeightRetries() {
    // Delays are counted from the moment of scheduling, and each retry checks isConnected when it
    // fires.
    val retryDelaysMs = longArrayOf(300, 800)
    retryDelaysMs.forEach { delayMs ->
      handler.postDelayed({
        if (!isConnected) return@postDelayed
        // The read runs on a new thread so the SDK call stays off the main looper that handler
        // runs on.
        Thread { requestCurrentWeight() }.start()
      }, delayMs)
    }
  }

  /**
   * 关闭连接 / Close connection
   */
  fun close() {
    // With neither flag set there is nothing to close, and no disconnect message is sent.
    if (!isConnected && !isConnecting) {
      Log.d(tag, "skip AclasDisconnect: scale is not connected")
      return
    }
    // The generation is incremented before the thread starts, so an open whose connect is still
    // running sees a mismatch and drops its result.
    connectGeneration++
    Thread {
      try {
        scaler?.AclasDisconnect()
      } catch (e: Exception) {
        Log.w(tag, "Ignore AclasDisconnect error", e)
      } finally {
        // The flags are cleared and the listener is notified even if AclasDisconnect throws.
        isConnected = false
        isConnecting = false
        isReading = false
        handler.sendEmptyMessage(MSG_DISCONNECTED)
      }
    }.start()
  }

  /**
   * 归零 / Zero
   */
  fun zero(): Boolean = scaler?.AclasZero() ?: false

  /**
   * 去皮 / Tare current weight
   */
  fun tare(): Boolean = scaler?.AclasTare() ?: false

  /**
   * 预去皮 / Pre-tare weight
   */
  fun preTare(value: Int): Boolean = scaler?.AclasSetPreTare(value) ?: false

  /**
   * 获取当前重量 / Get current weight string
   */
  fun getCurrentWeight(): String = weightInfo?.toString() ?: "--"

  /**
   * 手动触发读重量并更新 weightInfo / Manually read weight and update weightInfo
   */
  private fun requestCurrentWeight(): Boolean {
    // Without initDevice there is no scaler or buffer, so the read returns false.
    val s = scaler ?: return false
    val wi = weightInfo ?: return false
    return try {
      val ok = s.AclasReadWeight(wi)
      if (ok) {
        // Only a successful read notifies the listener.
        handler.sendEmptyMessage(MSG_WEIGHT)
      }
      Log.d(tag, "AclasReadWeight result=$ok")
      ok
    } catch (e: Exception) {
      Log.e(tag, "AclasReadWeight failed", e)
      false
    }
  }

  private val usbReceiver = object : BroadcastReceiver() {
    // Attach and detach broadcasts are received but not acted on.
    override fun onReceive(c: Context?, intent: Intent?) {
      // 暂不处理 USB 插拔事件
    }
  }

  fun registerUsbReceiver() {
    // The flag stops repeated calls from registering the same receiver twice.
    if (usbReceiverRegistered) return
    val filter = IntentFilter().apply {
      addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
      addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
    }
    context.registerReceiver(usbReceiver, filter)
    usbReceiverRegistered = true
  }

  /** 列出可用串口/USB 列表 / List available ports */
  fun getDeviceList(): List<String> {
    val list = mutableListOf<String>()
    // The scaler fills the list; before initDevice it stays empty.
    scaler?.getCommList(list)
    return list
  }

  /** 释放资源 / Release resources */
  fun release() {
    if (usbReceiverRegistered) {
      try {
        // Errors from unregistering are ignored so that close still runs.
        context.unregisterReceiver(usbReceiver)
      } catch (_: Exception) {}
      usbReceiverRegistered = false
    }
    // close does nothing when the scale is neither connected nor connecting.
    close()
  }
}
