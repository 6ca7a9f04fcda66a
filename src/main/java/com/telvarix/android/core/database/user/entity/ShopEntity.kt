package com.telvarix.android.core.database.user.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Shop account related data type class.
 *
 * This class is treated as an entity by the SQLite database system.
 *
 * @property identifier A shop identifier.
 * @property shopName A shop's display name.
 * @property zipCode A shop's ZIP code.
 * @property prefectureWard A prefecture / ward concatenated values.
 * @property street A shop's street address.
 * @property streetNumber A shop's street number.
 * @property phoneNumber A shop's phone number.
 * @property currency A shop's currency.
 * @property transactionsTotalThisMonth The total amount of transactions made in the current month.
 * @property minimumDepositAmount The lowest permitted amount to be deposited to the shop's bank account.
 * @property industry A shop's business.
 * @property placeOfUse A place of use.
 * @property url A shop's URL.
 * @property minimumTransactionAmount The lowest permitted amount for a transaction by this shop.
 * @property maximumTransactionAmount The highest permitted amount for a transaction by this shop.
 * @property hasIndirectJcbContract Whether the shop indirectly contracts with JCB.
 * @property sandboxed Whether the shop is a sandbox (dummy environment) shop.
 * @property staffManagementAllowed Whether adding staff is allowed or not.
 * @property autoDepositAllowed Whether the shop's funds are automatically deposited into its registered bank account.
 * @property magstripeFallbackAllowed Whether the shop's terminal allows falling back to magnetic stripe payments.
 * @property balanceManagedByThirdParty Whether the shop's merchant account balance is managed by a third party.
 * @property acceptedPaymentMethods Payment methods to be accepted by the shop.
 * @property acceptedCardBrands Card brands to be accepted by the shop.
 * @property acceptedQRCodeBrands QR code (wallet) brands to be accepted by the shop.
 * @property recurringPaymentsAllowed Whether the shop can accept recurring payments.
 * @property financingTypesAllowed Types of financing allowed for the shop.
 * @property installmentTypesAllowed Types of installment payments allowed for the shop.
 * @property minimumTerminalOsVersion Minimum terminal OS version required by the shop.
 */
@Entity
data class ShopEntity(

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(collate = ColumnInfo.NOCASE)
    val identifier: String,

    @ColumnInfo(collate = ColumnInfo.NOCASE)
    val shopName: String?,

    val zipCode: String?,

    val prefectureWard: String?,

    @ColumnInfo(collate = ColumnInfo.NOCASE)
    val street: String?,

    @ColumnInfo(collate = ColumnInfo.NOCASE)
    val streetNumber: String?,

    val phoneNumber: String?,

    val currency: String?,

    val transactionsTotalThisMonth: Double?,

    val minimumDepositAmount: Double?,

    @ColumnInfo(collate = ColumnInfo.NOCASE)
    val industry: String?,

    val placeOfUse: String?,

    val url: String?,

    val minimumTransactionAmount: Int?,

    val maximumTransactionAmount: Int?,

    val hasIndirectJcbContract: Boolean?,

    val sandboxed: Boolean?,

    val staffManagementAllowed: Boolean?,

    val autoDepositAllowed: Boolean?,

    val magstripeFallbackAllowed: Boolean?,

    val balanceManagedByThirdParty: Boolean?,

    val acceptedPaymentMethods: String?,

    val acceptedCardBrands: String?,

    val acceptedQRCodeBrands: String?,

    val recurringPaymentsAllowed: Boolean?,

    val financingTypesAllowed: String?,

    val installmentTypesAllowed: String?,

    val minimumTerminalOsVersion: String?
)
