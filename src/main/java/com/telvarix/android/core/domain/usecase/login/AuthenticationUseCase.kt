/*
 * Declares the login operations a caller suspends on: password login and device login both give an
 * AuthenticationSession, while the account flow with code, scope, state and cookie gives an
 * OidcResponse instead of a session.
 */
package com.telvarix.android.core.domain.usecase.login

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.login.AuthenticationSession
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse

interface AuthenticationUseCase : UseCase {
    suspend fun authenticateWithPassword(email: String, password: String): Result<AuthenticationSession>
    suspend fun authenticateDevice(authenticationCode: String, deviceToken: String): Result<AuthenticationSession>
    suspend fun authenticateSTORESAccount(code: String, scope: String, state: String, cookie: String): Result<OidcResponse>
    /**
     * Not suspending and returns nothing; email defaults to null, so a caller without an address
     * passes only the session.
     */
    fun completeLogin(email: String? = null, authentication: AuthenticationSession)
}
