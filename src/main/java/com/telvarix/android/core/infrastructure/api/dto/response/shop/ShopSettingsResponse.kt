/*
 * Describes the shop settings payload: address and contact strings, amount limits, permission
 * flags, and nested parts such as company, bank account and support information. Unlike the other
 * responses here, it has no toModel, so any conversion to a domain type happens outside this
 * class.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.shop

/**
 * Strings, sandboxed, recurringPaymentsAllowed, the nested parts and both lists are nullable.
 * Totals, limits and the other flags are non-null primitives. minimumDepositAmount is a Double,
 * while the transaction limits are Int. The nested types come from ShopResponse, so changing those
 * classes changes the shape of this payload too.
 */
class ShopSettingsResponse(val identifier: String?,
                           val shopName: String?,
                           val zipCode: String?,
                           val prefectureWard: String?,
                           val street: String?,
                           val streetNumber: String?,
                           val phoneNumber: String?,
                           val currency: String?,
                           val transactionsTotalThisMonth: Double,
                           val sandboxed: Boolean?,
                           val hasIndirectJcbContract: Boolean,
                           val minimumDepositAmount: Double,
                           val autoDepositAllowed: Boolean,
                           val magstripeFallbackAllowed: Boolean,
                           val balanceManagedByThirdParty: Boolean,
                           val staffManagementAllowed: Boolean,
                           val minimumTransactionAmount: Int,
                           val maximumTransactionAmount: Int,
                           val url: String?,
                           val industry: String?,
                           val placeOfUse: String?,
                           val settings: ShopResponse.ShopSettingsResponse?,
                           val company: ShopResponse.CompanyResponse?,
                           val accountHolder: ShopResponse.AccountHolderResponse?,
                           val bankAccount: ShopResponse.BankAccountResponse?,
                           val supportInformation: ShopResponse.SupportInformationResponse?,
                           val recurringPaymentsAllowed: Boolean?,
                           val financingTypesAllowed: List<String>?,
                           val installmentTypesAllowed: List<Int>?)
