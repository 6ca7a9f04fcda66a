/*
 * Builds EmoneyCredentialsRepositoryImpl from five dependencies: two String values for the Android
 * version and the device model, the EmoneyClient, the CredentialsDao and the UserEventService.
 * create stores the providers without resolving them. get resolves all five on each call and
 * forwards them in constructor order to newInstance, which returns a new repository every time.
 */
package com.telvarix.android.core.infrastructure.repository.emoney;

import com.telvarix.android.core.database.application.dao.CredentialsDao;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.api.client.EmoneyClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmoneyCredentialsRepositoryImpl_Factory implements Factory<EmoneyCredentialsRepositoryImpl> {
  /**
   * Both String providers share a type, so only their position tells them apart. androidVersion
   * must stay first and deviceModel second in the constructor, create, get and newInstance.
   */
  private final Provider<String> androidVersionProvider;

  private final Provider<String> deviceModelProvider;

  private final Provider<EmoneyClient> emoneyApiClientProvider;

  private final Provider<CredentialsDao> emoneyCredentialsDaoProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private EmoneyCredentialsRepositoryImpl_Factory(
      Provider<String> androidVersionProvider, Provider<String> deviceModelProvider,
      Provider<EmoneyClient> emoneyApiClientProvider,
      Provider<CredentialsDao> emoneyCredentialsDaoProvider,
      Provider<UserEventService> userEventServiceProvider) {
    this.androidVersionProvider = androidVersionProvider;
    this.deviceModelProvider = deviceModelProvider;
    this.emoneyApiClientProvider = emoneyApiClientProvider;
    this.emoneyCredentialsDaoProvider = emoneyCredentialsDaoProvider;
    this.userEventServiceProvider = userEventServiceProvider;
  }

  @Override
  public EmoneyCredentialsRepositoryImpl get() {
    // Swapping the two String arguments here would still compile, but it would hand the device
    // model to the version parameter and the version to the model parameter.
    return newInstance(androidVersionProvider.get(), deviceModelProvider.get(), emoneyApiClientProvider.get(), emoneyCredentialsDaoProvider.get(), userEventServiceProvider.get());
  }

  public static EmoneyCredentialsRepositoryImpl_Factory create(
      Provider<String> androidVersionProvider, Provider<String> deviceModelProvider,
      Provider<EmoneyClient> emoneyApiClientProvider,
      Provider<CredentialsDao> emoneyCredentialsDaoProvider,
      Provider<UserEventService> userEventServiceProvider) {
    return new EmoneyCredentialsRepositoryImpl_Factory(androidVersionProvider, deviceModelProvider, emoneyApiClientProvider, emoneyCredentialsDaoProvider, userEventServiceProvider);
  }

  public static EmoneyCredentialsRepositoryImpl newInstance(String androidVersion,
      String deviceModel, EmoneyClient emoneyApiClient, CredentialsDao emoneyCredentialsDao,
      UserEventService userEventService) {
    return new EmoneyCredentialsRepositoryImpl(androidVersion, deviceModel, emoneyApiClient, emoneyCredentialsDao, userEventService);
  }
}
