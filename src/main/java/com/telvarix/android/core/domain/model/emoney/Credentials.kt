/*
 * Carries e-money terminal credential material for a shop and maps it to its database entity.
 * Equality and hashing are written by hand so that the byte array is compared by content.
 */
package com.telvarix.android.core.domain.model.emoney

import com.telvarix.android.core.database.application.entity.EmoneyCredentialsEntity

import org.joda.time.DateTime

data class Credentials(

    val shopIdentifier: String,
    val terminalSerialNumber: String,
    val identifier: String,
    val data: ByteArray,
    val passphrase: String,
    val pkcs12Passphrase: String,
    val terminalId: String,
    val lastUsedAt: DateTime?,

    ) {
    /**
     * Passes the fields by position in declaration order, so the entity constructor must take its
     * parameters in this same order.
     */
    fun toEntity(): EmoneyCredentialsEntity {
        return EmoneyCredentialsEntity(
            shopIdentifier,
            terminalSerialNumber,
            identifier,
            data,
            passphrase,
            pkcs12Passphrase,
            terminalId,
            lastUsedAt
        )
    }

    // Only the credential material takes part in equality; shop, terminal serial and last use are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Credentials

        if (identifier != other.identifier) return false
        // Arrays use reference equality by default, so contentEquals is needed to compare the
        // bytes themselves.
        if (!data.contentEquals(other.data)) return false
        if (passphrase != other.passphrase) return false
        if (pkcs12Passphrase != other.pkcs12Passphrase) return false
        if (terminalId != other.terminalId) return false

        return true
    }

    /**
     * Hashes exactly the fields that equals compares, so credentials that are equal always share a
     * hash. The data field uses contentHashCode to match contentEquals.
     */
    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + data.contentHashCode()
        result = 31 * result + passphrase.hashCode()
        result = 31 * result + pkcs12Passphrase.hashCode()
        result = 31 * result + terminalId.hashCode()
        return result
    }
}
