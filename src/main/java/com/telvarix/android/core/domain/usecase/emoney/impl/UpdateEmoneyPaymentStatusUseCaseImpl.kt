/*
 * Moves an e-money payment to a requested status through the repository and returns the outcome as
 * a Result. updatePayment copies the payment with the new status, runs a per-status repository
 * call inside useCaseHandler.handleApiResult, and falls back to a locally built copy when the
 * backend reports an invalid state transition. Marking a payment successful may retry once: after
 * a failure it waits up to ten seconds for the connectivity flow to report Connected, then calls
 * the repository again with retry disabled. Success and failure outcomes are reported to an
 * optional logger that subclasses supply.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.usecase.emoney.UpdateEmoneyPaymentUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.Logger2
import com.telvarix.android.core.utils.NetworkConnectivity
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import org.joda.time.DateTime

abstract class UpdateEmoneyPaymentStatusUseCaseImpl(
    val repository: EmoneyPaymentsRepository,
    val networkConnectivity: NetworkConnectivity,
    val useCaseHandler: UseCaseHandler,
) : UpdateEmoneyPaymentUseCase {
    /**
     * Returning null turns every logging call in this class into a no-op, since each one is made
     * through a safe call.
     */
    abstract fun getEmoneyLogger(): PaymentEventLogger?

    override suspend fun updatePayment(
        emoneyPayments: EmoneyPayments,
        updateTo: EmoneyPayments.Status,
        errorCode: Int,
        canRetry: Boolean
    ): Result<EmoneyPayments> {
        // Exceptions from the status branches, including the IllegalArgumentException for an
        // unsupported status, are thrown inside this block, so what reaches the caller depends on
        // how handleApiResult maps them.
        val originalResult = useCaseHandler.handleApiResult(this) {
            val newPayment = emoneyPayments.copy(status = updateTo)

            Result.success(
                when (updateTo) {
                    // Only the SUCCESS branch can retry; every other branch makes a single
                    // repository call.
                    EmoneyPayments.Status.SUCCESS -> updateToSuccessWithRetry(
                        newPayment,
                        errorCode,
                        canRetry
                    )

                    EmoneyPayments.Status.FAILED -> updateToFail(newPayment, errorCode)
                    EmoneyPayments.Status.UNCONFIRMED -> updateToUnconfirmed(newPayment, errorCode)
                    EmoneyPayments.Status.REFUNDED -> updateToRefunded(newPayment)
                    else -> throw IllegalArgumentException("Status is unexpected. $updateTo")
                }
            )
        }

        if (originalResult is Result.Failure) {
            // When the backend rejects the update as an invalid state transition, the payment is
            // updated locally to the requested state instead (not done for REFUNDED).
            val isInvalidStateTransition = when (originalResult.error.type) {
                "request_client_error" -> originalResult.error.code == "emoney.invalid_state_transition"
                else -> false
            }
            if (updateTo != EmoneyPayments.Status.REFUNDED && isInvalidStateTransition) {
                // Built from the original payment, not newPayment. Example: updateTo = UNCONFIRMED
                // gives succeededAt null and unconfirmedAt now, while FAILED leaves both
                // timestamps null.
                val newPayment = emoneyPayments.copy(
                    status = updateTo,
                    succeededAt = if (updateTo == EmoneyPayments.Status.SUCCESS)
                        DateTime.now()
                    else
                        null,
                    unconfirmedAt = if (updateTo == EmoneyPayments.Status.UNCONFIRMED)
                        DateTime.now()
                    else
                        null,
                )

                // The backend error is dropped here, so the caller sees success even though the
                // repository call failed.
                return Result.Success(newPayment)
            }
        }

        return originalResult
    }

    private suspend fun updateToUnconfirmed(
        emoneyPayments: EmoneyPayments,
        errorCode: Int
    ): EmoneyPayments {
        return repository.updateEmoneyPaymentUnconfirmed(emoneyPayments, errorCode)
    }

    private suspend fun updateToRefunded(
        emoneyPayments: EmoneyPayments,
    ): EmoneyPayments {
        return repository.updateEmoneyPaymentRefunded(
            emoneyPayments
        )
    }

    /**
     * Success is logged only after the repository call returns, so an update that throws is never
     * logged as a success.
     */
    private suspend fun updateToSuccessWithRetry(
        emoneyPayments: EmoneyPayments,
        errorCode: Int,
        canRetry: Boolean
    ): EmoneyPayments {
        try {
            val result = repository.updateEmoneyPaymentSuccess(
                emoneyPayments,
                errorCode
            )

            getEmoneyLogger()?.logPaymentSuccess(
                emoneyPayments.amount,
                emoneyPayments.brand.tag,
                emoneyPayments.identifier,
            )

            return result
        } catch (e: Exception) {
            getEmoneyLogger()?.logPaymentExceptionDetailed(
                errorCode,
                e,
                emoneyPayments.brand.tag,
                emoneyPayments.identifier
            )

            // A null status flow leaves nothing to wait on, so the original error is rethrown just
            // as if retrying were off.
            if (canRetry) {
                // Retry one time after network connectivity is re-established.
                val flow = networkConnectivity.statusFlow() ?: throw e

                return retryUpdateToSuccessAfterNetworkRecover(
                    emoneyPayments,
                    errorCode,
                    e,
                    flow
                )
            } else {
                throw e
            }
        }
    }

    private suspend fun updateToFail(
        emoneyPayments: EmoneyPayments,
        errorCode: Int
    ): EmoneyPayments {
        // runCatching lets both outcomes be logged before getOrThrow rethrows a failure unchanged.
        return runCatching {
            repository.updateEmoneyPaymentFailed(
                emoneyPayments,
                errorCode
            )
        }.onSuccess {
            getEmoneyLogger()?.logPaymentFailure(
                emoneyPayments.amount,
                errorCode,
                emoneyPayments.brand.tag,
                emoneyPayments.identifier
            )
        }.onFailure { e ->
            getEmoneyLogger()?.logPaymentException(
                errorCode,
                e,
                emoneyPayments.brand.tag,
                emoneyPayments.identifier
            )
        }.getOrThrow()
    }

    /**
     * A timeout, a flow error, or a flow that completes without Connected all make firstOrNull
     * yield null. In each case the original update error is thrown, not the timeout.
     */
    private suspend fun retryUpdateToSuccessAfterNetworkRecover(
        emoneyPayments: EmoneyPayments,
        errorCode: Int,
        originalCause: Throwable,
        networkConnectivityStatus: Flow<NetworkConnectivity.Status>
    ): EmoneyPayments {
        // Wait for the network connection to be restored. Wait for at most 10 seconds.
        val status = withTimeout(
            networkConnectivityStatus.filter {
                it == NetworkConnectivity.Status.Connected
            },
            10_000
        ).catch { cause ->
            // Ignore the exception here and just return null below.
            Logger2.logDebug("Network connectivity status flow error: $cause")
        }.firstOrNull()

        if (status != NetworkConnectivity.Status.Connected) {
            // Failed to regain network connection within the timeout, just rethrow the
            // original exception.
            throw originalCause
        }

        // Network connection was restored, try again one more time.
        getEmoneyLogger()?.logPaymentAttempt(emoneyPayments.brand.tag, emoneyPayments.identifier)

        // Passing false as canRetry limits the recursion to one extra attempt; a second failure is
        // logged and thrown.
        return updateToSuccessWithRetry(
            emoneyPayments,
            errorCode,
            false
        )
    }

    /**
     * The limit applies to each wait between elements, because every select starts a fresh timer.
     * A source that emits at least once every duration milliseconds therefore never times out.
     * Here the filter runs upstream, so only Connected values reach the channel, and the first one
     * must arrive within 10,000 ms.
     */
    private fun <T> withTimeout(
        source: Flow<T>,
        duration: Long
    ): Flow<T> = flow {
        coroutineScope {
            // produceIn collects the source in a child coroutine of this scope, so a timeout or an
            // early stop by the collector also cancels that collection.
            val channel = source.produceIn(this)

            // The select result controls the loop: false ends the flow normally, and true waits
            // for the next element.
            while (select {
                    channel.onReceiveCatching { result ->
                        if (result.isClosed) {
                            false
                        } else if (result.isFailure) {
                            true
                        } else {
                            emit(result.getOrThrow())
                            true
                        }
                    }
                    // The exception escapes coroutineScope and the flow, and the caller's catch
                    // turns it into an empty result.
                    onTimeout(duration) { throw TimeoutException() }
                }) {}
        }
    }
}
