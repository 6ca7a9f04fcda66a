/*
 * Signs out by reading the active session's token, launching server-side deletion of that
 * authentication on the application coroutine scope, and closing the local session at once without
 * waiting for the request.
 */
package com.telvarix.android.core.domain.usecase.login.impl

import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.login.AuthenticationRepository
import com.telvarix.android.core.domain.usecase.login.LogoutUseCase
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LogoutUseCaseImpl @Inject constructor(
    private val authenticationRepository: AuthenticationRepository,
    private val userSessionManager: UserSessionManager,
    private val useCaseHandler: UseCaseHandler,
    @ForApplication private val cs: CoroutineScope
) : LogoutUseCase {

    override fun execute() {
        // The token is read before the session is closed, because the launched coroutine may run
        // only after closeActiveUserSession.
        userSessionManager.activeUserSession.authenticationTokenPayload.let { token ->
            cs.launch {
                useCaseHandler.handleApiResult(this@LogoutUseCaseImpl) {
                    // A missing token is thrown as an error inside the handler block; the Result
                    // is discarded either way.
                    if (token == null) error("valid authenticationToken does not exist")
                    authenticationRepository.deleteAuthentication(token)
                    Result.success(Unit)
                }
            }
        }

        userSessionManager.closeActiveUserSession(true)
    }
}
