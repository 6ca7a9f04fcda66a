/*
 * Binds the balance-check result activity layout, which has the same two children as the
 * balance-check screen: a content container of type SingleTouchFrameLayout and a toolbar under a
 * ConstraintLayout root. inflate creates the view from
 * cy__activity_emoney_transport_check_balance_result and passes it to bind. bind requires both
 * children and fails on the first one missing.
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

public final class EmoneyTransportCheckBalanceResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the result screen's content area; the type is fixed by this field, so a layout that uses
   * a plain FrameLayout under this id fails the lookup's cast.
   */
  @NonNull
  public final SingleTouchFrameLayout contentContainer;

  @NonNull
  public final Toolbar toolbar;

  public EmoneyTransportCheckBalanceResultBinding(@NonNull ConstraintLayout rootView,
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
   * Inflation never attaches the view itself; attaching is done afterwards with addView, and only
   * when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static EmoneyTransportCheckBalanceResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cy__activity_emoney_transport_check_balance_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmoneyTransportCheckBalanceResultBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      // The container is checked before the toolbar, so a layout missing both reports the
      // container id.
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

      // Each argument is now guaranteed non-null, and the cast ties this binding to a
      // ConstraintLayout root.
      return new EmoneyTransportCheckBalanceResultBinding((ConstraintLayout) rootView,
          contentContainer, toolbar);
    }
    // getResourceName gives the readable package:type/entry form of the id for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
