/*
 * Ties the EMV discovery dialog layout to typed fields: a ViewSwitcher container, a title, the
 * device ListView, a message and a progress view. inflate builds the tree, and bind resolves the
 * five children in order. bind throws a NullPointerException that names the first missing ID.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class EmvDiscoveryDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewSwitcher listContainer;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ListView deviceList;

  @NonNull
  public final TextView message;

  @NonNull
  public final FrameLayout progressBar;

  public EmvDiscoveryDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewSwitcher listContainer, @NonNull TextView dialogTitle,
      @NonNull ListView deviceList, @NonNull TextView message, @NonNull FrameLayout progressBar) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.dialogTitle = dialogTitle;
    this.deviceList = deviceList;
    this.message = message;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmvDiscoveryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmvDiscoveryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind gets the layout root. It is added to parent
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.cy__dialog_emv_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmvDiscoveryDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so at a break it always holds the ID that was just not
    // found.
    missingId: {
      id = R.id.cy__dialog_list_container;
      ViewSwitcher listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.cy__dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Unlike the first two lookups, this one and the next two use IDs without the cy__ prefix,
      // so the layout must use those exact resource names.
      id = R.id.device_list;
      ListView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // progressBar is typed as a FrameLayout, so the view under this ID must be a FrameLayout or
      // a subclass of it; otherwise the assignment fails with a ClassCastException.
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root.
      return new EmvDiscoveryDialogBinding((ConstraintLayout) rootView, listContainer, dialogTitle,
          deviceList, message, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
