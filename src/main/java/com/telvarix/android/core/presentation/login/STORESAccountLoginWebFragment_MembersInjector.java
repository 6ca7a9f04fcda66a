/*
 * Fills three fields of a STORESAccountLoginWebFragment: the
 * STORESAccountLoginWebViewModel.Factory, the ApplicationPreferences held in the field named
 * preference, and the ApplicationEventService. injectMembers pulls one value from each provider
 * supplied at construction and passes it to the matching static setter, which assigns the field
 * directly. Those setters can also be called alone with values already in hand.
 */
package com.telvarix.android.core.presentation.login;

import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class STORESAccountLoginWebFragment_MembersInjector implements MembersInjector<STORESAccountLoginWebFragment> {
  public final Provider<STORESAccountLoginWebViewModel.Factory> viewModelFactoryProvider;

  /**
   * Supplies ApplicationPreferences; its setter writes the fragment's preference field, not a
   * field named after the type.
   */
  public final Provider<ApplicationPreferences> preferenceProvider;

  public final Provider<ApplicationEventService> applicationEventServiceProvider;

  public STORESAccountLoginWebFragment_MembersInjector(
      Provider<STORESAccountLoginWebViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> preferenceProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferenceProvider = preferenceProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
  }

  public static MembersInjector<STORESAccountLoginWebFragment> create(
      Provider<STORESAccountLoginWebViewModel.Factory> viewModelFactoryProvider,
      Provider<ApplicationPreferences> preferenceProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    return new STORESAccountLoginWebFragment_MembersInjector(viewModelFactoryProvider, preferenceProvider, applicationEventServiceProvider);
  }

  @Override
  public void injectMembers(STORESAccountLoginWebFragment instance) {
    // Every provider is asked once per call, so injecting the same fragment again replaces all
    // three fields with whatever the providers return at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPreference(instance, preferenceProvider.get());
    injectApplicationEventService(instance, applicationEventServiceProvider.get());
  }

  public static void injectViewModelFactory(STORESAccountLoginWebFragment instance,
      STORESAccountLoginWebViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPreference(STORESAccountLoginWebFragment instance,
      ApplicationPreferences preference) {
    instance.preference = preference;
  }

  public static void injectApplicationEventService(STORESAccountLoginWebFragment instance,
      ApplicationEventService applicationEventService) {
    // This is a direct assignment, so the field must not be private.
    instance.applicationEventService = applicationEventService;
  }
}
