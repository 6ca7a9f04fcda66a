package com.wt.jp_cashier_cashier.ui

import android.content.Intent
import android.os.SystemClock
import android.util.Log
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethod
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethodsLoadCallback
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethodsLoadError
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import com.wt.jp_cashier_cashier.app.Apps
import com.wt.jp_cashier_cashier.plugin.FlutterPluginJumpToAct
import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StringCodec
import io.flutter.plugins.GeneratedPluginRegistrant
import jp.privadex.cashier.stores.StoresQrPayment
import org.json.JSONArray
import org.json.JSONObject

class MainAct : FlutterActivity(), TanitaScaleManager.ScaleListener, AclasScaleManager.ScaleListener, AndScaleBleManager.Listener {
    companion object {
        private const val REQUEST_CODE_OPEN_SESSION: Int = 1000
        private const val REQUEST_CODE_PAYMENT: Int = 1001
        private const val REQUEST_CODE_REFUND: Int = 1002
        private const val REQUEST_CODE_EMONEY_BALANCE: Int = 1003

        private val TAG = "Scale"
    }
    private var streamScaleActive: Boolean = false
    private var lastStoresPaymentClosedAt: Long = 0L

    private var tanitaScaleManager: TanitaScaleManager? = null
    private var aclasScaleManager: AclasScaleManager? = null
    private var andScaleManager: AndScaleBleManager? = null
    private var currentScaleType: String = ""
    private var activeScaleSource: String = ""
    private var scaleWeight: Float? = null
    private var messageChannel: BasicMessageChannel<String>? = null
    private var pendingBridgePaymentMethods: Boolean = false
    private var storesOrderData: JSONObject? = null

    private fun connectScale(sendMsg: JSONObject) {
        // An Aclas scale that is already connected is reused: report success, drop the cached
        // weight and ask for a fresh reading instead of reopening.
        if (currentScaleType == "aclas" && aclasScaleManager?.isScaleConnected == true) {
            activeScaleSource = "meituan"
            sendScaleConnectStatus(sendMsg, 0)
            scaleWeight = null
            aclasScaleManager?.requestCurrentWeightAsync()
            return
        }

        // A connect already in progress returns with no status reply, so Flutter hears only the
        // outcome of the first attempt.
        if (aclasScaleManager?.isScaleConnecting == true) {
            return
        }

        activeScaleSource = ""
        closeStreamScale()
        closeCurrentScale()
        activeScaleSource = "meituan"
        connectAclasScale(sendMsg)
    }

    private fun startStreamScale(sendMsg: JSONObject) {
        // Overwrites the caller's type so sendScaleConnectStatus tags this reply with scaleSource
        // "stream".
        sendMsg.put("type", Apps.STREAM_SCALE_CONNECT)
        // Cleared before closing so a stale "stream" source does not make closeCurrentScale skip
        // the close; it is set again right after.
        activeScaleSource = ""
        closeCurrentScale()
        activeScaleSource = "stream"

        if (streamScaleActive) {
            sendScaleConnectStatus(sendMsg, 0)
            scaleWeight = null
            tanitaScaleManager?.requestCurrentWeight()
            return
        }

        val deviceList = tanitaScaleManager?.deviceList
        if (deviceList.isNullOrEmpty()) {
            activeScaleSource = ""
            sendScaleConnectStatus(sendMsg, -1)
            return
        }
        // Only the first listed device is opened. A null or empty list reports -1.
        val sn = deviceList[0]

        tanitaScaleManager?.open(sn) { ret ->
            Log.d(TAG, "Stream Tanita connect result: $ret")
            // The type is recorded only on success; the status, including a failure code, is
            // always sent.
            if (ret == 0) {
                streamScaleActive = true
                currentScaleType = "tanita"
            }
            sendScaleConnectStatus(sendMsg, ret)
        }
    }

    private fun connectAclasScale(sendMsg: JSONObject) {
        val deviceList = aclasScaleManager?.deviceList
        if (deviceList.isNullOrEmpty()) {
            activeScaleSource = ""
            sendScaleConnectStatus(sendMsg, -1)
            return
        }
        val sn = deviceList[0]

        // The source is cleared on failure so later closes do not treat a failed Aclas attempt as
        // the current scale.
        aclasScaleManager?.open(sn) { ret ->
            Log.d(TAG, "Aclas connect result: $ret")
            if (ret == 0) {
                currentScaleType = "aclas"
                activeScaleSource = "meituan"
            } else {
                activeScaleSource = ""
            }
            sendScaleConnectStatus(sendMsg, ret)
        }
    }

    private fun sendScaleConnectStatus(sendMsg: JSONObject, ret: Int) {

        // Sent as a string: 0 for success, -1 when no device is found, otherwise the open result
        // code.
        sendMsg.put("scaleConnectStatus", ret.toString())
        val scaleSource = when (sendMsg.optString("type")) {
            Apps.STREAM_SCALE_CONNECT -> "stream"
            Apps.SCALE_CONNECT -> "meituan"
            else -> ""
        }
        if (scaleSource.isNotEmpty()) {
            sendMsg.put("scaleSource", scaleSource)
        }
        // The reply from Flutter is ignored; sends are fire and forget.
        messageChannel?.send(sendMsg.toString(), object : BasicMessageChannel.Reply<String> {
            override fun reply(reply: String?) {
            }
        })
    }

    /**
     * A stream scale is never closed here; only closeStreamScale releases it. Callers that mean to
     * switch away from the stream source must clear activeScaleSource first, or this returns
     * early.
     */
    private fun closeCurrentScale() {
        if (streamScaleActive || activeScaleSource == "stream") {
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

    private fun closeStreamScale() {
        tanitaScaleManager?.close()
        // Only a Tanita type is cleared, so an Aclas type set elsewhere survives.
        if (currentScaleType == "tanita") {
            currentScaleType = ""
        }
        streamScaleActive = false
        if (activeScaleSource == "stream") {
            activeScaleSource = ""
        }
        scaleWeight = null
    }

    override fun onWeight(weight: AndScaleBleManager.ScaleWeight) {
        sendScaleJson(
            JSONObject()
                .put("type", "scaleWeight")
                .put("weight", weight.grams.toString())
                .put("unit", "g")
                .put("stable", weight.stable)
                .put("overload", weight.overload)
                .put("timestamp", weight.timestamp)
                .put("scaleSource", "and_ble")
        )
    }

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

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        val messenger = flutterEngine.dartExecutor.binaryMessenger

        registerCustomPlugin(messenger)
        // Set after plugin registration. Scale messages sent before this are dropped by the
        // null-safe calls.
        messageChannel = BasicMessageChannel(messenger, "com.jzhu.send/plugin", StringCodec.INSTANCE)
    }

    private fun registerCustomPlugin(messenger: BinaryMessenger) {
        FlutterPluginJumpToAct(this).registerWith(messenger)
        MethodChannel(messenger, "njf/stores_qr").setMethodCallHandler(StoresQrPayment(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_OPEN_SESSION   -> onOpenSessionResult(resultCode == RESULT_OK, data)
            REQUEST_CODE_PAYMENT        -> onPaymentFinished(resultCode, data)
            REQUEST_CODE_REFUND         -> onRefundFinished(resultCode, data)
            REQUEST_CODE_EMONEY_BALANCE -> onReadEmoneyBalance(resultCode == RESULT_OK, data)
            else                        -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onOpenSessionResult(isSucceeded: Boolean, data: Intent?) {
        if (isSucceeded) {
            showToast("STORES 決済 SDK にログインしました")
            // The flag is reset in both branches, so a pending bridge request is answered at most
            // once per login result.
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
                // On failure the bridge request still gets a reply: an empty method list marked
                // INVALID_SESSION.
                sendBridgePaymentMethods(paymentMethods, "INVALID_SESSION")
            }

            val error = data?.let { STORESPayments.getSTORESPaymentsError(it) }
            when (error) {
                STORESPaymentsError.UNSUPPORTED_DEVICE -> showToast("STORES 決済 SDKを利用できません")
                else                                   -> showToast("STORES 決済 SDK へのログインに失敗しました")
            }
        }
    }

    private fun onPaymentFinished(resultCode: Int, data: Intent?) {
        // Captured before anything else, and fed into both the success and cancel messages.
        val bridgeAttempt = StoresBridgeIntegration.capture(resultCode, data, storesOrderData)
        // Recorded for every outcome. elapsedRealtime is monotonic, so wall clock changes do not
        // skew it.
        lastStoresPaymentClosedAt = SystemClock.elapsedRealtime()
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
            appendPaymentTransactionData(
                paymentData,
                transactionHolder,
                transactionHolder?.transaction?.paymentMethod
            )
            result.put("paymentData", paymentData)
            StoresBridgeIntegration.append(result, bridgeAttempt)
            // Throws if configureFlutterEngine has not set the channel yet.
            messageChannel!!.send(result.toString(), StoresBridgeIntegration(this))
        } else {
            // Without a bridge attempt, some SDK errors only show a message
            if (bridgeAttempt == null) {
                // Only these two errors stop here, with no message to Flutter; any other error
                // falls through to the cancel message.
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
}
