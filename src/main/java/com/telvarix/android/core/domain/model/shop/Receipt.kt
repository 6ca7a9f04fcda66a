/*
 * Shop contact details for a receipt, where only the shop identifier is required.
 */
package com.telvarix.android.core.domain.model.shop

data class Receipt(
    val address: String?,
    val phoneNumber: String?,
    val email: String?,
    val url: String?,
    val comment: String?,
    val shopName: String?,
    val shopIdentifier: String
)
