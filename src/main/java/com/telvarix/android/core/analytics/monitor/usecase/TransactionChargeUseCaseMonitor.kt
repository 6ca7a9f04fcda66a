/*
 * Reports the upload-signature use case to the tracker with terminal and transaction details, on
 * both success and failure. Each handler builds a property map from the use case's nullable fields
 * and skips any that are null. It then sends the map with the fixed event name. Any other use case
 * type falls back to the base class's plain event.
 */
package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.domain.usecase.transaction.UploadSignatureUseCase
import javax.inject.Inject

class TransactionChargeUseCaseMonitor @Inject constructor(
    private val tracker: MixpanelAnalyticsTracker
) : TrackingUseCaseMonitor<UploadSignatureUseCase>(
    tracker = tracker,
    typeChecker = UseCaseTypeChecker(UploadSignatureUseCase::class)
) {

    /**
     * These overrides are non-null, so both names go to the tracker directly without the base
     * class's null check.
     */
    override val successEventName: String = "CreditCardTransactionCharged"
    override val failedEventName: String = "CreditCardTransactionChargeFailed"

    override fun onError(useCase: UseCase, error: Error) {
        // The type check smart-casts the use case so its terminal and transaction fields can be
        // read.
        if (useCase is UploadSignatureUseCase) {
            val map = mutableMapOf<String, Any?>()
            useCase.terminalModel?.let { model ->
                map["Terminal Model"] = model
            }
            useCase.terminalOsVersion?.let { os ->
                map["Terminal OS"] = os
            }
            useCase.terminalMpiVersion?.let { mpi ->
                map["Terminal MPI"] = mpi
            }
            // The transaction identifier is sent under the "Transaction ID" key.
            useCase.transactionIdentifier?.let { identifier ->
                map["Transaction ID"] = identifier
            }
            // isSignatureRequired goes out under the "Signature Collected" key.
            useCase.isSignatureRequired?.let { isSigned ->
                map["Signature Collected"] = isSigned
            }
            // With only a model and an OS version set, for example, the map holds just those two
            // keys.
            tracker.trackError(failedEventName, error, map)
        } else {
            super.onError(useCase, error)
        }
    }

    override fun handleSuccess(useCase: UseCase) {
        if (useCase is UploadSignatureUseCase) {
            val map = mutableMapOf<String, Any?>()
            useCase.terminalModel?.let { model ->
                map["Terminal Model"] = model
            }
            useCase.terminalOsVersion?.let { os ->
                map["Terminal OS"] = os
            }
            useCase.terminalMpiVersion?.let { mpi ->
                map["Terminal MPI"] = mpi
            }
            useCase.transactionIdentifier?.let { identifier ->
                map["Transaction ID"] = identifier
            }
            useCase.isSignatureRequired?.let { isSigned ->
                map["Signature Collected"] = isSigned
            }
            // This map is built the same way as on the error path, so a use case with every field
            // null sends an empty map.
            tracker.trackEvent(successEventName, map)
        } else {
            super.handleSuccess(useCase)
        }
    }
}
