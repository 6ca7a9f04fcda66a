/*
 * Holds the checkout screen's state as one immutable value: the chosen payment method, the methods
 * and brands on offer, the state of each payment panel, a message, navigation URLs and menu flags.
 * Every field has a default, so the empty constructor gives a blank state, and copy produces
 * updated ones. The emoney panel's state is a sealed set of cases, and each case carries the
 * accepted brands, so callers can read them without matching on the case.
 */
package com.telvarix.android.core.presentation.checkout

import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.QRCodeBrand
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationStatus
import com.telvarix.android.core.presentation.common.Message2

data class CheckoutUiState(
    val selectedPaymentMethod: SelectedPaymentMethod? = null,
    val availablePaymentMethods: Set<PaymentMethod>? = null,
    val isContactlessIconVisible: Boolean = false,
    val shop: Shop? = null,
    val message: Message2? = null,
    val creditCardPaymentPanelState: CreditCardPaymentPanelState? = null,
    val emoneyPaymentPanelState: SelectablePaymentPanelState.EmoneyPaymentPanelState? = null,
    val qrCodePaymentPanelState: QRCodePaymentPanelState? = null,
    val emoneyAcceptedBrands: Set<EmoneyBrand> = emptySet(),
    val acceptedQRCodeBrands: Set<QRCodeBrand> = emptySet(),
    val navigateToUrl: String? = null,
    val navigateToWebViewUrl: String? = null,
    val needUpdateTerminal: Boolean = false,
    val showCheckBalanceMenu: Boolean = false,
    val showAvailableQRCodeConfirmationMenu: Boolean = false
) {
    /**
     * Pairs the chosen method with a flag for whether to wait for its result.
     */
    data class SelectedPaymentMethod(
        val paymentMethod: PaymentMethod,
        val shouldWaitForResult: Boolean,
    )

    /**
     * State of a payment method panel the user can select.
     */
    sealed interface SelectablePaymentPanelState {
        data class EmoneyPaymentPanelState(val emoneyState: EmoneyState) : SelectablePaymentPanelState {
            sealed interface EmoneyState {
                /**
                 * Declared on the interface, so callers can read the brands from any case without
                 * a when.
                 */
                val emoneyAcceptedBrands: Set<EmoneyBrand>

                data class Available(
                    override val emoneyAcceptedBrands: Set<EmoneyBrand>,
                    val amountLimitationState: AmountLimitationState,
                ) : EmoneyState

                data class FirmwareUpdateRequired(override val emoneyAcceptedBrands: Set<EmoneyBrand>) : EmoneyState

                data class Ready(
                    val isSupportEmoney: Boolean,
                    val isSupportedDevice: Boolean,
                    override val emoneyAcceptedBrands: Set<EmoneyBrand>,
                ) : EmoneyState

                data class Irregular(
                    val status: EmoneyInitializationStatus,
                    override val emoneyAcceptedBrands: Set<EmoneyBrand>,
                    val emoneyEnabledBrands: Set<EmoneyBrand>,
                ) : EmoneyState
            }
        }
    }
}
