/*
 * Provides the user-lookup use case, built by injection from the user repository, a dispatcher
 * provider and a use case handler. It adds no members beyond GetUserUseCase.
 */
package com.telvarix.android.core.domain.usecase.user.impl

import com.telvarix.android.core.domain.model.user.UserRepository
import com.telvarix.android.core.domain.usecase.user.GetUserUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject

class GetUserUseCaseImpl @Inject constructor(
    private val userRepository: UserRepository,
    private val coroutineDispatchersProvider: DispatcherProvider,
    private val useCaseHandler: UseCaseHandler,
) : GetUserUseCase
