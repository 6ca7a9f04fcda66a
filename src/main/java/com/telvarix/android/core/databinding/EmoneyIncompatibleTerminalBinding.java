/*
 * Binds the e-money incompatible terminal screen from cy__activity_emoney_incompatible_terminal: a
 * ConstraintLayout root with a SingleTouchFrameLayout content area and a Toolbar. inflate always
 * builds the tree detached, adds it to parent if asked, and passes it to bind. bind checks both
 * children and throws a NullPointerException naming the first one that is absent.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.SingleTouchFrameLayout;

public final class EmoneyIncompatibleTerminalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SingleTouchFrameLayout contentContainer;

  @NonNull
  public final Toolbar toolbar;

  public EmoneyIncompatibleTerminalBinding(@NonNull ConstraintLayout rootView,
      @NonNull SingleTouchFrameLayout contentContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmoneyIncompatibleTerminalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build LayoutParams; with attachToParent true it must be non-null
    // because addView follows.
    View root = inflater.inflate(R.layout.cy__activity_emoney_incompatible_terminal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmoneyIncompatibleTerminalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cy__content_container;
      // The found view is cast to the declared type, so a view with this ID of another class
      // throws ClassCastException rather than the missing-ID error.
      SingleTouchFrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; the cast throws otherwise.
      return new EmoneyIncompatibleTerminalBinding((ConstraintLayout) rootView, contentContainer,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
