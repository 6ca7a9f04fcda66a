package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

/**
 * Typed handles to the twenty-six views of the unconfirmed e-money result layout. Every field is
 * final and non-null, and this binding holds no nested layout bindings, only plain views.
 */
public final class EmoneyUnconfirmedResultBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView cyBalance;

  @NonNull
  public final ImageView cyBrandIcon;

  @NonNull
  public final TextView cyBrandName;

  @NonNull
  public final TextView cyEmoneyAmount;

  @NonNull
  public final TextView cyEmoneyAmountTitle;

  @NonNull
  public final TextView cyEmoneyCardBrand;

  @NonNull
  public final ImageView cyEmoneyCardLogo;

  @NonNull
  public final TextView cyEmoneyCardNumber;

  @NonNull
  public final TextView cyEmoneyInitialBalance;

  @NonNull
  public final TextView cyEmoneyInitialBalanceTitle;

  @NonNull
  public final TextView cyEmoneySprwid;

  @NonNull
  public final TextView cyEmoneyThincaDealNumber;

  @NonNull
  public final TextView cyEmoneyUnconfirmedDate;

  @NonNull
  public final LinearLayout cyEmoneyUnconfirmedResultMessageContainer;

  @NonNull
  public final LinearLayout cyEmoneyUnconfirmedRow;

  @NonNull
  public final TextView cyEmoneyUnconfirmedTime;

  @NonNull
  public final Button cyFinishButton;

  @NonNull
  public final TextView cyMemo;

  @NonNull
  public final TextView cyPaymentDate;

  @NonNull
  public final TextView cyPaymentHandledBy;

  @NonNull
  public final TextView cyPaymentTime;

  @NonNull
  public final TextView cyShortIdentifier;

  @NonNull
  public final ImageView cyUnconfirmedResultIcon;

  @NonNull
  public final TextView cyUnconfirmedResultListTitle;

  @NonNull
  public final TextView cyUnconfirmedResultMessage;

  /**
   * Stores the arguments as given without checking them. Only bind guarantees they are non-null
   * and come from the same root.
   */
  public EmoneyUnconfirmedResultBinding(@NonNull ScrollView rootView, @NonNull TextView cyBalance,
      @NonNull ImageView cyBrandIcon, @NonNull TextView cyBrandName,
      @NonNull TextView cyEmoneyAmount, @NonNull TextView cyEmoneyAmountTitle,
      @NonNull TextView cyEmoneyCardBrand, @NonNull ImageView cyEmoneyCardLogo,
      @NonNull TextView cyEmoneyCardNumber, @NonNull TextView cyEmoneyInitialBalance,
      @NonNull TextView cyEmoneyInitialBalanceTitle, @NonNull TextView cyEmoneySprwid,
      @NonNull TextView cyEmoneyThincaDealNumber, @NonNull TextView cyEmoneyUnconfirmedDate,
      @NonNull LinearLayout cyEmoneyUnconfirmedResultMessageContainer,
      @NonNull LinearLayout cyEmoneyUnconfirmedRow, @NonNull TextView cyEmoneyUnconfirmedTime,
      @NonNull Button cyFinishButton, @NonNull TextView cyMemo, @NonNull TextView cyPaymentDate,
      @NonNull TextView cyPaymentHandledBy, @NonNull TextView cyPaymentTime,
      @NonNull TextView cyShortIdentifier, @NonNull ImageView cyUnconfirmedResultIcon,
      @NonNull TextView cyUnconfirmedResultListTitle, @NonNull TextView cyUnconfirmedResultMessage) {
    this.rootView = rootView;
    this.cyBalance = cyBalance;
    this.cyBrandIcon = cyBrandIcon;
    this.cyBrandName = cyBrandName;
    this.cyEmoneyAmount = cyEmoneyAmount;
    this.cyEmoneyAmountTitle = cyEmoneyAmountTitle;
    this.cyEmoneyCardBrand = cyEmoneyCardBrand;
    this.cyEmoneyCardLogo = cyEmoneyCardLogo;
    this.cyEmoneyCardNumber = cyEmoneyCardNumber;
    this.cyEmoneyInitialBalance = cyEmoneyInitialBalance;
    this.cyEmoneyInitialBalanceTitle = cyEmoneyInitialBalanceTitle;
    this.cyEmoneySprwid = cyEmoneySprwid;
    this.cyEmoneyThincaDealNumber = cyEmoneyThincaDealNumber;
    this.cyEmoneyUnconfirmedDate = cyEmoneyUnconfirmedDate;
    this.cyEmoneyUnconfirmedResultMessageContainer = cyEmoneyUnconfirmedResultMessageContainer;
    this.cyEmoneyUnconfirmedRow = cyEmoneyUnconfirmedRow;
    this.cyEmoneyUnconfirmedTime = cyEmoneyUnconfirmedTime;
    this.cyFinishButton = cyFinishButton;
    this.cyMemo = cyMemo;
    this.cyPaymentDate = cyPaymentDate;
    this.cyPaymentHandledBy = cyPaymentHandledBy;
    this.cyPaymentTime = cyPaymentTime;
    this.cyShortIdentifier = cyShortIdentifier;
    this.cyUnconfirmedResultIcon = cyUnconfirmedResultIcon;
    this.cyUnconfirmedResultListTitle = cyUnconfirmedResultListTitle;
    this.cyUnconfirmedResultMessage = cyUnconfirmedResultMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Looks up every id below rootView. The first one absent ends the search, and nothing is
   * constructed.
   */
  @NonNull
  public static EmoneyUnconfirmedResultBinding bind(@NonNull View rootView) {
    // After a break this still holds the id that failed. The lookups run in alphabetical field
    // order, from cy__balance to cy__unconfirmed_result_message, so with two views missing the
    // earlier name in that order is reported.
    int id;
    missingId: {
      id = R.id.cy__balance;
      // findChildViewById searches only the children of rootView and their descendants. A
      // ScrollView accepts one direct child, so every view found here is that child or lies inside
      // it.
      TextView cyBalance = ViewBindings.findChildViewById(rootView, id);
      if (cyBalance == null) {
        break missingId;
      }

      id = R.id.cy__brand_icon;
      // A view with this id that is not an ImageView throws ClassCastException on this line rather
      // than failing the null check.
      ImageView cyBrandIcon = ViewBindings.findChildViewById(rootView, id);
      if (cyBrandIcon == null) {
        break missingId;
      }

      id = R.id.cy__brand_name;
      TextView cyBrandName = ViewBindings.findChildViewById(rootView, id);
      if (cyBrandName == null) {
        break missingId;
      }

      id = R.id.cy__emoney_amount;
      TextView cyEmoneyAmount = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyAmount == null) {
        break missingId;
      }

      id = R.id.cy__emoney_amount_title;
      TextView cyEmoneyAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyAmountTitle == null) {
        break missingId;
      }

      id = R.id.cy__emoney_card_brand;
      TextView cyEmoneyCardBrand = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyCardBrand == null) {
        break missingId;
      }

      id = R.id.cy__emoney_card_logo;
      ImageView cyEmoneyCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyCardLogo == null) {
        break missingId;
      }

      id = R.id.cy__emoney_card_number;
      TextView cyEmoneyCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyCardNumber == null) {
        break missingId;
      }

      id = R.id.cy__emoney_initial_balance;
      TextView cyEmoneyInitialBalance = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyInitialBalance == null) {
        break missingId;
      }

      id = R.id.cy__emoney_initial_balance_title;
      TextView cyEmoneyInitialBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyInitialBalanceTitle == null) {
        break missingId;
      }

      id = R.id.cy__emoney_sprwid;
      TextView cyEmoneySprwid = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneySprwid == null) {
        break missingId;
      }

      id = R.id.cy__emoney_thinca_deal_number;
      TextView cyEmoneyThincaDealNumber = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyThincaDealNumber == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_date;
      TextView cyEmoneyUnconfirmedDate = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyUnconfirmedDate == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_result_message_container;
      // The message container and the row are typed as LinearLayout. Changing either tag in the
      // layout to another ViewGroup makes bind throw ClassCastException here.
      LinearLayout cyEmoneyUnconfirmedResultMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyUnconfirmedResultMessageContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_row;
      LinearLayout cyEmoneyUnconfirmedRow = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyUnconfirmedRow == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_time;
      TextView cyEmoneyUnconfirmedTime = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyUnconfirmedTime == null) {
        break missingId;
      }

      id = R.id.cy__finish_button;
      // The finish button is typed as Button, so a plain TextView with this id throws
      // ClassCastException. Button is a subclass of TextView, which is why the reverse would pass.
      Button cyFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (cyFinishButton == null) {
        break missingId;
      }

      id = R.id.cy__memo;
      TextView cyMemo = ViewBindings.findChildViewById(rootView, id);
      if (cyMemo == null) {
        break missingId;
      }

      id = R.id.cy__payment_date;
      TextView cyPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (cyPaymentDate == null) {
        break missingId;
      }

      id = R.id.cy__payment_handled_by;
      TextView cyPaymentHandledBy = ViewBindings.findChildViewById(rootView, id);
      if (cyPaymentHandledBy == null) {
        break missingId;
      }

      id = R.id.cy__payment_time;
      TextView cyPaymentTime = ViewBindings.findChildViewById(rootView, id);
      if (cyPaymentTime == null) {
        break missingId;
      }

      id = R.id.cy__short_identifier;
      TextView cyShortIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (cyShortIdentifier == null) {
        break missingId;
      }

      id = R.id.cy__unconfirmed_result_icon;
      ImageView cyUnconfirmedResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (cyUnconfirmedResultIcon == null) {
        break missingId;
      }

      id = R.id.cy__unconfirmed_result_list_title;
      TextView cyUnconfirmedResultListTitle = ViewBindings.findChildViewById(rootView, id);
      if (cyUnconfirmedResultListTitle == null) {
        break missingId;
      }

      id = R.id.cy__unconfirmed_result_message;
      TextView cyUnconfirmedResultMessage = ViewBindings.findChildViewById(rootView, id);
      if (cyUnconfirmedResultMessage == null) {
        break missingId;
      }

      // The root is cast to ScrollView, and a root of any other type throws ClassCastException.
      // The arguments must stay in constructor order, since almost all of them share the TextView
      // type and a swap would still compile.
      return new EmoneyUnconfirmedResultBinding((ScrollView) rootView, cyBalance, cyBrandIcon,
          cyBrandName, cyEmoneyAmount, cyEmoneyAmountTitle, cyEmoneyCardBrand, cyEmoneyCardLogo,
          cyEmoneyCardNumber, cyEmoneyInitialBalance, cyEmoneyInitialBalanceTitle, cyEmoneySprwid,
          cyEmoneyThincaDealNumber, cyEmoneyUnconfirmedDate, cyEmoneyUnconfirmedResultMessageContainer,
          cyEmoneyUnconfirmedRow, cyEmoneyUnconfirmedTime, cyFinishButton, cyMemo, cyPaymentDate,
          cyPaymentHandledBy, cyPaymentTime, cyShortIdentifier, cyUnconfirmedResultIcon,
          cyUnconfirmedResultListTitle, cyUnconfirmedResultMessage);
    }
    // Runs only after a break, with id naming the first missing view in field order, and throws
    // NullPointerException with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
