/*
 * Binds a refund confirmation screen with a ConstraintLayout root: confirm and cancel buttons, an
 * AutoResizeTextView for the amount, its title, an explanation title and description, and a
 * separator wrapped in a nested RootViewBinding. bind resolves the six direct views by id, then
 * finds the separator view and builds its binding via RootViewBinding.bind before constructing
 * this class. The caller supplies an already inflated view. A missing id ends in a
 * NullPointerException carrying its resource name.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.AutoResizeTextView;

public final class RefundConfirmationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button cancelRefundConfirmationButton;

  @NonNull
  public final Button confirmRefundButton;

  @NonNull
  public final AutoResizeTextView refundAmount;

  @NonNull
  public final TextView refundAmountTitle;

  @NonNull
  public final TextView refundExplanationDescription;

  @NonNull
  public final TextView refundExplanationTitle;

  /**
   * Holds a binding built from the separator view rather than the view itself.
   */
  @NonNull
  public final RootViewBinding separator;

  public RefundConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelRefundConfirmationButton, @NonNull Button confirmRefundButton,
      @NonNull AutoResizeTextView refundAmount, @NonNull TextView refundAmountTitle,
      @NonNull TextView refundExplanationDescription, @NonNull TextView refundExplanationTitle,
      @NonNull RootViewBinding separator) {
    this.rootView = rootView;
    this.cancelRefundConfirmationButton = cancelRefundConfirmationButton;
    this.confirmRefundButton = confirmRefundButton;
    this.refundAmount = refundAmount;
    this.refundAmountTitle = refundAmountTitle;
    this.refundExplanationDescription = refundExplanationDescription;
    this.refundExplanationTitle = refundExplanationTitle;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefundConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__cancel_refund_confirmation_button;
      Button cancelRefundConfirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelRefundConfirmationButton == null) {
        break missingId;
      }

      id = R.id.cy__confirm_refund_button;
      Button confirmRefundButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmRefundButton == null) {
        break missingId;
      }

      id = R.id.cy__refund_amount;
      // Assigned to the project's AutoResizeTextView type, so a view with this id of any other
      // class fails with ClassCastException.
      AutoResizeTextView refundAmount = ViewBindings.findChildViewById(rootView, id);
      if (refundAmount == null) {
        break missingId;
      }

      id = R.id.cy__refund_amount_title;
      TextView refundAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (refundAmountTitle == null) {
        break missingId;
      }

      id = R.id.cy__refund_explanation_description;
      TextView refundExplanationDescription = ViewBindings.findChildViewById(rootView, id);
      if (refundExplanationDescription == null) {
        break missingId;
      }

      id = R.id.cy__refund_explanation_title;
      TextView refundExplanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (refundExplanationTitle == null) {
        break missingId;
      }

      id = R.id.cy__separator;
      // Fetched as a plain View and checked for null here, so a missing separator is reported with
      // its own id before RootViewBinding.bind is called.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method unchanged.
      RootViewBinding binding_separator = RootViewBinding.bind(separator);

      return new RefundConfirmationBinding((ConstraintLayout) rootView,
          cancelRefundConfirmationButton, confirmRefundButton, refundAmount, refundAmountTitle,
          refundExplanationDescription, refundExplanationTitle, binding_separator);
    }
    // The message names the first id in the check order that was not found. If both buttons are
    // absent, the cancel button id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
