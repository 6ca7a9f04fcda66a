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

/**
 * Typed handles to the payment device selection screen. Each device name appears in two views, an
 * overlay and a CYVideoView, and all seven views are required.
 */
public final class ActivitySelectPaymentDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout cyContentContainer;

  @NonNull
  public final View cyFlexOverlay;

  @NonNull
  public final CYVideoView cyFlexRotateAnimation;

  @NonNull
  public final View cyM010Overlay;

  @NonNull
  public final CYVideoView cyM010RotateAnimation;

  @NonNull
  public final Toolbar cyToolbar;

  public ActivitySelectPaymentDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cyContentContainer, @NonNull View cyFlexOverlay,
      @NonNull CYVideoView cyFlexRotateAnimation, @NonNull View cyM010Overlay,
      @NonNull CYVideoView cyM010RotateAnimation, @NonNull Toolbar cyToolbar) {
    this.rootView = rootView;
    this.cyContentContainer = cyContentContainer;
    this.cyFlexOverlay = cyFlexOverlay;
    this.cyFlexRotateAnimation = cyFlexRotateAnimation;
    this.cyM010Overlay = cyM010Overlay;
    this.cyM010RotateAnimation = cyM010RotateAnimation;
    this.cyToolbar = cyToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds in one step. bind throws before anything is returned if a view is missing.
   */
  @NonNull
  public static ActivitySelectPaymentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the new root is returned, not parent. parent, when given,
    // still provides the layout params.
    View root = inflater.inflate(R.layout.cy__activity_select_payment_device, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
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
      LinearLayout cyContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cyContentContainer == null) {
        break missingId;
      }

      id = R.id.cy__flex_overlay;
      // The overlays are typed as plain View, so any widget with these ids passes. Only a missing
      // id stops bind.
      View cyFlexOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cyFlexOverlay == null) {
        break missingId;
      }

      id = R.id.cy__flex_rotate_animation;
      CYVideoView cyFlexRotateAnimation = ViewBindings.findChildViewById(rootView, id);
      if (cyFlexRotateAnimation == null) {
        break missingId;
      }

      id = R.id.cy__m010_overlay;
      View cyM010Overlay = ViewBindings.findChildViewById(rootView, id);
      if (cyM010Overlay == null) {
        break missingId;
      }

      id = R.id.cy__m010_rotate_animation;
      CYVideoView cyM010RotateAnimation = ViewBindings.findChildViewById(rootView, id);
      if (cyM010RotateAnimation == null) {
        break missingId;
      }

      id = R.id.cy__toolbar;
      Toolbar cyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cyToolbar == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout or the cast throws ClassCastException.
      return new ActivitySelectPaymentDeviceBinding((LinearLayout) rootView, cyContentContainer,
          cyFlexOverlay, cyFlexRotateAnimation, cyM010Overlay, cyM010RotateAnimation, cyToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
