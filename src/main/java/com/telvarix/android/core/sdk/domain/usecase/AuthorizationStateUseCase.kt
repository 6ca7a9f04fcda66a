/*
 * Contract that suspends while turning a token into an SDK authorization state.
 */
package com.telvarix.android.core.sdk.domain.usecase

import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.sdk.domain.model.SDKAuthorizationState

interface AuthorizationStateUseCase: UseCase {
    suspend fun execute(token: String): SDKAuthorizationState
}
