package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

/**
 * Typed handles to the unconfirmed-result notification layout. All six views are required, and the
 * fields are final and non-null once bind has built the object. No inflate method exists, so
 * callers supply a view that is already inflated.
 */
public final class EmoneyResultUnconfirmedNotificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cyEmoneyResultUnconfirmedNotificationAmount;

  @NonNull
  public final ImageView cyEmoneyResultUnconfirmedNotificationBrandIcon;

  @NonNull
  public final TextView cyEmoneyResultUnconfirmedNotificationBrandName;

  @NonNull
  public final Button cyEmoneyResultUnconfirmedNotificationConfirmButton;

  @NonNull
  public final LinearLayout cyEmoneyResultUnconfirmedNotificationContainerMessage;

  @NonNull
  public final TextView cyEmoneyResultUnconfirmedNotificationWarningMessage;

  public EmoneyResultUnconfirmedNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cyEmoneyResultUnconfirmedNotificationAmount,
      @NonNull ImageView cyEmoneyResultUnconfirmedNotificationBrandIcon,
      @NonNull TextView cyEmoneyResultUnconfirmedNotificationBrandName,
      @NonNull Button cyEmoneyResultUnconfirmedNotificationConfirmButton,
      @NonNull LinearLayout cyEmoneyResultUnconfirmedNotificationContainerMessage,
      @NonNull TextView cyEmoneyResultUnconfirmedNotificationWarningMessage) {
    this.rootView = rootView;
    this.cyEmoneyResultUnconfirmedNotificationAmount = cyEmoneyResultUnconfirmedNotificationAmount;
    this.cyEmoneyResultUnconfirmedNotificationBrandIcon = cyEmoneyResultUnconfirmedNotificationBrandIcon;
    this.cyEmoneyResultUnconfirmedNotificationBrandName = cyEmoneyResultUnconfirmedNotificationBrandName;
    this.cyEmoneyResultUnconfirmedNotificationConfirmButton = cyEmoneyResultUnconfirmedNotificationConfirmButton;
    this.cyEmoneyResultUnconfirmedNotificationContainerMessage = cyEmoneyResultUnconfirmedNotificationContainerMessage;
    this.cyEmoneyResultUnconfirmedNotificationWarningMessage = cyEmoneyResultUnconfirmedNotificationWarningMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each id in field order under rootView and stops at the first one that is missing. It
   * never returns null; it either returns a full binding or throws.
   */
  @NonNull
  public static EmoneyResultUnconfirmedNotificationBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so the message after the block names the view that
    // failed.
    int id;
    missingId: {
      id = R.id.cy__emoney_result_unconfirmed_notification_amount;
      // Only the children of rootView are searched. An id that sits on rootView itself is not
      // found and counts as missing.
      TextView cyEmoneyResultUnconfirmedNotificationAmount = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyResultUnconfirmedNotificationAmount == null) {
        break missingId;
      }

      id = R.id.cy__emoney_result_unconfirmed_notification_brand_icon;
      ImageView cyEmoneyResultUnconfirmedNotificationBrandIcon = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyResultUnconfirmedNotificationBrandIcon == null) {
        break missingId;
      }

      id = R.id.cy__emoney_result_unconfirmed_notification_brand_name;
      TextView cyEmoneyResultUnconfirmedNotificationBrandName = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyResultUnconfirmedNotificationBrandName == null) {
        break missingId;
      }

      id = R.id.cy__emoney_result_unconfirmed_notification_confirm_button;
      // This view must be a Button and the container below must be a LinearLayout. Any other type
      // with the same id throws ClassCastException on the assignment.
      Button cyEmoneyResultUnconfirmedNotificationConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyResultUnconfirmedNotificationConfirmButton == null) {
        break missingId;
      }

      id = R.id.cy__emoney_result_unconfirmed_notification_container_message;
      LinearLayout cyEmoneyResultUnconfirmedNotificationContainerMessage = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyResultUnconfirmedNotificationContainerMessage == null) {
        break missingId;
      }

      id = R.id.cy__emoney_result_unconfirmed_notification_warning_message;
      TextView cyEmoneyResultUnconfirmedNotificationWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyResultUnconfirmedNotificationWarningMessage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and a root of another type fails here with
      // ClassCastException instead of the missing-view message.
      return new EmoneyResultUnconfirmedNotificationBinding((ConstraintLayout) rootView,
          cyEmoneyResultUnconfirmedNotificationAmount, cyEmoneyResultUnconfirmedNotificationBrandIcon,
          cyEmoneyResultUnconfirmedNotificationBrandName, cyEmoneyResultUnconfirmedNotificationConfirmButton,
          cyEmoneyResultUnconfirmedNotificationContainerMessage,
          cyEmoneyResultUnconfirmedNotificationWarningMessage);
    }
    // Reached only after a break. The message looks like "Missing required view with ID:
    // <package>:id/cy__emoney_result_unconfirmed_notification_amount".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
