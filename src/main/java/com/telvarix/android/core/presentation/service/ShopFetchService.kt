/*
 * Starts a background shop fetch on the application coroutine scope and allows at most one fetch
 * at a time per instance. startFetch checks for an authenticated session and then claims an atomic
 * flag. The launched coroutine clears the flag after the use case returns either result.
 */
package com.telvarix.android.core.presentation.service

import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.shop.FetchShopUseCase
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Service responsible for triggering fetching of Shop entities in the background.
 */
@UserSessionScope
class ShopFetchService @Inject constructor(
    private val fetchShopUseCase: FetchShopUseCase,
    private val userSessionManager: UserSessionManager,
    @ForApplication private val coroutineScope: CoroutineScope,
) {

    private val fetchInProgress: AtomicBoolean = AtomicBoolean(false)

    fun startFetch() {
        // getAndSet claims the flag atomically, so a concurrent second caller sees true and
        // returns. It runs only after the session check passes, so an unauthenticated call leaves
        // the flag untouched.
        if (!userSessionManager.isAuthenticatedUserSessionAvailable() || fetchInProgress.getAndSet(true)) return
        coroutineScope.launch {
            val result = fetchShopUseCase.execute()
            when (result) {
                is Result.Success -> fetchInProgress.set(false)
                is Result.Failure -> {
                    val messageTitle = result.error.messageTitle
                    // The failure is logged before the flag is released, so a later startFetch can
                    // try again.
                    Logger.logError("Fetch shop error: $messageTitle", result.throwable)
                    fetchInProgress.set(false)
                }
            }
        }
    }
}
