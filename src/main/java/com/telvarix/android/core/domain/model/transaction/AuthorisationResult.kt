/*
 * Models the outcome of a card authorisation as one of two result classes, Approved or Declined,
 * which share card, application and PIN-verification fields through the sealed parent's abstract
 * properties. The optional arpc payload is kept as a Base64 string: callers test hasArpc and then
 * read arpcBytes, which decodes the string once and caches the bytes. Declined adds a Reason,
 * which pairs a code with a Description. Every class writes equals, hashCode and toString by hand
 * over all of its constructor properties.
 */
package com.telvarix.android.core.domain.model.transaction

import android.util.Base64
import org.joda.time.DateTime

sealed class AuthorisationResult : TransactionBase() {
    companion object {
        /**
         * Used by arpcBytes so the null check and the decoding sit in one place. require throws
         * IllegalArgumentException when arpcData is null, and android.util.Base64 also throws
         * IllegalArgumentException when the text is not valid Base64.
         */
        private fun decodeArpc(result: AuthorisationResult): ByteArray {
            val arpcData = result.arpcData
            require(arpcData != null) { "arpc should not be null. Check if null or not by hasArpc." }
            // DEFAULT selects the standard alphabet with '+' and '/', not the URL_SAFE variant.
            return Base64.decode(arpcData, Base64.DEFAULT)
        }
    }

    abstract val cardBrand: String
    abstract val cardSuffix: String
    abstract val approvalCode: String?
    abstract val applicationIdentifier: String
    abstract val applicationLabel: String
    abstract val isPinVerified: Boolean
    /**
     * Null makes hasArpc false and makes any read of arpcBytes throw.
     */
    abstract val arpcData: String?

    val hasArpc: Boolean
        get() = arpcData != null

    /**
     * Decoded on first access and cached for the object's lifetime by the default synchronized
     * lazy, so read it only after hasArpc is true. If decoding throws, nothing is cached and the
     * next access tries again. The same array is handed to every reader, so a caller that changes
     * it changes what later readers see.
     */
    val arpcBytes: ByteArray by lazy { decodeArpc(this) }

    /**
     * approvalCode is non-null here, unlike in Declined.
     */
    class Approved(
        val transactionIdentifier: String,
        override val cardBrand: String,
        override val cardSuffix: String,
        override val approvalCode: String,
        override val applicationIdentifier: String,
        override val applicationLabel: String,
        val cardNetworkDeviceIdentifier: String?,
        override val isPinVerified: Boolean,
        val updatedAt: DateTime?,
        override val arpcData: String?
    ) : AuthorisationResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The type check keeps an Approved from ever equalling a Declined, even when all
            // shared fields match. Only the arpcData string is compared, never the decoded
            // arpcBytes.
            if (other !is Approved) return false

            if (transactionIdentifier != other.transactionIdentifier) return false
            if (cardBrand != other.cardBrand) return false
            if (cardSuffix != other.cardSuffix) return false
            if (approvalCode != other.approvalCode) return false
            if (applicationIdentifier != other.applicationIdentifier) return false
            if (applicationLabel != other.applicationLabel) return false
            if (cardNetworkDeviceIdentifier != other.cardNetworkDeviceIdentifier) return false
            if (isPinVerified != other.isPinVerified) return false
            // Joda DateTime equality also compares chronology and zone, so the same instant
            // recorded in two zones makes the results unequal.
            if (updatedAt != other.updatedAt) return false
            if (arpcData != other.arpcData) return false

            return true
        }

        /**
         * Folds each field into a running value with multiplier 31 and uses 0 for null fields, so
         * objects that equals treats as equal always get equal hashes.
         */
        override fun hashCode(): Int {
            var result = transactionIdentifier.hashCode()
            result = 31 * result + cardBrand.hashCode()
            result = 31 * result + cardSuffix.hashCode()
            result = 31 * result + approvalCode.hashCode()
            result = 31 * result + applicationIdentifier.hashCode()
            result = 31 * result + applicationLabel.hashCode()
            result = 31 * result + (cardNetworkDeviceIdentifier?.hashCode() ?: 0)
            result = 31 * result + isPinVerified.hashCode()
            result = 31 * result + (updatedAt?.hashCode() ?: 0)
            result = 31 * result + (arpcData?.hashCode() ?: 0)
            return result
        }

        /**
         * The output includes the whole arpcData string, and the field is labelled pinVerified
         * rather than isPinVerified.
         */
        override fun toString(): String {
            return "Approved(transactionIdentifier=$transactionIdentifier, cardBrand=$cardBrand, cardSuffix=$cardSuffix, approvalCode=$approvalCode, applicationIdentifier=$applicationIdentifier, applicationLabel=$applicationLabel, cardNetworkDeviceIdentifier=$cardNetworkDeviceIdentifier, pinVerified=$isPinVerified, updatedAt=$updatedAt, arpcData=$arpcData)"
        }
    }

    /**
     * approvalCode may be null here, and reason is required.
     */
    class Declined(
        val transactionIdentifier: String,
        override val cardBrand: String,
        override val cardSuffix: String,
        override val approvalCode: String?,
        override val applicationIdentifier: String,
        override val applicationLabel: String,
        val cardNetworkDeviceIdentifier: String?,
        override val isPinVerified: Boolean,
        val updatedAt: DateTime?,
        val reason: Reason,
        override val arpcData: String?
    ) : AuthorisationResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Declined) return false

            if (transactionIdentifier != other.transactionIdentifier) return false
            if (cardBrand != other.cardBrand) return false
            if (cardSuffix != other.cardSuffix) return false
            if (approvalCode != other.approvalCode) return false
            if (applicationIdentifier != other.applicationIdentifier) return false
            if (applicationLabel != other.applicationLabel) return false
            if (cardNetworkDeviceIdentifier != other.cardNetworkDeviceIdentifier) return false
            if (isPinVerified != other.isPinVerified) return false
            if (updatedAt != other.updatedAt) return false
            // Compared by value through Reason's own equals over code and description.
            if (reason != other.reason) return false
            if (arpcData != other.arpcData) return false

            return true
        }

        override fun hashCode(): Int {
            var result = transactionIdentifier.hashCode()
            result = 31 * result + cardBrand.hashCode()
            result = 31 * result + cardSuffix.hashCode()
            result = 31 * result + (approvalCode?.hashCode() ?: 0)
            result = 31 * result + applicationIdentifier.hashCode()
            result = 31 * result + applicationLabel.hashCode()
            result = 31 * result + (cardNetworkDeviceIdentifier?.hashCode() ?: 0)
            result = 31 * result + isPinVerified.hashCode()
            result = 31 * result + (updatedAt?.hashCode() ?: 0)
            result = 31 * result + reason.hashCode()
            result = 31 * result + (arpcData?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Declined(transactionIdentifier=$transactionIdentifier, cardBrand=$cardBrand, cardSuffix=$cardSuffix, approvalCode=$approvalCode, applicationIdentifier=$applicationIdentifier, applicationLabel=$applicationLabel, cardNetworkDeviceIdentifier=$cardNetworkDeviceIdentifier, pinVerified=$isPinVerified, updatedAt=$updatedAt, reason=$reason, arpcData=$arpcData)"
        }
    }

    /**
     * Nested only for naming: Reason and Description do not extend AuthorisationResult, so they
     * are not cases of the sealed hierarchy.
     */
    class Reason(val code: String, val description: Description) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Reason) return false

            if (code != other.code) return false
            if (description != other.description) return false

            return true
        }

        override fun hashCode(): Int {
            var result = code.hashCode()
            result = 31 * result + description.hashCode()
            return result
        }

        override fun toString(): String {
            return "Reason(code=$code, description=$description)"
        }
    }

    class Description(val title: String, val detail: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Description) return false

            if (title != other.title) return false
            if (detail != other.detail) return false

            return true
        }

        /**
         * Example: title "a" (hash 97) and detail "b" (hash 98) give 31 * 97 + 98 = 3105.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + detail.hashCode()
            return result
        }

        override fun toString(): String {
            return "Description(title=$title, detail=$detail)"
        }
    }
}
