/*
 * Wraps any single view as a ViewBinding without looking up children, for code that needs the
 * interface but no named views.
 */
package com.telvarix.android.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public RootViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RootViewBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null from a caller is rejected here explicitly, with
    // the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootViewBinding(rootView);
  }
}
