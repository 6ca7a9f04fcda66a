/*
 * Fills the three dependency fields of an EmoneyUnconfirmedStatusActivity from providers supplied
 * at construction. injectMembers pulls one value from each provider and hands it to a static
 * setter that writes the field directly. The static setters can also be called on their own with
 * values the caller already has. The activity's fields must be visible from this package for these
 * direct writes to compile.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EmoneyUnconfirmedStatusActivity_MembersInjector implements MembersInjector<EmoneyUnconfirmedStatusActivity> {
  /**
   * Fixed at construction, like the other provider fields; a null provider fails only when
   * injectMembers calls get() on it.
   */
  public final Provider<EmoneyUnconfirmedStatusViewModel.Factory> viewModelFactoryProvider;

  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public final Provider<EmoneyUnconfirmedStatusDelegate> sharedUiDelegateProvider;

  public EmoneyUnconfirmedStatusActivity_MembersInjector(
      Provider<EmoneyUnconfirmedStatusViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<EmoneyUnconfirmedStatusDelegate> sharedUiDelegateProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.sharedUiDelegateProvider = sharedUiDelegateProvider;
  }

  public static MembersInjector<EmoneyUnconfirmedStatusActivity> create(
      Provider<EmoneyUnconfirmedStatusViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<EmoneyUnconfirmedStatusDelegate> sharedUiDelegateProvider) {
    return new EmoneyUnconfirmedStatusActivity_MembersInjector(viewModelFactoryProvider, applicationPreferencesProvider, sharedUiDelegateProvider);
  }

  @Override
  public void injectMembers(EmoneyUnconfirmedStatusActivity instance) {
    // Each call asks every provider afresh, so whether two activities share a factory, preferences
    // or delegate object depends on how each provider was bound, not on this class.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
    injectSharedUiDelegate(instance, sharedUiDelegateProvider.get());
  }

  public static void injectViewModelFactory(EmoneyUnconfirmedStatusActivity instance,
      EmoneyUnconfirmedStatusViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectApplicationPreferences(EmoneyUnconfirmedStatusActivity instance,
      ApplicationPreferences applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }

  public static void injectSharedUiDelegate(EmoneyUnconfirmedStatusActivity instance,
      EmoneyUnconfirmedStatusDelegate sharedUiDelegate) {
    instance.sharedUiDelegate = sharedUiDelegate;
  }
}
