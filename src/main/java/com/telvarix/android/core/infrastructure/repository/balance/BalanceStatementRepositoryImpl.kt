/*
 * Serves the shop's balance statement from a local DAO and refreshes it from the API. load only
 * reads the DAO, so network data shows up there only after refresh has fetched it and inserted the
 * converted row.
 */
package com.telvarix.android.core.infrastructure.repository.balance

import com.telvarix.android.core.database.user.dao.BalanceStatementDao
import com.telvarix.android.core.database.user.entity.BalanceStatementEntity
import com.telvarix.android.core.domain.model.balance.BalanceStatement
import com.telvarix.android.core.domain.model.balance.BalanceStatementRepository
import com.telvarix.android.core.infrastructure.api.client.BalanceStatementClient
import com.telvarix.android.core.infrastructure.api.dto.response.balance.BalanceStatementResponse

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class BalanceStatementRepositoryImpl @Inject constructor(
    @Named("shopIdentifier") private val shopIdentifier: String,
    private val dao: BalanceStatementDao,
    private val apiClient: BalanceStatementClient
) : BalanceStatementRepository {

    /**
     * mapNotNull drops null rows, so while nothing is stored the flow emits nothing instead of
     * null.
     */
    override fun load(): Flow<BalanceStatement> = dao.load().mapNotNull { it?.toDomain() }

    /**
     * If the API call throws, the exception reaches the caller and insert never runs, leaving the
     * stored row unchanged.
     */
    override suspend fun refresh() {
        val response = apiClient.getBalanceStatement()
        val entity = response.toEntity()
        dao.insert(entity)
    }

    /**
     * Arguments are positional, so their order must follow the entity constructor, with the
     * injected shopIdentifier first.
     */
    private fun BalanceStatementResponse.toEntity(): BalanceStatementEntity = BalanceStatementEntity(
        shopIdentifier,
        charged,
        refunded,
        transactionFees,
        depositFee
    )

    private fun BalanceStatementEntity.toDomain(): BalanceStatement = BalanceStatement(
        charged = charged,
        refunded = refunded,
        transactionFees = transactionFees,
        depositFee = depositFee
    )
}
