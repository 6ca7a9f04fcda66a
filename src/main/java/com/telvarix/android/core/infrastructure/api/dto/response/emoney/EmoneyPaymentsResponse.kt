/*
 * Converts an e-money payment record received from the API into the domain EmoneyPayments model
 * through toModel. A missing identifier or terminalId becomes an empty string. Status, brand and
 * terminal model text are resolved by each target type's own lookup function, and other nullable
 * values pass through unchanged.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.emoney

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.infrastructure.api.dto.response.device.DeviceResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UserResponse
import org.joda.time.DateTime

data class EmoneyPaymentsResponse(
    val identifier: String?,
    val status: String?,
    val brand: String?,
    val amount: Int,
    val memo: String?,
    val latitude: Float,
    val longitude: Float,
    val terminalId: String?,
    val initialCardBalance: Int?,
    val finalCardBalance: Int?,
    val cardNumber: String?,
    val sprwid: String?,
    val thincaDealNumber: String?,
    val refundedThincaDealNumber: String?,
    val succeededAt: DateTime?,
    val unconfirmedAt: DateTime?,
    val refundedAt: DateTime?,
    val approvalCode: String?,
    val fee: Int?,
    val terminalSerial: String?,
    val terminalModel: String?,
    val user: UserResponse?,
    val device: DeviceResponse?,
    val refundUser: UserResponse?,
    val refundDevice: DeviceResponse?,
    val refundedApprovalCode: String?
) {
    /**
     * Arguments are positional, so their order must match the EmoneyPayments constructor. Several
     * neighbours share a type, such as the two card balances and the deal numbers, so a swap would
     * still compile. Each operator name takes the user's fullName and falls back to the device
     * name: a null user with device name "Front" yields "Front", and if both are null the name
     * stays null.
     */
    fun toModel() = EmoneyPayments(
            identifier ?: "",
            EmoneyPayments.Status.fromValue(status),
            EmoneyBrand.fromValue(brand),
            amount,
            memo,
            latitude,
            longitude,
            terminalId ?: "",
            initialCardBalance,
            finalCardBalance,
            cardNumber,
            sprwid,
            thincaDealNumber,
            refundedThincaDealNumber,
            succeededAt,
            unconfirmedAt,
            refundedAt,
            approvalCode,
            fee,
            terminalSerial,
            EmvDeviceModel.from(terminalModel),
            user?.fullName ?: device?.name,
            refundUser?.fullName ?: refundDevice?.name,
            refundedApprovalCode
    )
}
