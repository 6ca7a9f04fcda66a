/*
 * Gives typed references to the send-receipt layout's root, content container and toolbar. inflate
 * builds R.layout.cy__activity_send_receipt and calls bind, which throws a NullPointerException
 * naming the first of the two ids it cannot find.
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

public final class ActivitySendReceiptBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SingleTouchFrameLayout contentContainer;

  @NonNull
  public final Toolbar toolbar;

  public ActivitySendReceiptBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivitySendReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cy__activity_send_receipt, parent, false);
    // parent must be non-null here, since it is used directly once attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendReceiptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__content_container;
      // The match must be a SingleTouchFrameLayout; a view of another class with this id throws
      // ClassCastException on this assignment.
      SingleTouchFrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast fails after both children were found.
      return new ActivitySendReceiptBinding((ConstraintLayout) rootView, contentContainer,
          toolbar);
    }
    // If only the toolbar is missing, id is still R.id.cy__toolbar here, so the message ends in
    // id/cy__toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
