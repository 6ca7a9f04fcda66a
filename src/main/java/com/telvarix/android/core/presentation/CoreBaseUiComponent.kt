/*
 * Activity-scoped Dagger subcomponent for the login screens: it gives out the UserLoginViewModel
 * factory and injects the login activities and fragments listed below. Each inject method fills
 * the injectable members of an instance of that exact type.
 */
package com.telvarix.android.core.presentation

import com.telvarix.android.core.presentation.login.BusinessEntityListFragment
import com.telvarix.android.core.presentation.login.DeviceLoginActivity
import com.telvarix.android.core.presentation.login.LoginActivity
import com.telvarix.android.core.presentation.login.STORESAccountLoginActivity
import com.telvarix.android.core.presentation.login.STORESAccountLoginWebFragment
import com.telvarix.android.core.presentation.login.ShopListFragment
import com.telvarix.android.core.presentation.login.UserLoginViewModel

import dagger.Subcomponent

@ActivityScope
@Subcomponent
interface CoreBaseUiComponent {
    // Exposed dependencies

    fun getUserLoginViewModelFactory(): UserLoginViewModel.Factory

    // Injection targets

    fun inject(activity: LoginActivity)
    fun inject(activity: DeviceLoginActivity)
    fun inject(activity: STORESAccountLoginActivity)
    fun inject(fragment: STORESAccountLoginWebFragment)
    fun inject(fragment: BusinessEntityListFragment)
    fun inject(fragment: ShopListFragment)

    /**
     * The builder has only build(), so this subcomponent takes no extra inputs and gets all its
     * bindings from its parent component.
     */
    @Subcomponent.Builder
    interface Builder {
        fun build(): CoreBaseUiComponent
    }
}
