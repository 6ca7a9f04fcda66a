/*
 * Binds a refund status screen with a ConstraintLayout root, exposing a brand icon, a
 * connect-to-terminal container, a guideline, a ViewSwitcher for the main content, the refund
 * amount and an operating explanation text. bind resolves each view by id in that order and builds
 * the binding only when all six exist. Otherwise it throws a NullPointerException carrying the
 * name of the first unresolved id. Only binding from an existing view is offered.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.AutoResizeTextView;

public final class RefundStatusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView brandIcon;

  @NonNull
  public final LinearLayout connectToTerminalContainer;

  /**
   * A Guideline is not drawn and only positions constraints. This reference lets code adjust its
   * position at runtime.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * A ViewSwitcher holds two children and shows one at a time; code switches between them through
   * this field.
   */
  @NonNull
  public final ViewSwitcher mainContent;

  @NonNull
  public final AutoResizeTextView refundAmount;

  @NonNull
  public final TextView refundOperatingExplanation;

  public RefundStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView brandIcon,
      @NonNull LinearLayout connectToTerminalContainer, @NonNull Guideline guideline,
      @NonNull ViewSwitcher mainContent, @NonNull AutoResizeTextView refundAmount,
      @NonNull TextView refundOperatingExplanation) {
    this.rootView = rootView;
    this.brandIcon = brandIcon;
    this.connectToTerminalContainer = connectToTerminalContainer;
    this.guideline = guideline;
    this.mainContent = mainContent;
    this.refundAmount = refundAmount;
    this.refundOperatingExplanation = refundOperatingExplanation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefundStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups search only below rootView. Some of these ids are shared with other layouts:
      // cy__refund_amount also appears in the refund confirmation binding. The rootView passed in
      // therefore decides which view is returned.
      id = R.id.cy_brand_icon;
      ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      id = R.id.cy__connect_to_terminal_container;
      LinearLayout connectToTerminalContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectToTerminalContainer == null) {
        break missingId;
      }

      id = R.id.cy_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.cy__main_content;
      ViewSwitcher mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.cy__refund_amount;
      AutoResizeTextView refundAmount = ViewBindings.findChildViewById(rootView, id);
      if (refundAmount == null) {
        break missingId;
      }

      id = R.id.cy__refund_operating_explanation;
      TextView refundOperatingExplanation = ViewBindings.findChildViewById(rootView, id);
      if (refundOperatingExplanation == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new RefundStatusBinding((ConstraintLayout) rootView, brandIcon,
          connectToTerminalContainer, guideline, mainContent, refundAmount,
          refundOperatingExplanation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
