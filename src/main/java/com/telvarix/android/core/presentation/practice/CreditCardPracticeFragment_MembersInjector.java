/*
 * Fills six fields of a CreditCardPracticeFragment from six providers: a user event service, a
 * PlayerController, a CreditCardPracticeViewModel.Factory, application preferences, a
 * FirebaseRemoteConfigManager and a UserSessionManager. injectMembers resolves each provider once
 * per call, in that order, and passes each value to a static setter that assigns one field. The
 * setters are public and static, so code can set a single field without building the injector.
 */
package com.telvarix.android.core.presentation.practice;

import com.telvarix.android.core.application.FirebaseRemoteConfigManager;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.PlayerController;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreditCardPracticeFragment_MembersInjector implements MembersInjector<CreditCardPracticeFragment> {
  public final Provider<UserEventService> userEventServiceProvider;

  /**
   * The name mentions telvarixExoPlayerManager, but the type supplied is PlayerController; the
   * fragment field uses the same name.
   */
  public final Provider<PlayerController> telvarixExoPlayerManagerProvider;

  /**
   * Supplies the view model factory rather than a view model, so this injector never builds a
   * CreditCardPracticeViewModel itself.
   */
  public final Provider<CreditCardPracticeViewModel.Factory> creditCardPracticeViewModelFactoryProvider;

  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  public final Provider<UserSessionManager> userSessionManagerProvider;

  /**
   * Stores the six providers without calling them, so nothing is resolved until injectMembers
   * runs.
   */
  public CreditCardPracticeFragment_MembersInjector(
      Provider<UserEventService> userEventServiceProvider,
      Provider<PlayerController> telvarixExoPlayerManagerProvider,
      Provider<CreditCardPracticeViewModel.Factory> creditCardPracticeViewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    this.userEventServiceProvider = userEventServiceProvider;
    this.telvarixExoPlayerManagerProvider = telvarixExoPlayerManagerProvider;
    this.creditCardPracticeViewModelFactoryProvider = creditCardPracticeViewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  public static MembersInjector<CreditCardPracticeFragment> create(
      Provider<UserEventService> userEventServiceProvider,
      Provider<PlayerController> telvarixExoPlayerManagerProvider,
      Provider<CreditCardPracticeViewModel.Factory> creditCardPracticeViewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new CreditCardPracticeFragment_MembersInjector(userEventServiceProvider, telvarixExoPlayerManagerProvider, creditCardPracticeViewModelFactoryProvider, applicationPreferencesProvider, firebaseRemoteConfigManagerProvider, userSessionManagerProvider);
  }

  /**
   * Each call resolves all six providers again; injecting the same fragment twice overwrites every
   * field with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(CreditCardPracticeFragment instance) {
    // Each provider is resolved just before its setter runs, so if one provider throws, the fields
    // set earlier in this method stay set and the later ones are left untouched.
    injectUserEventService(instance, userEventServiceProvider.get());
    injectTelvarixExoPlayerManager(instance, telvarixExoPlayerManagerProvider.get());
    injectCreditCardPracticeViewModelFactory(instance, creditCardPracticeViewModelFactoryProvider.get());
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
    injectFirebaseRemoteConfigManager(instance, firebaseRemoteConfigManagerProvider.get());
    injectUserSessionManager(instance, userSessionManagerProvider.get());
  }

  /**
   * Each setter is a plain field assignment with no null check; the fragment's fields must stay
   * visible to this package for these assignments to compile.
   */
  public static void injectUserEventService(CreditCardPracticeFragment instance,
      UserEventService userEventService) {
    instance.userEventService = userEventService;
  }

  public static void injectTelvarixExoPlayerManager(CreditCardPracticeFragment instance,
      PlayerController telvarixExoPlayerManager) {
    instance.telvarixExoPlayerManager = telvarixExoPlayerManager;
  }

  public static void injectCreditCardPracticeViewModelFactory(
      CreditCardPracticeFragment instance,
      CreditCardPracticeViewModel.Factory creditCardPracticeViewModelFactory) {
    instance.creditCardPracticeViewModelFactory = creditCardPracticeViewModelFactory;
  }

  public static void injectApplicationPreferences(CreditCardPracticeFragment instance,
      ApplicationPreferences applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }

  public static void injectFirebaseRemoteConfigManager(CreditCardPracticeFragment instance,
      FirebaseRemoteConfigManager firebaseRemoteConfigManager) {
    instance.firebaseRemoteConfigManager = firebaseRemoteConfigManager;
  }

  public static void injectUserSessionManager(CreditCardPracticeFragment instance,
      UserSessionManager userSessionManager) {
    instance.userSessionManager = userSessionManager;
  }
}
