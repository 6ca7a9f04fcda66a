/*
 * Holds typed references to a balance-result screen: a root ConstraintLayout plus a balance text,
 * brand icon, brand name and finish button. The static bind looks each child up by resource id in
 * a fixed order and passes all four to the constructor once they are found. getRoot returns the
 * root for attaching or for setContentView. Only binding from an already inflated view is offered.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class CheckBalanceResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final ImageView brandIcon;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final Button finishButton;

  public CheckBalanceResultBinding(@NonNull ConstraintLayout rootView, @NonNull TextView balance,
      @NonNull ImageView brandIcon, @NonNull TextView brandName, @NonNull Button finishButton) {
    this.rootView = rootView;
    this.balance = balance;
    this.brandIcon = brandIcon;
    this.brandName = brandName;
    this.finishButton = finishButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBalanceResultBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // first lookup that returned null, which the error below reports.
    int id;
    missingId: {
      id = R.id.cy__check_balance_result_balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.cy__check_balance_result_brand_icon;
      ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      id = R.id.cy__check_balance_result_brand_name;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.cy__check_balance_result_finish;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new CheckBalanceResultBinding((ConstraintLayout) rootView, balance, brandIcon,
          brandName, finishButton);
    }
    // Reached only through a break. If both the brand icon and the finish button are absent, the
    // message names the brand icon id because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
