/*
 * Binds the progress-dialog layout to typed fields. inflate loads the layout and passes the new
 * root to bind, which looks up a button bar, a message, an option text and a cancel button by ID.
 * bind throws naming the first one that is missing, and the root must be a LinearLayout.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogButtonBar;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogOption;

  @NonNull
  public final TextView progressCancelButton;

  public ProgressDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogButtonBar, @NonNull TextView dialogMessage,
      @NonNull TextView dialogOption, @NonNull TextView progressCancelButton) {
    this.rootView = rootView;
    this.dialogButtonBar = dialogButtonBar;
    this.dialogMessage = dialogMessage;
    this.dialogOption = dialogOption;
    this.progressCancelButton = progressCancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, so the inflated root gets no layout params generated
   * from a parent.
   */
  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching; the parent only supplies layout
    // params here, and the returned root stays the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.cy__progress_dialog, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    // Labeled early-exit block: id keeps the ID of the lookup that failed, so the message below
    // names the first missing view in lookup order.
    missingId: {
      id = R.id.cy__dialog_button_bar;
      LinearLayout dialogButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonBar == null) {
        break missingId;
      }

      id = R.id.cy__dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.cy__dialog_option;
      TextView dialogOption = ViewBindings.findChildViewById(rootView, id);
      if (dialogOption == null) {
        break missingId;
      }

      id = R.id.cy__progress_cancel_button;
      TextView progressCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (progressCancelButton == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups pass, so a root that is not a
      // LinearLayout throws ClassCastException rather than the missing-view exception.
      return new ProgressDialogBinding((LinearLayout) rootView, dialogButtonBar, dialogMessage,
          dialogOption, progressCancelButton);
    }
    // For example, a missing cancel button gives "Missing required view with ID: " followed by a
    // name ending in ":id/cy__progress_cancel_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
