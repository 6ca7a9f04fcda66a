/*
 * Declares a Flow of balance statements and a suspending refresh call.
 */
package com.telvarix.android.core.domain.model.balance

import kotlinx.coroutines.flow.Flow

interface BalanceStatementRepository {

    fun load(): Flow<BalanceStatement>

    suspend fun refresh()
}
