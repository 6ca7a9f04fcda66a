/*
 * Binds the toolbar layout cy_toolbar_stores_account, whose ConstraintLayout root holds a logo
 * ImageView and a logout Button. inflate builds the tree detached, adds it to parent on request
 * and calls bind, which requires both children and throws a NullPointerException naming the first
 * one that is missing.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class StoresAccountToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final Button logoutButton;

  public StoresAccountToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logoImage, @NonNull Button logoutButton) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.logoutButton = logoutButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoresAccountToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it next.
    View root = inflater.inflate(R.layout.cy_toolbar_stores_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoresAccountToolbarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The logo is checked first, so if both children are absent the message names
      // cy__logo_image.
      id = R.id.cy__logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.cy__logout_button;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new StoresAccountToolbarBinding((ConstraintLayout) rootView, logoImage, logoutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
