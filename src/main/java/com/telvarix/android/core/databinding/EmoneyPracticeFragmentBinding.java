/*
 * Holds direct references to the child views of one inflated layout so callers need no repeated id
 * lookups. inflate builds R.layout.cy__fragment_emoney_practice, adds it to parent by hand when
 * asked, and hands the result to bind; bind can also be called on a view inflated elsewhere. bind
 * resolves each required child id in a fixed order and either returns a fully populated instance
 * or throws a NullPointerException naming the first id it could not find. Two entries are included
 * layouts, which bind wraps in their own binding classes instead of storing the raw view.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

/**
 * Every field is final and set once in the constructor, so an instance keeps pointing at the view
 * tree it was bound to.
 */
public final class EmoneyPracticeFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout brandIconAndTextContainer;

  @NonNull
  public final LinearLayout circleIconAndTextContainer;

  @NonNull
  public final ImageView emoneyBrandIcon;

  @NonNull
  public final TextView emoneyBrandText;

  @NonNull
  public final LinearLayout emoneyPaymentConnectToTerminalContainer;

  @NonNull
  public final Button emoneyPracticeComplete;

  @NonNull
  public final ImageSwitcher practiceEmoneyStatusImage;

  @NonNull
  public final TextSwitcher practiceEmoneyStatusText;

  /**
   * A nested binding rather than a view, built by passing the child found at
   * cy__terminal_connection_status to TerminalConnectionStatusBinding.bind.
   */
  @NonNull
  public final TerminalConnectionStatusBinding terminalConnectionStatus;

  /**
   * A nested binding built from the child at cy__transaction_practice_warning through
   * TextViewBinding.bind.
   */
  @NonNull
  public final TextViewBinding transactionPracticeWarning;

  /**
   * Stores the given references without checks. bind passes arguments by position and several
   * share a type, such as the two LinearLayout containers, so swapping two of them still compiles
   * but points each field at the other view.
   */
  public EmoneyPracticeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout brandIconAndTextContainer,
      @NonNull LinearLayout circleIconAndTextContainer, @NonNull ImageView emoneyBrandIcon,
      @NonNull TextView emoneyBrandText,
      @NonNull LinearLayout emoneyPaymentConnectToTerminalContainer,
      @NonNull Button emoneyPracticeComplete, @NonNull ImageSwitcher practiceEmoneyStatusImage,
      @NonNull TextSwitcher practiceEmoneyStatusText,
      @NonNull TerminalConnectionStatusBinding terminalConnectionStatus,
      @NonNull TextViewBinding transactionPracticeWarning) {
    this.rootView = rootView;
    this.brandIconAndTextContainer = brandIconAndTextContainer;
    this.circleIconAndTextContainer = circleIconAndTextContainer;
    this.emoneyBrandIcon = emoneyBrandIcon;
    this.emoneyBrandText = emoneyBrandText;
    this.emoneyPaymentConnectToTerminalContainer = emoneyPaymentConnectToTerminalContainer;
    this.emoneyPracticeComplete = emoneyPracticeComplete;
    this.practiceEmoneyStatusImage = practiceEmoneyStatusImage;
    this.practiceEmoneyStatusText = practiceEmoneyStatusText;
    this.terminalConnectionStatus = terminalConnectionStatus;
    this.transactionPracticeWarning = transactionPracticeWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmoneyPracticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so the inflater can derive layout parameters from
    // it without adding the view; attaching is done by hand below.
    View root = inflater.inflate(R.layout.cy__fragment_emoney_practice, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmoneyPracticeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cy__brand_icon_and_text_container;
      // If the view with this id is of another class, the assignment throws ClassCastException. If
      // cy__emoney_brand_icon and cy__emoney_brand_text were both absent, only
      // cy__emoney_brand_icon would be reported, because the block exits at the first failure.
      LinearLayout brandIconAndTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (brandIconAndTextContainer == null) {
        break missingId;
      }

      id = R.id.cy__circle_icon_and_text_container;
      LinearLayout circleIconAndTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (circleIconAndTextContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_brand_icon;
      ImageView emoneyBrandIcon = ViewBindings.findChildViewById(rootView, id);
      if (emoneyBrandIcon == null) {
        break missingId;
      }

      id = R.id.cy__emoney_brand_text;
      TextView emoneyBrandText = ViewBindings.findChildViewById(rootView, id);
      if (emoneyBrandText == null) {
        break missingId;
      }

      id = R.id.cy__emoney_payment_connect_to_terminal_container;
      LinearLayout emoneyPaymentConnectToTerminalContainer = ViewBindings.findChildViewById(rootView, id);
      if (emoneyPaymentConnectToTerminalContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_practice_complete;
      Button emoneyPracticeComplete = ViewBindings.findChildViewById(rootView, id);
      if (emoneyPracticeComplete == null) {
        break missingId;
      }

      id = R.id.cy__practice_emoney_status_image;
      ImageSwitcher practiceEmoneyStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (practiceEmoneyStatusImage == null) {
        break missingId;
      }

      id = R.id.cy__practice_emoney_status_text;
      TextSwitcher practiceEmoneyStatusText = ViewBindings.findChildViewById(rootView, id);
      if (practiceEmoneyStatusText == null) {
        break missingId;
      }

      id = R.id.cy__terminal_connection_status;
      View terminalConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (terminalConnectionStatus == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so any exception it throws surfaces before
      // cy__transaction_practice_warning is checked.
      TerminalConnectionStatusBinding binding_terminalConnectionStatus = TerminalConnectionStatusBinding.bind(terminalConnectionStatus);

      id = R.id.cy__transaction_practice_warning;
      View transactionPracticeWarning = ViewBindings.findChildViewById(rootView, id);
      if (transactionPracticeWarning == null) {
        break missingId;
      }
      TextViewBinding binding_transactionPracticeWarning = TextViewBinding.bind(transactionPracticeWarning);

      // The root is cast only after every child is found; a root that is not a ConstraintLayout
      // fails here with ClassCastException, not the missing-view message.
      return new EmoneyPracticeFragmentBinding((ConstraintLayout) rootView, brandIconAndTextContainer,
          circleIconAndTextContainer, emoneyBrandIcon, emoneyBrandText,
          emoneyPaymentConnectToTerminalContainer, emoneyPracticeComplete, practiceEmoneyStatusImage,
          practiceEmoneyStatusText, binding_terminalConnectionStatus,
          binding_transactionPracticeWarning);
    }
    // Reached only through a break, so id still holds the failed lookup; getResourceName expands
    // it to the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
