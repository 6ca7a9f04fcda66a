package com.wt.jp_cashier_cashier.ui

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.hardware.usb.UsbDevice
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.wt.jp_cashier_cashier.app.Apps
import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager
import com.wt.jp_cashier_cashier.utils.HprtUsbPrinterManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import net.posprinter.posprinterface.IMyBinder
import org.json.JSONObject

class MainAct : FlutterActivity(),
    TanitaScaleManager.ScaleListener,
    AclasScaleManager.ScaleListener,
    AndScaleBleManager.Listener {

    var myBinder: IMyBinder?=null
    var isConnected=false

    var storesOrderData = JSONObject()


    var isInitMeiTuan = false;
    private val TAG = "MeiTuan";

    private var isLoadFinish = false
    private var lastStoresPaymentClosedAt = 0L
    private var mRecevier: JumpFlutterRecevier? = null
    private var printConnectNum = 0
    private var pendingBridgePaymentMethods = false
    private var pendingAndPermissionAction: (() -> Unit)? = null

    private var scaleWeight: Float? = null

    private var messageChannel: BasicMessageChannel<String>? = null

    // track if stream is active
    private var streamScaleActive: Boolean = false

    // 当前秤的类型与数据来源
    private var currentScaleType: String = ""
    private var activeScaleSource: String = ""

    private var aclasScaleManager: AclasScaleManager? = null

    private var tanitaScaleManager: TanitaScaleManager? = null

    private var hprtUsbPrinterManager: HprtUsbPrinterManager? = null

    private var pendingWashinTextTest = false
    private var pendingWashinSettlement: JSONObject? = null
    private var pendingWashinSettlementResult: MethodChannel.Result? = null
    private var pendingHprtSettlement: JSONObject? = null
    private var pendingHprtInvoice: JSONObject? = null
    private var pendingPosUsbImagePath: String? = null
    private var pendingPosUsbRotate180 = false
    private var posUsbPrinterPath: String? = null
    private var posUsbReceiverRegistered = false

    private val pendingWashinNativeJobs = ArrayDeque<PendingWashinNativeJob>()
    /**
     * A single thread runs POS USB print jobs one at a time, in submission order.
     */
    private val posUsbPrintExecutor: ExecutorService = java.util.concurrent.Executors.newSingleThreadExecutor()
    private val posUsbPermissionAction = "com.wt.jp_cashier_cashier.POS_USB_PERMISSION"

    private var serconnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            myBinder = service as IMyBinder
            isConnected = true
            Log.e("TAG", ">>>>>>>>>>>>connect")
        }

        override fun onServiceDisconnected(name: ComponentName) {
            isConnected = false
            Log.e("TAG", ">>>>>>>>>>>>disconnect")
        }
    }

    // Handles the USB permission result for the receipt printers and the detaching of the POS USB printer
    private val posUsbPermissionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // From API 33 the typed getParcelableExtra overload is used. Older levels only have
            // the untyped one.
            val device: UsbDevice? = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("device", UsbDevice::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("device")
            }
            val action = intent.action
            // A missing device or a refused grant fails the pending Washin settlement with false
            // and completes every queued native Washin job with false, so no Flutter result or
            // completion is left waiting.
            if (action == posUsbPermissionAction) {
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
                    pendingWashinTextTest = false
                    sendWashinTextTest(device)
                    return
                }
                if (pendingWashinSettlement != null && device.vendorId == 8137 && device.productId == 8214) {
                    val settlement = pendingWashinSettlement
                    val result = pendingWashinSettlementResult
                    // Both fields are cleared before sending, so a later permission broadcast
                    // cannot print the same settlement again.
                    pendingWashinSettlement = null
                    pendingWashinSettlementResult = null
                    if (settlement != null) {
                        sendWashinSettlement(device, settlement, result)
                        return
                    }
                } else if (pendingWashinNativeJobs.isNotEmpty() && device.vendorId == 8137 && device.productId == 8214) {
                    // The queue is copied and emptied before the loop, so the loop runs over a
                    // fixed snapshot and the deque can change without disturbing it.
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
                    // This branch takes any granted device. The image path and rotation flag are
                    // not cleared here.
                    val imagePath = pendingPosUsbImagePath
                    if (imagePath != null) {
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

    @Deprecated("Back closes the visible task but must not stop background printing")
    override fun onBackPressed() {
        // Back moves the task behind others instead of finishing, so the activity and its print
        // work stay alive.
        moveTaskToBack(true)
    }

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

        (applicationContext as? Apps)?.preferens?.registerOnSharedPreferenceChangeListener {
                _, key ->
            when (key) {
                "last_sdk_initialized_at" -> onSDKInitialized();
            }
        }


    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The order data is kept as its JSON text, so it survives recreation of the activity.
        outState.putString(STATE_KEY_STORES_ORDER_DATA, storesOrderData.toString())
    }

    private fun restoreStoresOrderData(savedInstanceState: Bundle?) {
        val storedOrderData = savedInstanceState?.getString(STATE_KEY_STORES_ORDER_DATA)
        // Blank or malformed saved text falls back to an empty object instead of failing onCreate.
        storesOrderData = try {
            if (storedOrderData.isNullOrBlank()) JSONObject() else JSONObject(storedOrderData)
        } catch (_: Exception) {
            JSONObject()
        }
    }

    /**
     * A missing key yields "" instead of null.
     */
    private fun storesOrderValue(key: String): String = storesOrderData.optString(key, "")

    private fun onSDKInitialized() {
        // Payment methods are only loaded once the SDK reports a valid session.
        if (STORESPayments.hasValidSession()) {
            loadAccecptedPaymentMethod()
        }
    }


    /**
     * With permissions already held, the action runs at once. Otherwise only one action is kept,
     * and a second call before the result replaces the first.
     */
    private fun ensureAndPermissions(afterGranted: () -> Unit) {
        val manager = andScaleManager
        if (manager != null && manager.hasPermissions()) {
            afterGranted()
            return
        }

        pendingAndPermissionAction = afterGranted
        // Android 12 and later need the BLE scan and connect permissions. Earlier versions need
        // fine location to scan.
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
        // Results for other request codes are ignored here.
        if (requestCode != REQUEST_CODE_AND_BLE) return

        val action = pendingAndPermissionAction
        // The action is cleared before running, so it runs at most once per request.
        pendingAndPermissionAction = null

        // An empty result, as from a cancelled request, counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            action?.invoke()
        } else {
            // A refusal is reported as the "permission_denied" state, with the bound address or ""
            // when none is known.
            onConnectionState("permission_denied", andScaleManager?.boundAddress.orEmpty())
        }
    }

    companion object {
        private const val REQUEST_CODE_AND_BLE = 1401
        private const val REQUEST_CODE_OPEN_SESSION = 1000
        private const val REQUEST_CODE_PAYMENT = 1001
        private const val REQUEST_CODE_REFUND = 1002
        private const val REQUEST_CODE_READ_BALANCE = 1003
        private const val STATE_KEY_LAST_TRANSACTION_ID = "last_transaction_identifier"
        private const val STATE_KEY_STORES_ORDER_DATA = "stores_order_data"
    }

    fun scanAndScale() {
        ensureAndPermissions {
            andScaleManager?.scanForBinding()
        }
    }

    /**
     * Connects the bound A&D scale.
     */
    fun connectAndScale() {
        ensureAndPermissions {
            currentScaleType = "and"
            activeScaleSource = "and_ble"
            // Close the stream scale before the A&D scale is connected.
            closeStreamScale()
            andScaleManager?.connectBound()
        }
    }

    fun bindAndScale(address: String?, name: String?) {
        ensureAndPermissions {
            // A null or blank address does nothing and sends no state to Flutter.
            if (!address.isNullOrBlank()) {
                currentScaleType = "and"
                activeScaleSource = "and_ble"
                andScaleManager?.bindAndConnect(address, name ?: "A&D_BT")
            }
        }
    }

    fun disconnectAndScale() {
        andScaleManager?.disconnect()
        // The source is only reset when A&D was the active one, so another scale's source is kept.
        if (activeScaleSource == "and_ble") {
            activeScaleSource = ""
        }
    }

    fun andScaleCommand(command: String): Boolean {
        return when (command) {
            "weight" -> {
                // "weight" reports true even when no manager exists. The other commands report the
                // manager's own result, or false without one.
                andScaleManager?.requestWeight()
                true
            }
            "tare" -> andScaleManager?.tare() == true
            "clearTare" -> andScaleManager?.clearTare() == true
            "zero" -> andScaleManager?.zero() == true
            else -> false
        }
    }

    private fun sendScaleJson(json: JSONObject) {
        // Sends go through the UI thread, and a message is dropped while no channel is set.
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
                .put("scaleSource", "and_ble")
        )
    }

    override fun onConnectionState(state: String, address: String) {
        if (state == "connected") {
            currentScaleType = "and"
            activeScaleSource = "and_ble"
            // The last weight is cleared on connect so an old reading is not reported for the new
            // connection.
            scaleWeight = null
        }
        // Every state is forwarded. Only "connected" and "disconnected" also send the generic
        // scale connect or disconnect message.
        sendScaleJson(
            JSONObject()
                .put("type", "andScaleState")
                .put("connectionState", state)
                .put("deviceAddress", address)
                .put("scaleSource", "and_ble")
        )

        if (state == "connected") {
            sendScaleJson(
                JSONObject()
                    .put("type", "scaleConnect")
                    .put("scaleConnectStatus", "0")
                    .put("scaleSource", "and_ble")
            )
        }
        if (state == "disconnected") {
            sendScaleJson(
                JSONObject()
                    .put("type", "scaleDisConnect")
                    .put("scaleSource", "and_ble")
            )
        }
    }


    /**
     * This receiver forwards each intent to the activity that created it.
     */
    class JumpFlutterRecevier(var act: MainAct) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            act.onRecevierEvent(intent)

        }

    }

}
