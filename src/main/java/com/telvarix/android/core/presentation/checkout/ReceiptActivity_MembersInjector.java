/*
 * Injects a ReceiptActivity's applicationPreferences and receiptViewModelFactory fields after the
 * activity exists. injectMembers reads one value from each stored provider and hands it to a
 * static setter that assigns the field. Because the setters are public and static, other injection
 * code can set a single field without building this injector, as long as those fields stay
 * non-private and visible in this package.
 */
package com.telvarix.android.core.presentation.checkout;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ReceiptActivity_MembersInjector implements MembersInjector<ReceiptActivity> {
  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public final Provider<ReceiptViewModel.Factory> receiptViewModelFactoryProvider;

  /**
   * Holds both providers for later injectMembers calls and does not call them here.
   */
  public ReceiptActivity_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<ReceiptViewModel.Factory> receiptViewModelFactoryProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.receiptViewModelFactoryProvider = receiptViewModelFactoryProvider;
  }

  @Override
  public void injectMembers(ReceiptActivity instance) {
    // Preferences are set before the view model factory, and each provider is queried once per
    // call, so injecting again replaces both fields.
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
    injectReceiptViewModelFactory(instance, receiptViewModelFactoryProvider.get());
  }

  public static MembersInjector<ReceiptActivity> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<ReceiptViewModel.Factory> receiptViewModelFactoryProvider) {
    return new ReceiptActivity_MembersInjector(applicationPreferencesProvider, receiptViewModelFactoryProvider);
  }

  public static void injectApplicationPreferences(ReceiptActivity instance,
      ApplicationPreferences applicationPreferences) {
    // Assigns the value as given, with no null check.
    instance.applicationPreferences = applicationPreferences;
  }

  public static void injectReceiptViewModelFactory(ReceiptActivity instance,
      ReceiptViewModel.Factory receiptViewModelFactory) {
    instance.receiptViewModelFactory = receiptViewModelFactory;
  }
}
