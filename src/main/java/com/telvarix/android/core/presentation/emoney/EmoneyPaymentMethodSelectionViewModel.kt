/*
 * Holds the screen state for picking an emoney brand (TRANSPORT, QUICPAY, ID) to pay a fixed
 * amount, in one MutableStateFlow that is exposed as LiveData. On creation it loads the shop and
 * sets each supported brand's panel from its valid amount range. It then loads support information
 * and, only if both loads succeed, starts watching terminal availability together with the emoney
 * initialization status. Each emission of that watch fills in panels that are still empty or
 * pending. User actions then feed back into the same state: choosing a brand, tapping a panel
 * (which may set a support URL or the firmware-update flag) and answering the volume dialog.
 */
package com.telvarix.android.core.presentation.emoney

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.shop.SupportInformation
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase
import com.telvarix.android.core.domain.usecase.emv.TerminalEmoneyCapability
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.domain.usecase.shop.ObserveShopSettingsUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationStatus
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionUiState.PanelState
import com.telvarix.android.core.presentation.sound.PaymentSound
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Presentation Layer (ViewModel) hierarchy
 * =========================================================================================
 *
 * EmoneyPaymentMethodSelectionViewModel
 *   └── EmoneyPaymentMethodSelectionUiState (mapping to EmoneyPaymentMethodSelectionUiState)
 *
 * =========================================================================================
 */
class EmoneyPaymentMethodSelectionViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val telvarixTerminalMonitor: TelvarixTerminalMonitor,
    private val checkEmvTerminalEmoneyCapabilityUseCase: EmvTerminalEmoneyCapabilityUseCase,
    private val getShopUseCase: GetShopUseCase,
    private val loadSupportInformationUseCase: ObserveShopSettingsUseCase,
    private val paymentSound: PaymentSound,
    private val emoneyInitializationService: EmoneyInitializationService
) : ViewModel(), MessageActionListener {
    companion object

    // Data store
    private lateinit var shop: Shop
    /**
     * Set in initialize only after shop has loaded. handlePanelState reads it directly, so it
     * relies on that load having finished.
     */
    private lateinit var supportInformation: SupportInformation

    // Presentation store
    private val _uiStateFlow: MutableStateFlow<EmoneyPaymentMethodSelectionUiState> = MutableStateFlow(EmoneyPaymentMethodSelectionUiState())
    /**
     * Collected in viewModelScope's context, so every _uiStateFlow update reaches LiveData
     * observers until the ViewModel is cleared.
     */
    val uiStateLiveData = _uiStateFlow.asLiveData(viewModelScope.coroutineContext)
    /**
     * The "amount" entry must be present in SavedStateHandle, or constructing the ViewModel
     * throws. createAmountPanelState compares this value against each brand's range.
     */
    private val amount: Int = savedStateHandle["amount"] ?: throw IllegalArgumentException("Amount is not contained in SavedStateHandle")
    /**
     * Returns a snapshot of the current state, which the observer uses to pass each panel's
     * present value into the gate checks.
     */
    private val uiState: EmoneyPaymentMethodSelectionUiState
        get() = _uiStateFlow.value

    init {
        initialize()
    }

    /**
     * Acts only when the dialog currently held in the state has the same id as the one that was
     * answered, so a reply to an outdated dialog is ignored. The message is cleared before
     * doAction runs.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        _uiStateFlow.value.message?.let { message -> // check whether message is the target.
            if (message.id == messageId) {
                _uiStateFlow.update { it.copy(message = null) }
                doAction(message, buttonType)
            }
        }
    }

    /**
     * The steps run in order in one coroutine. Panels get their amount-based states before the
     * observer starts, so the observer's gates can see those states.
     */
    private fun initialize() {
        // The observer starts only after shop and supportInformation are both set. If either load
        // fails, the coroutine returns and the observer never starts.
        viewModelScope.launch {
            // Load shop data
            shop = getShopUseCase.execute().dataOrNull()
                ?: return@launch
            // Uses shop and amount only, so it runs right after the shop loads, even if the
            // support information load that follows fails.
            refreshBrandPanelStates()

            // Load SupportInformation
            supportInformation = loadSupportInformationUseCase.execute().firstOrNull()?.dataOrNull()
                ?: return@launch

            observeEmoneyInitializationStateAndInitializedBrands()
        }
    }

    /**
     * combine emits only once both flows have emitted at least once, and then again on every later
     * emission from either flow. Each emission re-runs the whole block: it refreshes
     * isAuthenticating and then revisits all three panels.
     */
    private fun observeEmoneyInitializationStateAndInitializedBrands() {
        telvarixTerminalMonitor.availability
            .combine(emoneyInitializationService.status) { availabilityStatus, emoneyStatus ->
                // Update the main status
                updateInitializationStatus(emoneyStatus)

                // Until the terminal reports READY, panels can only show shop and device support,
                // not terminal status.
                if (availabilityStatus != TelvarixTerminalMonitor.AvailabilityStatus.READY) {
                    updateDeviceSupportPanel(EmoneyBrand.TRANSPORT, uiState.transportPanelState) {
                        _uiStateFlow.update { prev -> prev.copy(transportPanelState = it) }
                    }

                    updateDeviceSupportPanel(EmoneyBrand.QUICPAY, uiState.quicpayPanelState) {
                        _uiStateFlow.update { prev -> prev.copy(quicpayPanelState = it) }
                    }

                    updateDeviceSupportPanel(EmoneyBrand.ID, uiState.idPanelState) {
                        _uiStateFlow.update { prev -> prev.copy(idPanelState = it) }
                    }
                } else {
                    // Checked again on each READY emission. If the check fails it gives null,
                    // which is not FirmwareUpdateRequired, so the panels fall through to
                    // TerminalStatusState.
                    val terminalCapability = checkEmvTerminalEmoneyCapabilityUseCase.checkCapability().dataOrNull()
                    updateBrandPanel(
                        EmoneyBrand.TRANSPORT,
                        emoneyStatus,
                        uiState.transportPanelState,
                        terminalCapability
                    ) { _uiStateFlow.update { prev -> prev.copy(transportPanelState = it) } }

                    updateBrandPanel(
                        EmoneyBrand.QUICPAY,
                        emoneyStatus,
                        uiState.quicpayPanelState,
                        terminalCapability
                    ) { _uiStateFlow.update { prev -> prev.copy(quicpayPanelState = it) } }

                    updateBrandPanel(
                        EmoneyBrand.ID,
                        emoneyStatus,
                        uiState.idPanelState,
                        terminalCapability
                    ) { _uiStateFlow.update { prev -> prev.copy(idPanelState = it) } }
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Clearing selectedBrand undoes setSelectedBrand, for example after the flow that started from
     * a selection has ended.
     */
    fun resetLoading() {
        _uiStateFlow.update { it.copy(selectedBrand = null) }
    }

    /**
     * Only the firmware-update flag is reset; panels, message and selectedBrand keep their values.
     */
    fun resetAllStates() {
        _uiStateFlow.update {
            it.copy(showFirmwareUpdate = false)
        }
    }

    private fun setSelectedBrand(emoneyBrand: EmoneyBrand) {
        _uiStateFlow.update {
            it.copy(selectedBrand = emoneyBrand)
        }
    }

    /**
     * If the payment sound would be inaudible, the volume dialog is shown and no brand is
     * selected. The user must raise the volume and tap again.
     */
    fun selectBrand(emoneyBrand: EmoneyBrand) {
        if (!paymentSound.isVolumeAudible()) {
            _uiStateFlow.update { it.copy(message = createVolumeTooLowDialog()) }
            return
        }
        setSelectedBrand(emoneyBrand)
    }

    /**
     * Leaves the panels untouched when EMONEY is not among the shop's available methods for this
     * device. Otherwise each brand gets an amount-based state if the shop supports it, and null if
     * it does not.
     */
    private fun refreshBrandPanelStates() {
        val availableIds = shop.getAvailablePaymentMethods(
            emoneyInitializationService.isSupportedDevice.value
        )
        if (PaymentMethod.EMONEY !in availableIds) return

        // Recalculate each supported brand's panel from its valid amount range
        _uiStateFlow.update { prevState ->
            prevState.copy(
                transportPanelState = if (shop.isSupportEmoneyBrand(EmoneyBrand.TRANSPORT)) {
                    createAmountPanelState(EmoneyBrand.TRANSPORT)
                } else {
                    null
                },
                quicpayPanelState = if (shop.isSupportEmoneyBrand(EmoneyBrand.QUICPAY)) {
                    createAmountPanelState(EmoneyBrand.QUICPAY)
                } else {
                    null
                },
                idPanelState = if (shop.isSupportEmoneyBrand(EmoneyBrand.ID)) {
                    createAmountPanelState(EmoneyBrand.ID)
                } else {
                    null
                }
            )
        }
    }
    /**
     * Both bounds are inclusive. Example with range (100, 20000): amount 50 gives
     * BelowMinimumState(100), 25000 gives AboveMaximumState(20000), and 100 or 20000 give
     * ValidState.
     */
    private fun createAmountPanelState(emoneyBrand: EmoneyBrand): PanelState {
        val amountRange = shop.validTransactionAmountRange(emoneyBrand)
        return when {
            amount < amountRange.first -> PanelState.BelowMinimumState(amountRange.first)
            amount > amountRange.second -> PanelState.AboveMaximumState(amountRange.second)
            else -> PanelState.ValidState
        }
    }



    /**
     * Used only while the terminal is READY. The panel's new state is written through
     * stateUpdater, so one routine serves all three panel fields.
     */
    private fun updateBrandPanel(
        emoneyBrand: EmoneyBrand,
        emoneyInitializationStatus: EmoneyInitializationStatus,
        currentState: PanelState?,
        terminalCapability: TerminalEmoneyCapability?,
        stateUpdater: (PanelState) -> Unit
    ) {
        // Technical gate: Only process if this panel is empty or still pending;
        // otherwise the state already set is preserved.
        if (currentState != null && !currentState.isPending) return

        // A required firmware update takes precedence over the initialization status for every
        // brand, whether or not the shop supports it.
        val uiState = if (terminalCapability == TerminalEmoneyCapability.FirmwareUpdateRequired) {
            val isShopSupported = shop.isSupportEmoneyBrand(emoneyBrand)
            PanelState.FirmwareUpdateState(
                isShopSupported = isShopSupported
            )
        } else {
            val isShopSupported = shop.isSupportEmoneyBrand(emoneyBrand)
            // Device support is checked per brand from the service's current supportedBrands, not
            // from the overall isSupportedDevice flag.
            val isDeviceSupported = emoneyInitializationService.supportedBrands.value.contains(emoneyBrand)

            PanelState.TerminalStatusState(
                isShopSupported = isShopSupported,
                status = emoneyInitializationStatus,
                isDeviceSupported = isDeviceSupported
            )
        }
        stateUpdater(uiState)
    }

    /**
     * Used while the terminal is not READY, so it does not consult terminal capability or
     * initialization status.
     */
    private fun updateDeviceSupportPanel(
        emoneyBrand: EmoneyBrand,
        currentState: PanelState?,
        stateUpdater: (PanelState) -> Unit
    ) {
        // Returns without changes if the shop has not loaded yet, because the support checks below
        // need it.
        if (!::shop.isInitialized) return
        
        // Technical gate: Don't overwrite if a specific state (like AboveMaximumState) is already set
        if (currentState != null && !currentState.isPending) return

        // A brand counts as shop-supported only if the shop accepts emoney at all and also this
        // brand.
        val isShopSupported = shop.isSupportEmoney && shop.isSupportEmoneyBrand(emoneyBrand)
        val isDeviceSupported = emoneyInitializationService.isSupportedDevice.value

        val uiState = PanelState.DeviceStatusState(
            isShopSupported = isShopSupported,
            isDeviceSupported = isDeviceSupported,
        )
        stateUpdater(uiState)
    }

    /**
     * Set to true only for AUTHENTICATING; every other status sets it back to false. It is also
     * public, so it can be called from outside the observer.
     */
    fun updateInitializationStatus(emoneyInitializationStatus: EmoneyInitializationStatus) {
        _uiStateFlow.update {
            it.copy(
                isAuthenticating = emoneyInitializationStatus == EmoneyInitializationStatus.AUTHENTICATING,
            )
        }

    }



    /**
     * This id is the one onMessageAction compares against when the dialog is answered.
     */
    private fun createVolumeTooLowDialog(): Message2 =
        Message2.InformationMessage(
            id = "EmoneyPaymentMethodSelectionViewModel_sound_volume_too_low",
            icon = MessageIcon.default.copy(iconIdForApplication = R.drawable.st__dialog_icon_alert),
            title = UiText.Res(R.string.cy__emoney_volume_error_title),
            detail = MessageText.ResourceText(R.string.cy__emoney_volume_error_message),
            buttonTitleId = R.string.cy__label_ok,
        )

    /**
     * Only the two panel kinds below lead to a state change; every other kind is ignored.
     */
    fun handlePanelState(panelState: PanelState) {
        when (panelState) {
            is PanelState.TerminalStatusState -> {
                // Each failure status maps to a different support page. Other statuses give null
                // and produce no message.
                val url = when (panelState.status) {
                    EmoneyInitializationStatus.UNSUPPORTED_TERMINAL -> supportInformation.terminalPurchaseUrl
                    EmoneyInitializationStatus.CERTIFICATE_EXHAUSTED -> supportInformation.emoneyCredentialOutOfStockUrl
                    EmoneyInitializationStatus.AUTHENTICATION_FAILED -> supportInformation.emoneyInitialAuthenticationErrorUrl
                    else -> null
                }
                // For other statuses errorMessage keeps its previous value.
                if (url != null) {
                    _uiStateFlow.update { it.copy(errorMessage = url) }
                }
            }
            is PanelState.FirmwareUpdateState -> {
                _uiStateFlow.update { it.copy(showFirmwareUpdate = true) }
            }
            else -> { /* No special handling */ }
        }
    }

    /**
     * Only errorMessage is reset here; the panel states themselves keep their values.
     */
    fun clearPanelStates() {
        _uiStateFlow.update { currentState ->
            currentState.copy(
                errorMessage = null
            )
        }
    }

    /**
     * Assisted injection supplies SavedStateHandle at creation time. The other dependencies come
     * from the graph.
     */
    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<EmoneyPaymentMethodSelectionViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): EmoneyPaymentMethodSelectionViewModel
    }
}
