/*
 * Completes shop selection after the account login. The repository updates the session for the
 * chosen shop, and its response then drives three steps in order: a possible first-login event, a
 * refresh of corporate settings from the shop, and a new AuthenticationSession built by the
 * factory. All of this runs inside the use case handler, which gives back a Result, and that
 * outcome is then reported to analytics as success or failure. The instance holds only injected
 * dependencies, so no state carries over between calls.
 */
package com.telvarix.android.core.domain.usecase.login.impl

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.application.CorporateSettingsMonitor
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.login.AuthenticationFactory
import com.telvarix.android.core.domain.model.login.AuthenticationRepository
import com.telvarix.android.core.domain.model.login.AuthenticationSession
import com.telvarix.android.core.domain.usecase.login.ChooseShopUseCase
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.event.LoginEvent
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.STORESAccountAuthenticateResponse
import com.telvarix.android.core.presentation.domain.UseCaseHandler

import javax.inject.Inject

import org.joda.time.DateTime

class ChooseShopUseCaseImpl @Inject constructor(
    private val factory: AuthenticationFactory,
    private val repository: AuthenticationRepository,
    private val eventService: ApplicationEventService,
    private val settingsMonitor: CorporateSettingsMonitor,
    private val analyticsTracker: MixpanelAnalyticsTracker,
    private val useCaseHandler: UseCaseHandler
) : ChooseShopUseCase {

    override suspend fun chooseShop(
        oidcResponse: OidcResponse,
        shopOrganizationId: String?
    ): Result<AuthenticationSession> {
        // The block runs through handleApiResult with this use case passed in. If updateSession
        // throws, none of the later steps in the block run, and the handler decides what Result
        // comes back.
        return useCaseHandler.handleApiResult(this) {
            val response =
                repository.updateSession(oidcResponse = oidcResponse, shopOrganizationId = shopOrganizationId)
            // A null shop identifier is sent as an empty string. The event itself depends only on
            // whether lastAuthenticatedAt is null.
            trackFirstLogin(response.shopIdentifier.orEmpty(), response.lastAuthenticatedAt)
            settingsMonitor.updateFromShop(response.shop)
            Result.success(data = createAuthentication(response))
        }.also {
            // A Success logs PatchSession and a Failure logs PatchSessionFailed; because this is
            // inside also, the Result is returned to the caller unchanged.
            when (it) {
                is Result.Success -> analyticsTracker.trackEvent(eventName = "PatchSession")
                is Result.Failure -> analyticsTracker.trackEvent(eventName = "PatchSessionFailed")
            }
        }
    }

    /**
     * Sends a FIRST_LOGIN event only when the response carries no earlier authentication time. Any
     * non-null DateTime counts as a returning login, and nothing is sent.
     */
    private fun trackFirstLogin(shopIdentifier: String, lastAuthenticatedAt: DateTime?) {
        if (lastAuthenticatedAt == null) {
            eventService.handleLoginEvent(
                shopIdentifier = shopIdentifier,
                type = LoginEvent.Type.FIRST_LOGIN
            )
        }
    }

    /**
     * No email is available here, so none is stored. A missing timeout becomes 0.
     */
    private fun createAuthentication(response: STORESAccountAuthenticateResponse) = factory.createSession(
        userIdentifier = response.userIdentifier.orEmpty(),
        userEmail = null,
        shopIdentifier = response.shopIdentifier.orEmpty(),
        tokenValue = response.token.orEmpty(),
        tokenValidityPeriodInMinutes = response.timeout ?: 0
    )

}
