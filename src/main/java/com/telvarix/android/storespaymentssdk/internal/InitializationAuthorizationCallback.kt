/*
 * Handles the result of SDK authorization. On success it registers the session observer and the
 * activity lifecycle tracker and turns off printing and auto-print. It then starts the external
 * device service and shop fetching, and tells the caller last. On failure it maps the
 * authorization state to an SDK error.
 */
package com.telvarix.android.storespaymentssdk.internal

import com.telvarix.android.core.sdk.SDKAuthorizationService
import com.telvarix.android.core.sdk.domain.model.SDKAuthorizationState
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError

class InitializationAuthorizationCallback(
    private val components: SdkDependencies,
    private val shopFetchController: ShopFetchController?,
    private val initializationCallback: STORESPayments.InitializationCallback?
) : SDKAuthorizationService.Callback {
    override fun onSuccess() {
        val userSessionManager = components.userSessionManager
        val observer = components.userSessionObserver
        userSessionManager.registerListener(observer)

        val activityLifecycleTracker = components.activityLifecycleTracker
        val application = components.application
        application.registerActivityLifecycleCallbacks(activityLifecycleTracker)

        components.applicationPreferences.apply {
            savePrinterEnabled(false)
            savePrinterAutoPrintEnabled(false)
        }

        // Start the external device service as soon as the SDK is initialized.
        ExternalDeviceService.startService()
        // With no shop fetch controller, no shop fetch is started.
        shopFetchController?.shopFetchService?.startFetch()
        initializationCallback?.onSuccess()
    }

    override fun onFailure(state: SDKAuthorizationState) {
        // Without a caller callback, the failure is dropped.
        val callback = initializationCallback ?: return
        // Only a Refused state maps to UNSUPPORTED_APPLICATION_TOKEN. Every other failure state
        // becomes APPLICATION_TOKEN_AUTHENTICATION_FAILURE.
        val error = if (state is SDKAuthorizationState.Refused) {
            STORESPaymentsError.UNSUPPORTED_APPLICATION_TOKEN
        } else {
            STORESPaymentsError.APPLICATION_TOKEN_AUTHENTICATION_FAILURE
        }
        callback.onFailure(error)
    }
}
