/*
 * Presents the payment methods for one amount and opens the payment screen the subclass supplies
 * for the method picked. onCreate injects the user-scoped dependencies, routes each panel tap to
 * CheckoutViewModel and observes its UI state. render then shows or hides the panels and, when the
 * state carries a selected method or a URL, reports the event to the view model before launching
 * the screen or the browser. Card and QR screens answer through one launcher and e-money screens
 * through another, so their results arrive in onCreditCardPaymentFinished or
 * onEmoneyPaymentFinished. Message dialog buttons go back to the view model.
 */
package com.telvarix.android.core.presentation.checkout

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.CheckoutActivityBinding
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import javax.inject.Inject

/**
 * Payment method selection: card, e-money and QR panels. Subclasses supply the amount and the
 * intents of the payment screens, and receive their results.
 */
abstract class BaseCheckoutActivity : BaseActivity(), MessageDialogPresenter {

    @Inject
    lateinit var checkoutViewModelFactory: CheckoutViewModel.Factory

    @Inject
    lateinit var userEventService: UserEventService

    abstract val amount: Int

    abstract val memo: String

    abstract val isPractice: Boolean

    /**
     * The producer reads amount and isPractice when the view model is first created, which is the
     * observe call in onCreate. The subclass values must therefore be ready by then.
     */
    val checkoutViewModel: CheckoutViewModel by viewModels(
        factoryProducer = { checkoutViewModelFactory.create(amount, isPractice) }.toFactoryProducer()
    )

    private lateinit var binding: CheckoutActivityBinding

    /**
     * Registered as field initializers because the Activity Result API needs registration before
     * the activity starts. QR payments also launch through this launcher, so their results come
     * back in onCreditCardPaymentFinished too.
     */
    private val creditCardPaymentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onCreditCardPaymentFinished(it) }

    private val emoneyPaymentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onEmoneyPaymentFinished(it) }

    abstract fun getCreditCardPaymentIntent(): Intent

    abstract fun getQrCodePaymentIntent(): Intent

    abstract fun getEmoneyPaymentMethodSelectionIntent(): Intent

    abstract fun getEmoneyPaymentIdIntent(): Intent

    abstract fun getEmoneyPaymentQUICPayIntent(): Intent

    abstract fun getEmoneyPaymentTransportIntent(): Intent

    abstract fun onCreditCardPaymentFinished(result: ActivityResult)

    abstract fun onEmoneyPaymentFinished(result: ActivityResult)

    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // When CoreApplication.userObjectGraph is null, super.onCreate is still called, since
        // Android requires it, and the activity then finishes without inflating a layout.
        val userComponent = CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()
        if (userComponent == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // The factory field must be filled before checkoutViewModel is first read.
        userComponent.inject(this)
        super.onCreate(savedInstanceState)
        // as? gives null when the decor view is not a ViewGroup. Because attachToParent is false,
        // the parent is used only for layout params.
        binding = CheckoutActivityBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        setToolbarActionBarTitle(getString(R.string.cy__activity_toolbar_title_checkout))
        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        with(binding.paymentMethod) {
            // Card and QR taps pass through the amount check and plain e-money does not. The
            // irregular panels use the same handlers, so tapping an out-of-range panel still runs
            // checkAmount.
            payByCreditCard.setOnClickListener { selectWithinAmountLimits(Brand.CardBrand.mergedBrand, PaymentMethod.CREDIT_CARD) }
            payByCreditCardIrregular.setOnClickListener { selectWithinAmountLimits(Brand.CardBrand.mergedBrand, PaymentMethod.CREDIT_CARD) }
            payByEmoney.setOnClickListener { checkoutViewModel.onPaymentMethodSelected(PaymentMethod.EMONEY) }
            payByQrCode.setOnClickListener { selectWithinAmountLimits(Brand.QrCodeBrand.mergedBrand, PaymentMethod.QR_CODE) }
            payByQrCodeIrregular.setOnClickListener { selectWithinAmountLimits(Brand.QrCodeBrand.mergedBrand, PaymentMethod.QR_CODE) }
            // Irregular e-money goes to its own view model handler instead of selecting EMONEY.
            payByEmoneyIrregular.setOnClickListener { checkoutViewModel.onPayByEmoneyIrregularClicked() }
        }

        // Every emitted state runs render, and LiveData hands the latest state to the observer
        // when it becomes active.
        checkoutViewModel.uiStateAsLiveData.observe(this) { render(it) }
    }

    private fun render(state: CheckoutUiState) {
        with(binding.paymentMethod) {
            // A method without a panel state is not offered.
            payByCreditCardContainer.visibility = if (state.creditCardPaymentPanelState != null) View.VISIBLE else View.GONE
            payByEmoneyContainer.visibility = if (state.emoneyPaymentPanelState != null) View.VISIBLE else View.GONE
            payByQrCodeContainer.visibility = if (state.qrCodePaymentPanelState != null) View.VISIBLE else View.GONE
            // An amount out of the method's range (a limit that is not blocking) shows the irregular panel with its message.
            payByCreditCard.visibility = if (state.creditCardPaymentPanelState?.blocking == false) View.GONE else View.VISIBLE
            payByCreditCardIrregular.visibility = if (state.creditCardPaymentPanelState?.blocking == false) View.VISIBLE else View.GONE
            payByCreditCardIrregularDescription.text = state.creditCardPaymentPanelState?.getMessage(this@BaseCheckoutActivity)
            payByQrCode.visibility = if (state.qrCodePaymentPanelState?.blocking == false) View.GONE else View.VISIBLE
            payByQrCodeIrregular.visibility = if (state.qrCodePaymentPanelState?.blocking == false) View.VISIBLE else View.GONE
            payByQrCodeIrregularDescription.text = state.qrCodePaymentPanelState?.getMessage(this@BaseCheckoutActivity)
            creditCardPaymentContactlessIcon.visibility = if (state.isContactlessIconVisible) View.VISIBLE else View.GONE
            state.shop?.let { creditCardPaymentAcceptedCardBrands.setVisibleBrandsFromShop(it) }
        }
        // A null message closes any open dialog, so the dialog follows the state on every render.
        state.message?.let { showAsDialog(it, this) } ?: closeMessageDialog(this)
        // Each render that carries a selection launches a screen, so the view model is told about
        // the navigation first. The browser URL below is handled the same way.
        state.selectedPaymentMethod?.let {
            checkoutViewModel.onNavigateToPaymentScreen()
            navigateToPaymentScreen(it, state.emoneyAcceptedBrands)
        }
        state.navigateToUrl?.let {
            checkoutViewModel.onNavigateToWebBrowser()
            launchWebBrowser(it)
        }
    }

    // Out of the amount range, checkAmount shows the limit dialog and no payment screen opens.
    private fun selectWithinAmountLimits(brand: Brand, paymentMethod: PaymentMethod) {
        // A false result from checkAmount means the amount fits the brand's limits. Only then is
        // the method selected, and it comes back to render as selectedPaymentMethod.
        if (!checkoutViewModel.checkAmount(this, brand)) checkoutViewModel.onPaymentMethodSelected(paymentMethod)
    }

    /**
     * With exactly one accepted e-money brand the brand screen opens directly; otherwise the
     * brand selection does.
     */
    open fun navigateToPaymentScreen(
        paymentMethod: CheckoutUiState.SelectedPaymentMethod,
        enabledEmoneyBrands: Set<EmoneyBrand>,
    ) {
        // Any other PaymentMethod value launches nothing. The function is open, so a subclass can
        // route differently.
        when (paymentMethod.paymentMethod) {
            PaymentMethod.CREDIT_CARD -> creditCardPaymentLauncher.launch(getCreditCardPaymentIntent())
            // QR and WeChat Pay share the QR intent and the card launcher.
            PaymentMethod.QR_CODE, PaymentMethod.WECHAT_PAY -> creditCardPaymentLauncher.launch(getQrCodePaymentIntent())
            PaymentMethod.EMONEY -> emoneyPaymentLauncher.launch(
                when (enabledEmoneyBrands.singleOrNull()) {
                    EmoneyBrand.ID -> getEmoneyPaymentIdIntent()
                    EmoneyBrand.QUICPAY -> getEmoneyPaymentQUICPayIntent()
                    EmoneyBrand.TRANSPORT -> getEmoneyPaymentTransportIntent()
                    else -> getEmoneyPaymentMethodSelectionIntent()
                }
            )
            else -> Unit
        }
    }

    /**
     * Buttons are forwarded with the message id, so the view model decides what each message's
     * button does.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        checkoutViewModel.onMessageAction(messageId, buttonType)
    }
}
