/*
 * Binds the four mutation classes into one Dagger set of AnalyticsMutation, so anything that
 * injects that set receives all of them. A set gives no defined order between them.
 */
package com.telvarix.android.core.analytics.mutation

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
interface AnalyticsMutationModule {

    @Binds
    @IntoSet
    fun provideUserIdentifierMutation(userIdentifierMutation: UserIdentifierMutation): AnalyticsMutation

    @Binds
    @IntoSet
    fun provideNetworkMutation(networkMutation: NetworkMutation): AnalyticsMutation

    @Binds
    @IntoSet
    fun provideTerminalMutation(terminalMutation: TerminalMutation): AnalyticsMutation

    @Binds
    @IntoSet
    fun provideEmoneyInitializationStatusMutation(emoneyInitializationStatusMutation: EmoneyInitializationStatusMutation): AnalyticsMutation
}
