package com.wt.jp_cashier_cashier.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.SystemClock
import android.util.Log
import com.sankuai.hardware.mthwsrvmgrsdk.IPrintCallback
import com.sankuai.hardware.mthwsrvmgrsdk.MTHardwareCenter
import com.wt.jp_cashier_cashier.app.Apps
import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager
import com.wt.jp_cashier_cashier.utils.HprtUsbPrinterManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import net.posprinter.posprinterface.IMyBinder
import net.posprinter.posprinterface.ProcessData
import net.posprinter.posprinterface.TaskCallback
import net.posprinter.utils.BitmapProcess
import net.posprinter.utils.BitmapToByteData
import net.posprinter.utils.DataForSendToPrinterPos80
import org.json.JSONObject

class MainAct : FlutterActivity(), TanitaScaleManager.ScaleListener, AclasScaleManager.ScaleListener, AndScaleBleManager.Listener {


    companion object

    private val TAG = MainAct::class.java.simpleName

    // ========== Flutter 运行环境下使用 ==========
    private var messageChannel: BasicMessageChannel<String>? = null

    private var myBinder: IMyBinder? = null

    // ========== 电子称 ==========
    private var tanitaScaleManager: TanitaScaleManager? = null
    private var aclasScaleManager: AclasScaleManager? = null
    private var andScaleManager: AndScaleBleManager? = null
    private var streamScaleActive = false
    private var currentScaleType: String? = null
    /**
     * An empty string means no scale is active. Callbacks whose source doesn't match are ignored.
     */
    private var activeScaleSource = ""
    private var hprtUsbPrinterManager: HprtUsbPrinterManager? = null

    private var scaleWeight: Float? = null
    /**
     * A single thread runs USB jobs one at a time, so drawer and print jobs never claim the
     * printer together.
     */
    private val posUsbPrintExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val posUsbPermissionAction = "com.wt.jp_cashier_cashier.USB_PERMISSION"

    // 处理USB授权结果和设备拔出广播
    private val posUsbPermissionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the permission result is acted on. The detach action in the filter also arrives
            // here and returns at this check.
            if (intent?.action != posUsbPermissionAction) return
            // The path is taken and cleared before the grant is checked, so each request triggers
            // at most one print. A denied request drops the job.
            val imagePath = pendingPosUsbImagePath ?: return
            pendingPosUsbImagePath = null
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                printPosUsbImage(imagePath)
            }
        }
    }
    private var pendingPosUsbImagePath: String? = null
    private var posUsbReceiverRegistered = false

    /**
     * 内置打印机启动打印
     */
    private fun onStartPrintAction(printData: ByteArray): Int {
        if (!MTHardwareCenter.get().isPrinterSupported) {
            showToast("该设备不支持内置打印机")
            return -1
        }

        if (!MTHardwareCenter.get().isPrinterConnected) {
            showToast("内置打印机未连接")
            return -1
        }

        // Any status other than 0 rejects the job. Like the checks above, it returns -1 instead of
        // a code from print.
        if (MTHardwareCenter.get().printerStatus != 0) {
            showToast("打印机运行状态不正确: " + MTHardwareCenter.get().printerStatus)
            return -1
        }

        return MTHardwareCenter.get().print(printData, object : IPrintCallback.Stub() {
            override fun onSuccess() {
                Log.e(TAG, "meituan sdk print success")
                showToast("打印成功")
            }

            override fun onFailure(code: Int, msg: String?) {
                Log.e(TAG, "meituan sdk print failure, code: $code, msg: $msg")
                showToast("打印失败，错误码:" + code + ",错误原因:" + msg)
            }
        })
    }

    /**
     * 打印小票（图片）
     */
    private fun onPrintImageAction(orderData: JSONObject, printName: String) {
        val bitmap = BitmapFactory.decodeFile(orderData.getString("imageUrl"))

        // 创建消息，重用
        val sendMsg = JSONObject()
        // The same message object carries either the success or the failure result back to
        // Flutter.
        sendMsg.put("type", Apps.PRINT_IMAGE)
        sendMsg.put("printInfo", orderData.getString("printInfo"))

        // The 576 px width matches the raster width passed to printRasterBmp below.
        val bmp = BitmapProcess.compressBmpByYourWidth(bitmap, 576)

        // If printInfo is missing or malformed, it becomes an empty object, so print_type is not
        // "5" and the cut command is still sent.
        val printInfo = try {
            JSONObject(orderData.optString("printInfo", "{}"))
        } catch (e: Exception) {
            JSONObject()
        }
        val printType5 = printInfo.optString("print_type") == "5"

        // 通过SDK打印
        myBinder!!.SendDataToPrinter(printName, object : TaskCallback {
            override fun OnSucceed() {
                Log.e(TAG, "✅✅✅✅打印图片成功 print success✅✅✅✅")
                sendMsg.put("printResult", "success")
                messageChannel!!.send(sendMsg.toString(), BasicMessageChannel.Reply<String> { })
            }

            override fun OnFailed() {
                Log.e(TAG, "❌❌❌❌打印图片失败 print fail ❌❌❌❌")
                sendMsg.put("printResult", "fail")
                messageChannel!!.send(sendMsg.toString(), BasicMessageChannel.Reply<String> { })
            }
        }, object : ProcessData {
            override fun processDataBeforeSend(): List<ByteArray> {
                val list = ArrayList<ByteArray>()
                list.add(DataForSendToPrinterPos80.initializePrinter())
                list.add(
                    DataForSendToPrinterPos80.printRasterBmp(
                        0,
                        bmp,
                        BitmapToByteData.BmpType.Threshold,
                        BitmapToByteData.AlignType.Left,
                        576
                    )
                )
                // For print_type "5" the paper is not cut.
                if (!printType5) {
                    list.add(DataForSendToPrinterPos80.selectCutPagerModerAndCutPager(66, 1))
                }
                return list
            }
        })
    }

    // -----------------------------------------------1.体重计接口回调-----------------------------------------------

    /**
     * **SDK 接口回调**
     * 体重计上传数据（输入含小数点的体重）
     */
    override fun onWeightReceived(weight: Float, unit: String, source: String) {
        runOnUiThread {
           // Readings from a scale that isn't the active one are dropped, so switching scales
           // doesn't mix their weights.
           if (source != activeScaleSource) {
                Log.d("Scale", "Ignore inactive scale source=$source active=$activeScaleSource")
               return@runOnUiThread
           }

           onDebug("mainAct onWeightReceived weight=$weight unit=$unit last=$scaleWeight")

           // Only changed weights go to Flutter. Because onDisconnected resets scaleWeight to
           // null, the first reading after a reconnect is always sent.
           if (scaleWeight != weight) {
                scaleWeight = weight
                val msg = JSONObject()
               msg.put("type", "scaleWeight")
                msg.put("weight", weight.toString())
               msg.put("unit", unit)
               msg.put("scaleSource", source)
                onDebug("mainAct send scaleWeight weight=$weight unit=$unit")
               messageChannel!!.send(msg.toString(), BasicMessageChannel.Reply<String> { })
            } else {
                onDebug("mainAct skip duplicate weight=$weight")
            }
        }
    }

    // -----------------------------------------------2.2，tanita电子称接口回调-----------------------------------------------

    /**
     * SDK 接口回调
     * 体重计已经断开连接
     */
    override fun onDisconnected(source: String) {
        runOnUiThread {
            if (source != activeScaleSource) {
                Log.d("Scale", "Ignore inactive scale disconnect source=$source active=$activeScaleSource")
                return@runOnUiThread
            }

            if (streamScaleActive && currentScaleType == "tanita") {
                streamScaleActive = false
            }
            // Clearing the type, source and last weight means no source matches until a new scale
            // is made active.
            currentScaleType = ""
            activeScaleSource = ""
            scaleWeight = null
            val msg = JSONObject()
            msg.put("type", "scaleDisConnect")
            msg.put("scaleSource", source)
            messageChannel!!.send(msg.toString(), BasicMessageChannel.Reply<String> { })
        }
    }

    override fun onDebug(message: String) {
        runOnUiThread {
            val msg = JSONObject()
            msg.put("type", "scaleDebug")
            msg.put("message", message)
            // This uses a safe call rather than !!, so debug output sent before the channel exists
            // is dropped instead of crashing.
            messageChannel?.send(msg.toString(), BasicMessageChannel.Reply<String> { })
        }
    }

    override fun onDestroy() {
        tanitaScaleManager?.release()
        aclasScaleManager?.release()
        andScaleManager?.release()
        hprtUsbPrinterManager?.release()
        // shutdownNow interrupts any running USB job. The finally block in that job still releases
        // and closes its connection.
        posUsbPrintExecutor.shutdownNow()
        if (posUsbReceiverRegistered) {
            try {
                // Failures while unregistering are ignored so that the release steps below and
                // super.onDestroy always run.
                unregisterReceiver(posUsbPermissionReceiver)
            } catch (e: Exception) {
            }
            posUsbReceiverRegistered = false
        }
        super.onDestroy()
    }

    fun printUsbImage(imageUrl: String?, driver: String?, result: MethodChannel.Result? = null) {
        if (imageUrl.isNullOrBlank()) {
            showToast("USB打印失败：小票图片不存在")
            result?.success(false)
            return
        }
        // These drivers use the direct USB path and report the real result. Any other driver goes
        // to hprtUsbPrinterManager and reports true without waiting.
        if (driver == "washin" || driver == "pos" || driver == "hprt") {
            printPosUsbImage(imageUrl, driver == "hprt") { success ->
                runOnUiThread { result?.success(success) }
            }
            return
        }
        hprtUsbPrinterManager?.printImage(imageUrl)
        result?.success(true)
    }

    fun openUsbCashDrawer(driver: String?) {
        if (driver != "pos" && driver != "washin" && driver != "hprt") return
        posUsbPrintExecutor.execute {
            val printer = claimUsbPrinterWithRetry(driver)
            if (printer == null) {
                runOnUiThread { showToast("钱箱开启失败：请检查USB打印机连接和授权") }
                return@execute
            }

            try {
                val commands = listOf(
                    byteArrayOf(0x1B, 0x40),
                    byteArrayOf(0x1B, 0x70, 0x00, 0x32, 0xFA.toByte()),
                    byteArrayOf(0x1B, 0x70, 0x01, 0x32, 0xFA.toByte())
                )

                for (command in commands) {
                    val result = printer.connection.bulkTransfer(
                        printer.outEndpoint,
                        command,
                        command.size,
                        3000
                    )
                    // Each five-byte command is followed by a 120 ms pause before the next one. A
                    // negative transfer result stops the sequence.
                    if (command.size == 5) SystemClock.sleep(120)
                    if (result < 0) {
                        runOnUiThread { showToast("钱箱开启指令发送失败") }
                        return@execute
                    }
                }
                Log.e(TAG, "POS USB cash drawer command success")
            } catch (e: Exception) {
                Log.e(TAG, "POS USB cash drawer error", e)
                runOnUiThread { showToast("钱箱开启失败") }
            } finally {
                printer.connection.releaseInterface(printer.usbInterface)
                printer.connection.close()
                // The 800 ms pause holds the single executor thread, so the next queued USB job
                // starts only after this delay.
                SystemClock.sleep(800)
            }
        }
    }

    /**
     * This polls every 200 ms until timeoutMs (6000 ms by default) passes. It returns null if no
     * device is found, permission is missing, or no interface can be claimed. The caller owns the
     * returned connection and must release and close it.
     */
    private fun claimUsbPrinterWithRetry(driver: String?, timeoutMs: Long = 6000): ClaimedUsbPrinter? {
        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        val deadline = SystemClock.elapsedRealtime() + timeoutMs
        do {
            val device = if (driver == "washin") {
                findWashinUsbPrinter(usbManager)
            } else {
                findPosUsbPrinter(usbManager)
            }
            if (device != null && usbManager.hasPermission(device)) {
                // The first printer-class interface is used, with its first bulk OUT endpoint.
                val usbInterface = (0 until device.interfaceCount)
                    .map { device.getInterface(it) }
                    .firstOrNull { it.interfaceClass == UsbConstants.USB_CLASS_PRINTER }
                val outEndpoint = usbInterface?.let { printerInterface ->
                    (0 until printerInterface.endpointCount)
                        .map { printerInterface.getEndpoint(it) }
                        .firstOrNull {
                            it.direction == UsbConstants.USB_DIR_OUT &&
                                it.type == UsbConstants.USB_ENDPOINT_XFER_BULK
                        }
                }
                if (usbInterface != null && outEndpoint != null) {
                    val connection = usbManager.openDevice(device)
                    if (connection != null) {
                        // Passing true forces the claim even if another driver holds the
                        // interface. If the claim fails, the connection is closed and the loop
                        // retries.
                        if (connection.claimInterface(usbInterface, true)) {
                            return ClaimedUsbPrinter(
                                device.deviceName,
                                connection,
                                usbInterface,
                                outEndpoint
                            )
                        }
                        connection.close()
                    }
                }
            }
            SystemClock.sleep(200)
        } while (SystemClock.elapsedRealtime() < deadline)
        return null
    }

    fun requestUsbPrinterPermission(driver: String?) {
        // On the washin path a device that already has permission shows no toast, and any pending
        // image path is left as it is.
        if (driver == "washin") {
            val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
            val device = findWashinUsbPrinter(usbManager)
            if (device == null) {
                showToast("没有检测到和信WS-Q810K")
                return
            }
            if (!usbManager.hasPermission(device)) {
                requestPosUsbPermission(usbManager, device)
            }
            return
        }
        if (driver != "pos" && driver != "hprt") return

        // The pending path is cleared so that a grant from this request doesn't print a leftover
        // image.
        pendingPosUsbImagePath = null
        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        val device = findPosUsbPrinter(usbManager)
        if (device == null) {
            showToast("没有检测到小票机USB设备")
            return
        }
        if (usbManager.hasPermission(device)) {
            showToast("小票机USB已授权")
            return
        }
        requestPosUsbPermission(usbManager, device)
    }

    private fun registerPosUsbReceiver() {
        val filter = IntentFilter(posUsbPermissionAction).apply {
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        }
        // From API 33, the overload that takes a flag is used. RECEIVER_NOT_EXPORTED keeps other
        // apps from sending to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(posUsbPermissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(posUsbPermissionReceiver, filter)
        }
        // onDestroy unregisters the receiver only when this flag is set.
        posUsbReceiverRegistered = true
    }
}
