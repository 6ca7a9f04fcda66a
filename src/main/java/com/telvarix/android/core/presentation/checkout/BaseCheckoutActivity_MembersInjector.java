/*
 * Fills the checkoutViewModelFactory and userEventService fields of a BaseCheckoutActivity that
 * has already been constructed. injectMembers pulls one value from each provider and passes it to
 * a static setter, which assigns the field directly. Other injection code can also call the
 * setters on their own. These direct assignments work only while those fields stay non-private and
 * reachable from this package.
 */
package com.telvarix.android.core.presentation.checkout;

import com.telvarix.android.core.event.UserEventService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseCheckoutActivity_MembersInjector implements MembersInjector<BaseCheckoutActivity> {
  public final Provider<CheckoutViewModel.Factory> checkoutViewModelFactoryProvider;

  public final Provider<UserEventService> userEventServiceProvider;

  public BaseCheckoutActivity_MembersInjector(
      Provider<CheckoutViewModel.Factory> checkoutViewModelFactoryProvider,
      Provider<UserEventService> userEventServiceProvider) {
    this.checkoutViewModelFactoryProvider = checkoutViewModelFactoryProvider;
    this.userEventServiceProvider = userEventServiceProvider;
  }

  @Override
  public void injectMembers(BaseCheckoutActivity instance) {
    // Fills the checkout factory first and the event service second. Each provider is asked again
    // on every injectMembers call, so injecting an activity twice overwrites both fields.
    injectCheckoutViewModelFactory(instance, checkoutViewModelFactoryProvider.get());
    injectUserEventService(instance, userEventServiceProvider.get());
  }

  public static MembersInjector<BaseCheckoutActivity> create(
      Provider<CheckoutViewModel.Factory> checkoutViewModelFactoryProvider,
      Provider<UserEventService> userEventServiceProvider) {
    return new BaseCheckoutActivity_MembersInjector(checkoutViewModelFactoryProvider, userEventServiceProvider);
  }

  /**
   * Writes the value as given, without a null check.
   */
  public static void injectCheckoutViewModelFactory(BaseCheckoutActivity instance,
      CheckoutViewModel.Factory checkoutViewModelFactory) {
    instance.checkoutViewModelFactory = checkoutViewModelFactory;
  }

  public static void injectUserEventService(BaseCheckoutActivity instance,
      UserEventService userEventService) {
    instance.userEventService = userEventService;
  }
}
