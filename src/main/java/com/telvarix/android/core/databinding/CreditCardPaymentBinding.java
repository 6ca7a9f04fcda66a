/*
 * Holds typed references to the credit card payment screen's views, so callers avoid repeated ID
 * lookups and casts. inflate builds the tree from cy__activity_credit_card_payment and hands it to
 * bind. bind resolves ten required children under a ConstraintLayout root and throws a
 * NullPointerException naming the first ID it cannot find. The test transaction warning is kept as
 * its own TestTransactionWarningBinding rather than as a raw view, and that nested binding is
 * created inside bind before the toolbar is checked. All fields are final and set once in the
 * constructor.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CardBrandView;

public final class CreditCardPaymentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout brandCardArea;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final CardBrandView acceptedCardBrands;

  @NonNull
  public final TextView amount;

  @NonNull
  public final LinearLayout terminalConnectContainer;

  @NonNull
  public final ImageView contactlessIcon;

  @NonNull
  public final Button financingTypeSelector;

  @NonNull
  public final TextView methodCaution;

  /**
   * Wraps the included warning view; the TextView itself is reached through this binding's
   * getRoot().
   */
  @NonNull
  public final TestTransactionWarningBinding testTransactionWarning;

  @NonNull
  public final Toolbar toolbar;

  public CreditCardPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout brandCardArea, @NonNull FrameLayout contentContainer,
      @NonNull CardBrandView acceptedCardBrands, @NonNull TextView amount,
      @NonNull LinearLayout terminalConnectContainer, @NonNull ImageView contactlessIcon,
      @NonNull Button financingTypeSelector, @NonNull TextView methodCaution,
      @NonNull TestTransactionWarningBinding testTransactionWarning, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.brandCardArea = brandCardArea;
    this.contentContainer = contentContainer;
    this.acceptedCardBrands = acceptedCardBrands;
    this.amount = amount;
    this.terminalConnectContainer = terminalConnectContainer;
    this.contactlessIcon = contactlessIcon;
    this.financingTypeSelector = financingTypeSelector;
    this.methodCaution = methodCaution;
    this.testTransactionWarning = testTransactionWarning;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToParent false lets the inflater build LayoutParams from
    // parent while leaving attachment to the step below.
    View root = inflater.inflate(R.layout.cy__activity_credit_card_payment, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardPaymentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break out of this labeled block skips the return and falls through to the error path, with
    // id still holding the lookup that failed.
    missingId: {
      id = R.id.cy__brand_card_area;
      LinearLayout brandCardArea = ViewBindings.findChildViewById(rootView, id);
      if (brandCardArea == null) {
        break missingId;
      }

      id = R.id.cy__content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_accepted_card_brands;
      CardBrandView acceptedCardBrands = ViewBindings.findChildViewById(rootView, id);
      if (acceptedCardBrands == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_connect_to_terminal_container;
      LinearLayout terminalConnectContainer = ViewBindings.findChildViewById(rootView, id);
      if (terminalConnectContainer == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_contactless_icon;
      ImageView contactlessIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactlessIcon == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_financing_type_selector;
      Button financingTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (financingTypeSelector == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_method_caution;
      TextView methodCaution = ViewBindings.findChildViewById(rootView, id);
      if (methodCaution == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_test_transaction_warning;
      // Found as a plain View because the nested binding below decides its type.
      View testTransactionWarning = ViewBindings.findChildViewById(rootView, id);
      if (testTransactionWarning == null) {
        break missingId;
      }
      // The nested bind casts the view to TextView, so an included layout whose root is not a
      // TextView throws ClassCastException here instead of reporting a missing ID.
      TestTransactionWarningBinding binding__testTransactionWarning = TestTransactionWarningBinding.bind(testTransactionWarning);

      id = R.id.cy__toolbar;
      // If only the toolbar is absent, the nested binding built just above is discarded and the
      // error names cy__toolbar.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // even after every child was found.
      return new CreditCardPaymentBinding((ConstraintLayout) rootView, brandCardArea,
          contentContainer, acceptedCardBrands, amount, terminalConnectContainer, contactlessIcon,
          financingTypeSelector, methodCaution, binding__testTransactionWarning, toolbar);
    }
    // getResourceName turns the int ID into a package:type/entry string, so a missing toolbar
    // gives a message ending in id/cy__toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
