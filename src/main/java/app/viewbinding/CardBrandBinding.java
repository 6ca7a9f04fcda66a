/*
 * Holds direct references to the views of one card-brand layout so callers reach them without
 * lookups; getRoot returns the ConstraintLayout passed as rootLayout.
 */
package app.viewbinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.view.CardBrandView;

public final class CardBrandBinding implements ViewBinding {
  public final Button actionButton;

  public final CardBrandView cardBrandView;

  public final FrameLayout frameLayout;

  public final ImageView logoImage;

  public final ConstraintLayout rootLayout;

  public final TextView subtitleText;

  public final TextView titleText;

  public final Toolbar toolbar;

  /**
   * Parameter order differs from field order: root, frame, CardBrandView, subtitle, logo, button,
   * title, toolbar; subtitleText and titleText are both TextView, so swapping them would still
   * compile and bind the wrong views.
   */
  public CardBrandBinding(ConstraintLayout rootLayout, FrameLayout frameLayout,
      CardBrandView cardBrandView, TextView subtitleText, ImageView logoImage,
      Button actionButton, TextView titleText, Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.cardBrandView = cardBrandView;
    this.frameLayout = frameLayout;
    this.logoImage = logoImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
