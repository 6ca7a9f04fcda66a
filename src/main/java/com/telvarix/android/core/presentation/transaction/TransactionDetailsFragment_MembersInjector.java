/*
 * Fills two fields of a TransactionDetailsFragment: the TransactionDetailViewModel factory and the
 * ApplicationPreferences. create stores one provider for each, and injectMembers takes a value
 * from each, factory first, and assigns it through a static setter that writes the fragment field
 * directly. The setters can also be used alone, with values the caller already has.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TransactionDetailsFragment_MembersInjector implements MembersInjector<TransactionDetailsFragment> {
  public final Provider<TransactionDetailViewModel.Factory> viewModelFactoryProvider;

  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public TransactionDetailsFragment_MembersInjector(
      Provider<TransactionDetailViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<TransactionDetailsFragment> create(
      Provider<TransactionDetailViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new TransactionDetailsFragment_MembersInjector(viewModelFactoryProvider, applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(TransactionDetailsFragment instance) {
    // Providers are asked on each injection, so reinjecting the same fragment repeats both lookups
    // and overwrites both fields.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  public static void injectApplicationPreferences(TransactionDetailsFragment instance,
      ApplicationPreferences applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }

  /**
   * Declared after the preferences setter but run first by injectMembers.
   */
  public static void injectViewModelFactory(TransactionDetailsFragment instance,
      TransactionDetailViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
