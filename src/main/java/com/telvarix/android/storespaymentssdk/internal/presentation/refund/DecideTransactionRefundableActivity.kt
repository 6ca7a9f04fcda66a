/*
 * Decides how a refund request for one transaction proceeds. It builds its view model from the
 * signed-in session's dependency graph and lets that view model load the transaction. It then
 * either hands off to the matching refund screen or finishes with a failure result. onCreate must
 * set viewModelFactory before the lazy viewModel is first read, because the factory producer calls
 * createViewModel, which uses that factory with the "transaction_identifier" extra. Each state is
 * handled once and then reset to null, so redelivered LiveData values are ignored.
 */
package com.telvarix.android.storespaymentssdk.internal.presentation.refund

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusViewModel_Factory
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusViewModel_Factory_Impl
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel_Factory
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel_Factory_Impl
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundActivity
import com.telvarix.android.core.presentation.qrcode.QRCodePaymentViewModel_Factory
import com.telvarix.android.core.presentation.qrcode.QRCodePaymentViewModel_Factory_Impl
import com.telvarix.android.core.presentation.service.qrcode.QRCodePaymentService_Factory
import com.telvarix.android.core.presentation.transaction.RefundConfirmationActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import com.telvarix.android.storespaymentssdk.TransactionLoadError
import com.telvarix.android.storespaymentssdk.internal.presentation.detail.DetailTransactionFactory
import com.telvarix.android.storespaymentssdk.internal.presentation.detail.DetailViewModelFactory
import dagger.internal.InstanceFactory
import app.di.CoreUserComponent2
import javax.inject.Inject

internal class DecideTransactionRefundableActivity : BaseActivity() {

    /**
     * Filled in onCreate from the session graph rather than by an injector call, and it must be
     * set before viewModel is touched.
     */
    @Inject
    lateinit var viewModelFactory: TransactionRefundViewModel2.TransactionRefundViewModelFactory

    /**
     * Created lazily on first access; the producer wraps createViewModel so the identifier from
     * the intent reaches the assisted factory.
     */
    private val viewModel by viewModels<TransactionRefundViewModel2>(
        factoryProducer = {
            createViewModel()
        }.toFactoryProducer()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // When no session graph is present nothing is assigned, so the first read of viewModel
        // below fails on the uninitialized lateinit factory.
        val plusSession = STORESPayments.userSessionObjectGraph
        if (plusSession != null) {
            // Builds the session graph's factories and injects viewModelFactory
            val userComponent = plusSession as CoreUserComponent2
            val coreComponent = userComponent.applicationComponent
            val sessionComponent = userComponent.userComponent
            CreditCardPaymentViewModel_Factory_Impl.createFactoryProvider(
                CreditCardPaymentViewModel_Factory.create(
                    coreComponent.provideApplicationPreferencesProvider,
                    sessionComponent.getShopUseCaseImplProvider,
                    sessionComponent.transactionEventDispatcherProvider,
                    sessionComponent.transactionManagerProvider,
                    coreComponent.emvCommandProxyFactoryProvider,
                    coreComponent.telvarixTerminalMonitorProvider,
                    sessionComponent.userEventServiceProvider,
                    sessionComponent.getEmvEventUseCaseImplProvider,
                    coreComponent.paymentSoundProvider,
                    coreComponent.locationServiceProvider,
                    coreComponent.networkStabilityMonitorProvider,
                    coreComponent.unsafeStringsProvider,
                    coreComponent.mixpanelAnalyticsTrackerProvider
                )
            )
            TelvarixTerminalConnectionStatusViewModel_Factory_Impl.createFactoryProvider(
                TelvarixTerminalConnectionStatusViewModel_Factory.create(coreComponent.telvarixTerminalMonitorProvider)
            )
            val qrCodePaymentServiceFactory = QRCodePaymentService_Factory.create(
                sessionComponent.startQRCodeTransactionUseCaseImplProvider,
                sessionComponent.checkQRCodePaymentUseCaseImplProvider,
                sessionComponent.abortQRCodePaymentUseCaseImplProvider,
                sessionComponent.findTransactionUseCaseImplProvider,
                sessionComponent.userEventServiceProvider
            )
            QRCodePaymentViewModel_Factory_Impl.createFactoryProvider(
                QRCodePaymentViewModel_Factory.create(sessionComponent.getShopUseCaseImplProvider, qrCodePaymentServiceFactory)
            )
            InstanceFactory.create(DetailViewModelFactory(DetailTransactionFactory(sessionComponent.transactionLoaderFactoryProvider)))
            // Only this assignment feeds viewModel, and it must come before the observe call
            // below, which is the first read of viewModel.
            viewModelFactory = InstanceFactory.create(
                RefundViewModelFactory(RefundRepositoryHolder(sessionComponent.transactionLoaderFactoryProvider))
            ).get()
        }

        super.onCreate(savedInstanceState)
        viewModel.stateLiveData.observe(this) {
            handleState(it)
        }
    }

    private fun createViewModel(): TransactionRefundViewModel2 {
        // A missing extra throws IllegalStateException, so callers must put the identifier under
        // this key.
        val transactionIdentifier = checkNotNull(intent.getStringExtra("transaction_identifier"))
        return viewModelFactory.create(transactionIdentifier)
    }

    private fun handleState(state: RefundState?) {
        // Null is the view model's initial value and also the value written after handling,
        // meaning there is nothing to act on.
        if (state == null) {
            return
        }

        when (state) {
            is RefundState.RefundTarget -> {
                // Credit card and QR code refunds both open the same confirmation screen with the
                // transaction, while e-money refunds open a separate screen with only the
                // payments.
                val intent = when (state) {
                    is RefundState.RefundTarget.CreditCardRefund -> {
                        RefundConfirmationActivity.createIntentForSdk(this, state.transaction)
                    }

                    is RefundState.RefundTarget.EmoneyRefund -> {
                        EmoneyRefundActivity.createIntent(this, state.emoneyPayments)
                    }

                    is RefundState.RefundTarget.QRCodeRefund -> {
                        RefundConfirmationActivity.createIntentForSdk(this, state.transaction)
                    }
                }

                // Forward-result makes the started screen's result go to this activity's caller,
                // which is needed because this activity finishes right away.
                intent.flags = intent.flags or Intent.FLAG_ACTIVITY_FORWARD_RESULT
                startActivity(intent)
                finish()
            }

            is RefundState.RefundFailure -> {
                when (state) {
                    is RefundState.RefundFailure.LoadFailedRefund -> {
                        // Maps loader errors to public SDK errors. For example,
                        // TRANSACTION_NOT_FOUND stays TRANSACTION_NOT_FOUND, an unsupported token
                        // becomes APPLICATION_TOKEN_UNAUTHORIZED, and any other load error falls
                        // to OTHER_REFUND_ERROR.
                        val storesError = when (state.error) {
                            TransactionLoadError.UNSUPPORTED_APPLICATION_TOKEN -> STORESPaymentsError.APPLICATION_TOKEN_UNAUTHORIZED
                            TransactionLoadError.INVALID_TRANSACTION_IDENTIFIER,
                            TransactionLoadError.TRANSACTION_NOT_FOUND -> STORESPaymentsError.TRANSACTION_NOT_FOUND
                            else -> STORESPaymentsError.OTHER_REFUND_ERROR
                        }

                        setResult(RESULT_FAILED, Intent().putExtra("stores-payments-error", storesError))
                        finish()
                    }
                    RefundState.RefundFailure.NonRefundableRefund -> {
                        val storesError = STORESPaymentsError.NON_REFUNDABLE_PAYMENT_TYPE

                        setResult(RESULT_FAILED, Intent().putExtra("stores-payments-error", storesError))
                        finish()
                    }
                }
            }
        }
        // Clearing the state marks it consumed. The null then flows through stateLiveData and is
        // ignored, so a re-attached observer does not start the target screen or set the result
        // twice.
        viewModel.state.value = null
    }

    companion object {
        /**
         * Equal to RESULT_CANCELED, so a failed refund and a plain cancel share one code and
         * differ only by the "stores-payments-error" extra.
         */
        const val RESULT_FAILED: Int = RESULT_CANCELED
    }
}
