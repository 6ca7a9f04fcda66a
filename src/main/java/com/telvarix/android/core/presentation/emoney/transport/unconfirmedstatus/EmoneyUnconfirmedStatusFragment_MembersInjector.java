/*
 * Sets the single ApplicationPreferences field of an EmoneyUnconfirmedStatusFragment.
 * injectMembers takes one value from the provider given at construction and passes it to the
 * static setter, which writes the field directly.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EmoneyUnconfirmedStatusFragment_MembersInjector implements MembersInjector<EmoneyUnconfirmedStatusFragment> {
  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public EmoneyUnconfirmedStatusFragment_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<EmoneyUnconfirmedStatusFragment> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new EmoneyUnconfirmedStatusFragment_MembersInjector(applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(EmoneyUnconfirmedStatusFragment instance) {
    // The provider is queried on each injection, so a fragment injected again gets whatever the
    // provider returns at that moment.
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  public static void injectApplicationPreferences(EmoneyUnconfirmedStatusFragment instance,
      ApplicationPreferences applicationPreferences) {
    // This is a direct field write, so the field must not be private; a null argument is stored as
    // is.
    instance.applicationPreferences = applicationPreferences;
  }
}
