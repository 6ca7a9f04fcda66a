package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.SignedIn
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.wt.jp_cashier_cashier.start.HostEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An e-money payment created and moved through its statuses by the user graph's use cases (server and local row). */
@RunWith(RobolectricTestRunner::class)
class EmoneyPaymentStatusUseCasesTest {

    /**
     * JUnit builds a new instance for each test, so every test runs with its own signed-in user
     * and repository.
     */
    private val user = SignedIn.newUser()
    private val repository = user.emoneyPaymentsRepositoryImplProvider.get()

    /**
     * Every test starts from a freshly created payment, and this helper asserts it is STARTED
     * before any update.
     */
    private fun started(amount: Int): EmoneyPayments = runBlocking {
        val result = user.createEmoneyPaymentUseCaseImplProvider.get()
            .createPayment("M010", "M010-0042", EmoneyBrand.ID, amount, "lunch", Location(35.0, 139.0))
        (result as Result.Success).data.also { assertEquals(EmoneyPayments.Status.STARTED, it.status) }
    }

    /**
     * single fails unless exactly one row with this identifier is listed under the status, which
     * proves the local row moved into that status.
     */
    private fun local(status: EmoneyPayments.Status, id: String) = runBlocking { repository.load(status).first().single { it.identifier == id } }

    @Test
    fun paidThenRefunded() = runBlocking {
        val payment = started(800)
        // These card fields are what the success update must carry to the server; the deal number
        // is checked there as thinca_deal_number.
        val card = payment.copy(thincaDealNumber = "D-0001", cardNumber = "1234", approvalCode = "A-77")

        val paid = (user.onPaymentUpdateEmoneyPaymentStatusUseCaseProvider.get().updatePayment(card, EmoneyPayments.Status.SUCCESS, 0)
            as Result.Success).data
        assertEquals(EmoneyPayments.Status.SUCCESS, paid.status)
        assertEquals("D-0001", HostEnvironment.server().emoneyPayment(payment.identifier)["thinca_deal_number"])
        assertNotNull(local(EmoneyPayments.Status.SUCCESS, payment.identifier).succeededAt)

        // The refund starts from the paid result, so it carries the success fields plus the refund
        // approval code.
        val refunded = user.onRefundUpdateEmoneyPaymentStatusUseCaseProvider.get()
            .updatePayment(paid.copy(refundedApprovalCode = "R-88"), EmoneyPayments.Status.REFUNDED, 0)
        assertEquals(EmoneyPayments.Status.REFUNDED, (refunded as Result.Success).data.status)
        assertEquals("refunded", HostEnvironment.server().emoneyPayment(payment.identifier)["status"])
        assertEquals("R-88", HostEnvironment.server().emoneyPayment(payment.identifier)["refunded_approval_code"])
    }

    @Test
    fun anUnconfirmedPaymentIsKeptLocallyAndCanStillSucceed() = runBlocking {
        val payment = started(300)

        // The last argument, 5, reaches the server as the string "5" under error_code.
        val unconfirmed = user.onUnconfirmedEmoneyPaymentStatusUseCaseProvider.get().updatePayment(payment, EmoneyPayments.Status.UNCONFIRMED, 5)
        assertTrue(unconfirmed is Result.Success)
        assertNotNull(local(EmoneyPayments.Status.UNCONFIRMED, payment.identifier).unconfirmedAt)
        assertEquals("5", HostEnvironment.server().emoneyPayment(payment.identifier)["error_code"])

        // Starting from the unconfirmed result shows that UNCONFIRMED is not final: the same
        // payment can still become SUCCESS.
        val paid = user.onPaymentUpdateEmoneyPaymentStatusUseCaseProvider.get()
            .updatePayment((unconfirmed as Result.Success).data.copy(thincaDealNumber = "D-0002"), EmoneyPayments.Status.SUCCESS, 0)
        assertEquals(EmoneyPayments.Status.SUCCESS, (paid as Result.Success).data.status)
        assertEquals("success", HostEnvironment.server().emoneyPayment(payment.identifier)["status"])
    }
}
