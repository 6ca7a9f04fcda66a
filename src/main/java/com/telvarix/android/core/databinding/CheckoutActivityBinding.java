/*
 * Connects the checkout layout to typed fields. inflate builds the view tree and passes its root
 * to bind. bind finds the payment-method child and the toolbar by ID and binds the payment-method
 * child with PaymentMethodBinding. It throws a NullPointerException naming the first ID it cannot
 * find.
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

public final class CheckoutActivityBinding implements ViewBinding {
  @NonNull
  public final SingleTouchLinearLayout rootView;

  @NonNull
  public final PaymentMethodBinding paymentMethod;

  @NonNull
  public final Toolbar toolbar;

  public CheckoutActivityBinding(@NonNull SingleTouchLinearLayout rootView,
      @NonNull PaymentMethodBinding paymentMethod, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.paymentMethod = paymentMethod;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public SingleTouchLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view, so bind always receives that root.
    // The parent still supplies layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.cy__activity_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that was
    // searched for, and the code after the block turns that ID into the error message.
    missingId: {
      id = R.id.cy__payment_method;
      View paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }
      // Binding the child checks its own required views, so a gap inside it throws from
      // PaymentMethodBinding before the toolbar is looked up.
      PaymentMethodBinding binding_paymentMethod = PaymentMethodBinding.bind(paymentMethod);

      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CheckoutActivityBinding((SingleTouchLinearLayout) rootView, binding_paymentMethod,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
