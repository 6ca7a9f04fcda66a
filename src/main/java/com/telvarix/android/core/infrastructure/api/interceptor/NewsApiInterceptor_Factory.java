/*
 * Supplies NewsApiInterceptor instances from an API key string, a locale string and a
 * UserAgentBuilder. get resolves the three providers in that order on every call and forwards the
 * results through newInstance to the interceptor's constructor.
 */
package com.telvarix.android.core.infrastructure.api.interceptor;

import com.telvarix.android.core.infrastructure.service.api.UserAgentBuilder;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewsApiInterceptor_Factory implements Factory<NewsApiInterceptor> {
  /**
   * Two String providers sit side by side here. The constructor and create take the key provider
   * first and the locale provider second, and swapping them at a call site would still compile
   * because both have the same type.
   */
  private final Provider<String> newsApiKeyProvider;

  private final Provider<String> localeInformationProvider;

  private final Provider<UserAgentBuilder> userAgentBuilderProvider;

  private NewsApiInterceptor_Factory(Provider<String> newsApiKeyProvider,
      Provider<String> localeInformationProvider,
      Provider<UserAgentBuilder> userAgentBuilderProvider) {
    this.newsApiKeyProvider = newsApiKeyProvider;
    this.localeInformationProvider = localeInformationProvider;
    this.userAgentBuilderProvider = userAgentBuilderProvider;
  }

  @Override
  public NewsApiInterceptor get() {
    return newInstance(newsApiKeyProvider.get(), localeInformationProvider.get(), userAgentBuilderProvider.get());
  }

  public static NewsApiInterceptor_Factory create(Provider<String> newsApiKeyProvider,
      Provider<String> localeInformationProvider,
      Provider<UserAgentBuilder> userAgentBuilderProvider) {
    return new NewsApiInterceptor_Factory(newsApiKeyProvider, localeInformationProvider, userAgentBuilderProvider);
  }

  public static NewsApiInterceptor newInstance(String newsApiKey, String localeInformation,
      UserAgentBuilder userAgentBuilder) {
    return new NewsApiInterceptor(newsApiKey, localeInformation, userAgentBuilder);
  }
}
