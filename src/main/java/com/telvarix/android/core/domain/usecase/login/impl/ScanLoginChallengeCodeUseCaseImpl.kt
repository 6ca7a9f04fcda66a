/*
 * Declares a LoginMarkerUseCase implementation that takes the authentication repository and the
 * use-case handler by injection and adds no members of its own.
 */
package com.telvarix.android.core.domain.usecase.login.impl

import com.telvarix.android.core.domain.model.login.AuthenticationRepository
import com.telvarix.android.core.domain.usecase.login.LoginMarkerUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class ScanLoginChallengeCodeUseCaseImpl @Inject constructor(
    private val authenticationRepository: AuthenticationRepository,
    private val useCaseHandler: UseCaseHandler
) : LoginMarkerUseCase
