/*
 * Declares a LoginSupportUseCase implementation that receives the authentication repository,
 * corporate settings monitor, event service, authentication factory and use-case handler by
 * injection.
 */
package com.telvarix.android.core.domain.usecase.login.impl

import com.telvarix.android.core.application.CorporateSettingsMonitor
import com.telvarix.android.core.domain.model.login.AuthenticationFactory
import com.telvarix.android.core.domain.model.login.AuthenticationRepository
import com.telvarix.android.core.domain.usecase.login.LoginSupportUseCase
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class VerifyQrCodeLoginPinUseCaseImpl @Inject constructor(
    private val authenticationRepository: AuthenticationRepository,
    private val corporateSettingsMonitor: CorporateSettingsMonitor,
    private val applicationEventService: ApplicationEventService,
    private val authenticationFactory: AuthenticationFactory,
    private val useCaseHandler: UseCaseHandler
) : LoginSupportUseCase {
    /**
     * The companion object is empty, so the class offers no shared constants or factory methods.
     */
    companion object
}
