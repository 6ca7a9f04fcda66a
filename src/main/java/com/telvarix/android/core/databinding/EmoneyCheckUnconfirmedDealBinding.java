/*
 * Gives typed references to the views of the unconfirmed e-money deal check layout: a brand icon,
 * a brand name, two further text views, a TextSwitcher footer, and two included sub-layouts. The
 * sub-layouts are held as TerminalConnectionStatusBinding and TestTransactionWarningBinding. Only
 * bind is offered, so the caller supplies a view already inflated elsewhere. bind looks up each
 * child by id, wraps the two included views, and passes everything to the constructor. The first
 * id it cannot find is thrown as a NullPointerException naming that resource.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class EmoneyCheckUnconfirmedDealBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the TerminalConnectionStatusBinding built from the included view with id
   * cy__emoney_check_balance_terminal_status, not the view itself.
   */
  @NonNull
  public final TerminalConnectionStatusBinding emoneyCheckBalanceTerminalStatus;

  @NonNull
  public final ImageView emoneyCheckUnconfirmedDealBrandIcon;

  @NonNull
  public final TextView emoneyCheckUnconfirmedDealBrandName;

  @NonNull
  public final TextView emoneyCheckUnconfirmedDealConnectToTerminal;

  @NonNull
  public final TextView emoneyCheckUnconfirmedDealFinish;

  @NonNull
  public final TextSwitcher emoneyCheckUnconfirmedDealFooter;

  /**
   * Holds a TestTransactionWarningBinding wrapping the included view, so the warning's own
   * children are reached through it.
   */
  @NonNull
  public final TestTransactionWarningBinding emoneyCheckUnconfirmedDealTestTransactionWarning;

  public EmoneyCheckUnconfirmedDealBinding(@NonNull ConstraintLayout rootView,
      @NonNull TerminalConnectionStatusBinding emoneyCheckBalanceTerminalStatus,
      @NonNull ImageView emoneyCheckUnconfirmedDealBrandIcon,
      @NonNull TextView emoneyCheckUnconfirmedDealBrandName,
      @NonNull TextView emoneyCheckUnconfirmedDealConnectToTerminal,
      @NonNull TextView emoneyCheckUnconfirmedDealFinish,
      @NonNull TextSwitcher emoneyCheckUnconfirmedDealFooter,
      @NonNull TestTransactionWarningBinding emoneyCheckUnconfirmedDealTestTransactionWarning) {
    this.rootView = rootView;
    this.emoneyCheckBalanceTerminalStatus = emoneyCheckBalanceTerminalStatus;
    this.emoneyCheckUnconfirmedDealBrandIcon = emoneyCheckUnconfirmedDealBrandIcon;
    this.emoneyCheckUnconfirmedDealBrandName = emoneyCheckUnconfirmedDealBrandName;
    this.emoneyCheckUnconfirmedDealConnectToTerminal = emoneyCheckUnconfirmedDealConnectToTerminal;
    this.emoneyCheckUnconfirmedDealFinish = emoneyCheckUnconfirmedDealFinish;
    this.emoneyCheckUnconfirmedDealFooter = emoneyCheckUnconfirmedDealFooter;
    this.emoneyCheckUnconfirmedDealTestTransactionWarning = emoneyCheckUnconfirmedDealTestTransactionWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No inflate exists here, so rootView must already hold this layout; bind itself neither
   * inflates nor attaches anything.
   */
  @NonNull
  public static EmoneyCheckUnconfirmedDealBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id left on the view that was
    // missing; only a complete pass returns.
    missingId: {
      id = R.id.cy__emoney_check_balance_terminal_status;
      View emoneyCheckBalanceTerminalStatus = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCheckBalanceTerminalStatus == null) {
        break missingId;
      }
      // Wrapped right after its presence check, so a failure inside the nested bind propagates
      // before any later view is looked up.
      TerminalConnectionStatusBinding binding_emoneyCheckBalanceTerminalStatus = TerminalConnectionStatusBinding.bind(emoneyCheckBalanceTerminalStatus);

      id = R.id.cy__emoney_check_unconfirmed_deal_brand_icon;
      ImageView emoneyCheckUnconfirmedDealBrandIcon = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCheckUnconfirmedDealBrandIcon == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_unconfirmed_deal_brand_name;
      TextView emoneyCheckUnconfirmedDealBrandName = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCheckUnconfirmedDealBrandName == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_unconfirmed_deal_connect_to_terminal;
      TextView emoneyCheckUnconfirmedDealConnectToTerminal = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCheckUnconfirmedDealConnectToTerminal == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_unconfirmed_deal_finish;
      TextView emoneyCheckUnconfirmedDealFinish = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCheckUnconfirmedDealFinish == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_unconfirmed_deal_footer;
      // The assignment casts the match to TextSwitcher; a view of another class with this id
      // throws ClassCastException rather than the missing-view message.
      TextSwitcher emoneyCheckUnconfirmedDealFooter = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCheckUnconfirmedDealFooter == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_unconfirmed_deal_test_transaction_warning;
      View emoneyCheckUnconfirmedDealTestTransactionWarning = ViewBindings.findChildViewById(rootView, id);
      if (emoneyCheckUnconfirmedDealTestTransactionWarning == null) {
        break missingId;
      }
      // The second included view is wrapped the same way, after the last presence check.
      TestTransactionWarningBinding binding_emoneyCheckUnconfirmedDealTestTransactionWarning = TestTransactionWarningBinding.bind(emoneyCheckUnconfirmedDealTestTransactionWarning);

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new EmoneyCheckUnconfirmedDealBinding((ConstraintLayout) rootView,
          binding_emoneyCheckBalanceTerminalStatus, emoneyCheckUnconfirmedDealBrandIcon,
          emoneyCheckUnconfirmedDealBrandName, emoneyCheckUnconfirmedDealConnectToTerminal,
          emoneyCheckUnconfirmedDealFinish, emoneyCheckUnconfirmedDealFooter,
          binding_emoneyCheckUnconfirmedDealTestTransactionWarning);
    }
    // getResourceName expands the int id, so a missing footer gives a message ending in
    // id/cy__emoney_check_unconfirmed_deal_footer. Views looked up after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
