/*
 * Defines Thinca-based e-money authentication: the caller picks an AuthMethod, either a terminal
 * serial or none, and gets back a sealed AuthResult. That result is either Success carrying
 * Credentials or an AuthFailure. Every failure carries both a domain Error and the underlying
 * Throwable, so a when over the sealed types can handle each case exhaustively.
 */
package com.telvarix.android.core.domain.usecase.emoney

import com.telvarix.android.core.domain.model.emoney.Credentials
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase

/**
 * Thincaによるemoney認証を行う。認証結果として[Credentials]を返す。
 */
interface EmoneyAuthUseCase : UseCase {
    suspend fun authenticate(method: AuthMethod): AuthResult

    // region AuthMethod
    sealed interface AuthMethod {
        data class TerminalSerial(val terminalSerial: String) :
            AuthMethod

        object NoneAuthMethod : AuthMethod
    }
    // endregion

    // region AuthResult
    /**
     * 認証の実行結果として用いる。
     */
    sealed interface AuthResult {
        sealed interface AuthFailure : AuthResult {
            val error: Error
            val cause: Throwable

            /**
             * Exhausted and UnknownError have the same two fields, so only the type tells them
             * apart when matching.
             */
            data class Exhausted(
                override val error: Error,
                override val cause: Throwable
            ) : AuthFailure

            data class UnknownError(
                override val error: Error,
                override val cause: Throwable
            ) : AuthFailure
        }

        data class Success(val credentials: Credentials) : AuthResult
    }
    // endregion
}
