package com.telvarix.android.core.domain.model.shop

/**
 * Represents a bank account information of a shop
 */
data class BankAccount(
    val bankName: String,
    val branchName: String,
    val accountType: String,
    val accountNumber: String,
    val nameOnAccount: String,
    val shopIdentifier: String
)
