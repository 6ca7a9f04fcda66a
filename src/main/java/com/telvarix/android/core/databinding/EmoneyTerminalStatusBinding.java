/*
 * Holds typed references to the e-money terminal status layout: the amount, the brand icon and
 * name, a connect prompt, and two included sub-layouts that are wrapped in their own binding
 * objects. Only bind is offered, so the caller supplies an already inflated tree whose root must
 * be a ConstraintLayout. bind checks the four plain views first. It then finds each include's root
 * view and passes it to that include's bind before moving on, so a nested binding is built only
 * once its root is known to exist.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class EmoneyTerminalStatusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView brandIcon;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final TextView connectToTerminal;

  /**
   * Nested binding for the included connection-status layout, built from the view found under
   * cy__emoney_terminal_status rather than from a single widget.
   */
  @NonNull
  public final TerminalConnectionStatusBinding terminalStatus;

  @NonNull
  public final TestTransactionWarningBinding testTransactionWarning;

  public EmoneyTerminalStatusBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount,
      @NonNull ImageView brandIcon, @NonNull TextView brandName,
      @NonNull TextView connectToTerminal,
      @NonNull TerminalConnectionStatusBinding terminalStatus,
      @NonNull TestTransactionWarningBinding testTransactionWarning) {
    this.rootView = rootView;
    this.amount = amount;
    this.brandIcon = brandIcon;
    this.brandName = brandName;
    this.connectToTerminal = connectToTerminal;
    this.terminalStatus = terminalStatus;
    this.testTransactionWarning = testTransactionWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmoneyTerminalStatusBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.cy__emoney_amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.cy__emoney_brand_icon;
      ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      id = R.id.cy__emoney_brand_name;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.cy__emoney_connect_to_terminal;
      TextView connectToTerminal = ViewBindings.findChildViewById(rootView, id);
      if (connectToTerminal == null) {
        break missingId;
      }

      id = R.id.cy__emoney_terminal_status;
      // The include's root is fetched as a plain View and its concrete type is left to the nested
      // binding; a null here reports this include's id, not an id inside it.
      View terminalStatusView = ViewBindings.findChildViewById(rootView, id);
      if (terminalStatusView == null) {
        break missingId;
      }
      // Builds the nested binding right away, so its own lookups run before the warning include is
      // searched.
      TerminalConnectionStatusBinding terminalStatus = TerminalConnectionStatusBinding.bind(terminalStatusView);

      id = R.id.cy__test_transaction_warning;
      View testTransactionWarningView = ViewBindings.findChildViewById(rootView, id);
      if (testTransactionWarningView == null) {
        break missingId;
      }
      // Same two-step pattern as the status include: find the included root, then bind it.
      TestTransactionWarningBinding testTransactionWarning = TestTransactionWarningBinding.bind(testTransactionWarningView);

      // All six references have passed their null checks by this point; only the root cast can
      // still fail.
      return new EmoneyTerminalStatusBinding((ConstraintLayout) rootView, amount, brandIcon,
          brandName, connectToTerminal, terminalStatus, testTransactionWarning);
    }
    // Turns the failing id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
