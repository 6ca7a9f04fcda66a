/*
 * Binds a layout whose ConstraintLayout root holds a toolbar and a SingleTouchFrameLayout content
 * container. inflate builds R.layout.cy__activity_emoney_transport_unconfirmed_result, adds it to
 * parent only on request, then defers to bind. bind finds both children, casts the root, and
 * throws a NullPointerException naming the first missing id.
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

public final class EmoneyTransportUnconfirmedResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SingleTouchFrameLayout contentContainer;

  @NonNull
  public final Toolbar toolbar;

  public EmoneyTransportUnconfirmedResultBinding(@NonNull ConstraintLayout rootView,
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
  public static EmoneyTransportUnconfirmedResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view is added by hand below; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.cy__activity_emoney_transport_unconfirmed_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmoneyTransportUnconfirmedResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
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

      // The root is cast only after both children are found, so a wrong root type gives
      // ClassCastException, not the missing-view message.
      return new EmoneyTransportUnconfirmedResultBinding((ConstraintLayout) rootView,
          contentContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
