/*
 * Screen state with a fixed brand and balance, plus canFinish and isFinished flags that both start
 * false.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance.result

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand

data class EmoneyTransportCheckBalanceResultUiState(
    val brand: EmoneyBrand,
    val balance: Int,
    val canFinish: Boolean = false,
    val isFinished: Boolean = false,
)
