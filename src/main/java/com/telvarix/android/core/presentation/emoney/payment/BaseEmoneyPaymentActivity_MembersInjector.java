/*
 * Fills three fields of BaseEmoneyPaymentActivity: a location client, a view-model factory and
 * application preferences. injectMembers asks each provider once, in that order, and passes each
 * value to a static setter that assigns the field directly, so these fields cannot be private. The
 * parameter type is the base activity, so the same injector accepts an instance of any class that
 * extends BaseEmoneyPaymentActivity. Each call asks all three providers again.
 */
package com.telvarix.android.core.presentation.emoney.payment;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.location.LocationClient;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseEmoneyPaymentActivity_MembersInjector implements MembersInjector<BaseEmoneyPaymentActivity> {
  public final Provider<LocationClient> locationClientProvider;

  public final Provider<EmoneyPaymentViewModel.Factory> viewModelFactoryProvider;

  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public BaseEmoneyPaymentActivity_MembersInjector(Provider<LocationClient> locationClientProvider,
      Provider<EmoneyPaymentViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.locationClientProvider = locationClientProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<BaseEmoneyPaymentActivity> create(
      Provider<LocationClient> locationClientProvider,
      Provider<EmoneyPaymentViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new BaseEmoneyPaymentActivity_MembersInjector(locationClientProvider, viewModelFactoryProvider, applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseEmoneyPaymentActivity instance) {
    // Each value is fetched and assigned before the next provider is asked. If a provider throws,
    // the fields assigned earlier stay set and the later ones are left untouched.
    injectLocationClient(instance, locationClientProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  public static void injectLocationClient(BaseEmoneyPaymentActivity instance,
      LocationClient locationClient) {
    instance.locationClient = locationClient;
  }

  public static void injectViewModelFactory(BaseEmoneyPaymentActivity instance,
      EmoneyPaymentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectApplicationPreferences(BaseEmoneyPaymentActivity instance,
      ApplicationPreferences applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }
}
