/*
 * Binds a check-balance screen with a ConstraintLayout root, holding direct references to a brand
 * icon, brand name and connect-to-terminal text, plus nested bindings for two included layouts:
 * terminal status and test-transaction warning. bind resolves the plain views first. For each
 * include it finds the root view and passes it to that binding class's own bind, so the included
 * views are reached through terminalStatus and testTransactionWarning. Any missing id stops the
 * walk and raises a NullPointerException that names it.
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

public final class EmoneyCheckBalanceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView brandIcon;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final TextView connectToTerminal;

  /**
   * Wraps an included layout rather than a single view, so its child views are reached through
   * this binding's own fields.
   */
  @NonNull
  public final TerminalConnectionStatusBinding terminalStatus;

  @NonNull
  public final TestTransactionWarningBinding testTransactionWarning;

  public EmoneyCheckBalanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView brandIcon, @NonNull TextView brandName, @NonNull TextView connectToTerminal,
      @NonNull TerminalConnectionStatusBinding terminalStatus,
      @NonNull TestTransactionWarningBinding testTransactionWarning) {
    this.rootView = rootView;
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
  public static EmoneyCheckBalanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__emoney_check_balance_brand_icon;
      ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_balance_brand_name;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_balance_connect_to_terminal;
      TextView connectToTerminal = ViewBindings.findChildViewById(rootView, id);
      if (connectToTerminal == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_balance_terminal_status;
      // Looked up as a plain View because the nested binding handles the include's root type. A
      // null here still counts as missing and reports this id.
      View terminalStatus = ViewBindings.findChildViewById(rootView, id);
      if (terminalStatus == null) {
        break missingId;
      }
      // Runs before the warning lookup, so an exception from the nested bind surfaces before the
      // later id is checked.
      TerminalConnectionStatusBinding binding_terminalStatus = TerminalConnectionStatusBinding.bind(terminalStatus);

      id = R.id.cy__emoney_check_balance_test_transaction_warning;
      View testTransactionWarning = ViewBindings.findChildViewById(rootView, id);
      if (testTransactionWarning == null) {
        break missingId;
      }
      TestTransactionWarningBinding binding_testTransactionWarning = TestTransactionWarningBinding.bind(testTransactionWarning);

      return new EmoneyCheckBalanceBinding((ConstraintLayout) rootView, brandIcon, brandName,
          connectToTerminal, binding_terminalStatus, binding_testTransactionWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
