/*
 * Screen state for the incompatible terminal; navigateToUrl is null when there is nothing to open.
 */
package com.telvarix.android.core.presentation.emoney.incompatibleterminal

data class EmoneyPaymentIncompatibleUiState(
    val navigateToUrl: String? = null
)
