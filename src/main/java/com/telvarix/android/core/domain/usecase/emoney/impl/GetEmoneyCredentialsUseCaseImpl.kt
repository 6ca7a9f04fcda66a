/*
 * Gets e-money credentials for the injected shop identifier in one of two ways: it reuses the last
 * stored credentials, or it attaches credentials for a terminal serial. Both paths run their
 * repository call inside UseCaseHandler.handleApiResult to produce a Result, and authenticate then
 * maps that Result onto an AuthResult. Only the terminal-serial path picks out one failure as
 * Exhausted; every other Failure on either path becomes UnknownError.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emoney.Credentials
import com.telvarix.android.core.domain.model.emoney.EmoneyCredentialsRepository
import com.telvarix.android.core.domain.usecase.emoney.EmoneyAuthUseCase
import com.telvarix.android.core.domain.usecase.emoney.EmoneyAuthUseCase.AuthMethod
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.coroutines.DispatcherProvider

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.withContext

import retrofit2.HttpException

class GetEmoneyCredentialsUseCaseImpl @Inject constructor(
    @Named("shopIdentifier") private val shopIdentifier: String,
    private val credentialsRepository: EmoneyCredentialsRepository,
    private val coroutineDispatchersProvider: DispatcherProvider,
    private val useCaseHandler: UseCaseHandler
) : EmoneyAuthUseCase {

    override suspend fun authenticate(method: EmoneyAuthUseCase.AuthMethod): EmoneyAuthUseCase.AuthResult =
        when (method) {
            // This method sends no terminal serial and only reads saved credentials, so any
            // Failure here, whatever its cause, is reported as UnknownError.
            AuthMethod.NoneAuthMethod ->
                when (val result = getLastUsedCredentials()) {
                    is Result.Success -> EmoneyAuthUseCase.AuthResult.Success(result.data)
                    is Result.Failure ->
                        EmoneyAuthUseCase.AuthResult.AuthFailure.UnknownError(result.error, result.throwable)
                }

            is AuthMethod.TerminalSerial ->
                when (val result = attachCredentials(method.terminalSerial)) {
                    is Result.Success -> EmoneyAuthUseCase.AuthResult.Success(result.data)
                    is Result.Failure -> {
                        val error = result.error
                        // The safe cast gives null for any throwable that is not an HttpException,
                        // so those errors go to UnknownError. For example, a 404 with code
                        // "emoney.certificate_not_found" gives Exhausted, while a 404 with any
                        // other code, or a 500, gives UnknownError.
                        val httpException = result.throwable as? HttpException
                        // A 404 carrying this error code is reported as its own failure
                        if (httpException != null &&
                            httpException.code() == 404 &&
                            error.code == "emoney.certificate_not_found"
                        ) {
                            EmoneyAuthUseCase.AuthResult.AuthFailure
                                .Exhausted(error, result.throwable)
                        } else {
                            EmoneyAuthUseCase.AuthResult.AuthFailure
                                .UnknownError(error, result.throwable)
                        }
                    }
                }
        }

    private suspend fun getLastUsedCredentials(): Result<Credentials> = useCaseHandler.handleApiResult(this) {
        // A null from the repository is thrown as an exception inside the handler block, so a
        // Success result never carries missing credentials.
        val credentials = credentialsRepository.getLastUsedCredentials(shopIdentifier)
            ?: throw IllegalStateException("Credentials is not saved. shopIdentifier: $shopIdentifier")
        Result.success(credentials)
    }

    private suspend fun attachCredentials(terminalSerial: String): Result<Credentials> =
        useCaseHandler.handleApiResult(this) {
            // Only the attach call is moved to the IO dispatcher. The stored-credential lookup
            // above runs on the caller's context.
            withContext(coroutineDispatchersProvider.io()) {
                val credentials = credentialsRepository
                    .attachCredentials(shopIdentifier, terminalSerial)
                    .let { Result.success(it) }
                credentials
            }
        }

    companion object {
        private const val LIMIT = 8
    }
}
