/*
 * Gives typed access to the terminal practice fragment's views under a LinearLayout root. inflate
 * creates the tree from cy__fragment_telvarix_terminal_practice without attaching it, attaches it
 * if requested, and passes it to bind. bind checks nine required children in order and throws a
 * NullPointerException naming the first one it cannot find. The IC views are checked before the
 * magstripe ones, then the description, the two illustrations and the repeat button.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

/**
 * Typed references for cy__fragment_telvarix_terminal_practice. IC and magstripe each have a status
 * ImageSwitcher, a status TextSwitcher and an illustration image.
 */
public final class TerminalPracticeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout practiceContent;

  /**
   * bind sets no view factory on the switchers, so the views they swap between must come from the
   * layout or from code that uses this binding.
   */
  @NonNull
  public final ImageSwitcher icStatusImage;

  @NonNull
  public final TextSwitcher icStatusText;

  @NonNull
  public final ImageSwitcher magstripeStatusImage;

  @NonNull
  public final TextSwitcher magstripeStatusText;

  @NonNull
  public final TextView testIcDescription;

  @NonNull
  public final ImageView icImage;

  @NonNull
  public final ImageView magstripeImage;

  @NonNull
  public final Button repeatPracticeButton;

  /**
   * Stores the root and the nine children as given; the constructor performs no lookups or type
   * checks.
   */
  public TerminalPracticeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout practiceContent, @NonNull ImageSwitcher icStatusImage,
      @NonNull TextSwitcher icStatusText, @NonNull ImageSwitcher magstripeStatusImage,
      @NonNull TextSwitcher magstripeStatusText, @NonNull TextView testIcDescription,
      @NonNull ImageView icImage, @NonNull ImageView magstripeImage,
      @NonNull Button repeatPracticeButton) {
    this.rootView = rootView;
    this.practiceContent = practiceContent;
    this.icStatusImage = icStatusImage;
    this.icStatusText = icStatusText;
    this.magstripeStatusImage = magstripeStatusImage;
    this.magstripeStatusText = magstripeStatusText;
    this.testIcDescription = testIcDescription;
    this.icImage = icImage;
    this.magstripeImage = magstripeImage;
    this.repeatPracticeButton = repeatPracticeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TerminalPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it next.
    View root = inflater.inflate(R.layout.cy__fragment_telvarix_terminal_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerminalPracticeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this block with id still set to the missing view's ID, which
    // the error path then reports.
    missingId: {
      id = R.id.cy__telvarix_terminal_practice_content;
      LinearLayout practiceContent = ViewBindings.findChildViewById(rootView, id);
      if (practiceContent == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_practice_ic_status_image;
      // A view with this ID that is not an ImageSwitcher throws ClassCastException here rather
      // than the missing-ID error.
      ImageSwitcher icStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (icStatusImage == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_practice_ic_status_text;
      TextSwitcher icStatusText = ViewBindings.findChildViewById(rootView, id);
      if (icStatusText == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_practice_magstripe_status_image;
      ImageSwitcher magstripeStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (magstripeStatusImage == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_practice_magstripe_status_text;
      TextSwitcher magstripeStatusText = ViewBindings.findChildViewById(rootView, id);
      if (magstripeStatusText == null) {
        break missingId;
      }

      // The description is checked after both switcher pairs, so if a status view is also missing,
      // that status view is the one reported.
      id = R.id.cy__telvarix_terminal_test_ic_description;
      TextView testIcDescription = ViewBindings.findChildViewById(rootView, id);
      if (testIcDescription == null) {
        break missingId;
      }

      id = R.id.cy__ic_image;
      ImageView icImage = ViewBindings.findChildViewById(rootView, id);
      if (icImage == null) {
        break missingId;
      }

      id = R.id.cy__magstripe_image;
      ImageView magstripeImage = ViewBindings.findChildViewById(rootView, id);
      if (magstripeImage == null) {
        break missingId;
      }

      id = R.id.cy__repeat_practice_button;
      Button repeatPracticeButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatPracticeButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException after all
      // nine lookups succeed.
      return new TerminalPracticeBinding((LinearLayout) rootView, practiceContent, icStatusImage,
          icStatusText, magstripeStatusImage, magstripeStatusText, testIcDescription, icImage,
          magstripeImage, repeatPracticeButton);
    }
    // If only the repeat button is absent, the message ends in id/cy__repeat_practice_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
