/*
 * Binds a video view layout: a media3 PlayerView plus an ImageView used as its fallback, under a
 * ConstraintLayout root. inflate creates the layout from cy__view_video and passes it to bind.
 * bind requires both children and names whichever is missing first.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class VideoViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PlayerView video;

  /**
   * Image sibling of the player; this class only exposes it and sets neither view's visibility.
   */
  @NonNull
  public final ImageView videoFallback;

  public VideoViewBinding(@NonNull ConstraintLayout rootView, @NonNull PlayerView video,
      @NonNull ImageView videoFallback) {
    this.rootView = rootView;
    this.video = video;
    this.videoFallback = videoFallback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is added afterwards, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.cy__view_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      // The player is checked first, so a tree lacking both views reports the player's id.
      id = R.id.cy__video;
      PlayerView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.cy__video_fallback;
      ImageView videoFallback = ViewBindings.findChildViewById(rootView, id);
      if (videoFallback == null) {
        break missingId;
      }

      // Both children passed their null checks, so only the root cast to ConstraintLayout can
      // still throw.
      return new VideoViewBinding((ConstraintLayout) rootView, video, videoFallback);
    }
    // id holds whichever lookup failed, and its resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
