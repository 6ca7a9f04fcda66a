package com.telvarix.android.core.domain.model.transaction

/**
 * The link model.
 */
data class Link(
    val rel: String,
    val href: String,
    val transactionIdentifier: String
)
