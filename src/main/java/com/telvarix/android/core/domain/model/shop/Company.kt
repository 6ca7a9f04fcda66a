package com.telvarix.android.core.domain.model.shop

/**
 * Represents the company information of a shop
 */
data class Company(
    val name: String,
    val zipCode: String,
    val city: String,
    val street: String,
    val phoneNumber: String,
    val shopIdentifier: String
)
