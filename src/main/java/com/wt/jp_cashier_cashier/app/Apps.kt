/*
 * Application subclass that, when the process starts, stores itself in the static apps field,
 * initializes the cashbox SDK, the STORES payments SDK and the printer helper, and then starts
 * BackgroundPrintService. STORES initialization reports back through callback: on success it
 * records the time in the preferens store and applies SDK settings through applyStoresSettings.
 * The screen-size and dp2px helpers go through apps!!, so they need onCreate to have run first.
 * The companion object holds string keys that name the print, payment, scale, location and cashbox
 * requests.
 */
package com.wt.jp_cashier_cashier.app

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.WindowManager
import androidx.core.content.edit
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import com.prt.esc.PrinterHelper
import com.sankuai.mtcashboxsdk.MTCashboxSdkHelper
import com.wt.jp_cashier_cashier.service.BackgroundPrintService
import java.util.Date

class Apps : Application() {

    override fun onCreate() {
        super.onCreate()
        // This is set before any SDK setup, so code reached from the calls below can use apps;
        // until this line runs apps is null, and the helpers that use apps!! throw.
        apps = this

        //美团收钱 SDK 初始化
        MTCashboxSdkHelper.Init()
        phoneWidth

        // STORES SDK init.
        // NOTE: replace apiKey with your real key.
        STORESPayments.initialize(
            this,
            "YOUR_STORES_API_KEY",
            callback
        )
        // esc及爱神打印初始化
        PrinterHelper.init(this)
        // 启动后台打印服务
        val intent = Intent(this, BackgroundPrintService::class.java)
        // Android 8.0 and later limit starting services from the background, so the foreground
        // form is used there and startService covers older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }



    /**
     * Property initializers run when the Application is constructed, before onCreate, so callback
     * is already set when initialize receives it.
     */
    private val callback = object : STORESPayments.InitializationCallback {
        override fun onSuccess() {
            // The androidx core edit extension applies changes asynchronously by default, and the
            // stored value is the success time in epoch milliseconds.
            preferens.edit {
              putLong(PREFERENCE_KEY_SDK_INITIALIZED, Date().time)
          }

          // Apply STORES SDK settings after successful initialization.
          applyStoresSettings()
        }

      override fun onFailure(error: STORESPaymentsError) {
        // Mapping the error codes.
        when (error) {
            STORESPaymentsError.UNSUPPORTED_APPLICATION_TOKEN -> {}
            else -> {}
        }
      }
    }

    /**
     * The store is created on first access, which in this code is the success callback, and the
     * file is private to this app.
     */
    val preferens: SharedPreferences by lazy {
       getSharedPreferences("sample", MODE_PRIVATE)
    }
    /**
     * 获取手机宽度
     */
    val phoneWidth: Int
        get() = (apps!!
            .getSystemService(WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.width

    /**
     * 获取手机高度
     */
    val phoneHeight: Int
        get() = (apps!!
            .getSystemService(WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.height


    /**
     * dp2px
     */
    fun dp2px(dpValue: Float): Int {
        // The method multiplies by the display density and truncates, so 16 dp at density 2.0
        // gives 32, and a result of 10.5 px becomes 10.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            apps!!.resources.displayMetrics
        ).toInt()
    }

    /**
     * Apply STORES SDK settings.
     */
    fun applyStoresSettings() {
        // Catching Throwable keeps a setup failure, even an Error, from escaping into the SDK
        // callback; the failure is only logged.
        try {
            // Set auto-close to 1 second.
            STORESPayments.setup(
                STORESPayments.Settings(
                    false,
                    false,
                    STORES_AUTO_CLOSE_SECONDS
                )
            )
            Log.i("NJF-STORES", "setup: autoClose=${STORES_AUTO_CLOSE_SECONDS}s")
        } catch (t: Throwable) {
            Log.e("NJF-STORES", "setup failed", t)
        }
    }

    companion object {
        /**
         * Assigned in onCreate and not cleared anywhere in this code.
         */
        var apps: Apps? = null

        // Auto-close delay of the STORES payment screen, in seconds.
        const val STORES_AUTO_CLOSE_SECONDS = 1
      /**
       * Key under which the success callback stores the initialization time.
       */
      const val PREFERENCE_KEY_SDK_INITIALIZED = "last_sdk_initialized_at"

        /**
         * 协议链接
         */
        val XIYI_URL = "https://cashier.example/index.php/api/Common/getCertificate?key=UserAgreement"
        val YINSI_URL = "https://cashier.example/index.php/api/Common/getCertificate?key=PrivacyPolicy"
        /**
         * APP调用原生获取本地坐标，
         */
        val GET_LOCATION = "getLocation"

        /**
         * 连接打印机
         */
        val PRINT_CONNECT = "printConnect"
        /**
         * 断开打印机连接
         */
        val PRINT_DIS_CONNECT = "printDisConnect"
        /**
         * 打印结算小票
         */
        val PRINT_SETTLEMENT_ORDER = "printSettlement"
        /**
         * 打印预结算小票
         */
        val PRINT_PRE_SETTLEMENT_ORDER = "printPreSettlement"
        /**
         * 打印发票
         */
        val PRINT_INVOICE_ORDER = "printInvoice"

        /**
         * 打印交接班
         */
        val PRINT_SHIFT_HANDOVER = "printShiftHandover"

       /**
        * 打印厨房制作
        */
       val PRINT_KITCHEN_MAKE = "printKitchenMake"

        /**
         * 打印测试小票
         */
        val PRINT_TEST_PAPER = "printTestPaper"

        /**
         * 美团 SDK 初始化
         */
        val MEITUAN_INIT = "meituanInit"

        /**
         * 美团收钱收款
         */
        val  MEITUAN_MONEY_PACKAGE = "meituanMoneyPackage"

        /**
         * 打印图片
         */
        val  PRINT_IMAGE = "printImage"

        // STORES payment hooks
        val STORES_PAY = "paymentTapped"
        val STORES_PAYMENT_METHODS = "storesPaymentMethods"
        val STORES_PAY_CLOSE = "paymentClose"
        val STORES_REFUND = "paymentRefund"
        // Scale hooks
        val SCALE_CONNECT = "scaleConnect"
        val SCALE_READ_WEIGHT = "scaleReadWeight"

        // Stream-mode scale hooks
        val STREAM_SCALE_CONNECT = "streamScaleConnect"
        val STREAM_SCALE_DIS_CONNECT = "streamScaleDisConnect"
        val STREAM_SCALE_CLEAR_WEIGHT = "streamScaleClearWeight"
        val SCALE_DIS_CONNECT = "scaleDisConnect"
    }
}
