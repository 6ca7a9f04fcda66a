/*
 * Fills the two injectable fields of EmoneyUnconfirmedNotificationActivity from Dagger providers.
 * injectMembers takes one value from each provider and hands it to a static setter, which assigns
 * the matching activity field directly. The static setters can also be called on their own with
 * ready-made values, without going through the providers.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EmoneyUnconfirmedNotificationActivity_MembersInjector implements MembersInjector<EmoneyUnconfirmedNotificationActivity> {
  public final Provider<EmoneyUnconfirmedNotificationViewModel.Factory> viewModelFactoryProvider;

  public final Provider<EmoneyUnconfirmedNotificationDelegate> sharedUiDelegateProvider;

  public EmoneyUnconfirmedNotificationActivity_MembersInjector(
      Provider<EmoneyUnconfirmedNotificationViewModel.Factory> viewModelFactoryProvider,
      Provider<EmoneyUnconfirmedNotificationDelegate> sharedUiDelegateProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sharedUiDelegateProvider = sharedUiDelegateProvider;
  }

  public static MembersInjector<EmoneyUnconfirmedNotificationActivity> create(
      Provider<EmoneyUnconfirmedNotificationViewModel.Factory> viewModelFactoryProvider,
      Provider<EmoneyUnconfirmedNotificationDelegate> sharedUiDelegateProvider) {
    return new EmoneyUnconfirmedNotificationActivity_MembersInjector(viewModelFactoryProvider, sharedUiDelegateProvider);
  }

  @Override
  public void injectMembers(EmoneyUnconfirmedNotificationActivity instance) {
    // The ViewModel factory is set before the delegate. Each get() runs at injection time, so the
    // activity receives whatever the bindings supply at that moment, not when this injector was
    // built.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedUiDelegate(instance, sharedUiDelegateProvider.get());
  }

  public static void injectViewModelFactory(EmoneyUnconfirmedNotificationActivity instance,
      EmoneyUnconfirmedNotificationViewModel.Factory viewModelFactory) {
    // This assigns the field directly, so viewModelFactory must be visible from this package. A
    // repeated injection overwrites it.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectSharedUiDelegate(EmoneyUnconfirmedNotificationActivity instance,
      EmoneyUnconfirmedNotificationDelegate sharedUiDelegate) {
    // This is the same direct assignment as above, for the sharedUiDelegate field.
    instance.sharedUiDelegate = sharedUiDelegate;
  }
}
