/*
 * Publishes deposits as a flow and offers refresh, an eligibility check and a deposit request as
 * suspending calls.
 */
package com.telvarix.android.core.domain.model.deposit

import kotlinx.coroutines.flow.Flow

interface DepositRepository {

    val deposit: Flow<List<Deposit>>

    suspend fun refresh()

    suspend fun getEligible(): DepositEligible

    suspend fun requestDeposit()
}
