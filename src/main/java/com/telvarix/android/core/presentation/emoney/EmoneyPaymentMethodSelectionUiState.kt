package com.telvarix.android.core.presentation.emoney

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationStatus
import com.telvarix.android.core.presentation.common.Message2

/**
 * The e-money brand selection screen. A null panel state hides that brand's panel; errorMessage
 * holds the help page to open for an irregular panel.
 */
data class EmoneyPaymentMethodSelectionUiState(
    val transportPanelState: PanelState? = null,
    val quicpayPanelState: PanelState? = null,
    val idPanelState: PanelState? = null,
    val selectedBrand: EmoneyBrand? = null,
    val isAuthenticating: Boolean = false,
    val showFirmwareUpdate: Boolean = false,
    val errorMessage: String? = null,
    val message: Message2? = null,
) {
    sealed interface PanelState {
        /** True while a later terminal or initialization report may still replace this state. */
        val isPending: Boolean

        /** True when tapping the panel starts a payment with the brand. */
        val isSelectable: Boolean

        data object ValidState : PanelState {
            override val isPending = true
            override val isSelectable = true
        }

        data class BelowMinimumState(val minimumAmount: Int) : PanelState {
            override val isPending = false
            override val isSelectable = false
        }

        data class AboveMaximumState(val maximumAmount: Int) : PanelState {
            override val isPending = false
            override val isSelectable = false
        }

        data class FirmwareUpdateState(val isShopSupported: Boolean) : PanelState {
            override val isPending = true
            override val isSelectable = false
        }

        data class DeviceStatusState(
            val isShopSupported: Boolean,
            val isDeviceSupported: Boolean,
        ) : PanelState {
            override val isPending = true
            override val isSelectable: Boolean
                get() = isShopSupported && isDeviceSupported
        }

        data class TerminalStatusState(
            val isShopSupported: Boolean,
            val status: EmoneyInitializationStatus,
            val isDeviceSupported: Boolean,
        ) : PanelState {
            override val isPending = true
            override val isSelectable: Boolean
                get() = isShopSupported && isDeviceSupported && status == EmoneyInitializationStatus.AUTHENTICATED
        }
    }
}
