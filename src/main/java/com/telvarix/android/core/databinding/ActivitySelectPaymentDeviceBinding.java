/*
 * Gives typed references to the views of the payment-device selection layout: a content container,
 * two overlay views, two CYVideoView instances and a toolbar. inflate builds
 * R.layout.cy__activity_select_payment_device, optionally attaches it, and passes it to bind. bind
 * looks each child up by id and throws a NullPointerException naming the first id it cannot find,
 * so a returned instance has all seven fields set.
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
import com.telvarix.android.core.view.CYVideoView;

public final class ActivitySelectPaymentDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Declared as plain View, so any view class with id cy__flex_overlay is accepted; the same holds
   * for m010Overlay.
   */
  @NonNull
  public final View flexOverlay;

  @NonNull
  public final CYVideoView flexRotateAnimation;

  @NonNull
  public final View m010Overlay;

  @NonNull
  public final CYVideoView m010RotateAnimation;

  @NonNull
  public final Toolbar toolbar;

  public ActivitySelectPaymentDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull View flexOverlay,
      @NonNull CYVideoView flexRotateAnimation, @NonNull View m010Overlay,
      @NonNull CYVideoView m010RotateAnimation, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.flexOverlay = flexOverlay;
    this.flexRotateAnimation = flexRotateAnimation;
    this.m010Overlay = m010Overlay;
    this.m010RotateAnimation = m010RotateAnimation;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectPaymentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cy__activity_select_payment_device, parent, false);
    // parent must be non-null when attachToParent is true. Inflation itself never attaches, so the
    // view is added only here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPaymentDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cy__flex_overlay;
      View flexOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flexOverlay == null) {
        break missingId;
      }

      id = R.id.cy__flex_rotate_animation;
      // Assigning the match to CYVideoView casts it, so a view of another class under this id
      // throws ClassCastException instead of reaching the missing-view message.
      CYVideoView flexRotateAnimation = ViewBindings.findChildViewById(rootView, id);
      if (flexRotateAnimation == null) {
        break missingId;
      }

      id = R.id.cy__m010_overlay;
      View m010Overlay = ViewBindings.findChildViewById(rootView, id);
      if (m010Overlay == null) {
        break missingId;
      }

      id = R.id.cy__m010_rotate_animation;
      CYVideoView m010RotateAnimation = ViewBindings.findChildViewById(rootView, id);
      if (m010RotateAnimation == null) {
        break missingId;
      }

      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must itself be a LinearLayout or this
      // cast fails.
      return new ActivitySelectPaymentDeviceBinding((LinearLayout) rootView, contentContainer,
          flexOverlay, flexRotateAnimation, m010Overlay, m010RotateAnimation, toolbar);
    }
    // id still holds the lookup that broke out, so if both overlays are absent the message names
    // cy__flex_overlay, the earlier of the two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
