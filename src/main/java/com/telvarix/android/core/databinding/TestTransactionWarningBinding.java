/*
 * Wraps a view that is itself a TextView and has no children to look up, so bind only checks for
 * null and casts.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TestTransactionWarningBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public TestTransactionWarningBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TestTransactionWarningBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new TestTransactionWarningBinding((TextView) rootView);
  }
}
