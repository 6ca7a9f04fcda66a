/*
 * Sets the viewModelFactory and applicationPreferences fields of a PrinterSettingsFragment.
 * injectMembers pulls one value from each stored provider and passes it to a public static setter
 * that assigns the field directly, so the fragment must keep those fields visible within this
 * package. Callers holding a ready value can use a setter on its own and skip the providers.
 */
package com.telvarix.android.core.presentation.printer.settings;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PrinterSettingsFragment_MembersInjector implements MembersInjector<PrinterSettingsFragment> {
  public final Provider<PrinterSettingsViewModel.Factory> viewModelFactoryProvider;

  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public PrinterSettingsFragment_MembersInjector(
      Provider<PrinterSettingsViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<PrinterSettingsFragment> create(
      Provider<PrinterSettingsViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new PrinterSettingsFragment_MembersInjector(viewModelFactoryProvider, applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(PrinterSettingsFragment instance) {
    // The factory is assigned before the preferences; the setters are independent, so their order
    // only affects when each provider is resolved.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  public static void injectViewModelFactory(PrinterSettingsFragment instance,
      PrinterSettingsViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectApplicationPreferences(PrinterSettingsFragment instance,
      ApplicationPreferences applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }
}
