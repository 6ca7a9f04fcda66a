/*
 * Decides whether the SDK may be used and reports the outcome through a Callback. Each authorize
 * call launches a coroutine on the main dispatcher of the application scope. The coroutine loads
 * the saved state into authorized and reports success at once if it is set, then checks the token
 * and sets authorized on an Authorized result. isAllowedApp reads that flag.
 */
package com.telvarix.android.core.sdk

import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.sdk.domain.model.SDKAuthorizationState
import com.telvarix.android.core.sdk.domain.usecase.AuthorizationStateUseCase
import com.telvarix.android.core.sdk.domain.usecase.CheckSavedAuthorizationStateUseCase
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

    @Singleton
    class SDKAuthorizationService @Inject constructor(
        private val checkSavedAuthorizationStateUseCase: CheckSavedAuthorizationStateUseCase,
        private val checkAuthorizationStateUseCase: AuthorizationStateUseCase,
        private val coroutineDispatchersProvider: DispatcherProvider,
        @ForApplication private val coroutineScope: CoroutineScope
    ) {

        interface Callback {

            fun onSuccess()

            fun onFailure(state: SDKAuthorizationState)

        }

        private var authorized: Boolean = false
        private var authorizationJob: Job? = null

        fun authorize(applicationToken: String, onAuthorizeCompleted: Callback) {

            // Set to null after an early success, so a later Authorized result does not call
            // onSuccess a second time and a failing result does not call onFailure. For example, a
            // saved state of true followed by a non-Authorized result gives one onSuccess, and
            // authorized stays true.
            var callback: Callback? = onAuthorizeCompleted
            // Cancels any run still pending from an earlier call.
            authorizationJob?.cancel()
            authorizationJob = coroutineScope.launch(coroutineDispatchersProvider.main()) {

                // Any exception is caught and dropped, and then no callback fires for the rest of
                // the run.
                runCatching {
                    this@SDKAuthorizationService.authorized = checkSavedAuthorizationStateUseCase.execute()
                    if (isAllowedApp()) {
                        callback?.onSuccess()
                        callback = null
                    }

                    val result = checkAuthorizationStateUseCase.execute(applicationToken)
                    if (result is SDKAuthorizationState.Authorized) {
                        this@SDKAuthorizationService.authorized = true
                        callback?.onSuccess()
                    } else {
                        callback?.onFailure(result)
                    }
                }
            }
        }

        fun isAllowedApp(): Boolean {
            return authorized
        }

    }
