/*
 * Binds the views of the terminal update screen layout to typed fields so callers can use them
 * without their own lookups. inflate builds the view tree from the layout resource and passes its
 * root to bind. bind resolves each required child by id, hands the included update section to
 * TerminalUpdateBinding, and builds the holder only when every child was found. A missing child
 * stops bind at the first failed lookup and raises an exception naming that id.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.SingleTouchFrameLayout;

public final class ActivityTerminalUpdateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final SingleTouchFrameLayout contentContainer;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Nested binding for the included update section, so its inner views are reached through this
   * object rather than as direct fields.
   */
  @NonNull
  public final TerminalUpdateBinding terminalUpdate;

  public ActivityTerminalUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull Button negativeButton, @NonNull Button positiveButton,
      @NonNull SingleTouchFrameLayout contentContainer, @NonNull LinearLayout footer,
      @NonNull Toolbar toolbar, @NonNull TerminalUpdateBinding terminalUpdate) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.contentContainer = contentContainer;
    this.footer = footer;
    this.toolbar = toolbar;
    this.terminalUpdate = terminalUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTerminalUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the parent's layout parameters
    // shape the root without adding it; adding is done below only on request. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cy__activity_terminal_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTerminalUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id before searching, so breaking out of this labeled block leaves id
    // holding the one that was not found.
    missingId: {
      id = R.id.cy__button_negative;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.cy__button_positive;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.cy__content_container;
      SingleTouchFrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cy__footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.cy__view_terminal_update;
      View viewTerminalUpdate = ViewBindings.findChildViewById(rootView, id);
      if (viewTerminalUpdate == null) {
        break missingId;
      }
      // Only the presence of the included root is checked here; its own children are checked
      // inside TerminalUpdateBinding.bind.
      TerminalUpdateBinding terminalUpdate = TerminalUpdateBinding.bind(viewTerminalUpdate);

      // The root is cast only after every lookup succeeds, so a root of another type gives
      // ClassCastException rather than the missing-id error.
      return new ActivityTerminalUpdateBinding((LinearLayout) rootView, negativeButton,
          positiveButton, contentContainer, footer, toolbar, terminalUpdate);
    }
    // Lookups run in a fixed order, so only the first absent child is reported; if footer and
    // toolbar are both missing, the message names footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
