/*
 * Binds the signature activity layout: a LinearLayout root, a required SingleTouchFrameLayout
 * content container and a toolbar that may be absent. inflate creates the layout and passes it to
 * bind. bind fails with a NullPointerException only when the container is missing; a missing
 * toolbar just leaves that field null.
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

public final class SignatureActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SingleTouchFrameLayout contentContainer;

  /**
   * Holds whatever the lookup returned, so callers must check it for null before use.
   */
  @Nullable
  public final Toolbar toolbar;

  public SignatureActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SingleTouchFrameLayout contentContainer, @Nullable Toolbar toolbar) {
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
   * When attachToParent is true, parent must be non-null, since addView is called on it after
   * inflating without attaching.
   */
  @NonNull
  public static SignatureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cy__activity_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to LinearLayout happens after both lookups, and throws ClassCastException for any
   * other root type.
   */
  @NonNull
  public static SignatureActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__content_container;
      SingleTouchFrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The toolbar is optional in this layout.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.cy__toolbar);

      // The toolbar lookup leaves id unchanged because no break follows it. The throw below can
      // only be reached from the container check, with id still set to the container's id.
      return new SignatureActivityBinding((LinearLayout) rootView, contentContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
