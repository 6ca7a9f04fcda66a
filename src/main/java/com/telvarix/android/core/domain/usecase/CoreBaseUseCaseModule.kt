/*
 * Maps core use-case interfaces to their implementation classes for Dagger, so consumers inject
 * only the interface. Each abstract @Binds method has no body: Dagger treats its parameter type as
 * the concrete source and its return type as the key it satisfies, and the method name plays no
 * part. Every binding is @Singleton, so this module compiles only inside a component with that
 * scope, and each implementation is built once per such component. Each implementation class needs
 * its own way to be constructed, or the graph fails to compile.
 */
package com.telvarix.android.core.domain.usecase

import com.telvarix.android.core.domain.usecase.battery.GetBatteryLevelUseCase
import com.telvarix.android.core.domain.usecase.battery.impl.GetBatteryLevelUseCaseImpl
import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase
import com.telvarix.android.core.domain.usecase.login.ChooseShopUseCase
import com.telvarix.android.core.domain.usecase.login.GetBusinessEntityListUseCase
import com.telvarix.android.core.domain.usecase.login.GetShopListUseCase
import com.telvarix.android.core.domain.usecase.login.LoginMarkerUseCase
import com.telvarix.android.core.domain.usecase.login.LoginSupportUseCase
import com.telvarix.android.core.domain.usecase.login.LogoutUseCase
import com.telvarix.android.core.domain.usecase.login.impl.ChooseShopUseCaseImpl
import com.telvarix.android.core.domain.usecase.login.impl.GetBusinessEntityListUseCaseImpl
import com.telvarix.android.core.domain.usecase.login.impl.GetShopListUseCaseImpl
import com.telvarix.android.core.domain.usecase.login.impl.LoginUseCaseImpl
import com.telvarix.android.core.domain.usecase.login.impl.LogoutUseCaseImpl
import com.telvarix.android.core.domain.usecase.login.impl.ScanLoginChallengeCodeUseCaseImpl
import com.telvarix.android.core.domain.usecase.login.impl.VerifyQrCodeLoginPinUseCaseImpl
import com.telvarix.android.core.domain.usecase.update.CheckUpdateAppAvailableUseCase
import com.telvarix.android.core.domain.usecase.update.CheckUpdateAppAvailableUseCaseImpl
import com.telvarix.android.core.domain.usecase.update.GetUpdateAppNecessityUseCase
import com.telvarix.android.core.domain.usecase.update.GetUpdateAppNecessityUseCaseImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

/** Singleton-scoped bindings for core use cases */
@Module
interface CoreBaseUseCaseModule {
    /**
     * Every request for GetBatteryLevelUseCase in the component receives the same
     * GetBatteryLevelUseCaseImpl instance.
     */
    @Singleton
    @Binds
    fun provideGetBatteryLevelUseCase(getBatteryLevelUseCase: GetBatteryLevelUseCaseImpl): GetBatteryLevelUseCase

    /**
     * Binding this interface again, in this or another module of the same component, would be a
     * duplicate-binding compile error.
     */
    @Singleton
    @Binds
    fun provideCheckUpdateAppAvailableUseCase(checkUpdateAppAvailableUseCase: CheckUpdateAppAvailableUseCaseImpl): CheckUpdateAppAvailableUseCase

    /**
     * Only the pairing of parameter type and return type matters, so renaming the method leaves
     * injection unchanged.
     */
    @Singleton
    @Binds
    fun provideGetUpdateAppNecessityUseCase(getUpdateAppNecessityUseCase: GetUpdateAppNecessityUseCaseImpl): GetUpdateAppNecessityUseCase

    //region LOGIN
    @Singleton
    @Binds
    fun provideLoginUseCase(loginUseCaseImpl: LoginUseCaseImpl): AuthenticationUseCase

    @Singleton
    @Binds
    fun provideLogoutUseCase(logoutUseCase: LogoutUseCaseImpl): LogoutUseCase

    /**
     * Requests for LoginSupportUseCase are answered by VerifyQrCodeLoginPinUseCaseImpl, which must
     * be a subtype of that interface for this to compile.
     */
    @Singleton
    @Binds
    fun provideVerifyQrCodeLoginPinUseCase(verifyQrCodeLoginPinUseCase: VerifyQrCodeLoginPinUseCaseImpl): LoginSupportUseCase

    @Singleton
    @Binds
    fun provideGetShopListUseCase(getShopListUseCase: GetShopListUseCaseImpl): GetShopListUseCase

    @Singleton
    @Binds
    fun provideGetBusinessEntityListUseCase(getBusinessEntityListUseCase: GetBusinessEntityListUseCaseImpl): GetBusinessEntityListUseCase

    @Singleton
    @Binds
    fun provideChooseShopUseCase(chooseShopUseCase: ChooseShopUseCaseImpl): ChooseShopUseCase

    /**
     * Injection sites must ask for LoginMarkerUseCase; injecting ScanLoginChallengeCodeUseCaseImpl
     * directly bypasses this binding and its singleton scope unless that class is scoped itself.
     */
    @Singleton
    @Binds
    fun provideScanLoginChallengeCodeUseCase(scanLoginChallengeCodeUseCase: ScanLoginChallengeCodeUseCaseImpl): LoginMarkerUseCase
    //endregion
}
