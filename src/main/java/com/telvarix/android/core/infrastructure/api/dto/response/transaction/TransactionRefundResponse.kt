/*
 * Maps a refund response onto a TransactionRevision, strictly requiring its identifier and action.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.infrastructure.api.dto.response.device.DeviceResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UserResponse
import org.joda.time.DateTime

class TransactionRefundResponse(
        val identifier: String?,
        val action: String?,
        val status: String?,
        val date: DateTime?,
        val user: UserResponse?,
        val device: DeviceResponse?
) {
    /**
     * Throws IllegalArgumentException when identifier or action is null. The actor comes from user
     * first, then device, then an empty string, so a device-only refund records the device's
     * identifier and name.
     */
    fun toModel(transactionIdentifier: String) =
            TransactionRevision(identifier = requireNotNull(identifier),
                    action = requireNotNull(action),
                    date = date,
                    transactionIdentifier = transactionIdentifier,
                    userIdentifier = user?.identifier ?: device?.identifier ?: "",
                    userName = user?.fullName ?: device?.name ?: "")
}
