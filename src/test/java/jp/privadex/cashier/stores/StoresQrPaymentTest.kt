/*
 * Tests the njf/stores_qr payWithCode call through AppHost, reading the first reply as a map that
 * holds ok or error. One test probes the code's length limits. The other checks that a started
 * attempt puts its order_id and bridge_attempt_id in MainAct.storesOrderData, and that the same
 * attempt id is refused afterwards.
 */
package jp.privadex.cashier.stores

import com.wt.jp_cashier_cashier.start.AppHost
import com.wt.jp_cashier_cashier.ui.MainAct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** njf/stores_qr rules: the code's bounds, and one start per bridge attempt. */
@RunWith(RobolectricTestRunner::class)
class StoresQrPaymentTest {
    /**
     * Only the code and the attempt id vary, while amount 880, the description and order Q-1 stay
     * fixed. The reply must be a list whose first item is a map.
     */
    private fun pay(host: AppHost, code: String, attempt: String) =
        (host.call("njf/stores_qr", "payWithCode", mapOf("qr_code" to code, "amount" to "880",
            "description" to "Lunch", "bridge_attempt_id" to attempt, "order_id" to "Q-1")) as List<*>)[0] as Map<*, *>

    @Test
    fun codeLengthBounds() {
        val host = AppHost.start()
        // 7 and 513 characters fail and 512 passes, so 512 is the longest code accepted.
        assertEquals("INVALID_CODE", pay(host, "A".repeat(7), "")["error"])
        assertEquals("INVALID_CODE", pay(host, "A".repeat(513), "")["error"])
        assertEquals(true, pay(host, "A".repeat(512), "")["ok"])
    }

    @Test
    fun anAttemptStartsOnceAndLeavesItsOrderWithTheActivity() {
        val host = AppHost.start()
        assertEquals(true, pay(host, "  4900123456789012  ", "att-77")["ok"])
        assertEquals("Q-1", (host.activity as MainAct).storesOrderData.getString("order_id"))
        assertEquals("att-77", (host.activity as MainAct).storesOrderData.getString("bridge_attempt_id"))
        // The same digits, now without spaces, with the same attempt id are refused with
        // DUPLICATE_ATTEMPT instead of starting a second time.
        val again = pay(host, "4900123456789012", "att-77")
        assertEquals(false, again["ok"])
        assertEquals("DUPLICATE_ATTEMPT", again["error"])
    }
}
