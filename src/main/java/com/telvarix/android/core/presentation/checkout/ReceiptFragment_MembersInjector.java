/*
 * Sets the userEventService field of a ReceiptFragment. injectMembers takes one value from the
 * stored provider and passes it to the static setter, which writes the field directly.
 */
package com.telvarix.android.core.presentation.checkout;

import com.telvarix.android.core.event.UserEventService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ReceiptFragment_MembersInjector implements MembersInjector<ReceiptFragment> {
  public final Provider<UserEventService> userEventServiceProvider;

  public ReceiptFragment_MembersInjector(Provider<UserEventService> userEventServiceProvider) {
    this.userEventServiceProvider = userEventServiceProvider;
  }

  @Override
  public void injectMembers(ReceiptFragment instance) {
    // The provider is asked on every injection, so injecting the same fragment again replaces the
    // field.
    injectUserEventService(instance, userEventServiceProvider.get());
  }

  public static MembersInjector<ReceiptFragment> create(
      Provider<UserEventService> userEventServiceProvider) {
    return new ReceiptFragment_MembersInjector(userEventServiceProvider);
  }

  public static void injectUserEventService(ReceiptFragment instance,
      UserEventService userEventService) {
    instance.userEventService = userEventService;
  }
}
