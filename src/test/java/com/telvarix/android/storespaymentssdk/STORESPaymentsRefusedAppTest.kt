package com.telvarix.android.storespaymentssdk

import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.sdk.domain.model.SDKAuthorizationState
import com.telvarix.android.storespaymentssdk.internal.InitializationAuthorizationCallback
import com.wt.jp_cashier_cashier.app.Apps
import com.wt.jp_cashier_cashier.start.HostEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app-token check in force: Apps.onCreate initializes the SDK with the placeholder token, which the licence stand-in refuses. */
@RunWith(RobolectricTestRunner::class)
class STORESPaymentsRefusedAppTest {
    /**
     * The server's token checks are looked up by this exact string below, so it must be the token
     * Apps.onCreate passes to initialize.
     */
    private val token = "YOUR_STORES_API_KEY"

    @Test
    fun initializeFromAppsBuildsTheGraphAndReportsTheRefusal() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is Apps)
        // Apps.onCreate ran initialize: the graph stands, held by the SDK and the core alike.
        val graph = SdkTestHost.baseGraph
        assertSame(graph, CoreApplication.baseObjectGraph)
        val server = HostEnvironment.server()
        // Runs after the server is obtained and before authorizing, so both Application contexts
        // have volume, location and Bluetooth permissions set.
        SdkTestHost.deviceReady()

        // What initialize reports: the callback it hands the authorization service, asked again as initialize asks it.
        val errors = mutableListOf<STORESPaymentsError>()
        val dependencies = graph.sdkDependenciesProvider.get()
        // A fresh InitializationAuthorizationCallback with null as its second argument follows the
        // path initialize takes, so the outcome seen here is the one initialize reported;
        // onSuccess throws, so an acceptance fails the test.
        dependencies.authorizationService.authorize(token, InitializationAuthorizationCallback(dependencies, null,
            object : STORESPayments.InitializationCallback {
                override fun onSuccess() = throw AssertionError("a refused token was accepted")
                override fun onFailure(error: STORESPaymentsError) { errors += error }
            }))
        // The answer comes back asynchronously, so await runs the main looper until the failure
        // callback has fired.
        assertTrue(SdkTestHost.await { errors.isNotEmpty() })
        assertEquals(listOf(STORESPaymentsError.UNSUPPORTED_APPLICATION_TOKEN), errors)
        // last picks the most recent check for this token, since both Apps.onCreate and the call
        // above may have reached the server.
        val check = server.appTokenChecks().last { it["token"] == token }
        assertEquals("Android", check["platform"])
        assertEquals(app.packageName, check["application_id"])
        // The refusal must show both in the stored authorization state and in the authorization
        // service's answer.
        assertEquals(SDKAuthorizationState.Refused, graph.provideApplicationPreferencesProvider.get().getSDKAuthorizationState())
        assertFalse(graph.sdkAuthorizationServiceProvider.get().isAllowedApp())
    }

    @Test
    fun guardedCallsAnswerAsForARefusedApp() {
        SdkTestHost.openSession()
        assertTrue(SdkTestHost.baseGraph.userSessionManager().activeUserSession.isAuthenticated)
        // An authenticated user session is not enough: hasValidSession stays false while the app
        // is refused.
        assertFalse(STORESPayments.hasValidSession())
        val failures = mutableListOf<AcceptedPaymentMethodsLoadError>()
        STORESPayments.loadAcceptedPaymentMethods(object : AcceptedPaymentMethodsLoadCallback {
            override fun onAcceptedPaymentMethodsLoaded(acceptedPaymentMethods: Set<AcceptedPaymentMethod>) =
                throw AssertionError("methods loaded for a refused app")
            override fun onAcceptedPaymentMethodsLoadFailed(error: AcceptedPaymentMethodsLoadError) { failures += error }
        })
        assertTrue(failures.isEmpty()) // posted to the main thread, never inline
        assertTrue(SdkTestHost.await { failures.isNotEmpty() })
        assertEquals(listOf(AcceptedPaymentMethodsLoadError.UNSUPPORTED_APPLICATION_TOKEN), failures)
        // loadTransaction reports the refusal as its return value, and both callbacks throw, so
        // any callback call fails the test.
        assertEquals(TransactionLoadError.UNSUPPORTED_APPLICATION_TOKEN, STORESPayments.loadTransaction(
            "0b7e0c0e-6a55-4f5b-9d2a-1c3e5f7a9b11", false, object : TransactionLoadCallback {
                override fun onTelvarixTransactionLoaded(transactionIdentifier: String, transactionHolder: TransactionHolder) =
                    throw AssertionError()
                override fun onTelvarixTransactionLoadFailed(transactionIdentifier: String, error: TransactionLoadError) =
                    throw AssertionError()
            }))
    }
}
