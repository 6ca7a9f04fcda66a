/*
 * Lists the stages of a refund as a closed set, so a when over RefundState must handle every
 * stage.
 */
package com.telvarix.android.core.presentation.emoney.refund

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments

sealed interface RefundState {
    object Idle : RefundState
    object Refunding : RefundState
    object Ready : RefundState
    object Executing : RefundState
    object Waiting : RefundState
    object Aborted: RefundState
    object Finished : RefundState
    /**
     * Only these three variants carry data; the others are singletons compared by identity.
     */
    data class Unconfirmed(val emoneyPayments: EmoneyPayments): RefundState
    data class PendingUnconfirmed(val emoneyPayments: EmoneyPayments): RefundState
    data class Completed(val errorType: RefundErrorType?) : RefundState
}
