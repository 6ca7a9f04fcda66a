/*
 * Wraps a layout whose root is itself a TextView, so bind makes no child lookups and the root is
 * the only field.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextViewBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public TextViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewBinding bind(@NonNull View rootView) {
    // A null root is rejected by name before the cast, and a root that is not a TextView fails at
    // the cast with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextViewBinding((TextView) rootView);
  }
}
