/*
 * Gives typed references to the twenty-five child views of the unconfirmed e-money result layout,
 * whose root is a ScrollView. The children include amount and balance texts with their titles,
 * card brand, logo and number, dates and times, a memo, icons, message texts and a finish button.
 * Only bind is offered, so the caller passes a view already inflated elsewhere. bind looks the
 * children up one by one in the alphabetical order of their id names and passes them positionally
 * to the constructor. The first id it cannot find is thrown as a NullPointerException naming that
 * resource.
 */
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

public final class EmoneyUnconfirmedResultBinding implements ViewBinding {
  /**
   * The root as a ScrollView; bind casts the incoming view to this type, and getRoot returns it.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final ImageView brandIcon;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final TextView emoneyAmount;

  @NonNull
  public final TextView emoneyAmountTitle;

  @NonNull
  public final TextView emoneyCardBrand;

  @NonNull
  public final ImageView emoneyCardLogo;

  @NonNull
  public final TextView emoneyCardNumber;

  @NonNull
  public final TextView emoneyInitialBalance;

  @NonNull
  public final TextView emoneyInitialBalanceTitle;

  @NonNull
  public final TextView emoneySprwid;

  @NonNull
  public final TextView emoneyThincaDealNumber;

  @NonNull
  public final TextView emoneyUnconfirmedDate;

  /**
   * Both this and emoneyUnconfirmedRow are LinearLayouts, the only container fields besides the
   * root.
   */
  @NonNull
  public final LinearLayout emoneyUnconfirmedResultMessageContainer;

  @NonNull
  public final LinearLayout emoneyUnconfirmedRow;

  @NonNull
  public final TextView emoneyUnconfirmedTime;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final TextView memo;

  @NonNull
  public final TextView paymentDate;

  @NonNull
  public final TextView paymentHandledBy;

  @NonNull
  public final TextView paymentTime;

  @NonNull
  public final TextView shortIdentifier;

  @NonNull
  public final ImageView unconfirmedResultIcon;

  @NonNull
  public final TextView unconfirmedResultListTitle;

  @NonNull
  public final TextView unconfirmedResultMessage;

  /**
   * Twenty-six positional arguments, most of them TextView, so two swapped arguments still compile
   * but bind the wrong views. bind passes them in the same order the fields are declared.
   */
  public EmoneyUnconfirmedResultBinding(@NonNull ScrollView rootView, @NonNull TextView balance,
      @NonNull ImageView brandIcon, @NonNull TextView brandName,
      @NonNull TextView emoneyAmount, @NonNull TextView emoneyAmountTitle,
      @NonNull TextView emoneyCardBrand, @NonNull ImageView emoneyCardLogo,
      @NonNull TextView emoneyCardNumber, @NonNull TextView emoneyInitialBalance,
      @NonNull TextView emoneyInitialBalanceTitle, @NonNull TextView emoneySprwid,
      @NonNull TextView emoneyThincaDealNumber, @NonNull TextView emoneyUnconfirmedDate,
      @NonNull LinearLayout emoneyUnconfirmedResultMessageContainer,
      @NonNull LinearLayout emoneyUnconfirmedRow, @NonNull TextView emoneyUnconfirmedTime,
      @NonNull Button finishButton, @NonNull TextView memo, @NonNull TextView paymentDate,
      @NonNull TextView paymentHandledBy, @NonNull TextView paymentTime,
      @NonNull TextView shortIdentifier, @NonNull ImageView unconfirmedResultIcon,
      @NonNull TextView unconfirmedResultListTitle, @NonNull TextView unconfirmedResultMessage) {
    // Stores each argument as given. The @NonNull marks are not checked at run time, so only
    // bind's lookups ensure the fields are non-null.
    this.rootView = rootView;
    this.balance = balance;
    this.brandIcon = brandIcon;
    this.brandName = brandName;
    this.emoneyAmount = emoneyAmount;
    this.emoneyAmountTitle = emoneyAmountTitle;
    this.emoneyCardBrand = emoneyCardBrand;
    this.emoneyCardLogo = emoneyCardLogo;
    this.emoneyCardNumber = emoneyCardNumber;
    this.emoneyInitialBalance = emoneyInitialBalance;
    this.emoneyInitialBalanceTitle = emoneyInitialBalanceTitle;
    this.emoneySprwid = emoneySprwid;
    this.emoneyThincaDealNumber = emoneyThincaDealNumber;
    this.emoneyUnconfirmedDate = emoneyUnconfirmedDate;
    this.emoneyUnconfirmedResultMessageContainer = emoneyUnconfirmedResultMessageContainer;
    this.emoneyUnconfirmedRow = emoneyUnconfirmedRow;
    this.emoneyUnconfirmedTime = emoneyUnconfirmedTime;
    this.finishButton = finishButton;
    this.memo = memo;
    this.paymentDate = paymentDate;
    this.paymentHandledBy = paymentHandledBy;
    this.paymentTime = paymentTime;
    this.shortIdentifier = shortIdentifier;
    this.unconfirmedResultIcon = unconfirmedResultIcon;
    this.unconfirmedResultListTitle = unconfirmedResultListTitle;
    this.unconfirmedResultMessage = unconfirmedResultMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView on every call, as the ViewBinding interface's accessor.
    return rootView;
  }

  /**
   * rootView must already hold this layout; nothing here inflates or attaches it.
   */
  @NonNull
  public static EmoneyUnconfirmedResultBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labelled block with id left on the missing view; only
    // a complete pass of all twenty-five lookups reaches the return.
    missingId: {
      // Lookups run in alphabetical order of id name, which decides which view is reported when
      // several are absent. With both memo and payment date missing, cy__memo is named because it
      // is checked first.
      id = R.id.cy__balance;
      // Each assignment casts the match to the declared type, so a view of another class under a
      // listed id throws ClassCastException rather than the missing-view message.
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.cy__brand_icon;
      ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      id = R.id.cy__brand_name;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.cy__emoney_amount;
      TextView emoneyAmount = ViewBindings.findChildViewById(rootView, id);
      if (emoneyAmount == null) {
        break missingId;
      }

      id = R.id.cy__emoney_amount_title;
      TextView emoneyAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (emoneyAmountTitle == null) {
        break missingId;
      }

      id = R.id.cy__emoney_card_brand;
      TextView emoneyCardBrand = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCardBrand == null) {
        break missingId;
      }

      id = R.id.cy__emoney_card_logo;
      ImageView emoneyCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCardLogo == null) {
        break missingId;
      }

      id = R.id.cy__emoney_card_number;
      TextView emoneyCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCardNumber == null) {
        break missingId;
      }

      id = R.id.cy__emoney_initial_balance;
      TextView emoneyInitialBalance = ViewBindings.findChildViewById(rootView, id);
      if (emoneyInitialBalance == null) {
        break missingId;
      }

      id = R.id.cy__emoney_initial_balance_title;
      TextView emoneyInitialBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (emoneyInitialBalanceTitle == null) {
        break missingId;
      }

      id = R.id.cy__emoney_sprwid;
      TextView emoneySprwid = ViewBindings.findChildViewById(rootView, id);
      if (emoneySprwid == null) {
        break missingId;
      }

      id = R.id.cy__emoney_thinca_deal_number;
      TextView emoneyThincaDealNumber = ViewBindings.findChildViewById(rootView, id);
      if (emoneyThincaDealNumber == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_date;
      TextView emoneyUnconfirmedDate = ViewBindings.findChildViewById(rootView, id);
      if (emoneyUnconfirmedDate == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_result_message_container;
      // This LinearLayout and the one under cy__emoney_unconfirmed_row are cast on assignment like
      // the text views, so the layout must declare each id on a LinearLayout or a subclass.
      LinearLayout emoneyUnconfirmedResultMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (emoneyUnconfirmedResultMessageContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_row;
      LinearLayout emoneyUnconfirmedRow = ViewBindings.findChildViewById(rootView, id);
      if (emoneyUnconfirmedRow == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_time;
      TextView emoneyUnconfirmedTime = ViewBindings.findChildViewById(rootView, id);
      if (emoneyUnconfirmedTime == null) {
        break missingId;
      }

      id = R.id.cy__finish_button;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.cy__memo;
      // memo precedes payment_date, payment_handled_by and payment_time in lookup order, so its
      // absence masks any of theirs.
      TextView memo = ViewBindings.findChildViewById(rootView, id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.cy__payment_date;
      TextView paymentDate = ViewBindings.findChildViewById(rootView, id);
      if (paymentDate == null) {
        break missingId;
      }

      id = R.id.cy__payment_handled_by;
      TextView paymentHandledBy = ViewBindings.findChildViewById(rootView, id);
      if (paymentHandledBy == null) {
        break missingId;
      }

      id = R.id.cy__payment_time;
      TextView paymentTime = ViewBindings.findChildViewById(rootView, id);
      if (paymentTime == null) {
        break missingId;
      }

      id = R.id.cy__short_identifier;
      TextView shortIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (shortIdentifier == null) {
        break missingId;
      }

      id = R.id.cy__unconfirmed_result_icon;
      ImageView unconfirmedResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (unconfirmedResultIcon == null) {
        break missingId;
      }

      id = R.id.cy__unconfirmed_result_list_title;
      TextView unconfirmedResultListTitle = ViewBindings.findChildViewById(rootView, id);
      if (unconfirmedResultListTitle == null) {
        break missingId;
      }

      // Last lookup; if this view is the only one missing, every earlier lookup has already
      // succeeded and the message names cy__unconfirmed_result_message.
      id = R.id.cy__unconfirmed_result_message;
      TextView unconfirmedResultMessage = ViewBindings.findChildViewById(rootView, id);
      if (unconfirmedResultMessage == null) {
        break missingId;
      }

      // The root must itself be a ScrollView, so this cast throws ClassCastException even after
      // all twenty-five children were found.
      return new EmoneyUnconfirmedResultBinding((ScrollView) rootView, balance, brandIcon,
          brandName, emoneyAmount, emoneyAmountTitle, emoneyCardBrand, emoneyCardLogo,
          emoneyCardNumber, emoneyInitialBalance, emoneyInitialBalanceTitle, emoneySprwid,
          emoneyThincaDealNumber, emoneyUnconfirmedDate, emoneyUnconfirmedResultMessageContainer,
          emoneyUnconfirmedRow, emoneyUnconfirmedTime, finishButton, memo, paymentDate,
          paymentHandledBy, paymentTime, shortIdentifier, unconfirmedResultIcon,
          unconfirmedResultListTitle, unconfirmedResultMessage);
    }
    // getResourceName expands the int id into package:type/entry form, so a missing memo view
    // yields a message ending in id/cy__memo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
