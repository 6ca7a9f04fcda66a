/*
 * Declares receipt sending: a mutable auto-send flag and a suspending call that sends a receipt of
 * a given type to an email address.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.sendreceipt.SendReceiptType
import com.telvarix.android.core.domain.usecase.UseCase

interface SendReceiptUseCase : UseCase {

    var isAutoSendReceipt: Boolean

    suspend fun sendReceipt(sendReceiptType: SendReceiptType, email: String): Result<Unit>

}
