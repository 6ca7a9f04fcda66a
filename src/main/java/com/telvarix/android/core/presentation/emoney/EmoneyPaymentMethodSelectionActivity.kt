/*
 * Lets the user choose the e-money brand to pay with. Each brand panel shows whether the shop,
 * the terminal and the amount allow the brand; a selectable panel opens the payment screen the
 * shared UI delegate names, and the payment's result is handed back to that delegate.
 */
package com.telvarix.android.core.presentation.emoney

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.PaymentMethodSelectionBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationStatus
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalInformationActivity
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionUiState.PanelState
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.view.EmoneyBrandPanel
import javax.inject.Inject

/**
 * The payment values stay in the launching intent until a payment starts. The view model owns the
 * panel states and the one-shot flags. render asks the view model to reset each flag before acting
 * on it, so that the next emission does not repeat the action.
 */
class EmoneyPaymentMethodSelectionActivity : BaseActivity(), MessageDialogPresenter {

    companion object {
        private const val EXTRA_AMOUNT = "amount"
        private const val EXTRA_MEMO = "memo"
        private const val EXTRA_IS_PRACTICE = "is_practice"
        private const val EXTRA_IS_RECEIPT_PRINTING_PERMITTED = "is_receipt_printing_permitted"

        /**
         * All four values travel as extras; startPayment reads them back with the defaults 0,
         * null, false and true.
         */
        fun createIntentForSDK(
            context: Context,
            amount: Int,
            memo: String?,
            isPractice: Boolean,
            isReceiptPrintingPermitted: Boolean,
        ): Intent = Intent(context, EmoneyPaymentMethodSelectionActivity::class.java)
            .putExtra(EXTRA_AMOUNT, amount)
            .putExtra(EXTRA_MEMO, memo)
            .putExtra(EXTRA_IS_PRACTICE, isPractice)
            .putExtra(EXTRA_IS_RECEIPT_PRINTING_PERMITTED, isReceiptPrintingPermitted)
    }

    @Inject
    lateinit var viewModelFactory: EmoneyPaymentMethodSelectionViewModel.Factory

    @Inject
    lateinit var sharedUiDelegate: EmoneyPaymentMethodSelectionDelegate

    private lateinit var binding: PaymentMethodSelectionBinding

    /**
     * Created lazily on first access, which comes after onCreate's injection has set
     * viewModelFactory.
     */
    private val viewModel: EmoneyPaymentMethodSelectionViewModel by viewModels(
        factoryProducer = toFactoryProducer { viewModelFactory }
    )

    /**
     * Registered when the activity is constructed, since the result API needs registration before
     * the activity starts; each result goes to the shared delegate without being read here.
     */
    private val paymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> sharedUiDelegate.onEmoneyPaymentFinished(result) }

    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // The delegate and the view model factory must be set before the view model is created.
        CoreApplication.getSharedUiDelegateInjector(this)?.inject(this)
        super.onCreate(savedInstanceState)
        binding = PaymentMethodSelectionBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setToolbarActionBarTitle(getString(R.string.cy__emoney_payment_method_selection_title))
        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        // Back, like the Up button, is reported to the delegate as a user cancel; the activity
        // does not finish itself here.
        onBackPressedDispatcher.addCallback(this) { sharedUiDelegate.onUserCancelled() }

        // Each emission redraws all three panels and then runs the one-shot actions in render.
        viewModel.uiStateLiveData.observe(this) { state -> render(state) }
    }

    override fun onSupportNavigateUp(): Boolean {
        sharedUiDelegate.onUserCancelled()
        return true
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    private fun render(state: EmoneyPaymentMethodSelectionUiState) {
        val panels = binding.paymentMethod
        // Each brand has its own container, regular panel and irregular panel, all driven by that
        // brand's panel state.
        renderPanel(EmoneyBrand.TRANSPORT, state.transportPanelState, panels.transportPanelContainer, panels.transportPanel, panels.transportPanelIrregular)
        renderPanel(EmoneyBrand.QUICPAY, state.quicpayPanelState, panels.quicpayPanelContainer, panels.quicpayPanel, panels.quicpayPanelIrregular)
        renderPanel(EmoneyBrand.ID, state.idPanelState, panels.idPanelContainer, panels.idPanel, panels.idPanelIrregular)

        // The message's button reply comes back through onMessageAction to the view model.
        state.message?.let { showAsDialog(it, this) }

        // The error value is a URL, which is opened in the browser after the panel states are
        // cleared.
        state.errorMessage?.let { url ->
            viewModel.clearPanelStates()
            launchWebBrowser(url)
        }

        // States are reset before the terminal information screen opens, so the flag does not open
        // it again when this activity resumes.
        if (state.showFirmwareUpdate) {
            viewModel.resetAllStates()
            startActivity(TelvarixTerminalInformationActivity.createIntent(this))
        }

        // Runs after the message, error and firmware handling, so one emission can show a dialog
        // and also start a payment.
        state.selectedBrand?.let { brand ->
            viewModel.resetLoading()
            startPayment(brand)
        }
    }

    private fun renderPanel(
        brand: EmoneyBrand,
        panelState: PanelState?,
        container: ViewGroup,
        panel: EmoneyBrandPanel,
        irregularPanel: EmoneyBrandPanel,
    ) {
        // A null panel state hides that brand's whole container and leaves its panels untouched.
        container.isVisible = panelState != null
        panelState ?: return
        // Exactly one of the two panels is visible: the regular one when the brand is selectable,
        // the irregular one otherwise.
        panel.isVisible = panelState.isSelectable
        irregularPanel.isVisible = !panelState.isSelectable
        // Listeners are set again on every render; the irregular listener captures this render's
        // panelState, so a tap sends the state currently shown.
        panel.setOnClickListener { viewModel.selectBrand(brand) }
        irregularPanel.setOnClickListener { viewModel.handlePanelState(panelState) }
        // A state without text here gives a null description; the link text is always passed as
        // null.
        irregularPanel.setDescriptionAndLinkText(irregularDescription(panelState), null)
    }

    /**
     * For example, BelowMinimumState with minimumAmount 100 formats 100 into the minimum-amount
     * text; terminal statuses other than the three listed, and any other panel state, give null.
     */
    private fun irregularDescription(panelState: PanelState): String? = when (panelState) {
        is PanelState.BelowMinimumState ->
            getString(R.string.cy__emoney_payment_method_selection_amount_minimum_error_description, panelState.minimumAmount)
        is PanelState.AboveMaximumState ->
            getString(R.string.cy__emoney_payment_method_selection_amount_maximum_error_description, panelState.maximumAmount)
        is PanelState.FirmwareUpdateState ->
            getString(R.string.cy__payment_method_emoney_irregular_description_firmware_update_required)
        is PanelState.TerminalStatusState -> when (panelState.status) {
            EmoneyInitializationStatus.UNSUPPORTED_TERMINAL ->
                getString(R.string.cy__payment_method_emoney_irregular_description_unsupported_terminal)
            EmoneyInitializationStatus.CERTIFICATE_EXHAUSTED ->
                getString(R.string.cy__payment_method_emoney_irregular_description_certificate_exhausted)
            EmoneyInitializationStatus.AUTHENTICATION_FAILED ->
                getString(R.string.cy__payment_method_emoney_irregular_description_authentication_failed)
            else -> null
        }
        else -> null
    }

    /**
     * A missing amount becomes 0, a missing memo stays null, practice defaults to off and receipt
     * printing to allowed.
     */
    private fun startPayment(brand: EmoneyBrand) {
        val amount = intent.getIntExtra(EXTRA_AMOUNT, 0)
        val memo = intent.getStringExtra(EXTRA_MEMO)
        val isPractice = intent.getBooleanExtra(EXTRA_IS_PRACTICE, false)
        val isReceiptPrintingPermitted = intent.getBooleanExtra(EXTRA_IS_RECEIPT_PRINTING_PERMITTED, true)
        // Only ID, QUICPAY and TRANSPORT have a payment screen; any other brand returns without
        // telling the delegate or launching anything.
        val paymentIntent = when (brand) {
            EmoneyBrand.ID -> sharedUiDelegate.createIDPaymentIntent(amount, memo, isPractice, isReceiptPrintingPermitted)
            EmoneyBrand.QUICPAY -> sharedUiDelegate.createQUCIPayPaymentIntent(amount, memo, isPractice, isReceiptPrintingPermitted)
            EmoneyBrand.TRANSPORT -> sharedUiDelegate.createTransportPaymentIntent(amount, memo, isPractice, isReceiptPrintingPermitted)
            else -> return
        }
        // The delegate learns that a payment is starting before the launch, so it is prepared when
        // the result arrives in onEmoneyPaymentFinished.
        sharedUiDelegate.onNewPaymentStart()
        paymentLauncher.launch(paymentIntent)
    }
}
