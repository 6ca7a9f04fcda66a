/*
 * Screen state: the loaded payments aggregate, null until loaded, and a flag set once finishing
 * completes.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsAggregate

data class EmoneyTransportUnconfirmedResultUiState(
    val emoneyPaymentsAggregate: EmoneyPaymentsAggregate? = null,
    val isFinished: Boolean = false,
)
