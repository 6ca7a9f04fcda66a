/*
 * Binds a layout that is merged straight into a parent supplied by the caller. The binding
 * therefore has no root of its own: its root is that parent, and its one required child is the
 * snackbar message text.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class FullTextSnackbarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView message;

  public FullTextSnackbarBinding(@NonNull View rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FullTextSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is merged into the parent, which then acts as the root.
    inflater.inflate(R.layout.cy__view_full_text_snackbar, parent);
    // Binding against parent means the message is searched for among all of parent's children, not
    // only those this layout added.
    return bind(parent);
  }

  /**
   * No cast is applied to rootView, so any view type is accepted as long as cy__snackbar_message
   * is found beneath it.
   */
  @NonNull
  public static FullTextSnackbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__snackbar_message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new FullTextSnackbarBinding(rootView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
