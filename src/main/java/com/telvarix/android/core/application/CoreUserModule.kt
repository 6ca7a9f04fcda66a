/*
 * Supplies the bindings for one user session from the UserSession passed in at construction. These
 * are the session itself, its authentication token and type, the shop and user identifiers, and a
 * coroutine scope for the session. The module also pulls in the user-level persistence, API,
 * use-case, repository, EMV and payment modules. Every provider is @UserSessionScope, so each
 * value is read once per component, and a new session needs a new module instance and
 * subcomponent.
 */
package com.telvarix.android.core.application

import com.telvarix.android.core.domain.model.login.AuthenticationToken
import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.domain.usecase.TelvarixUseCaseModule
import com.telvarix.android.core.emv.di.CoreEmvModule
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule
import com.telvarix.android.core.infrastructure.repository.TelvarixRepositoryModule
import com.telvarix.android.core.infrastructure.thincapayment.ThincaPaymentModule
import dagger.Module
import dagger.Provides
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@Module(
    includes = [
        CoreUserPersistenceModule::class,
        TelvarixApiUserModule::class,
        TelvarixUseCaseModule::class,
        TelvarixRepositoryModule::class,
        CoreEmvModule::class,
        ThincaPaymentModule::class
    ]
)
class CoreUserModule(private val userSession: UserSession) {

    @UserSessionScope
    @Provides
    fun provideUserSession(): UserSession {
        return userSession
    }

    @Provides
    @UserSessionScope
    @Named("authenticationToken")
    fun provideAuthenticationToken(): String {
        // A field is read only when a binding first asks for it. If it is null, as in an
        // unauthenticated session, the request fails with IllegalStateException("not
        // authenticated") rather than yielding an empty value. The three providers below follow
        // the same rule.
        return userSession.authenticationTokenPayload ?: throw IllegalStateException("not authenticated")
    }

    @Provides
    @UserSessionScope
    @Named("authenticationType")
    fun provideAuthenticationType(): AuthenticationToken.AuthenticationType {
        return userSession.authenticationType ?: throw IllegalStateException("not authenticated")
    }

    @UserSessionScope
    @Provides
    @Named("shopIdentifier")
    fun provideShopIdentifier(): String {
        return userSession.shopIdentifier ?: throw IllegalStateException("not authenticated")
    }

    @UserSessionScope
    @Provides
    @Named("userIdentifier")
    fun provideUserIdentifier(): String {
        return userSession.userIdentifier ?: throw IllegalStateException("not authenticated")
    }

    @Provides
    @ForUserSession
    @UserSessionScope
    fun provideUserSessionCoroutineScope(): CoroutineScope {
        // This scope is separate from the application-wide one, so session work can be cancelled
        // without touching the app scope. SupervisorJob keeps one child's failure from cancelling
        // its siblings.
        return CoroutineScope(SupervisorJob())
    }

    companion object
}
