/*
 * Holds one set of stored emoney credentials as an immutable value: raw data bytes, two
 * passphrases, identifiers and an optional last-used time. A data class compares arrays by
 * reference, so equals and hashCode are written out to make entities with equal byte contents
 * count as equal and hash alike.
 */
package com.telvarix.android.core.database.application.entity

import org.joda.time.DateTime

/**
 * Entity representing stored emoney credentials
 */
data class EmoneyCredentialsEntity(

    val shopIdentifier: String,

    val terminalSerialNumber: String,

    val identifier: String,

    val data: ByteArray,

    val passphrase: String,

    val pkcs12Passphrase: String,

    val terminalId: String,

    val lastUsedAt: DateTime?
) {

    // Compares the byte array by content instead of by reference
    override fun equals(other: Any?): Boolean {
        // A reference to the same object short-circuits to true, and a null or an object of
        // another class fails the javaClass check.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EmoneyCredentialsEntity

        if (shopIdentifier != other.shopIdentifier) return false
        if (terminalSerialNumber != other.terminalSerialNumber) return false
        if (identifier != other.identifier) return false
        if (!data.contentEquals(other.data)) return false
        if (passphrase != other.passphrase) return false
        if (pkcs12Passphrase != other.pkcs12Passphrase) return false
        if (terminalId != other.terminalId) return false
        if (lastUsedAt != other.lastUsedAt) return false

        return true
    }

    /**
     * Folds the same eight fields as equals with the usual multiply-by-31 step, using
     * contentHashCode for data and 0 for a null lastUsedAt, so equal entities always get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = shopIdentifier.hashCode()
        result = 31 * result + terminalSerialNumber.hashCode()
        result = 31 * result + identifier.hashCode()
        result = 31 * result + data.contentHashCode()
        result = 31 * result + passphrase.hashCode()
        result = 31 * result + pkcs12Passphrase.hashCode()
        result = 31 * result + terminalId.hashCode()
        result = 31 * result + (lastUsedAt?.hashCode() ?: 0)
        return result
    }
}
