/*
 * Declares a Dagger subcomponent in UserSessionScope that installs CoreUserModule and exposes the
 * CoreUserComponent bindings for one user session.
 */
package app.di

import com.telvarix.android.core.application.CoreUserComponent
import com.telvarix.android.core.application.CoreUserModule
import com.telvarix.android.core.application.UserSessionScope
import dagger.Subcomponent

@UserSessionScope
@Subcomponent(
    modules = [CoreUserModule::class]
)
interface UserSessionComponent : CoreUserComponent {

}
