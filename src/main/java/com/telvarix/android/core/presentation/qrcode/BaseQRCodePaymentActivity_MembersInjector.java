/*
 * Fills four fields of a BaseQRCodePaymentActivity: the location client, the user event service,
 * the QR code payment view model factory and the application preferences. injectMembers resolves
 * each provider once per call and passes the value to a matching static setter that assigns the
 * field directly, so those fields must remain reachable from this package. Because the setters are
 * public and static, code that already holds a value can inject one field without touching the
 * others.
 */
package com.telvarix.android.core.presentation.qrcode;

import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.location.LocationClient;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseQRCodePaymentActivity_MembersInjector implements MembersInjector<BaseQRCodePaymentActivity> {
  /**
   * The providers are public and final; they are fixed at construction and read again on each
   * injectMembers call.
   */
  public final Provider<LocationClient> locationClientProvider;

  public final Provider<UserEventService> userEventServiceProvider;

  public final Provider<QRCodePaymentViewModel.Factory> qrCodePaymentViewModelFactoryProvider;

  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public BaseQRCodePaymentActivity_MembersInjector(Provider<LocationClient> locationClientProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<QRCodePaymentViewModel.Factory> qrCodePaymentViewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.locationClientProvider = locationClientProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.qrCodePaymentViewModelFactoryProvider = qrCodePaymentViewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<BaseQRCodePaymentActivity> create(
      Provider<LocationClient> locationClientProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<QRCodePaymentViewModel.Factory> qrCodePaymentViewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new BaseQRCodePaymentActivity_MembersInjector(locationClientProvider, userEventServiceProvider, qrCodePaymentViewModelFactoryProvider, applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseQRCodePaymentActivity instance) {
    // Fields are set in the order location, events, view model factory, preferences; no setter
    // reads another field, so reordering these calls changes only the order in which the providers
    // are resolved.
    injectLocationClient(instance, locationClientProvider.get());
    injectUserEventService(instance, userEventServiceProvider.get());
    injectQrCodePaymentViewModelFactory(instance, qrCodePaymentViewModelFactoryProvider.get());
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  public static void injectLocationClient(BaseQRCodePaymentActivity instance,
      LocationClient locationClient) {
    instance.locationClient = locationClient;
  }

  public static void injectUserEventService(BaseQRCodePaymentActivity instance,
      UserEventService userEventService) {
    instance.userEventService = userEventService;
  }

  /**
   * Stores the factory rather than a view model, since QRCodePaymentViewModel.Factory.create needs
   * a request code that only the caller can supply.
   */
  public static void injectQrCodePaymentViewModelFactory(BaseQRCodePaymentActivity instance,
      QRCodePaymentViewModel.Factory qrCodePaymentViewModelFactory) {
    instance.qrCodePaymentViewModelFactory = qrCodePaymentViewModelFactory;
  }

  public static void injectApplicationPreferences(BaseQRCodePaymentActivity instance,
      ApplicationPreferences applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }
}
