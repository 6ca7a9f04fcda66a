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

/**
 * Typed handles to the views of one layout, filled only by bind. Each field is set once in the
 * constructor and is never null, because bind builds no instance when a lookup fails. This class
 * has no inflate method, so callers must pass a view that is already inflated.
 */
public final class EmoneyCheckUnconfirmedDealBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TerminalConnectionStatusBinding cyEmoneyCheckBalanceTerminalStatus;

  @NonNull
  public final ImageView cyEmoneyCheckUnconfirmedDealBrandIcon;

  @NonNull
  public final TextView cyEmoneyCheckUnconfirmedDealBrandName;

  @NonNull
  public final TextView cyEmoneyCheckUnconfirmedDealConnectToTerminal;

  @NonNull
  public final TextView cyEmoneyCheckUnconfirmedDealFinish;

  @NonNull
  public final TextSwitcher cyEmoneyCheckUnconfirmedDealFooter;

  @NonNull
  public final TestTransactionWarningBinding cyEmoneyCheckUnconfirmedDealTestTransactionWarning;

  public EmoneyCheckUnconfirmedDealBinding(@NonNull ConstraintLayout rootView,
      @NonNull TerminalConnectionStatusBinding cyEmoneyCheckBalanceTerminalStatus,
      @NonNull ImageView cyEmoneyCheckUnconfirmedDealBrandIcon,
      @NonNull TextView cyEmoneyCheckUnconfirmedDealBrandName,
      @NonNull TextView cyEmoneyCheckUnconfirmedDealConnectToTerminal,
      @NonNull TextView cyEmoneyCheckUnconfirmedDealFinish,
      @NonNull TextSwitcher cyEmoneyCheckUnconfirmedDealFooter,
      @NonNull TestTransactionWarningBinding cyEmoneyCheckUnconfirmedDealTestTransactionWarning) {
    this.rootView = rootView;
    this.cyEmoneyCheckBalanceTerminalStatus = cyEmoneyCheckBalanceTerminalStatus;
    this.cyEmoneyCheckUnconfirmedDealBrandIcon = cyEmoneyCheckUnconfirmedDealBrandIcon;
    this.cyEmoneyCheckUnconfirmedDealBrandName = cyEmoneyCheckUnconfirmedDealBrandName;
    this.cyEmoneyCheckUnconfirmedDealConnectToTerminal = cyEmoneyCheckUnconfirmedDealConnectToTerminal;
    this.cyEmoneyCheckUnconfirmedDealFinish = cyEmoneyCheckUnconfirmedDealFinish;
    this.cyEmoneyCheckUnconfirmedDealFooter = cyEmoneyCheckUnconfirmedDealFooter;
    this.cyEmoneyCheckUnconfirmedDealTestTransactionWarning = cyEmoneyCheckUnconfirmedDealTestTransactionWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each id under rootView in field order and stops at the first one that is absent. That
   * order decides which id is reported, so it is not the order of the layout.
   */
  @NonNull
  public static EmoneyCheckUnconfirmedDealBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. After a break it still names the missing view, which the
    // code after the block reports.
    int id;
    missingId: {
      id = R.id.cy__emoney_check_balance_terminal_status;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself. If
      // an id occurs twice, the match in the earliest child wins.
      View cyEmoneyCheckBalanceTerminalStatus = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyCheckBalanceTerminalStatus == null) {
        break missingId;
      }
      // The view found here is the root of a nested layout and becomes the root of its own binding
      // object.
      TerminalConnectionStatusBinding binding_cyEmoneyCheckBalanceTerminalStatus = TerminalConnectionStatusBinding.bind(cyEmoneyCheckBalanceTerminalStatus);

      id = R.id.cy__emoney_check_unconfirmed_deal_brand_icon;
      // The typed assignment is a cast. A view with this id but another type throws
      // ClassCastException here instead of reaching the null check.
      ImageView cyEmoneyCheckUnconfirmedDealBrandIcon = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyCheckUnconfirmedDealBrandIcon == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_unconfirmed_deal_brand_name;
      TextView cyEmoneyCheckUnconfirmedDealBrandName = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyCheckUnconfirmedDealBrandName == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_unconfirmed_deal_connect_to_terminal;
      TextView cyEmoneyCheckUnconfirmedDealConnectToTerminal = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyCheckUnconfirmedDealConnectToTerminal == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_unconfirmed_deal_finish;
      TextView cyEmoneyCheckUnconfirmedDealFinish = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyCheckUnconfirmedDealFinish == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_unconfirmed_deal_footer;
      TextSwitcher cyEmoneyCheckUnconfirmedDealFooter = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyCheckUnconfirmedDealFooter == null) {
        break missingId;
      }

      id = R.id.cy__emoney_check_unconfirmed_deal_test_transaction_warning;
      View cyEmoneyCheckUnconfirmedDealTestTransactionWarning = ViewBindings.findChildViewById(rootView, id);
      if (cyEmoneyCheckUnconfirmedDealTestTransactionWarning == null) {
        break missingId;
      }
      TestTransactionWarningBinding binding_cyEmoneyCheckUnconfirmedDealTestTransactionWarning = TestTransactionWarningBinding.bind(cyEmoneyCheckUnconfirmedDealTestTransactionWarning);

      // rootView is cast, not searched. A root of another type throws ClassCastException, not the
      // missing-view message.
      return new EmoneyCheckUnconfirmedDealBinding((ConstraintLayout) rootView,
          binding_cyEmoneyCheckBalanceTerminalStatus, cyEmoneyCheckUnconfirmedDealBrandIcon,
          cyEmoneyCheckUnconfirmedDealBrandName, cyEmoneyCheckUnconfirmedDealConnectToTerminal,
          cyEmoneyCheckUnconfirmedDealFinish, cyEmoneyCheckUnconfirmedDealFooter,
          binding_cyEmoneyCheckUnconfirmedDealTestTransactionWarning);
    }
    // Reached only through a break, so id is the first missing one. The message reads like
    // "Missing required view with ID: <package>:id/cy__emoney_check_unconfirmed_deal_footer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
