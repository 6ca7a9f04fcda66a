/*
 * Binds the store account login web layout to typed fields; its root is a SingleTouchLinearLayout
 * holding a swipe refresh container and a web view. inflate creates the tree and hands it to bind,
 * which finds both children by id and builds the holder, or throws with the name of the first id
 * not found.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.SingleTouchLinearLayout;
import com.telvarix.android.core.view.SwipeRefreshableWebView;

public final class FragmentStoresAccountLoginWebBinding implements ViewBinding {
  @NonNull
  public final SingleTouchLinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final SwipeRefreshableWebView webView;

  public FragmentStoresAccountLoginWebBinding(@NonNull SingleTouchLinearLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull SwipeRefreshableWebView webView) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public SingleTouchLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoresAccountLoginWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout parameters only; attaching happens below when requested and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.cy__fragment_stores_account_login_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoresAccountLoginWebBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so a break leaves it on the missing view; if both children are
    // absent the swipe refresh id is reported.
    missingId: {
      id = R.id.cy__swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.cy__web_view;
      SwipeRefreshableWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root of another type yields
      // ClassCastException instead of the missing-id error.
      return new FragmentStoresAccountLoginWebBinding((SingleTouchLinearLayout) rootView,
          swipeRefresh, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
