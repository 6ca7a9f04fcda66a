/*
 * Authenticates a payment terminal through the given authenticator, inside
 * useCaseHandler.handleApiResult, and reports the start and then the success or failure to the
 * user event service. A NO_ERROR result returns Result.success(Unit). Any other error code deletes
 * the locally stored credentials for the terminal serial number and then ends the block by
 * throwing. Four specific codes also revoke the credentials before the throw. On the failure path
 * the deletion always runs before any revocation attempt.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emoney.Credentials
import com.telvarix.android.core.domain.model.emoney.EmoneyCredentialsRepository
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.usecase.emoney.AuthenticateEmoneyUseCase
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.thincapayment.ThincaPaymentAuthenticator
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.briravel.android.payment.ThincaPayment2Error
import retrofit2.HttpException
import javax.inject.Inject

class AuthenticateThincaPaymentUseCaseImpl @Inject constructor(
    private val emoneyCredentialsRepository: EmoneyCredentialsRepository,
    private val userEventService: UserEventService,
    private val useCaseHandler: UseCaseHandler
) : AuthenticateEmoneyUseCase {

    override suspend fun authenticate(
        credentials: Credentials,
        thincaPaymentAuthenticate: ThincaPaymentAuthenticator,
        acceptedBrands: Set<EmoneyBrand>
    ): Result<Unit> {
        // The handler receives whatever the block returns or throws and forms the Result the
        // caller sees from it.
        return useCaseHandler.handleApiResult(this) {
            userEventService.trackEmoneyInitializationStarted(credentials.terminalId)

            val event = thincaPaymentAuthenticate
                .authenticate(credentials.terminalId, credentials.passphrase)

            // Only NO_ERROR counts as success; every other code takes the failure path below.
            if (event.error == ThincaPayment2Error.NO_ERROR) {
                userEventService.trackEmoneyInitializationSucceed(
                    credentials.terminalId,
                    acceptedBrands.map { it.tag }
                )
                Result.success(Unit)
            } else {
                userEventService.trackEmoneyInitializationFailedWithCode(
                    credentials.terminalId,
                    event.error.code
                )

                // This runs for every error code and before the revocation check, so even the
                // revocable cases lose their local entry first.
                emoneyCredentialsRepository.deleteByTerminalSerialNumber(
                    credentials.terminalSerialNumber
                )

                // These errors leave the terminal unusable, so its credentials are revoked
                when (event.error) {
                    ThincaPayment2Error.TERMINAL_AUTHENTICATION_LOCKED,
                    ThincaPayment2Error.BEFORE_TERMINAL_USE_START_DATE,
                    ThincaPayment2Error.AFTER_TERMINAL_USE_END_DATE,
                    ThincaPayment2Error.EXTERNAL_SYSTEM_FAILED -> {
                        try {
                            emoneyCredentialsRepository.revokeCredentials(credentials)
                            userEventService.trackRevokeCertificatesSucceeded(credentials.terminalId)
                        } catch (e: Exception) {
                            userEventService.trackRevokeCertificatesFailed(
                                credentials.terminalId,
                                (e as? HttpException)?.code()
                            )
                            // Rethrowing lets the revocation failure reach the handler instead of
                            // the generic error below.
                            throw e
                        }
                    }
                    else -> { }
                }
                // Reached after the deletion and, for the four revocable codes, a successful
                // revocation. error() throws an IllegalStateException with this message, so the
                // handler sees a failure.
                error("authenticate terminal failed")
            }
        }
    }
}
