/*
 * Builds MixpanelAnalyticsTracker instances from three providers: an Android Context, a
 * MixpanelApiFactory and a set of AnalyticsMutation values. create stores the providers. Each
 * get() reads all three and passes them to newInstance, which calls the constructor. The set is
 * passed on exactly as its provider returns it.
 */
package com.telvarix.android.core.analytics;

import android.content.Context;
import com.telvarix.android.core.analytics.mutation.AnalyticsMutation;
import java.util.Set;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a MixpanelAnalyticsTracker from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class MixpanelAnalyticsTracker_Factory implements Factory<MixpanelAnalyticsTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<MixpanelApiFactory> mixpanelApiFactoryProvider;

  /**
   * Being a set, equal mutations appear only once.
   */
  private final Provider<Set<AnalyticsMutation>> analyticsMutationsProvider;

  private MixpanelAnalyticsTracker_Factory(Provider<Context> contextProvider,
      Provider<MixpanelApiFactory> mixpanelApiFactoryProvider,
      Provider<Set<AnalyticsMutation>> analyticsMutationsProvider) {
    this.contextProvider = contextProvider;
    this.mixpanelApiFactoryProvider = mixpanelApiFactoryProvider;
    this.analyticsMutationsProvider = analyticsMutationsProvider;
  }

  @Override
  public MixpanelAnalyticsTracker get() {
    // Reads the three providers in parameter order on each call; none of them is cached here.
    return newInstance(contextProvider.get(), mixpanelApiFactoryProvider.get(), analyticsMutationsProvider.get());
  }

  public static MixpanelAnalyticsTracker_Factory create(Provider<Context> contextProvider,
      Provider<MixpanelApiFactory> mixpanelApiFactoryProvider,
      Provider<Set<AnalyticsMutation>> analyticsMutationsProvider) {
    return new MixpanelAnalyticsTracker_Factory(contextProvider, mixpanelApiFactoryProvider, analyticsMutationsProvider);
  }

  public static MixpanelAnalyticsTracker newInstance(Context context,
      MixpanelApiFactory mixpanelApiFactory,
      Set<AnalyticsMutation> analyticsMutations) {
    // A direct constructor call, usable without the factory when the values are already at hand.
    return new MixpanelAnalyticsTracker(context, mixpanelApiFactory, analyticsMutations);
  }
}
