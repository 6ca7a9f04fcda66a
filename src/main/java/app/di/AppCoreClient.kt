/*
 * Builds and holds two Dagger object graphs by hand: a base graph for the application and a
 * user-session graph layered on top of it. prepareBaseObjectGraph must run before
 * prepareUserSessionObjectGraph, because the user graph is built from the base graph's component.
 * clearUserObjectGraph drops only the user graph. prepareSharedUiDelegateInjector combines the
 * user graph's application and user components with a module for the given activity, and returns
 * null while no user graph exists.
 */
package app.di

import android.app.Activity
import android.app.Application
import com.telvarix.android.core.application.CoreBaseComponent
import com.telvarix.android.core.application.CoreBaseModule
import com.telvarix.android.core.application.CoreClient
import com.telvarix.android.core.application.CoreUserComponent
import com.telvarix.android.core.application.CoreUserModule
import com.telvarix.android.core.database.application.ApplicationDatabaseModule
import com.telvarix.android.core.database.user.UserDatabaseModule
import com.telvarix.android.core.infrastructure.api.BuildTypeNetworkModule
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule
import com.telvarix.android.core.infrastructure.api.VedettApiModule
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule
import com.telvarix.android.core.presentation.SharedUiDelegateInjector
import com.telvarix.android.core.sdk.infrastructure.SDKApiBaseModule
import dagger.internal.Preconditions
import app.di2.ActivityModule

class AppCoreClient(override val application: Application) : CoreClient {

    /**
     * Assigned only in prepareBaseObjectGraph; reading it sooner throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseObjectGraph: CoreComponentImpl

    /**
     * Null until a user session graph is prepared, and null again after clearUserObjectGraph.
     */
    var userObjectGraph: CoreUserComponent2? = null

    /**
     * The base graph survives, so a later prepareUserSessionObjectGraph can build a new user graph
     * without rebuilding the base.
     */
    override fun clearUserObjectGraph() {
        this.userObjectGraph = null
    }

    override fun prepareBaseObjectGraph(
        coreBaseModule: CoreBaseModule,
        telvarixApiModule: TelvarixApiModule,
        telvarixApiBaseModule: TelvarixApiBaseModule,
        coreBasePersistenceModule: CoreBasePersistenceModule
    ): CoreBaseComponent {
        // Each module is null-checked before any graph is built, so a missing one fails here
        // rather than partway through construction.
        val baseModule = Preconditions.checkNotNull(coreBaseModule)
        val apiModule = Preconditions.checkNotNull(telvarixApiModule)
        val apiBaseModule = Preconditions.checkNotNull(telvarixApiBaseModule)
        val basePersistenceModule = Preconditions.checkNotNull(coreBasePersistenceModule)
        Preconditions.checkBuilderRequirement(baseModule, CoreBaseModule::class.java)

        // Modules that were not supplied fall back to default instances, as in the component builder
        this.baseObjectGraph = CoreComponentImpl(
            baseModule,
            apiModule ?: TelvarixApiModule(),
            BuildTypeNetworkModule(),
            VedettApiModule(),
            apiBaseModule ?: TelvarixApiBaseModule(),
            basePersistenceModule ?: CoreBasePersistenceModule(),
            ApplicationDatabaseModule(),
            SDKApiBaseModule(),
            DefaultAppModule()
        )

        // Calling this again replaces the base graph, and user graphs prepared afterwards are
        // built on the new one.
        return this.baseObjectGraph
    }

    override fun prepareUserSessionObjectGraph(
        coreUserModule: CoreUserModule,
        coreUserPersistenceModule: CoreUserPersistenceModule,
        telvarixApiUserModule: TelvarixApiUserModule
    ): CoreUserComponent {
        // Read before the module checks, so calling this before prepareBaseObjectGraph fails at
        // once.
        val baseComponent = this.baseObjectGraph.component
        val userModule = Preconditions.checkNotNull(coreUserModule)
        val userPersistenceModule = Preconditions.checkNotNull(coreUserPersistenceModule)
        val apiUserModule = Preconditions.checkNotNull(telvarixApiUserModule)
        Preconditions.checkBuilderRequirement(userModule, CoreUserModule::class.java)

        this.userObjectGraph = CoreUserComponent2(
            baseComponent,
            userModule,
            userPersistenceModule ?: CoreUserPersistenceModule(),
            apiUserModule ?: TelvarixApiUserModule(),
            UserDatabaseModule()
        )

        // Returns the graph just stored, which also stays in userObjectGraph for later injector
        // requests.
        return this.userObjectGraph!!
    }

    override fun prepareSharedUiDelegateInjector(activity: Activity): SharedUiDelegateInjector? {
        val userGraph = this.userObjectGraph
        if (userGraph != null) {
            val baseComponent = userGraph.applicationComponent
            val userComponent = userGraph.userComponent
            // Each call builds a new ActivityModule and injector, so an injector is tied to the
            // activity it was requested for.
            val activityModule = ActivityModule(activity)
            Preconditions.checkNotNull(activityModule)
            return SharedUiDelegateInjectorImpl(baseComponent, userComponent, activityModule)
        }
        return null
    }

    /**
     * Both hooks do nothing here.
     */
    override fun processBeforeBaseInitialize() {
    }

    override fun processBeforeUserInitialize() {
    }
}
