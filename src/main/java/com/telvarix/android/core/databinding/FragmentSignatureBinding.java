/*
 * Binds the signature screen layout to typed fields: amount, card and financing texts, the card
 * icon, cancel, clear and send buttons, a Compose host, and the container, lower and processing
 * sections. inflate builds the tree and passes it to bind. bind casts the root, finds twelve
 * children by id in a fixed order and returns the holder only if all are found. The first missing
 * child ends the search and is reported by resource name in the thrown exception.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class FragmentSignatureBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind fills this with the same object as rootView, though the constructor accepts any two
   * layouts.
   */
  @NonNull
  public final LinearLayout rootCopy;

  @NonNull
  public final TextView amount;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final Button clearButton;

  /**
   * Host for Compose content inside this view-based layout; this class never sets its content.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView financingType;

  @NonNull
  public final LinearLayout lower;

  @NonNull
  public final LinearLayout processing;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView signMessage;

  /**
   * Stores references only and runs no checks, so callers other than bind must supply non-null
   * views themselves.
   */
  public FragmentSignatureBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootCopy,
      @NonNull TextView amount,
      @NonNull Button cancelButton, @NonNull ImageView cardIcon, @NonNull TextView cardNumber,
      @NonNull Button clearButton, @NonNull ComposeView composeView,
      @NonNull RelativeLayout container, @NonNull TextView financingType,
      @NonNull LinearLayout lower, @NonNull LinearLayout processing, @NonNull Button sendButton,
      @NonNull TextView signMessage) {
    this.rootView = rootView;
    this.rootCopy = rootCopy;
    this.amount = amount;
    this.cancelButton = cancelButton;
    this.cardIcon = cardIcon;
    this.cardNumber = cardNumber;
    this.clearButton = clearButton;
    this.composeView = composeView;
    this.container = container;
    this.financingType = financingType;
    this.lower = lower;
    this.processing = processing;
    this.sendButton = sendButton;
    this.signMessage = signMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching so the root gets the parent's layout
    // parameters; a true attachToParent then adds it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.cy__fragment_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignatureBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout raises
    // ClassCastException even when every child would be found.
    LinearLayout rootCopy = (LinearLayout) rootView;
    int id;
    // Each step sets id before searching, so leaving this block by break keeps the failed id for
    // the error below.
    missingId: {
      id = R.id.cy__signature_amount;
      // findChildViewById searches beneath the root and returns null when no view carries the id,
      // which is what each check below relies on.
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.cy__signature_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cy__signature_card_icon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.cy__signature_card_number;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.cy__signature_clear;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.cy__signature_compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.cy__signature_container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cy__signature_financing_type;
      TextView financingType = ViewBindings.findChildViewById(rootView, id);
      if (financingType == null) {
        break missingId;
      }

      id = R.id.cy__signature_lower;
      LinearLayout lower = ViewBindings.findChildViewById(rootView, id);
      if (lower == null) {
        break missingId;
      }

      id = R.id.cy__signature_processing;
      LinearLayout processing = ViewBindings.findChildViewById(rootView, id);
      if (processing == null) {
        break missingId;
      }

      id = R.id.cy__signature_send;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.cy__signature_sign_message;
      TextView signMessage = ViewBindings.findChildViewById(rootView, id);
      if (signMessage == null) {
        break missingId;
      }

      // rootCopy is passed for both the rootView and rootCopy parameters, so the two fields point
      // to one view.
      return new FragmentSignatureBinding(rootCopy, rootCopy, amount, cancelButton, cardIcon,
          cardNumber, clearButton, composeView, container, financingType, lower, processing,
          sendButton, signMessage);
    }
    // Only the first absent child in check order is named: if clear and send are both missing,
    // clear is reported because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
