/*
 * Turns a WeChat Pay charge response into a WeChatPayTransactionCharge whose identifier is
 * supplied by the caller rather than read from the response. The status string becomes a
 * TransactionStatus, and the response's own revision fields build an optional charge revision.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.domain.model.transaction.TransactionStatus
import com.telvarix.android.core.domain.model.transaction.WeChatPayTransactionCharge
import com.telvarix.android.core.infrastructure.api.dto.response.device.DeviceResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UserResponse
import org.joda.time.DateTime

class WechatPayTransactionChargeResponse(
        override val status: String,
        val identifier: String?,
        val action: String?,
        val date: DateTime?,
        val user: UserResponse?,
        val device: DeviceResponse?): TransactionChargeResponse() {

    private fun toRevisionModel(transactionIdentifier: String): TransactionRevision? {
        // Returns null unless identifier, action and date are all present and at least one of user
        // or device is set, so a partial revision is dropped rather than filled with blanks.
        val identifierUnwrapped = identifier ?: return null
        val actionUnwrapped = action ?: return null
        val dateUnwrapped = date ?: return null

        if (user == null && device == null) return null
        return TransactionRevision(
                identifier = identifierUnwrapped,
                action = actionUnwrapped,
                date = dateUnwrapped,
                transactionIdentifier = transactionIdentifier,
                userIdentifier = user?.identifier ?: device?.identifier ?: "",
                userName = user?.fullName ?: device?.name ?: "")
    }

    fun toModel(transactionIdentifier: String): WeChatPayTransactionCharge {
        // When fromString gives null, the charge is recorded as FAILED.
        val statusUnwrapped = TransactionStatus.fromString(status) ?: TransactionStatus.FAILED
        return WeChatPayTransactionCharge(
                identifier = transactionIdentifier,
                status = statusUnwrapped,
                chargeRevision = toRevisionModel(transactionIdentifier))
    }
}
