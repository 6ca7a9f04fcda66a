/*
 * Binds the login screen, whose root is a SingleTouchLinearLayout, to twelve child views: email
 * and password fields of the CYEditText type; login and store-account login buttons;
 * reset-password, privacy, terms, API server and version texts; an environment container; a scroll
 * container; and a toolbar. inflate builds the tree from the login activity layout, adds it to the
 * parent if asked, and delegates to bind. bind checks the ids in a fixed sequence and builds the
 * binding only when every one resolves. The first null lookup ends the sequence, and its id is
 * reported in a NullPointerException.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYEditText;
import com.telvarix.android.core.view.SingleTouchLinearLayout;

public final class LoginBinding implements ViewBinding {
  @NonNull
  public final SingleTouchLinearLayout rootView;

  @NonNull
  public final TextView apiServerInformation;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final LinearLayout environmentContainer;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final CYEditText loginEmail;

  @NonNull
  public final CYEditText loginPassword;

  @NonNull
  public final TextView loginResetPassword;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final Button storesAccountLoginButton;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView versionInformation;

  public LoginBinding(@NonNull SingleTouchLinearLayout rootView,
      @NonNull TextView apiServerInformation, @NonNull ScrollView contentContainer,
      @NonNull LinearLayout environmentContainer, @NonNull Button loginButton,
      @NonNull CYEditText loginEmail, @NonNull CYEditText loginPassword,
      @NonNull TextView loginResetPassword, @NonNull TextView privacyPolicy,
      @NonNull Button storesAccountLoginButton, @NonNull TextView termsOfService,
      @NonNull Toolbar toolbar, @NonNull TextView versionInformation) {
    this.rootView = rootView;
    this.apiServerInformation = apiServerInformation;
    this.contentContainer = contentContainer;
    this.environmentContainer = environmentContainer;
    this.loginButton = loginButton;
    this.loginEmail = loginEmail;
    this.loginPassword = loginPassword;
    this.loginResetPassword = loginResetPassword;
    this.privacyPolicy = privacyPolicy;
    this.storesAccountLoginButton = storesAccountLoginButton;
    this.termsOfService = termsOfService;
    this.toolbar = toolbar;
    this.versionInformation = versionInformation;
  }

  @Override
  @NonNull
  public SingleTouchLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so that the layout's own root is returned. When
    // attachToParent is true, the root is then added to parent by hand, and bind works on the same
    // view in both cases.
    View root = inflater.inflate(R.layout.cy__activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order of the constructor's parameters. If several views are absent,
      // only the first in this sequence is named. For example, a layout lacking both the login
      // button and the toolbar reports the login button id.
      id = R.id.cy__api_server_information;
      TextView apiServerInformation = ViewBindings.findChildViewById(rootView, id);
      if (apiServerInformation == null) {
        break missingId;
      }

      id = R.id.cy__content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cy_environment_container;
      LinearLayout environmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (environmentContainer == null) {
        break missingId;
      }

      id = R.id.cy__login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.cy__login_email;
      // The generic lookup is assigned to a CYEditText. A view with this id of another class fails
      // with ClassCastException instead of giving null.
      CYEditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.cy__login_password;
      CYEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.cy__login_reset_password;
      TextView loginResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginResetPassword == null) {
        break missingId;
      }

      id = R.id.cy__privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.cy__stores_account_login_button;
      Button storesAccountLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (storesAccountLoginButton == null) {
        break missingId;
      }

      id = R.id.cy__terms_of_service;
      TextView termsOfService = ViewBindings.findChildViewById(rootView, id);
      if (termsOfService == null) {
        break missingId;
      }

      id = R.id.cy__toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.cy__version_information;
      TextView versionInformation = ViewBindings.findChildViewById(rootView, id);
      if (versionInformation == null) {
        break missingId;
      }

      // The root inflated from the layout must be a SingleTouchLinearLayout, or this cast throws
      // ClassCastException.
      return new LoginBinding((SingleTouchLinearLayout) rootView, apiServerInformation,
          contentContainer, environmentContainer, loginButton, loginEmail, loginPassword,
          loginResetPassword, privacyPolicy, storesAccountLoginButton, termsOfService, toolbar,
          versionInformation);
    }
    // Reached only via break, so id is the first unresolved one. getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
