/*
 * Binds a pager screen rooted in a LinearLayout, holding a next Button, a CirclePageIndicator and
 * a CYViewPager. bind takes an inflated root, finds the three children by id in that order and
 * returns them with the root. There is no inflate method, so the caller does the inflation.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYViewPager;
import com.telvarix.android.core.view.CirclePageIndicator;

public final class ViewPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final CYViewPager viewPager;

  public ViewPagerBinding(@NonNull LinearLayout rootView, @NonNull Button nextButton,
      @NonNull CirclePageIndicator pageIndicator, @NonNull CYViewPager viewPager) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.pageIndicator = pageIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The lookup order decides which id is named when several are missing. For example, with only
   * cy__next present, cy__page_indicator is reported and cy__view_pager is never checked.
   */
  @NonNull
  public static ViewPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__next;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.cy__page_indicator;
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.cy__view_pager;
      CYViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, after all three children are found.
      return new ViewPagerBinding((LinearLayout) rootView, nextButton, pageIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
