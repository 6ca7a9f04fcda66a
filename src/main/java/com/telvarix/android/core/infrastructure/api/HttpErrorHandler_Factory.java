/*
 * Builds HttpErrorHandler objects for Dagger from three dependencies: a Gson, an
 * ApplicationEventService and a SystemAvailabilityMonitor. create() stores one provider for each
 * of them. get() reads all three providers and hands the values to newInstance. newInstance calls
 * the HttpErrorHandler constructor with the values in that same order.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.service.SystemAvailabilityMonitor;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HttpErrorHandler_Factory implements Factory<HttpErrorHandler> {
  private final Provider<Gson> gsonProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  private final Provider<SystemAvailabilityMonitor> systemAvailabilityMonitorProvider;

  /**
   * Private, so outside code can only obtain a factory through create().
   */
  private HttpErrorHandler_Factory(Provider<Gson> gsonProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<SystemAvailabilityMonitor> systemAvailabilityMonitorProvider) {
    this.gsonProvider = gsonProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    this.systemAvailabilityMonitorProvider = systemAvailabilityMonitorProvider;
  }

  @Override
  public HttpErrorHandler get() {
    // Each call reads the providers again and constructs a fresh HttpErrorHandler, so this class
    // caches nothing between calls.
    return newInstance(gsonProvider.get(), applicationEventServiceProvider.get(), systemAvailabilityMonitorProvider.get());
  }

  public static HttpErrorHandler_Factory create(Provider<Gson> gsonProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<SystemAvailabilityMonitor> systemAvailabilityMonitorProvider) {
    return new HttpErrorHandler_Factory(gsonProvider, applicationEventServiceProvider, systemAvailabilityMonitorProvider);
  }

  /**
   * Lets code that already holds the three dependencies build a handler without going through
   * providers.
   */
  public static HttpErrorHandler newInstance(Gson gson,
      ApplicationEventService applicationEventService,
      SystemAvailabilityMonitor systemAvailabilityMonitor) {
    return new HttpErrorHandler(gson, applicationEventService, systemAvailabilityMonitor);
  }
}
