/*
 * Bundles a shop identifier with six Boolean flags; every property is private, so outside code
 * sees them only through generated equals, hashCode and toString.
 */
package com.telvarix.android.core.domain.model.shop

import java.io.Serializable

data class CorporateDisplayable(
    private val deposit: Boolean,
    private val payge: Boolean,
    private val setting: Boolean,
    private val contractInformation: Boolean,
    private val readerPurchase: Boolean,
    private val option: Boolean,
    private val shopIdentifier: String
) : Serializable
