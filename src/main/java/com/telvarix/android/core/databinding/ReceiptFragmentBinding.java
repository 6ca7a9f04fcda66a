/*
 * Gives typed access to the receipt screen's thirteen child views under a ConstraintLayout root.
 * inflate builds the layout and always hands the result to bind. bind finds each view by id, stops
 * at the first missing one with a NullPointerException naming it, and otherwise constructs the
 * binding. The instance holds only final references, including a Group and three Space views that
 * show no content of their own.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class ReceiptFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView paymentCompletedMessage;

  @NonNull
  public final Button printReceiptButton;

  @NonNull
  public final TextView printerName;

  @NonNull
  public final ImageView receiptBrandLogo;

  @NonNull
  public final TextView receiptEmoneyBalance;

  @NonNull
  public final TextView receiptFinancingType;

  @NonNull
  public final Button receiptFinish;

  /**
   * A ConstraintLayout Group refers to other views in the layout, and setting its visibility
   * applies to all of them. That makes it the handle for showing or hiding those views together.
   */
  @NonNull
  public final Group receiptPrintContainer;

  /**
   * A Space draws nothing, yet each of the three is required: bind fails if any is absent.
   */
  @NonNull
  public final Space receiptSpace1;

  @NonNull
  public final Space receiptSpace2;

  @NonNull
  public final Space receiptSpace3;

  @NonNull
  public final TextView receiptTotal;

  @NonNull
  public final Button sendReceiptButton;

  /**
   * Stores the references without checks; only bind ensures they are non-null.
   */
  public ReceiptFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView paymentCompletedMessage, @NonNull Button printReceiptButton,
      @NonNull TextView printerName, @NonNull ImageView receiptBrandLogo,
      @NonNull TextView receiptEmoneyBalance, @NonNull TextView receiptFinancingType,
      @NonNull Button receiptFinish, @NonNull Group receiptPrintContainer,
      @NonNull Space receiptSpace1, @NonNull Space receiptSpace2, @NonNull Space receiptSpace3,
      @NonNull TextView receiptTotal, @NonNull Button sendReceiptButton) {
    this.rootView = rootView;
    this.paymentCompletedMessage = paymentCompletedMessage;
    this.printReceiptButton = printReceiptButton;
    this.printerName = printerName;
    this.receiptBrandLogo = receiptBrandLogo;
    this.receiptEmoneyBalance = receiptEmoneyBalance;
    this.receiptFinancingType = receiptFinancingType;
    this.receiptFinish = receiptFinish;
    this.receiptPrintContainer = receiptPrintContainer;
    this.receiptSpace1 = receiptSpace1;
    this.receiptSpace2 = receiptSpace2;
    this.receiptSpace3 = receiptSpace3;
    this.receiptTotal = receiptTotal;
    this.sendReceiptButton = sendReceiptButton;
  }

  /**
   * Returns the ConstraintLayout type directly, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is still given to the inflater, so the root's layout parameters are built for that
   * parent even when it is not attached.
   */
  @NonNull
  public static ReceiptFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the inflater never attaches the root itself; attaching is done
    // below, at most once.
    View root = inflater.inflate(R.layout.cy__fragment_receipt, parent, false);
    if (attachToParent) {
      // Called only when attachToParent is true, and parent must then be non-null, or addView
      // throws.
      parent.addView(root);
    }
    // Runs the same lookups as a direct bind call, so a layout missing any required view fails
    // here too.
    return bind(root);
  }

  /**
   * Looks up the thirteen children in a fixed order. If rootView is not a ConstraintLayout, the
   * final cast throws ClassCastException after all lookups pass.
   */
  @NonNull
  public static ReceiptFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks to the throw below, with id naming the view that was not found.
    missingId: {
      id = R.id.cy__payment_completed_message;
      TextView paymentCompletedMessage = ViewBindings.findChildViewById(rootView, id);
      if (paymentCompletedMessage == null) {
        break missingId;
      }

      id = R.id.cy__print_receipt_button;
      Button printReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (printReceiptButton == null) {
        break missingId;
      }

      id = R.id.cy__printer_name;
      TextView printerName = ViewBindings.findChildViewById(rootView, id);
      if (printerName == null) {
        break missingId;
      }

      id = R.id.cy__receipt_brand_logo;
      ImageView receiptBrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (receiptBrandLogo == null) {
        break missingId;
      }

      id = R.id.cy__receipt_emoney_balance;
      TextView receiptEmoneyBalance = ViewBindings.findChildViewById(rootView, id);
      if (receiptEmoneyBalance == null) {
        break missingId;
      }

      id = R.id.cy__receipt_financing_type;
      TextView receiptFinancingType = ViewBindings.findChildViewById(rootView, id);
      if (receiptFinancingType == null) {
        break missingId;
      }

      id = R.id.cy__receipt_finish;
      Button receiptFinish = ViewBindings.findChildViewById(rootView, id);
      if (receiptFinish == null) {
        break missingId;
      }

      id = R.id.cy__receipt_print_container;
      Group receiptPrintContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiptPrintContainer == null) {
        break missingId;
      }

      id = R.id.cy__receipt_space1;
      Space receiptSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (receiptSpace1 == null) {
        break missingId;
      }

      id = R.id.cy__receipt_space2;
      Space receiptSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (receiptSpace2 == null) {
        break missingId;
      }

      id = R.id.cy__receipt_space3;
      Space receiptSpace3 = ViewBindings.findChildViewById(rootView, id);
      if (receiptSpace3 == null) {
        break missingId;
      }

      id = R.id.cy__receipt_total;
      TextView receiptTotal = ViewBindings.findChildViewById(rootView, id);
      if (receiptTotal == null) {
        break missingId;
      }

      id = R.id.cy__send_receipt_button;
      Button sendReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (sendReceiptButton == null) {
        break missingId;
      }

      // Positional arguments must match the constructor's parameter order; the three Space views
      // share a type, so swapping them compiles silently.
      return new ReceiptFragmentBinding((ConstraintLayout) rootView, paymentCompletedMessage,
          printReceiptButton, printerName, receiptBrandLogo, receiptEmoneyBalance,
          receiptFinancingType, receiptFinish, receiptPrintContainer, receiptSpace1, receiptSpace2,
          receiptSpace3, receiptTotal, sendReceiptButton);
    }
    // For example, if the print container Group is the first view missing, the message ends in
    // id/cy__receipt_print_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
