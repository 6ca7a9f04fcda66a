package com.wt.jp_cashier_cashier.ui

import android.content.Intent
import android.os.SystemClock
import android.util.Log
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.sankuai.mtcashboxsdk.MTCashboxSdkHelper
import com.wt.jp_cashier_cashier.R
import com.wt.jp_cashier_cashier.app.Apps
import com.wt.jp_cashier_cashier.scale.AclasScaleManager
import com.wt.jp_cashier_cashier.scale.AndScaleBleManager
import com.wt.jp_cashier_cashier.scale.TanitaScaleManager
import com.wt.jp_cashier_cashier.utils.EscPosUtils
import com.wt.jp_cashier_cashier.utils.PrintHelper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BasicMessageChannel
import net.posprinter.posprinterface.IMyBinder
import net.posprinter.utils.PosPrinterDev.PrinterInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Flutter host activity. It receives the app's event intents, sends them to the printers, scales
 * and STORES payments, and forwards other events to Flutter as their action name.
 */
class MainAct: FlutterActivity(), TanitaScaleManager.ScaleListener, AclasScaleManager.ScaleListener, AndScaleBleManager.Listener {

    companion object

    /**
     * null means there is no current reading. It is cleared before each Aclas request and on a
     * stream clear.
     */
    private var scaleWeight: Float? = null
    private var aclasScaleManager: AclasScaleManager? = null
    /**
     * Only "aclas" is checked here, to decide whether a read can reuse the existing connection.
     */
    private var currentScaleType: String? = null
    private var tanitaScaleManager: TanitaScaleManager? = null

    /**
     * Must be set before any event that reaches the forwarding step, or the !! throws.
     */
    private var messageChannel: BasicMessageChannel<String>? = null


    //美团是否已经初始化
    private var isInitMeiTuan = false

    //连接状态
    private var isConnected = false

    private var myBinder: IMyBinder? = null

    /**
     * Based on elapsedRealtime, so changes to the wall clock do not affect the delay. 0 means the
     * payment screen has not been closed yet.
     */
    private var lastStoresPaymentClosedAt = 0L

    //STORES收款/退款的订单信息
    private var storesOrderData = JSONObject()

    /**
     * Dispatches on intent.action. Actions not listed in the final filter, and not returned early,
     * are also forwarded to Flutter after their local handling, including print and payment
     * events.
     */
    private fun onRecevierEvent(intent: Intent) {
        // The message to Flutter carries only the action name. Payload extras are not forwarded.
        val sendMsg = JSONObject().apply {
            put("type", intent.action)
        }
        //网络打印机打印参数
        if (intent.action == Apps.PRINT_CONNECT) {
            //开始连接
            val bundle = intent.extras
            if (bundle != null) {
                val ip = bundle.getString("printIp")
                val printInfo = bundle.getString("printInfo")
                // Connecting needs both the IP and printInfo. If either is missing, the event is
                // dropped without notice.
                if (ip != null && printInfo != null)
                    onConnectStartAction(ip,printInfo)
            }
        }else if (intent.action == Apps.PRINT_DIS_CONNECT){
            //开始断连
            val bundle = intent.extras
            if (bundle != null) {
                val ip = bundle.getString("printIp")
                if (ip != null) {
                    // myBinder must be set before any disconnect or test-page event arrives;
                    // otherwise the !! throws.
                    val len = myBinder!!.GetPrinterInfoList().size
                    for (i in 0 until len) {
                        Log.e("TAG", "PRINT_IMAGE>>>>>>>disConnect>>>>>>>>>>>>" + ((myBinder!!.GetPrinterInfoList()[i]) as PrinterInfo).portInfo)
                        // The loop does not stop at the first match, so every printer whose
                        // portInfo equals the IP is disconnected.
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
                // A blank IP skips printing silently.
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
                // A resource id is stored, not image data.
                receiveData.put("logoResId", R.mipmap.logo)
                receiveData.put("storeTitle", bundle.getString("storeTitle"))
                receiveData.put("storeDesc", bundle.getString("storeDesc"))
                receiveData.put("storeDescDown", bundle.getString("storeDescDown"))
                receiveData.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd hh:mm:ss"))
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
                // productList must be a JSON array string. JSONArray throws JSONException on
                // malformed text.
                receiveData.put("menuList", JSONArray(bundle.getString("productList")))
                receiveData.put("loginCode", bundle.getString("loginCode"))
                receiveData.put("loginName", bundle.getString("loginName"))
                receiveData.put("address", bundle.getString("address"))
                receiveData.put("mobile", bundle.getString("mobile"))
                receiveData.put("printType", bundle.getString("printType"))

                val printType = bundle.getString("printType")
                // printType "2" builds ESC/POS bytes locally and prints through the Meituan SDK.
                // For the pre-settlement slip, nothing is printed and no message is shown until
                // initMeiTuanSdk has set isInitMeiTuan.
                if (printType == "2") {
                    if (isInitMeiTuan) {
                        val bodyList = ArrayList<ByteArray>()
                        PrintHelper.formatPrintPreSettlementOrder(bodyList, receiveData)
                        val cutPaper = EscPosUtils.cutPaper()
                        bodyList.add(cutPaper)
                        // concatBytes must return non-null here, or the !! throws before anything
                        // is sent.
                        val printData = EscPosUtils.concatBytes(*bodyList.toTypedArray())!!

                        val value = onStartPrintAction(printData)
                        // A negative result from onStartPrintAction means the print failed.
                        if (value < 0) {
                            showToast("打印失败")
                        }
                    }
                } else if (printType == "5") {
                    // printType "5" needs a LAN printer IP. It is trimmed, so a value of only
                    // spaces counts as not configured.
                    val printIp = bundle.getString("printIp")?.trim().orEmpty()
                    if (printIp.isEmpty()) {
                        showToast("汉印LAN打印机IP未配置")
                    } else {
                        // The value handed to the callback is passed on as the second argument of
                        // onPrintPreSettlementOrderAction.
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
                receiveData.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd hh:mm:ss"))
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
                if (printType == "2") {
                    val bodyList = ArrayList<ByteArray>()
                    PrintHelper.formatPrintSettlementOrder(bodyList, receiveData)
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
                receiveData.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd hh:mm:ss"))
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
                    PrintHelper.formatPrintInvoice(bodyList,receiveData)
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
                receiveData.put("storeTitle","売上精算")
                receiveData.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd hh:mm:ss"))
                receiveData.put("operatorName", bundle.getString("printUsername"))
                receiveData.put("totalNum",bundle.getString("totalNum"))
                receiveData.put("goodsTotalPriceExcludingTax",bundle.getString("goodsTotalPriceExcludingTax"))
                receiveData.put("goodsTotalPriceTax",bundle.getString("goodsTotalPriceTax"))
                receiveData.put("discountPrice",bundle.getString("discountPrice"))
                receiveData.put("discountList", JSONArray(bundle.getString("discountList")))
                receiveData.put("discountTotalPrice",bundle.getString("discountTotalPrice"))
                // For the handover slip, taxRate is a JSON array, not the single string used by
                // the other slips.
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
                    PrintHelper.formatPrintHandover(bodyList,receiveData)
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
                receiveData.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd hh:mm:ss"))
                receiveData.put("tableCode", bundle.getString("tableCode"))
                receiveData.put("loginName", bundle.getString("loginName"))
                receiveData.put("refundType", bundle.getString("refundType"))
                receiveData.put("tablePerson", bundle.getString("tablePerson"))

                // "1" puts every dish on one ticket. Any other value, including a missing one,
                // prints one ticket per product, and an empty productList prints nothing.
                if (cutOrderType == "1") {
                    //所有菜品打印在同一张单上
                    receiveData.put("menuList", productArr)

                    if (printType == "2") {
                        val bodyList = ArrayList<ByteArray>()
                        PrintHelper.formatPrintKitchen(bodyList, receiveData)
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
                        // Entries that are not JSON objects come back as null from optJSONObject.
                        val item = productArr.optJSONObject(i)
                        val tempArr = JSONArray()
                        tempArr.put(item)
                        // The same receiveData is reused and its menuList is replaced on each
                        // pass, so each ticket carries exactly one item.
                        receiveData.put("menuList", tempArr)
                        if (printType == "2") {
                            val bodyList = ArrayList<ByteArray>()
                            PrintHelper.formatPrintKitchen(bodyList, receiveData)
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
                receiveData.put("createTime", EscPosUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd hh:mm:ss"))
                val printType = bundle.getString("printType")
                Log.e("TAG","PRINT_TEST_PAPER>>>>>>>printType>>>>>>>>>>>>" + printType)
                if (printType == "2") {
                    val bodyList = ArrayList<ByteArray>()
                    PrintHelper.formatPrintTestPaper(bodyList,receiveData)
                    val cutPaper = EscPosUtils.cutPaper()
                    bodyList.add(cutPaper)
                    val printData = EscPosUtils.concatBytes(*bodyList.toTypedArray())!!

                    val value = onStartPrintAction(printData)
                    if (value < 0) {
                        showToast("打印失败")
                    }
                } else {
                    val ip = bundle.getString("printIp")

                    var matched = false
                    var len = myBinder!!.GetPrinterInfoList().size
                    for (i in 0 until len) {
                        val printerStatus = myBinder!!.GetPrinterStatus((myBinder!!.GetPrinterInfoList()[i] as PrinterInfo).printerName)
                        val portInfo = (myBinder!!.GetPrinterInfoList()[i] as PrinterInfo).portInfo
                        Log.e(
                            "TAG",
                            "PRINT_TEST11111>>>>>>>connect> 接收的IP:" + ip + ">>>>>>>>>" + printerStatus + ">>>>>>>" + portInfo
                        )
                        // Every printer bound to this IP prints the test page. matched only
                        // decides whether the no-match line is logged.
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

            initMeiTuanSdk()

        } else if (intent.action == Apps.STORES_PAYMENT_METHODS) {
            val receiveData = intent.extras
            if (receiveData != null) {
                // storesOrderData is one shared object that methods, pay and refund events
                // overwrite in turn. With org.json, putting a null value removes the key, so an
                // extra that is missing clears the stored field.
                storesOrderData.put("order_id", receiveData.getString("order_id"))
                storesOrderData.put("order_type", receiveData.getString("order_type"))
                storesOrderData.put("checkout_type", receiveData.getString("checkout_type"))
                // Here is_payment_bridge is always "1". STORES_PAY and STORES_REFUND copy it from
                // the extras instead.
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
                // bridge_attempt_id is written only here. Refund and method-list events keep
                // whatever value was stored last.
                storesOrderData.put("bridge_attempt_id", bundle.getString("bridge_attempt_id"))
                // A missing payment_method is passed as an empty string. When bridgePaymentMethod
                // returns null, the overload without a method is used.
                val paymentMethod = bridgePaymentMethod(bundle.getString("payment_method") ?: "")
                if (amount != null) {
                    // Amount must parse as a whole Int. A decimal, blank or absent amount starts
                    // nothing and shows no toast, but the event is still forwarded to Flutter.
                    val amountValue = amount.toIntOrNull()
                    if (amountValue != null) {
                        val startPayment = Runnable {
                            if (paymentMethod != null) {
                                // Request code 1001 must match the one passed to finishActivity in
                                // STORES_PAY_CLOSE. Refunds use 1002.
                                STORESPayments.startTransactionForResult(this, amountValue, description, paymentMethod, 1001)
                            } else {
                                STORESPayments.startTransactionForResult(this, amountValue, description, 1001)
                            }
                        }
                        //距上次关闭收款页面不足1500ms时延迟发起
                        val elapsed = SystemClock.elapsedRealtime() - lastStoresPaymentClosedAt
                        // Waits out whatever remains of 1500 ms since the STORES payment screen
                        // was last closed. For example, closed at 10,000 ms and asked again at
                        // 10,600 ms gives elapsed 600 and a delay of 900 ms. At 1500 ms or more
                        // the value clamps to 0 and payment starts at once. While
                        // lastStoresPaymentClosedAt is still 0, elapsed is the whole uptime, which
                        // is normally past 1500 ms.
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
                // Stamped before bringing this activity forward, so a STORES_PAY that arrives
                // right after the close sees the new time and is delayed.
                lastStoresPaymentClosedAt = SystemClock.elapsedRealtime()
                val intent = Intent(this, MainAct::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses the running MainAct instance instead of
                // stacking a new one. finishActivity(1001) then closes the screen started with
                // request code 1001 by STORES_PAY.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
                finishActivity(1001)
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
                if (identifier != null) {
                    STORESPayments.refundTransactionForResult(this, identifier, 1002)
                }
            }
        } else if (intent.action == Apps.SCALE_CONNECT) {
            connectScale(sendMsg)
            // This return, and the others in the scale branches, skips the Flutter forwarding at
            // the end of the method.
            return
        } else if (intent.action == Apps.SCALE_READ_WEIGHT) {
            // An Aclas scale that is already connected only needs a fresh reading. The cached
            // weight is cleared first, so only the value returned by the async request counts.
            if (currentScaleType == "aclas" && aclasScaleManager?.isScaleConnected() == true) {
                scaleWeight = null
                aclasScaleManager?.requestCurrentWeightAsync()
                return
            }
            // A connection attempt is already in progress, so starting a second one is skipped.
            if (aclasScaleManager?.isScaleConnecting() == true) {
                return
            }
            connectScale(sendMsg)
            return
        } else if (intent.action == Apps.STREAM_SCALE_CONNECT) {
            startStreamScale(sendMsg)
            return
        } else if (intent.action == Apps.STREAM_SCALE_DIS_CONNECT) {
            closeStreamScale()
            // Reports status 0 to Flutter after closing, so the UI does not keep showing a
            // connected stream scale.
            sendScaleConnectStatus(sendMsg, 0)
            return
        } else if (intent.action == Apps.STREAM_SCALE_CLEAR_WEIGHT) {
            // Dropping the cached weight here and in the manager keeps an old reading from being
            // reported after a clear.
            scaleWeight = null
            tanitaScaleManager?.clearCurrentWeight()
            return
        } else if (intent.action == Apps.SCALE_DIS_CONNECT) {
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
                // Flutter's reply is ignored. The send is fire-and-forget.
                override fun reply(reply: String?) {
                    //不处理flutter的回复
                }
            })
        }
    }
}
