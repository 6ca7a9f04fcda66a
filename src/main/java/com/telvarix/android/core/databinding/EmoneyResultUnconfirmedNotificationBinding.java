/*
 * Gives typed references to the views of the unconfirmed e-money result notification layout:
 * amount text, brand icon and name, a confirm button, a message container and a warning message.
 * Only bind is offered, so the caller passes a view already inflated elsewhere. bind finds each of
 * the six children by id under that root and hands them to the constructor. The first id not found
 * ends the search with a NullPointerException naming it, so an instance bind returns has every
 * field set.
 */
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

public final class EmoneyResultUnconfirmedNotificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView emoneyResultUnconfirmedNotificationAmount;

  @NonNull
  public final ImageView emoneyResultUnconfirmedNotificationBrandIcon;

  @NonNull
  public final TextView emoneyResultUnconfirmedNotificationBrandName;

  @NonNull
  public final Button emoneyResultUnconfirmedNotificationConfirmButton;

  /**
   * Typed as LinearLayout, and bind casts to this class, so the layout must declare this id on a
   * LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout emoneyResultUnconfirmedNotificationContainerMessage;

  @NonNull
  public final TextView emoneyResultUnconfirmedNotificationWarningMessage;

  /**
   * Arguments are positional and several share the type TextView, so swapping two compiles yet
   * binds the wrong views. bind passes them in declaration order.
   */
  public EmoneyResultUnconfirmedNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emoneyResultUnconfirmedNotificationAmount,
      @NonNull ImageView emoneyResultUnconfirmedNotificationBrandIcon,
      @NonNull TextView emoneyResultUnconfirmedNotificationBrandName,
      @NonNull Button emoneyResultUnconfirmedNotificationConfirmButton,
      @NonNull LinearLayout emoneyResultUnconfirmedNotificationContainerMessage,
      @NonNull TextView emoneyResultUnconfirmedNotificationWarningMessage) {
    this.rootView = rootView;
    this.emoneyResultUnconfirmedNotificationAmount = emoneyResultUnconfirmedNotificationAmount;
    this.emoneyResultUnconfirmedNotificationBrandIcon = emoneyResultUnconfirmedNotificationBrandIcon;
    this.emoneyResultUnconfirmedNotificationBrandName = emoneyResultUnconfirmedNotificationBrandName;
    this.emoneyResultUnconfirmedNotificationConfirmButton = emoneyResultUnconfirmedNotificationConfirmButton;
    this.emoneyResultUnconfirmedNotificationContainerMessage = emoneyResultUnconfirmedNotificationContainerMessage;
    this.emoneyResultUnconfirmedNotificationWarningMessage = emoneyResultUnconfirmedNotificationWarningMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must already contain this layout; nothing here inflates or attaches it.
   */
  @NonNull
  public static EmoneyResultUnconfirmedNotificationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break out of this labelled block, it names the
    // view that was missing.
    missingId: {
      id = R.id.cy__emoney_result_unconfirmed_notification_amount;
      TextView emoneyResultUnconfirmedNotificationAmount = ViewBindings.findChildViewById(rootView, id);
      if (emoneyResultUnconfirmedNotificationAmount == null) {
        break missingId;
      }

      id = R.id.cy__emoney_result_unconfirmed_notification_brand_icon;
      ImageView emoneyResultUnconfirmedNotificationBrandIcon = ViewBindings.findChildViewById(rootView, id);
      if (emoneyResultUnconfirmedNotificationBrandIcon == null) {
        break missingId;
      }

      id = R.id.cy__emoney_result_unconfirmed_notification_brand_name;
      TextView emoneyResultUnconfirmedNotificationBrandName = ViewBindings.findChildViewById(rootView, id);
      if (emoneyResultUnconfirmedNotificationBrandName == null) {
        break missingId;
      }

      id = R.id.cy__emoney_result_unconfirmed_notification_confirm_button;
      // Button is checked by the cast on assignment; a non-Button view with this id throws
      // ClassCastException instead.
      Button emoneyResultUnconfirmedNotificationConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (emoneyResultUnconfirmedNotificationConfirmButton == null) {
        break missingId;
      }

      id = R.id.cy__emoney_result_unconfirmed_notification_container_message;
      LinearLayout emoneyResultUnconfirmedNotificationContainerMessage = ViewBindings.findChildViewById(rootView, id);
      if (emoneyResultUnconfirmedNotificationContainerMessage == null) {
        break missingId;
      }

      id = R.id.cy__emoney_result_unconfirmed_notification_warning_message;
      TextView emoneyResultUnconfirmedNotificationWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (emoneyResultUnconfirmedNotificationWarningMessage == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must itself be a ConstraintLayout or
      // the cast fails.
      return new EmoneyResultUnconfirmedNotificationBinding((ConstraintLayout) rootView,
          emoneyResultUnconfirmedNotificationAmount, emoneyResultUnconfirmedNotificationBrandIcon,
          emoneyResultUnconfirmedNotificationBrandName, emoneyResultUnconfirmedNotificationConfirmButton,
          emoneyResultUnconfirmedNotificationContainerMessage,
          emoneyResultUnconfirmedNotificationWarningMessage);
    }
    // If only the warning message is missing, the message ends in
    // id/cy__emoney_result_unconfirmed_notification_warning_message, since that lookup runs last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
