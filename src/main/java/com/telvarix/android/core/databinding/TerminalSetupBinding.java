/*
 * Binds the terminal-setup activity layout. inflate loads it and calls bind, which finds a
 * SingleTouchFrameLayout content container, an included warning view and a toolbar, and throws on
 * the first missing ID. The warning is wrapped in its own TextViewBinding instead of being stored
 * as a raw view.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.SingleTouchFrameLayout;

public final class TerminalSetupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SingleTouchFrameLayout contentContainer;

  /**
   * Nested binding, created by TextViewBinding.bind on the view found under the
   * practice-transaction warning ID.
   */
  @NonNull
  public final TextViewBinding creditCardPracticeTransactionWarning;

  @NonNull
  public final Toolbar toolbar;

  public TerminalSetupBinding(@NonNull LinearLayout rootView,
      @NonNull SingleTouchFrameLayout contentContainer,
      @NonNull TextViewBinding creditCardPracticeTransactionWarning, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.creditCardPracticeTransactionWarning = creditCardPracticeTransactionWarning;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TerminalSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the inflated view, not the parent, is returned; the
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.cy__activity_telvarix_terminal_setup, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerminalSetupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__content_container;
      SingleTouchFrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_practice_transaction_warning;
      // Looked up as a plain View because only its presence is checked here; the typed binding is
      // built from it on the next line.
      View creditCardPracticeTransactionWarning = ViewBindings.findChildViewById(rootView, id);
      if (creditCardPracticeTransactionWarning == null) {
        break missingId;
      }
      // Runs before the toolbar lookup, so any failure inside this nested bind is seen before a
      // missing toolbar would be reported.
      TextViewBinding binding_creditCardPracticeTransactionWarning = TextViewBinding.bind(creditCardPracticeTransactionWarning);

      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups pass, so a root of another type
      // throws ClassCastException here.
      return new TerminalSetupBinding((LinearLayout) rootView, contentContainer,
          binding_creditCardPracticeTransactionWarning, toolbar);
    }
    // id still holds the failing lookup, e.g. a missing toolbar yields a message ending in
    // ":id/cy__toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
