/*
 * Dagger module that binds the SDK repository and both authorization use cases to their
 * implementations. It also includes DateTimeModule, so the DateTimeProvider needed by the check
 * use case is bound too. Each @Binds method maps an implementation type to the interface that
 * callers inject.
 */
package com.telvarix.android.core.sdk.domain

import com.telvarix.android.core.sdk.domain.repository.SDKRepository
import com.telvarix.android.core.sdk.domain.usecase.AuthorizationStateUseCase
import com.telvarix.android.core.sdk.domain.usecase.CheckSavedAuthorizationStateUseCase
import com.telvarix.android.core.sdk.domain.usecase.DateTimeModule
import com.telvarix.android.core.sdk.domain.usecase.SDKCheckAuthorizationStateUseCaseImpl
import com.telvarix.android.core.sdk.domain.usecase.SDKCheckSavedAuthorizationStateUseCaseImpl
import com.telvarix.android.core.sdk.infrastructure.repository.SDKRepositoryImpl

import dagger.Binds
import dagger.Module

@Module(
    includes = [DateTimeModule::class]
)
internal interface SDKBaseModule {

    @Binds
    fun bindsSDKRepository(sdkRepository: SDKRepositoryImpl): SDKRepository

    /**
     * Injecting AuthorizationStateUseCase yields SDKCheckAuthorizationStateUseCaseImpl, which
     * performs the network check.
     */
    @Binds
    fun bindsSDKCheckAuthorizationUseCase(sdkCheckAuthorizationUseCase: SDKCheckAuthorizationStateUseCaseImpl): AuthorizationStateUseCase


    @Binds
    fun bindsSDKCheckSavedAuthorizationStateUseCase(sdkCheckSavedAuthorizeStateUseCase: SDKCheckSavedAuthorizationStateUseCaseImpl): CheckSavedAuthorizationStateUseCase
}
