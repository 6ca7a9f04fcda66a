package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.infrastructure.domain.UseCaseListener
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A single UseCaseListener that passes every use case result to the whole monitor chain. Each
 * monitor checks the use case type itself, so one listener can serve all use cases. The chain
 * appends abort before fail, which differs from the constructor order.
 */
@Singleton
class CoreApiUseCaseMonitor @Inject constructor(
    getBusinessEntityListUseCaseMonitor: GetBusinessEntityListUseCaseMonitor,
    getShopListUseCaseMonitor: GetShopListUseCaseMonitor,
    sendReceiptUseCaseMonitor: SendReceiptUseCaseMonitor,
    // Transaction flow
    transactionDecideUseCaseMonitor: TransactionDecideUseCaseMonitor,
    transactionCreateUseCaseMonitor: TransactionCreateUseCaseMonitor,
    transactionAuthoriseUseCaseMonitor: TransactionAuthoriseUseCaseMonitor,
    transactionChargeUseCaseMonitor: TransactionChargeUseCaseMonitor,
    transactionFailUseCaseMonitor: TransactionFailUseCaseMonitor,
    transactionAbortUseCaseMonitor: TransactionAbortUseCaseMonitor
) : UseCaseListener {

    // Use case listener monitor chain
    private val monitorChain = getBusinessEntityListUseCaseMonitor
        .append(getShopListUseCaseMonitor)
        .append(sendReceiptUseCaseMonitor)
        // Transaction flow
        .append(transactionDecideUseCaseMonitor)
        .append(transactionCreateUseCaseMonitor)
        .append(transactionAuthoriseUseCaseMonitor)
        .append(transactionChargeUseCaseMonitor)
        .append(transactionAbortUseCaseMonitor)
        .append(transactionFailUseCaseMonitor)

    /**
     * Success handler. Keep in mind that its used as generic interface for all of available use
     * cases -> we check the use case type and map concrete states.
     *
     * @param useCase Success use case.
     */
    override fun onSuccess(useCase: UseCase) {
        // Only the head of the chain is called here; the appended monitors are reached through it.
        monitorChain.onSuccess(useCase)
    }

    /**
     * Monitoring error handler. Keep in mind that its used as generic interface for all of
     * available use cases -> we check the use case type and perform monitoring logic.
     *
     * @param useCase   Error use case.
     * @param error     Error causing actual use case failure.
     * @param throwable Error throwable.
     */
    override fun onError(useCase: UseCase, error: Error, throwable: Throwable) {
        // The error and throwable go to the chain unchanged; where they are used, monitors here
        // send only fixed failure event names.
        monitorChain.onError(useCase, error, throwable)
    }

}
