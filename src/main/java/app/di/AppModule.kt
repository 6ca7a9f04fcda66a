/*
 * Empty Dagger module listed in AppComponent; it contributes no bindings.
 */
package app.di

import dagger.Module

@Module
class AppModule
