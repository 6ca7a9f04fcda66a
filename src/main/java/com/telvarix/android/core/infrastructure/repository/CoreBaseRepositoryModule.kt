/*
 * Binds the battery and app-update repository interfaces to their implementations for Dagger.
 */
package com.telvarix.android.core.infrastructure.repository

import com.telvarix.android.core.domain.model.battery.BatteryRepository
import com.telvarix.android.core.domain.model.update.UpdateAppRepository
import com.telvarix.android.core.domain.model.update.UpdateAppRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.battery.BatteryRepositoryImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

/**
 * Dagger module for providing base repositories
 */

@Module
interface CoreBaseRepositoryModule {

    /**
     * Singleton scope makes the component build each implementation once and hand that same
     * instance to every injection of the interface.
     */
    @Singleton
    @Binds
    fun bindsBatteryRepository(repository: BatteryRepositoryImpl): BatteryRepository

    @Singleton
    @Binds
    fun bindsUpdateAppRepository(repository: UpdateAppRepositoryImpl): UpdateAppRepository
}
