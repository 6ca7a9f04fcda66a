/*
 * Holds direct references to every view on the e-money unconfirmed status screen, so callers can
 * read and update them without repeated lookups. The static bind method takes a view that is
 * already inflated and whose root is a ScrollView. It looks up the twenty-five child views by
 * resource id in a fixed order and passes them all to the constructor. The first lookup that finds
 * nothing stops the search and ends in a NullPointerException naming that id. The instance only
 * keeps the references in final fields, and getRoot returns the ScrollView so the whole layout can
 * be handled as one unit.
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

public final class EmoneyUnconfirmedStatusBinding implements ViewBinding {
  /**
   * The layout's root is the same object passed to bind, narrowed by a cast; no copy is made, so
   * changes through this field show on screen.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * Required like every other child: a layout variant without this container cannot be bound at
   * all.
   */
  @NonNull
  public final LinearLayout balancePatternContainer;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView brandIcon;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final Button checkBalanceButton;

  @NonNull
  public final TextView emoneyCardBrand;

  @NonNull
  public final ImageView emoneyCardLogo;

  @NonNull
  public final TextView emoneyCardNumber;

  @NonNull
  public final TextView emoneySprwid;

  @NonNull
  public final TextView thincaDealNumber;

  @NonNull
  public final TextView unconfirmedDate;

  @NonNull
  public final TextView unconfirmedTime;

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
  public final Button printReceiptButton;

  @NonNull
  public final TextView printerName;

  @NonNull
  public final Button sendMailButton;

  @NonNull
  public final TextView shortIdentifier;

  @NonNull
  public final TextView sprwidName;

  /**
   * The two balance views are looked up under ids whose prefix has a single underscore, unlike the
   * other children, so a renamed resource must keep that exact spelling.
   */
  @NonNull
  public final TextView unconfirmedFailureBalance;

  @NonNull
  public final TextView unconfirmedSuccessBalance;

  @NonNull
  public final TextView warningMessage;

  public EmoneyUnconfirmedStatusBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout balancePatternContainer, @NonNull TextView amount,
      @NonNull ImageView brandIcon, @NonNull TextView brandName,
      @NonNull Button checkBalanceButton, @NonNull TextView emoneyCardBrand,
      @NonNull ImageView emoneyCardLogo, @NonNull TextView emoneyCardNumber,
      @NonNull TextView emoneySprwid, @NonNull TextView thincaDealNumber,
      @NonNull TextView unconfirmedDate, @NonNull TextView unconfirmedTime,
      @NonNull Button finishButton, @NonNull TextView memo, @NonNull TextView paymentDate,
      @NonNull TextView paymentHandledBy, @NonNull TextView paymentTime,
      @NonNull Button printReceiptButton, @NonNull TextView printerName,
      @NonNull Button sendMailButton, @NonNull TextView shortIdentifier,
      @NonNull TextView sprwidName, @NonNull TextView unconfirmedFailureBalance,
      @NonNull TextView unconfirmedSuccessBalance, @NonNull TextView warningMessage) {
    // Each field takes the parameter of the same name. Parameter order decides which view lands in
    // which field, so adding a view means changing the signature, this list and the call in bind
    // together.
    this.rootView = rootView;
    this.balancePatternContainer = balancePatternContainer;
    this.amount = amount;
    this.brandIcon = brandIcon;
    this.brandName = brandName;
    this.checkBalanceButton = checkBalanceButton;
    this.emoneyCardBrand = emoneyCardBrand;
    this.emoneyCardLogo = emoneyCardLogo;
    this.emoneyCardNumber = emoneyCardNumber;
    this.emoneySprwid = emoneySprwid;
    this.thincaDealNumber = thincaDealNumber;
    this.unconfirmedDate = unconfirmedDate;
    this.unconfirmedTime = unconfirmedTime;
    this.finishButton = finishButton;
    this.memo = memo;
    this.paymentDate = paymentDate;
    this.paymentHandledBy = paymentHandledBy;
    this.paymentTime = paymentTime;
    this.printReceiptButton = printReceiptButton;
    this.printerName = printerName;
    this.sendMailButton = sendMailButton;
    this.shortIdentifier = shortIdentifier;
    this.sprwidName = sprwidName;
    this.unconfirmedFailureBalance = unconfirmedFailureBalance;
    this.unconfirmedSuccessBalance = unconfirmedSuccessBalance;
    this.warningMessage = warningMessage;
  }

  /**
   * Returns the ScrollView rather than ViewBinding's plain View type, so callers get the concrete
   * type without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Never inflates or attaches anything; it only searches an existing tree. If rootView is not a
   * ScrollView, the cast at the end throws ClassCastException, and that happens only after all
   * lookups have succeeded.
   */
  @NonNull
  public static EmoneyUnconfirmedStatusBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress. When a break leaves the block, it names
    // exactly the view that was not found.
    int id;
    // The labeled block gives every failing check one shared error path: a break jumps past the
    // return to the throw below. Reaching the return means all twenty-five lookups found a view.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, with both amount
      // and memo absent, only the amount id is reported.
      id = R.id.cy__balance_pattern_container;
      // findChildViewById searches the views under rootView. If rootView is not a ViewGroup it
      // returns null, and bind fails here on this first id.
      LinearLayout balancePatternContainer = ViewBindings.findChildViewById(rootView, id);
      if (balancePatternContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_brand_icon;
      ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_brand_name;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_check_balance_button;
      Button checkBalanceButton = ViewBindings.findChildViewById(rootView, id);
      if (checkBalanceButton == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_emoney_card_brand;
      TextView emoneyCardBrand = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCardBrand == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_emoney_card_logo;
      ImageView emoneyCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCardLogo == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_emoney_card_number;
      TextView emoneyCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCardNumber == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_emoney_sprwid;
      TextView emoneySprwid = ViewBindings.findChildViewById(rootView, id);
      if (emoneySprwid == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_emoney_thinca_deal_number;
      TextView thincaDealNumber = ViewBindings.findChildViewById(rootView, id);
      if (thincaDealNumber == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_emoney_unconfirmed_date;
      TextView unconfirmedDate = ViewBindings.findChildViewById(rootView, id);
      if (unconfirmedDate == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_emoney_unconfirmed_time;
      TextView unconfirmedTime = ViewBindings.findChildViewById(rootView, id);
      if (unconfirmedTime == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_finish_button;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_memo;
      TextView memo = ViewBindings.findChildViewById(rootView, id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_payment_date;
      TextView paymentDate = ViewBindings.findChildViewById(rootView, id);
      if (paymentDate == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_payment_handled_by;
      TextView paymentHandledBy = ViewBindings.findChildViewById(rootView, id);
      if (paymentHandledBy == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_payment_time;
      TextView paymentTime = ViewBindings.findChildViewById(rootView, id);
      if (paymentTime == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_print_receipt_button;
      Button printReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (printReceiptButton == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_printer_name;
      TextView printerName = ViewBindings.findChildViewById(rootView, id);
      if (printerName == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_send_mail_button;
      Button sendMailButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMailButton == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_short_identifier;
      TextView shortIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (shortIdentifier == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_sprwid_name;
      TextView sprwidName = ViewBindings.findChildViewById(rootView, id);
      if (sprwidName == null) {
        break missingId;
      }

      id = R.id.cy_emoney_unconfirmed_status_unconfirmed_failure_balance;
      TextView unconfirmedFailureBalance = ViewBindings.findChildViewById(rootView, id);
      if (unconfirmedFailureBalance == null) {
        break missingId;
      }

      id = R.id.cy_emoney_unconfirmed_status_unconfirmed_success_balance;
      TextView unconfirmedSuccessBalance = ViewBindings.findChildViewById(rootView, id);
      if (unconfirmedSuccessBalance == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_status_warning_message;
      TextView warningMessage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      // Arguments are positional and several share a type, so any reordering here or in the
      // constructor compiles silently and puts views in the wrong fields.
      return new EmoneyUnconfirmedStatusBinding((ScrollView) rootView, balancePatternContainer,
          amount, brandIcon, brandName, checkBalanceButton, emoneyCardBrand, emoneyCardLogo,
          emoneyCardNumber, emoneySprwid, thincaDealNumber, unconfirmedDate, unconfirmedTime,
          finishButton, memo, paymentDate, paymentHandledBy, paymentTime, printReceiptButton,
          printerName, sendMailButton, shortIdentifier, sprwidName, unconfirmedFailureBalance,
          unconfirmedSuccessBalance, warningMessage);
    }
    // Turns the numeric id into its full resource name in package:type/entry form. For example,
    // when the amount view is the first one missing, the name ends in
    // id/cy__emoney_unconfirmed_status_amount.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull result true, so a half-filled binding
    // is never created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
