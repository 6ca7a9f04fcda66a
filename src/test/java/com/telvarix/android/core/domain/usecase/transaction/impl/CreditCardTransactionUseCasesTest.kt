/*
 * Runs the card payment's server calls in order: create a transaction, decode a response through
 * the decide use case, authorise with ARQC data, then with TC data, charge it, and find it again.
 * The create and decide use cases are built from their Dagger factories with the user's
 * transaction repository and the base graph's use case handler; the others come from the user
 * graph's providers. Small helpers build the TLV byte strings the authorise calls take. The second
 * test sends a mismatched amount and checks that the decline blocks the charge.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import android.util.Base64
import com.telvarix.android.core.domain.SignedIn
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.AuthorisationResult
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionStatus
import com.telvarix.android.core.domain.model.transaction.TransientLineItem
import com.wt.jp_cashier_cashier.start.HostEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The card payment's server calls as the user graph builds them (the same Dagger factories and
 * repositories the transaction services get): create, decide, authorise (ARQC, then TC), charge, find.
 */
@RunWith(RobolectricTestRunner::class)
class CreditCardTransactionUseCasesTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own newly signed-in user.
     */
    private val user = SignedIn.newUser()
    private val handler = SignedIn.base.useCaseHandlerProvider
    /**
     * create(...).get() builds a new instance from the same providers the graph uses.
     */
    private val create = CreditCardCreateTransactionUseCaseImpl_Factory.create(user.transactionRepositoryImplProvider, handler).get()
    private val decide = TransactionDecideUseCaseImpl_Factory.create(user.transactionRepositoryImplProvider, handler).get()

    /**
     * Tag bytes, then a single length byte, then the value: tlv("5A", 8 bytes) gives 5A 08
     * followed by the 8 bytes, 10 in all.
     */
    private fun tlv(tag: String, value: ByteArray): ByteArray = hex(tag) + byteArrayOf(value.size.toByte()) + value
    /**
     * Every two hex characters become one byte; "9F" is 159, stored as -97 in a signed Byte. With
     * an odd length the last character is dropped.
     */
    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    /**
     * For 1200, "%012d" gives "000000001200", which becomes the 6 bytes 00 00 00 00 12 00, so the
     * whole TLV is 9F 02 06 followed by those 6 bytes.
     */
    private fun amount(yen: Int) = tlv("9F02", hex("%012d".format(yen)))

    /**
     * One item priced at yen with quantity 1.0, so the created amount equals yen. A failed result
     * makes the cast throw, which fails the test.
     */
    private fun createFor(yen: Int): Transaction = runBlocking {
        val result = create.createTransaction(Location(35.68, 139.76), listOf(TransientLineItem(yen.toDouble(), "coffee", 1.0)),
            FinancingType.ONE_INSTALLMENT, null, "M010", "M010-0001")
        (result as Result.Success).data
    }

    /**
     * The amount is the only part that changes, so a call with a different amount than the
     * transaction's can be declined.
     */
    private fun arqc(yen: Int) = tlv("9F26", hex("1122334455667788")) + tlv("5A", hex("4111111111111111")) +
        tlv("4F", hex("A0000000031010")) + tlv("50", "VISA".toByteArray()) + amount(yen) + tlv("9F34", hex("420300"))

    @Test
    fun createDecideAuthoriseChargeRoundTrip() = runBlocking {
        val created = createFor(1200)
        assertEquals(1200, created.amount)
        assertEquals("M010-0001", created.terminalSerial)

        val trm = amount(1200)
        // The response field holds the submitted bytes in Base64, so decoding it gives back trm.
        val decision = (decide.decodeResponse(trm) as Result.Success).data
        assertArrayEquals(trm, Base64.decode(decision.response, Base64.DEFAULT))

        // Casting to Approved fails the test if the server declined.
        val approved = (user.transactionAuthoriseWithArqcUseCaseProvider.get().processData(created.identifier, arqc(1200))
            as Result.Success).data as AuthorisationResult.Approved
        assertEquals("Visa", approved.cardBrand)
        assertEquals("1111", approved.cardSuffix)
        assertTrue(approved.isPinVerified)
        // The last two bytes of the ARPC, read as text, are "00" here and "05" in the declined
        // case.
        assertEquals("00", String(approved.arpcBytes.takeLast(2).toByteArray()))

        val tc = user.transactionAuthoriseWithTcUseCaseProvider.get().processData(created.identifier, tlv("9F26", hex("8877665544332211")))
        assertTrue(tc is Result.Success)
        // The charge is made for the session's shop with no signature.
        val charge = (user.transactionChargeUseCaseImplProvider.get().uploadSignature(created.identifier, user.userSession().shopIdentifier!!, null)
            as Result.Success).data
        assertEquals("charged", charge.status)

        val found = (user.findTransactionUseCaseImplProvider.get().execute(created.identifier) as Result.Success).data
        assertEquals(TransactionStatus.CHARGED, found.status)
        assertEquals(approved.approvalCode, found.approvalCode)
        // The server's own record of the transaction must agree with what the app read back.
        assertEquals("charged", HostEnvironment.server().transaction(created.identifier)["status"])
        // The revision's user is kept in the user database.
        assertNotNull(user.provideUserDaoProvider.get().find(user.userSession().userIdentifier!!))
    }

    @Test
    fun aDeclinedArqcCarriesTheReasonAndTheTransactionCannotBeCharged() = runBlocking {
        val created = createFor(1500)

        // The transaction was created for 1500 but the ARQC data carries 999, so the server
        // declines with amount_mismatch.
        val declined = (user.transactionAuthoriseWithArqcUseCaseProvider.get().processData(created.identifier, arqc(999))
            as Result.Success).data as AuthorisationResult.Declined
        assertEquals("amount_mismatch", declined.reason.code)
        assertEquals("05", String(declined.arpcBytes.takeLast(2).toByteArray()))

        val charge = user.transactionChargeUseCaseImplProvider.get().uploadSignature(created.identifier, user.userSession().shopIdentifier!!, null)
        // A declined transaction cannot be charged: the charge call fails with a client error and
        // the server marks the transaction failed.
        assertEquals("request_client_error", (charge as Result.Failure).error.type)
        assertEquals("failed", HostEnvironment.server().transaction(created.identifier)["status"])
    }
}
