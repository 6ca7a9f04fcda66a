/*
 * Gives typed, non-null references to the views of the cy__fragment_transaction_details layout so
 * callers avoid repeated id lookups. Both inflate overloads end in bind: the layout is inflated
 * without attaching, added to the parent by hand when asked, then passed to bind. bind looks up
 * each required id in a fixed sequence, stops at the first one absent and throws with its resource
 * name; only when all are found does it call the constructor, which just stores them. The loading
 * panel is held as its own nested RelativeLayoutBinding rather than as a view, and getRoot returns
 * the FrameLayout root.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

/**
 * View binding for cy__fragment_transaction_details: the card / QR transaction detail rows, the
 * receipt and refund buttons and the loading panel, inside a FrameLayout root.
 */
public final class CyFragmentTransactionDetailsBinding implements ViewBinding {
  /**
   * Root of the layout, set from the view bind receives cast to FrameLayout; a root of another
   * class fails that cast with ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView amountText;

  /**
   * Several rows are exposed twice, as a LinearLayout and as a TextView named alike, e.g.
   * approvalCodeLayout and approvalCodeText; each has its own id, so bind checks both and fails if
   * either is absent.
   */
  @NonNull
  public final LinearLayout approvalCodeLayout;

  @NonNull
  public final TextView approvalCodeText;

  @NonNull
  public final ImageView cardBrandImage;

  @NonNull
  public final LinearLayout cardBrandLayout;

  @NonNull
  public final TextView cardBrandNameText;

  @NonNull
  public final TextView cardDetailDateText;

  @NonNull
  public final LinearLayout cardDetailLayout;

  @NonNull
  public final TextView cardDetailNumberText;

  @NonNull
  public final TextView cardDetailTimeText;

  @NonNull
  public final LinearLayout cardDetailTitleLayout;

  @NonNull
  public final TextView cardDetailTitleText;

  @NonNull
  public final LinearLayout cardNoteLayout;

  @NonNull
  public final TextView cardNoteText;

  @NonNull
  public final LinearLayout cardNumberLayout;

  @NonNull
  public final TextView cardNumberText;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout installmentAmountLayout;

  @NonNull
  public final TextView installmentAmountText;

  @NonNull
  public final LinearLayout installmentCountLayout;

  @NonNull
  public final TextView installmentCountText;

  /**
   * Holds the nested binding built over the view with id cy__loading_data_panel, not that view
   * itself, so the panel's children are reached through this object.
   */
  @NonNull
  public final RelativeLayoutBinding loadingLayout;

  @NonNull
  public final TextView paymentTypeText;

  @NonNull
  public final Button printReceiptButton;

  @NonNull
  public final TextView printerStatusText;

  @NonNull
  public final ImageView qrBrandImage;

  @NonNull
  public final TextView qrBrandNameText;

  @NonNull
  public final LinearLayout qrDetailsLayout;

  @NonNull
  public final LinearLayout qrNoteLayout;

  @NonNull
  public final TextView qrNoteText;

  @NonNull
  public final LinearLayout receiptPrinterLayout;

  @NonNull
  public final Button refundButton;

  @NonNull
  public final Button sendReceiptButton;

  @NonNull
  public final LinearLayout slipNumberLayout;

  @NonNull
  public final TextView slipNumberText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView transactionNumberText;

  @NonNull
  public final TextView transactionTypeText;

  /**
   * Stores its arguments as given and checks none of them; bind calls it only with views already
   * found, so a direct caller must itself pass non-null views in this exact order.
   */
  public CyFragmentTransactionDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView amountText,
      @NonNull LinearLayout approvalCodeLayout,
      @NonNull TextView approvalCodeText,
      @NonNull ImageView cardBrandImage,
      @NonNull LinearLayout cardBrandLayout,
      @NonNull TextView cardBrandNameText,
      @NonNull TextView cardDetailDateText,
      @NonNull LinearLayout cardDetailLayout,
      @NonNull TextView cardDetailNumberText,
      @NonNull TextView cardDetailTimeText,
      @NonNull LinearLayout cardDetailTitleLayout,
      @NonNull TextView cardDetailTitleText,
      @NonNull LinearLayout cardNoteLayout,
      @NonNull TextView cardNoteText,
      @NonNull LinearLayout cardNumberLayout,
      @NonNull TextView cardNumberText,
      @NonNull ScrollView contentScrollView,
      @NonNull TextView dateText,
      @NonNull LinearLayout installmentAmountLayout,
      @NonNull TextView installmentAmountText,
      @NonNull LinearLayout installmentCountLayout,
      @NonNull TextView installmentCountText,
      @NonNull RelativeLayoutBinding loadingLayout,
      @NonNull TextView paymentTypeText,
      @NonNull Button printReceiptButton,
      @NonNull TextView printerStatusText,
      @NonNull ImageView qrBrandImage,
      @NonNull TextView qrBrandNameText,
      @NonNull LinearLayout qrDetailsLayout,
      @NonNull LinearLayout qrNoteLayout,
      @NonNull TextView qrNoteText,
      @NonNull LinearLayout receiptPrinterLayout,
      @NonNull Button refundButton,
      @NonNull Button sendReceiptButton,
      @NonNull LinearLayout slipNumberLayout,
      @NonNull TextView slipNumberText,
      @NonNull TextView statusText,
      @NonNull TextView timeText,
      @NonNull TextView transactionNumberText,
      @NonNull TextView transactionTypeText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.approvalCodeLayout = approvalCodeLayout;
    this.approvalCodeText = approvalCodeText;
    this.cardBrandImage = cardBrandImage;
    this.cardBrandLayout = cardBrandLayout;
    this.cardBrandNameText = cardBrandNameText;
    this.cardDetailDateText = cardDetailDateText;
    this.cardDetailLayout = cardDetailLayout;
    this.cardDetailNumberText = cardDetailNumberText;
    this.cardDetailTimeText = cardDetailTimeText;
    this.cardDetailTitleLayout = cardDetailTitleLayout;
    this.cardDetailTitleText = cardDetailTitleText;
    this.cardNoteLayout = cardNoteLayout;
    this.cardNoteText = cardNoteText;
    this.cardNumberLayout = cardNumberLayout;
    this.cardNumberText = cardNumberText;
    this.contentScrollView = contentScrollView;
    this.dateText = dateText;
    this.installmentAmountLayout = installmentAmountLayout;
    this.installmentAmountText = installmentAmountText;
    this.installmentCountLayout = installmentCountLayout;
    this.installmentCountText = installmentCountText;
    this.loadingLayout = loadingLayout;
    this.paymentTypeText = paymentTypeText;
    this.printReceiptButton = printReceiptButton;
    this.printerStatusText = printerStatusText;
    this.qrBrandImage = qrBrandImage;
    this.qrBrandNameText = qrBrandNameText;
    this.qrDetailsLayout = qrDetailsLayout;
    this.qrNoteLayout = qrNoteLayout;
    this.qrNoteText = qrNoteText;
    this.receiptPrinterLayout = receiptPrinterLayout;
    this.refundButton = refundButton;
    this.sendReceiptButton = sendReceiptButton;
    this.slipNumberLayout = slipNumberLayout;
    this.slipNumberText = slipNumberText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.transactionNumberText = transactionNumberText;
    this.transactionTypeText = transactionTypeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the constructor's FrameLayout, narrowing the View type that the ViewBinding
    // interface declares, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static CyFragmentTransactionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the root's layout params from the XML are
    // not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CyFragmentTransactionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot so the returned view is the layout's own root, which
    // bind needs; handing parent over still lets the root's layout params be generated for that
    // parent type.
    View root = inflater.inflate(R.layout.cy__fragment_transaction_details, parent, false);
    // Attachment is done by hand after inflation; with attachToParent true, parent must be
    // non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id throws from bind here, after the root may already have been added to parent in
    // the step above.
    return bind(root);
  }

  /**
   * Fails on the first absent id, checked in field order, and throws NullPointerException that
   * names it.
   */
  @NonNull
  public static CyFragmentTransactionDetailsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still holds the id that was not found, which
    // the message after the block names.
    int id;
    // Labeled block used as a single exit for failure: any failed lookup breaks to the code after
    // it, and only a pass through every check reaches the return inside.
    missingId: {
      id = R.id.cy__amount_text;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the id, which is what the break tests.
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // Same pattern for every id: assign id, then look up, so a break leaves id on the absent
      // view. If cy__amount_text is found but cy__approval_code_layout is not, the message names
      // the latter.
      id = R.id.cy__approval_code_layout;
      LinearLayout approvalCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (approvalCodeLayout == null) {
        break missingId;
      }

      id = R.id.cy__approval_code_text;
      TextView approvalCodeText = ViewBindings.findChildViewById(rootView, id);
      if (approvalCodeText == null) {
        break missingId;
      }

      id = R.id.cy__card_brand_image;
      ImageView cardBrandImage = ViewBindings.findChildViewById(rootView, id);
      if (cardBrandImage == null) {
        break missingId;
      }

      id = R.id.cy__card_brand_layout;
      LinearLayout cardBrandLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardBrandLayout == null) {
        break missingId;
      }

      id = R.id.cy__card_brand_name_text;
      TextView cardBrandNameText = ViewBindings.findChildViewById(rootView, id);
      if (cardBrandNameText == null) {
        break missingId;
      }

      id = R.id.cy__card_detail_date_text;
      TextView cardDetailDateText = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailDateText == null) {
        break missingId;
      }

      id = R.id.cy__card_detail_layout;
      LinearLayout cardDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailLayout == null) {
        break missingId;
      }

      id = R.id.cy__card_detail_number_text;
      TextView cardDetailNumberText = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailNumberText == null) {
        break missingId;
      }

      id = R.id.cy__card_detail_time_text;
      TextView cardDetailTimeText = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailTimeText == null) {
        break missingId;
      }

      id = R.id.cy__card_detail_title_layout;
      LinearLayout cardDetailTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailTitleLayout == null) {
        break missingId;
      }

      id = R.id.cy__card_detail_title_text;
      TextView cardDetailTitleText = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailTitleText == null) {
        break missingId;
      }

      id = R.id.cy__card_note_layout;
      LinearLayout cardNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardNoteLayout == null) {
        break missingId;
      }

      id = R.id.cy__card_note_text;
      TextView cardNoteText = ViewBindings.findChildViewById(rootView, id);
      if (cardNoteText == null) {
        break missingId;
      }

      id = R.id.cy__card_number_layout;
      LinearLayout cardNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberLayout == null) {
        break missingId;
      }

      id = R.id.cy__card_number_text;
      TextView cardNumberText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberText == null) {
        break missingId;
      }

      id = R.id.cy__content_scroll_view;
      // The generic lookup returns whatever type the variable declares, so a view with this id
      // that is not a ScrollView throws ClassCastException at this assignment rather than taking
      // the missing-id path.
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.cy__date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.cy__installment_amount_layout;
      LinearLayout installmentAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (installmentAmountLayout == null) {
        break missingId;
      }

      id = R.id.cy__installment_amount_text;
      TextView installmentAmountText = ViewBindings.findChildViewById(rootView, id);
      if (installmentAmountText == null) {
        break missingId;
      }

      id = R.id.cy__installment_count_layout;
      LinearLayout installmentCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (installmentCountLayout == null) {
        break missingId;
      }

      id = R.id.cy__installment_count_text;
      TextView installmentCountText = ViewBindings.findChildViewById(rootView, id);
      if (installmentCountText == null) {
        break missingId;
      }

      id = R.id.cy__loading_data_panel;
      // Fetched as a plain View because only its presence is tested here; the typed binding for it
      // is built right after.
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Runs in the middle of the checks: if this call throws, the lookups below never run and the
      // failure comes from it rather than from this method's message.
      RelativeLayoutBinding binding_loadingLayout = RelativeLayoutBinding.bind(loadingLayout);

      id = R.id.cy__payment_type_text;
      TextView paymentTypeText = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeText == null) {
        break missingId;
      }

      id = R.id.cy__print_receipt_button;
      // As with the ScrollView, a view under this id that is not a Button fails the implicit cast
      // rather than the null check.
      Button printReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (printReceiptButton == null) {
        break missingId;
      }

      id = R.id.cy__printer_status_text;
      TextView printerStatusText = ViewBindings.findChildViewById(rootView, id);
      if (printerStatusText == null) {
        break missingId;
      }

      id = R.id.cy__qr_brand_image;
      ImageView qrBrandImage = ViewBindings.findChildViewById(rootView, id);
      if (qrBrandImage == null) {
        break missingId;
      }

      id = R.id.cy__qr_brand_name_text;
      TextView qrBrandNameText = ViewBindings.findChildViewById(rootView, id);
      if (qrBrandNameText == null) {
        break missingId;
      }

      id = R.id.cy__qr_details_layout;
      LinearLayout qrDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrDetailsLayout == null) {
        break missingId;
      }

      id = R.id.cy__qr_note_layout;
      LinearLayout qrNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrNoteLayout == null) {
        break missingId;
      }

      id = R.id.cy__qr_note_text;
      TextView qrNoteText = ViewBindings.findChildViewById(rootView, id);
      if (qrNoteText == null) {
        break missingId;
      }

      id = R.id.cy__receipt_printer_layout;
      LinearLayout receiptPrinterLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiptPrinterLayout == null) {
        break missingId;
      }

      id = R.id.cy__refund_button;
      Button refundButton = ViewBindings.findChildViewById(rootView, id);
      if (refundButton == null) {
        break missingId;
      }

      id = R.id.cy__send_receipt_button;
      Button sendReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (sendReceiptButton == null) {
        break missingId;
      }

      id = R.id.cy__slip_number_layout;
      LinearLayout slipNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (slipNumberLayout == null) {
        break missingId;
      }

      id = R.id.cy__slip_number_text;
      TextView slipNumberText = ViewBindings.findChildViewById(rootView, id);
      if (slipNumberText == null) {
        break missingId;
      }

      id = R.id.cy__status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.cy__time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.cy__transaction_number_text;
      TextView transactionNumberText = ViewBindings.findChildViewById(rootView, id);
      if (transactionNumberText == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name, not layout order, so with several ids
      // absent the message names the one whose field sorts first: if cy__status_text and
      // cy__amount_text were both missing, it reports cy__amount_text.
      id = R.id.cy__transaction_type_text;
      TextView transactionTypeText = ViewBindings.findChildViewById(rootView, id);
      if (transactionTypeText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; many neighbours share a
      // type, such as the runs of TextView and LinearLayout, so a swap would still compile and
      // bind the wrong views.
      return new CyFragmentTransactionDetailsBinding((FrameLayout) rootView, amountText, approvalCodeLayout, approvalCodeText, cardBrandImage, cardBrandLayout, cardBrandNameText, cardDetailDateText, cardDetailLayout, cardDetailNumberText, cardDetailTimeText, cardDetailTitleLayout, cardDetailTitleText, cardNoteLayout, cardNoteText, cardNumberLayout, cardNumberText, contentScrollView, dateText, installmentAmountLayout, installmentAmountText, installmentCountLayout, installmentCountText, binding_loadingLayout, paymentTypeText, printReceiptButton, printerStatusText, qrBrandImage, qrBrandNameText, qrDetailsLayout, qrNoteLayout, qrNoteText, receiptPrinterLayout, refundButton, sendReceiptButton, slipNumberLayout, slipNumberText, statusText, timeText, transactionNumberText, transactionTypeText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, in the form package:type/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means bind never hands back a partly filled binding; the
    // message is the fixed prefix followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
