/*
 * Holds references to the seven child views of a progress dialog layout whose root is a
 * LinearLayout. bind looks each one up by id in a fixed order. It stops at the first that is
 * absent and throws a NullPointerException carrying that view's resource name. Otherwise it builds
 * the instance, which only keeps the references, and getRoot returns the LinearLayout.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class ProgressDialogBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogButtonBar;

  /**
   * The action and cancel controls are typed as TextView, so only TextView members are available
   * on them through this binding.
   */
  @NonNull
  public final TextView progressActionButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressCancelButton;

  @NonNull
  public final TextView progressError;

  @NonNull
  public final TextView progressMessage;

  @NonNull
  public final TextView progressTitle;

  /**
   * Assigns each reference as passed, with no checks; bind is what ensures none is null.
   */
  public ProgressDialogBinding2(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogButtonBar, @NonNull TextView progressActionButton,
      @NonNull ProgressBar progressBar, @NonNull TextView progressCancelButton,
      @NonNull TextView progressError, @NonNull TextView progressMessage,
      @NonNull TextView progressTitle) {
    this.rootView = rootView;
    this.dialogButtonBar = dialogButtonBar;
    this.progressActionButton = progressActionButton;
    this.progressBar = progressBar;
    this.progressCancelButton = progressCancelButton;
    this.progressError = progressError;
    this.progressMessage = progressMessage;
    this.progressTitle = progressTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be a LinearLayout. That is checked only by the cast after all seven
   * lookups pass, and failing it throws ClassCastException.
   */
  @NonNull
  public static ProgressDialogBinding2 bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out to the shared throw below, with id still holding the id of that
    // lookup.
    missingId: {
      id = R.id.cy__dialog_button_bar;
      LinearLayout dialogButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonBar == null) {
        break missingId;
      }

      id = R.id.cy__progress_action_button;
      TextView progressActionButton = ViewBindings.findChildViewById(rootView, id);
      if (progressActionButton == null) {
        break missingId;
      }

      id = R.id.cy__progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.cy__progress_cancel_button;
      TextView progressCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (progressCancelButton == null) {
        break missingId;
      }

      id = R.id.cy__progress_error;
      TextView progressError = ViewBindings.findChildViewById(rootView, id);
      if (progressError == null) {
        break missingId;
      }

      id = R.id.cy__progress_message;
      TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.cy__progress_title;
      TextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      return new ProgressDialogBinding2((LinearLayout) rootView, dialogButtonBar,
          progressActionButton, progressBar, progressCancelButton, progressError, progressMessage,
          progressTitle);
    }
    // Resolves the id to its full resource name. For example, if the progress bar is missing, the
    // message ends in id/cy__progress_bar, and no later view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
