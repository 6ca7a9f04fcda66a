/*
 * Models card authorisation outcomes as a closed set of transaction events. Three Start variants
 * carry raw TLV bytes for the magstripe, ARQC and TC paths. Each path has an approved result that
 * pairs the Transaction with its own result type, and three failure types carry an Error. Being
 * sealed, the hierarchy lets a when over these events be exhaustive without an else branch. Every
 * toString returns only the type name, so TLV bytes, transactions and errors never appear in
 * string output.
 */
package com.telvarix.android.core.transaction.event

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.AuthorisationResult
import com.telvarix.android.core.domain.model.transaction.AuthoriseWithMagstripeTransaction
import com.telvarix.android.core.domain.model.transaction.AuthoriseWithTCTransaction
import com.telvarix.android.core.domain.model.transaction.Transaction

sealed class AuthoriseEvent : TransactionEvent {

    sealed class Start : AuthoriseEvent() {

        /**
         * The Start variants differ only by type, and each holds its TLV payload as a ByteArray,
         * which Kotlin compares by reference unless equals is overridden.
         */
        abstract val tlvData: ByteArray

        class WithMagstripe(override val tlvData: ByteArray) : Start() {
            /**
             * Equality needs the exact same class and equal bytes: WithMagstripe(byteArrayOf(1,
             * 2)) equals another WithMagstripe(byteArrayOf(1, 2)), but a WithTc holding the same
             * bytes fails the javaClass check first.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as WithMagstripe

                if (!tlvData.contentEquals(other.tlvData)) return false

                return true
            }

            /**
             * Hashes the array contents, so two events that are equal under equals above also
             * share a hash code in sets and maps.
             */
            override fun hashCode(): Int {
                return tlvData.contentHashCode()
            }

            override fun toString(): String {
                return "AuthoriseEvent.Start.WithMagstripe"
            }
        }

        /**
         * Uses the same content-based equals and hashCode as WithMagstripe, keyed on tlvData.
         */
        class WithArqc(override val tlvData: ByteArray) : Start() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as WithArqc

                if (!tlvData.contentEquals(other.tlvData)) return false

                return true
            }

            override fun hashCode(): Int {
                return tlvData.contentHashCode()
            }

            override fun toString(): String {
                return "AuthoriseEvent.Start.WithArqc"
            }
        }

        class WithTc(override val tlvData: ByteArray) : Start() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as WithTc

                if (!tlvData.contentEquals(other.tlvData)) return false

                return true
            }

            override fun hashCode(): Int {
                return tlvData.contentHashCode()
            }

            override fun toString(): String {
                return "AuthoriseEvent.Start.WithTc"
            }
        }
    }

    data class ApprovedWithMagstripe(
        val transaction: Transaction,
        val authorise: AuthoriseWithMagstripeTransaction
    ) : AuthoriseEvent() {
        override fun toString(): String {
            return "AuthoriseEvent.ApprovedWithMagstripe"
        }
    }

    data class ApprovedWithArqc(
        val transaction: Transaction,
        val authorise: AuthorisationResult.Approved
    ) : AuthoriseEvent() {
        override fun toString(): String {
            return "AuthoriseEvent.ApprovedWithArqc"
        }
    }

    data class ApprovedWithTc(
        val transaction: Transaction,
        val authorise: AuthoriseWithTCTransaction
    ) : AuthoriseEvent() {
        override fun toString(): String {
            return "AuthoriseEvent.ApprovedWithTc"
        }
    }

    /**
     * errorCode and errorMessage are declared in the body, so they take no part in the generated
     * equals, hashCode or copy; only transaction and authorise do.
     */
    data class DeclinedWithArqc(
        val transaction: Transaction,
        val authorise: AuthorisationResult.Declined
    ) : AuthoriseEvent() {
        /**
         * Both getters read the decline reason on every read.
         */
        val errorCode get() = authorise.reason.code
        val errorMessage get() = authorise.reason.description.detail

        override fun toString(): String {
            return "AuthoriseEvent.DeclinedWithArqc"
        }
    }

    /**
     * Unlike AffectedCreditFailure and FailureWithoutResponse, this failure still carries the
     * Transaction and a flag saying whether it was terminated.
     */
    data class UnaffectedCreditFailure(
        val transaction: Transaction,
        val error: Error,
        val isTransactionTerminated: Boolean
    ) : AuthoriseEvent() {
        override fun toString(): String {
            return "AuthoriseEvent.UnaffectedCreditFailure"
        }
    }

    data class AffectedCreditFailure(val error: Error) : AuthoriseEvent() {
        override fun toString(): String {
            return "AuthoriseEvent.AffectedCreditFailure"
        }
    }

    data class FailureWithoutResponse(val error: Error) : AuthoriseEvent() {
        override fun toString(): String {
            return "AuthoriseEvent.FailureWithoutResponse"
        }
    }
}
