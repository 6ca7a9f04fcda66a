/*
 * Binds a LinearLayout root together with a toolbar, a frame and a nested ContainerBinding;
 * getRoot returns the outer LinearLayout, so callers reach the nested RelativeLayout only through
 * contentBinding.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarFrameBinding implements ViewBinding {
  public final FrameLayout frameLayout;

  public final LinearLayout rootView;

  public final ContainerBinding contentBinding;

  public final Toolbar toolbar;

  public ToolbarFrameBinding(LinearLayout rootView, FrameLayout frameLayout,
      Toolbar toolbar, ContainerBinding contentBinding) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.toolbar = toolbar;
    this.contentBinding = contentBinding;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
