/*
 * Binds the e-money refund screen to typed fields: a ConstraintLayout root, a
 * SingleTouchFrameLayout content container and a Toolbar. Its lookups match EmoneyPracticeBinding
 * id for id, so the only difference is the layout resource it inflates.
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

public final class EmoneyRefundBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SingleTouchFrameLayout contentContainer;

  @NonNull
  public final Toolbar toolbar;

  public EmoneyRefundBinding(@NonNull ConstraintLayout rootView,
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
   * The layout is inflated without attaching, so parent only supplies layout parameters. The root
   * is added to parent by hand when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static EmoneyRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cy__activity_emoney_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView, not rootView itself, for cy__content_container and then cy__toolbar.
   * The id of a failing lookup is left in id for the error message.
   */
  @NonNull
  public static EmoneyRefundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new EmoneyRefundBinding((ConstraintLayout) rootView, contentContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
