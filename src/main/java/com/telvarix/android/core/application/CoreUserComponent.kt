/*
 * Declares the per-user-session Dagger subcomponent, built from CoreUserModule and
 * CoreEmvDeviceFactoryModule and scoped to @UserSessionScope. Its methods are the entry points
 * other code uses to pull session-bound objects out of the graph: EMV factories and proxies, shop
 * fetching, location, e-money initialisation, the initializer, the session itself and its
 * coroutine scope. As a subcomponent it can also resolve bindings from its parent graph. Scoped
 * instances live only as long as this component instance.
 */
package com.telvarix.android.core.application

import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.domain.usecase.shop.FetchShopUseCase
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.device.EmvDeviceFactoryForFlex
import com.telvarix.android.core.emv.device.EmvDeviceFactoryForM010
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService
import com.telvarix.android.core.infrastructure.service.location.LocationClient
import com.telvarix.android.core.presentation.CoreUserUiComponent
import com.telvarix.android.core.presentation.SharedUiDelegateComponent
import com.telvarix.android.core.presentation.service.ShopFetchService
import dagger.Subcomponent
import kotlinx.coroutines.CoroutineScope

@UserSessionScope
@Subcomponent(
    modules = [
        CoreUserModule::class,
        CoreEmvDeviceFactoryModule::class
    ]
)
interface CoreUserComponent {

    fun emoneyInitializationService(): EmoneyInitializationService

    fun emvCommandProxyFactory(): EmvCommandProxyFactory

    fun emvDeviceFactoryForFlex(): EmvDeviceFactoryForFlex

    fun emvDeviceFactoryForM010(): EmvDeviceFactoryForM010

    fun emvEventRepository(): EmvEventRepository

    fun fetchShopUseCase(): FetchShopUseCase

    fun locationClient(): LocationClient

    fun shopFetchService(): ShopFetchService

    fun coreUserInitializer(): CoreUserInitializer

    /**
     * This factory and the builder below create child UI graphs on top of this session's bindings.
     */
    fun sharedUiDelegateComponentFactory(): SharedUiDelegateComponent.Factory

    fun coreUserUiComponentBuilder(): CoreUserUiComponent.Builder

    fun userEventService() : UserEventService

    @ForUserSession
    fun userSessionCoroutineScope(): CoroutineScope

    fun userSession(): UserSession
}
