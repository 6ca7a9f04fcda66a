/*
 * Holds typed references to the views of the credit-card practice screen, so callers reach them
 * through fields instead of repeated id lookups. Either inflate builds the layout and hands its
 * root to bind, or a caller passes an already inflated root straight to bind. bind looks up
 * fifteen child views by id in a fixed order and throws on the first one that is absent. The
 * terminal connection status entry is found as a plain view, and the binding that
 * TerminalConnectionStatusBinding.bind returns for it is what gets stored. Every field is final
 * and is set once, in the constructor.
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
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CardBrandView;

public final class CreditCardPracticeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout connectContainer;

  @NonNull
  public final CardBrandView acceptedCardBrands;

  @NonNull
  public final Button completeButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icImage;

  @NonNull
  public final ImageView magstripeImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout icStatus;

  @NonNull
  public final ImageSwitcher icStatusImage;

  @NonNull
  public final TextSwitcher icStatusText;

  @NonNull
  public final LinearLayout magstripeStatus;

  @NonNull
  public final ImageSwitcher magstripeStatusImage;

  @NonNull
  public final TextSwitcher magstripeStatusText;

  /**
   * Nested binding rather than a view; the view found under cy__terminal_connection_status is its
   * root.
   */
  @NonNull
  public final TerminalConnectionStatusBinding terminalConnectionStatus;

  @NonNull
  public final ViewSwitcher mainContent;

  public CreditCardPracticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout connectContainer, @NonNull CardBrandView acceptedCardBrands,
      @NonNull Button completeButton, @NonNull TextView title, @NonNull ImageView icImage,
      @NonNull ImageView magstripeImage, @NonNull TextView description,
      @NonNull LinearLayout icStatus, @NonNull ImageSwitcher icStatusImage,
      @NonNull TextSwitcher icStatusText, @NonNull LinearLayout magstripeStatus,
      @NonNull ImageSwitcher magstripeStatusImage, @NonNull TextSwitcher magstripeStatusText,
      @NonNull TerminalConnectionStatusBinding terminalConnectionStatus,
      @NonNull ViewSwitcher mainContent) {
    this.rootView = rootView;
    this.connectContainer = connectContainer;
    this.acceptedCardBrands = acceptedCardBrands;
    this.completeButton = completeButton;
    this.title = title;
    this.icImage = icImage;
    this.magstripeImage = magstripeImage;
    this.description = description;
    this.icStatus = icStatus;
    this.icStatusImage = icStatusImage;
    this.icStatusText = icStatusText;
    this.magstripeStatus = magstripeStatus;
    this.magstripeStatusImage = magstripeStatusImage;
    this.magstripeStatusText = magstripeStatusText;
    this.terminalConnectionStatus = terminalConnectionStatus;
    this.mainContent = mainContent;
  }

  /**
   * When the binding comes from bind, this is the view passed to bind, cast to ConstraintLayout;
   * for inflate, that is the freshly inflated layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout parameters, then adds the
   * root by hand when attachToParent is true. parent may be null only when attachToParent is
   * false, because addView is called on it otherwise.
   */
  @NonNull
  public static CreditCardPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cy__fragment_credit_card_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks any required id makes this throw a NullPointerException instead of
    // returning.
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the children of rootView and their descendants, never
   * rootView itself. id always holds the id of the lookup in progress, so a null result breaks out
   * of the labelled block with that id in place. For example, if cy__practice_ic_status_text is
   * missing, nine lookups succeed, the tenth returns null, and the message ends with that id's
   * resource name.
   */
  @NonNull
  public static CreditCardPracticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__credit_card_payment_connect_to_terminal_container;
      LinearLayout connectContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectContainer == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_practice_accepted_card_brands;
      CardBrandView acceptedCardBrands = ViewBindings.findChildViewById(rootView, id);
      if (acceptedCardBrands == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_practice_complete;
      Button completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_practice_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      id = R.id.cy__practice_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.cy__practice_ic_status;
      LinearLayout icStatus = ViewBindings.findChildViewById(rootView, id);
      if (icStatus == null) {
        break missingId;
      }

      id = R.id.cy__practice_ic_status_image;
      ImageSwitcher icStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (icStatusImage == null) {
        break missingId;
      }

      id = R.id.cy__practice_ic_status_text;
      TextSwitcher icStatusText = ViewBindings.findChildViewById(rootView, id);
      if (icStatusText == null) {
        break missingId;
      }

      id = R.id.cy__practice_magstripe_status;
      LinearLayout magstripeStatus = ViewBindings.findChildViewById(rootView, id);
      if (magstripeStatus == null) {
        break missingId;
      }

      id = R.id.cy__practice_magstripe_status_image;
      ImageSwitcher magstripeStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (magstripeStatusImage == null) {
        break missingId;
      }

      id = R.id.cy__practice_magstripe_status_text;
      TextSwitcher magstripeStatusText = ViewBindings.findChildViewById(rootView, id);
      if (magstripeStatusText == null) {
        break missingId;
      }

      id = R.id.cy__terminal_connection_status;
      // Fetched as a plain View, since here it only needs to exist; the typed nested binding is
      // built from it next.
      View terminalConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (terminalConnectionStatus == null) {
        break missingId;
      }
      // The nested binding is built before main_content is checked, so its work is already done
      // when a missing main_content then makes this method throw.
      TerminalConnectionStatusBinding binding_terminalConnectionStatus = TerminalConnectionStatusBinding.bind(terminalConnectionStatus);

      id = R.id.main_content;
      ViewSwitcher mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all fifteen lookups succeed, so a root of the
      // wrong type shows up as a ClassCastException, not as the missing-view message.
      return new CreditCardPracticeBinding((ConstraintLayout) rootView, connectContainer,
          acceptedCardBrands, completeButton, title, icImage, magstripeImage, description,
          icStatus, icStatusImage, icStatusText, magstripeStatus, magstripeStatusImage,
          magstripeStatusText, binding_terminalConnectionStatus, mainContent);
    }
    // This is reached only by a break, so id is the first missing view's id, and getResourceName
    // gives its full name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
