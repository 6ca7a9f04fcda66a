/*
 * Binds the device login screen. inflate builds cy__activity_device_login, and bind resolves five
 * required children beneath a SingleTouchLinearLayout root, throwing on the first one that is
 * absent. The one-argument inflate overload returns a detached tree for callers that attach it
 * themselves.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYEditText;
import com.telvarix.android.core.view.SingleTouchLinearLayout;

public final class DeviceLoginBinding implements ViewBinding {
  @NonNull
  public final SingleTouchLinearLayout rootView;

  @NonNull
  public final TextView apiServerInformation;

  @NonNull
  public final CYEditText authenticationCode;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView versionInformation;

  /**
   * Stores the root and the five resolved children; no lookups happen here.
   */
  public DeviceLoginBinding(@NonNull SingleTouchLinearLayout rootView,
      @NonNull TextView apiServerInformation, @NonNull CYEditText authenticationCode,
      @NonNull Button loginButton, @NonNull ScrollView scrollView,
      @NonNull TextView versionInformation) {
    this.rootView = rootView;
    this.apiServerInformation = apiServerInformation;
    this.authenticationCode = authenticationCode;
    this.loginButton = loginButton;
    this.scrollView = scrollView;
    this.versionInformation = versionInformation;
  }

  @Override
  @NonNull
  public SingleTouchLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build LayoutParams for the root, so the root's
    // layout_ attributes take effect only once some parent adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so that attaching happens in one place below; a true
    // flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.cy__activity_device_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id left on
    // the ID that was not found.
    missingId: {
      id = R.id.cy__api_server_information;
      TextView apiServerInformation = ViewBindings.findChildViewById(rootView, id);
      if (apiServerInformation == null) {
        break missingId;
      }

      id = R.id.cy__login_authentication_code;
      CYEditText authenticationCode = ViewBindings.findChildViewById(rootView, id);
      if (authenticationCode == null) {
        break missingId;
      }

      id = R.id.cy__login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.cy__scroll_view;
      // The ScrollView is bound like any other child; bind does not check that the other views sit
      // inside it.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.cy__version_information;
      TextView versionInformation = ViewBindings.findChildViewById(rootView, id);
      if (versionInformation == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a SingleTouchLinearLayout, even when
      // all five children exist.
      return new DeviceLoginBinding((SingleTouchLinearLayout) rootView, apiServerInformation,
          authenticationCode, loginButton, scrollView, versionInformation);
    }
    // For a missing login button the message ends in id/cy__login_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
