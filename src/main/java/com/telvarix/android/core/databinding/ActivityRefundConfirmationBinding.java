/*
 * Gives typed, final references to the views of the refund confirmation layout, including two
 * included sub-layouts held as their own binding types. inflate builds the layout from
 * R.layout.cy__activity_refund_confirmation, optionally attaches it, and hands it to bind. bind
 * finds each required child by id and passes them all to the constructor. A required view that
 * cannot be found aborts with a NullPointerException naming its resource, so any instance bind
 * returns has all thirteen fields filled.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.AutoResizeTextView;

public final class ActivityRefundConfirmationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button finishButton;

  /**
   * Holds the RelativeLayoutBinding built from the included view with id cy__loading_data_panel,
   * not that view itself; its children are reached through this binding.
   */
  @NonNull
  public final RelativeLayoutBinding loadingDataPanel;

  @NonNull
  public final AutoResizeTextView refundAmount;

  @NonNull
  public final TextView refundAmountTitle;

  @NonNull
  public final ConstraintLayout refundDetailsPanel;

  @NonNull
  public final TextView refundExplanationDescription;

  @NonNull
  public final TextView refundExplanationTitle;

  /**
   * Likewise a RootViewBinding wrapping the view found under cy__separator, not the raw view.
   */
  @NonNull
  public final RootViewBinding separator;

  @NonNull
  public final Toolbar toolbar;

  public ActivityRefundConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull Button finishButton,
      @NonNull RelativeLayoutBinding loadingDataPanel, @NonNull AutoResizeTextView refundAmount,
      @NonNull TextView refundAmountTitle, @NonNull ConstraintLayout refundDetailsPanel,
      @NonNull TextView refundExplanationDescription,
      @NonNull TextView refundExplanationTitle, @NonNull RootViewBinding separator,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.finishButton = finishButton;
    this.loadingDataPanel = loadingDataPanel;
    this.refundAmount = refundAmount;
    this.refundAmountTitle = refundAmountTitle;
    this.refundDetailsPanel = refundDetailsPanel;
    this.refundExplanationDescription = refundExplanationDescription;
    this.refundExplanationTitle = refundExplanationTitle;
    this.separator = separator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRefundConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout parameters from
    // parent without adding the view. The view is therefore added at most once, by the step below.
    View root = inflater.inflate(R.layout.cy__activity_refund_confirmation, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRefundConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labelled block, and only a full pass reaches the
    // return inside it. id is reassigned before each lookup so that after a break it still names
    // the view that was missing.
    missingId: {
      id = R.id.cy__button_container;
      // The match is cast to the declared type on assignment, so a view with this id but of
      // another class throws ClassCastException here rather than the missing-view error.
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.cy__cancel_refund_confirmation_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cy__confirm_refund_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cy__finish_refund_confirmation_button;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.cy__loading_data_panel;
      View loadingDataPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingDataPanel == null) {
        break missingId;
      }
      // Wrapping happens only after the presence check; whatever the nested bind throws propagates
      // out of this method.
      RelativeLayoutBinding binding_loadingDataPanel = RelativeLayoutBinding.bind(loadingDataPanel);

      id = R.id.cy__refund_amount;
      AutoResizeTextView refundAmount = ViewBindings.findChildViewById(rootView, id);
      if (refundAmount == null) {
        break missingId;
      }

      id = R.id.cy__refund_amount_title;
      TextView refundAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (refundAmountTitle == null) {
        break missingId;
      }

      id = R.id.cy__refund_details_panel;
      ConstraintLayout refundDetailsPanel = ViewBindings.findChildViewById(rootView, id);
      if (refundDetailsPanel == null) {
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
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      RootViewBinding binding_separator = RootViewBinding.bind(separator);

      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new ActivityRefundConfirmationBinding((ConstraintLayout) rootView, buttonContainer,
          cancelButton, confirmButton,
          finishButton, binding_loadingDataPanel, refundAmount,
          refundAmountTitle, refundDetailsPanel, refundExplanationDescription,
          refundExplanationTitle, binding_separator, toolbar);
    }
    // Reached only through a break. getResourceName expands the int id to package:type/entry form,
    // so a missing toolbar yields a message ending in id/cy__toolbar; only the first absent view
    // in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
