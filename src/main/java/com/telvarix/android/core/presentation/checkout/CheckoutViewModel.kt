/*
 * Runs the checkout screen's choice of payment method for one fixed amount. Everything the view
 * shows is kept in a single CheckoutUiState inside a MutableStateFlow, which is exposed both as a
 * StateFlow and as LiveData. The init block loads the shop, then the support information, then
 * starts observers of terminal availability and emoney initialization. Panel building and amount
 * checks read the lateinit shop, so they depend on that load having finished. User actions only
 * write one-shot fields such as selectedPaymentMethod, message or the navigation URLs, and the
 * matching onNavigate and onDismissMessage methods reset those fields to null or false.
 */
package com.telvarix.android.core.presentation.checkout

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.shop.SupportInformation
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase
import com.telvarix.android.core.domain.usecase.emv.TerminalEmoneyCapability
import com.telvarix.android.core.domain.usecase.shop.GetShopIdentifierUseCase
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.domain.usecase.shop.ObserveShopSettingsUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.Terminal
import com.telvarix.android.core.event.ButtonTappedEvent
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationStatus
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageButtonStyle
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.sound.PaymentSound
import com.telvarix.android.core.service.ExternalDeviceService
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The amount and isPractice arguments are supplied per instance through Factory, and the other
 * dependencies come from injection. Both assisted values stay fixed for the life of the view
 * model, and every amount-limit result is computed from them.
 */
class CheckoutViewModel @AssistedInject constructor(
    private val telvarixTerminalMonitor: TelvarixTerminalMonitor,
    private val checkEmvTerminalEmoneyCapabilityUseCase: EmvTerminalEmoneyCapabilityUseCase,
    private val paymentSound: PaymentSound,
    private val getShopUseCase: GetShopUseCase,
    private val emoneyInitializationService: EmoneyInitializationService,
    private val loadSupportInformationUseCase: ObserveShopSettingsUseCase,
    private val getSupportedQRCodeBrandsUrlUseCase: GetShopIdentifierUseCase,
    private val userEventService: UserEventService,
    @Assisted
    val amount: Int,
    @Assisted
    val isPractice: Boolean,
) : ViewModel(), MessageActionListener {

    @AssistedFactory
    interface Factory {
        /**
         * Builds a view model for one checkout with the given amount and practice flag.
         */
        fun create(amount: Int, isPractice: Boolean): CheckoutViewModel
    }

    /**
     * This is assigned inside the init coroutine, not in the constructor. Reading it before that
     * assignment throws UninitializedPropertyAccessException, and only updateEmoneyPanel checks
     * isInitialized before reading it.
     */
    private lateinit var shop: Shop
    /**
     * This is assigned only after the shop loaded and the first support-settings emission carried
     * data. onPayByEmoneyIrregularClicked reads it to pick support URLs.
     */
    private lateinit var supportInformation: SupportInformation

    private val uiStateFlow: MutableStateFlow<CheckoutUiState> =
        MutableStateFlow(CheckoutUiState())
    /**
     * Built from the same flow in viewModelScope's context. onMessageAction reads its current
     * value rather than uiStateFlow's value.
     */
    private val uiStateLiveData = uiStateFlow.asLiveData(viewModelScope.coroutineContext)

    /**
     * The state of the UI, it use [StateFlow]
     */
    val uiState: StateFlow<CheckoutUiState> = uiStateFlow.asStateFlow()

    /**
     * The state of the UI, it use [LiveData] which manages and notifies the [Observer]s in the life cycle.
     */
    val uiStateAsLiveData: LiveData<CheckoutUiState> = uiStateLiveData

    /**
     * Computed once at construction and always false in practice mode. It becomes the value of
     * showCheckBalanceMenu when the emoney branch of init runs.
     */
    private val shouldCheckSoundVolume: Boolean =
        !isPractice && Configuration.isBalanceCheckEnabled()

    init {
        viewModelScope.launch {
            // The shop must be assigned before onShopLoaded and every amount check, because they
            // read the lateinit field. If loading fails, the coroutine returns and none of the
            // later init steps run.
            this@CheckoutViewModel.shop =
                getShopUseCase.execute().dataOrNull() ?: return@launch
            onShopLoaded(shop)

            // Only the first emission of the settings flow is used. If the flow completes empty or
            // that item has no data, the coroutine returns before any observer starts and before
            // either menu flag is set.
            loadSupportInformationUseCase.execute().firstOrNull()?.dataOrNull()
                ?.let { supportInformation ->
                    this@CheckoutViewModel.supportInformation = supportInformation
                } ?: return@launch

            // The emitted availability value is ignored here. Each emission just recomputes
            // contactless visibility from the connected terminal. launchIn on viewModelScope keeps
            // this collector running after the init coroutine ends and stops it when the view
            // model is cleared.
            telvarixTerminalMonitor.availability.onEach {
                uiStateFlow.update { uiState ->
                    uiState.copy(
                        isContactlessIconVisible = isContactlessTransactionEligible(),
                    )
                }
            }.launchIn(this@CheckoutViewModel.viewModelScope)

            // The emoney menu and observer start only if the shop supports emoney, the device is
            // supported, and the panel built by onShopLoaded is Available with no amount limit.
            // When onShopLoaded took its single-method branch, updatePaymentPanels never ran, so
            // the panel keeps its CheckoutUiState default.
            if (shop.isSupportEmoney && emoneyInitializationService.isSupportedDevice.value &&
                (uiStateFlow.value.emoneyPaymentPanelState?.emoneyState is CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState.EmoneyState.Available &&
                        (uiStateFlow.value.emoneyPaymentPanelState?.emoneyState as? CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState.EmoneyState.Available)?.amountLimitationState == AmountLimitationState.Unlimited)
            ) {
                // Because this follows shouldCheckSoundVolume, the balance-check menu never
                // appears in practice mode.
                uiStateFlow.update { uiState -> uiState.copy(showCheckBalanceMenu = shouldCheckSoundVolume) }
                observeEmoneyInitializationAndTerminalState()
            }

            // The QR brand confirmation menu needs an accepted QR code and an Unlimited QR panel.
            // Even then it stays hidden in practice mode.
            if (shop.isQRCodeAccepted && uiStateFlow.value.qrCodePaymentPanelState?.amountLimitationState == AmountLimitationState.Unlimited) {
                uiStateFlow.update { uiState -> uiState.copy(showAvailableQRCodeConfirmationMenu = !isPractice) }
            }
        }
    }

    /**
     * With exactly one available method, no panels are built and that method is selected directly
     * with shouldWaitForResult false. For example, a set holding only CREDIT_CARD selects it at
     * once. A lone EMONEY still goes through the volume check in onPaymentMethodSelected.
     */
    private fun onShopLoaded(shop: Shop) {
        val availablePaymentMethods = shop.getAvailablePaymentMethods(
            emoneyInitializationService.isSupportedDevice.value,
            isPractice
        )
        if (availablePaymentMethods.size == 1) {
            onPaymentMethodSelected(availablePaymentMethods.first(), shouldWaitForResult = false)
            return
        }
        updatePaymentPanels(availablePaymentMethods = availablePaymentMethods)
    }

    /**
     * Triggered when payment methods selected by user.
     */
    fun onPaymentMethodSelected(paymentMethod: PaymentMethod, shouldWaitForResult: Boolean = true) {
        // Selection happens in a coroutine, so selectedPaymentMethod is set only after this method
        // returns.
        viewModelScope.launch {
            // Emoney validation
            if (paymentMethod == PaymentMethod.EMONEY && !checkSoundVolume()) {
                return@launch
            }
            selectPaymentMethod(paymentMethod = paymentMethod, shouldWaitForResult = shouldWaitForResult)
        }
    }

    /**
     * Writes the one-shot selection that the view reacts to. onNavigateToPaymentScreen sets it
     * back to null.
     */
    private fun selectPaymentMethod(paymentMethod: PaymentMethod, shouldWaitForResult: Boolean) {
        uiStateFlow.update { uiState ->
            uiState.copy(
                selectedPaymentMethod = CheckoutUiState.SelectedPaymentMethod(
                    paymentMethod = paymentMethod,
                    shouldWaitForResult = shouldWaitForResult
                )
            )
        }
    }

    /**
     * Returns false in practice mode. A ready terminal is asked directly. When no terminal is
     * connected, or the connected one is not ReadyForTransaction, the result is true. For example,
     * a null terminal outside practice gives true.
     */
    private fun isContactlessTransactionEligible(): Boolean {
        if (isPractice) {
            return false
        }
        val connectedEmvTerminal = ExternalDeviceService.connectedEmvTerminal
        return if (connectedEmvTerminal?.status == Terminal.Status.ReadyForTransaction) {
            connectedEmvTerminal.checkStartContactlessTransactionEligible()
        } else {
            true
        }
    }

    /**
     * Returns null when credit card is not offered; otherwise the limit comes from the shop's
     * credit card range.
     */
    private fun createCreditCardPanelState(availablePaymentMethods: Set<PaymentMethod>): CreditCardPaymentPanelState? {
        if (!availablePaymentMethods.contains(PaymentMethod.CREDIT_CARD)) return null
        val amountLimitationState = identifyCreditCardAndQRCodeAmountLimitationState(PaymentMethod.CREDIT_CARD)
        return CreditCardPaymentPanelState(amountLimitationState = amountLimitationState)
    }

    /**
     * The panel needs EMONEY among the methods and at least one accepted brand. An empty brand set
     * gives null even when EMONEY is offered.
     */
    private fun createEmoneyPanelState(
        availablePaymentMethods: Set<PaymentMethod>,
        emoneyAcceptedBrands: Set<EmoneyBrand>,
    ): CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState? {
        return if (availablePaymentMethods.contains(PaymentMethod.EMONEY) && emoneyAcceptedBrands.isNotEmpty()) {
            val amountLimitationState = getEmoneyAmountLimitationState(emoneyAcceptedBrands)
            CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState(
                emoneyState = CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState.EmoneyState.Available(
                    emoneyAcceptedBrands = emoneyAcceptedBrands,
                    amountLimitationState = amountLimitationState
                )
            )
        } else {
            null
        }
    }

    /**
     * The panel appears if either QR_CODE or WECHAT_PAY is offered. Its limit is always taken from
     * the QR_CODE range, even when only WECHAT_PAY is available.
     */
    private fun createQrCodePanelState(availablePaymentMethods: Set<PaymentMethod>): QRCodePaymentPanelState? {
        return if (availablePaymentMethods.contains(PaymentMethod.QR_CODE)
            || availablePaymentMethods.contains(PaymentMethod.WECHAT_PAY)
        ) {
            val amountLimitationState = identifyCreditCardAndQRCodeAmountLimitationState(PaymentMethod.QR_CODE)
            return QRCodePaymentPanelState(amountLimitationState = amountLimitationState)
        } else {
            null
        }
    }

    /**
     * EMONEY uses the accepted brands stored in the state by updatePaymentPanels. The other three
     * methods use their own shop range.
     */
    private fun getAmountLimitationState(targetPaymentMethod: PaymentMethod): AmountLimitationState {
        return when (targetPaymentMethod) {
            PaymentMethod.EMONEY -> getEmoneyAmountLimitationState(
                uiStateFlow.value.emoneyAcceptedBrands
            )
            PaymentMethod.CREDIT_CARD, PaymentMethod.QR_CODE, PaymentMethod.WECHAT_PAY -> identifyCreditCardAndQRCodeAmountLimitationState(targetPaymentMethod)
        }
    }

    /**
     * Checks whether the amount is out of the range accepted for the brand and shows an error message if so.
     * @param context The Context is used to provide basic environment information.
     * @param currentPaymentBrand The brand whose accepted amount range is checked.
     * @return true if the amount is out of the accepted range.
     */
    fun checkAmount(context: Context, currentPaymentBrand: Brand): Boolean {
        // Each branch computes a limit state. Anything other than Unlimited posts an error dialog
        // and returns true.
        return when (currentPaymentBrand) {
            is Brand.EmoneyBrandProvider -> {
                // An emoney brand is checked on its own as a one-element set. Its range is
                // therefore exactly that brand's range, not the span of all accepted brands.
                val amountState = getEmoneyAmountLimitationState(setOf(currentPaymentBrand.emoneyBrand))
                if (amountState != AmountLimitationState.Unlimited) {
                    showAmountLimitationError(amountState, context)
                    true
                } else {
                    false
                }
            }
            // All card brands share one credit card range check.
            Brand.CardBrand.mergedBrand -> {
                val amountState = getAmountLimitationState(PaymentMethod.CREDIT_CARD)
                if (amountState != AmountLimitationState.Unlimited) {
                    showAmountLimitationError(amountState, context)
                    true
                } else {
                    false
                }
            }
            // WECHAT_PAY's range is used only when it is the sole QR-type method offered;
            // otherwise QR_CODE's range applies. Example: methods CREDIT_CARD and WECHAT_PAY give
            // WECHAT_PAY, while QR_CODE and WECHAT_PAY give QR_CODE. A null method set also falls
            // to QR_CODE.
            Brand.QrCodeBrand.mergedBrand, Brand.QrCodeBrand.PayPay -> {
                val qrCodePaymentMethods = uiStateFlow.value.availablePaymentMethods
                    ?.filterTo(mutableListOf()) {
                        it == PaymentMethod.QR_CODE || it == PaymentMethod.WECHAT_PAY
                    }
                val amountLimitationState =
                    if (qrCodePaymentMethods?.size == 1 && qrCodePaymentMethods.contains(PaymentMethod.WECHAT_PAY)) {
                        getAmountLimitationState(PaymentMethod.WECHAT_PAY)
                    } else {
                        getAmountLimitationState(PaymentMethod.QR_CODE)
                    }
                if (amountLimitationState != AmountLimitationState.Unlimited) {
                    showAmountLimitationError(amountLimitationState, context)
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Returns false and posts an error dialog for two statuses only. Every other status returns
     * true with no message, including ones where initialization has not finished.
     */
    fun checkEmoneyInitialization(): Boolean {
        when (emoneyInitializationService.status.value) {
            EmoneyInitializationStatus.CERTIFICATE_EXHAUSTED -> {
                // The message id is the class's simple name plus a suffix. onMessageAction
                // compares that id against the current message.
                val invalidCertificateMsg = Message2.InformationMessage(
                    id = javaClass.simpleName + "_check_emoney_certificate",
                    icon = MessageIcon.circleBoth.copy(
                        iconIdForApplication = R.drawable.st__dialog_icon_alert
                    ),
                    title = UiText.Res(R.string.cy__emoney_payment_method_selection_certificate_title),
                    detail = MessageText.ResourceText(R.string.cy__payment_method_emoney_irregular_description_certificate_exhausted),
                    buttonTitleId = R.string.cy__label_close,
                    buttonStyle = MessageButtonStyle.DANGER,
                )
                uiStateFlow.update { uiState ->
                    uiState.copy(message = invalidCertificateMsg)
                }
                return false
            }
            EmoneyInitializationStatus.AUTHENTICATION_FAILED -> {
                val authFailedMessage = Message2.InformationMessage(
                    id = javaClass.simpleName + "_check_emoney_authenticate",
                    icon = MessageIcon.circleBoth.copy(
                        iconIdForApplication = R.drawable.st__dialog_icon_alert
                    ),
                    title = UiText.Res(R.string.cy__emoney_initialization_failed_title),
                    detail = MessageText.ResourceText(R.string.cy__emoney_initialization_failed_message),
                    buttonTitleId = R.string.cy__label_close,
                    buttonStyle = MessageButtonStyle.DANGER,
                )
                uiStateFlow.update { uiState ->
                    uiState.copy(message = authFailedMessage)
                }
                return false
            }
            else -> return true
        }
    }

    /**
     * Update the payment methods and their panels display.
     */
    private fun updatePaymentPanels(availablePaymentMethods: Set<PaymentMethod>) {
        // All panel fields are written in one update, so observers never see a mix of old and new
        // panels. The accepted brands are also stored on their own, because
        // getAmountLimitationState and the emoney refresh read them from there later.
        val emoneyAcceptedBrands = shop.supportedEmoneyBrands
        uiStateFlow.update { uiState ->
            uiState.copy(
                availablePaymentMethods = availablePaymentMethods,
                isContactlessIconVisible = isContactlessTransactionEligible(),
                shop = shop,
                creditCardPaymentPanelState = createCreditCardPanelState(availablePaymentMethods),
                emoneyPaymentPanelState = createEmoneyPanelState(
                    availablePaymentMethods = availablePaymentMethods,
                    emoneyAcceptedBrands = emoneyAcceptedBrands
                ),
                qrCodePaymentPanelState = createQrCodePanelState(availablePaymentMethods = availablePaymentMethods),
                emoneyAcceptedBrands = emoneyAcceptedBrands,
                acceptedQRCodeBrands = shop.acceptedQrCodeBrandsSet
            )
        }
    }

    /**
     * Practice mode is always Unlimited. Both bounds are inclusive and the minimum is checked
     * first. Example with range 100 to 500000: amount 50 gives AmountBelowMinimum(100), amount
     * 600000 gives AmountExceedsMaximum(500000), and amount 100 gives Unlimited.
     */
    fun identifyCreditCardAndQRCodeAmountLimitationState(targetPaymentMethod: PaymentMethod): AmountLimitationState {
        if (isPractice) {
            return AmountLimitationState.Unlimited
        }

        val (minimumAmount, maximumAmount) = shop.validTransactionAmountRange(targetPaymentMethod)
        return when {
            amount < minimumAmount -> {
                AmountLimitationState.AmountBelowMinimum(minimumTransactionAmount = minimumAmount)
            }
            amount > maximumAmount -> {
                AmountLimitationState.AmountExceedsMaximum(maximumTransactionAmount = maximumAmount)
            }
            else -> AmountLimitationState.Unlimited
        }
    }

    /**
     * The accepted range runs from the smallest minimum to the largest maximum across the given
     * brands. Example: ranges 1 to 20000 and 100 to 50000 give 1 to 50000, so amount 30000 is
     * Unlimited and 60000 gives AmountExceedsMaximum(50000). An empty set leaves both bounds null
     * and returns Unlimited.
     */
    private fun getEmoneyAmountLimitationState(emoneyAcceptedBrands: Set<EmoneyBrand>): AmountLimitationState {
        if (isPractice) {
            return AmountLimitationState.Unlimited
        }
        val amountRange = emoneyAcceptedBrands.map { shop.validTransactionAmountRange(it) }
        val minimumAmount = amountRange.minOfOrNull { it.first }
        val maximumAmount = amountRange.maxOfOrNull { it.second }
        return when {
            minimumAmount != null && amount < minimumAmount -> {
                AmountLimitationState.AmountBelowMinimum(minimumTransactionAmount = minimumAmount)
            }
            maximumAmount != null && maximumAmount < amount -> {
                AmountLimitationState.AmountExceedsMaximum(maximumTransactionAmount = maximumAmount)
            }
            else -> AmountLimitationState.Unlimited
        }
    }

    /**
     * An Irregular panel maps three statuses to support URLs from supportInformation, and
     * FirmwareUpdateRequired raises needUpdateTerminal. Other panel states and statuses change
     * nothing.
     */
    fun onPayByEmoneyIrregularClicked() {
        when (val emoneyState = uiStateFlow.value.emoneyPaymentPanelState?.emoneyState) {
            is CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState.EmoneyState.Irregular -> {
                when (emoneyState.status) {
                    EmoneyInitializationStatus.UNSUPPORTED_TERMINAL -> {
                        uiStateFlow.update { uiState ->
                            uiState.copy(navigateToUrl = supportInformation.terminalPurchaseUrl)
                        }
                    }
                    EmoneyInitializationStatus.CERTIFICATE_EXHAUSTED -> {
                        uiStateFlow.update { uiState ->
                            uiState.copy(navigateToUrl = supportInformation.emoneyCredentialOutOfStockUrl)
                        }
                    }
                    EmoneyInitializationStatus.AUTHENTICATION_FAILED -> {
                        uiStateFlow.update { uiState ->
                            uiState.copy(navigateToUrl = supportInformation.emoneyInitialAuthenticationErrorUrl)
                        }
                    }
                    else -> {
                    }
                }
            }
            is CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState.EmoneyState.FirmwareUpdateRequired -> {
                uiStateFlow.update { uiState ->
                    uiState.copy(needUpdateTerminal = true)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Triggered when confirm button clicked in Available QRCode payment panel state.
     */
    fun onAvailableQRCodeConfirmationClicked() {
        // The tap is tracked before the URL is fetched, so it is recorded even when the fetch
        // fails.
        userEventService.trackButtonTapped("Payment Selection", ButtonTappedEvent.Type.QR_CODE_BRANDS)

        viewModelScope.launch {
            // If the use case returns no data, the coroutine ends and no navigation is requested.
            val navigateToWebViewUrl = getSupportedQRCodeBrandsUrlUseCase.execute()
                .dataOrNull() ?: return@launch
            uiStateFlow.update { uiState ->
                uiState.copy(navigateToWebViewUrl = navigateToWebViewUrl)
            }
        }
    }

    /**
     * Triggered when dismiss message.
     */
    fun onDismissMessage() {
        uiStateFlow.update { uiState ->
            uiState.copy(message = null)
        }
    }

    /**
     * Acts only when the id matches the message now shown, so a stale callback for an older
     * message is ignored. The message is cleared from the state and then passed to doAction with
     * the button type.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        val uiState = uiStateLiveData.value
        (uiState?.message)?.let { msg ->
            if (msg.id == messageId) {
                uiStateFlow.update {
                    it.copy(message = null)
                }
                doAction(msg, buttonType)
            }
        }
    }

    /**
     * Triggered when navigated to payment screen.
     */
    fun onNavigateToPaymentScreen() {
        uiStateFlow.update { uiState ->
            uiState.copy(selectedPaymentMethod = null)
        }
    }

    /**
     * Triggered when navigated to update terminal firmware.
     */
    fun onNavigateToUpdateTerminal() {
        uiStateFlow.update { uiState ->
            uiState.copy(needUpdateTerminal = false)
        }
    }

    /**
     * Triggered when navigated to web browser screen.
     */
    fun onNavigateToWebBrowser() {
        // Both URL fields are cleared together, since either one leads to the browser.
        uiStateFlow.update { uiState ->
            uiState.copy(
                navigateToUrl = null,
                navigateToWebViewUrl = null,
            )
        }
    }

    /**
     * The title is the same for below-minimum and above-maximum cases. The detail text comes from
     * the limit state, with an empty string when getMessage returns null.
     */
    private fun showAmountLimitationError(amountLimitationState: AmountLimitationState, context: Context) {
        val errorMessage = Message2.InformationMessage(
            id = javaClass.simpleName + "_check_amount",
            icon = MessageIcon.default.copy(
                iconIdForApplication = R.drawable.st__dialog_icon_alert
            ),
            title = UiText.Res(R.string.cy__emoney_payment_method_selection_amount_minimum_error_title),
            detail = MessageText.PlainText(amountLimitationState.getMessage(context).orEmpty()),
            buttonTitleId = R.string.cy__label_close,
            buttonStyle = MessageButtonStyle.DANGER,
        )

        uiStateFlow.update { uiState ->
            uiState.copy(message = errorMessage)
        }
    }

    /**
     * No button style is passed, so this dialog uses the InformationMessage default, unlike the
     * DANGER-styled errors.
     */
    private fun createEmoneyVolumeErrorMessage(): Message2 {
        return Message2.InformationMessage(
            id = javaClass.simpleName + "_sound_volume_too_low",
            icon = MessageIcon.default.copy(
                iconIdForApplication = R.drawable.st__dialog_icon_alert
            ),
            title = UiText.Res(R.string.cy__emoney_volume_error_title),
            detail = MessageText.ResourceText(R.string.cy__emoney_volume_error_message),
            buttonTitleId = R.string.cy__label_ok,
        )
    }

    /**
     * Refreshes the emoney panel whenever the terminal availability or the emoney initialization status changes.
     */
    private fun observeEmoneyInitializationAndTerminalState() {
        // combine emits once both flows have a value, and then again whenever either one changes.
        // A READY terminal triggers the suspending capability check. Any other availability resets
        // the panel through updateEmoneyPanel.
        telvarixTerminalMonitor.availability.combine(
            emoneyInitializationService.status
        ) { terminalConnectionStatus, emoneyInitializationStatus ->
            if (terminalConnectionStatus == TelvarixTerminalMonitor.AvailabilityStatus.READY) {
                refreshPayByEmoneyPanelForConnectedTerminal(emoneyInitializationStatus)
            } else {
                updateEmoneyPanel()
            }
        }.launchIn(viewModelScope)
    }

    private suspend fun refreshPayByEmoneyPanelForConnectedTerminal(
        emoneyInitializationStatus: EmoneyInitializationStatus,
    ) {
        // If the capability check fails, dataOrNull gives null, which falls through to the state
        // chosen by the initialization status.
        val emvCapability = checkEmvTerminalEmoneyCapabilityUseCase.checkCapability().dataOrNull()
        // A firmware update requirement takes precedence over the initialization status, which is
        // then ignored for this emission.
        if (emvCapability == TerminalEmoneyCapability.FirmwareUpdateRequired) {
            uiStateFlow.update { uiState ->
                val emoneyState =
                    CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState.EmoneyState.FirmwareUpdateRequired(
                        emoneyAcceptedBrands = uiState.emoneyAcceptedBrands
                    )
                uiState.copy(
                    emoneyPaymentPanelState = CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState(
                        emoneyState
                    )
                )
            }
        } else {
            // Once initialization has succeeded the panel is Available; any other status makes it
            // Irregular. onPayByEmoneyIrregularClicked acts only on three statuses and ignores the rest.
            uiStateFlow.update { uiState ->
                val emoneyState = if (emoneyInitializationStatus == EmoneyInitializationStatus.AUTHENTICATED) {
                    // The amount limit is recomputed from the stored brands on every refresh, so
                    // it stays consistent with the current amount and shop.
                    CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState.EmoneyState.Available(
                        emoneyAcceptedBrands = uiState.emoneyAcceptedBrands,
                        amountLimitationState = getEmoneyAmountLimitationState(uiState.emoneyAcceptedBrands)
                    )
                } else {
                    // Carries the failing status plus the brands the initialization service
                    // currently enables, next to the shop's accepted brands.
                    CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState.EmoneyState.Irregular(
                        status = emoneyInitializationStatus,
                        emoneyAcceptedBrands = uiState.emoneyAcceptedBrands,
                        emoneyEnabledBrands = emoneyInitializationService.supportedBrands.value,
                    )
                }

                uiState.copy(
                    emoneyPaymentPanelState = CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState(
                        emoneyState
                    )
                )
            }
        }
    }

    /**
     * Returns with no change if the shop has not been assigned yet. Otherwise it sets the panel to
     * Ready, built from the shop's emoney support, the device support flag and the stored accepted
     * brands.
     */
    internal fun updateEmoneyPanel() {
        if (!this::shop.isInitialized) return
        uiStateFlow.update { uiState ->
            uiState.copy(
                emoneyPaymentPanelState =
                    CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState(
                        CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState.EmoneyState.Ready(
                            shop.isSupportEmoney,
                            emoneyInitializationService.isSupportedDevice.value,
                            uiStateFlow.value.emoneyAcceptedBrands
                        )
                    )
            )
        }
    }

    /**
     * When the volume is not audible, posts the volume message and returns false; otherwise
     * returns true without touching the state.
     */
    private fun checkSoundVolume(): Boolean {
        if (!paymentSound.isVolumeAudible()) {
            uiStateFlow.update { uiState ->
                uiState.copy(message = createEmoneyVolumeErrorMessage())
            }
            return false
        }
        return true
    }
}
