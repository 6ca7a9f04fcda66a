/*
 * Holds typed references to the views of a payment-method layout with credit-card, e-money and
 * QR-code sections, each in a regular and an "irregular" form. The static bind method takes an
 * already-inflated root and looks up every required child by resource ID in a fixed order. It then
 * either builds the binding from the results or throws an exception naming the first ID it could
 * not find. The root must be a LinearLayout, and it is stored twice, as rootView and as
 * qrCodeLayout. Once built, an instance only hands out its final fields and keeps no other state.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CardBrandView;
import com.telvarix.android.core.view.EmoneyBrandView;
import com.telvarix.android.core.view.QRCodeBrandView;

/**
 * Every field is final and public, so callers read the views directly instead of calling
 * findViewById again.
 */
public final class PaymentMethodBinding implements ViewBinding {
  /**
   * The top-level view returned by getRoot; after bind it is the same object stored in
   * qrCodeLayout, so changes made through either field affect one view.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * There are two card-brand icon containers, this one and
   * payByCreditCardIrregularCardBrandIconContainer; bind requires both under the root, so removing
   * either from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout cardBrandIconContainer;

  @NonNull
  public final CardBrandView creditCardPaymentAcceptedCardBrands;

  @NonNull
  public final ImageView creditCardPaymentContactlessIcon;

  @NonNull
  public final TextView creditCardText;

  @NonNull
  public final EmoneyBrandView emoneyAcceptedEmoneyBrands;

  @NonNull
  public final EmoneyBrandView emoneyIrregularAcceptedEmoneyBrands;

  @NonNull
  public final TextView emoneyIrregularDescription;

  @NonNull
  public final LinearLayout emoneyIrregularLink;

  @NonNull
  public final TextView emoneyIrregularLinkText;

  @NonNull
  public final ImageView emoneyIrregularLinkTextArrow;

  @NonNull
  public final TextView emoneyIrregularText;

  @NonNull
  public final TextView emoneyText;

  /**
   * The credit-card, e-money and QR-code sections each come as a regular ConstraintLayout, an
   * irregular ConstraintLayout and a FrameLayout container, and bind treats all nine as required.
   */
  @NonNull
  public final ConstraintLayout payByCreditCard;

  @NonNull
  public final FrameLayout payByCreditCardContainer;

  @NonNull
  public final ConstraintLayout payByCreditCardIrregular;

  @NonNull
  public final CardBrandView payByCreditCardIrregularAcceptedCardBrands;

  @NonNull
  public final LinearLayout payByCreditCardIrregularCardBrandIconContainer;

  @NonNull
  public final ImageView payByCreditCardIrregularContactlessIcon;

  @NonNull
  public final TextView payByCreditCardIrregularDescription;

  @NonNull
  public final TextView payByCreditCardIrregularTitle;

  @NonNull
  public final ConstraintLayout payByEmoney;

  @NonNull
  public final FrameLayout payByEmoneyContainer;

  @NonNull
  public final ConstraintLayout payByEmoneyIrregular;

  @NonNull
  public final ConstraintLayout payByQrCode;

  @NonNull
  public final FrameLayout payByQrCodeContainer;

  @NonNull
  public final ConstraintLayout payByQrCodeIrregular;

  @NonNull
  public final QRCodeBrandView payByQrCodeIrregularAcceptedQrCodeBrands;

  @NonNull
  public final TextView payByQrCodeIrregularDescription;

  @NonNull
  public final TextView payByQrCodeIrregularTitle;

  /**
   * Not looked up by ID: bind fills it with the root view cast to LinearLayout, so for bindings
   * made by bind it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout qrCodeLayout;

  @NonNull
  public final QRCodeBrandView qrCodeAcceptedQrCodeBrands;

  @NonNull
  public final FrameLayout qrCodeBrands;

  @NonNull
  public final TextView qrCodeText;

  public PaymentMethodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardBrandIconContainer,
      @NonNull CardBrandView creditCardPaymentAcceptedCardBrands,
      @NonNull ImageView creditCardPaymentContactlessIcon, @NonNull TextView creditCardText,
      @NonNull EmoneyBrandView emoneyAcceptedEmoneyBrands,
      @NonNull EmoneyBrandView emoneyIrregularAcceptedEmoneyBrands,
      @NonNull TextView emoneyIrregularDescription, @NonNull LinearLayout emoneyIrregularLink,
      @NonNull TextView emoneyIrregularLinkText, @NonNull ImageView emoneyIrregularLinkTextArrow,
      @NonNull TextView emoneyIrregularText, @NonNull TextView emoneyText,
      @NonNull ConstraintLayout payByCreditCard,
      @NonNull FrameLayout payByCreditCardContainer,
      @NonNull ConstraintLayout payByCreditCardIrregular,
      @NonNull CardBrandView payByCreditCardIrregularAcceptedCardBrands,
      @NonNull LinearLayout payByCreditCardIrregularCardBrandIconContainer,
      @NonNull ImageView payByCreditCardIrregularContactlessIcon,
      @NonNull TextView payByCreditCardIrregularDescription,
      @NonNull TextView payByCreditCardIrregularTitle, @NonNull ConstraintLayout payByEmoney,
      @NonNull FrameLayout payByEmoneyContainer,
      @NonNull ConstraintLayout payByEmoneyIrregular, @NonNull ConstraintLayout payByQrCode,
      @NonNull FrameLayout payByQrCodeContainer,
      @NonNull ConstraintLayout payByQrCodeIrregular,
      @NonNull QRCodeBrandView payByQrCodeIrregularAcceptedQrCodeBrands,
      @NonNull TextView payByQrCodeIrregularDescription,
      @NonNull TextView payByQrCodeIrregularTitle, @NonNull LinearLayout qrCodeLayout,
      @NonNull QRCodeBrandView qrCodeAcceptedQrCodeBrands, @NonNull FrameLayout qrCodeBrands,
      @NonNull TextView qrCodeText) {
    this.rootView = rootView;
    this.cardBrandIconContainer = cardBrandIconContainer;
    this.creditCardPaymentAcceptedCardBrands = creditCardPaymentAcceptedCardBrands;
    this.creditCardPaymentContactlessIcon = creditCardPaymentContactlessIcon;
    this.creditCardText = creditCardText;
    this.emoneyAcceptedEmoneyBrands = emoneyAcceptedEmoneyBrands;
    this.emoneyIrregularAcceptedEmoneyBrands = emoneyIrregularAcceptedEmoneyBrands;
    this.emoneyIrregularDescription = emoneyIrregularDescription;
    this.emoneyIrregularLink = emoneyIrregularLink;
    this.emoneyIrregularLinkText = emoneyIrregularLinkText;
    this.emoneyIrregularLinkTextArrow = emoneyIrregularLinkTextArrow;
    this.emoneyIrregularText = emoneyIrregularText;
    this.emoneyText = emoneyText;
    this.payByCreditCard = payByCreditCard;
    this.payByCreditCardContainer = payByCreditCardContainer;
    this.payByCreditCardIrregular = payByCreditCardIrregular;
    this.payByCreditCardIrregularAcceptedCardBrands = payByCreditCardIrregularAcceptedCardBrands;
    this.payByCreditCardIrregularCardBrandIconContainer = payByCreditCardIrregularCardBrandIconContainer;
    this.payByCreditCardIrregularContactlessIcon = payByCreditCardIrregularContactlessIcon;
    this.payByCreditCardIrregularDescription = payByCreditCardIrregularDescription;
    this.payByCreditCardIrregularTitle = payByCreditCardIrregularTitle;
    this.payByEmoney = payByEmoney;
    this.payByEmoneyContainer = payByEmoneyContainer;
    this.payByEmoneyIrregular = payByEmoneyIrregular;
    this.payByQrCode = payByQrCode;
    this.payByQrCodeContainer = payByQrCodeContainer;
    this.payByQrCodeIrregular = payByQrCodeIrregular;
    this.payByQrCodeIrregularAcceptedQrCodeBrands = payByQrCodeIrregularAcceptedQrCodeBrands;
    this.payByQrCodeIrregularDescription = payByQrCodeIrregularDescription;
    this.payByQrCodeIrregularTitle = payByQrCodeIrregularTitle;
    this.qrCodeLayout = qrCodeLayout;
    this.qrCodeAcceptedQrCodeBrands = qrCodeAcceptedQrCodeBrands;
    this.qrCodeBrands = qrCodeBrands;
    this.qrCodeText = qrCodeText;
  }

  /**
   * Part of the ViewBinding contract; returns the stored root already narrowed to LinearLayout, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be the top view of the inflated layout and a LinearLayout; on success
   * every field is non-null, otherwise an exception is thrown before any instance exists.
   */
  @NonNull
  public static PaymentMethodBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step; when a lookup fails, the break leaves it set to
    // that failing ID, which the message after the block reports.
    int id;
    // Labeled block used as an early exit: any missing view breaks out to the throw after the
    // block, and only a complete set of successful lookups reaches the return inside it.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so if several IDs are absent,
      // only the earliest one in this sequence is named in the exception.
      id = R.id.cy__card_brand_icon_container;
      // findChildViewById returns null rather than throwing when the ID is absent; if a view with
      // the ID exists but has another class, the assignment fails with ClassCastException instead
      // of taking the missing-ID path.
      LinearLayout cardBrandIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardBrandIconContainer == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_accepted_card_brands;
      CardBrandView creditCardPaymentAcceptedCardBrands = ViewBindings.findChildViewById(rootView, id);
      if (creditCardPaymentAcceptedCardBrands == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_contactless_icon;
      ImageView creditCardPaymentContactlessIcon = ViewBindings.findChildViewById(rootView, id);
      if (creditCardPaymentContactlessIcon == null) {
        break missingId;
      }

      // Each block has the same shape: set id, look up, break on null; adding a view means adding
      // a block here, a field, and a constructor parameter in matching order.
      id = R.id.cy__credit_card_text;
      TextView creditCardText = ViewBindings.findChildViewById(rootView, id);
      if (creditCardText == null) {
        break missingId;
      }

      id = R.id.cy__emoney_accepted_emoney_brands;
      EmoneyBrandView emoneyAcceptedEmoneyBrands = ViewBindings.findChildViewById(rootView, id);
      if (emoneyAcceptedEmoneyBrands == null) {
        break missingId;
      }

      id = R.id.cy__emoney_irregular_accepted_emoney_brands;
      EmoneyBrandView emoneyIrregularAcceptedEmoneyBrands = ViewBindings.findChildViewById(rootView, id);
      if (emoneyIrregularAcceptedEmoneyBrands == null) {
        break missingId;
      }

      id = R.id.cy__emoney_irregular_description;
      TextView emoneyIrregularDescription = ViewBindings.findChildViewById(rootView, id);
      if (emoneyIrregularDescription == null) {
        break missingId;
      }

      // The irregular e-money link is bound as a LinearLayout alongside the separate link text and
      // arrow views, and all three must be present.
      id = R.id.cy__emoney_irregular_link;
      LinearLayout emoneyIrregularLink = ViewBindings.findChildViewById(rootView, id);
      if (emoneyIrregularLink == null) {
        break missingId;
      }

      id = R.id.cy__emoney_irregular_link_text;
      TextView emoneyIrregularLinkText = ViewBindings.findChildViewById(rootView, id);
      if (emoneyIrregularLinkText == null) {
        break missingId;
      }

      id = R.id.cy__emoney_irregular_link_text_arrow;
      ImageView emoneyIrregularLinkTextArrow = ViewBindings.findChildViewById(rootView, id);
      if (emoneyIrregularLinkTextArrow == null) {
        break missingId;
      }

      id = R.id.cy__emoney_irregular_text;
      TextView emoneyIrregularText = ViewBindings.findChildViewById(rootView, id);
      if (emoneyIrregularText == null) {
        break missingId;
      }

      id = R.id.cy__emoney_text;
      TextView emoneyText = ViewBindings.findChildViewById(rootView, id);
      if (emoneyText == null) {
        break missingId;
      }

      // The section layouts are looked up after the inner text and icon views; the order only
      // changes which missing ID is reported, never the binding built when all are present.
      id = R.id.cy__pay_by_credit_card;
      ConstraintLayout payByCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (payByCreditCard == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_credit_card_container;
      FrameLayout payByCreditCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (payByCreditCardContainer == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_credit_card_irregular;
      ConstraintLayout payByCreditCardIrregular = ViewBindings.findChildViewById(rootView, id);
      if (payByCreditCardIrregular == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_credit_card_irregular_accepted_card_brands;
      CardBrandView payByCreditCardIrregularAcceptedCardBrands = ViewBindings.findChildViewById(rootView, id);
      if (payByCreditCardIrregularAcceptedCardBrands == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_credit_card_irregular_card_brand_icon_container;
      LinearLayout payByCreditCardIrregularCardBrandIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (payByCreditCardIrregularCardBrandIconContainer == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_credit_card_irregular_contactless_icon;
      ImageView payByCreditCardIrregularContactlessIcon = ViewBindings.findChildViewById(rootView, id);
      if (payByCreditCardIrregularContactlessIcon == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_credit_card_irregular_description;
      TextView payByCreditCardIrregularDescription = ViewBindings.findChildViewById(rootView, id);
      if (payByCreditCardIrregularDescription == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_credit_card_irregular_title;
      TextView payByCreditCardIrregularTitle = ViewBindings.findChildViewById(rootView, id);
      if (payByCreditCardIrregularTitle == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_emoney;
      ConstraintLayout payByEmoney = ViewBindings.findChildViewById(rootView, id);
      if (payByEmoney == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_emoney_container;
      FrameLayout payByEmoneyContainer = ViewBindings.findChildViewById(rootView, id);
      if (payByEmoneyContainer == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_emoney_irregular;
      ConstraintLayout payByEmoneyIrregular = ViewBindings.findChildViewById(rootView, id);
      if (payByEmoneyIrregular == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_qr_code;
      ConstraintLayout payByQrCode = ViewBindings.findChildViewById(rootView, id);
      if (payByQrCode == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_qr_code_container;
      FrameLayout payByQrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (payByQrCodeContainer == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_qr_code_irregular;
      ConstraintLayout payByQrCodeIrregular = ViewBindings.findChildViewById(rootView, id);
      if (payByQrCodeIrregular == null) {
        break missingId;
      }

      // The irregular QR-code section has its own QRCodeBrandView, separate from
      // qrCodeAcceptedQrCodeBrands, and both are required.
      id = R.id.cy__pay_by_qr_code_irregular_accepted_qr_code_brands;
      QRCodeBrandView payByQrCodeIrregularAcceptedQrCodeBrands = ViewBindings.findChildViewById(rootView, id);
      if (payByQrCodeIrregularAcceptedQrCodeBrands == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_qr_code_irregular_description;
      TextView payByQrCodeIrregularDescription = ViewBindings.findChildViewById(rootView, id);
      if (payByQrCodeIrregularDescription == null) {
        break missingId;
      }

      id = R.id.cy__pay_by_qr_code_irregular_title;
      TextView payByQrCodeIrregularTitle = ViewBindings.findChildViewById(rootView, id);
      if (payByQrCodeIrregularTitle == null) {
        break missingId;
      }

      // The root view itself is also exposed as the QR code layout.
      LinearLayout qrCodeLayout = (LinearLayout) rootView;

      // Reached only if the cast above succeeded; a root that is not a LinearLayout throws
      // ClassCastException there, but only after every earlier lookup has passed, so an earlier
      // missing ID is still reported first.
      id = R.id.cy__qr_code_accepted_qr_code_brands;
      QRCodeBrandView qrCodeAcceptedQrCodeBrands = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeAcceptedQrCodeBrands == null) {
        break missingId;
      }

      id = R.id.cy__qr_code_brands;
      FrameLayout qrCodeBrands = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeBrands == null) {
        break missingId;
      }

      id = R.id.cy__qr_code_text;
      TextView qrCodeText = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeText == null) {
        break missingId;
      }

      // All lookups succeeded; the root is cast to LinearLayout again for the rootView argument,
      // and the qrCodeLayout passed with it is the same object. Arguments follow the constructor's
      // parameter order, which must stay in step when views change.
      return new PaymentMethodBinding((LinearLayout) rootView, cardBrandIconContainer,
          creditCardPaymentAcceptedCardBrands, creditCardPaymentContactlessIcon, creditCardText,
          emoneyAcceptedEmoneyBrands, emoneyIrregularAcceptedEmoneyBrands,
          emoneyIrregularDescription, emoneyIrregularLink, emoneyIrregularLinkText,
          emoneyIrregularLinkTextArrow, emoneyIrregularText, emoneyText, payByCreditCard,
          payByCreditCardContainer, payByCreditCardIrregular, payByCreditCardIrregularAcceptedCardBrands,
          payByCreditCardIrregularCardBrandIconContainer, payByCreditCardIrregularContactlessIcon,
          payByCreditCardIrregularDescription, payByCreditCardIrregularTitle, payByEmoney,
          payByEmoneyContainer, payByEmoneyIrregular, payByQrCode, payByQrCodeContainer,
          payByQrCodeIrregular, payByQrCodeIrregularAcceptedQrCodeBrands,
          payByQrCodeIrregularDescription, payByQrCodeIrregularTitle, qrCodeLayout,
          qrCodeAcceptedQrCodeBrands, qrCodeBrands, qrCodeText);
    }
    // Reached only through a break; getResourceName turns the failing ID into its full
    // "package:type/entry" name, so a missing emoney text view gives a message ending in
    // ":id/cy__emoney_text".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so bind declares no checked exception; only the
    // resource name in the message varies.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
