/*
 * Checks that a 401 closes the session it was made for. After the server expires sessions, a shop
 * fetch fails with request_unauthorized. Once the main looper has run its pending work, the active
 * session is a guest and the user graph is gone.
 */
package com.telvarix.android.core.infrastructure.api.interceptor

import android.os.Looper
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.domain.SignedIn
import com.telvarix.android.core.domain.model.Result
import com.wt.jp_cashier_cashier.start.HostEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A 401 from the API, seen by the user graph's OkHttp client, closes the session the request was made for. */
@RunWith(RobolectricTestRunner::class)
class UserSessionInterceptorTest {

    @Test
    fun a401ClosesTheSessionAndDropsTheUserGraph() = runBlocking {
        val user = SignedIn.newUser()
        HostEnvironment.server().expireSessions()

        val result = user.fetchShopUseCase().execute()
        // Runs any work the 401 handling posted to the main thread before the session is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("request_unauthorized", (result as Result.Failure).error.type)
        assertTrue(SignedIn.base.userSessionManager().activeUserSession.isGuest)
        assertNull(CoreApplication.userObjectGraph)
    }
}
