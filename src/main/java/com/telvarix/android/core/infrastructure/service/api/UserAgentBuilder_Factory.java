/*
 * Builds UserAgentBuilder objects for Dagger from an Android Context, a client-library flag and
 * six String values: client name and version, Android version, device manufacturer, device model
 * and locale information. get() draws one value from each provider per call and passes them by
 * position. newInstance does the same with values already in hand.
 */
package com.telvarix.android.core.infrastructure.service.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserAgentBuilder_Factory implements Factory<UserAgentBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<String> clientNameProvider;

  private final Provider<String> clientVersionProvider;

  private final Provider<Boolean> isClientLibraryProvider;

  private final Provider<String> androidVersionProvider;

  private final Provider<String> deviceManufacturerProvider;

  private final Provider<String> deviceModelProvider;

  private final Provider<String> localeInformationProvider;

  /**
   * Private; create is the entry point. The providers are only stored, so nothing is read from the
   * Context or the device until get() runs.
   */
  private UserAgentBuilder_Factory(Provider<Context> contextProvider,
      Provider<String> clientNameProvider, Provider<String> clientVersionProvider,
      Provider<Boolean> isClientLibraryProvider, Provider<String> androidVersionProvider,
      Provider<String> deviceManufacturerProvider, Provider<String> deviceModelProvider,
      Provider<String> localeInformationProvider) {
    this.contextProvider = contextProvider;
    this.clientNameProvider = clientNameProvider;
    this.clientVersionProvider = clientVersionProvider;
    this.isClientLibraryProvider = isClientLibraryProvider;
    this.androidVersionProvider = androidVersionProvider;
    this.deviceManufacturerProvider = deviceManufacturerProvider;
    this.deviceModelProvider = deviceModelProvider;
    this.localeInformationProvider = localeInformationProvider;
  }

  /**
   * Each call reads all eight providers afresh and returns a new builder. A provider whose value
   * changes between calls therefore yields builders with different values.
   */
  @Override
  public UserAgentBuilder get() {
    return new UserAgentBuilder(
        contextProvider.get(),
        clientNameProvider.get(),
        clientVersionProvider.get(),
        isClientLibraryProvider.get(),
        androidVersionProvider.get(),
        deviceManufacturerProvider.get(),
        deviceModelProvider.get(),
        localeInformationProvider.get());
  }

  /**
   * Six of these parameters share the type Provider<String>, so a swap in argument order compiles
   * silently. Position alone maps each one to its field; for example, the sixth argument always
   * becomes deviceManufacturerProvider.
   */
  public static UserAgentBuilder_Factory create(
      Provider<Context> contextProvider,
      Provider<String> clientNameProvider,
      Provider<String> clientVersionProvider,
      Provider<Boolean> isClientLibraryProvider,
      Provider<String> androidVersionProvider,
      Provider<String> deviceManufacturerProvider,
      Provider<String> deviceModelProvider,
      Provider<String> localeInformationProvider) {
    return new UserAgentBuilder_Factory(
        contextProvider,
        clientNameProvider,
        clientVersionProvider,
        isClientLibraryProvider,
        androidVersionProvider,
        deviceManufacturerProvider,
        deviceModelProvider,
        localeInformationProvider);
  }

  /**
   * isClientLibrary is a primitive boolean here, so callers of this method cannot pass null for
   * it.
   */
  public static UserAgentBuilder newInstance(
      Context context,
      String clientName,
      String clientVersion,
      boolean isClientLibrary,
      String androidVersion,
      String deviceManufacturer,
      String deviceModel,
      String localeInformation) {
    return new UserAgentBuilder(
        context,
        clientName,
        clientVersion,
        isClientLibrary,
        androidVersion,
        deviceManufacturer,
        deviceModel,
        localeInformation);
  }
}
