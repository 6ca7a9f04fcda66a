/*
 * Binds a block of e-money brand panels under a LinearLayout root. Each of three brands (id,
 * quicpay, transport) has an EmoneyBrandPanel, a FrameLayout container and a second
 * EmoneyBrandPanel with the Irregular suffix. Only bind is offered, so the caller must supply a
 * view that is already inflated. bind checks all nine children and throws on the first one that is
 * absent.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.EmoneyBrandPanel;

public final class EmoneyPaymentMethodsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EmoneyBrandPanel idPanel;

  @NonNull
  public final FrameLayout idPanelContainer;

  @NonNull
  public final EmoneyBrandPanel idPanelIrregular;

  @NonNull
  public final EmoneyBrandPanel quicpayPanel;

  @NonNull
  public final FrameLayout quicpayPanelContainer;

  @NonNull
  public final EmoneyBrandPanel quicpayPanelIrregular;

  @NonNull
  public final EmoneyBrandPanel transportPanel;

  @NonNull
  public final FrameLayout transportPanelContainer;

  @NonNull
  public final EmoneyBrandPanel transportPanelIrregular;

  /**
   * The arguments follow the same brand order as the lookups in bind: id, then quicpay, then
   * transport, each as panel, container, irregular panel.
   */
  public EmoneyPaymentMethodsBinding(@NonNull LinearLayout rootView,
      @NonNull EmoneyBrandPanel idPanel, @NonNull FrameLayout idPanelContainer,
      @NonNull EmoneyBrandPanel idPanelIrregular, @NonNull EmoneyBrandPanel quicpayPanel,
      @NonNull FrameLayout quicpayPanelContainer, @NonNull EmoneyBrandPanel quicpayPanelIrregular,
      @NonNull EmoneyBrandPanel transportPanel, @NonNull FrameLayout transportPanelContainer,
      @NonNull EmoneyBrandPanel transportPanelIrregular) {
    this.rootView = rootView;
    this.idPanel = idPanel;
    this.idPanelContainer = idPanelContainer;
    this.idPanelIrregular = idPanelIrregular;
    this.quicpayPanel = quicpayPanel;
    this.quicpayPanelContainer = quicpayPanelContainer;
    this.quicpayPanelIrregular = quicpayPanelIrregular;
    this.transportPanel = transportPanel;
    this.transportPanelContainer = transportPanelContainer;
    this.transportPanelIrregular = transportPanelIrregular;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmoneyPaymentMethodsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run in brand order, so if both a quicpay and a transport view are missing, the error
    // names the quicpay one.
    missingId: {
      id = R.id.cy__emoney_payment_method_id_panel;
      EmoneyBrandPanel idPanel = ViewBindings.findChildViewById(rootView, id);
      if (idPanel == null) {
        break missingId;
      }

      // Panels and containers are each found by ID under the root; bind does not check which panel
      // sits inside which container.
      id = R.id.cy__emoney_payment_method_id_panel_container;
      FrameLayout idPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (idPanelContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_payment_method_id_panel_irregular;
      EmoneyBrandPanel idPanelIrregular = ViewBindings.findChildViewById(rootView, id);
      if (idPanelIrregular == null) {
        break missingId;
      }

      id = R.id.cy__emoney_payment_method_quicpay_panel;
      EmoneyBrandPanel quicpayPanel = ViewBindings.findChildViewById(rootView, id);
      if (quicpayPanel == null) {
        break missingId;
      }

      id = R.id.cy__emoney_payment_method_quicpay_panel_container;
      FrameLayout quicpayPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (quicpayPanelContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_payment_method_quicpay_panel_irregular;
      EmoneyBrandPanel quicpayPanelIrregular = ViewBindings.findChildViewById(rootView, id);
      if (quicpayPanelIrregular == null) {
        break missingId;
      }

      id = R.id.cy__emoney_payment_method_transport_panel;
      EmoneyBrandPanel transportPanel = ViewBindings.findChildViewById(rootView, id);
      if (transportPanel == null) {
        break missingId;
      }

      id = R.id.cy__emoney_payment_method_transport_panel_container;
      FrameLayout transportPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (transportPanelContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_payment_method_transport_panel_irregular;
      EmoneyBrandPanel transportPanelIrregular = ViewBindings.findChildViewById(rootView, id);
      if (transportPanelIrregular == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast throws ClassCastException otherwise, even after
      // all nine children were found.
      return new EmoneyPaymentMethodsBinding((LinearLayout) rootView, idPanel, idPanelContainer,
          idPanelIrregular, quicpayPanel, quicpayPanelContainer, quicpayPanelIrregular,
          transportPanel, transportPanelContainer, transportPanelIrregular);
    }
    // When only the transport irregular panel is absent, the message ends in
    // id/cy__emoney_payment_method_transport_panel_irregular.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
