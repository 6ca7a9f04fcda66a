/*
 * Binds the activity layout shown for an unconfirmed transport check: a toolbar and a
 * SingleTouchFrameLayout content container inside a ConstraintLayout. inflate inflates
 * cy__activity_emoney_transport_check_unconfirmed and delegates to bind. bind resolves the two
 * children in order and throws with the resource name of the first one absent.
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

public final class EmoneyTransportCheckUnconfirmedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Content area of the unconfirmed screen; the view found under cy__content_container must be a
   * SingleTouchFrameLayout for the assignment to succeed.
   */
  @NonNull
  public final SingleTouchFrameLayout contentContainer;

  @NonNull
  public final Toolbar toolbar;

  public EmoneyTransportCheckUnconfirmedBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Passing the parent with attachToRoot false lets inflation apply the parent's layout parameters
   * without adding the view; the explicit addView covers the attaching case.
   */
  @NonNull
  public static EmoneyTransportCheckUnconfirmedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cy__activity_emoney_transport_check_unconfirmed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmoneyTransportCheckUnconfirmedBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups are scoped to this root, so the shared container id resolves only within this
      // screen's tree.
      id = R.id.cy__content_container;
      SingleTouchFrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Both children were found, and the root cast requires the layout's top element to be a
      // ConstraintLayout.
      return new EmoneyTransportCheckUnconfirmedBinding((ConstraintLayout) rootView, contentContainer,
          toolbar);
    }
    // Names the first id that was not found; for example, a layout with a container but no toolbar
    // reports the toolbar id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
