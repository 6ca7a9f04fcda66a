/*
 * Fills the viewModelFactory and applicationPreferences fields of a PrinterDetailsFragment from
 * two providers. injectMembers resolves each provider and hands the value to a static setter that
 * writes the field directly, so those fragment fields must stay reachable from this package. The
 * static setters can also be called alone with a value already in hand.
 */
package com.telvarix.android.core.presentation.printer.details;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PrinterDetailsFragment_MembersInjector implements MembersInjector<PrinterDetailsFragment> {
  public final Provider<PrinterDetailsViewModel.Factory> viewModelFactoryProvider;

  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public PrinterDetailsFragment_MembersInjector(
      Provider<PrinterDetailsViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<PrinterDetailsFragment> create(
      Provider<PrinterDetailsViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new PrinterDetailsFragment_MembersInjector(viewModelFactoryProvider, applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(PrinterDetailsFragment instance) {
    // The view model factory is set before the preferences; neither setter reads the other field,
    // so swapping them changes only the order in which the providers are resolved.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  public static void injectViewModelFactory(PrinterDetailsFragment instance,
      PrinterDetailsViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectApplicationPreferences(PrinterDetailsFragment instance,
      ApplicationPreferences applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }
}
