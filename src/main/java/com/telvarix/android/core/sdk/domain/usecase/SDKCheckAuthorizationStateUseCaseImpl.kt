/*
 * Checks an SDK token by submitting it with the app package name on the IO dispatcher, then turns
 * the outcome into an SDKAuthorizationState. A successful submit records a new Authorized state
 * stamped with the provider's current time. A 401 records Refused, and any other failure returns
 * the state already held in preferences. Each outcome is saved or read through
 * ApplicationPreferences and reported to TelvarixApiService before it is returned.
 */
package com.telvarix.android.core.sdk.domain.usecase

import android.content.Context

import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.sdk.domain.model.SDKAuthorizationState
import com.telvarix.android.core.sdk.domain.repository.SDKRepository
import com.telvarix.android.core.sdk.infrastructure.api.dto.SDKAuthorizationRequest
import com.telvarix.android.core.utils.coroutines.DispatcherProvider

import java.util.Objects
import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.withContext

import retrofit2.HttpException

internal class SDKCheckAuthorizationStateUseCaseImpl @Inject constructor(
    private val sdkRepository: SDKRepository,
    private val applicationPreferences: ApplicationPreferences,
    @ForApplication private val context: Context,
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService,
    private val coroutineDispatchersProvider: DispatcherProvider,
    private val dateTimeProvider: DateTimeProvider,
) : AuthorizationStateUseCase {

    override suspend fun execute(token: String): SDKAuthorizationState {
        // runCatching catches everything thrown by the submit, including cancellation and a null
        // package name, so every error reaches onFailure.
        return runCatching {
            withContext(coroutineDispatchersProvider.io()) {
                sdkRepository.submitAuthorization(
                    SDKAuthorizationRequest(
                        token,
                        applicationId = Objects.requireNonNull(context.packageName)
                    )
                )
            }
        }.fold(
            onSuccess = { onSuccess() },
            onFailure = { onFailure(it) }
        )
    }

    suspend fun onSuccess(): SDKAuthorizationState.Authorized =
        withContext(coroutineDispatchersProvider.io()) {
            // The timestamp comes from the injected DateTimeProvider rather than from the system
            // clock directly.
            val state = SDKAuthorizationState.Authorized(dateTimeProvider.now())
            applicationPreferences.saveSDKAuthorizationState(state)
            telvarixApiService.notifySuccess(this@SDKCheckAuthorizationStateUseCaseImpl)
            return@withContext state
        }

    suspend fun onFailure(throwable: Throwable): SDKAuthorizationState {
        // runCatching also catches coroutine cancellation, so it is rethrown here to let the
        // caller's cancellation go on instead of being reported as an error.
        if (throwable is CancellationException) throw throwable
        return withContext(coroutineDispatchersProvider.io()) {
            // Only an HTTP 401 counts as refusal, so a 500 or a network exception, for example,
            // keeps the previously saved state.
            val authorizationState = if (throwable is HttpException
                && throwable.code() == 401
            ) {
                SDKAuthorizationState.Refused.apply {
                    applicationPreferences.saveSDKAuthorizationState(this)
                }
            } else {
                applicationPreferences.getSDKAuthorizationState()
            }
            telvarixApiService.notifyError(
                this@SDKCheckAuthorizationStateUseCaseImpl,
                httpErrorHandler.toDomainError(throwable),
                throwable
            )
            return@withContext authorizationState
        }
    }
}
