/*
 * Wires the login and shop-selection screens. The constructor combines providers held by the
 * shared CoreComponentImpl into assisted view-model factory providers. Each inject method then
 * pushes one of those factories, plus a few parent-level services, into a screen's fields through
 * that screen's MembersInjector. Inject and getter calls read the four factory fields the
 * constructor fills. Services such as preferences and app version are fetched from the parent
 * component at injection time rather than stored here.
 */
package app.di;

import com.telvarix.android.core.presentation.CoreBaseUiComponent;
import com.telvarix.android.core.presentation.login.BusinessEntityListFragment;
import com.telvarix.android.core.presentation.login.BusinessEntityListFragment_MembersInjector;
import com.telvarix.android.core.presentation.login.BusinessEntityListViewModel;
import com.telvarix.android.core.presentation.login.BusinessEntityListViewModel_Factory;
import com.telvarix.android.core.presentation.login.BusinessEntityListViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.login.DeviceLoginActivity;
import com.telvarix.android.core.presentation.login.DeviceLoginActivity_MembersInjector;
import com.telvarix.android.core.presentation.login.DeviceLoginViewModel;
import com.telvarix.android.core.presentation.login.LoginActivity;
import com.telvarix.android.core.presentation.login.LoginActivity_MembersInjector;
import com.telvarix.android.core.presentation.login.STORESAccountLoginActivity;
import com.telvarix.android.core.presentation.login.STORESAccountLoginWebFragment;
import com.telvarix.android.core.presentation.login.STORESAccountLoginWebFragment_MembersInjector;
import com.telvarix.android.core.presentation.login.STORESAccountLoginWebViewModel;
import com.telvarix.android.core.presentation.login.STORESAccountLoginWebViewModel_Factory;
import com.telvarix.android.core.presentation.login.STORESAccountLoginWebViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.login.ShopListFragment;
import com.telvarix.android.core.presentation.login.ShopListFragment_MembersInjector;
import com.telvarix.android.core.presentation.login.ShopListViewModel;
import com.telvarix.android.core.presentation.login.ShopListViewModel_Factory;
import com.telvarix.android.core.presentation.login.ShopListViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.login.UserLoginViewModel;
import com.telvarix.android.core.presentation.login.UserLoginViewModel_Factory;
import com.telvarix.android.core.presentation.login.UserLoginViewModel_Factory_Impl;

import dagger.internal.Provider;

public final class CoreBaseUiComponentImpl implements CoreBaseUiComponent {

    /**
     * Kept so inject methods can pull parent-level services (preferences, event service, app
     * version, login use case) each time a screen is injected.
     */
    public final CoreComponentImpl component;

    /**
     * Shared by getUserLoginViewModelFactory and inject(LoginActivity), so both routes obtain the
     * login factory from this one provider.
     */
    public final Provider<UserLoginViewModel.Factory> userLoginViewModelFactory;

    public final Provider<STORESAccountLoginWebViewModel.Factory> storesLoginViewModelFactory;

    public final Provider<BusinessEntityListViewModel.Factory> businessEntityListViewModelFactory;

    public final Provider<ShopListViewModel.Factory> shopListViewModelFactory;

    /**
     * No get() is called here; the constructor only combines provider objects, and dependencies
     * are requested from them later in the inject methods and the getter.
     */
    public CoreBaseUiComponentImpl(CoreComponentImpl component) {
        this.component = component;

        this.userLoginViewModelFactory = UserLoginViewModel_Factory_Impl.createFactoryProvider(
                UserLoginViewModel_Factory.create(
                        component.loginUseCaseProvider, component.googlePlayCheckServiceProvider, component.provideApplicationPreferencesProvider
                )
        );

        // loginUseCaseProvider and chooseShopUseCaseProvider also feed the two list factories
        // below, so all three view models draw these use cases from the same parent providers.
        this.storesLoginViewModelFactory = STORESAccountLoginWebViewModel_Factory_Impl.createFactoryProvider(
                STORESAccountLoginWebViewModel_Factory.create(
                        component.loginUseCaseProvider, component.chooseShopUseCaseProvider, component.mixpanelAnalyticsTrackerProvider
                )
        );

        this.businessEntityListViewModelFactory = BusinessEntityListViewModel_Factory_Impl.createFactoryProvider(
                BusinessEntityListViewModel_Factory.create(
                        component.getBusinessEntityListUseCaseProvider,
                        component.chooseShopUseCaseProvider,
                        component.loginUseCaseProvider,
                        component.mixpanelAnalyticsTrackerProvider
                )
        );

        // Takes five providers, one more than the business-entity list factory
        // (getShopListUseCaseProvider); the argument order must match
        // ShopListViewModel_Factory.create.
        this.shopListViewModelFactory = ShopListViewModel_Factory_Impl.createFactoryProvider(
                ShopListViewModel_Factory.create(
                        component.getBusinessEntityListUseCaseProvider,
                        component.getShopListUseCaseProvider,
                        component.chooseShopUseCaseProvider,
                        component.loginUseCaseProvider,
                        component.mixpanelAnalyticsTrackerProvider
                )
        );

    }

    @Override
    public final void inject(STORESAccountLoginActivity storesLoginActivity) {
    }

    @Override
    public final UserLoginViewModel.Factory getUserLoginViewModelFactory() {
        return userLoginViewModelFactory.get();
    }

    /**
     * Sets three members: the web login view-model factory from this component, then preferences
     * and the application event service fetched from the parent component's providers at this
     * moment.
     */
    @Override
    public final void inject(STORESAccountLoginWebFragment storesLoginWebFragment) {
        STORESAccountLoginWebFragment_MembersInjector.injectViewModelFactory(storesLoginWebFragment, storesLoginViewModelFactory.get());
        STORESAccountLoginWebFragment_MembersInjector.injectPreference(storesLoginWebFragment, component.provideApplicationPreferencesProvider.get());
        STORESAccountLoginWebFragment_MembersInjector.injectApplicationEventService(storesLoginWebFragment, component.applicationEventServiceProvider.get());
    }

    @Override
    public final void inject(BusinessEntityListFragment businessEntityListFragment) {
        // Only the view-model factory is injected; the list fragments receive no other member from
        // this component.
        BusinessEntityListFragment_MembersInjector.injectViewModelFactory(businessEntityListFragment, businessEntityListViewModelFactory.get());
    }

    @Override
    public final void inject(ShopListFragment shopListFragment) {
        ShopListFragment_MembersInjector.injectViewModelFactory(shopListFragment, shopListViewModelFactory.get());
    }

    /**
     * Unlike the other screens, the factory is built here with new on every call, from the login
     * use case and Google Play check service resolved at that moment, so two injected
     * DeviceLoginActivity instances never share one factory object.
     */
    @Override
    public final void inject(DeviceLoginActivity deviceLoginActivity) {
        DeviceLoginActivity_MembersInjector.injectDeviceLoginViewModelFactory(
                deviceLoginActivity,
                new DeviceLoginViewModel.Factory(
                        component.loginUseCaseProvider.get(), component.googlePlayCheckServiceProvider.get())
        );
        DeviceLoginActivity_MembersInjector.injectAppVersionProvider(deviceLoginActivity, component.appVersionProvider.get());
    }

    @Override
    public final void inject(LoginActivity loginActivity) {
        // Uses the same provider as getUserLoginViewModelFactory, then adds preferences and the
        // app version value from the parent component.
        LoginActivity_MembersInjector.injectUserLoginViewModelFactory(loginActivity, userLoginViewModelFactory.get());
        LoginActivity_MembersInjector.injectApplicationPreferences(loginActivity, component.provideApplicationPreferencesProvider.get());
        LoginActivity_MembersInjector.injectAppVersionProvider(loginActivity, component.appVersionProvider.get());
    }
}
