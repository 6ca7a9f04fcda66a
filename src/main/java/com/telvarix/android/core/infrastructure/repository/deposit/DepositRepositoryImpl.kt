/*
 * Keeps deposits in a local DAO in step with a remote deposit API and maps between response,
 * entity and domain shapes. refresh and requestDeposit convert server responses to entities before
 * writing, so a conversion failure aborts the write. The deposit flow reads back from the DAO and
 * converts each row to the domain model. Eligibility is fetched directly and is not stored.
 */
package com.telvarix.android.core.infrastructure.repository.deposit

import com.telvarix.android.core.database.user.dao.DepositDao
import com.telvarix.android.core.database.user.entity.DepositEntity
import com.telvarix.android.core.domain.model.deposit.Deposit
import com.telvarix.android.core.domain.model.deposit.DepositEligible
import com.telvarix.android.core.domain.model.deposit.DepositRepository
import com.telvarix.android.core.infrastructure.api.client.DepositClient
import com.telvarix.android.core.infrastructure.api.dto.response.deposit.DepositEligibleResponse
import com.telvarix.android.core.infrastructure.api.dto.response.deposit.DepositResponse
import com.telvarix.android.core.infrastructure.api.dto.response.deposit.DepositsResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DepositRepositoryImpl @Inject constructor(
    private val apiClient: DepositClient,
    private val depositDao: DepositDao,
) : DepositRepository {

    /**
     * The getter builds a new mapped flow on each access, and every list the DAO emits is
     * converted as a whole.
     */
    override val deposit: Flow<List<Deposit>> get() = depositDao.getDeposits()
        .map { entities ->
            entities.map { it.toDeposit() }
        }

    override suspend fun getEligible(): DepositEligible =
        apiClient.getEligible().toDepositEligible()

    /**
     * All entities are converted before insertAll, so one deposit with a missing timestamp throws
     * and none of the batch is written.
     */
    override suspend fun refresh() {
        val response = apiClient.getDeposits()
        val entities = response.toDepositEntities()

        depositDao.insertAll(entities)
    }

    override suspend fun requestDeposit() {
        val response = apiClient.createDeposit()
        val entity = response.toDepositEntity()

        depositDao.insert(entity)
    }

    /**
     * A response with no deposit list yields an empty list.
     */
    private fun DepositsResponse.toDepositEntities(): List<DepositEntity> = deposits
        ?.map { it.toDepositEntity() }
        ?: emptyList()

    private fun DepositResponse.toDepositEntity(): DepositEntity {
        // A missing identifier or status becomes an empty string, but a missing timestamp throws.
        // The transaction totals read only the first two business periods: charged 10 with
        // refunded 2, plus charged 5 with refunded 0, gives an amount of 13.
        return DepositEntity(
            identifier = identifier ?: "",
            amount = amount.toDouble(),
            status = status ?: "",
            createdAt = createdAt ?: throw IllegalArgumentException("DateTime should not be null"),
            updatedAt = updatedAt ?: throw IllegalArgumentException("DateTime should not be null"),
            periodStartedAt = periodStartedAt ?: throw IllegalArgumentException("DateTime should not be null"),
            periodEndedAt = periodEndedAt ?: throw IllegalArgumentException("DateTime should not be null"),
            wasCreatedAutomatically = wasCreatedAutomatically,
            depositFee = depositFee.toDouble(),
            transactionAmount = (depositBusinessPeriods[0].charged - depositBusinessPeriods[0].refunded +
                depositBusinessPeriods[1].charged - depositBusinessPeriods[1].refunded).toDouble(),
            transactionFee = (depositBusinessPeriods[0].transactionFee + depositBusinessPeriods[1].transactionFee).toDouble(),
        )
    }

    /**
     * Amounts are truncated by toInt, so 12.9 becomes 12. A null amount becomes 0 and a null
     * automatic flag becomes false.
     */
    private fun DepositEntity.toDeposit(): Deposit = Deposit(
        identifier = identifier,
        amount = amount?.toInt() ?: 0,
        status = Deposit.Status.fromValue(status),
        wasCreatedAutomatically = wasCreatedAutomatically ?: false,
        createdAt = createdAt,
        updatedAt = updatedAt,
        periodStartedAt = periodStartedAt,
        periodEndedAt = periodEndedAt,
        depositFee = depositFee.toInt(),
        transactionAmount = transactionAmount.toInt(),
        transactionFee = transactionFee.toInt(),
    )

    /**
     * Reason strings for which fromValue returns null are dropped, and a missing list becomes
     * empty.
     */
    private fun DepositEligibleResponse.toDepositEligible(): DepositEligible = DepositEligible(
        isEligible = eligible,
        ineligibleReasons = ineligibleReasons?.mapNotNull { DepositEligible.Reason.fromValue(it) } ?: emptyList()
    )

}
