package com.telvarix.android.core.domain.usecase.login.impl

import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.domain.SignedIn
import com.telvarix.android.core.domain.model.Result
import com.wt.jp_cashier_cashier.start.HostEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Password login through the base graph's AuthenticationUseCase against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginUseCaseImplTest {

    @Test
    fun loginOpensTheSessionStoresItEncryptedAndBuildsTheUserGraph() {
        // nanoTime gives each run a distinct email, so the email assertion can only match this
        // sign-in.
        val email = "owner${System.nanoTime()}@shop.invalid"
        val userGraph = SignedIn.newUser(email)

        val active = SignedIn.base.userSessionManager().activeUserSession
        assertTrue(active.isAuthenticated)
        assertEquals(email, active.userEmail)
        assertEquals(HostEnvironment.server().shop()["identifier"], active.shopIdentifier)
        // assertSame checks that the user graph holds the manager's own session object, not an
        // equal copy.
        assertSame(active, userGraph.userSession())
        // What a restart reads back: the stored (encrypted) session gives the same token and user.
        val restored = SignedIn.base.userSessionRepositoryProvider.get().loadUserSession()!!
        assertEquals(active.authenticationTokenPayload, restored.authenticationTokenPayload)
        assertEquals(active.userIdentifier, restored.userIdentifier)
        assertEquals(active.shopIdentifier, restored.shopIdentifier)
    }

    @Test
    fun aRefusedLoginIsMappedFromTheErrorBodyAndKeepsTheOpenSession() = runBlocking {
        val email = "staff${System.nanoTime()}@shop.invalid"
        // A correct sign-in first gives an open session for the refused attempt to leave in place.
        SignedIn.newUser(email, "right-1")
        val before = SignedIn.base.userSessionManager().activeUserSession

        val result = SignedIn.base.loginUseCaseProvider.get().authenticateWithPassword(email, "wrong-2")

        val error = (result as Result.Failure).error
        assertEquals("request_unauthorized", error.type)
        assertEquals("invalid_credentials", error.code)
        assertEquals("Sign-in failed", error.messageTitle)
        assertEquals("The email address or password is wrong.", error.messageBody)
        // Identity checks: the refused login neither replaces the active session nor rebuilds the
        // user graph.
        assertSame(before, SignedIn.base.userSessionManager().activeUserSession)
        assertSame(before, CoreApplication.userObjectGraph!!.userSession())
    }
}
