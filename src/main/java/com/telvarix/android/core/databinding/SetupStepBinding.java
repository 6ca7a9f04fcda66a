/*
 * Binds one terminal setup step, rooted in a LinearLayout, to typed fields: a title, a
 * description, an image, a CYVideoView and the setupStep text. Only bind is offered, so the caller
 * inflates the layout and passes its root in. Lookups run in the order description, image, title,
 * video, setupStep. The first absent id ends bind with a NullPointerException that names it.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYVideoView;

public final class SetupStepBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final CYVideoView video;

  @NonNull
  public final TextView setupStep;

  /**
   * Stores the root and its five children as given, checking nothing.
   */
  public SetupStepBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull ImageView image, @NonNull TextView title, @NonNull CYVideoView video,
      @NonNull TextView setupStep) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.title = title;
    this.video = video;
    this.setupStep = setupStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each child must sit below rootView rather than be rootView, because findChildViewById only
   * searches children. If the layout lacks both the image and the video, the image is reported,
   * since it is looked up second and the video fourth.
   */
  @NonNull
  public static SetupStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__telvarix_terminal_setup_step_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_setup_step_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_setup_step_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_setup_step_video;
      CYVideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.cy__setup_step;
      TextView setupStep = ViewBindings.findChildViewById(rootView, id);
      if (setupStep == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after all five lookups, so a root of the wrong type shows up
      // as a ClassCastException.
      return new SetupStepBinding((LinearLayout) rootView, description, image, title, video,
          setupStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
