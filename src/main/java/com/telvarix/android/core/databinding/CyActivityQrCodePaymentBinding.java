/*
 * Connects the QR-code payment screen layout to typed fields. inflate creates the tree, and bind
 * looks up the scanner container, the test-account warning and the toolbar in that order. bind
 * wraps the scanner in its own CyQrCodeScannerBinding. A missing view stops binding at once with a
 * NullPointerException naming its resource.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class CyActivityQrCodePaymentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CyQrCodeScannerBinding qrCodeScanner;

  @NonNull
  public final FrameLayout testAccountWarning;

  @NonNull
  public final Toolbar toolbar;

  public CyActivityQrCodePaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CyQrCodeScannerBinding qrCodeScanner,
      @NonNull FrameLayout testAccountWarning, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.qrCodeScanner = qrCodeScanner;
    this.testAccountWarning = testAccountWarning;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyActivityQrCodePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CyActivityQrCodePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cy__activity_qr_code_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyActivityQrCodePaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so an ID set on the root itself would not
      // be matched here.
      id = R.id.cy__qr_code_scanner;
      View qrCodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeScanner == null) {
        break missingId;
      }
      // The nested bind requires all five scanner views, so a gap inside the scanner throws from
      // there, before the warning and toolbar are checked.
      CyQrCodeScannerBinding binding_qrCodeScanner = CyQrCodeScannerBinding.bind(qrCodeScanner);

      id = R.id.cy__test_account_warning;
      FrameLayout testAccountWarning = ViewBindings.findChildViewById(rootView, id);
      if (testAccountWarning == null) {
        break missingId;
      }

      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new CyActivityQrCodePaymentBinding((ConstraintLayout) rootView,
          binding_qrCodeScanner, testAccountWarning, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
