/*
 * Wraps a shop settings update whose receipt contact details and automatic-deposit switch are each
 * nullable, so either part may be null.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.shop

class UpdateShopSettingsRequest(
    val settings: SettingsRequest
) {
    class SettingsRequest(
        val receipt: ReceiptRequest?,
        val deposits: DepositsRequest?
    )

    class ReceiptRequest(
        val address: String,
        val phoneNumber: String,
        val email: String,
        val url: String,
        val comment: String
    )

    class DepositsRequest(
        val automaticDepositsEnabled: Boolean
    )
}
