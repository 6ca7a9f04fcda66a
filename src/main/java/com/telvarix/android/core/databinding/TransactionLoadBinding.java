/*
 * Binds a loading layout: a RelativeLayout root and a ProgressBar found beneath it under
 * cy__transaction_load. The root is exposed twice, as rootView and as layout.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class TransactionLoadBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout layout;

  public TransactionLoadBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.layout = layout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a RelativeLayout, and the progress bar id must belong to one of its children,
   * not to the root itself. The cast runs only after that lookup succeeds.
   */
  @NonNull
  public static TransactionLoadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__transaction_load;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root view also serves as the layout field.
      RelativeLayout layout = (RelativeLayout) rootView;
      // The same object is passed twice, so a binding made by bind holds the same reference in
      // rootView and layout.
      return new TransactionLoadBinding(layout, progressBar, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
