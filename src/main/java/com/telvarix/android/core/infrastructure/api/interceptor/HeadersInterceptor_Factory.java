/*
 * Supplies HeadersInterceptor instances built from a locale string, a UserAgentBuilder and a
 * CorporateSettingsMonitor. create stores the three providers, and get resolves them in that order
 * and hands them to newInstance. newInstance calls the interceptor's constructor directly, so a
 * container call to get and a direct call to newInstance build the interceptor the same way.
 */
package com.telvarix.android.core.infrastructure.api.interceptor;

import com.telvarix.android.core.application.CorporateSettingsMonitor;
import com.telvarix.android.core.infrastructure.service.api.UserAgentBuilder;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HeadersInterceptor_Factory implements Factory<HeadersInterceptor> {
  /**
   * A plain String provider; nothing in this type checks its value, so whatever string the
   * provider returns is passed to the interceptor unchanged.
   */
  private final Provider<String> localeInformationProvider;

  private final Provider<UserAgentBuilder> userAgentBuilderProvider;

  private final Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider;

  private HeadersInterceptor_Factory(Provider<String> localeInformationProvider,
      Provider<UserAgentBuilder> userAgentBuilderProvider,
      Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider) {
    this.localeInformationProvider = localeInformationProvider;
    this.userAgentBuilderProvider = userAgentBuilderProvider;
    this.corporateSettingsMonitorProvider = corporateSettingsMonitorProvider;
  }

  @Override
  public HeadersInterceptor get() {
    return newInstance(localeInformationProvider.get(), userAgentBuilderProvider.get(), corporateSettingsMonitorProvider.get());
  }

  public static HeadersInterceptor_Factory create(
      Provider<String> localeInformationProvider,
      Provider<UserAgentBuilder> userAgentBuilderProvider,
      Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider) {
    return new HeadersInterceptor_Factory(localeInformationProvider, userAgentBuilderProvider, corporateSettingsMonitorProvider);
  }

  public static HeadersInterceptor newInstance(String localeInformation,
      UserAgentBuilder userAgentBuilder, CorporateSettingsMonitor corporateSettingsMonitor) {
    return new HeadersInterceptor(localeInformation, userAgentBuilder, corporateSettingsMonitor);
  }
}
