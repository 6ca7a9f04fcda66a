/*
 * Runs a QR-code payment for the SDK. In onCreate it wires its dependencies by hand from the SDK's
 * user-session graph into the base QR payment activity, then passes control to the base class.
 * When the launching intent carries a code under "immediate_qr_code", the scanner view is hidden
 * and shouldStartCamera reports false. Once location services become available, the payment is
 * then performed once with that code. Each outcome goes back to the caller through setResult
 * before the activity finishes: success carries a transaction holder and opens the receipt screen,
 * while failures and back presses carry a STORESPaymentsError.
 */
package com.telvarix.android.storespaymentssdk.internal.presentation

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.MenuProvider
import androidx.lifecycle.coroutineScope
import app.di.CoreComponentImpl
import app.di.CoreUserComponent2
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.presentation.ActivityScope
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusViewModel_Factory
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusViewModel_Factory_Impl
import com.telvarix.android.core.presentation.checkout.ReceiptActivity
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel_Factory
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel_Factory_Impl
import com.telvarix.android.core.presentation.printer.PrinterSettingsActivity
import com.telvarix.android.core.presentation.qrcode.BaseQRCodePaymentActivity
import com.telvarix.android.core.presentation.qrcode.BaseQRCodePaymentActivity_MembersInjector
import com.telvarix.android.core.presentation.qrcode.QRCodePaymentViewModel
import com.telvarix.android.core.presentation.qrcode.QRCodePaymentViewModel_Factory
import com.telvarix.android.core.presentation.qrcode.QRCodePaymentViewModel_Factory_Impl
import com.telvarix.android.core.presentation.service.qrcode.QRCodePaymentService_Factory
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import com.telvarix.android.storespaymentssdk.internal.presentation.detail.DetailTransactionFactory
import com.telvarix.android.storespaymentssdk.internal.presentation.detail.DetailViewModelFactory
import com.telvarix.android.storespaymentssdk.internal.presentation.refund.RefundRepositoryHolder
import com.telvarix.android.storespaymentssdk.internal.presentation.refund.RefundViewModelFactory
import com.telvarix.android.storespaymentssdk.internal.transaction.TransactionHolderFactory
import dagger.internal.InstanceFactory
import dagger.internal.Provider
import javax.inject.Inject
import kotlinx.coroutines.launch

@ActivityScope
public class QRCodePaymentActivity : BaseQRCodePaymentActivity() {

    /**
     * Set by hand in onCreate from the application graph and used only in handlePaymentSuccess to
     * turn the finished transaction into the holder put in the result intent.
     */
    @Inject
    internal lateinit var telvarixTransactionHolderFactory: TransactionHolderFactory

    /**
     * Registered in onCreate with the activity as lifecycle owner, so the menu lives and goes with
     * the activity.
     */
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.cy__menu_payment, menu)
        }

        override fun onPrepareMenu(menu: Menu) {
            // The terminal information item is hidden in every case. The printer settings item
            // follows the printerEnabled preference, read afresh each time the menu is prepared.
            menu.findItem(R.id.cy__terminal_information).isVisible = false
            menu.findItem(R.id.cy__printer_settings).isVisible =
                (STORESPayments.baseObjectGraph as CoreComponentImpl).provideApplicationPreferencesProvider.get().printerEnabled
        }

        // Returns true only for printer settings, marking it handled; any other item returns false
        // so other menu handlers may process it.
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                R.id.cy__printer_settings -> {
                    startActivity(PrinterSettingsActivity.createIntent(this@QRCodePaymentActivity))
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Guards against starting the immediate payment twice if onLocationServicesAvailable runs
     * again. It lives only in memory and is not written to the saved state.
     */
    private var immediatePaymentStarted = false

    /**
     * With no user session there is nothing to inject from, so the activity finishes and
     * super.onCreate sets nothing up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val userSessionComponent = STORESPayments.userSessionObjectGraph
        if (userSessionComponent == null) {
            finish()
            // Android requires super.onCreate to be called even when finishing at once; null is
            // passed so no saved state is restored for an activity that is closing.
            super.onCreate(null)
            return
        }

        // Member injection from the user session graph
        val userComponent = userSessionComponent as CoreUserComponent2
        val coreComponentImpl = userComponent.applicationComponent
        val coreUserComponent2 = userComponent.userComponent
        CreditCardPaymentViewModel_Factory_Impl.createFactoryProvider(
            CreditCardPaymentViewModel_Factory.create(
                coreComponentImpl.provideApplicationPreferencesProvider,
                coreUserComponent2.getShopUseCaseImplProvider,
                coreUserComponent2.transactionEventDispatcherProvider,
                coreUserComponent2.transactionManagerProvider,
                coreComponentImpl.emvCommandProxyFactoryProvider,
                coreComponentImpl.telvarixTerminalMonitorProvider,
                coreUserComponent2.userEventServiceProvider,
                coreUserComponent2.getEmvEventUseCaseImplProvider,
                coreComponentImpl.paymentSoundProvider,
                coreComponentImpl.locationServiceProvider,
                coreComponentImpl.networkStabilityMonitorProvider,
                coreComponentImpl.unsafeStringsProvider,
                coreComponentImpl.mixpanelAnalyticsTrackerProvider
            )
        )
        TelvarixTerminalConnectionStatusViewModel_Factory_Impl.createFactoryProvider(
            TelvarixTerminalConnectionStatusViewModel_Factory.create(coreComponentImpl.telvarixTerminalMonitorProvider)
        )
        // The QR payment service is built from the start, check, abort and find use cases and is
        // fed into the view model factory below.
        val qrCodePaymentServiceFactory = QRCodePaymentService_Factory.create(
            coreUserComponent2.startQRCodeTransactionUseCaseImplProvider,
            coreUserComponent2.checkQRCodePaymentUseCaseImplProvider,
            coreUserComponent2.abortQRCodePaymentUseCaseImplProvider,
            coreUserComponent2.findTransactionUseCaseImplProvider,
            coreUserComponent2.userEventServiceProvider
        )
        val qrCodePaymentViewModelFactoryProvider: Provider<QRCodePaymentViewModel.Factory> =
            QRCodePaymentViewModel_Factory_Impl.createFactoryProvider(
                QRCodePaymentViewModel_Factory.create(
                    coreUserComponent2.getShopUseCaseImplProvider,
                    qrCodePaymentServiceFactory
                )
            )
        InstanceFactory.create(
            DetailViewModelFactory(DetailTransactionFactory(coreUserComponent2.transactionLoaderFactoryProvider))
        )
        InstanceFactory.create(
            RefundViewModelFactory(RefundRepositoryHolder(coreUserComponent2.transactionLoaderFactoryProvider))
        )
        // These injections must come before super.onCreate, so the members are already set when
        // the base class runs its own creation.
        BaseQRCodePaymentActivity_MembersInjector.injectLocationClient(this, coreUserComponent2.locationClient())
        BaseQRCodePaymentActivity_MembersInjector.injectUserEventService(
            this,
            coreUserComponent2.userEventServiceProvider.get()
        )
        BaseQRCodePaymentActivity_MembersInjector.injectQrCodePaymentViewModelFactory(
            this,
            qrCodePaymentViewModelFactoryProvider.get()
        )
        BaseQRCodePaymentActivity_MembersInjector.injectApplicationPreferences(
            this,
            coreComponentImpl.provideApplicationPreferencesProvider.get()
        )
        telvarixTransactionHolderFactory = coreComponentImpl.transactionHolderFactoryProvider.get()

        super.onCreate(savedInstanceState)

        // Show the memo as the toolbar subtitle
        setToolbarSubtitle(memo)

        addMenuProvider(menuProvider, this)
        // Replaces the default back behaviour: the caller receives RESULT_CANCELED with
        // USER_CANCELLED rather than a bare finish.
        onBackPressedDispatcher.addCallback(this) {
            cancelPayment(this@QRCodePaymentActivity)
        }

        // Runs only on first creation. After a recreation, such as a rotation, savedInstanceState
        // is non-null, so the scanner is neither hidden again nor the location check repeated.
        // That check is what the immediate payment waits on in onLocationServicesAvailable.
        if (intent.getStringExtra("immediate_qr_code") != null && savedInstanceState == null) {
            binding.qrCodeScanner.root.visibility = View.GONE
            locationClient.ensureAvailability(this)
        }
    }

    override fun shouldStartCamera(): Boolean {
        // We want to start the camera when the QRCode is not present in the intent
        return intent.getStringExtra("immediate_qr_code") == null
    }

    override fun onLocationServicesAvailable() {
        super.onLocationServicesAvailable()

        // The coroutine uses the lifecycle scope, so it is cancelled if the activity is destroyed
        // while waiting for a location.
        lifecycle.coroutineScope.launch {
            if (immediatePaymentStarted) return@launch

            // Without the extra this is an ordinary scan session, and nothing is started here.
            val qrCode = intent.getStringExtra("immediate_qr_code") ?: return@launch

            // The flag is set before the suspending location call, so a second invocation that
            // arrives during the wait returns early instead of paying twice.
            immediatePaymentStarted = true

            val location = locationClient.getValidLocation(1000L)

            // Scanning is paused so the scanner cannot trigger another payment while this one
            // runs.
            pauseScanning()

            viewModel.performPayment(
                amount,
                memo,
                qrCode,
                location
            )
        }
    }

    override fun handlePaymentSuccess(transaction: Transaction) {
        // The holder is built first because it goes into the result intent. Receipt printing is
        // allowed only when the caller passed true, and it defaults to false.
        val transactionHolder = telvarixTransactionHolderFactory.toTransactionHolder(transaction)
        ReceiptActivity.startActivity(
            this,
            transaction,
            intent.getBooleanExtra("is_receipt_printing_permitted", false)
        )

        // The result must be set before finish so the caller receives the transaction holder.
        setResult(
            RESULT_OK,
            Intent().putExtra("transaction_holder", transactionHolder)
        )
        finish()
    }

    override fun handlePaymentFailed(errorCode: Int) {
        // Maps the base class's numeric error to the SDK's public error. For example, 3 gives
        // AMOUNT_RANGE_ERROR and 2 gives PAYMENT_METHOD_NOT_SUPPORTED, while 1, or any other
        // value, falls back to QR_CODE_PAYMENT_ERROR.
        val storesPaymentsError = when (errorCode) {
            3 -> STORESPaymentsError.AMOUNT_RANGE_ERROR
            2 -> STORESPaymentsError.PAYMENT_METHOD_NOT_SUPPORTED
            else -> STORESPaymentsError.QR_CODE_PAYMENT_ERROR
        }

        setResult(
            RESULT_CANCELED,
            Intent().putExtra("stores-payments-error", storesPaymentsError)
        )
        finish()
    }

    /**
     * Works on the activity it is given, which the back callback supplies as this activity, and
     * reports USER_CANCELLED with RESULT_CANCELED.
     */
    private fun cancelPayment(
        activity: QRCodePaymentActivity
    ) {
        activity.setResult(
            RESULT_CANCELED,
            Intent().putExtra("stores-payments-error", STORESPaymentsError.USER_CANCELLED)
        )
        activity.finish()
    }

    public companion object {
        /**
         * Has the same value, 0, as Activity.RESULT_CANCELED, so callers can compare the result
         * code against this class directly.
         */
        public const val RESULT_CANCELED: Int = 0
    }
}
