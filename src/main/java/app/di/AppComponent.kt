/*
 * Declares the singleton-scoped Dagger component that combines AppModule, CoreBaseModule and
 * DefaultAppModule behind the CoreBaseComponent interface.
 */
package app.di

import com.telvarix.android.core.application.CoreBaseComponent
import com.telvarix.android.core.application.CoreBaseModule
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, CoreBaseModule::class, DefaultAppModule::class])
interface AppComponent : CoreBaseComponent
