/*
 * Fills two fields of a SignatureActivity: its SignatureViewModel.Factory and its
 * UserEventService. Each value comes from its own provider, stored when the injector is
 * constructed. injectMembers calls the two static setters one after the other, and either setter
 * can also be called alone with a value the caller already has.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import com.telvarix.android.core.event.UserEventService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SignatureActivity_MembersInjector implements MembersInjector<SignatureActivity> {
  public final Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider;

  public final Provider<UserEventService> userEventServiceProvider;

  public SignatureActivity_MembersInjector(
      Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider,
      Provider<UserEventService> userEventServiceProvider) {
    this.signatureViewModelFactoryProvider = signatureViewModelFactoryProvider;
    this.userEventServiceProvider = userEventServiceProvider;
  }

  public static MembersInjector<SignatureActivity> create(
      Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider,
      Provider<UserEventService> userEventServiceProvider) {
    return new SignatureActivity_MembersInjector(signatureViewModelFactoryProvider, userEventServiceProvider);
  }

  @Override
  public void injectMembers(SignatureActivity instance) {
    // The view-model factory is set before the event service. Neither setter reads the other
    // field, so this order does not change the result, but each provider is read once per
    // injectMembers call.
    injectSignatureViewModelFactory(instance, signatureViewModelFactoryProvider.get());
    injectUserEventService(instance, userEventServiceProvider.get());
  }

  public static void injectSignatureViewModelFactory(SignatureActivity instance,
      SignatureViewModel.Factory signatureViewModelFactory) {
    instance.signatureViewModelFactory = signatureViewModelFactory;
  }

  public static void injectUserEventService(SignatureActivity instance,
      UserEventService userEventService) {
    // Like the other setter, this assigns the activity's field directly, so that field must be
    // visible within the package.
    instance.userEventService = userEventService;
  }
}
