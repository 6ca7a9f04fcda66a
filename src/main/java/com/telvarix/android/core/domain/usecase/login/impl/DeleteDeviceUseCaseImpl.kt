/*
 * Declares an injectable DeleteDeviceUseCase whose constructor takes a user repository, a
 * dispatcher provider and the use case handler. The class has no body, so it defines no behavior
 * beyond what DeleteDeviceUseCase itself provides.
 */
package com.telvarix.android.core.domain.usecase.login.impl

import com.telvarix.android.core.domain.model.user.UserRepository
import com.telvarix.android.core.domain.usecase.login.DeleteDeviceUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.coroutines.DispatcherProvider

import javax.inject.Inject

class DeleteDeviceUseCaseImpl @Inject constructor(
    private val userRepository: UserRepository,
    private val dispatchersProvider: DispatcherProvider,
    private val useCaseHandler: UseCaseHandler
) : DeleteDeviceUseCase
