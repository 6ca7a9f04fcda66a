/*
 * Checks that fetching the shop for a newly signed-in user stores it in that user's database and
 * that a second fetch overwrites it, and that an empty installment list is stored as empty. Each
 * test reads the server's shop map, runs the use case, then takes the current value of the
 * repository's loadShop flow. The server map is shared by all tests, so each change to it is made
 * while holding the server object's monitor and undone in a finally block.
 */
package com.telvarix.android.core.domain.usecase.shop.impl

import com.telvarix.android.core.domain.SignedIn
import com.telvarix.android.core.domain.model.Result
import com.wt.jp_cashier_cashier.start.HostEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user graph's FetchShopUseCase: GET shop into the user's Room database, read back through the shop repository. */
@RunWith(RobolectricTestRunner::class)
class FetchShopUseCaseImplTest {

    @Test
    fun fetchFillsTheUserDatabaseAndARefetchUpdatesTheStoredShop() = runBlocking {
        val user = SignedIn.newUser()
        val server = HostEnvironment.server().shop()
        // The map's values are not typed as String, so the identifier needs a cast; it is the key
        // loadShop looks up.
        val shopId = server["identifier"] as String
        // Kept both to compare with the stored name and to restore the server's value at the end.
        val name = server["shop_name"]

        assertTrue(user.fetchShopUseCase().execute() is Result.Success)
        // first() takes the value the flow holds once execute has returned, so it reflects this
        // fetch.
        val stored = user.shopRepositoryImplProvider.get().loadShop(shopId).first()
        assertEquals(name, stored.shopName)
        // assertEquals on lists also checks order, so the stored list must keep the server's
        // order.
        assertEquals(listOf("credit_card", "emoney", "qr_code", "wechat_pay"), stored.acceptedPaymentMethods)
        assertEquals(3, stored.emoneyAcceptedBrands.size)
        assertEquals(3, stored.paymentMethodAmountLimitations.size)
        assertEquals("Local Bank", stored.bankAccount.bankName)

        // Renaming the shop on the server before the second fetch shows whether that fetch
        // replaces what the first one stored.
        synchronized(HostEnvironment.server()) { server["shop_name"] = "Renamed shop" }
        try {
            assertTrue(user.fetchShopUseCase().execute() is Result.Success)
            // The same identifier now yields the new name, so the second fetch updated the stored
            // shop.
            assertEquals("Renamed shop", user.shopRepositoryImplProvider.get().loadShop(shopId).first().shopName)
        } finally {
            // Restored even if an assertion fails, so later tests see the original name.
            synchronized(HostEnvironment.server()) { server["shop_name"] = name }
        }
    }

    @Test
    fun aShopWithNoInstallmentTypesLoadsWithAnEmptyList() = runBlocking {
        val user = SignedIn.newUser()
        val server = HostEnvironment.server().shop()
        // Saved so the finally block can put the server's list back.
        val installments = server["installment_types_allowed"]
        synchronized(HostEnvironment.server()) { server["installment_types_allowed"] = emptyList<Int>() }
        try {
            assertTrue(user.fetchShopUseCase().execute() is Result.Success)
            val stored = user.shopRepositoryImplProvider.get().loadShop(server["identifier"] as String).first()
            // An empty server list must come back as an empty list rather than null.
            assertEquals(emptyList<Int>(), stored.installmentTypesAllowed)
        } finally {
            synchronized(HostEnvironment.server()) { server["installment_types_allowed"] = installments }
        }
    }
}
