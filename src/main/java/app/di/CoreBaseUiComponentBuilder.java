/*
 * Implements CoreBaseUiComponent.Builder by holding the shared CoreComponentImpl and handing it to
 * a new CoreBaseUiComponentImpl on every build() call.
 */
package app.di;

import com.telvarix.android.core.presentation.CoreBaseUiComponent;

public final class CoreBaseUiComponentBuilder implements CoreBaseUiComponent.Builder {

    public final CoreComponentImpl component;

    public CoreBaseUiComponentBuilder(CoreComponentImpl component) {
        this.component = component;
    }

    @Override
    public final CoreBaseUiComponent build() {
        return new CoreBaseUiComponentImpl(component);
    }
}
