package com.wt.jp_cashier_cashier.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.util.Log
import android.widget.Toast

import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethod
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethodsLoadCallback
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethodsLoadError
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager

import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BasicMessageChannel

import net.posprinter.posprinterface.IMyBinder
import net.posprinter.posprinterface.ProcessData
import net.posprinter.posprinterface.TaskCallback
import net.posprinter.utils.BitmapProcess
import net.posprinter.utils.BitmapToByteData
import net.posprinter.utils.DataForSendToPrinterPos80

import org.json.JSONArray
import org.json.JSONObject

class MainAct : FlutterActivity(), TanitaScaleManager.ScaleListener, AclasScaleManager.ScaleListener, AndScaleBleManager.Listener {

    companion object

    private lateinit var TAG: String

    private var myBinder: IMyBinder? = null
    private var messageChannel: BasicMessageChannel<String>? = null
    private var pendingBridgePaymentMethods = false

    private fun printPosUsbBitmap(imageUrl: String, printerName: String) {
        // decodeFile returns null when the path is missing or is not a decodable image, so the
        // toast and early return stop a null bitmap from reaching the printer.
        val decodedBitmap = BitmapFactory.decodeFile(imageUrl)
        if (decodedBitmap == null) {
            showToast("USB打印失败：无法读取小票图片")
            return
        }

        // This one width is used both to scale the bitmap and as the raster width below, so the
        // two must stay equal.
        val targetWidth = 576
        val printBitmap = BitmapProcess.compressBmpByYourWidth(decodedBitmap, targetWidth)
        // Throws if the printer service binder has not been set before a print is requested.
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
                // Order matters: initialize first, then the raster image, and the cut command last
                // so the cut falls after the printed image.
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

    private fun loadBridgePaymentMethods() {
        // With no valid session nothing is loaded here; the flag records that a payment-method
        // load is still owed once a session is opened.
        if (!STORESPayments.hasValidSession()) {
            pendingBridgePaymentMethods = true
            STORESPayments.openSession(this, 1000)
            return
        }
        STORESPayments.loadAcceptedPaymentMethods(object : AcceptedPaymentMethodsLoadCallback {
            override fun onAcceptedPaymentMethodsLoaded(acceptedPaymentMethods: Set<AcceptedPaymentMethod>) {
                val paymentData = JSONArray()
                // Keyed by code, so repeated methods of the same kind, such as several QRCode
                // entries, collapse into one entry.
                val methodsByCode = linkedMapOf<String, String>()

                acceptedPaymentMethods.forEach { method ->
                    when (method) {
                        AcceptedPaymentMethod.CreditCard -> methodsByCode["credit_card"] = "クレジットカード"
                        is AcceptedPaymentMethod.QRCode -> methodsByCode["qr_code"] = "QRコード決済"
                        is AcceptedPaymentMethod.EMoney -> {
                            // This when is exhaustive over EMoneyBrand, so a new brand in the SDK
                            // stops this from compiling until a code and a name are added.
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

                // Fixes the output order whatever the Set order is, and drops any code not listed.
                // For example, {EMoney(ID), CreditCard} gives [credit_card, emoney_id].
                val orderedCodes = listOf("credit_card", "qr_code", "emoney_transport", "emoney_quicpay", "emoney_id")
                orderedCodes.forEach { code ->
                    val name = methodsByCode[code] ?: return@forEach
                    paymentData.put(JSONObject().apply {
                        put("code", code)
                        put("name", name)
                    })
                }

                // An empty message marks success; on failure an empty array is sent with the error
                // text instead.
                sendBridgePaymentMethods(paymentData, "")
            }

            override fun onAcceptedPaymentMethodsLoadFailed(error: AcceptedPaymentMethodsLoadError) {
                sendBridgePaymentMethods(JSONArray(), error.toString())
            }
        })
    }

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
        // If the channel is not set, the response is dropped without any error.
        messageChannel?.send(response.toString())
    }

    /**
     * Inverse of the codes built in loadBridgePaymentMethods; any unknown code gives null.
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

    private data class PendingWashinNativeJob(
        val parts: List<ByteArray>,
        val title: String,
        val showSuccessToast: Boolean,
        val completion: ((Boolean) -> Unit)?
    )

    private data class WashinPrintLine(
        val bytes: ByteArray,
        val align: Int,
        val fontSize: Int,
        val bold: Boolean,
        val lineSpacing: Int,
        val reverse: Boolean
    )

    private data class ClaimedUsbPrinter(
        val deviceName: String,
        val connection: UsbDeviceConnection,
        val usbInterface: UsbInterface,
        val outEndpoint: UsbEndpoint
    )


    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    //广播接收器
    class JumpFlutterRecevier(var act: MainAct) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The receiver keeps a strong reference to the activity and forwards every intent to
            // it unfiltered.
            act.onRecevierEvent(intent)
        }
    }
}
