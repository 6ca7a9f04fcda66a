package com.telvarix.android.core.database.user.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

/**
 * EmoneyPaymentsEntity
 *
 * This class represents a transaction entity in the user database
 */
@Entity
data class EmoneyPaymentsEntity(
    @PrimaryKey @NonNull val identifier: String,
    val status: String,
    val brand: String,
    val amount: Int? = 0,
    val memo: String? = null,
    val latitude: Float?,
    val longitude: Float?,
    val terminalId: String,
    val initialCardBalance: Int?,
    val finalCardBalance: Int?,

    val cardNumber: String? = null,
    val sprwid: String? = null,
    val thincaDealNumber: String? = null,
    val refundedThincaDealNumber: String? = null,
    val succeededAt: DateTime? = null,
    val unconfirmedAt: DateTime? = null,
    val refundedAt: DateTime? = null,
    val approvalCode: String? = null,
    val fee: Int? = 0,
    val terminalSerial: String? = null,
    val terminalModel: String? = null,
    val userName: String? = null,
    val refundUserName: String? = null,
    val refundedApprovalCode: String? = null
)
