/*
 * Gives typed access to the financing-type selection screen: a LinearLayout root holding a
 * toolbar, a scroll view, radio groups for common and installment types, the installment container
 * and a contactless warning text. inflate builds the view tree from the activity layout and hands
 * it to bind. bind resolves six children by id in order and either builds the binding or throws,
 * naming the first absent id. Callers may also call bind directly on a view they inflated
 * themselves.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class FinancingTypeSelectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioGroup commonTypes;

  @NonNull
  public final TextView contactlessWarning;

  @NonNull
  public final RadioGroup installmentTypes;

  @NonNull
  public final LinearLayout installmentTypesContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  public FinancingTypeSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup commonTypes, @NonNull TextView contactlessWarning,
      @NonNull RadioGroup installmentTypes, @NonNull LinearLayout installmentTypesContainer,
      @NonNull ScrollView scrollView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.commonTypes = commonTypes;
    this.contactlessWarning = contactlessWarning;
    this.installmentTypes = installmentTypes;
    this.installmentTypesContainer = installmentTypesContainer;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinancingTypeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params from
    // parent without adding it. The add is then done explicitly, so bind always receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.cy__activity_financing_type_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinancingTypeSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cy__financing_type_selection_common_types;
      RadioGroup commonTypes = ViewBindings.findChildViewById(rootView, id);
      if (commonTypes == null) {
        break missingId;
      }

      id = R.id.cy__financing_type_selection_contactless_warning;
      TextView contactlessWarning = ViewBindings.findChildViewById(rootView, id);
      if (contactlessWarning == null) {
        break missingId;
      }

      id = R.id.cy__financing_type_selection_installment_types;
      RadioGroup installmentTypes = ViewBindings.findChildViewById(rootView, id);
      if (installmentTypes == null) {
        break missingId;
      }

      id = R.id.cy__financing_type_selection_installment_types_container;
      LinearLayout installmentTypesContainer = ViewBindings.findChildViewById(rootView, id);
      if (installmentTypesContainer == null) {
        break missingId;
      }

      // The scroll view and toolbar use generic ids without the screen prefix; other screens in
      // this package use the same cy__toolbar id. The search is limited to rootView, so only this
      // layout's views are found.
      id = R.id.cy__scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // ClassCastException results if the layout root is not a LinearLayout.
      return new FinancingTypeSelectionBinding((LinearLayout) rootView, commonTypes,
          contactlessWarning, installmentTypes, installmentTypesContainer, scrollView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
