/*
 * Builds an ApiErrorTrackingInterceptor from three dependencies: an analytics tracker, a Gson
 * instance and an application event service. create stores the three providers once. Each call to
 * get resolves all three and passes them through newInstance to the interceptor's constructor, so
 * every get yields a new interceptor.
 */
package com.telvarix.android.core.infrastructure.api.interceptor;

import com.telvarix.android.core.analytics.AnalyticsTracker;
import com.telvarix.android.core.event.ApplicationEventService;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ApiErrorTrackingInterceptor_Factory implements Factory<ApiErrorTrackingInterceptor> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  private ApiErrorTrackingInterceptor_Factory(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<Gson> gsonProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
  }

  @Override
  public ApiErrorTrackingInterceptor get() {
    // Java evaluates these provider calls left to right, so the tracker is resolved before Gson
    // and the event service. Nothing is cached here, so each call uses whatever the providers
    // return at that moment.
    return newInstance(analyticsTrackerProvider.get(), gsonProvider.get(), applicationEventServiceProvider.get());
  }

  public static ApiErrorTrackingInterceptor_Factory create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<Gson> gsonProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    return new ApiErrorTrackingInterceptor_Factory(analyticsTrackerProvider, gsonProvider, applicationEventServiceProvider);
  }

  public static ApiErrorTrackingInterceptor newInstance(AnalyticsTracker analyticsTracker,
      Gson gson, ApplicationEventService applicationEventService) {
    return new ApiErrorTrackingInterceptor(analyticsTracker, gson, applicationEventService);
  }
}
