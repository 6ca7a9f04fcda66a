/*
 * Fills the two injectable fields of an EmoneyPaymentsDetailsFragment from Dagger providers.
 * injectMembers asks each provider for a value, the view-model factory first and the preferences
 * second, and hands them to the static inject helpers. Those helpers assign the fields directly
 * and can also be called on their own with ready-made values. Nothing is cached, so every
 * injectMembers call queries both providers again.
 */
package com.telvarix.android.core.presentation.transaction.emoney;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EmoneyPaymentsDetailsFragment_MembersInjector implements MembersInjector<EmoneyPaymentsDetailsFragment> {
    public final Provider<EmoneyPaymentsDetailsViewModel.Factory> viewModelFactoryProvider;

    public final Provider<ApplicationPreferences> applicationPreferencesProvider;

    public EmoneyPaymentsDetailsFragment_MembersInjector(
            Provider<EmoneyPaymentsDetailsViewModel.Factory> viewModelFactoryProvider,
            Provider<ApplicationPreferences> applicationPreferencesProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.applicationPreferencesProvider = applicationPreferencesProvider;
    }

    public static MembersInjector<EmoneyPaymentsDetailsFragment> create(
            Provider<EmoneyPaymentsDetailsViewModel.Factory> viewModelFactoryProvider,
            Provider<ApplicationPreferences> applicationPreferencesProvider) {
        return new EmoneyPaymentsDetailsFragment_MembersInjector(
            viewModelFactoryProvider, applicationPreferencesProvider);
    }

    @Override
    public void injectMembers(EmoneyPaymentsDetailsFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectApplicationPreferences(instance, applicationPreferencesProvider.get());
    }

    public static void injectViewModelFactory(EmoneyPaymentsDetailsFragment instance,
            EmoneyPaymentsDetailsViewModel.Factory viewModelFactory) {
        // Because another class assigns this field directly, the fragment field cannot be private
        // or final; making it either stops this line from compiling.
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectApplicationPreferences(EmoneyPaymentsDetailsFragment instance,
            ApplicationPreferences applicationPreferences) {
        instance.applicationPreferences = applicationPreferences;
    }
}
