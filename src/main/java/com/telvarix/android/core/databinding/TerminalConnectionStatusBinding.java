/*
 * Gives typed access to the terminal connection status fragment's views. inflate builds the tree
 * detached from parent, adds it only when asked, and defers to bind. bind looks up five required
 * children in a fixed order; on the first absent one it throws a NullPointerException carrying
 * that ID's resource name. The root must be a ConstraintLayout.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYVideoView;

/**
 * Typed references for cy__fragment_telvarix_terminal_connection_status: progress bar, status text,
 * switching hint text, video animation and the text area.
 */
public final class TerminalConnectionStatusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar connectingProgress;

  @NonNull
  public final TextView terminalStatus;

  @NonNull
  public final TextSwitcher hintText;

  @NonNull
  public final CYVideoView terminalAnimation;

  @NonNull
  public final LinearLayout terminalStatusTextArea;

  /**
   * Stores views that are already resolved without checking them, so a direct caller must pass
   * non-null references of the right types.
   */
  public TerminalConnectionStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar connectingProgress, @NonNull TextView terminalStatus,
      @NonNull TextSwitcher hintText, @NonNull CYVideoView terminalAnimation,
      @NonNull LinearLayout terminalStatusTextArea) {
    this.rootView = rootView;
    this.connectingProgress = connectingProgress;
    this.terminalStatus = terminalStatus;
    this.hintText = hintText;
    this.terminalAnimation = terminalAnimation;
    this.terminalStatusTextArea = terminalStatusTextArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TerminalConnectionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; when attachToParent is true it must be non-null because
    // addView follows.
    View root = inflater.inflate(R.layout.cy__fragment_telvarix_terminal_connection_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerminalConnectionStatusBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The progress bar is checked first, so if every child is missing the error names
      // cy__telvarix_terminal_connecting_progress.
      id = R.id.cy__telvarix_terminal_connecting_progress;
      ProgressBar connectingProgress = ViewBindings.findChildViewById(rootView, id);
      if (connectingProgress == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_status;
      TextView terminalStatus = ViewBindings.findChildViewById(rootView, id);
      if (terminalStatus == null) {
        break missingId;
      }

      id = R.id.cy__hint_text;
      // A child with this ID that is not a TextSwitcher throws ClassCastException at this
      // assignment instead of reaching the missing-ID error.
      TextSwitcher hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.cy__terminal_animation;
      // bind only finds the video view; it neither configures nor starts playback.
      CYVideoView terminalAnimation = ViewBindings.findChildViewById(rootView, id);
      if (terminalAnimation == null) {
        break missingId;
      }

      id = R.id.cy__terminal_status_text_area;
      LinearLayout terminalStatusTextArea = ViewBindings.findChildViewById(rootView, id);
      if (terminalStatusTextArea == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even with all five
      // children present.
      return new TerminalConnectionStatusBinding((ConstraintLayout) rootView, connectingProgress,
          terminalStatus, hintText, terminalAnimation, terminalStatusTextArea);
    }
    // Reports the first failed lookup, for example a message ending in id/cy__hint_text when only
    // the hint switcher is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
