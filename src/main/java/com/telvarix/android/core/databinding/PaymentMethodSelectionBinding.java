/*
 * Binds the e-money payment method selection screen, whose root is a SingleTouchLinearLayout. bind
 * finds the view under cy__payment_method and wraps it in a nested EmoneyPaymentMethodsBinding. It
 * then finds the Toolbar and returns both parts together with the root.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.SingleTouchLinearLayout;

public final class PaymentMethodSelectionBinding implements ViewBinding {
  @NonNull
  public final SingleTouchLinearLayout rootView;

  /**
   * Nested binding for the payment method section, not a view.
   */
  @NonNull
  public final EmoneyPaymentMethodsBinding paymentMethod;

  @NonNull
  public final Toolbar toolbar;

  public PaymentMethodSelectionBinding(@NonNull SingleTouchLinearLayout rootView,
      @NonNull EmoneyPaymentMethodsBinding paymentMethod, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.paymentMethod = paymentMethod;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public SingleTouchLinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent is needed only when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static PaymentMethodSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cy__activity_emoney_payment_method_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__payment_method;
      // Looked up as a plain View, since its only use is as the root handed to the nested binding.
      View paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }
      // The nested binding is built before the toolbar is checked, so its work is already done
      // when a missing toolbar then makes this method throw.
      EmoneyPaymentMethodsBinding binding_paymentMethod = EmoneyPaymentMethodsBinding.bind(paymentMethod);

      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to SingleTouchLinearLayout only after both parts are found.
      return new PaymentMethodSelectionBinding((SingleTouchLinearLayout) rootView,
          binding_paymentMethod, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
