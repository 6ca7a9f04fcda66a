/*
 * Binds the stores account login activity layout: a LinearLayout root with a
 * SingleTouchFrameLayout content container and a toolbar, both required. inflate creates the
 * layout and passes it to bind. bind looks up the container and then the toolbar, and throws a
 * NullPointerException naming the first id it cannot find.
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

public final class StoresAccountLoginActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SingleTouchFrameLayout contentContainer;

  /**
   * Non-null here because bind fails instead of storing null when the toolbar is absent.
   */
  @NonNull
  public final Toolbar toolbar;

  public StoresAccountLoginActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SingleTouchFrameLayout contentContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the root to parent itself when attachToParent is true;
   * parent must then be non-null.
   */
  @NonNull
  public static StoresAccountLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cy__activity_stores_account_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to LinearLayout runs only after both lookups succeed, and throws ClassCastException
   * for any other root type.
   */
  @NonNull
  public static StoresAccountLoginActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__content_container;
      SingleTouchFrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Reached only if the container was found, so a layout lacking both views reports the
      // container id, not the toolbar's.
      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new StoresAccountLoginActivityBinding((LinearLayout) rootView, contentContainer,
          toolbar);
    }
    // For example, with only the toolbar missing, the message ends in id/cy__toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
