/*
 * Converts a credit card charge reply from the API into the domain TransactionCharge. toModel is
 * the entry point: it passes the caller's transaction identifier to the charge and to the
 * TransactionRevision built by the private helper, which records the action and who performed it.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import com.telvarix.android.core.domain.model.transaction.TransactionCharge
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.infrastructure.api.dto.response.device.DeviceResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UserResponse
import org.joda.time.DateTime

data class CreditCardTransactionChargeResponse(
    override val status: String?,
    val identifier: String?,
    val action: String?,
    val date: DateTime?,
    val user: UserResponse?,
    val device: DeviceResponse?,
    val signatureReceived: Boolean
) : TransactionChargeResponse()  {

    /**
     * Null text fields become empty strings. The actor falls back from user to device, so with no
     * user and a device whose identifier is "d1" the revision gets "d1"; with neither, it gets "".
     */
    private fun toRevisionModel(transactionIdentifier: String): TransactionRevision = TransactionRevision(
        identifier.orEmpty(),
        action.orEmpty(),
        date,
        transactionIdentifier,
        user?.identifier ?: device?.identifier.orEmpty(),
        user?.fullName ?: device?.name.orEmpty()
    )

    fun toModel(transactionIdentifier: String): TransactionCharge = TransactionCharge(
        transactionIdentifier,
        status,
        signatureReceived,
        toRevisionModel(transactionIdentifier)
    )
}
