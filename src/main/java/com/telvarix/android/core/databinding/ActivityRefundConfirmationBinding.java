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

/**
 * Typed handles to the refund confirmation screen. The fields are final and non-null, and the
 * constructor performs no checks of its own, so bind is the only path that guarantees every view
 * exists.
 */
public final class ActivityRefundConfirmationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cyButtonContainer;

  @NonNull
  public final Button cyCancelRefundConfirmationButton;

  @NonNull
  public final Button cyConfirmRefundButton;

  @NonNull
  public final Button cyFinishRefundConfirmationButton;

  @NonNull
  public final RelativeLayoutBinding cyLoadingDataPanel;

  @NonNull
  public final AutoResizeTextView cyRefundAmount;

  @NonNull
  public final TextView cyRefundAmountTitle;

  @NonNull
  public final ConstraintLayout cyRefundDetailsPanel;

  @NonNull
  public final TextView cyRefundExplanationDescription;

  @NonNull
  public final TextView cyRefundExplanationTitle;

  @NonNull
  public final RootViewBinding cySeparator;

  @NonNull
  public final Toolbar cyToolbar;

  public ActivityRefundConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cyButtonContainer, @NonNull Button cyCancelRefundConfirmationButton,
      @NonNull Button cyConfirmRefundButton, @NonNull Button cyFinishRefundConfirmationButton,
      @NonNull RelativeLayoutBinding cyLoadingDataPanel, @NonNull AutoResizeTextView cyRefundAmount,
      @NonNull TextView cyRefundAmountTitle, @NonNull ConstraintLayout cyRefundDetailsPanel,
      @NonNull TextView cyRefundExplanationDescription,
      @NonNull TextView cyRefundExplanationTitle, @NonNull RootViewBinding cySeparator,
      @NonNull Toolbar cyToolbar) {
    this.rootView = rootView;
    this.cyButtonContainer = cyButtonContainer;
    this.cyCancelRefundConfirmationButton = cyCancelRefundConfirmationButton;
    this.cyConfirmRefundButton = cyConfirmRefundButton;
    this.cyFinishRefundConfirmationButton = cyFinishRefundConfirmationButton;
    this.cyLoadingDataPanel = cyLoadingDataPanel;
    this.cyRefundAmount = cyRefundAmount;
    this.cyRefundAmountTitle = cyRefundAmountTitle;
    this.cyRefundDetailsPanel = cyRefundDetailsPanel;
    this.cyRefundExplanationDescription = cyRefundExplanationDescription;
    this.cyRefundExplanationTitle = cyRefundExplanationTitle;
    this.cySeparator = cySeparator;
    this.cyToolbar = cyToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. Any missing view makes this call throw rather
   * than return a partial binding.
   */
  @NonNull
  public static ActivityRefundConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the new layout root rather than parent. A
    // non-null parent still provides the layout params for the root.
    View root = inflater.inflate(R.layout.cy__activity_refund_confirmation, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView. The
    // attached root is still the one that gets bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first absent id, checked in field order, and throws NullPointerException that
   * names it. It never returns null.
   */
  @NonNull
  public static ActivityRefundConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__button_container;
      // A view with this id that is not a LinearLayout throws ClassCastException on this line.
      LinearLayout cyButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (cyButtonContainer == null) {
        break missingId;
      }

      id = R.id.cy__cancel_refund_confirmation_button;
      Button cyCancelRefundConfirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (cyCancelRefundConfirmationButton == null) {
        break missingId;
      }

      id = R.id.cy__confirm_refund_button;
      Button cyConfirmRefundButton = ViewBindings.findChildViewById(rootView, id);
      if (cyConfirmRefundButton == null) {
        break missingId;
      }

      id = R.id.cy__finish_refund_confirmation_button;
      Button cyFinishRefundConfirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (cyFinishRefundConfirmationButton == null) {
        break missingId;
      }

      id = R.id.cy__loading_data_panel;
      View cyLoadingDataPanel = ViewBindings.findChildViewById(rootView, id);
      if (cyLoadingDataPanel == null) {
        break missingId;
      }
      // The loading panel and the separator are nested layouts. Their found views become the roots
      // of their own binding objects and are stored in place of the raw views.
      RelativeLayoutBinding binding_cyLoadingDataPanel = RelativeLayoutBinding.bind(cyLoadingDataPanel);

      id = R.id.cy__refund_amount;
      AutoResizeTextView cyRefundAmount = ViewBindings.findChildViewById(rootView, id);
      if (cyRefundAmount == null) {
        break missingId;
      }

      id = R.id.cy__refund_amount_title;
      TextView cyRefundAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (cyRefundAmountTitle == null) {
        break missingId;
      }

      id = R.id.cy__refund_details_panel;
      ConstraintLayout cyRefundDetailsPanel = ViewBindings.findChildViewById(rootView, id);
      if (cyRefundDetailsPanel == null) {
        break missingId;
      }

      id = R.id.cy__refund_explanation_description;
      TextView cyRefundExplanationDescription = ViewBindings.findChildViewById(rootView, id);
      if (cyRefundExplanationDescription == null) {
        break missingId;
      }

      id = R.id.cy__refund_explanation_title;
      TextView cyRefundExplanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (cyRefundExplanationTitle == null) {
        break missingId;
      }

      id = R.id.cy__separator;
      View cySeparator = ViewBindings.findChildViewById(rootView, id);
      if (cySeparator == null) {
        break missingId;
      }
      RootViewBinding binding_cySeparator = RootViewBinding.bind(cySeparator);

      id = R.id.cy__toolbar;
      Toolbar cyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cyToolbar == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; the cast throws otherwise. Its children are
      // never checked for that type.
      return new ActivityRefundConfirmationBinding((ConstraintLayout) rootView, cyButtonContainer,
          cyCancelRefundConfirmationButton, cyConfirmRefundButton,
          cyFinishRefundConfirmationButton, binding_cyLoadingDataPanel, cyRefundAmount,
          cyRefundAmountTitle, cyRefundDetailsPanel, cyRefundExplanationDescription,
          cyRefundExplanationTitle, binding_cySeparator, cyToolbar);
    }
    // id still holds the lookup that broke out of the block. If it has no resource name,
    // getResourceName throws Resources.NotFoundException instead of this exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
