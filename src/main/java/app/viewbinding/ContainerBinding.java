/*
 * Wraps a single RelativeLayout as a ViewBinding whose getRoot returns that layout; it holds no
 * child view references.
 */
package app.viewbinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ContainerBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public ContainerBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
