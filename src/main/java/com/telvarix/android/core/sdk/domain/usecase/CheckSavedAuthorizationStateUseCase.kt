/*
 * Suspending contract returning a yes-or-no answer about saved authorization state.
 */
package com.telvarix.android.core.sdk.domain.usecase

import com.telvarix.android.core.domain.usecase.UseCase

interface CheckSavedAuthorizationStateUseCase: UseCase {
    suspend fun execute(): Boolean
}
