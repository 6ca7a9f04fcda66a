/*
 * Contract the host application implements so the core can build its dependency graphs. The base
 * graph is built from the application-wide modules, and a per-user-session graph is built from the
 * user modules and can be cleared on its own. The interface also has hooks that run before each
 * graph is initialised and an optional UI delegate injector for each Activity.
 */
package com.telvarix.android.core.application

import android.app.Activity
import android.app.Application
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule
import com.telvarix.android.core.presentation.SharedUiDelegateInjector

interface CoreClient {

    val application: Application

    fun prepareBaseObjectGraph(
        coreBaseModule: CoreBaseModule,
        telvarixApiModule: TelvarixApiModule,
        telvarixApiBaseModule: TelvarixApiBaseModule,
        coreBasePersistenceModule: CoreBasePersistenceModule
    ): CoreBaseComponent

    fun prepareUserSessionObjectGraph(
        coreUserModule: CoreUserModule,
        coreUserPersistenceModule: CoreUserPersistenceModule,
        telvarixApiUserModule: TelvarixApiUserModule
    ): CoreUserComponent

    /**
     * The result is nullable, so callers must handle an Activity that gets no injector.
     */
    fun prepareSharedUiDelegateInjector(activity: Activity): SharedUiDelegateInjector?

    fun clearUserObjectGraph()

    fun processBeforeBaseInitialize()

    fun processBeforeUserInitialize()
}
