/*
 * Dagger module that binds MixpanelAnalyticsTracker as the singleton AnalyticsTracker and also
 * pulls in AnalyticsMutationModule's bindings.
 */
package com.telvarix.android.core.analytics

import com.telvarix.android.core.analytics.mutation.AnalyticsMutationModule
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module(includes = [AnalyticsMutationModule::class])
interface AnalyticsModule {

    @Singleton
    @Binds
    fun provideMixpanelContract(
        mixpanelAnalyticsTracker: MixpanelAnalyticsTracker
    ): AnalyticsTracker
}
