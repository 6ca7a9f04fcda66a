/*
 * Declares a use case that streams load results for the logged-in user.
 */
package com.telvarix.android.core.domain.usecase.user

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.user.User
import com.telvarix.android.core.domain.usecase.UseCase
import kotlinx.coroutines.flow.Flow

interface LoadLoginUserUseCase : UseCase {
    fun execute(): Flow<Result<User>>
}
