/*
 * Binds the views of a transaction detail layout whose root is a CYSwipeRefreshLayout, covering
 * amounts, card data, unconfirmed-result rows, refund details, and receipt print and send
 * controls. Callers inflate the layout themselves and pass its root to bind, which resolves each
 * required child id in sequence, casts the root partway through, and passes everything by position
 * to the constructor. A missing child ends the lookup at once with a NullPointerException naming
 * that id, while a root of the wrong type throws ClassCastException instead. Several fields have
 * names that differ from the ids they are bound to, so the id used in bind is the reliable guide
 * to which view a field holds.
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
import com.telvarix.android.core.view.CYSwipeRefreshLayout;

/**
 * All fields are final and assigned once, so the references cannot be repointed after
 * construction. bind on an already inflated root is the only static way this class offers to build
 * an instance.
 */
public final class EmoneyTransactionDetailBinding implements ViewBinding {
  /**
   * The outermost view of the layout, returned by getRoot. After bind, this is the same object as
   * swipeRefreshLayout.
   */
  @NonNull
  public final CYSwipeRefreshLayout rootView;

  @NonNull
  public final TextView approvalCode;

  @NonNull
  public final LinearLayout approvalCodeContainer;

  @NonNull
  public final TextView emoneyAmount;

  @NonNull
  public final TextView emoneyAmountTitle;

  @NonNull
  public final TextView emoneyBalance;

  @NonNull
  public final LinearLayout emoneyBalanceContainer;

  @NonNull
  public final TextView emoneyBalanceTitle;

  @NonNull
  public final TextView emoneyCardBrand;

  @NonNull
  public final ImageView emoneyCardLogo;

  @NonNull
  public final TextView emoneyCardNumber;

  @NonNull
  public final TextView emoneyMerchantFee;

  @NonNull
  public final LinearLayout emoneyMerchantFeeContainer;

  @NonNull
  public final TextView emoneyPaymentClassification;

  /**
   * Filled in bind from cy__emoney_refund_pattern_container, an id that does not match this
   * field's name.
   */
  @NonNull
  public final LinearLayout refundDetailsContainer;

  /**
   * Filled from cy__emoney_refunded_thinca_deal_number.
   */
  @NonNull
  public final TextView refundedDealNumber;

  @NonNull
  public final TextView emoneySprwid;

  @NonNull
  public final TextView emoneyThincaDealNumber;

  @NonNull
  public final TextView emoneyUnconfirmedDate;

  @NonNull
  public final TextView emoneyUnconfirmedFailureAmount;

  @NonNull
  public final TextView emoneyUnconfirmedMessage;

  /**
   * Filled from cy__emoney_id_unconfirmed_container; see the lookup order note in bind.
   */
  @NonNull
  public final LinearLayout emoneyIdUnconfirmedContainer;

  @NonNull
  public final LinearLayout emoneyUnconfirmedMessageContainer;

  @NonNull
  public final LinearLayout emoneyUnconfirmedPatternContainer;

  @NonNull
  public final LinearLayout emoneyUnconfirmedRow;

  @NonNull
  public final TextView emoneyUnconfirmedSuccessAmount;

  @NonNull
  public final TextView emoneyUnconfirmedTime;

  @NonNull
  public final TextView memo;

  /**
   * Filled from cy__payment_date; transactionTime likewise reads cy__payment_time.
   */
  @NonNull
  public final TextView transactionDate;

  @NonNull
  public final TextView paymentHandledBy;

  @NonNull
  public final TextView transactionTime;

  @NonNull
  public final Button printReceiptButton;

  /**
   * Filled from cy__printer_name, not from an id matching this field's name.
   */
  @NonNull
  public final TextView printerStatus;

  @NonNull
  public final LinearLayout receiptPrintContainer;

  @NonNull
  public final TextView refundAmount;

  @NonNull
  public final LinearLayout refundAmountRow;

  @NonNull
  public final Button refundButton;

  @NonNull
  public final TextView refundDate;

  @NonNull
  public final TextView refundHandledBy;

  @NonNull
  public final TextView refundTime;

  @NonNull
  public final TextView refundedApprovalCode;

  @NonNull
  public final LinearLayout refundedApprovalCodeContainer;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final Button sendReceiptButton;

  @NonNull
  public final TextView shortIdentifier;

  /**
   * Not looked up by id: bind fills it by casting the root view itself.
   */
  @NonNull
  public final CYSwipeRefreshLayout swipeRefreshLayout;

  /**
   * The only field looked up after the root cast, so it can be reported missing only when the root
   * already has the right type.
   */
  @NonNull
  public final TextView transactionEmoneySprwidTitle;

  /**
   * Assigns each argument to the same-named field with no checks. bind calls this by position and
   * nearly all parameters are TextView or LinearLayout, so inserting or reordering a parameter
   * without changing that call still compiles but silently binds fields to the wrong views; the
   * two lists must stay in step.
   */
  public EmoneyTransactionDetailBinding(@NonNull CYSwipeRefreshLayout rootView,
      @NonNull TextView approvalCode, @NonNull LinearLayout approvalCodeContainer,
      @NonNull TextView emoneyAmount, @NonNull TextView emoneyAmountTitle,
      @NonNull TextView emoneyBalance, @NonNull LinearLayout emoneyBalanceContainer,
      @NonNull TextView emoneyBalanceTitle, @NonNull TextView emoneyCardBrand,
      @NonNull ImageView emoneyCardLogo, @NonNull TextView emoneyCardNumber,
      @NonNull TextView emoneyMerchantFee, @NonNull LinearLayout emoneyMerchantFeeContainer,
      @NonNull TextView emoneyPaymentClassification,
      @NonNull LinearLayout refundDetailsContainer,
      @NonNull TextView refundedDealNumber, @NonNull TextView emoneySprwid,
      @NonNull TextView emoneyThincaDealNumber, @NonNull TextView emoneyUnconfirmedDate,
      @NonNull TextView emoneyUnconfirmedFailureAmount,
      @NonNull TextView emoneyUnconfirmedMessage,
      @NonNull LinearLayout emoneyIdUnconfirmedContainer,
      @NonNull LinearLayout emoneyUnconfirmedMessageContainer,
      @NonNull LinearLayout emoneyUnconfirmedPatternContainer,
      @NonNull LinearLayout emoneyUnconfirmedRow,
      @NonNull TextView emoneyUnconfirmedSuccessAmount, @NonNull TextView emoneyUnconfirmedTime,
      @NonNull TextView memo, @NonNull TextView transactionDate, @NonNull TextView paymentHandledBy,
      @NonNull TextView transactionTime, @NonNull Button printReceiptButton,
      @NonNull TextView printerStatus, @NonNull LinearLayout receiptPrintContainer,
      @NonNull TextView refundAmount, @NonNull LinearLayout refundAmountRow,
      @NonNull Button refundButton, @NonNull TextView refundDate,
      @NonNull TextView refundHandledBy, @NonNull TextView refundTime,
      @NonNull TextView refundedApprovalCode,
      @NonNull LinearLayout refundedApprovalCodeContainer, @NonNull ScrollView scrollContent,
      @NonNull Button sendReceiptButton, @NonNull TextView shortIdentifier,
      @NonNull CYSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView transactionEmoneySprwidTitle) {
    // The order of these assignments has no effect; only the parameter positions matter.
    this.rootView = rootView;
    this.approvalCode = approvalCode;
    this.approvalCodeContainer = approvalCodeContainer;
    this.emoneyAmount = emoneyAmount;
    this.emoneyAmountTitle = emoneyAmountTitle;
    this.emoneyBalance = emoneyBalance;
    this.emoneyBalanceContainer = emoneyBalanceContainer;
    this.emoneyBalanceTitle = emoneyBalanceTitle;
    this.emoneyCardBrand = emoneyCardBrand;
    this.emoneyCardLogo = emoneyCardLogo;
    this.emoneyCardNumber = emoneyCardNumber;
    this.emoneyMerchantFee = emoneyMerchantFee;
    this.emoneyMerchantFeeContainer = emoneyMerchantFeeContainer;
    this.emoneyPaymentClassification = emoneyPaymentClassification;
    this.refundDetailsContainer = refundDetailsContainer;
    this.refundedDealNumber = refundedDealNumber;
    this.emoneySprwid = emoneySprwid;
    this.emoneyThincaDealNumber = emoneyThincaDealNumber;
    this.emoneyUnconfirmedDate = emoneyUnconfirmedDate;
    this.emoneyUnconfirmedFailureAmount = emoneyUnconfirmedFailureAmount;
    this.emoneyUnconfirmedMessage = emoneyUnconfirmedMessage;
    this.emoneyIdUnconfirmedContainer = emoneyIdUnconfirmedContainer;
    this.emoneyUnconfirmedMessageContainer = emoneyUnconfirmedMessageContainer;
    this.emoneyUnconfirmedPatternContainer = emoneyUnconfirmedPatternContainer;
    this.emoneyUnconfirmedRow = emoneyUnconfirmedRow;
    this.emoneyUnconfirmedSuccessAmount = emoneyUnconfirmedSuccessAmount;
    this.emoneyUnconfirmedTime = emoneyUnconfirmedTime;
    this.memo = memo;
    this.transactionDate = transactionDate;
    this.paymentHandledBy = paymentHandledBy;
    this.transactionTime = transactionTime;
    this.printReceiptButton = printReceiptButton;
    this.printerStatus = printerStatus;
    this.receiptPrintContainer = receiptPrintContainer;
    this.refundAmount = refundAmount;
    this.refundAmountRow = refundAmountRow;
    this.refundButton = refundButton;
    this.refundDate = refundDate;
    this.refundHandledBy = refundHandledBy;
    this.refundTime = refundTime;
    this.refundedApprovalCode = refundedApprovalCode;
    this.refundedApprovalCodeContainer = refundedApprovalCodeContainer;
    this.scrollContent = scrollContent;
    this.sendReceiptButton = sendReceiptButton;
    this.shortIdentifier = shortIdentifier;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.transactionEmoneySprwidTitle = transactionEmoneySprwidTitle;
  }

  /**
   * Narrows the ViewBinding return type to CYSwipeRefreshLayout so callers can use the refresh
   * layout without casting.
   */
  @Override
  @NonNull
  public CYSwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Takes the root of an inflated copy of this layout and returns a binding only when every
   * required child is present and the root is a CYSwipeRefreshLayout. Because of this, none of the
   * fields of a returned instance are null.
   */
  @NonNull
  public static EmoneyTransactionDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups mostly follow the alphabetical order of the ids. If cy__memo is the only absent
      // id, every earlier lookup succeeds, the block breaks at memo and the message names
      // cy__memo; later ids such as cy__refund_button are never checked.
      id = R.id.cy__approval_code;
      // If the view with this id is of another class, the assignment throws ClassCastException
      // rather than taking the missing-view path.
      TextView approvalCode = ViewBindings.findChildViewById(rootView, id);
      // A null result leaves the block at once and the views found so far are dropped, so a
      // partial binding is never returned.
      if (approvalCode == null) {
        break missingId;
      }

      id = R.id.cy__approval_code_container;
      LinearLayout approvalCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (approvalCodeContainer == null) {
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

      id = R.id.cy__emoney_balance;
      TextView emoneyBalance = ViewBindings.findChildViewById(rootView, id);
      if (emoneyBalance == null) {
        break missingId;
      }

      id = R.id.cy__emoney_balance_container;
      LinearLayout emoneyBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (emoneyBalanceContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_balance_title;
      TextView emoneyBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (emoneyBalanceTitle == null) {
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

      id = R.id.cy__emoney_merchant_fee;
      TextView emoneyMerchantFee = ViewBindings.findChildViewById(rootView, id);
      if (emoneyMerchantFee == null) {
        break missingId;
      }

      id = R.id.cy__emoney_merchant_fee_container;
      LinearLayout emoneyMerchantFeeContainer = ViewBindings.findChildViewById(rootView, id);
      if (emoneyMerchantFeeContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_payment_classification;
      TextView emoneyPaymentClassification = ViewBindings.findChildViewById(rootView, id);
      if (emoneyPaymentClassification == null) {
        break missingId;
      }

      id = R.id.cy__emoney_refund_pattern_container;
      LinearLayout refundDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (refundDetailsContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_refunded_thinca_deal_number;
      TextView refundedDealNumber = ViewBindings.findChildViewById(rootView, id);
      if (refundedDealNumber == null) {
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

      id = R.id.cy__emoney_unconfirmed_failure_amount;
      TextView emoneyUnconfirmedFailureAmount = ViewBindings.findChildViewById(rootView, id);
      if (emoneyUnconfirmedFailureAmount == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_message;
      TextView emoneyUnconfirmedMessage = ViewBindings.findChildViewById(rootView, id);
      if (emoneyUnconfirmedMessage == null) {
        break missingId;
      }

      // This lookup sits after cy__emoney_unconfirmed_message instead of in its alphabetical
      // place. When several of these ids are absent, it is reported ahead of
      // cy__emoney_unconfirmed_message_container through cy__emoney_unconfirmed_time, but after
      // cy__emoney_unconfirmed_date.
      id = R.id.cy__emoney_id_unconfirmed_container;
      LinearLayout emoneyIdUnconfirmedContainer = ViewBindings.findChildViewById(rootView, id);
      if (emoneyIdUnconfirmedContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_message_container;
      LinearLayout emoneyUnconfirmedMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (emoneyUnconfirmedMessageContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_pattern_container;
      LinearLayout emoneyUnconfirmedPatternContainer = ViewBindings.findChildViewById(rootView, id);
      if (emoneyUnconfirmedPatternContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_row;
      LinearLayout emoneyUnconfirmedRow = ViewBindings.findChildViewById(rootView, id);
      if (emoneyUnconfirmedRow == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_success_amount;
      TextView emoneyUnconfirmedSuccessAmount = ViewBindings.findChildViewById(rootView, id);
      if (emoneyUnconfirmedSuccessAmount == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_time;
      TextView emoneyUnconfirmedTime = ViewBindings.findChildViewById(rootView, id);
      if (emoneyUnconfirmedTime == null) {
        break missingId;
      }

      id = R.id.cy__memo;
      TextView memo = ViewBindings.findChildViewById(rootView, id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.cy__payment_date;
      TextView transactionDate = ViewBindings.findChildViewById(rootView, id);
      if (transactionDate == null) {
        break missingId;
      }

      id = R.id.cy__payment_handled_by;
      TextView paymentHandledBy = ViewBindings.findChildViewById(rootView, id);
      if (paymentHandledBy == null) {
        break missingId;
      }

      id = R.id.cy__payment_time;
      TextView transactionTime = ViewBindings.findChildViewById(rootView, id);
      if (transactionTime == null) {
        break missingId;
      }

      id = R.id.cy__print_receipt_button;
      Button printReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (printReceiptButton == null) {
        break missingId;
      }

      id = R.id.cy__printer_name;
      TextView printerStatus = ViewBindings.findChildViewById(rootView, id);
      if (printerStatus == null) {
        break missingId;
      }

      id = R.id.cy__receipt_print_container;
      LinearLayout receiptPrintContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiptPrintContainer == null) {
        break missingId;
      }

      id = R.id.cy__refund_amount;
      TextView refundAmount = ViewBindings.findChildViewById(rootView, id);
      if (refundAmount == null) {
        break missingId;
      }

      id = R.id.cy__refund_amount_row;
      LinearLayout refundAmountRow = ViewBindings.findChildViewById(rootView, id);
      if (refundAmountRow == null) {
        break missingId;
      }

      id = R.id.cy__refund_button;
      Button refundButton = ViewBindings.findChildViewById(rootView, id);
      if (refundButton == null) {
        break missingId;
      }

      id = R.id.cy__refund_date;
      TextView refundDate = ViewBindings.findChildViewById(rootView, id);
      if (refundDate == null) {
        break missingId;
      }

      id = R.id.cy__refund_handled_by;
      TextView refundHandledBy = ViewBindings.findChildViewById(rootView, id);
      if (refundHandledBy == null) {
        break missingId;
      }

      id = R.id.cy__refund_time;
      TextView refundTime = ViewBindings.findChildViewById(rootView, id);
      if (refundTime == null) {
        break missingId;
      }

      id = R.id.cy__refunded_approval_code;
      TextView refundedApprovalCode = ViewBindings.findChildViewById(rootView, id);
      if (refundedApprovalCode == null) {
        break missingId;
      }

      id = R.id.cy__refunded_approval_code_container;
      LinearLayout refundedApprovalCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (refundedApprovalCodeContainer == null) {
        break missingId;
      }

      id = R.id.cy__scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.cy__send_receipt_button;
      Button sendReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (sendReceiptButton == null) {
        break missingId;
      }

      id = R.id.cy__short_identifier;
      TextView shortIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (shortIdentifier == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root of another type throws ClassCastException
      // here before cy__transaction_emoney_sprwid_title is checked, and the missing-view message
      // is never built.
      CYSwipeRefreshLayout swipeRefreshLayout = (CYSwipeRefreshLayout) rootView;

      id = R.id.cy__transaction_emoney_sprwid_title;
      TextView transactionEmoneySprwidTitle = ViewBindings.findChildViewById(rootView, id);
      if (transactionEmoneySprwidTitle == null) {
        break missingId;
      }

      // rootView is cast a second time here. Both casts yield the same object, so rootView and
      // swipeRefreshLayout refer to one view.
      return new EmoneyTransactionDetailBinding((CYSwipeRefreshLayout) rootView, approvalCode,
          approvalCodeContainer, emoneyAmount, emoneyAmountTitle, emoneyBalance,
          emoneyBalanceContainer, emoneyBalanceTitle, emoneyCardBrand, emoneyCardLogo,
          emoneyCardNumber, emoneyMerchantFee, emoneyMerchantFeeContainer,
          emoneyPaymentClassification, refundDetailsContainer, refundedDealNumber,
          emoneySprwid, emoneyThincaDealNumber, emoneyUnconfirmedDate,
          emoneyUnconfirmedFailureAmount, emoneyUnconfirmedMessage,
          emoneyIdUnconfirmedContainer, emoneyUnconfirmedMessageContainer, emoneyUnconfirmedPatternContainer, emoneyUnconfirmedRow,
          emoneyUnconfirmedSuccessAmount, emoneyUnconfirmedTime, memo, transactionDate,
          paymentHandledBy, transactionTime, printReceiptButton, printerStatus, receiptPrintContainer,
          refundAmount, refundAmountRow, refundButton, refundDate, refundHandledBy, refundTime,
          refundedApprovalCode, refundedApprovalCodeContainer, scrollContent, sendReceiptButton,
          shortIdentifier, swipeRefreshLayout, transactionEmoneySprwidTitle);
    }
    // Reached only through a break, so id holds the lookup that failed; getResourceName expands it
    // to the package:type/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
