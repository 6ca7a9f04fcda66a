package com.wt.jp_cashier_cashier.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import com.telvarix.android.storespaymentssdk.PaymentMethod
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import com.telvarix.android.storespaymentssdk.TransactionHolder
import com.wt.jp_cashier_cashier.app.Apps
import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BasicMessageChannel
import org.json.JSONObject

class MainAct : FlutterActivity(), TanitaScaleManager.ScaleListener, AclasScaleManager.ScaleListener, AndScaleBleManager.Listener {

    private var messageChannel: BasicMessageChannel<String>? = null

    var isLoadFinish: Boolean = false

    private var mRecevier: JumpFlutterRecevier? = null

    class JumpFlutterRecevier(var act: MainAct) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            act.onRecevierEvent(intent)
        }
    }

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

            messageChannel!!.send(data_obj.toString(), object : BasicMessageChannel.Reply<String> {
                override fun reply(reply: String?) {
                    setStoresOrderData(JSONObject())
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
                setStoresOrderData(JSONObject())
            }
        })
    }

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
}
