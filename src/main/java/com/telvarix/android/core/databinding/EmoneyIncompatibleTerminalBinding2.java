/*
 * Holds typed references to the views of the incompatible-terminal payment screen: an alert icon,
 * a message container, a purchase button and two text views. Callers either call inflate, which
 * builds the layout from resources and hands its root to bind, or call bind directly on a tree
 * inflated elsewhere. Both paths return the same fully populated object. bind looks the five
 * children up in a fixed order and stops at the first one that is absent, so the error names only
 * that view.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class EmoneyIncompatibleTerminalBinding2 implements ViewBinding {
  /**
   * Outermost layout of the tree and the object getRoot returns; bind casts the supplied root to
   * ConstraintLayout, so any other root type fails there.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final ConstraintLayout incompatibleTerminalMessage;

  @NonNull
  public final Button incompatibleTerminalPurchase;

  @NonNull
  public final TextView incompatibleTerminalPurchaseMessage;

  @NonNull
  public final TextView incompatibleTerminalSubMessage;

  /**
   * Stores the references exactly as given, with no checks of its own; bind is the path that
   * ensures each one is non-null before calling here.
   */
  public EmoneyIncompatibleTerminalBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alertIcon, @NonNull ConstraintLayout incompatibleTerminalMessage,
      @NonNull Button incompatibleTerminalPurchase,
      @NonNull TextView incompatibleTerminalPurchaseMessage,
      @NonNull TextView incompatibleTerminalSubMessage) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.incompatibleTerminalMessage = incompatibleTerminalMessage;
    this.incompatibleTerminalPurchase = incompatibleTerminalPurchase;
    this.incompatibleTerminalPurchaseMessage = incompatibleTerminalPurchaseMessage;
    this.incompatibleTerminalSubMessage = incompatibleTerminalSubMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout parameters, then adds the
   * view itself when asked; a true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static EmoneyIncompatibleTerminalBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cy__fragment_emoney_payment_incompatible_terminal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Reuses bind, so freshly inflated trees and externally supplied trees go through the same
    // lookups.
    return bind(root);
  }

  @NonNull
  public static EmoneyIncompatibleTerminalBinding2 bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.cy__emoney_alert_icon;
      // findChildViewById searches the descendants of rootView, so the root itself is never
      // matched by one of these ids.
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.cy__emoney_incompatible_terminal_message;
      ConstraintLayout incompatibleTerminalMessage = ViewBindings.findChildViewById(rootView, id);
      if (incompatibleTerminalMessage == null) {
        break missingId;
      }

      id = R.id.cy__emoney_incompatible_terminal_purchase;
      Button incompatibleTerminalPurchase = ViewBindings.findChildViewById(rootView, id);
      if (incompatibleTerminalPurchase == null) {
        break missingId;
      }

      id = R.id.cy__emoney_incompatible_terminal_purchase_message;
      TextView incompatibleTerminalPurchaseMessage = ViewBindings.findChildViewById(rootView, id);
      if (incompatibleTerminalPurchaseMessage == null) {
        break missingId;
      }

      id = R.id.cy__emoney_incompatible_terminal_sub_message;
      TextView incompatibleTerminalSubMessage = ViewBindings.findChildViewById(rootView, id);
      if (incompatibleTerminalSubMessage == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, which is why every constructor argument is
      // non-null here.
      return new EmoneyIncompatibleTerminalBinding2((ConstraintLayout) rootView, alertIcon,
          incompatibleTerminalMessage, incompatibleTerminalPurchase,
          incompatibleTerminalPurchaseMessage, incompatibleTerminalSubMessage);
    }
    // id still holds the first failed lookup; for example, if the icon and message container are
    // found but the button is not, the purchase button's id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
