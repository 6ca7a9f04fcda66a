/*
 * STORESPayments is a process-wide facade that a host app calls. initialize must run first: it
 * sets the initialized flag, creates the core client whose component graphs back every other call,
 * and starts token authorization. After that, query methods read terminal, session and preference
 * state from the base graph or the per-user session graph. Flow methods wrap the target activity
 * Intent inside a ProxyAuthenticationActivity Intent under "pending_activity_intent", and
 * FLAG_ACTIVITY_FORWARD_RESULT lets the target's result reach the caller's requestCode. The
 * receipt-printing flag is shared state: writes to it and its saved preference take one lock, and
 * each flow copies its value into the Intent it builds.
 */
package com.telvarix.android.storespaymentssdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.content.IntentCompat
import app.di.AppComponent
import app.di.AppCoreClient
import app.di.CoreComponentImpl
import app.di.CoreUserComponent2
import app.di.UserSessionComponent
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.presentation.qrcode.BaseQRCodePaymentActivity
import com.telvarix.android.core.printer.service.ConnectedPrinter
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.ThreadUtils
import com.telvarix.android.core.R
import com.telvarix.android.storespaymentssdk.internal.InitializationAuthorizationCallback
import com.telvarix.android.storespaymentssdk.internal.TransactionIdentifierValidator
import com.telvarix.android.storespaymentssdk.internal.presentation.CheckoutActivity
import com.telvarix.android.storespaymentssdk.internal.presentation.CreditCardPaymentActivity
import com.telvarix.android.storespaymentssdk.internal.presentation.EmoneyCheckBalanceActivityForSDK
import com.telvarix.android.storespaymentssdk.internal.presentation.EmoneyPaymentActivityForSDK
import com.telvarix.android.storespaymentssdk.internal.presentation.ProxyAuthenticationActivity
import com.telvarix.android.storespaymentssdk.internal.presentation.QRCodePaymentActivity
import com.telvarix.android.storespaymentssdk.internal.presentation.detail.TransactionDetailsActivity
import com.telvarix.android.storespaymentssdk.internal.presentation.refund.DecideTransactionRefundableActivity
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Because this is a Kotlin object, every caller in the process shares the same coreClient,
 * initialized flag and receiptPrintingPermitted value.
 */
object STORESPayments {
    /**
     * 端末状態
     */
    @JvmStatic
    fun terminalInformation(): TerminalInformation {
        // Each public entry point starts with this check. A call made before initialize throws
        // IllegalStateException before anything touches the lateinit coreClient.
        requireInitialized()

        val externalDeviceService = ExternalDeviceService
        val connectedTerminal = externalDeviceService.connectedEmvTerminal
        // The pending-device check holds the device pool's own monitor, so other code that also
        // synchronizes on the pool can't change it partway through the check.
        val connectionStatus = synchronized(externalDeviceService.externalDevicePool) {
            // Branches are tested in order: a connected terminal wins, then a pending EMV device,
            // then DISCONNECTED. For example, a pending device found while a terminal is already
            // connected still yields CONNECTED.
            when {
                connectedTerminal != null -> {
                    TerminalConnectionStatus.CONNECTED
                }

                externalDeviceService.externalDevicePool.hasPendingDevice(ExternalDevice.DeviceType.EMV) -> {
                    TerminalConnectionStatus.CONNECTING
                }

                else -> {
                    TerminalConnectionStatus.DISCONNECTED
                }
            }
        }

        // This value comes from the stored preference, not the live connection. It can be non-null
        // while connectionStatus is DISCONNECTED, and it is null only when no model was stored.
        // The when has no else, so every EmvDeviceModel subtype must map to a TerminalModel.
        val registeredTerminalModel =
            (baseObjectGraph as CoreComponentImpl).provideApplicationPreferencesProvider.get().lastConnectedTerminalModel?.let { model ->
                when (model) {
                    is EmvDeviceModel.M010Series -> TerminalModel.STORES_PAYMENTS_TERMINAL
                    is EmvDeviceModel.Flex -> TerminalModel.STORES_PAYMENTS_TERMINAL2
                }
            }

        // connectedTerminalModel and connectedTerminalSerialNumber come from the live terminal, so
        // both are null when no EMV terminal is connected.
        return TerminalInformation(
            connectionStatus = connectionStatus,
            connectedTerminalModel = connectedTerminal?.terminalModel?.let { emvDeviceModel ->
                when (emvDeviceModel) {
                    is EmvDeviceModel.M010Series -> TerminalModel.STORES_PAYMENTS_TERMINAL
                    is EmvDeviceModel.Flex -> TerminalModel.STORES_PAYMENTS_TERMINAL2
                }
            },
            connectedTerminalSerialNumber = connectedTerminal?.serialNumber,
            lastConnectedTerminalModel = registeredTerminalModel,
        )
    }

    /**
     * レシート印刷の可否を設定する。
     */
    @JvmStatic
    @Deprecated("STORESPayments.setupに移行してください")
    fun setReceiptPrintingPermitted(isPermitted: Boolean) {
        requireInitialized()

        // For an app whose token is not allowed, the call returns silently and changes neither the
        // flag nor the saved preference.
        if (isAppNotAllowed()) return

        // The in-memory flag and the saved preference change together under lock, so setup can't
        // run between the two writes.
        synchronized(lock) {
            receiptPrintingPermitted = isPermitted
            coreClient.baseObjectGraph.provideApplicationPreferencesProvider.get().savePrinterEnabled(isPermitted)
        }
    }

    /**
     * 各種設定を適用する。
     *
     * @param settings 設定
     */
    @JvmStatic
    fun setup(settings: Settings) {
        requireInitialized()

        if (isAppNotAllowed()) return

        // This uses the same lock as setReceiptPrintingPermitted, so the auto-print value below is
        // derived from the flag this call has just set.
        synchronized(lock) {
            // The printer-enabled preference is written only when the requested value differs from
            // the in-memory flag.
            if (receiptPrintingPermitted != settings.isPrintReceiptEnabled) {
                receiptPrintingPermitted = settings.isPrintReceiptEnabled
                coreClient.baseObjectGraph.provideApplicationPreferencesProvider.get().savePrinterEnabled(
                    settings.isPrintReceiptEnabled
                )
            }

            // Auto print can only be on while printing is permitted. For example,
            // isPrintReceiptEnabled=false with isReceiptAutomaticallyPrint=true saves false. This
            // must run after receiptPrintingPermitted is updated above. It is compared with the
            // stored value, which the printer settings screen also changes.
            val newIsReceiptAutomaticallyPrint =
                receiptPrintingPermitted && settings.isReceiptAutomaticallyPrint

            // isReceiptAutomaticallyPrint reads the stored preference. The save is skipped when
            // the stored value already matches.
            if (isReceiptAutomaticallyPrint() != newIsReceiptAutomaticallyPrint) {
                coreClient.baseObjectGraph.provideApplicationPreferencesProvider.get().savePrinterAutoPrintEnabled(
                    newIsReceiptAutomaticallyPrint
                )
            }

            // 0以下の値は未指定として扱う
            val paymentCompleteViewAutoCloseTimeSeconds = settings
                .paymentCompleteViewAutoCloseTime?.let { time ->
                    time.takeIf { 0 < time }
                }
            // Unlike the two flags above, this value is saved on every call. For example, 0 or -5
            // saves null, 10 saves 10, and null also saves null, which clears any earlier value.
            coreClient.baseObjectGraph.provideApplicationPreferencesProvider.get().savePaymentCompleteViewAutoCloseTimeSeconds(
                paymentCompleteViewAutoCloseTimeSeconds
            )
        }
    }

    /**
     * 処理に対する結果Intentに含まれるエラー情報を取得する
     */
    @JvmStatic
    fun getSTORESPaymentsError(intent: Intent): STORESPaymentsError? {
        requireInitialized()
        // API 33 added the typed getSerializableExtra, and older releases use the deprecated
        // untyped overload. Both read the same "stores-payments-error" key.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "stores-payments-error",
                STORESPaymentsError::class.java
            ) as STORESPaymentsError?
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("stores-payments-error") as STORESPaymentsError?
        }
    }

    /**
     * SDKのセッションでオープンしているか否かを確認する
     *
     * @return セッションがオープンしている時にtrue, していない時にfalse
     */
    @JvmStatic
    fun hasValidSession(): Boolean {
        requireInitialized()
        // An app whose token is not allowed gets false without the session manager being
        // consulted.
        if (isAppNotAllowed()) return false

        // Authentication state is read through the base graph, so this works even when no user
        // session graph exists.
        return coreClient.baseObjectGraph.userSessionManager().activeUserSession.isAuthenticated
    }

    /**
     * レシートの自動印刷が有効か否かを返す
     */
    @JvmStatic
    fun isReceiptAutomaticallyPrint(): Boolean {
        requireInitialized()

        // There is no in-memory copy of this flag, and unlike the setters it skips the
        // isAppNotAllowed check.
        return coreClient.baseObjectGraph.provideApplicationPreferencesProvider.get().printerAutoPrintEnabled
    }

    /**
     * 利用可能な決済手段を取得し、[callback]経由で通知する。
     *
     * @param callback 利用可能な決済手段を受け取るコールバック
     */
    @JvmStatic
    fun loadAcceptedPaymentMethods(callback: AcceptedPaymentMethodsLoadCallback) {
        requireInitialized()

        // Each failure is posted to the main thread rather than invoked inline, so the callback
        // never runs inside this call's own stack.
        if (isAppNotAllowed()) {
            runOnMainThread {
                callback.onAcceptedPaymentMethodsLoadFailed(
                    AcceptedPaymentMethodsLoadError.UNSUPPORTED_APPLICATION_TOKEN
                )
            }
            return
        }

        // UserSession
        val userSessionObjectGraph = userSessionObjectGraph

        // The user graph is read once into a local, so the null check and the cast below see the
        // same instance. A missing graph and an unauthenticated session both report
        // INVALID_SESSION.
        if (userSessionObjectGraph == null || !hasValidSession()) {
            runOnMainThread {
                callback.onAcceptedPaymentMethodsLoadFailed(AcceptedPaymentMethodsLoadError.INVALID_SESSION)
            }
            return
        }

        (userSessionObjectGraph as CoreUserComponent2).acceptedPaymentMethodsLoaderFactoryProvider.get()
            .load(callback)
    }

    /**
     * トランザクションIDを指定して、該当のトランザクションを検索する。
     *
     * @param callback 検索結果を受け取るための[TransactionLoadCallback]
     *
     * @return SDKの内部で検索に失敗した時、[TransactionLoadError]が返却される。
     */
    @JvmStatic
    fun loadTransaction(
        transactionIdentifier: String,
        isDownloadPermitted: Boolean,
        callback: TransactionLoadCallback
    ): TransactionLoadError? {
        requireInitialized()

        // Only the UUID format is checked here. A malformed identifier is returned as an error
        // straight away without touching the callback, and this check runs before the app-token
        // and session checks.
        try {
            UUID.fromString(transactionIdentifier)
        } catch (e: IllegalArgumentException) {
            return TransactionLoadError.INVALID_TRANSACTION_IDENTIFIER
        }

        if (isAppNotAllowed()) {
            return TransactionLoadError.UNSUPPORTED_APPLICATION_TOKEN
        }

        // UserSession
        val userSessionObjectGraph = userSessionObjectGraph

        // As in loadAcceptedPaymentMethods, errors found here are returned to the caller rather
        // than passed to the callback.
        if (userSessionObjectGraph == null || !hasValidSession()) {
            return TransactionLoadError.INVALID_SESSION
        }

        (userSessionObjectGraph as CoreUserComponent2).transactionLoaderFactoryProvider.get()
            .loadTransaction(transactionIdentifier, callback)

        // null means the request was handed to the loader together with the callback.
        return null
    }

    /**
     * 既存のセッションを閉じる。
     */
    @JvmStatic
    fun closeActiveSession() {
        requireInitialized()

        if (isAppNotAllowed()) {
            return
        }

        // No session check comes first, so the logout use case runs even when no session is open.
        coreClient.baseObjectGraph.logoutUseCase().execute()
    }

    /**
     * セッションを開く。
     *
     * @param activity 呼び出し元のActivity
     * @param requestCode フローが完了した場合、[Activity.onActivityResult]にこの値を返す
     */
    @JvmStatic
    fun openSession(activity: Activity, requestCode: Int) {
        requireInitialized()

        val sessionOpenIntent = Intent(
            activity,
            ProxyAuthenticationActivity::class.java
        )

        // No pending intent is attached here, so the proxy runs on its own and its result comes
        // back under requestCode.
        activity.startActivityForResult(sessionOpenIntent, requestCode)
    }

    /**
     * 決済フローを開始する。
     *
     * @param activity 決済フロー完了後に渡されるActivity
     * @param amount 決済金額
     * @param memo トランザクションに対して設定されるメモ
     * @param requestCode 決済フロー完了時にリクエストコード
     */
    @JvmStatic
    fun startTransactionForResult(
        activity: Activity,
        amount: Int,
        memo: String?,
        requestCode: Int
    ) {
        requireInitialized()

        // This takes a snapshot of the volatile flag, so a later setup call does not change a flow
        // that has already started.
        val isReceiptPrintingPermitted = receiptPrintingPermitted

        val checkoutIntent = Intent(activity, CheckoutActivity::class.java)
            .putExtra("amount", amount)
            .putExtra("memo", memo)
            .putExtra("is_receipt_printing_permitted", isReceiptPrintingPermitted)

        val mainActivity = Intent(
            activity,
            ProxyAuthenticationActivity::class.java
        )
        // With FORWARD_RESULT, once the proxy starts this intent, the checkout activity's result
        // goes back to the original caller instead of to the proxy.
        checkoutIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        mainActivity.putExtra("pending_activity_intent", checkoutIntent)
        // The caller launches only the proxy. The real target travels inside it as the
        // "pending_activity_intent" extra, and requestCode belongs to the proxy launch.
        activity.startActivityForResult(mainActivity, requestCode)
    }

    /**
     * 指定された決済方法で決済フローを開始する。
     *
     * @param activity 決済フロー完了後に渡されるActivity
     * @param amount 決済金額
     * @param memo トランザクションに対して設定されるメモ
     * @param paymentMethod 決済方法
     * @param requestCode 決済フロー完了時にリクエストコード
     */
    @JvmStatic
    fun startTransactionForResult(
        activity: Activity,
        amount: Int,
        memo: String?,
        paymentMethod: AcceptedPaymentMethod,
        requestCode: Int
    ) {
        requireInitialized()

        // レシート印刷が許可されているか
        val isReceiptPrintingPermitted = receiptPrintingPermitted

        // This when is exhaustive. Each AcceptedPaymentMethod variant, and each EMoneyBrand under
        // EMoney, maps to exactly one Intent, and the public brand is translated to the core
        // EmoneyBrand (for example QUICPay to QUICPAY).
        val paymentIntent = when (paymentMethod) {
            AcceptedPaymentMethod.CreditCard -> {
                Intent(activity, CreditCardPaymentActivity::class.java)
                    .putExtra("amount", amount)
                    .putExtra("memo", memo)
                    .putExtra("is_receipt_printing_permitted", isReceiptPrintingPermitted)
            }

            is AcceptedPaymentMethod.EMoney -> when (paymentMethod.eMoneyBrand) {
                EMoneyBrand.TRANSPORT -> {
                    EmoneyPaymentActivityForSDK.PaymentIntentFactory.createIntent(
                        activity,
                        amount,
                        memo,
                        EmoneyBrand.TRANSPORT,
                        isReceiptPrintingPermitted
                    )
                }

                EMoneyBrand.QUICPay -> {
                    EmoneyPaymentActivityForSDK.PaymentIntentFactory.createIntent(
                        activity,
                        amount,
                        memo,
                        EmoneyBrand.QUICPAY,
                        isReceiptPrintingPermitted
                    )
                }

                EMoneyBrand.ID -> {
                    EmoneyPaymentActivityForSDK.PaymentIntentFactory.createIntent(
                        activity,
                        amount,
                        memo,
                        EmoneyBrand.ID,
                        isReceiptPrintingPermitted
                    )
                }
            }

            is AcceptedPaymentMethod.QRCode -> {
                // For QR codes the printing flag is added after createIntent returns, while credit
                // card and e-money intents carry it from construction.
                BaseQRCodePaymentActivity.createIntent(
                    activity,
                    QRCodePaymentActivity::class.java,
                    amount,
                    memo,
                    R.string.cy__qr_code_scan_instructions
                ).putExtra("is_receipt_printing_permitted", isReceiptPrintingPermitted)
            }
        }

        val mainActivity = Intent(
            activity,
            ProxyAuthenticationActivity::class.java
        )
        paymentIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        mainActivity.putExtra("pending_activity_intent", paymentIntent)
        activity.startActivityForResult(mainActivity, requestCode)
    }

    /**
     * 決済処理を初期化する。
     *
     * 本APIによる初期化が終了した後、各種決済処理が可能。
     *
     * @param application Application
     * @param token アプリケーション認証用トークン
     * @param callback コールバック
     */
    @JvmStatic
    fun initialize(application: Application, token: String, callback: InitializationCallback?) {
        // 必須の依存ライブラリが含まれているかを確認する
        val dependencyExistence = try {
            // Any exception thrown while loading this class, not only ClassNotFoundException,
            // counts as the dependency being missing.
            Class.forName("com.briravel.android.payment.ThincaPayment2")
            true
        } catch (e: Exception) {
            false
        }

        if (dependencyExistence) {
            // getAndSet makes this block run once. The first caller flips the flag, and later
            // calls return immediately without invoking their callback.
            if (initialized.getAndSet(true)) return
            application.applicationContext
            // coreClient must be assigned before CoreApplication.initialize and before any graph
            // access below, because every other method reaches the graphs through it.
            coreClient = AppCoreClient(application = application)
            CoreApplication.initialize(coreClient)
            // 認証
            val sdkDependencies = coreClient.baseObjectGraph.sdkDependenciesProvider.get()
            // InitializationAuthorizationCallbackはロジックが大きいので、
            // 別Classに切り出している。
            sdkDependencies.authorizationService.authorize(
                applicationToken = token,
                onAuthorizeCompleted = InitializationAuthorizationCallback(
                    components = sdkDependencies,
                    shopFetchController = coreClient.userObjectGraph?.shopFetchControllerFactoryProvider?.get(),
                    initializationCallback = callback
                )
            )
            return
        }

        // This is reached only when the dependency probe fails. The host app gets an exception,
        // initialized stays false, and the callback is never invoked.
        throw IllegalStateException(
            buildString {
                append("\nDependencies are missed!\n")
                if (dependencyExistence.not()) {
                    append("thincapayment2.aar must be included as dependency.\n")
                }
                append("See document.")
                append(" https://sdk-docs.example/android")
            }
        )
    }

    /**
     * 外部連携が許可されていないアプリか否かを返す
     *
     * @return 許可されていない時にtrue
     */
    private fun isAppNotAllowed(): Boolean {
        // Callers that return early on this report UNSUPPORTED_APPLICATION_TOKEN, return false, or
        // do nothing, depending on their signature.
        return !(baseObjectGraph as CoreComponentImpl).sdkAuthorizationServiceProvider.get().isAllowedApp()
    }

    /**
     * 指定された交通系電子マネーの残高照会を開始する。
     *
     * @param activity 残高照会フロー完了後に渡されるActivity
     * @param eMoneyBrand 残高照会の対象ブランド。[EMoneyBrand.TRANSPORT]のみ対応
     * @param requestCode 残高照会フロー完了時にリクエストコード
     */
    @JvmStatic
    fun readEMoneyBalance(activity: Activity, eMoneyBrand: EMoneyBrand, requestCode: Int) {
        requireInitialized()

        // require throws IllegalArgumentException for any other brand, for example QUICPay or ID,
        // before any intent is built.
        require(eMoneyBrand == EMoneyBrand.TRANSPORT) { "Not supported brand: $eMoneyBrand" }

        val checkBalanceActivity =
            EmoneyCheckBalanceActivityForSDK.CheckBalanceIntentFactory.createIntent(activity, eMoneyBrand)

        val mainActivity = Intent(
            activity,
            ProxyAuthenticationActivity::class.java
        )
        checkBalanceActivity.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        mainActivity.putExtra("pending_activity_intent", checkBalanceActivity)
        activity.startActivityForResult(mainActivity, requestCode)
    }

    /**
     * 指定された金額で決済処理を開始する。
     *
     * QRコードをScanした状態で決済を開始する
     *
     * @param activity 決済フロー完了後に渡されるActivity
     * @param amount 決済金額
     * @param requestCode 決済フロー完了時にリクエストコード
     * @param qrCode QRCodeの文字列
     */
    @JvmStatic
    fun startQRCodeTransactionWithCodeForResult(
        activity: Activity,
        amount: Int,
        memo: String?,
        qrCode: String,
        requestCode: Int
    ) {
        requireInitialized()

        val isReceiptPrintingPermitted = receiptPrintingPermitted
        // The "immediate_qr_code" extra carries a code that was already scanned. That is what
        // separates this Intent from the QR branch of startTransactionForResult.
        val paymentActivity = BaseQRCodePaymentActivity.createIntent(
            activity,
            QRCodePaymentActivity::class.java,
            amount,
            memo,
            R.string.cy__qr_code_scan_instructions
        )
            .putExtra(
                "immediate_qr_code",
                qrCode
            )
            .putExtra(
                "is_receipt_printing_permitted",
                isReceiptPrintingPermitted
            )

        val mainActivity = Intent(
            activity,
            ProxyAuthenticationActivity::class.java
        )
        paymentActivity.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        mainActivity.putExtra("pending_activity_intent", paymentActivity)
        activity.startActivityForResult(mainActivity, requestCode)
    }

    /**
     * 処理結果受け取り用Intentから決済情報を受け取る
     *
     * @param intent 処理結果受け取り用Intent
     * @return 決済情報。含まれていない場合、null
     */
    @JvmStatic
    fun getTransactionFromResult(intent: Intent): TransactionHolder? {
        requireInitialized()

        // IntentCompat chooses the typed or untyped parcelable read according to the API level.
        // The result is null when the "transaction_holder" extra is absent.
        return IntentCompat.getParcelableExtra(intent, "transaction_holder", TransactionHolder::class.java)
    }

    /**
     * Transactionのエラーメッセージを取得する
     *
     * @param intent 処理結果受け取り用Intent
     * @return エラーメッセージ
     */
    @Deprecated(
        message = "Intentが有するエラーは[STORESPaymentsError]に統合されます。" +
            "[getSTORESPaymentsError]を利用してください。"
    )
    @JvmStatic
    fun getTransactionError(intent: Intent): String? {
        requireInitialized()

        // Returns null when the Intent has no "payment-error" string extra.
        return intent.getStringExtra("payment-error")
    }

    /**
     * 取引処理のViewを表示する。
     *
     * @param transaction 表示対象のトランザクション
     */
    @JvmStatic
    fun viewTransaction(activity: Activity, transaction: Transaction) {
        requireInitialized()

        val transactionIdentifier = transaction.identifier
        // The value is captured here and travels in the Intent, so the details screen uses the
        // flag as it stood at this call.
        val isReceiptPrintingEnabled = this@STORESPayments.receiptPrintingPermitted

        val transactionDetailsActivity = Intent(
            activity,
            TransactionDetailsActivity::class.java
        ).putExtra(
            "transaction_identifier",
            transactionIdentifier
        ).putExtra(
            "is_receipt_printing_permitted",
            isReceiptPrintingEnabled
        )

        val mainActivity = Intent(
            activity,
            ProxyAuthenticationActivity::class.java
        )
        transactionDetailsActivity.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        mainActivity.putExtra("pending_activity_intent", transactionDetailsActivity)

        // This is a plain startActivity with no requestCode, so no result comes back to the
        // calling activity.
        activity.startActivity(mainActivity)
    }

    /**
     * 取引IDを指定して、取引処理のViewを表示する。
     *
     * @param transactionIdentifier 取引ID
     */
    @JvmStatic
    fun viewTransaction(
        activity: Activity,
        transactionIdentifier: String
    ) {
        requireInitialized()

        // Whatever the validator does with a bad identifier happens before any Intent is built.
        TransactionIdentifierValidator.validateTransactionIdentifier(transactionIdentifier)

        val isReceiptPrintingEnabled = this@STORESPayments.receiptPrintingPermitted

        val transactionDetailsActivity = Intent(
            activity,
            TransactionDetailsActivity::class.java
        ).putExtra(
            "transaction_identifier",
            transactionIdentifier
        ).putExtra(
            "is_receipt_printing_permitted",
            isReceiptPrintingEnabled
        )

        val mainActivity = Intent(
            activity,
            ProxyAuthenticationActivity::class.java
        )

        transactionDetailsActivity.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        mainActivity.putExtra("pending_activity_intent", transactionDetailsActivity)

        activity.startActivity(mainActivity)
    }

    /**
     * 取引の返金処理を開始する。
     *
     * @param activity 返金フロー完了後に渡されるActivity
     * @param transactionIdentifier 返金対象トランザクションのID
     * @param requestCode 返金フロー完了時にリクエストコード
     */
    @JvmStatic
    fun refundTransactionForResult(
        activity: Activity,
        transactionIdentifier: String,
        requestCode: Int
    ) {
        requireInitialized()

        TransactionIdentifierValidator.validateTransactionIdentifier(transactionIdentifier)

        // Refund intents carry no receipt-printing extra, unlike the payment and detail flows.
        val decideTransactionRefundableActivity = Intent(
            activity,
            DecideTransactionRefundableActivity::class.java
        ).apply {
            putExtra(
                "transaction_identifier",
                transactionIdentifier
            )
        }

        val mainActivity = Intent(
            activity,
            ProxyAuthenticationActivity::class.java
        )
        decideTransactionRefundableActivity.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        mainActivity.putExtra("pending_activity_intent", decideTransactionRefundableActivity)
        activity.startActivityForResult(mainActivity, requestCode)
    }

    /**
     * SDKのコアクライアント
     */
    lateinit var coreClient: AppCoreClient

    /**
     * 初期化
     */
    init {
        // The object's initializer runs on first access to STORESPayments, before any method body,
        // and registers the SDK's identifying details with Configuration.
        Configuration.setVersionDetails(
            "STORESPaymentsSDK",
            "9.10.0",
            Configuration.ClientType.LIBRARY,
            "12a676cfae"
        )
    }

    /**
     * This is resolved on every access, so a read before initialize assigns coreClient throws
     * because the lateinit property is still unset.
     */
    internal val baseObjectGraph: AppComponent
        get() = coreClient.baseObjectGraph

    /**
     * Null when no user session graph exists. Callers copy it into a local before casting it to
     * CoreUserComponent2.
     */
    internal val userSessionObjectGraph: UserSessionComponent?
        get() = coreClient.userObjectGraph

    /**
     * レシートを端末で印刷可能か否かのフラグ
     * SDKの設定に印刷を許可しているか否かを設定で管理している
     */
    @Volatile private var receiptPrintingPermitted: Boolean = false
    private val lock = Any()

    /**
     * 初期化されているか否か
     */
    private val initialized = AtomicBoolean(false)

    // --------------------------------------------------------------------------------
    // プライベートメソッド
    // --------------------------------------------------------------------------------

    /**
     * 初期化されているかどうかの判定を行い、初期化されていない時に例外をスローする
     */
    private fun requireInitialized() {
        if (!initialized.get()) {
            throw IllegalStateException("STORESPayments must be initialized first.")
        }
    }

    private fun runOnMainThread(action: () -> Unit) {
        // Posting with zero delay means the action always runs later on the main thread, even when
        // the caller is already on it.
        ThreadUtils.postOnMainThread(0L) {
            action.invoke()
        }
    }

    @JvmStatic
    fun isPrinterDockAvailable(): Boolean {
        // Only initialization is checked here; the app token and session authentication are not
        // consulted before the docks are read.
        requireInitialized()

        (baseObjectGraph as CoreComponentImpl).sdkMethodCallLoggerProvider.get()
            .logIsPrinterDockAvailable()

        val userComponent = userSessionObjectGraph ?: return false
        // True if at least one dock is selected. An empty dock list gives false.
        val availableDockFound = (userComponent as CoreUserComponent2).sDKPrinterDockService()
            .getPrinterDocks().any { dock: ConnectedPrinter.PrinterDock ->
                dock.isSelected
            }

        return availableDockFound
    }

    @JvmStatic
    fun loadPrinterDockList(callback: PrinterDockCallback<List<PrinterDock>>) {
        requireInitialized()

        (baseObjectGraph as CoreComponentImpl).sdkMethodCallLoggerProvider.get()
            .logPrinterDockList()

        // Logging happens on the calling thread, while the permission checks and the service call
        // run later on the main thread.
        runOnMainThread {
            fetchPrinterDocks(callback)
        }
    }

    private fun fetchPrinterDocks(callback: PrinterDockCallback<List<PrinterDock>>) {
        if (isAppNotAllowed()) {
            callback.onFailure(PrinterDockError.UnsupportedApplicationToken)
            return
        }

        // UserSession
        val userSessionObjectGraph = userSessionObjectGraph

        if (userSessionObjectGraph == null || !hasValidSession()) {
            callback.onFailure(PrinterDockError.InvalidSession)
            return
        }

        val service = (userSessionObjectGraph as CoreUserComponent2).sDKPrinterDockService()

        // checkAvailability returns a PrinterDockError or null. A non-null error is passed to
        // onFailure as it is, and the dock list is not read.
        val availabilityError = service.checkAvailability()
        when {
            availabilityError != null -> {
                callback.onFailure(availabilityError)
            }

            else -> {
                val coreList = service.getPrinterDocks()
                // Copies each core dock entry, field by field, into the public PrinterDock type;
                // an empty core list gives an empty list to onSuccess.
                val sdkList = coreList.map {
                    PrinterDock(it.name, it.address, it.isSelected, it.isDocked)
                }
                callback.onSuccess(sdkList)
            }
        }
    }

    @JvmStatic
    fun printReceiptImageWithPrinterDock(
        receiptImage: Bitmap,
        cutType: CutType?,
        callback: PrinterDockCallback<Unit>
    ) {
        requireInitialized()

        (baseObjectGraph as CoreComponentImpl).sdkMethodCallLoggerProvider.get().logPrintReceiptImageWithPrinterDock(
            when (cutType) {
                CutType.FULL -> com.telvarix.android.core.emv.processor.operation.CutType.FULL
                CutType.PARTIAL -> com.telvarix.android.core.emv.processor.operation.CutType.PARTIAL
                null -> null
            }
        )
        runOnMainThread {
            printReceiptImageOnDock(callback, receiptImage, cutType)
        }
    }

    private fun printReceiptImageOnDock(
        callback: PrinterDockCallback<Unit>,
        receiptImage: Bitmap,
        cutType: CutType?
    ) {
        // The same token and session checks as fetchPrinterDocks run here, reporting failures
        // through the callback on the main thread.
        if (isAppNotAllowed()) {
            callback.onFailure(PrinterDockError.UnsupportedApplicationToken)
            return
        }

        // UserSession
        val userSessionObjectGraph = userSessionObjectGraph

        if (userSessionObjectGraph == null || !hasValidSession()) {
            callback.onFailure(PrinterDockError.InvalidSession)
            return
        }

        (userSessionObjectGraph as CoreUserComponent2).sDKPrinterDockService()
            .printReceiptImageWithPrinterDock(receiptImage, cutType, callback)
    }

    @JvmStatic
    fun removePrinterDock(
        address: String,
        callback: PrinterDockCallback<List<PrinterDock>>
    ) {
        requireInitialized()

        (baseObjectGraph as CoreComponentImpl).sdkMethodCallLoggerProvider.get()
            .logRemovePrinterDock(address)

        runOnMainThread {
            removePrinterDockByAddress(callback, address)
        }
    }

    private fun removePrinterDockByAddress(
        callback: PrinterDockCallback<List<PrinterDock>>,
        address: String
    ) {
        // Same checks again; after them, the service receives the address and callback and reports
        // the updated list itself.
        if (isAppNotAllowed()) {
            callback.onFailure(PrinterDockError.UnsupportedApplicationToken)
            return
        }

        // UserSession
        val userSessionObjectGraph = userSessionObjectGraph

        if (userSessionObjectGraph == null || !hasValidSession()) {
            callback.onFailure(PrinterDockError.InvalidSession)
            return
        }

        (userSessionObjectGraph as CoreUserComponent2).sDKPrinterDockService()
            .removePrinterDock(address, callback)
    }

    /**
     * 初期化コールバック
     */
    interface InitializationCallback {
        /**
         * This callback is handed to InitializationAuthorizationCallback. It is not called on the
         * repeat-call path or the missing-dependency path of initialize.
         */
        fun onSuccess()
        fun onFailure(error: STORESPaymentsError)
    }

    class Settings @JvmOverloads constructor(
        val isPrintReceiptEnabled: Boolean,
        val isReceiptAutomaticallyPrint: Boolean,
        val paymentCompleteViewAutoCloseTime: Int? = null,
    ) {
        /**
         * toString is written by hand because Settings is a plain class, not a data class.
         */
        override fun toString(): String =
            "Settings(isPrintReceiptEnabled=${isPrintReceiptEnabled}, isReceiptAutomaticallyPrint=$isReceiptAutomaticallyPrint, paymentCompleteViewAutoCloseTime=${paymentCompleteViewAutoCloseTime})"
    }
}
