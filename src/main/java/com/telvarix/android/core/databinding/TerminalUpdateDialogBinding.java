/*
 * Binds the terminal-update dialog layout, whose root is a ConstraintLayout, to fields for an
 * animation view, an icon, a title, a message, a progress bar and a numeric progress text. inflate
 * loads the layout without attaching it and hands the root to bind. bind checks all six IDs in a
 * fixed order and throws an exception naming the first one that is missing. The finished binding
 * only exposes the views it found and holds no other state.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYVideoView;

public final class TerminalUpdateDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * bind requires both this animation view and dialogIcon, so neither can be dropped from the
   * layout without bind throwing.
   */
  @NonNull
  public final CYVideoView dialogAnimation;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogMessage;

  /**
   * Paired with dialogProgressNumerical, and both are required; this binding only stores them and
   * never sets a progress value.
   */
  @NonNull
  public final ProgressBar dialogProgress;

  @NonNull
  public final TextView dialogProgressNumerical;

  @NonNull
  public final TextView dialogTitle;

  public TerminalUpdateDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CYVideoView dialogAnimation, @NonNull ImageView dialogIcon,
      @NonNull TextView dialogMessage, @NonNull ProgressBar dialogProgress,
      @NonNull TextView dialogProgressNumerical, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogAnimation = dialogAnimation;
    this.dialogIcon = dialogIcon;
    this.dialogMessage = dialogMessage;
    this.dialogProgress = dialogProgress;
    this.dialogProgressNumerical = dialogProgressNumerical;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TerminalUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params generated from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TerminalUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent, if given, only supplies layout params, and the
    // returned root stays the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.cy__dialog_terminal_update, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerminalUpdateDialogBinding bind(@NonNull View rootView) {
    int id;
    // Labeled early-exit block: each failed lookup breaks out with id still set to that ID, and
    // only a full set of six successful lookups reaches the return.
    missingId: {
      // Lookup order decides which ID is reported when several are absent; the animation view is
      // checked first.
      id = R.id.cy__dialog_animation;
      CYVideoView dialogAnimation = ViewBindings.findChildViewById(rootView, id);
      if (dialogAnimation == null) {
        break missingId;
      }

      id = R.id.cy__dialog_icon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.cy__dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.cy__dialog_progress;
      ProgressBar dialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress == null) {
        break missingId;
      }

      id = R.id.cy__dialog_progress_numerical;
      TextView dialogProgressNumerical = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgressNumerical == null) {
        break missingId;
      }

      id = R.id.cy__dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all six lookups pass, so a root of
      // another type throws ClassCastException instead of the missing-view exception.
      return new TerminalUpdateDialogBinding((ConstraintLayout) rootView, dialogAnimation,
          dialogIcon, dialogMessage, dialogProgress, dialogProgressNumerical,
          dialogTitle);
    }
    // getResourceName turns the ID into its "package:type/entry" form, so a missing title gives a
    // message ending in ":id/cy__dialog_title".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so neither inflate nor bind declares a checked
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
