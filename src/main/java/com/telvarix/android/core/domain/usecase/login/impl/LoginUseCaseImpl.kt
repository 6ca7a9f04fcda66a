/*
 * Signs a user or device in through the authentication repository and turns the answer into a
 * session. Device and password sign-in run inside useCaseHandler.handleApiResult. When the server
 * reports no last authentication time, they publish a first-login event, then refresh corporate
 * settings from the returned shop and build an AuthenticationSession through the factory. The
 * STORES account call only passes its OidcResponse through. completeLogin is a separate step the
 * caller runs with a session: it records the email, publishes login completion, opens the user
 * session and sets preference flags.
 */
package com.telvarix.android.core.domain.usecase.login.impl

import com.telvarix.android.core.application.CorporateSettingsMonitor
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.login.AuthenticationFactory
import com.telvarix.android.core.domain.model.login.AuthenticationRepository
import com.telvarix.android.core.domain.model.login.AuthenticationSession
import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.event.LoginEvent
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.AuthenticateResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.DeviceAuthenticateResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject
import org.joda.time.DateTime

/**
 * Two ApplicationEventService properties are injected: the first-login event goes through
 * applicationEventService and the login-complete event through eventService.
 */
class LoginUseCaseImpl @Inject constructor(
    private val authenticationFactory: AuthenticationFactory,
    private val authenticationRepository: AuthenticationRepository,
    private val applicationEventService: ApplicationEventService,
    private val corporateSettingsMonitor: CorporateSettingsMonitor,
    private val useCaseHandler: UseCaseHandler,
    private val applicationPreferences: ApplicationPreferences,
    private val eventService: ApplicationEventService,
    private val userSessionManager: UserSessionManager
) : AuthenticationUseCase {

    override suspend fun authenticateDevice(
        authenticationCode: String,
        deviceToken: String
    ): Result<AuthenticationSession> {
        // The repository call sits inside the block, so useCaseHandler decides how a thrown
        // failure becomes the returned Result.
        return useCaseHandler.handleApiResult(this) {
            val deviceAuthenticateResponse = authenticationRepository.authenticateDevice(
                authenticationCode,
                deviceToken
            )
            // A response without a shop gives an empty id, which is still passed to the
            // first-login event.
            val shopId = deviceAuthenticateResponse.shop?.identifier.orEmpty()
            publishFirstLogin(shopId, deviceAuthenticateResponse.lastAuthenticatedAt)
            corporateSettingsMonitor.updateFromShop(deviceAuthenticateResponse.shop)
            // The session is built last, so the event and the settings update have already
            // happened even if the caller never calls completeLogin.
            Result.success(createDeviceAuthentication(deviceAuthenticateResponse))
        }
    }

    /**
     * Unlike the other two flows, this one publishes no event, leaves corporate settings alone and
     * builds no session; the caller receives the repository's OidcResponse unchanged.
     */
    override suspend fun authenticateSTORESAccount(
        code: String,
        scope: String,
        state: String,
        cookie: String
    ): Result<OidcResponse> {
        return useCaseHandler.handleApiResult(this) {
            val oidcResponse =
                authenticationRepository.authenticateSTORESAccount(code, scope, state, cookie)
            Result.success(oidcResponse)
        }
    }

    override suspend fun authenticateWithPassword(
        email: String,
        password: String
    ): Result<AuthenticationSession> {
        return useCaseHandler.handleApiResult(this) {
            val authenticateResponse = authenticationRepository.authenticate(email, password)
            val shopId = authenticateResponse.shop?.identifier.orEmpty()

            publishFirstLogin(shopId, authenticateResponse.lastAuthenticatedAt)
            corporateSettingsMonitor.updateFromShop(authenticateResponse.shop)

            // The session takes the email the caller passed in, not one from the response.
            Result.success(createAuthentication(email, authenticateResponse))
        }
    }

    /**
     * Takes a session such as those the sign-in methods return; the login-complete event is
     * published before the user session is opened.
     */
    override fun completeLogin(
        email: String?,
        authentication: AuthenticationSession
    ) {
        // With a null email, saveLoginEmail is not called at all.
        email?.let(applicationPreferences::saveLoginEmail)
        eventService.handleLoginEvent(authentication.shopIdentifier, type = LoginEvent.Type.LOGIN_COMPLETE)
        userSessionManager.openUserSession(
            authentication.userIdentifier,
            authentication.userEmail,
            authentication.shopIdentifier,
            authentication.authenticationToken
        )

        // Set on every completion, whether or not a FIRST_LOGIN event was published during
        // sign-in.
        applicationPreferences.saveUserFirstLogin(true)
        applicationPreferences.setEmoneyCompatibilityCheckRequired()
    }

    /**
     * A missing user id, shop id or token becomes an empty string, so the factory gets non-null
     * text for them; the timeout is passed on as received.
     */
    private fun createAuthentication(
        email: String?,
        response: AuthenticateResponse
    ): AuthenticationSession {
        return authenticationFactory.createSession(
            response.userIdentifier.orEmpty(),
            email,
            response.shop?.identifier.orEmpty(),
            response.token.orEmpty(),
            response.timeout
        )
    }

    /**
     * Device sessions carry the device identifier where password sessions carry the user
     * identifier, add the token identifier, and have no email or timeout.
     */
    private fun createDeviceAuthentication(
        response: DeviceAuthenticateResponse
    ): AuthenticationSession {
        return authenticationFactory.createDeviceSession(
            response.deviceIdentifier.orEmpty(),
            response.shop?.identifier.orEmpty(),
            response.token.orEmpty(),
            response.tokenIdentifier.orEmpty()
        )
    }

    // A missing last authentication time marks the first login of the shop
    private fun publishFirstLogin(shopId: String, lastAuthenticatedAt: DateTime?) {
        if (lastAuthenticatedAt == null) {
            applicationEventService.handleLoginEvent(shopId, type = LoginEvent.Type.FIRST_LOGIN)
        }
    }
}
