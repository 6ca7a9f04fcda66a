/*
 * Implements CoreUserUiComponent.Builder by capturing the shared CoreComponentImpl and a
 * CoreUserComponent2, then passing both, in that order, to a new CoreUserUiComponentImpl on every
 * build() call.
 */
package app.di;

import com.telvarix.android.core.presentation.CoreUserUiComponent;

public final class CoreUserUiComponentBuilder implements CoreUserUiComponent.Builder {

    public final CoreComponentImpl component;

    public final CoreUserComponent2 userComponent;

    public CoreUserUiComponentBuilder(CoreComponentImpl component, CoreUserComponent2 userComponent) {
        this.component = component;
        this.userComponent = userComponent;
    }

    @Override
    public final CoreUserUiComponent build() {
        return new CoreUserUiComponentImpl(component, userComponent);
    }
}
