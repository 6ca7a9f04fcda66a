/*
 * Creates shared-UI delegate components: create() rejects a null SharedUiDelegateModule through
 * Dagger's Preconditions.checkNotNull, which throws NullPointerException, and otherwise builds a
 * new EmoneySharedUiComponent from the stored parent component, user component and that module.
 */
package app.di;

import com.telvarix.android.core.presentation.SharedUiDelegateComponent;
import com.telvarix.android.core.presentation.SharedUiDelegateModule;

import dagger.internal.Preconditions;

public final class SharedUiDelegateComponentFactory implements SharedUiDelegateComponent.Factory {

    public final CoreComponentImpl component;

    public final CoreUserComponent2 userComponent;

    public SharedUiDelegateComponentFactory(CoreComponentImpl component, CoreUserComponent2 userComponent) {
        this.component = component;
        this.userComponent = userComponent;
    }

    @Override
    public final SharedUiDelegateComponent create(SharedUiDelegateModule sharedUiDelegateModule) {
        Preconditions.checkNotNull(sharedUiDelegateModule);
        return new EmoneySharedUiComponent(component, userComponent, sharedUiDelegateModule);
    }
}
