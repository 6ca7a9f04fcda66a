/*
 * Hosts the Flutter UI and connects it to native devices: LAN receipt printers through a bound
 * PosprinterService, a built-in printer through MTHardwareCenter, USB receipt printers driven
 * directly with bulk transfers, three kinds of scale, and STORES card, QR and e-money payments.
 * Requests come in two ways: as app broadcasts handled by onRecevierEvent, or as calls to the
 * public print and scale methods, some of which answer a MethodChannel.Result. Results go back to
 * Dart as JSON strings on the "com.jzhu.send/plugin" BasicMessageChannel. USB jobs that lack
 * permission wait in pending fields or a queue until posUsbPermissionReceiver resumes them, and
 * all direct USB I/O runs on one single-thread executor. Scale callbacks are filtered by
 * activeScaleSource, and storesOrderData carries the order context across the external STORES
 * screens and activity recreation.
 */
package com.wt.jp_cashier_cashier.ui

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.widget.Toast
import com.sankuai.hardware.mthwsrvmgrsdk.IPrintCallback
import com.sankuai.hardware.mthwsrvmgrsdk.MTHardwareCenter
import com.sankuai.mtcashboxsdk.MTCashboxSdkHelper
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethod
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethodsLoadCallback
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethodsLoadError
import com.telvarix.android.storespaymentssdk.PaymentMethod
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import com.telvarix.android.storespaymentssdk.TransactionHolder
import com.wt.jp_cashier_cashier.R
import com.wt.jp_cashier_cashier.app.Apps
import com.wt.jp_cashier_cashier.plugin.FlutterPluginJumpToAct
import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager
import com.wt.jp_cashier_cashier.utils.EscPosUtils
import com.wt.jp_cashier_cashier.utils.HprtUsbPrinterManager
import com.wt.jp_cashier_cashier.utils.PrintHelper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StringCodec
import io.flutter.plugins.GeneratedPluginRegistrant
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import jp.privadex.cashier.hprt.HprtTextPrinter
import jp.privadex.cashier.stores.StoresQrPayment
import jp.privadex.cashier.washin.WashinStoreTitlePrinter
import net.posprinter.posprinterface.IMyBinder
import net.posprinter.posprinterface.ProcessData
import net.posprinter.posprinterface.TaskCallback
import net.posprinter.service.PosprinterService
import net.posprinter.utils.BitmapProcess
import net.posprinter.utils.BitmapToByteData
import net.posprinter.utils.DataForSendToPrinterPos80
import net.posprinter.utils.PosPrinterDev
import net.posprinter.utils.PosPrinterDev.PrinterInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * MainAct作为主要的Activity，承载Flutter UI并提供打印功能
 *
 * Flutter host activity. It receives the app's event intents, sends them to the printers, scales
 * and STORES payments, and forwards other events to Flutter as their action name.
 */
class MainAct : FlutterActivity(),
    TanitaScaleManager.ScaleListener,
    AclasScaleManager.ScaleListener,
    AndScaleBleManager.Listener {

    /**
     * Set when PosprinterService binds. Every LAN printer path goes through it, so the !! calls
     * throw if a LAN print or connect event arrives before the binding completes.
     */
    var myBinder: IMyBinder?=null
    //连接状态
    var isConnected=false

    //STORES收款/退款的订单信息
    var storesOrderData = JSONObject()


    //美团是否已经初始化
    var isInitMeiTuan = false;
    /**
     * Used as the log tag well beyond the Meituan calls, including the USB printing and scale
     * paths.
     */
    private val TAG = "MeiTuan";

    private var isLoadFinish = false
    /**
     * Elapsed-realtime stamp of the moment the STORES payment screen last returned or was closed.
     * STORES_PAY waits until 1500 ms have passed since this stamp before it starts another
     * transaction.
     */
    private var lastStoresPaymentClosedAt = 0L
    /**
     * Receiver for the app's event actions, registered in onCreate by registerJumpFlutterReciver.
     */
    private var mRecevier: JumpFlutterRecevier? = null
    /**
     * Counter that makes LAN printer names unique ("printer0", "printer1", ...). It only grows, so
     * a re-added printer on the same IP always gets a new name.
     */
    private var printConnectNum = 0
    /**
     * Set when a payment-methods request first had to open a STORES session. onOpenSessionResult
     * reads and clears it to decide whether to answer that request or only preload the methods.
     */
    private var pendingBridgePaymentMethods = false
    /**
     * The action waiting on the BLE permission dialog. Only one is kept, so a second request made
     * before the result arrives replaces the first.
     */
    private var pendingAndPermissionAction: (() -> Unit)? = null

    /**
     * Last weight forwarded to Flutter. onWeightReceived drops readings equal to it, and it is
     * reset to null whenever a scale is connected, cleared or asked for a fresh reading, so the
     * next value always gets through.
     */
    private var scaleWeight: Float? = null

    /**
     * String channel to Dart, created in configureFlutterEngine. The !! sends throw if an event
     * arrives before the engine is configured; the ?. sends silently do nothing.
     */
    private var messageChannel: BasicMessageChannel<String>? = null

    // track if stream is active
    private var streamScaleActive: Boolean = false

    // 当前秤的类型与数据来源
    private var currentScaleType: String = ""
    /**
     * Source tag of the scale whose callbacks are forwarded. onWeightReceived and onDisconnected
     * ignore every other source, and an empty value means no scale is selected.
     */
    private var activeScaleSource: String = ""

    /**
     * Manager for the scale opened by SCALE_CONNECT. Its callbacks carry
     * AclasScaleManager.SOURCE_MEITUAN.
     */
    private var aclasScaleManager: AclasScaleManager? = null

    /**
     * Manager for the stream scale opened by STREAM_SCALE_CONNECT. Its callbacks carry
     * TanitaScaleManager.SOURCE_STREAM.
     */
    private var tanitaScaleManager: TanitaScaleManager? = null

    /**
     * Handles image printing for drivers other than washin, pos and hprt in printUsbImage. It is
     * released in onDestroy.
     */
    private var hprtUsbPrinterManager: HprtUsbPrinterManager? = null

    /**
     * Set by printWashinTextTest while it waits for USB permission. The permission receiver runs
     * the test once for the Washin ids and clears the flag.
     */
    private var pendingWashinTextTest = false
    /**
     * Settlement data and its Flutter result, held until the permission broadcast arrives. On a
     * denial the result is answered with false and both fields are cleared.
     */
    private var pendingWashinSettlement: JSONObject? = null
    private var pendingWashinSettlementResult: MethodChannel.Result? = null
    /**
     * HPRT jobs parked until permission is granted. A grant for an HPRT device sends one of them,
     * checking the settlement before the invoice.
     */
    private var pendingHprtSettlement: JSONObject? = null
    private var pendingHprtInvoice: JSONObject? = null
    /**
     * Image path waiting for permission. printPosUsbImage sets it before it checks, and clears it
     * when permission is already held, so only a print that is waiting for a grant leaves it set.
     */
    private var pendingPosUsbImagePath: String? = null
    private var sdkInitializedListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    /**
     * Rotation flag that goes with pendingPosUsbImagePath. The receiver reads it when a grant
     * resumes the print.
     */
    private var pendingPosUsbRotate180 = false
    /**
     * deviceName of the USB printer that last completed a print. It is cleared when that same
     * device detaches.
     */
    private var posUsbPrinterPath: String? = null
    /**
     * Records the registration so that onDestroy unregisters posUsbPermissionReceiver only when it
     * was registered.
     */
    private var posUsbReceiverRegistered = false

    /**
     * FIFO queue of native Washin jobs waiting for permission. A grant for the Washin ids drains
     * it in order, and a denial completes each job with false.
     */
    private val pendingWashinNativeJobs = ArrayDeque<PendingWashinNativeJob>()
    /**
     * The single worker thread for every direct USB transfer, so one claim-send-release cycle
     * finishes before the next starts. shutdownNow in onDestroy drops any queued jobs.
     */
    private val posUsbPrintExecutor: ExecutorService = java.util.concurrent.Executors.newSingleThreadExecutor()
    /**
     * Private action for the USB permission PendingIntent. requestPosUsbPermission limits the
     * intent to this package, and the receiver matches on this action.
     */
    private val posUsbPermissionAction = "com.wt.jp_cashier_cashier.POS_USB_PERMISSION"

    /**
     * Keeps myBinder in step with the PosprinterService binding. The LAN connect callbacks also
     * write isConnected, so it reflects whichever event came last.
     */
    private var serconnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            myBinder = service as IMyBinder
            isConnected = true
            Log.e("TAG", ">>>>>>>>>>>>connect")
        }

        // Only isConnected changes on a disconnect; myBinder keeps the old binder.
        override fun onServiceDisconnected(name: ComponentName) {
            isConnected = false
            Log.e("TAG", ">>>>>>>>>>>>disconnect")
        }
    }

    // Handles the USB permission result for the receipt printers and the detaching of the POS USB printer
    private val posUsbPermissionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The typed getParcelableExtra exists from API 33. Older releases use the deprecated
            // untyped call.
            val device: UsbDevice? = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("device", UsbDevice::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("device")
            }
            val action = intent.action
            if (action == posUsbPermissionAction) {
                // A denial, or a broadcast without a device, fails the pending Washin settlement
                // and every queued native Washin job, so no Flutter result or completion is left
                // waiting. The HPRT and image fields are left as they were.
                if (device == null || !intent.getBooleanExtra("permission", false)) {
                    pendingWashinSettlementResult?.success(false)
                    pendingWashinSettlementResult = null
                    pendingWashinSettlement = null
                    while (pendingWashinNativeJobs.isNotEmpty()) {
                        pendingWashinNativeJobs.removeFirst().completion?.invoke(false)
                    }
                    showToast("\u672a\u83b7\u5f97\u5c0f\u7968\u673aUSB\u6743\u9650")
                    return
                }
                // Washin printer: vendor id 8137, product id 8214
                if (pendingWashinTextTest && device.vendorId == 8137 && device.productId == 8214) {
                    // Cleared before sending, so a repeated grant does not print the test twice.
                    pendingWashinTextTest = false
                    sendWashinTextTest(device)
                    return
                }
                // Only one branch of this chain runs for each grant. Queued native jobs are
                // therefore sent only on a grant that finds no pending settlement.
                if (pendingWashinSettlement != null && device.vendorId == 8137 && device.productId == 8214) {
                    // Copied into locals and cleared before the send, so a repeated broadcast
                    // cannot send the same settlement a second time.
                    val settlement = pendingWashinSettlement
                    val result = pendingWashinSettlementResult
                    pendingWashinSettlement = null
                    pendingWashinSettlementResult = null
                    if (settlement != null) {
                        sendWashinSettlement(device, settlement, result)
                        return
                    }
                } else if (pendingWashinNativeJobs.isNotEmpty() && device.vendorId == 8137 && device.productId == 8214) {
                    // The queue is copied and cleared before sending, because sendWashinNative
                    // adds a job back to the queue if permission is found missing again.
                    val jobs = pendingWashinNativeJobs.toList()
                    pendingWashinNativeJobs.clear()
                    for (job in jobs) {
                        sendWashinNative(job.parts, job.title, job.showSuccessToast, job.completion)
                    }
                } else if (pendingHprtSettlement != null && isHprtUsbPrinter(device)) {
                    val settlement = pendingHprtSettlement
                    pendingHprtSettlement = null
                    if (settlement != null) {
                        sendHprtSettlement(device, settlement)
                        return
                    }
                } else if (pendingHprtInvoice != null && isHprtUsbPrinter(device)) {
                    val invoice = pendingHprtInvoice
                    pendingHprtInvoice = null
                    if (invoice != null) {
                        sendHprtInvoice(device, invoice)
                        return
                    }
                } else {
                    // This branch takes any granted device. The image path is cleared once taken,
                    // so a later grant does not print it again.
                    val imagePath = pendingPosUsbImagePath
                    if (imagePath != null) {
                        pendingPosUsbImagePath = null
                        connectAndPrintPosUsb(imagePath, pendingPosUsbRotate180)
                        return
                    }
                }
            } else if (action == "android.hardware.usb.action.USB_DEVICE_DETACHED"
                && device?.deviceName == posUsbPrinterPath
            ) {
                posUsbPrinterPath = null
            }
        }
    }

    private var andScaleManager: AndScaleBleManager? = null

    /**
     * Moves the task to the back instead of finishing it, so the activity, its receivers and the
     * USB executor keep running.
     */
    @Deprecated("Back closes the visible task but must not stop background printing")
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    /**
     * Order matters here. The saved order data is restored before any STORES result can arrive,
     * the print service is bound and the receivers are registered before events come in, and each
     * scale manager gets this activity as its listener before it scans or registers for USB
     * broadcasts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreStoresOrderData(savedInstanceState)

        bindPrintService()
        registerJumpFlutterReciver()
        hprtUsbPrinterManager = HprtUsbPrinterManager(this)
        registerPosUsbReceiver()


        // 初始化 TanitaScaleManager 类
        tanitaScaleManager = TanitaScaleManager(this).apply {
            setScaleListener(this@MainAct)
        }


        tanitaScaleManager?.initDevice()

        // 注册 USB 广播
        tanitaScaleManager?.registerUsbReceiver()


        aclasScaleManager = AclasScaleManager(this).apply {
            setScaleListener(this@MainAct)
        }

        aclasScaleManager?.initDevice(0)

        aclasScaleManager?.registerUsbReceiver()

        // A&D 秤（蓝牙 BLE）
        andScaleManager = AndScaleBleManager(this).apply {
            setListener(this@MainAct)
        }

        // Held in a field: the preferences keep their listeners only weakly.
        sdkInitializedListener = SharedPreferences.OnSharedPreferenceChangeListener {
                // Reacts only to the "last_sdk_initialized_at" key, so other preference writes do
                // not trigger a reload of payment methods.
                _, key ->
            when (key) {
                "last_sdk_initialized_at" -> onSDKInitialized();
            }
        }
        (applicationContext as? Apps)?.preferens?.registerOnSharedPreferenceChangeListener(sdkInitializedListener)


    }

    /**
     * Saves storesOrderData, so a STORES result that arrives after the activity is recreated still
     * carries the order context.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_KEY_STORES_ORDER_DATA, storesOrderData.toString())
    }

    /**
     * A missing, blank or unparsable saved string gives an empty object, so storesOrderValue then
     * returns empty strings.
     */
    private fun restoreStoresOrderData(savedInstanceState: Bundle?) {
        val storedOrderData = savedInstanceState?.getString(STATE_KEY_STORES_ORDER_DATA)
        storesOrderData = try {
            if (storedOrderData.isNullOrBlank()) JSONObject() else JSONObject(storedOrderData)
        } catch (_: Exception) {
            JSONObject()
        }
    }

    /**
     * Uses optString with an empty fallback, so a missing field is sent to Flutter as an empty
     * string rather than left out.
     */
    private fun storesOrderValue(key: String): String = storesOrderData.optString(key, "")

    /**
     * Runs when the SDK timestamp preference changes. Payment methods are loaded only when a
     * STORES session is already valid.
     */
    private fun onSDKInitialized() {
        if (STORESPayments.hasValidSession()) {
            loadAccecptedPaymentMethod()
        }
    }


    /**
     * Runs afterGranted at once when the A&D manager reports that it has its permissions.
     * Otherwise it stores the action and asks for runtime permissions, and
     * onRequestPermissionsResult runs the action on a grant. A null manager also takes the request
     * path.
     */
    private fun ensureAndPermissions(afterGranted: () -> Unit) {
        val manager = andScaleManager
        if (manager != null && manager.hasPermissions()) {
            afterGranted()
            return
        }

        pendingAndPermissionAction = afterGranted
        // Android 12 (S) and later need the Bluetooth scan and connect permissions. Earlier
        // releases need fine location for BLE scanning.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION)
        }

        androidx.core.app.ActivityCompat.requestPermissions(
            this,
            permissions,
            REQUEST_CODE_AND_BLE
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are left to the superclass.
        if (requestCode != REQUEST_CODE_AND_BLE) return

        // The action is taken and cleared before it runs, so a later result cannot run it again.
        val action = pendingAndPermissionAction
        pendingAndPermissionAction = null

        // An empty grantResults, as from a cancelled dialog, counts as a denial and is reported to
        // Flutter as the "permission_denied" state.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            action?.invoke()
        } else {
            onConnectionState("permission_denied", andScaleManager?.boundAddress.orEmpty())
        }
    }

    /**
     * The request codes let onActivityResult tell the STORES screens apart.
     * STATE_KEY_STORES_ORDER_DATA is the Bundle key for storesOrderData.
     */
    companion object {
        private const val REQUEST_CODE_AND_BLE = 1401
        private const val REQUEST_CODE_OPEN_SESSION = 1000
        private const val REQUEST_CODE_PAYMENT = 1001
        private const val REQUEST_CODE_REFUND = 1002
        private const val REQUEST_CODE_READ_BALANCE = 1003
        private const val STATE_KEY_LAST_TRANSACTION_ID = "last_transaction_identifier"
        private const val STATE_KEY_STORES_ORDER_DATA = "stores_order_data"

        // Answers the HPRT LAN production result once; later calls find the flag set and do nothing.
        fun printHprtLanProductionComplete(
            completed: AtomicBoolean,
            act: MainAct,
            result: MethodChannel.Result,
            success: Boolean
        ) {
            if (completed.compareAndSet(false, true)) {
                act.runOnUiThread { result.success(success) }
            }
        }
    }

    /**
     * Scanning only needs the permissions; it does not change which scale is selected.
     */
    fun scanAndScale() {
        ensureAndPermissions {
            andScaleManager?.scanForBinding()
        }
    }

    /**
     * Connects the bound A&D scale.
     */
    fun connectAndScale() {
        // The type and source are set before connecting, so closeCurrentScale knows to disconnect
        // the A&D manager and the A&D source is already active when callbacks arrive.
        ensureAndPermissions {
            currentScaleType = "and"
            activeScaleSource = AndScaleBleManager.SOURCE_AND
            // Close the stream scale before the A&D scale is connected.
            closeStreamScale()
            andScaleManager?.connectBound()
        }
    }

    /**
     * A blank address does nothing. A missing name falls back to "A&D_BT".
     */
    fun bindAndScale(address: String?, name: String?) {
        ensureAndPermissions {
            if (!address.isNullOrBlank()) {
                currentScaleType = "and"
                activeScaleSource = AndScaleBleManager.SOURCE_AND
                andScaleManager?.bindAndConnect(address, name ?: "A&D_BT")
            }
        }
    }

    /**
     * The source is cleared only if A&D was the active one, so another selected scale stays
     * untouched.
     */
    fun disconnectAndScale() {
        andScaleManager?.disconnect()
        if (activeScaleSource == AndScaleBleManager.SOURCE_AND) {
            activeScaleSource = ""
        }
    }

    /**
     * Returns whether the command was issued. "weight" always returns true; the other commands
     * return the manager's own result, and a null manager or an unknown command returns false.
     */
    fun andScaleCommand(command: String): Boolean {
        return when (command) {
            "weight" -> {
                andScaleManager?.requestWeight()
                true
            }
            "tare" -> andScaleManager?.tare() == true
            "clearTare" -> andScaleManager?.clearTare() == true
            "zero" -> andScaleManager?.zero() == true
            else -> false
        }
    }

    /**
     * Posts to the UI thread before sending, so callers on any thread can use it. It does nothing
     * until the channel exists.
     */
    private fun sendScaleJson(json: JSONObject) {
        runOnUiThread {
            messageChannel?.send(json.toString()) {}
        }
    }

    override fun onDeviceFound(name: String, address: String) {
        sendScaleJson(
            JSONObject()
                .put("type", "andScaleDevice")
                .put("deviceName", name)
                .put("deviceAddress", address)
                .put("scaleSource", AndScaleBleManager.SOURCE_AND)
        )
    }

    /**
     * A "connected" state selects A&D and resets the last weight. Flutter gets the raw state and,
     * for "connected" and "disconnected", the same scaleConnect and scaleDisConnect messages the
     * other scales send; status "0" matches what sendScaleConnectStatus sends for a successful
     * open.
     */
    override fun onConnectionState(state: String, address: String) {
        if (state == "connected") {
            currentScaleType = "and"
            activeScaleSource = AndScaleBleManager.SOURCE_AND
            scaleWeight = null
        }
        sendScaleJson(
            JSONObject()
                .put("type", "andScaleState")
                .put("connectionState", state)
                .put("deviceAddress", address)
                .put("scaleSource", AndScaleBleManager.SOURCE_AND)
        )

        if (state == "connected") {
            sendScaleJson(
                JSONObject()
                    .put("type", "scaleConnect")
                    .put("scaleConnectStatus", "0")
                    .put("scaleSource", AndScaleBleManager.SOURCE_AND)
            )
        }
        if (state == "disconnected") {
            sendScaleJson(
                JSONObject()
                    .put("type", "scaleDisConnect")
                    .put("scaleSource", AndScaleBleManager.SOURCE_AND)
            )
        }
    }


    /**
     * Holds the activity and passes every registered action to onRecevierEvent. With no handler
     * given at registration, onReceive runs on the main thread.
     */
    class JumpFlutterRecevier(var act: MainAct) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            act.onRecevierEvent(intent)

        }

    }

    /**
     * Reuses the connection when this scale type is already connected, sending status 0 and
     * requesting a fresh async reading. Calls made while a connect is in progress are ignored.
     * Otherwise every other scale is closed before the first listed device is opened.
     */
    private fun connectScale(sendMsg: JSONObject) {
        if (currentScaleType == "aclas" && aclasScaleManager?.isScaleConnected() == true) {
            activeScaleSource = AclasScaleManager.SOURCE_MEITUAN
            sendScaleConnectStatus(sendMsg, 0)
            scaleWeight = null
            aclasScaleManager?.requestCurrentWeightAsync()
            return
        }

        if (aclasScaleManager?.isScaleConnecting() == true) {
            return
        }

        // The source is emptied first so callbacks from the scales being closed are ignored, and
        // then set to the new source before connecting.
        activeScaleSource = ""
        closeStreamScale()
        closeCurrentScale()
        activeScaleSource = AclasScaleManager.SOURCE_MEITUAN
        connectAclasScale(sendMsg)
    }

    /**
     * The message type is rewritten so sendScaleConnectStatus tags it with the stream source.
     * closeCurrentScale returns early while the stream scale is active or selected, so an open
     * stream scale stays open here.
     */
    private fun startStreamScale(sendMsg: JSONObject) {
        sendMsg.put("type", Apps.STREAM_SCALE_CONNECT)
        activeScaleSource = ""
        closeCurrentScale()
        activeScaleSource = TanitaScaleManager.SOURCE_STREAM

        // When the stream is already open, this reports success and asks for the current weight
        // instead of reopening.
        if (streamScaleActive) {
            sendScaleConnectStatus(sendMsg, 0)
            scaleWeight = null
            tanitaScaleManager?.requestCurrentWeight()
            return
        }

        // The first listed device is used. A missing or empty list reports status -1 and clears
        // the source.
        val deviceList = tanitaScaleManager?.deviceList
        if (deviceList.isNullOrEmpty()) {
            activeScaleSource = ""
            sendScaleConnectStatus(sendMsg, -1)
            return
        }
        val sn = deviceList[0]

        // The callback's ret is forwarded as the status. Only 0 marks the stream as active and
        // sets the type.
        tanitaScaleManager?.open(sn) { ret ->
            Log.d(TAG, "Stream Tanita connect result: $ret")
            if (ret == 0) {
                streamScaleActive = true
                currentScaleType = "tanita"
            }
            sendScaleConnectStatus(sendMsg, ret)
        }
    }

    /**
     * Opens the first listed device. A failed open clears the source so stray callbacks are
     * dropped; a missing list reports -1.
     */
    private fun connectAclasScale(sendMsg: JSONObject) {
        val deviceList = aclasScaleManager?.getDeviceList()
        if (deviceList.isNullOrEmpty()) {
            activeScaleSource = ""
            sendScaleConnectStatus(sendMsg, -1)
            return
        }
        val sn = deviceList[0]

        aclasScaleManager?.open(sn) { ret ->
            Log.d(TAG, "Aclas connect result: $ret")
            if (ret == 0) {
                currentScaleType = "aclas"
                activeScaleSource = AclasScaleManager.SOURCE_MEITUAN
            } else {
                activeScaleSource = ""
            }
            sendScaleConnectStatus(sendMsg, ret)
        }
    }

    /**
     * Adds the status as a string, plus a source tag taken from the message type; other types get
     * no tag. Example: ret 0 on a SCALE_CONNECT message sends scaleConnectStatus "0" with
     * scaleSource SOURCE_MEITUAN.
     */
    private fun sendScaleConnectStatus(sendMsg: JSONObject, ret: Int) {

        sendMsg.put("scaleConnectStatus", ret.toString())
        val scaleSource = when (sendMsg.optString("type")) {
            Apps.STREAM_SCALE_CONNECT -> TanitaScaleManager.SOURCE_STREAM
            Apps.SCALE_CONNECT -> AclasScaleManager.SOURCE_MEITUAN
            else -> ""
        }
        if (scaleSource.isNotEmpty()) {
            sendMsg.put("scaleSource", scaleSource)
        }
        messageChannel?.send(sendMsg.toString(), object : BasicMessageChannel.Reply<String> {
            override fun reply(reply: String?) {
            }
        })
    }

    /**
     * This method never closes the stream scale while it is active or selected; only
     * closeStreamScale does that. Otherwise it closes the device that matches currentScaleType and
     * clears the type.
     */
    private fun closeCurrentScale() {
        if (streamScaleActive || activeScaleSource == TanitaScaleManager.SOURCE_STREAM) {
            Log.d(TAG, "skip close stream scale")
            return
        }

        scaleWeight = null

        when (currentScaleType) {
            "tanita" -> tanitaScaleManager?.close()
            "aclas" -> aclasScaleManager?.close()
            "and" -> andScaleManager?.disconnect()
            else -> Log.d(TAG, "skip close scale: currentScaleType is empty")
        }

        currentScaleType = ""
    }

    /**
     * The stream manager is closed unconditionally. The shared type and source are cleared only
     * where they still point at the stream scale.
     */
    private fun closeStreamScale() {
        tanitaScaleManager?.close()
        if (currentScaleType == "tanita") {
            currentScaleType = ""
        }
        streamScaleActive = false
        if (activeScaleSource == TanitaScaleManager.SOURCE_STREAM) {
            activeScaleSource = ""
        }
        scaleWeight = null
    }

    /**
     * A&D readings skip the duplicate and source filters of onWeightReceived and are always
     * forwarded, in grams.
     */
    override fun onWeight(weight: AndScaleBleManager.ScaleWeight) {
        sendScaleJson(
            JSONObject()
                .put("type", "scaleWeight")
                .put("weight", weight.grams.toString())
                .put("unit", "g")
                .put("stable", weight.stable)
                .put("overload", weight.overload)
                .put("timestamp", weight.timestamp)
                .put("scaleSource", AndScaleBleManager.SOURCE_AND)
        )
    }

    /**
     * Preloads the accepted methods. Only a failure is acted on, with a toast; the loaded set is
     * not used here.
     */
    private fun loadAccecptedPaymentMethod() {
        STORESPayments.loadAcceptedPaymentMethods(object : AcceptedPaymentMethodsLoadCallback {
            override fun onAcceptedPaymentMethodsLoadFailed(error: AcceptedPaymentMethodsLoadError) {
                when (error) {
                    AcceptedPaymentMethodsLoadError.UNSUPPORTED_APPLICATION_TOKEN -> {
                        showToast("STORES 決済 SDKを利用できません")
                    }
                    else -> {
                        showToast("利用可能な決済方法の取得に失敗しました")
                    }
                }
            }

            override fun onAcceptedPaymentMethodsLoaded(acceptedPaymentMethods: Set<AcceptedPaymentMethod>) {
            }
        })
    }

    /**
     * Generated plugins are registered first, then the custom channels, then the message channel
     * that most native results use.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        val messenger = flutterEngine.dartExecutor.binaryMessenger

        registerCustomPlugin(messenger)
        messageChannel = BasicMessageChannel(messenger, "com.jzhu.send/plugin", StringCodec.INSTANCE)
    }

    private fun registerCustomPlugin(messenger: BinaryMessenger) {
        FlutterPluginJumpToAct(this).registerWith(messenger)
        // Calls on "njf/stores_qr" are handled by StoresQrPayment, which is given this activity.
        MethodChannel(messenger, "njf/stores_qr").setMethodCallHandler(StoresQrPayment(this))
    }

    /**
     * Sends each STORES request code to its handler. Any other code goes to FlutterActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_OPEN_SESSION   -> onOpenSessionResult(resultCode == RESULT_OK, data)
            REQUEST_CODE_PAYMENT        -> onPaymentFinished(resultCode, data)
            REQUEST_CODE_REFUND         -> onRefundFinished(resultCode, data)
            REQUEST_CODE_READ_BALANCE   -> onReadEmoneyBalance(resultCode == RESULT_OK, data)
            else                        -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * On success this either answers the waiting payment-methods request or preloads the methods.
     * On failure the waiting request is answered first, with an empty list and "INVALID_SESSION",
     * and then the toast is shown.
     */
    private fun onOpenSessionResult(isSucceeded: Boolean, data: Intent?) {
        if (isSucceeded) {
            showToast("STORES 決済 SDK にログインしました")
            if (pendingBridgePaymentMethods) {
                pendingBridgePaymentMethods = false
                loadBridgePaymentMethods()
            } else {
                loadAccecptedPaymentMethod()
            }
        } else {
            val paymentMethods = JSONArray()
            if (pendingBridgePaymentMethods) {
                pendingBridgePaymentMethods = false
                sendBridgePaymentMethods(paymentMethods, "INVALID_SESSION")
            }

            val error = data?.let { STORESPayments.getSTORESPaymentsError(it) }
            when (error) {
                STORESPaymentsError.UNSUPPORTED_DEVICE -> showToast("STORES 決済 SDKを利用できません")
                else                                   -> showToast("STORES 決済 SDK へのログインに失敗しました")
            }
        }
    }

    /**
     * The bridge attempt is captured first and the close time is stamped; STORES_PAY uses that
     * stamp to delay the next transaction.
     */
    private fun onPaymentFinished(resultCode: Int, data: Intent?) {
        val bridgeAttempt = StoresBridgeIntegration.capture(resultCode, data, storesOrderData)
        lastStoresPaymentClosedAt = SystemClock.elapsedRealtime()
        // Success sends stores_pay_success with the order context and the transaction details. The
        // reply handler is a StoresBridgeIntegration bound to this activity.
        if (resultCode == RESULT_OK) {
            val transactionHolder = data?.let { STORESPayments.getTransactionFromResult(it) }
            val result = JSONObject()
            val paymentData = JSONObject()

            result.put("type", "stores_pay_success")
            result.put("identifier", transactionHolder?.transaction?.identifier)
            result.put("order_id",storesOrderValue("order_id"))
            result.put("order_type", storesOrderValue("order_type"))
            result.put("checkout_type", storesOrderValue("checkout_type"))
            result.put("is_payment_bridge", storesOrderValue("is_payment_bridge"))
            result.put("send_user_id", storesOrderValue("send_user_id"))
            result.put("identifier", transactionHolder?.transaction?.identifier)
            result.put("memo", transactionHolder?.transaction?.memo.toString())
            result.put("paymentMethod", transactionHolder?.transaction?.paymentMethod.toString())

            paymentData.put("identifier", transactionHolder?.transaction?.identifier)
            paymentData.put("paymentMethod", transactionHolder?.transaction?.paymentMethod)
            // Adds fields specific to the payment method, taken from the matching sub-transaction
            // in the holder.
            appendPaymentTransactionData(
                paymentData,
                transactionHolder,
                transactionHolder?.transaction?.paymentMethod
            )
            result.put("paymentData", paymentData)
            StoresBridgeIntegration.append(result, bridgeAttempt)
            messageChannel!!.send(result.toString(), StoresBridgeIntegration(this))
        } else {
            // Without a bridge attempt, some SDK errors only show a message
            if (bridgeAttempt == null) {
                when (data?.let { STORESPayments.getSTORESPaymentsError(it) }) {
                    STORESPaymentsError.UNSUPPORTED_DEVICE -> {
                        showToast("STORES 支付 SDK 无法使用")
                        return
                    }
                    STORESPaymentsError.PAYMENT_METHOD_DISABLED -> {
                        showToast("当前支付方式不受支持")
                        return
                    }
                    else -> {
                    }
                }
            }
            // Every other failure, and any failure that has a bridge attempt, reaches Flutter as
            // stores_pay_cancel with an empty identifier.
            showToast("支付失败")
            val result = JSONObject()
            result.put("type", "stores_pay_cancel")
            result.put("identifier", "")
            result.put("order_id",storesOrderValue("order_id"))
            result.put("order_type", storesOrderValue("order_type"))
            result.put("checkout_type", storesOrderValue("checkout_type"))
            result.put("is_payment_bridge", storesOrderValue("is_payment_bridge"))
            result.put("send_user_id", storesOrderValue("send_user_id"))
            StoresBridgeIntegration.append(result, bridgeAttempt)
            messageChannel!!.send(result.toString(), StoresBridgeIntegration(this))
        }
    }

    /**
     * Reads only the sub-transaction that matches the method. A null holder, method or
     * sub-transaction, or any other method, leaves paymentData unchanged. Nullable values put
     * through string templates become the text "null" when absent.
     */
    private fun appendPaymentTransactionData(paymentData: JSONObject, transactionHolder: TransactionHolder?, paymentMethod: PaymentMethod?) {
        when (paymentMethod) {
            PaymentMethod.CREDIT_CARD -> {
                val creditCardTransaction = transactionHolder?.creditCardTransaction
                if (creditCardTransaction != null) {
                    paymentData.put("amount", creditCardTransaction.amount)
                    paymentData.put("humanReadableIdentifier", creditCardTransaction.humanReadableIdentifier)
                    paymentData.put("chargeDate", "${creditCardTransaction.chargeDate}")
                    paymentData.put("refundDate", "${creditCardTransaction.refundDate}")
                    paymentData.put("hasBeenRefunded", creditCardTransaction.hasBeenRefunded)
                    paymentData.put("terminalSerial", "${creditCardTransaction.terminalSerial}")
                    paymentData.put("terminalModel", "${creditCardTransaction.terminalModel}")
                    paymentData.put("fee", "${creditCardTransaction.fee}")
                    paymentData.put("latitude", creditCardTransaction.latitude)
                    paymentData.put("longitude", creditCardTransaction.longitude)
                    paymentData.put("approvalCode", "${creditCardTransaction.approvalCode}")
                    paymentData.put("cardBrand", "${creditCardTransaction.cardBrand}")
                    paymentData.put("cardSuffix", creditCardTransaction.cardSuffix)
                    paymentData.put("emvApplicationIdentifier", "${creditCardTransaction.emvApplicationIdentifier}")
                    paymentData.put("emvApplicationLabel", "${creditCardTransaction.emvApplicationLabel}")
                    paymentData.put("pinVerified", "${creditCardTransaction.pinVerified}")
                    paymentData.put("signatureReceived", "${creditCardTransaction.signatureReceived}")
                    paymentData.put("transactionMode", "${creditCardTransaction.transactionMode}")
                    paymentData.put("financingType", "${creditCardTransaction.financingType}")
                }
            }
            PaymentMethod.QR_CODE -> {
                val qrCodeTransaction = transactionHolder?.qrCodeTransaction
                if (qrCodeTransaction != null) {
                    paymentData.put("amount", qrCodeTransaction.amount)
                    paymentData.put("humanReadableIdentifier", qrCodeTransaction.humanReadableIdentifier)
                    paymentData.put("chargeDate", "${qrCodeTransaction.chargeDate}")
                    paymentData.put("refundDate", "${qrCodeTransaction.refundDate}")
                    paymentData.put("hasBeenRefunded", qrCodeTransaction.hasBeenRefunded)
                    paymentData.put("terminalSerial", "${qrCodeTransaction.terminalSerial}")
                    paymentData.put("terminalModel", "${qrCodeTransaction.terminalModel}")
                    paymentData.put("fee", "${qrCodeTransaction.fee}")
                    paymentData.put("latitude", qrCodeTransaction.latitude)
                    paymentData.put("longitude", qrCodeTransaction.longitude)
                    paymentData.put("brand", "${qrCodeTransaction.brand}")
                }
            }
            PaymentMethod.EMONEY -> {
                val emoneyTransaction = transactionHolder?.emoneyTransaction
                if (emoneyTransaction != null) {
                    paymentData.put("amount", emoneyTransaction.amount)
                    paymentData.put("humanReadableIdentifier", emoneyTransaction.humanReadableIdentifier)
                    paymentData.put("chargeDate", "${emoneyTransaction.chargeDate}")
                    paymentData.put("refundDate", "${emoneyTransaction.refundDate}")
                    paymentData.put("hasBeenRefunded", emoneyTransaction.hasBeenRefunded)
                    paymentData.put("terminalSerial", "${emoneyTransaction.terminalSerial}")
                    paymentData.put("terminalModel", "${emoneyTransaction.terminalModel}")
                    paymentData.put("fee", "${emoneyTransaction.fee}")
                    paymentData.put("latitude", emoneyTransaction.latitude)
                    paymentData.put("longitude", emoneyTransaction.longitude)
                    paymentData.put("status", "${emoneyTransaction.status}")
                    paymentData.put("brand", "${emoneyTransaction.brand}")
                    paymentData.put("terminalId", emoneyTransaction.terminalId)
                    paymentData.put("initialCardBalance", "${emoneyTransaction.initialCardBalance}")
                    paymentData.put("finalCardBalance", "${emoneyTransaction.finalCardBalance}")
                    paymentData.put("cardNumber", "${emoneyTransaction.cardNumber}")
                    paymentData.put("humanReadableCardNumber", "${emoneyTransaction.humanReadableCardNumber}")
                    paymentData.put("customerReceiptCardNumber", "${emoneyTransaction.customerReceiptCardNumber}")
                    paymentData.put("maskedCardNumber", "${emoneyTransaction.maskedCardNumber}")
                    paymentData.put("unconfirmedDate", "${emoneyTransaction.unconfirmedDate}")
                    paymentData.put("isUnconfirmed", emoneyTransaction.isUnconfirmed)
                    paymentData.put("approvalCode", "${emoneyTransaction.approvalCode}")
                    paymentData.put("refundedApprovalCode", "${emoneyTransaction.refundedApprovalCode}")
                    paymentData.put("sprwid", "${emoneyTransaction.sprwid}")
                    paymentData.put("thincaDealNumber", "${emoneyTransaction.thincaDealNumber}")
                    paymentData.put("refundedThincaDealNumber", "${emoneyTransaction.refundedThincaDealNumber}")
                }
            }
            else -> {
            }
        }
    }

    /**
     * Builds a diagnostic object for a refund result. Each SDK read is wrapped in a try, so a
     * throwing call records a fallback value instead of stopping the refund handling.
     */
    private fun refundDiag(resultCode: Int, data: Intent?): JSONObject {

        val d = JSONObject()

        d.put("result_code", resultCode)

        try {
            d.put("sdk_error", data?.let { STORESPayments.getSTORESPaymentsError(it) }?.name ?: "NONE")
        } catch (e: Throwable) {
            d.put("sdk_error", "READ_FAILED")
        }

        try {
            val holder = data?.let { STORESPayments.getTransactionFromResult(it) }
            // The transaction counts as refunded if any of the three sub-transactions says so.
            // tx_status stays empty when no holder could be read.
            val refunded = holder?.creditCardTransaction?.hasBeenRefunded == true ||
                    holder?.qrCodeTransaction?.hasBeenRefunded == true ||
                    holder?.emoneyTransaction?.hasBeenRefunded == true

            d.put("has_transaction", holder?.transaction != null)
            d.put("tx_status", if (refunded) "REFUNDED" else if (holder != null) "NOT_REFUNDED" else "")
        } catch (e: Throwable) {
            d.put("has_transaction", false)
            d.put("tx_status", "")
        }

        try {
            // Sorted, comma-separated list of the result's extra keys
            d.put("extras", data?.extras?.keySet()?.sorted()?.joinToString(",") ?: "")
        } catch (e: Throwable) {
        }

        return d
    }

    /**
     * Success or a refunded transaction sends stores_refund. An SDK_NOT_SUPPORTED error only shows
     * a toast, and anything else sends stores_refund_cancel. storesOrderData is cleared only when
     * Flutter replies.
     */
    private fun onRefundFinished(resultCode: Int, data: Intent?) {
        val refundDiag = refundDiag(resultCode, data)

        Log.i("NJF_STORES", "refund finished $refundDiag")

        val txStatus = refundDiag.optString("tx_status").uppercase()
        val isRefunded = txStatus == "REFUNDED"

        // A refund counts as done on RESULT_OK or when the transaction reports itself refunded
        if (resultCode == Activity.RESULT_OK || isRefunded) {
            val data_obj = JSONObject()
            data_obj.put("type", "stores_refund")

            data_obj.put("refund_diag", refundDiag)

            data_obj.put("order_id", storesOrderValue("order_id"))
            data_obj.put("order_type", storesOrderValue("order_type"))
            data_obj.put("checkout_type", storesOrderValue("checkout_type"))
            data_obj.put("is_payment_bridge", storesOrderValue("is_payment_bridge"))
            data_obj.put("send_user_id", storesOrderValue("send_user_id"))

            // The order data is reset in the reply callback, so it is still in place while the
            // message is built and sent.
            messageChannel!!.send(data_obj.toString(), object : BasicMessageChannel.Reply<String> {
                override fun reply(reply: String?) {
                    storesOrderData = JSONObject()
                }
            })
            return
        }

        val errorCode = if (data != null) {
            STORESPayments.getSTORESPaymentsError(data)
        } else {
            null
        }

        if (
            errorCode != null &&
            when (errorCode) {
                STORESPaymentsError.SDK_NOT_SUPPORTED -> true
                else -> false
            }
        ) {
            showToast("STORES 決済 SDKを利用できません")
            return
        }

        showToast("返金に失敗しました")

        val cancel_data = JSONObject()
        cancel_data.put("type", "stores_refund_cancel")

        cancel_data.put("refund_diag", refundDiag)

        cancel_data.put("order_id", storesOrderValue("order_id"))
        cancel_data.put("order_type", storesOrderValue("order_type"))
        cancel_data.put("checkout_type", storesOrderValue("checkout_type"))
        cancel_data.put("is_payment_bridge", storesOrderValue("is_payment_bridge"))
        cancel_data.put("send_user_id", storesOrderValue("send_user_id"))

        messageChannel!!.send(cancel_data.toString(), object : BasicMessageChannel.Reply<String> {
            override fun reply(reply: String?) {
                storesOrderData = JSONObject()
            }
        })
    }

    /**
     * Reports the result only by toast; nothing is sent to Flutter.
     */
    private fun onReadEmoneyBalance(isSucceeded: Boolean, data: Intent?) {
        if (isSucceeded) {
            showToast("残高照会に成功しました")
            return
        }

        val errorCode = if (data != null) {
            STORESPayments.getSTORESPaymentsError(data)
        } else {
            null
        }

        if (
            errorCode != null &&
            when (errorCode) {
                STORESPaymentsError.SDK_NOT_SUPPORTED -> true
                else -> false
            }
        ) {
            showToast("STORES 決済 SDKを利用できません")
            return
        }

        showToast("残高照会に失敗しました")
    }

    /**
     * Registers for every event action. From Android 13 (TIRAMISU) the receiver is registered as
     * not exported, so broadcasts from other apps do not reach it.
     */
    private fun registerJumpFlutterReciver(){
        mRecevier = JumpFlutterRecevier(act = this)

        val intentFilter = IntentFilter()
        intentFilter.addAction(Apps.PRINT_CONNECT)
        intentFilter.addAction(Apps.PRINT_DIS_CONNECT)
        intentFilter.addAction(Apps.PRINT_SETTLEMENT_ORDER)
        intentFilter.addAction(Apps.PRINT_PRE_SETTLEMENT_ORDER)
        intentFilter.addAction(Apps.PRINT_INVOICE_ORDER)
        intentFilter.addAction(Apps.PRINT_SHIFT_HANDOVER)
        intentFilter.addAction(Apps.PRINT_KITCHEN_MAKE)
        intentFilter.addAction(Apps.PRINT_TEST_PAPER)
        intentFilter.addAction(Apps.MEITUAN_INIT)
        intentFilter.addAction(Apps.PRINT_IMAGE)
        intentFilter.addAction(Apps.MEITUAN_MONEY_PACKAGE)
        intentFilter.addAction(Apps.STORES_PAY)
        intentFilter.addAction(Apps.STORES_PAYMENT_METHODS)
        intentFilter.addAction(Apps.STORES_PAY_CLOSE)
        intentFilter.addAction(Apps.STORES_REFUND)
        intentFilter.addAction(Apps.SCALE_CONNECT)
        intentFilter.addAction(Apps.SCALE_READ_WEIGHT)
        intentFilter.addAction(Apps.STREAM_SCALE_CONNECT)
        intentFilter.addAction(Apps.STREAM_SCALE_CLEAR_WEIGHT)
        intentFilter.addAction(Apps.SCALE_DIS_CONNECT)
        intentFilter.addAction(Apps.STREAM_SCALE_DIS_CONNECT)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mRecevier, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mRecevier, intentFilter)
        }
    }

    /**
     * Handles one event. Print actions copy the Bundle extras into a JSONObject and choose a path
     * by printType: "2" formats ESC/POS bytes for the built-in printer, and the other values go to
     * the LAN service. Scale actions return early; all remaining actions, print jobs included, are
     * also echoed to Flutter as {"type": action}.
     */
    private fun onRecevierEvent(intent: Intent) {
        val sendMsg = JSONObject().apply {
            put("type", intent.action)
        }
        //网络打印机打印参数
        if (intent.action == Apps.PRINT_CONNECT) {
            //开始连接
            val bundle = intent.extras
            // Both printIp and printInfo are required before a connect is started.
            if (bundle != null) {
                val ip = bundle.getString("printIp")
                val printInfo = bundle.getString("printInfo")
                if (ip != null && printInfo != null)
                    onConnectStartAction(ip,printInfo)
            }
        }else if (intent.action == Apps.PRINT_DIS_CONNECT){
            //开始断连
            val bundle = intent.extras
            if (bundle != null) {
                val ip = bundle.getString("printIp")
                if (ip != null) {
                    // Every registered printer whose port matches the IP is removed, not only the
                    // first one.
                    val len = myBinder!!.GetPrinterInfoList().size
                    for (i in 0 until len) {
                        Log.e("TAG", "PRINT_IMAGE>>>>>>>disConnect>>>>>>>>>>>>" + ((myBinder!!.GetPrinterInfoList()[i]) as PrinterInfo).portInfo)
                        if (((myBinder!!.GetPrinterInfoList()[i]) as PrinterInfo).portInfo == ip) {
                            val printerName = (myBinder!!.GetPrinterInfoList()[i] as PrinterInfo).printerName
                            onDisConnectPrintActionCallback(printerName)
                        }
                    }
                }
            }
        } else if (intent.action == Apps.PRINT_IMAGE) {
            //开始打印
            val receiveData = JSONObject()
            val bundle = intent.extras
            if (bundle != null) {
                receiveData.put("imageUrl", bundle.getString("imageUrl"))
                receiveData.put("printInfo", bundle.getString("printInfo"))
                val ip = bundle.getString("printIp")
                // A missing or blank IP skips the print and sends no result.
                if (ip != null && ip.isNotBlank()) {
                    Log.e("TAG", "Android Connect 接收的IP:" + ip + ">>>>" + bundle.getString("imageUrl"))
                    printImageEnsuringLanConnection(receiveData, ip)
                }
            }
        } else if (intent.action == Apps.PRINT_PRE_SETTLEMENT_ORDER) {
            //打印预结单
            Log.e("TAG","打印预结单")
            val receiveData = JSONObject()
            val bundle = intent.extras
            if (bundle != null) {
                receiveData.put("logoResId", R.mipmap.logo)
                receiveData.put("storeTitle", bundle.getString("storeTitle"))
                receiveData.put("storeDesc", bundle.getString("storeDesc"))
                receiveData.put("storeDescDown", bundle.getString("storeDescDown"))
                receiveData.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                receiveData.put("tableCode", bundle.getString("tableCode"))
                receiveData.put("count", bundle.getString("count"))
                receiveData.put("totalNum", bundle.getString("totalNum"))
                receiveData.put("totalPrice", bundle.getString("totalPrice"))
                receiveData.put("taxRate", bundle.getString("taxRate"))
                receiveData.put("taxRatePrice", bundle.getString("taxRatePrice"))
                receiveData.put("taxAmount", bundle.getString("taxAmount"))
                receiveData.put("servicePrice", bundle.getString("servicePrice"))
                receiveData.put("advanceTitle", bundle.getString("advanceTitle"))
                receiveData.put("advancePrice", bundle.getString("advancePrice"))
                receiveData.put("amountPrice", bundle.getString("amountPrice"))
                receiveData.put("pointDkPrice", bundle.getString("pointDkPrice"))
                receiveData.put("zeroPrice", bundle.getString("zeroPrice"))
                receiveData.put("discountPrice", bundle.getString("discountPrice"))
                receiveData.put("payPrice", bundle.getString("payPrice"))
                receiveData.put("qrCodeUrl", bundle.getString("qrCodeUrl"))
                receiveData.put("averagePrice", bundle.getString("averagePrice"))
                // productList must be a JSON array string; the JSONArray constructor throws on
                // anything else, and that ends the whole event.
                receiveData.put("menuList", JSONArray(bundle.getString("productList")))
                receiveData.put("loginCode", bundle.getString("loginCode"))
                receiveData.put("loginName", bundle.getString("loginName"))
                receiveData.put("address", bundle.getString("address"))
                receiveData.put("mobile", bundle.getString("mobile"))
                receiveData.put("printType", bundle.getString("printType"))

                val printType = bundle.getString("printType")
                // printType "2" prints on the built-in printer, but only after the Meituan SDK has
                // been initialized. "5" needs an IP and prints to a named LAN printer. Any other
                // value uses WriteSendData on the service.
                if (printType == "2") {
                    if (isInitMeiTuan) {
                        val bodyList = ArrayList<ByteArray>()
                        with(PrintHelper) { bodyList.formatPrintPreSettlementOrder(receiveData) }
                        val cutPaper = EscPosUtils.cutPaper()
                        bodyList.add(cutPaper)
                        val printData = EscPosUtils.concatBytes(*bodyList.toTypedArray())!!

                        // A negative value covers the precondition checks in onStartPrintAction as
                        // well as a negative return from the SDK print call.
                        val value = onStartPrintAction(printData)
                        if (value < 0) {
                            showToast("打印失败")
                        }
                    }
                } else if (printType == "5") {
                    // The IP is trimmed, and a missing value becomes empty, so whitespace alone
                    // counts as not configured.
                    val printIp = bundle.getString("printIp")?.trim().orEmpty()
                    if (printIp.isEmpty()) {
                        showToast("汉印LAN打印机IP未配置")
                    } else {
                        // ensureLanPrinter calls back only once the printer is ready, and passes
                        // its service name.
                        ensureLanPrinter(printIp) {
                            onPrintPreSettlementOrderAction(receiveData, it)
                        }
                    }
                } else {
                    onPrintPreSettlementOrderAction(receiveData)
                }
            }
        } else if (intent.action == Apps.PRINT_SETTLEMENT_ORDER) {
            //打印结账单
            Log.e("TAG","打印结账单")
            val receiveData = JSONObject()
            val bundle = intent.extras
            if (bundle != null) {
                receiveData.put("logoResId", R.mipmap.logo)
                receiveData.put("storeTitle", bundle.getString("storeTitle"))
                receiveData.put("storeDesc", bundle.getString("storeDesc"))
                receiveData.put("storeDescDown", bundle.getString("storeDescDown"))
                receiveData.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                receiveData.put("tableCode", bundle.getString("tableCode"))
                receiveData.put("count", bundle.getString("count"))
                receiveData.put("totalNum", bundle.getString("totalNum"))
                receiveData.put("totalPrice", bundle.getString("totalPrice"))
                receiveData.put("taxRate", bundle.getString("taxRate"))
                receiveData.put("taxRatePrice", bundle.getString("taxRatePrice"))
                receiveData.put("taxAmount", bundle.getString("taxAmount"))
                receiveData.put("servicePrice", bundle.getString("servicePrice"))
                receiveData.put("advanceTitle", bundle.getString("advanceTitle"))
                receiveData.put("advancePrice", bundle.getString("advancePrice"))
                receiveData.put("amountPrice", bundle.getString("amountPrice"))
                receiveData.put("pointDkPrice", bundle.getString("pointDkPrice"))
                receiveData.put("zeroPrice", bundle.getString("zeroPrice"))
                receiveData.put("discountPrice", bundle.getString("discountPrice"))
                receiveData.put("payPrice", bundle.getString("payPrice"))
                receiveData.put("qrCodeUrl", bundle.getString("qrCodeUrl"))
                receiveData.put("payList", JSONArray(bundle.getString("payList")))
                receiveData.put("menuList", JSONArray(bundle.getString("productList")))
                receiveData.put("loginCode", bundle.getString("loginCode"))
                receiveData.put("loginName", bundle.getString("loginName"))
                receiveData.put("address", bundle.getString("address"))
                receiveData.put("mobile", bundle.getString("mobile"))
                receiveData.put("lookPrice", bundle.getString("lookPrice"))
                receiveData.put("printType", bundle.getString("printType"))
                val printType = bundle.getString("printType")
                // printType "2" formats the settlement for the built-in printer; every other value
                // prints through the LAN service.
                if (printType == "2") {
                    val bodyList = ArrayList<ByteArray>()
                    with(PrintHelper) { bodyList.formatPrintSettlementOrder(receiveData) }
                    val cutPaper = EscPosUtils.cutPaper()
                    bodyList.add(cutPaper)
                    val printData = EscPosUtils.concatBytes(*bodyList.toTypedArray())!!

                    val value = onStartPrintAction(printData)
                    if (value < 0) {
                        showToast("打印失败")
                    }
                } else {
                    onPrintSettlementOrderAction(receiveData)
                }
            }
        } else if (intent.action == Apps.PRINT_INVOICE_ORDER) {
            //打印发票
            Log.e("TAG","打印发票")
            val receiveData = JSONObject()
            val bundle = intent.extras
            if (bundle != null) {
                receiveData.put("logoResId", R.mipmap.logo)
                receiveData.put("storeTitle", bundle.getString("storeTitle"))
                receiveData.put("storeDesc", bundle.getString("storeDesc"))
                receiveData.put("storeDescDown", bundle.getString("storeDescDown"))
                receiveData.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                receiveData.put("tableCode", bundle.getString("tableCode"))
                receiveData.put("count", bundle.getString("count"))
                receiveData.put("totalNum", bundle.getString("totalNum"))
                receiveData.put("totalPrice", bundle.getString("totalPrice"))
                receiveData.put("taxRate", bundle.getString("taxRate"))
                receiveData.put("taxRatePrice", bundle.getString("taxRatePrice"))
                receiveData.put("servicePrice", bundle.getString("servicePrice"))
                receiveData.put("pointDkPrice", bundle.getString("pointDkPrice"))
                receiveData.put("zeroPrice", bundle.getString("zeroPrice"))
                receiveData.put("discountPrice", bundle.getString("discountPrice"))
                receiveData.put("payPrice", bundle.getString("payPrice"))
                receiveData.put("qrCodeUrl", bundle.getString("qrCodeUrl"))
                receiveData.put("menuList", JSONArray(bundle.getString("productList")))
                receiveData.put("loginCode", bundle.getString("loginCode"))
                receiveData.put("loginName", bundle.getString("loginName"))
                receiveData.put("address", bundle.getString("address"))
                receiveData.put("mobile", bundle.getString("mobile"))
                receiveData.put("content1", bundle.getString("content1"))
                receiveData.put("content2", bundle.getString("content2"))
                receiveData.put("businessName", bundle.getString("businessName"))
                receiveData.put("remarks", bundle.getString("remarks"))
                receiveData.put("printType", bundle.getString("printType"))
                val printType = bundle.getString("printType")
                if (printType == "2") {
                    val bodyList = ArrayList<ByteArray>()
                    with(PrintHelper) { bodyList.formatPrintInvoice(receiveData) }
                    val cutPaper = EscPosUtils.cutPaper()
                    bodyList.add(cutPaper)
                    val printData = EscPosUtils.concatBytes(*bodyList.toTypedArray())!!

                    val value = onStartPrintAction(printData)
                    if (value < 0) {
                        showToast("打印失败")
                    }
                } else {
                    onPrintInvoiceAction(receiveData)
                }
            }
        } else if (intent.action == Apps.PRINT_SHIFT_HANDOVER) {
            //打印交班单
            Log.e("TAG","打印交班单")
            val receiveData = JSONObject()
            val bundle = intent.extras
            if (bundle != null) {
                receiveData.put("logoResId", R.mipmap.logo)
                // The title is fixed here rather than taken from the extras.
                receiveData.put("storeTitle","売上精算")
                receiveData.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                receiveData.put("operatorName", bundle.getString("printUsername"))
                receiveData.put("totalNum",bundle.getString("totalNum"))
                receiveData.put("goodsTotalPriceExcludingTax",bundle.getString("goodsTotalPriceExcludingTax"))
                receiveData.put("goodsTotalPriceTax",bundle.getString("goodsTotalPriceTax"))
                receiveData.put("discountPrice",bundle.getString("discountPrice"))
                receiveData.put("discountList", JSONArray(bundle.getString("discountList")))
                receiveData.put("discountTotalPrice",bundle.getString("discountTotalPrice"))
                // taxRate is a JSON array string here, unlike the plain string used in the order
                // slips.
                receiveData.put("taxRate", JSONArray(bundle.getString("taxRate")))
                receiveData.put("taxRatePrice",bundle.getString("taxRatePrice"))
                receiveData.put("servicePrice",bundle.getString("servicePrice"))
                receiveData.put("discountTotalPriceTax",bundle.getString("discountTotalPriceTax"))
                receiveData.put("afterDiscountTotalPriceTax",bundle.getString("afterDiscountTotalPriceTax"))
                receiveData.put("todayOrderNum",bundle.getString("todayOrderNum"))
                receiveData.put("todayOrderPersonNum",bundle.getString("todayOrderPersonNum"))
                receiveData.put("todayPersonUnitPrice",bundle.getString("todayPersonUnitPrice"))

                receiveData.put("payList", JSONArray(bundle.getString("payList")))
                receiveData.put("monthTotalPriceTax",bundle.getString("monthTotalPriceTax"))
                receiveData.put("monthOrderNum",bundle.getString("monthOrderNum"))
                receiveData.put("monthPersonNum",bundle.getString("monthPersonNum"))
                receiveData.put("monthPersonUnitPrice",bundle.getString("monthPersonUnitPrice"))
                receiveData.put("printType", bundle.getString("printType"))

                val printType = bundle.getString("printType")
                if (printType == "2") {
                    val bodyList = ArrayList<ByteArray>()
                    with(PrintHelper) { bodyList.formatPrintHandover(receiveData) }
                    val cutPaper = EscPosUtils.cutPaper()
                    bodyList.add(cutPaper)
                    val printData = EscPosUtils.concatBytes(*bodyList.toTypedArray())!!

                    val value = onStartPrintAction(printData)
                    if (value < 0) {
                        showToast("打印失败")
                    }
                } else {
                    onPrintHandoverAction(receiveData)
                }
            }
        }  else if (intent.action == Apps.PRINT_KITCHEN_MAKE) {
            // 打印后厨制作单
            Log.e("TAG", "打印后厨制作单")
            val receiveData = JSONObject()
            val bundle = intent.extras
            if (bundle != null) {
                val cutOrderType = bundle.getString("cutOrderType")
                val printType = bundle.getString("printType")
                val productArr = JSONArray(bundle.getString("productList"))
                receiveData.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                receiveData.put("tableCode", bundle.getString("tableCode"))
                receiveData.put("loginName", bundle.getString("loginName"))
                receiveData.put("refundType", bundle.getString("refundType"))
                receiveData.put("tablePerson", bundle.getString("tablePerson"))

                // cutOrderType "1" prints all dishes on one slip. Any other value, null included,
                // prints one slip per dish.
                if (cutOrderType == "1") {
                    //所有菜品打印在同一张单上
                    receiveData.put("menuList", productArr)

                    if (printType == "2") {
                        val bodyList = ArrayList<ByteArray>()
                        with(PrintHelper) { bodyList.formatPrintKitchen(receiveData) }
                        val cutPaper = EscPosUtils.cutPaper()
                        bodyList.add(cutPaper)
                        val printData = EscPosUtils.concatBytes(*bodyList.toTypedArray())!!

                        val value = onStartPrintAction(printData)
                        if (value < 0) {
                            showToast("打印失败")
                        }
                    } else {
                        onPrintKitchenOrderAction(receiveData)
                    }
                } else {
                    //每个菜品单独打印一张单
                    for (i in 0 until productArr.length()) {
                        val item = productArr.optJSONObject(i)
                        val tempArr = JSONArray()
                        tempArr.put(item)
                        // The same receiveData is reused and its menuList is replaced on each
                        // pass; the LAN job formats later, so it gets its own copy below.
                        receiveData.put("menuList", tempArr)
                        // On the built-in path the bytes are formatted right away, so reusing
                        // receiveData between passes does not matter here.
                        if (printType == "2") {
                            val bodyList = ArrayList<ByteArray>()
                            with(PrintHelper) { bodyList.formatPrintKitchen(receiveData) }
                            val cutPaper = EscPosUtils.cutPaper()
                            bodyList.add(cutPaper)
                            val printData = EscPosUtils.concatBytes(*bodyList.toTypedArray())!!

                            val value = onStartPrintAction(printData)
                            if (value < 0) {
                                showToast("打印失败")
                            }
                        } else {
                            onPrintKitchenOrderAction(JSONObject(receiveData.toString()))
                        }
                    }
                }
            }
        } else if (intent.action == Apps.PRINT_TEST_PAPER) {
            //打印测试页
            Log.e("TAG","PRINT_TEST_PAPER>>>>>>>printerServiceConnected>>>>>>>>>>>>" + isConnected)
            val receiveData = JSONObject()
            val bundle = intent.extras
            if (bundle != null) {
                receiveData.put("storeTitle","连接成功")
                receiveData.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                val printType = bundle.getString("printType")
                Log.e("TAG","PRINT_TEST_PAPER>>>>>>>printType>>>>>>>>>>>>" + printType)
                if (printType == "2") {
                    val bodyList = ArrayList<ByteArray>()
                    with(PrintHelper) { bodyList.formatPrintTestPaper(receiveData) }
                    val cutPaper = EscPosUtils.cutPaper()
                    bodyList.add(cutPaper)
                    val printData = EscPosUtils.concatBytes(*bodyList.toTypedArray())!!

                    val value = onStartPrintAction(printData)
                    if (value < 0) {
                        showToast("打印失败")
                    }
                } else {
                    val ip = bundle.getString("printIp")

                    // matched only controls a log line. Every registered printer whose port equals
                    // printIp receives the test page.
                    var matched = false
                    var len = myBinder!!.GetPrinterInfoList().size
                    for (i in 0 until len) {
                        val printerStatus = myBinder!!.GetPrinterStatus((myBinder!!.GetPrinterInfoList()[i] as PrinterInfo).printerName)
                        val portInfo = (myBinder!!.GetPrinterInfoList()[i] as PrinterInfo).portInfo
                        Log.e(
                            "TAG",
                            "PRINT_TEST11111>>>>>>>connect> 接收的IP:" + ip + ">>>>>>>>>" + printerStatus + ">>>>>>>" + portInfo
                        )
                        if ((myBinder!!.GetPrinterInfoList()[i] as PrinterInfo).portInfo == ip) {
                            matched = true
                            Log.e("TAG","PRINT_TEST_PAPER>>>>>>>matchedPrinter>>>>>>>>>>>>" + (myBinder!!.GetPrinterInfoList()[i] as PrinterInfo).printerName)
                            val printerName = (myBinder!!.GetPrinterInfoList()[i] as PrinterInfo).printerName
                            onPrintTestPaperAction(receiveData,printerName)
                        }
                    }
                    if (!matched) {
                        Log.e("TAG","PRINT_TEST_PAPER>>>>>>>noPrinterMatched>>>>>>>>>>>>" + ip)
                    }
                }
            }
        } else if (intent.action == Apps.MEITUAN_MONEY_PACKAGE) {
            //美团打开钱箱
            MTCashboxSdkHelper.openCashbox()
        } else if (intent.action == Apps.MEITUAN_INIT) {
            //美团初始化
            Log.e("TAG","美团初始化")

            // isInitMeiTuan is set again by the SDK's async callback. Pre-settlement printing with
            // printType "2" is skipped until it is true.
            initMeiTuanSdk()

        } else if (intent.action == Apps.STORES_PAYMENT_METHODS) {
            // The order context is stored before the load. is_payment_bridge is always "1" here,
            // which matches sendBridgePaymentMethods.
            val receiveData = intent.extras
            if (receiveData != null) {
                storesOrderData.put("order_id", receiveData.getString("order_id"))
                storesOrderData.put("order_type", receiveData.getString("order_type"))
                storesOrderData.put("checkout_type", receiveData.getString("checkout_type"))
                storesOrderData.put("is_payment_bridge", "1")
                storesOrderData.put("send_user_id", receiveData.getString("send_user_id"))
            }
            loadBridgePaymentMethods()
        } else if (intent.action == Apps.STORES_PAY) {
            //STORES收款
            val receiveData = JSONObject()
            val bundle = intent.extras
            if (bundle != null) {
                val amount = bundle.getString("amount")
                val description = bundle.getString("description")
                storesOrderData.put("order_id", bundle.getString("order_id"))
                storesOrderData.put("order_type", bundle.getString("order_type"))
                storesOrderData.put("checkout_type", bundle.getString("checkout_type"))
                storesOrderData.put("is_payment_bridge", bundle.getString("is_payment_bridge"))
                storesOrderData.put("send_user_id", bundle.getString("send_user_id"))
                storesOrderData.put("bridge_attempt_id", bundle.getString("bridge_attempt_id"))
                // An unknown or empty code maps to null, and that starts the transaction without a
                // preset method.
                val paymentMethod = bridgePaymentMethod(bundle.getString("payment_method") ?: "")
                // A missing or non-integer amount skips the transaction without any message.
                if (amount != null) {
                    val amountValue = amount.toIntOrNull()
                    if (amountValue != null) {
                        val startPayment = Runnable {
                            if (paymentMethod != null) {
                                // REQUEST_CODE_PAYMENT must match the one passed to finishActivity in
                                // STORES_PAY_CLOSE. Refunds use REQUEST_CODE_REFUND.
                                STORESPayments.startTransactionForResult(this, amountValue, description, paymentMethod, REQUEST_CODE_PAYMENT)
                            } else {
                                STORESPayments.startTransactionForResult(this, amountValue, description, REQUEST_CODE_PAYMENT)
                            }
                        }
                        //距上次关闭收款页面不足1500ms时延迟发起
                        val elapsed = SystemClock.elapsedRealtime() - lastStoresPaymentClosedAt
                        // Example: a close 400 ms ago gives 1500 - 400 = 1100 ms of delay. A close
                        // 2000 ms ago gives -500, which is clamped to 0, so the payment starts at
                        // once.
                        val remainingDelay = (1500L - elapsed).coerceAtLeast(0L)
                        if (remainingDelay > 0L) {
                            window.decorView.postDelayed(startPayment, remainingDelay)
                        } else {
                            startPayment.run()
                        }
                    }
                }
            }
        } else if (intent.action == Apps.STORES_PAY_CLOSE) {
            //关闭STORES收款页面
            try {
                // The close time is stamped before closing, so a STORES_PAY that follows right
                // after still waits out the 1500 ms.
                lastStoresPaymentClosedAt = SystemClock.elapsedRealtime()
                val intent = Intent(this, MainAct::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses the running MainAct instance instead of
                // stacking a new one. finishActivity(REQUEST_CODE_PAYMENT) then closes the screen started with
                // that request code by STORES_PAY.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
                finishActivity(REQUEST_CODE_PAYMENT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (intent.action == Apps.STORES_REFUND) {
            //退款
            val receiveData = intent.extras
            if (receiveData != null) {
                val identifier = receiveData.getString("identifier")
                storesOrderData.put("order_id", receiveData.getString("order_id"))
                storesOrderData.put("order_type", receiveData.getString("order_type"))
                storesOrderData.put("checkout_type", receiveData.getString("checkout_type"))
                storesOrderData.put("is_payment_bridge", receiveData.getString("is_payment_bridge"))
                storesOrderData.put("send_user_id", receiveData.getString("send_user_id"))
                // Without an identifier the context is still stored, but no refund starts.
                if (identifier != null) {
                    STORESPayments.refundTransactionForResult(this, identifier, REQUEST_CODE_REFUND)
                }
            }
        } else if (intent.action == Apps.SCALE_CONNECT) {
            connectScale(sendMsg)
            return
        } else if (intent.action == Apps.SCALE_READ_WEIGHT) {
            // Same fast path as connectScale: an already connected scale of this type only gets a
            // fresh async reading, and a connect in progress makes this a no-op.
            if (currentScaleType == "aclas" && aclasScaleManager?.isScaleConnected() == true) {
                scaleWeight = null
                aclasScaleManager?.requestCurrentWeightAsync()
                return
            }
            if (aclasScaleManager?.isScaleConnecting() == true) {
                return
            }
            connectScale(sendMsg)
            return
        } else if (intent.action == Apps.STREAM_SCALE_CONNECT) {
            startStreamScale(sendMsg)
            return
        } else if (intent.action == Apps.STREAM_SCALE_DIS_CONNECT) {
            // Reports status 0 after closing. This message type gets no scaleSource tag from
            // sendScaleConnectStatus.
            closeStreamScale()
            sendScaleConnectStatus(sendMsg, 0)
            return
        } else if (intent.action == Apps.STREAM_SCALE_CLEAR_WEIGHT) {
            // Forgets the last weight, so the next reading is forwarded even if its value has not
            // changed.
            scaleWeight = null
            tanitaScaleManager?.clearCurrentWeight()
            return
        } else if (intent.action == Apps.SCALE_DIS_CONNECT) {
            // Nothing is sent to Flutter. closeCurrentScale leaves an active stream scale open.
            closeCurrentScale()
            return
        }

        //打印图片、连接打印机和电子秤相关事件不转发
        if (intent.action != Apps.PRINT_IMAGE &&
            intent.action != Apps.PRINT_CONNECT &&
            intent.action != Apps.SCALE_CONNECT &&
            intent.action != Apps.SCALE_READ_WEIGHT &&
            intent.action != Apps.STREAM_SCALE_CONNECT &&
            intent.action != Apps.STREAM_SCALE_CLEAR_WEIGHT &&
            intent.action != Apps.STREAM_SCALE_DIS_CONNECT &&
            intent.action != Apps.SCALE_DIS_CONNECT) {
            //发给flutter
            messageChannel!!.send(sendMsg.toString(), object : BasicMessageChannel.Reply<String> {
                override fun reply(reply: String?) {
                    //不处理flutter的回复
                }
            })
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed. serconnection sets myBinder once the service
     * connects.
     */
    private fun bindPrintService() {
        val intent = Intent(this@MainAct, PosprinterService::class.java)
        bindService(intent, serconnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Removes any printer already registered on the same IP, then adds a new Ethernet printer
     * under a fresh name and reports the result to Flutter.
     */
    private fun onConnectStartAction(printIp:String,printInfo:String) {
        //先判断是否存在某个打印机是已连接的
        if (myBinder!!.GetPrinterInfoList().size > 0) {
            //存在相同IP的打印机则断开连接并删除
            for (i in 0 until myBinder!!.GetPrinterInfoList().size) {
                Log.e("TAG","PRINT_CONNECT>>>>>>>disConnect>>>>>>>>>>>>"+myBinder!!.GetPrinterInfoList()[i].portInfo)
                if (myBinder!!.GetPrinterInfoList()[i].portInfo == printIp){
                    val printerName = myBinder!!.GetPrinterInfoList()[i].printerName
                    onDisConnectPrintActionCallback(printerName)
                }
            }
        }
        //开始连接，使用网口
        val name = "printer" + printConnectNum++
        val info = PosPrinterDev.PrinterInfo(
            name,
            PosPrinterDev.PortType.Ethernet,
            printIp,
            PosPrinterDev.PrinterType.RECEIPT_PRINTER
        )
        // The same message object gets connectResult in whichever callback fires before it is
        // sent.
        val sendMsg = JSONObject()
        sendMsg.put("type", Apps.PRINT_CONNECT)
        sendMsg.put("printInfo", printInfo)
        sendMsg.put("printIp", printIp)
        myBinder!!.AddPrinter(info,object :TaskCallback{
            override fun OnSucceed() {
                Log.e("TAG","PRINT_CONNECT>>>>>>>connect>>>>>>>>>>>>连接成功 ✅✅✅✅")
                isConnected = true
                sendMsg.put("connectResult", "success")
                messageChannel!!.send(sendMsg.toString(), ConnectStartSucceedReply())
            }
            override fun OnFailed() {
                Log.e("TAG","PRINT_CONNECT>>>>>>>connect>>>>>>>>>>>>连接失败 ❌❌❌❌")
                isConnected = false
                sendMsg.put("connectResult", "fail")
                messageChannel!!.send(sendMsg.toString(),ConnectStartFailedReply())
            }
        })
    }


    /**
     * 移除指定名字的打印机
     ***/
    private fun onDisConnectPrintActionCallback(printerName:String) {
        // Both callbacks are empty, so callers get no outcome for the removal.
        myBinder!!.RemovePrinter(printerName,object : TaskCallback {
            override fun OnSucceed() {
            }
            override fun OnFailed() {
            }
        })
    }

    /**
     * Without a name the job goes through the service's WriteSendData. With a name, as on the
     * printType "5" path, it goes to that named printer.
     */
    private fun onPrintPreSettlementOrderAction(orderData: JSONObject, printName: String? = null) {
        val callback = PrintPreSettlementCallback()
        val processData = PrintPreSettlementProcessData(orderData)
        if (printName == null) {
            myBinder?.WriteSendData(callback, processData)
        } else {
            myBinder?.SendDataToPrinter(printName, callback, processData)
        }
    }

    private fun onPrintSettlementOrderAction(orderData: JSONObject) {
        myBinder?.WriteSendData(PrintSettlementCallback(), PrintSettlementProcessData(orderData))
    }

    private fun onPrintInvoiceAction(handoverData: JSONObject) {
        myBinder?.WriteSendData(PrintInvoiceCallback(), PrintInvoiceProcessData(handoverData))
    }
    
    private fun onPrintHandoverAction(handoverData: JSONObject) {
        myBinder?.WriteSendData(PrintHandoverCallback(), PrintHandoverProcessData(handoverData))
    }

    private fun onPrintTestPaperAction(handoverData: JSONObject,printName: String) {
        myBinder!!.SendDataToPrinter(printName,PrintTestPaperCallback(printName), PrintTestPaperProcessData(handoverData))

    }

    //打印厨房订单
    private fun onPrintKitchenOrderAction(orderData: JSONObject) {
        myBinder?.WriteSendData(PrintKitchenCallback(), PrintKitchenProcessData(orderData))
    }

    // 初始化美团闪购SDK
    private fun initMeiTuanSdk() {
        Log.e(TAG, "Meituan SDK initialization started")
        // init returns a value right away, and the callback overwrites isInitMeiTuan when the
        // async result arrives.
        isInitMeiTuan = MTHardwareCenter.get().init(this) { isSuccess ->
            isInitMeiTuan = isSuccess
            if (isSuccess) {
                Log.e(TAG, "Meituan SDK initialization succeeded")
            } else {
                Log.e(TAG, "Meituan SDK initialization failed")
            }
        }
        Log.e(TAG, "Meituan SDK initialization is waiting for async result")
    }

    private fun printImageEnsuringLanConnection(
        orderData: JSONObject,
        printIp: String
    ) {
        ensureLanPrinter(printIp) { printerName ->
            // 只有打印机成功连接后，才会执行这里的代码
            onPrintImageAction(orderData, printerName)
        }
    }

    /**
     * Reuses a printer registered on the IP when its status shows neither offline nor error and no
     * reconnect is forced. Otherwise it removes the printer and adds it again under a new name,
     * calling onReady with that name only after AddPrinter succeeds. A missing binder or a failed
     * add never calls onReady.
     */
    private fun ensureLanPrinter(
        printIp: String,
        forceReconnect: Boolean = false,
        onReady: (String) -> Unit
    ) {
        val binder = myBinder
        if (binder == null) {
            Log.e("TAG", "PRINT_IMAGE>>>>>>>binderNotReady>>>>>>>>>>>>$printIp")
            return
        }

        val exist = binder.GetPrinterInfoList().firstOrNull { it.portInfo == printIp }

        if (exist != null && !forceReconnect) {
            // The status is checked as text, so this test depends on the string form containing
            // "offline":true or "error":true.
            val statusProbe = binder.GetPrinterStatus(exist.printerName).toString()
            Log.e(
                "TAG",
                "PRINT_IMAGE>>>>>>>status>>>>>>>>>>>>$statusProbe>>>>>>>$printIp"
            )

            if (!statusProbe.contains("\"offline\":true") &&
                !statusProbe.contains("\"error\":true")
            ) {
                onReady(exist.printerName)
                return
            }
        }

        Log.e("TAG", "PRINT_IMAGE>>>>>>>autoReconnect>>>>>>>>>>>>$printIp")
        val addNewPrinter = {
            val name = "printer" + printConnectNum++
            binder.AddPrinter(
                PosPrinterDev.PrinterInfo(
                    name,
                    PosPrinterDev.PortType.Ethernet,
                    printIp,
                    PosPrinterDev.PrinterType.RECEIPT_PRINTER
                ),
                object : TaskCallback {
                    override fun OnSucceed() {
                        onReady(name)
                    }
                    override fun OnFailed() {}
                }
            )
            Unit
        }

        if (exist == null) {
            addNewPrinter()
            return
        }

        // 先移除旧的连接，移除完成后再重新添加
        binder.RemovePrinter(exist.printerName, object : TaskCallback {
            override fun OnSucceed() {
                addNewPrinter()
            }
            override fun OnFailed() {
                addNewPrinter()
            }
        })
    }

    /**
     * Prints a rendered bitmap on a LAN printer. receipt_type "6" draws the order confirmation and
     * anything else draws the production slip. An empty print_ip answers false at once.
     */
    fun printHprtLanProduction(
        data: JSONObject,
        result: MethodChannel.Result? = null
    ) {
        val printIp = data.optString("print_ip").trim()
        val forceReconnect = data.optBoolean("_force_reconnect", false)
        if (printIp.isEmpty()) {
            result?.success(false)
            return
        }
        // The flag lets whichever comes first, the print callback or the timeout, answer the
        // result; the later one is dropped.
        val completed = AtomicBoolean(false)

        // 只回调一次结果（打印结果或超时）
        fun complete(success: Boolean) {
            if (completed.compareAndSet(false, true)) {
                runOnUiThread {
                    result?.success(success)
                }
            }
        }

        val timeoutHandler = Handler(Looper.getMainLooper())
        // If ensureLanPrinter never calls back, because the binder is missing or the add failed,
        // this timeout answers false after 10 s.
        timeoutHandler.postDelayed({ complete(false) }, 10_000L)
        ensureLanPrinter(printIp, forceReconnect) { printerName ->
            val bitmap = if (data.optString("receipt_type") == "6") {
                renderHprtLanOrderConfirmationBitmap(data)
            } else {
                renderHprtLanProductionBitmap(data)
            }
            myBinder?.SendDataToPrinter(
                printerName,
                object : TaskCallback {
                    override fun OnSucceed() {
                        complete(true)
                    }
                    override fun OnFailed() {
                        complete(false)
                    }
                },
                HprtLanProductionProcessData(bitmap)
            )
        }
    }

    // Draws the kitchen/production slip and crops it to the used height.
    private fun renderHprtLanProductionBitmap(data: JSONObject): Bitmap {
        // 576 px matches the raster width used for the other prints here. The 2400 px height is
        // only an upper bound, since the image is cropped at the end.
        val width = 576
        val bitmap = Bitmap.createBitmap(width, 2400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        val left = 22f
        val right = width - 22f
        var y = 44f

        val orderType = data.optString("order_type", "1")
        val orderTypeLabel = if (orderType == "1") "席番号" else "番号"
        val personCount = data.optString("person_count").trim()
        val personCountText = if (orderType == "1" && personCount.isNotEmpty()) " (${personCount}名)" else ""
        val productArray = data.optJSONArray("productList") ?: JSONArray()
        // Leading "(新規)" / "(追加)" tag on a product title; the first one found is shown as a badge in the header.
        val addMarkerRegex = Regex("^\\s*([（(]\\s*(?:新規|追加)\\s*[）)])\\s*")
        // Scans the products in order and keeps the first marker found. Example: titles "カレー" and
        // "(追加) ラーメン" give "(追加)".
        val marker = (0 until productArray.length())
            .asSequence()
            .mapNotNull { index ->
                val item = productArray.optJSONObject(index)
                val name = item.optString("title_jp", item.optString("title")).trim()
                addMarkerRegex.find(name)?.groupValues?.getOrNull(1)
            }
            .firstOrNull()
            .orEmpty()

        // Example: order_type "1", table_no "12" and person_count "3" give "席番号：12 (3名)". Other
        // types use "番号" and leave out the count.
        val headerText = "$orderTypeLabel：${data.optString("table_no")}$personCountText"
        paint.textSize = 43f
        paint.color = Color.BLACK
        canvas.drawText(headerText, left, y, paint)
        // Draws the marker in white on a black box aligned to the right edge, with 15 px of
        // padding on each side.
        if (marker.isNotEmpty()) {
            paint.textSize = 36f
            val markerWidth = paint.measureText(marker) + 30f
            val markerRight = right
            val markerLeft = markerRight - markerWidth
            val markerBaseline = y + 11f
            paint.color = Color.BLACK
            canvas.drawRect(markerLeft, markerBaseline - 49f, markerRight, markerBaseline, paint)
            paint.color = Color.WHITE
            canvas.drawText(marker, markerLeft + 15f, markerBaseline - 8f, paint)
        }
        y += 60f

        for (index in 0 until productArray.length()) {
            val item = productArray.optJSONObject(index)
            var title = item.optString("title_jp", item.optString("title")).trim()
            val itemMarker = addMarkerRegex.find(title)?.groupValues?.getOrNull(1).orEmpty()

            if (index == 0) {
                paint.color = Color.BLACK
                paint.strokeWidth = 2f
                canvas.drawLine(left, y, right, y, paint)
                y += 45f
            }

            if (itemMarker.isNotEmpty()) {
                // The marker is stripped from each title, because it is shown once in the header.
                title = title.replaceFirst(addMarkerRegex, "").trim()
            }

            // type "2" puts "-" before the quantity instead of "×".
            val prefix = if (item.optString("type") == "2") "-" else "×"
            y = drawWrappedProduction(
                canvas = canvas,
                paint = paint,
                y = y,
                text = "$prefix${item.optString("num", "1")} $title",
                left = left,
                right = right,
                textSize = 43f,
                lineGap = 5f,
            )

            val specRaw = item.optString("spec_jp", item.optString("spec"))
            // Specs are split on newlines, "/", "、", "," and "，", so "大盛/辛口" prints as two
            // indented lines.
            val specLines = specRaw.split(Regex("\\s*(?:\\r?\\n|/|、|,|，)\\s*"))
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            for (spec in specLines) {
                y = drawWrappedProduction(canvas, paint, y, spec, left, right, 37f, x = left + 55f)
            }

            // A bare number gets a "g" suffix: "150" becomes "150g", while "150G" stays as it is.
            val weight = item.optString("weight").trim().let {
                if (it.isNotEmpty() && !it.endsWith("g", ignoreCase = true)) "${it}g" else it
            }
            if (weight.isNotEmpty()) {
                y = drawWrappedProduction(canvas, paint, y, "重量：$weight", left, right, 37f, x = left + 55f)
            }

            y += 1f
            // A rule is drawn below the last item; between items there is only a 10 px gap.
            if (index == productArray.length() - 1) {
                paint.color = Color.BLACK
                paint.strokeWidth = 2f
                canvas.drawLine(left, y, right, y, paint)
                y += 28f
            } else {
                y += 10f
            }
        }

        paint.color = Color.BLACK
        y += 2f
        y = drawWrappedProduction(
            canvas = canvas,
            paint = paint,
            y = y,
            text = data.optString("createTime"),
            left = left,
            right = right,
            textSize = 25f,
            lineGap = 0f,
        )

        // Crops to the used height plus 4 px, kept between 120 px and the canvas height. Example:
        // y = 530.5 gives 534.
        val cropHeight = (y + 4f).toInt().coerceIn(120, bitmap.height)
        return Bitmap.createBitmap(bitmap, 0, 0, width, cropHeight)
    }

    // Draws the text wrapped between x and right; returns the baseline below the last line.
    private fun drawWrappedProduction(
        canvas: Canvas,
        paint: Paint,
        y: Float,
        text: String,
        left: Float,
        right: Float,
        textSize: Float,
        lineGap: Float = 15f,
        x: Float = left,
    ): Float {
        paint.textSize = textSize
        paint.color = Color.BLACK
        var remaining = text.trim()
        if (remaining.isEmpty()) return y
        val maxWidth = right - x
        var line = y
        while (remaining.isNotEmpty()) {
            // breakText returns how many characters fit in maxWidth. A 0 is forced to 1, so a
            // character wider than the line still moves forward and the loop ends.
            val count = paint.breakText(remaining, true, maxWidth, null).takeIf { it > 0 } ?: 1
            val chunk = remaining.substring(0, count)
            canvas.drawText(chunk, x, line, paint)
            remaining = remaining.substring(count).trimStart()
            // Each line steps down by textSize + lineGap, for example 43 + 5 = 48 px for product
            // titles.
            line += textSize + lineGap
        }
        return line
    }

    // Draws the order confirmation slip and crops it to the used height.
    private fun renderHprtLanOrderConfirmationBitmap(data: JSONObject): Bitmap {
        val width = 576
        val bitmap = Bitmap.createBitmap(width, 3600, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        val left = 22f
        val right = width - 22f
        var y = 48f

        val titleText = "注文確認票"
        paint.textSize = 42f
        // The title is centred by measuring its width.
        canvas.drawText(titleText, (width - paint.measureText(titleText)) / 2f, y, paint)
        y += 42f

        val timeText = data.optString("createTime")
        if (timeText.isNotEmpty()) {
            paint.textSize = 24f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            canvas.drawText(timeText, left, y, paint)
        }
        y += 22f

        val boxHeight = 78f
        val boxTop = y
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        // The seat box is stroked as an outline, and the style goes back to FILL for the text.
        canvas.drawRect(left, boxTop, right, boxTop + boxHeight, paint)
        paint.style = Paint.Style.FILL
        y = boxTop + 53f
        val orderPersonText = data.optString("person_count").trim().let {
            if (it.isNotEmpty()) "  (${it}名)" else ""
        }
        // drawOrderText returns y unchanged, so the next y is set explicitly to below the box.
        y = drawOrderText(canvas, paint, y, "席番号  ${data.optString("table_no")}$orderPersonText", 38f, 38f, bold = true)
        y = boxTop + boxHeight + 48f

        y = drawOrderText(canvas, paint, y, "品名", 40f, 29f, bold = true)
        paint.textSize = 29f
        canvas.drawText("数量", right - paint.measureText("数量") - 12f, y, paint)
        y += 17f
        paint.strokeWidth = 2f
        canvas.drawLine(left, y, right, y, paint)
        y += 48f

        val productArray = data.optJSONArray("productList") ?: JSONArray()
        for (index in 0 until productArray.length()) {
            val item = productArray.optJSONObject(index)
            val itemName = item.optString("title_jp", item.optString("title")).trim()
            val qtyText = "×${item.optString("num", "1")}"

            paint.textSize = 34f
            // The quantity is right-aligned 12 px from the edge on the item's first line. The name
            // wraps within the width minus 105 px so it stays clear of the quantity.
            canvas.drawText(qtyText, right - paint.measureText(qtyText) - 12f, y, paint)
            y = drawOrderWrapped(canvas, paint, y, itemName, 32f, 35f, right - left - 105f, lineGap = 5f)

            val specRaw = item.optString("spec_jp", item.optString("spec"))
            val specLines = specRaw.split(Regex("\\s*(?:\\r?\\n|/|、|,|，)\\s*"))
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            for (spec in specLines) {
                y = drawOrderWrapped(canvas, paint, y, "○ $spec", 57f, 29f, right - left - 55f, lineGap = 4f)
            }

            var weight = item.optString("weight").trim()
            // A weight of "0" is hidden here, unlike on the production slip.
            if (weight.isNotEmpty() && weight != "0") {
                if (!weight.endsWith("g", ignoreCase = true)) {
                    weight = "${weight}g"
                }
                y = drawOrderWrapped(canvas, paint, y, "重量：$weight", 57f, 29f, right - left - 55f, lineGap = 4f)
            }

            y += 10f
            if (index < productArray.length() - 1) {
                paint.strokeWidth = 1f
                canvas.drawLine(left, y, right, y, paint)
                y += 42f
            }
        }

        y += 6f
        paint.strokeWidth = 3f
        canvas.drawLine(left, y, right, y, paint)
        y += 61f
        // Formatted with grouping and no decimals in the default locale; for example 1800.0
        // becomes "¥1,800".
        val total = data.optDouble("table_total_tax_included", 0.0)
        val totalText = "¥${"%,.0f".format(total)}"
        y = drawOrderText(canvas, paint, y, "合計（税込）", 32f, 39f, bold = true)
        paint.textSize = 47f
        canvas.drawText(totalText, right - paint.measureText(totalText) - 12f, y, paint)
        y += 29f

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 3f
        // The box is drawn after the total, so its bottom sits at the current y and it encloses
        // the last 84 px.
        canvas.drawRect(left, y - 84f, right, y, paint)
        paint.style = Paint.Style.FILL

        // Same cropping rule as the production slip, with at least 260 px kept.
        val cropHeight = (y + 8f).toInt().coerceIn(260, bitmap.height)
        return Bitmap.createBitmap(bitmap, 0, 0, width, cropHeight)
    }

    /**
     * Draws one line at (x, y) and returns y as it is; callers move y themselves.
     */
    private fun drawOrderText(
        canvas: Canvas,
        paint: Paint,
        y: Float,
        text: String,
        x: Float,
        textSize: Float,
        bold: Boolean = true,
    ): Float {
        paint.color = Color.BLACK
        paint.textSize = textSize
        paint.typeface = Typeface.create(Typeface.DEFAULT, if (bold) Typeface.BOLD else Typeface.NORMAL)
        canvas.drawText(text, x, y, paint)
        return y
    }

    // Draws bold text wrapped to maxWidth; returns the baseline below the last line.
    private fun drawOrderWrapped(
        canvas: Canvas,
        paint: Paint,
        y: Float,
        text: String,
        x: Float,
        textSize: Float,
        maxWidth: Float,
        lineGap: Float = 7f,
    ): Float {
        paint.color = Color.BLACK
        paint.textSize = textSize
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        var remaining = text.trim()
        var line = y
        while (remaining.isNotEmpty()) {
            val count = paint.breakText(remaining, true, maxWidth, null).takeIf { it > 0 } ?: 1
            val chunk = remaining.substring(0, count)
            canvas.drawText(chunk, x, line, paint)
            remaining = remaining.substring(count).trimStart()
            line += textSize + lineGap
        }
        return line
    }

    /**
     * 内置打印机启动打印
     */
    private fun onStartPrintAction(printData: ByteArray): Int {
        // Each failed precondition shows a toast and returns -1. Otherwise the SDK's return value
        // is passed through, and the final outcome arrives later through the callback toasts.
        if (!MTHardwareCenter.get().isPrinterSupported) {
            showToast("该设备不支持内置打印机")
            return -1
        }

        if (!MTHardwareCenter.get().isPrinterConnected) {
            showToast("内置打印机未连接")
            return -1
        }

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
        // A path that cannot be decoded reports printResult "fail" without contacting the printer.
        val bitmap = BitmapFactory.decodeFile(orderData.optString("imageUrl"))

        // 创建消息，重用
        val sendMsg = JSONObject()
        sendMsg.put("type", Apps.PRINT_IMAGE)
        sendMsg.put("printInfo", orderData.opt("printInfo"))
        if (bitmap == null) {
            sendMsg.put("printResult", "fail")
            messageChannel!!.send(sendMsg.toString(), BasicMessageChannel.Reply<String> { })
            return
        }

        // The image is scaled to 576 px wide before it is turned into raster data.
        val bmp = BitmapProcess.compressBmpByYourWidth(bitmap, 576)

        // printInfo is a JSON string from the intent. An unparsable value counts as not print_type
        // "5".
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
                // print_type "5" printers get no cut command appended.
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
        // Runs on the UI thread, so the source check and the scaleWeight update are ordered with
        // the other scale callbacks and the channel send.
        runOnUiThread {
           if (source != activeScaleSource) {
                Log.d("Scale", "Ignore inactive scale source=$source active=$activeScaleSource")
               return@runOnUiThread
           }

           onDebug("mainAct onWeightReceived weight=$weight unit=$unit last=$scaleWeight")

           // Only changed values are sent. Example: readings 120.5, 120.5 and 121.0 send 120.5 and
           // then 121.0.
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
        // Ignored unless it comes from the active source. Then all shared scale state is cleared
        // and Flutter gets scaleDisConnect.
        runOnUiThread {
            if (source != activeScaleSource) {
                Log.d("Scale", "Ignore inactive scale disconnect source=$source active=$activeScaleSource")
                return@runOnUiThread
            }

            if (streamScaleActive && currentScaleType == "tanita") {
                streamScaleActive = false
            }
            currentScaleType = ""
            activeScaleSource = ""
            scaleWeight = null
            val msg = JSONObject()
            msg.put("type", "scaleDisConnect")
            msg.put("scaleSource", source)
            messageChannel!!.send(msg.toString(), BasicMessageChannel.Reply<String> { })
        }
    }

    /**
     * Forwards debug text as scaleDebug. It does nothing while the channel is missing.
     */
    override fun onDebug(message: String) {
        runOnUiThread {
            val msg = JSONObject()
            msg.put("type", "scaleDebug")
            msg.put("message", message)
            messageChannel?.send(msg.toString(), BasicMessageChannel.Reply<String> { })
        }
    }

    /**
     * Releases every device manager and stops the USB executor before unregistering the USB
     * receiver; a failed unregister is ignored.
     */
    override fun onDestroy() {
        tanitaScaleManager?.release()
        aclasScaleManager?.release()
        andScaleManager?.release()
        hprtUsbPrinterManager?.release()
        posUsbPrintExecutor.shutdownNow()
        if (posUsbReceiverRegistered) {
            try {
                unregisterReceiver(posUsbPermissionReceiver)
            } catch (e: Exception) {
            }
            posUsbReceiverRegistered = false
        }
        super.onDestroy()
    }

    /**
     * The washin, pos and hprt drivers take the direct USB path, with 180° rotation only for hprt.
     * A blank image path answers false.
     */
    fun printUsbImage(imageUrl: String?, driver: String?, result: MethodChannel.Result? = null) {
        if (imageUrl.isNullOrBlank()) {
            showToast("USB打印失败：小票图片不存在")
            result?.success(false)
            return
        }
        if (driver == "washin" || driver == "pos" || driver == "hprt") {
            printPosUsbImage(imageUrl, driver == "hprt") { success ->
                runOnUiThread { result?.success(success) }
            }
            return
        }
        // Any other driver, including null, is passed to HprtUsbPrinterManager and answered true
        // at once, without waiting for the print.
        hprtUsbPrinterManager?.printImage(imageUrl)
        result?.success(true)
    }

    fun openUsbCashDrawer(driver: String?) {
        if (driver != "pos" && driver != "washin" && driver != "hprt") return
        // Runs on the USB executor, so it waits behind any print in progress. The printer is
        // claimed with retries for up to 6 s; "pos" and "hprt" both look the device up with
        // findPosUsbPrinter.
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
                    // Each five-byte command is followed by a 120 ms pause before the next command
                    // is sent.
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
                // The interface is always released and the connection closed, and then 800 ms pass
                // before the executor takes the next job.
                printer.connection.releaseInterface(printer.usbInterface)
                printer.connection.close()
                SystemClock.sleep(800)
            }
        }
    }

    /**
     * Polls every 200 ms until the deadline for a permitted device that has a printer-class
     * interface with a bulk OUT endpoint whose interface can be claimed. The do-while makes at
     * least one attempt. It returns null after the deadline, and the caller must release and close
     * what it returns.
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
            // Permission is checked but never requested here; without it the loop keeps retrying
            // until the deadline.
            if (device != null && usbManager.hasPermission(device)) {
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
                        // Passing true forces the claim, so the kernel driver is detached from the
                        // interface if it holds it.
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
            // A connection that could not be claimed was already closed above, so each retry opens
            // a fresh connection.
            SystemClock.sleep(200)
        } while (SystemClock.elapsedRealtime() < deadline)
        return null
    }

    /**
     * For washin it only asks when permission is missing. For pos and hprt it first clears any
     * pending image so the grant does not print it, then asks or reports that permission is
     * already held. Other drivers do nothing.
     */
    fun requestUsbPrinterPermission(driver: String?) {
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

    /**
     * One receiver handles both the permission result and device detach.
     */
    private fun registerPosUsbReceiver() {
        val filter = IntentFilter(posUsbPermissionAction).apply {
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(posUsbPermissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(posUsbPermissionReceiver, filter)
        }
        posUsbReceiverRegistered = true
    }

  /**
   * The job is recorded as pending before the check, so a later grant can resume it. When
   * permission is missing, completion reports false at once, even though the print may still run
   * after the grant.
   */
  private fun printPosUsbImage(imageUrl: String, rotate180: Boolean, completion: ((Boolean) -> Unit)?) {
    pendingPosUsbImagePath = imageUrl
    pendingPosUsbRotate180 = rotate180

    val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
    val posDevice = findPosUsbPrinter(usbManager)

    if (posDevice == null) {
      showToast("没有检测到小票机USB设备")
      completion?.invoke(false)
      return
    }

    // Cleared when permission is already held, so a later grant for another job does not print the
    // image again.
    if (usbManager.hasPermission(posDevice)) {
      pendingPosUsbImagePath = null
      connectAndPrintPosUsb(imageUrl, rotate180, completion)
    } else {
      // The grant is handled by the receiver's final branch, which reads the pending path and
      // rotation flag.
      requestPosUsbPermission(usbManager, posDevice)
      completion?.invoke(false)
    }
  }

  /**
   * An exact vendor and product match takes priority over the first printer-class device.
   */
  private fun findPosUsbPrinter(usbManager: UsbManager): UsbDevice? {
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

  /**
   * Sends at once when permitted. Otherwise it sets the flag and asks, and the receiver runs the
   * test on the grant.
   */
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
      // The receiver honours this flag only for a grant on the Washin ids.
      pendingWashinTextTest = true
      requestPosUsbPermission(usbManager, device)
    }
  }

  /**
   * Sends a fixed Shift_JIS test page on the USB executor. A device without a printer-class
   * interface and bulk OUT endpoint stops here with a toast.
   */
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
        // Six claim attempts are made, sleeping 180 ms after each failure. The result of the sixth
        // attempt decides whether to continue.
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
        // The text lines are encoded as Shift_JIS before they are sent.
        val jp = "Shift_JIS"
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

        // A failed chunk marks the job as failed, but the remaining chunks are still sent.
        var success = true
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

  /**
   * With permission it sends at once. Otherwise the data and result wait in the pending fields for
   * posUsbPermissionReceiver.
   */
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
      pendingWashinSettlement = orderData
      pendingWashinSettlementResult = result
      requestPosUsbPermission(usbManager, device)
    }
  }

  /**
   * Formats the settlement with PrintHelper under Shift_JIS, reorders it with
   * prepareWashinUpsideDown and sends it. The charset is reset in finally even if formatting
   * throws, and the result is answered on the UI thread on every path.
   */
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
      // A single claim attempt, unlike the six tries of the text test.
      if (connection == null || !connection.claimInterface(printerInterface, true)) {
        runOnUiThread { showToast("和信打印机USB打开失败") }
        runOnUiThread { result?.success(false) }
        connection?.close()
        return@execute
      }

      try {
        // Works on a copy, so the caller's object is not changed. The productList and payList
        // strings become the menuList and payList arrays PrintHelper reads, with empty arrays when
        // absent.
        val orderData = JSONObject(source.toString()).apply {
          put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
          put("menuList", JSONArray(optString("productList", "[]")))
          put("payList", JSONArray(optString("payList", "[]")))
        }
        EscPosUtils.setTextCharset("Shift_JIS")
        val payload = ArrayList<ByteArray>()
        with(PrintHelper) { payload.formatPrintSettlementOrder(orderData) }

        val prepared = prepareWashinUpsideDown(payload)
        var success = true
        // Sending stops at the first failed transfer.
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

  /**
   * Same permission pattern as the Washin settlement, but with no Flutter result.
   */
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
      pendingHprtSettlement = orderData
      requestPosUsbPermission(usbManager, device)
    }
  }

  /**
   * Builds the payload on the calling thread with printType "washin" and the same upside-down
   * reordering used for the Washin printer, then passes the bytes to sendHprtNative.
   */
  private fun sendHprtSettlement(device: UsbDevice, source: JSONObject) {
    val orderData = JSONObject(source.toString()).apply {
      put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
      put("menuList", JSONArray(optString("productList", "[]")))
      put("payList", JSONArray(optString("payList", "[]")))
      put("printType", "washin")
    }
    // The Shift_JIS setting is reset right after formatting, so it does not carry over into later
    // EscPosUtils output.
    EscPosUtils.setTextCharset("Shift_JIS")
    val payload = ArrayList<ByteArray>()
    with(PrintHelper) { payload.formatPrintSettlementOrder(orderData) }
    val prepared = prepareWashinUpsideDown(payload)
    EscPosUtils.resetTextCharset()
    sendHprtNative(device, prepared, "汉印结账小票")
  }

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

    /**
     * Same steps as sendHprtSettlement for an invoice, without the payList conversion.
     */
    private fun sendHprtInvoice(device: UsbDevice, invoice: JSONObject) {
        val dto = JSONObject(invoice.toString()).apply {
            put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
            put("menuList", JSONArray(optString("productList", "[]")))
            put("printType", "washin")
        }
        EscPosUtils.setTextCharset("Shift_JIS")
        val parts = mutableListOf<ByteArray>()
        with(PrintHelper) { parts.formatPrintInvoice(dto) }
        val upsideDownParts = prepareWashinUpsideDown(parts)
        EscPosUtils.resetTextCharset()
        sendHprtNative(device, upsideDownParts, "")
    }

    /**
     * Sends the prepared parts on the USB executor and stops at the first failed transfer. Only a
     * complete send records the device as posUsbPrinterPath.
     */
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
                // forEach is inlined, so return@execute leaves the whole job, and finally still
                // releases and closes the connection.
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
        // Builds a production slip for the Washin printer as raw ESC/POS parts and sends it.
        // Products run last to first and each product's lines are emitted bottom-up, so this job
        // does not use prepareWashinUpsideDown.
        val productList = data.optJSONArray("productList") ?: JSONArray()
        // type "2" marks a rush order: quantities get "-", spec and title lines print in reverse
        // mode, and a nickname is appended to the time.
        val isRush = data.optString("type") == "2"
        // A nickname of "null" or one starting with "{" counts as absent.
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
            // The first title line fits in 24 width units, as measured by
            // WashinStoreTitlePrinter.width, minus the quantity and suffix widths. The rest wraps
            // at 21 units with a 3-space indent.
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
            // Continuation lines are sent before the first line, in reverse order, to match the
            // bottom-up order of the slip.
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

        // completion answers the Flutter result on the UI thread; it is false when there is no
        // device or interface.
        sendWashinNative(parts, "", false) { sent ->
            runOnUiThread { result?.success(sent) }
        }
    }

  /**
   * 打印事前入金
   */
  fun printWashinPreSettlement(source: JSONObject, result: MethodChannel.Result?) {
    // Copies the source, stamps the time and converts productList, then formats the slip, adds a
    // cut, reorders and sends.
    val printData = JSONObject(source.toString())
    printData.put(
      "createTime",
      EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
    )
    printData.put("menuList", JSONArray(printData.optString("productList", "[]")))
    EscPosUtils.setTextCharset("Shift_JIS")
    val commands = mutableListOf<ByteArray>()
    with(PrintHelper) { commands.formatPrintPreSettlementOrder(printData) }
    commands.add(EscPosUtils.cutPaper())
    val prepared = prepareWashinUpsideDown(commands)
    EscPosUtils.resetTextCharset()
    sendWashinNative(prepared, "", false) { success ->
      runOnUiThread { result?.success(success) }
    }
  }

  /**
   * 打印接单小票
   */
  fun printWashinPickup(data: JSONObject) {
    // Sent without a result; failures show only as toasts.
    EscPosUtils.setTextCharset("Shift_JIS")
    val commands = mutableListOf<ByteArray>()
    commands.add(byteArrayOf())
    commands.add(EscPosUtils.setAlign(1))
    commands.add(EscPosUtils.setLineSpacing(72))
    commands.add(byteArrayOf())
    commands.add(EscPosUtils.setFontSize(17))
    commands.add(EscPosUtils.setBold(true))
    commands.add(EscPosUtils.printLine(""))
    commands.add(EscPosUtils.setBold(false))
    commands.add(byteArrayOf())
    commands.add(EscPosUtils.setLineSpacing(112))
    commands.add(EscPosUtils.setFontSize(51))
    commands.add(EscPosUtils.setReverseMode(true))
    // The pickup number is printed large in reverse mode, with one space of padding on each side.
    commands.add(EscPosUtils.printLine(" ${data.optString("pickupNo")} "))
    commands.add(EscPosUtils.setReverseMode(false))
    commands.add(EscPosUtils.setFontSize(0))
    commands.add(EscPosUtils.setLineSpacing(72))
    commands.add(EscPosUtils.printLine("出来上がるまで、しばらくお待ちください。"))
    commands.add(EscPosUtils.printDivider('-', 48))
    commands.add(EscPosUtils.setAlign(0))
    val products = data.optJSONArray("productList") ?: JSONArray()
    for (index in 0 until products.length()) {
      val product = products.optJSONObject(index)
      val title = product.optString("title_jp").trim()
      val spec = product.optString("spec_jp").trim()
      val weight = product.optString("weight").trim().let { input ->
        if (input.isEmpty() || input.endsWith("", ignoreCase = true)) input else input + ""
      }
      if (title.isNotEmpty()) {
        commands.add(EscPosUtils.setLineSpacing(104))
        commands.add(EscPosUtils.setFontSize(1))
        commands.add(EscPosUtils.setBold(true))
        commands.add(EscPosUtils.printLine(title))
        commands.add(EscPosUtils.setBold(false))
      }
      // Spec and weight share one line joined by two spaces, and empty parts are dropped.
      val pieces = listOf(spec, weight).filter { it.isNotEmpty() }
      val combined = pieces.joinToString("  ")
      if (combined.isNotEmpty()) {
        commands.add(EscPosUtils.setLineSpacing(104))
        commands.add(EscPosUtils.setFontSize(1))
        commands.add(EscPosUtils.setBold(true))
        commands.add(EscPosUtils.printLine(combined))
        commands.add(EscPosUtils.setBold(false))
      }
    }
    commands.add(EscPosUtils.setFontSize(0))
    commands.add(EscPosUtils.setLineSpacing(72))
    commands.add(EscPosUtils.setAlign(1))
    // The divider is printed only when there were products.
    if (products.length() > 0) {
      commands.add(EscPosUtils.printDivider('-', 48))
    }
    val createTime = data.optString("createTime")
    val formattedTime = if (createTime.isBlank()) {
      EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
    } else {
      createTime
    }
    commands.add(EscPosUtils.setAlign(0))
    commands.add(EscPosUtils.printLine(formattedTime))
    commands.add(byteArrayOf())
    commands.add(EscPosUtils.cutPaper())
    val prepared = prepareWashinUpsideDown(commands)
    EscPosUtils.resetTextCharset()
    sendWashinNative(prepared, "", false)
  }

  /**
   * 打印发票
   */

  fun printWashinInvoice(source: JSONObject) {
    val printData = JSONObject(source.toString())
    printData.put(
      "createTime",
      EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
    )
    printData.put("menuList", JSONArray(printData.optString("productList", "[]")))
    EscPosUtils.setTextCharset("Shift_JIS")
    val commands = mutableListOf<ByteArray>()
    with(PrintHelper) { commands.formatPrintInvoice(printData) }
    val prepared = prepareWashinUpsideDown(commands)
    EscPosUtils.resetTextCharset()
    sendWashinNative(prepared, "")
  }

  /**
   * 打印门岛收据收据（按指定顺序输出所有字段）
   */

  fun printWashinStoresReceipt(source: JSONObject) {
    // The receipt details come from payContent; a missing object leaves those fields empty.
    val data = source.optJSONObject("payContent") ?: JSONObject()
    EscPosUtils.setTextCharset("Shift_JIS")
    val commands = mutableListOf<ByteArray>()
    commands.add(byteArrayOf())
    commands.add(EscPosUtils.setAlign(1))
    commands.add(EscPosUtils.setBold(true))
    commands.add(EscPosUtils.setFontSize(17))
    commands.add(EscPosUtils.printLine(source.optString("storeTitle")))
    commands.add(EscPosUtils.setFontSize(0))
    commands.add(EscPosUtils.printLine(""))
    commands.add(EscPosUtils.setBold(false))
    val payTime = source.optString("payTime")
    val formattedPayTime = if (payTime.isBlank()) {
      EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
    } else {
      payTime
    }
    commands.add(EscPosUtils.printLine(formattedPayTime))
    commands.add(EscPosUtils.printDivider('-', 48))
    commands.add(EscPosUtils.setAlign(0))
    commands.add(EscPosUtils.printTwoColumns("", "\\" + source.optString("payAmount"), 48))
    commands.add(EscPosUtils.printDivider('-', 48))
    val method = data.optString("paymentMethod")
    // CREDIT_CARD prints the brand and masked suffix, QR_CODE prints the brand, and any other
    // method prints the brand with customerReceiptCardNumber plus the approval and deal numbers.
    if (method == "CREDIT_CARD") {
      commands.add(
        EscPosUtils.printTwoColumns(
          data.optString("cardBrand"),
          "**** **** **** ${data.optString("cardSuffix")}",
          48,
        ),
      )
      commands.add(EscPosUtils.printTwoColumns("", data.optString("approvalCode"), 48))
      commands.add(EscPosUtils.printTwoColumns("", data.optString("humanReadableIdentifier"), 48))
    } else if (method == "QR_CODE") {
      commands.add(EscPosUtils.printTwoColumns("", data.optString("brand"), 48))
      commands.add(EscPosUtils.printTwoColumns("", data.optString("humanReadableIdentifier"), 48))
    } else {
      commands.add(
        EscPosUtils.printTwoColumns(
          data.optString("brand"),
          data.optString("customerReceiptCardNumber"),
          48,
        ),
      )
      commands.add(EscPosUtils.printTwoColumns("", data.optString("approvalCode"), 48))
      commands.add(EscPosUtils.printTwoColumns("", data.optString("thincaDealNumber"), 48))
    }
    commands.add(byteArrayOf())
    commands.add(EscPosUtils.cutPaper())
    val prepared = prepareWashinUpsideDown(commands)
    EscPosUtils.resetTextCharset()
    sendWashinNative(prepared, "")
  }

  /**
   * 打印交接小票
   */
  fun printWashinHandover(source: JSONObject) {
    // Works on a copy with printType "washin" and sends it without a result.
    val printData = JSONObject(source.toString())
    printData.put("printType", "washin")
    for (field in listOf("discountList", "", "payList")) {
      val value = printData.opt(field)
      if (value is String && value.isNotEmpty()) {
        try {
          printData.put(field, JSONArray(value))
        } catch (_: Exception) {
          printData.put(field, JSONArray())
        }
      }
    }
    // A string payload is parsed into a JSONObject, and unparsable text becomes an empty object.
    val cancelPayload = printData.opt("cancelRefundStatistics")
    if (cancelPayload is String && cancelPayload.isNotEmpty()) {
      try {
        printData.put("cancelRefundStatistics", JSONObject(cancelPayload))
      } catch (_: Exception) {
        printData.put("cancelRefundStatistics", JSONObject())
      }
    }
    if (printData.optString("storeTitle").isEmpty()) {
      printData.put("storeTitle", "")
    }
    if (printData.optString("createTime").isEmpty()) {
      printData.put(
        "createTime",
        EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
      )
    }
    EscPosUtils.setTextCharset("Shift_JIS")
    val commands = mutableListOf<ByteArray>()
    with(PrintHelper) { commands.formatPrintHandover(printData) }
    commands.add(EscPosUtils.cutPaper())
    val prepared = prepareWashinUpsideDown(commands)
    EscPosUtils.resetTextCharset()
    sendWashinNative(prepared, "")
  }

    /**
     * Reorders ESC/POS parts so the slip prints last line first. It walks the parts, tracking the
     * align, size, bold, spacing and reverse state that three-byte settings assign, and splits
     * text at newline bytes into WashinPrintLine entries that carry that state. It then emits the
     * lines in reverse, sending every setting again before each line. Other control parts are
     * dropped.
     */
    private fun prepareWashinUpsideDown(source: List<ByteArray>): List<ByteArray> {
        fun Byte.unsigned(): Int = toInt() and 0xFF

        val lines = mutableListOf<WashinPrintLine>()
        var align = 0
        var fontSize = 0
        var bold = false
        var lineSpacing = 64
        var reverse = false

        source.forEach { part ->
            when {
                // A raster image part, longer than 8 bytes and starting with this prefix, is kept
                // whole as one line with reverse off.
                part.size > 8 &&
                    part[0].unsigned() == 0x1D &&
                    part[1].unsigned() == 0x76 &&
                    part[2].unsigned() == 0x30 -> {
                    lines.add(WashinPrintLine(part, align, fontSize, bold, lineSpacing, false))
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
                    bold = part[2].unsigned() != 0
                }
                part.size == 3 &&
                    part[0].unsigned() == 0x1B &&
                    part[1].unsigned() == 0x33 -> {
                    lineSpacing = part[2].unsigned()
                }
                part.size == 3 &&
                    part[0].unsigned() == 0x1D &&
                    part[1].unsigned() == 0x42 -> {
                    reverse = part[2].unsigned() != 0
                }
                // A three-byte feed becomes a blank line whose line spacing is the feed amount,
                // with a minimum of 1.
                part.size == 3 &&
                    part[0].unsigned() == 0x1B &&
                    part[1].unsigned() == 0x4A -> {
                    lines.add(
                        WashinPrintLine(
                            byteArrayOf('\n'.code.toByte()),
                            align,
                            fontSize,
                            bold,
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
                    // Example: a part "A\nB" gives the lines "A\n" and "B"; trailing text without
                    // a newline still becomes its own line.
                    var start = 0
                    part.forEachIndexed { index, byte ->
                        if (byte.unsigned() == 0x0A) {
                            lines.add(
                                WashinPrintLine(
                                    part.copyOfRange(start, index + 1),
                                    align,
                                    fontSize,
                                    bold,
                                    lineSpacing,
                                    reverse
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
                                bold,
                                lineSpacing,
                                reverse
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
        // asReversed puts the last line first. Each line is preceded by all five settings, so its
        // look does not depend on the lines before it.
        lines.asReversed().forEach { line ->
            result.add(EscPosUtils.setAlign(line.align))
            result.add(EscPosUtils.setLineSpacing(line.lineSpacing))
            result.add(EscPosUtils.setFontSize(line.fontSize))
            result.add(EscPosUtils.setBold(line.bold))
            result.add(EscPosUtils.setReverseMode(line.reverse))
            result.add(line.bytes)
        }
        // Formatting is reset after the last line.
        result.add(EscPosUtils.setReverseMode(false))
        result.add(EscPosUtils.setBold(false))
        result.add(EscPosUtils.setFontSize(0))
        result.add(byteArrayOf())
        result.add(byteArrayOf())
        return result
    }

    /**
     * Sends to the Washin printer on the USB executor. When permission is missing, the job is
     * queued and permission is requested, and posUsbPermissionReceiver replays the queue. A
     * missing device or printer interface reports false at once.
     */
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

        // Queued jobs keep their completion, so a Flutter result is answered only after the grant
        // or the denial.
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

        // The charset is set again inside the job, because the parts were already encoded by the
        // caller.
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
                    // On this path completion runs on the UI thread.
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
            // If opening or claiming fails, completion is called on the executor thread instead.
            connection?.close()
            runOnUiThread { showToast("$title") }
            completion?.invoke(false)
        }
    }

    /**
     * Request code 1 with FLAG_UPDATE_CURRENT means every request reuses one PendingIntent. From
     * Android 12 it must be mutable so the system can add the device and permission extras.
     */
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
        // Prepares the image on the calling thread: optional 180° rotation, a whitespace crop,
        // scaling to 576 px and black and white thresholding. It then sends the image on the
        // executor.
        var bmpImg = BitmapFactory.decodeFile(imageUrl)
        if (bmpImg == null) {
            showToast("USB打印失败：无法读取小票图片")
            completion?.invoke(false)
            return
        }

        // printUsbImage passes true for the hprt driver.
        if (rotate180) {
            val matrix = Matrix().apply { postRotate(180f) }
            bmpImg = Bitmap.createBitmap(bmpImg, 0, 0, bmpImg.width, bmpImg.height, matrix, true)
        }

        // Cropping comes before scaling, so the blank margins do not take up printed length.
        val printableImage = enhanceReceiptDarkness(
            BitmapProcess.compressBmpByYourWidth(cropVerticalReceiptWhitespace(bmpImg), 576)
        )

        posUsbPrintExecutor.execute {
            // Always claims through the "pos" lookup, whichever driver started the print.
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
                // cutBitmap splits the image into strips, and each strip is sent as its own raster
                // command.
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

                // all stops at the first failed transfer. It sleeps 18 ms after each raster strip,
                // but not after the init command or the final cut.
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
                // A full send is followed by a 500 ms pause, and finally adds 800 ms after the
                // release before the next queued job.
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
                // completion runs on the executor thread on every path, after the connection is
                // closed.
                completion?.invoke(printed)
            }
        }
    }

    /**
     * Trims blank rows at the top and bottom. A row counts as ink when any pixel has alpha above
     * 20 and some channel below 245. An all-blank image, or one that needs no trim, is returned as
     * it is. Example: height 1000 with ink in rows 40 to 899 gives top 40 and bottom 902, so 862
     * rows starting at row 40.
     */
    private fun cropVerticalReceiptWhitespace(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        if (width <= 0 || height <= 0) return source

        val row = IntArray(width)

        // A single row buffer is reused for every row that is tested.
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

        // No margin is kept above the content. Three rows are kept below it, clamped to the
        // height.
        val top = (contentTop - 0).coerceAtLeast(0)
        val bottom = (contentBottom + 3).coerceAtMost(height)
        if (top == 0 && bottom == height) return source

        Log.e(TAG, "USB receipt vertical crop: $height -> ${bottom - top}")
        return Bitmap.createBitmap(source, 0, top, width, bottom - top)
    }

    /**
     * Thresholds every pixel to pure black or white. A visible pixel (alpha above 20) with
     * luminance below 190 becomes opaque black, and everything else, including transparent pixels,
     * becomes white.
     */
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
            // Weighted luminance in the range 0 to 255. Example: (150,150,150) gives 150, which is
            // black; (200,200,200) gives 200, which is white.
            val luminance = (red * 299 + green * 587 + blue * 114) / 1000
            pixels[index] = if (alpha > 20 && luminance < threshold) {
                0xFF000000.toInt()
            } else {
                0xFFFFFFFF.toInt()
            }
        }

        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun printPosUsbBitmap(imageUrl: String, printerName: String) {
        val decodedBitmap = BitmapFactory.decodeFile(imageUrl)
        if (decodedBitmap == null) {
            showToast("USB打印失败：无法读取小票图片")
            return
        }

        val targetWidth = 576
        val printBitmap = BitmapProcess.compressBmpByYourWidth(decodedBitmap, targetWidth)
        myBinder!!.SendDataToPrinter(
            printerName,
            object : TaskCallback {
                override fun OnSucceed() {
                    Log.e(TAG, "POS USB image print success")
                }

                override fun OnFailed() {
                    showToast("小票机USB打印失败，请检查纸张和连接")
                }
            },
            object : ProcessData {
                override fun processDataBeforeSend(): List<ByteArray> {
                    val list = ArrayList<ByteArray>()
                    list.add(DataForSendToPrinterPos80.initializePrinter())
                    list.add(
                        DataForSendToPrinterPos80.printRasterBmp(
                            0,
                            printBitmap,
                            BitmapToByteData.BmpType.Threshold,
                            BitmapToByteData.AlignType.Center,
                            targetWidth
                        )
                    )
                    list.add(DataForSendToPrinterPos80.selectCutPagerModerAndCutPager(66, 1))
                    return list
                }
            }
        )
    }

    /**
     * Without a valid session it opens one and sets pendingBridgePaymentMethods, so
     * onOpenSessionResult repeats this load. A failure sends an empty list with the error's name
     * as the message.
     */
    private fun loadBridgePaymentMethods() {
        if (!STORESPayments.hasValidSession()) {
            pendingBridgePaymentMethods = true
            STORESPayments.openSession(this, REQUEST_CODE_OPEN_SESSION)
            return
        }
        STORESPayments.loadAcceptedPaymentMethods(object : AcceptedPaymentMethodsLoadCallback {
            override fun onAcceptedPaymentMethodsLoaded(acceptedPaymentMethods: Set<AcceptedPaymentMethod>) {
                val paymentData = JSONArray()
                val methodsByCode = linkedMapOf<String, String>()

                // A brand seen twice writes the same code again, so each code appears at most
                // once.
                acceptedPaymentMethods.forEach { method ->
                    when (method) {
                        AcceptedPaymentMethod.CreditCard -> methodsByCode["credit_card"] = "クレジットカード"
                        is AcceptedPaymentMethod.QRCode -> methodsByCode["qr_code"] = "QRコード決済"
                        is AcceptedPaymentMethod.EMoney -> {
                            val code = when (method.eMoneyBrand) {
                                com.telvarix.android.storespaymentssdk.EMoneyBrand.ID -> "emoney_id"
                                com.telvarix.android.storespaymentssdk.EMoneyBrand.QUICPay -> "emoney_quicpay"
                                com.telvarix.android.storespaymentssdk.EMoneyBrand.TRANSPORT -> "emoney_transport"
                            }
                            val name = when (method.eMoneyBrand) {
                                com.telvarix.android.storespaymentssdk.EMoneyBrand.ID -> "iD"
                                com.telvarix.android.storespaymentssdk.EMoneyBrand.QUICPay -> "QUICPay"
                                com.telvarix.android.storespaymentssdk.EMoneyBrand.TRANSPORT -> "交通系電子マネー"
                            }
                            methodsByCode[code] = name
                        }
                    }
                }

                // Output follows this fixed order rather than the order of the SDK's set. Example:
                // {EMoney(ID), CreditCard} is sent as credit_card and then emoney_id.
                val orderedCodes = listOf("credit_card", "qr_code", "emoney_transport", "emoney_quicpay", "emoney_id")
                orderedCodes.forEach { code ->
                    val name = methodsByCode[code] ?: return@forEach
                    paymentData.put(JSONObject().apply {
                        put("code", code)
                        put("name", name)
                    })
                }

                sendBridgePaymentMethods(paymentData, "")
            }

            override fun onAcceptedPaymentMethodsLoadFailed(error: AcceptedPaymentMethodsLoadError) {
                sendBridgePaymentMethods(JSONArray(), error.toString())
            }
        })
    }

    /**
     * Always tags the response as a bridge request and includes the stored order context.
     */
    private fun sendBridgePaymentMethods(paymentData: JSONArray, message: String) {
        val response = JSONObject().apply {
            put("type", "stores_payment_methods")
            put("paymentData", paymentData)
            put("message", message)
            put("order_id", storesOrderValue("order_id"))
            put("order_type", storesOrderValue("order_type"))
            put("checkout_type", storesOrderValue("checkout_type"))
            put("is_payment_bridge", "1")
            put("send_user_id", storesOrderValue("send_user_id"))
        }
        messageChannel?.send(response.toString())
    }

    /**
     * Turns back into SDK values the codes that loadBridgePaymentMethods produces.
     */
    private fun bridgePaymentMethod(methodCode: String): AcceptedPaymentMethod? {
        return when (methodCode) {
            "credit_card" -> AcceptedPaymentMethod.CreditCard
            "qr_code" -> AcceptedPaymentMethod.QRCode()
            "emoney_transport" -> AcceptedPaymentMethod.EMoney(com.telvarix.android.storespaymentssdk.EMoneyBrand.TRANSPORT)
            "emoney_quicpay" -> AcceptedPaymentMethod.EMoney(com.telvarix.android.storespaymentssdk.EMoneyBrand.QUICPay)
            "emoney_id" -> AcceptedPaymentMethod.EMoney(com.telvarix.android.storespaymentssdk.EMoneyBrand.ID)
            else -> null
        }
    }

    /**
     * A Washin job waiting for USB permission, replayed as it is by the receiver.
     */
    private data class PendingWashinNativeJob(
        val parts: List<ByteArray>,
        val title: String,
        val showSuccessToast: Boolean,
        val completion: ((Boolean) -> Unit)?
    )

    /**
     * One printable line together with the formatting state it was parsed under, so it can be
     * emitted again in any order.
     */
    private data class WashinPrintLine(
        val bytes: ByteArray,
        val align: Int,
        val fontSize: Int,
        val bold: Boolean,
        val lineSpacing: Int,
        val reverse: Boolean
    )

    /**
     * An opened connection with its claimed interface and bulk OUT endpoint. The holder must
     * release the interface and close the connection.
     */
    private data class ClaimedUsbPrinter(
        val deviceName: String,
        val connection: UsbDeviceConnection,
        val usbInterface: UsbInterface,
        val outEndpoint: UsbEndpoint
    )


    /**
     * Must be called on the UI thread; the executor paths wrap it in runOnUiThread.
     */
    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
