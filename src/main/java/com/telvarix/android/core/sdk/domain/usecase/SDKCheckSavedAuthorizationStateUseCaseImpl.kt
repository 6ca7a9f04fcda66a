/*
 * Reads the saved SDK authorization state on the IO dispatcher and reports it as valid only when
 * it is Authorized and newer than seven days. The outcome goes to the API service's success or
 * error notifier before a Boolean is returned. Any failure other than cancellation yields false.
 */
package com.telvarix.android.core.sdk.domain.usecase

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.sdk.domain.model.SDKAuthorizationState
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.withContext

internal class SDKCheckSavedAuthorizationStateUseCaseImpl @Inject constructor(
    private val preferences: ApplicationPreferences,
    private val apiService: TelvarixApiService,
    private val errorHandler: HttpErrorHandler,
    private val dispatchersProvider: DispatcherProvider,
    private val dateTimeProvider: DateTimeProvider
) : CheckSavedAuthorizationStateUseCase {
    override suspend fun execute(): Boolean {
        // runCatching also catches coroutine cancellation, so onFailure rethrows it below; every
        // other error falls back to false.
        return runCatching {
            withContext(dispatchersProvider.io()) {
                when (val authorizationState = preferences.getSDKAuthorizationState()) {
                    is SDKAuthorizationState.NotAuthorization -> false
                    is SDKAuthorizationState.Authorized -> {
                        val now = dateTimeProvider.now()
                        val date7DaysAgo = now.minusDays(7)

                        // Example: authorized on day 1 and checked on day 9 gives a cutoff of day
                        // 2, so the result is false; a time exactly at the cutoff also fails
                        // because isAfter is strict.
                        authorizationState.authorizedAt.isAfter(date7DaysAgo)
                    }
                    is SDKAuthorizationState.Refused -> false
                }
            }
        }.onSuccess {
            apiService.notifySuccess(this)
        }.onFailure { t ->
            if (t is CancellationException) {
                throw t
            }
            apiService.notifyError(this, errorHandler.toDomainError(t), t)
        }.getOrDefault(false)
    }
}
