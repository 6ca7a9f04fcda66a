/*
 * Provides preferences for a user session: EmoneyPreferences keyed by the shop identifier and
 * NewsPreferences keyed by the user identifier, each built through SharedPreferencesWrapperFactory
 * from a string bound by name elsewhere in the graph. UserSessionScope keeps one instance per
 * session component, tied to the identifier it was created with.
 */
package com.telvarix.android.core.infrastructure.persistence

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences
import com.telvarix.android.core.infrastructure.preferences.NewsPreferences
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class CoreUserPersistenceModule {

    @UserSessionScope
    @Provides
    fun provideShopPreferences(
        @Named("shopIdentifier")
        shopIdentifier: String,
        sharedPreferencesWrapperFactory: SharedPreferencesWrapperFactory
    ): EmoneyPreferences = EmoneyPreferences(sharedPreferencesWrapperFactory.getShopPreferences(shopIdentifier))

    @UserSessionScope
    @Provides
    fun provideUserPreferences(
        @Named("userIdentifier")
        userIdentifier: String,
        sharedPreferencesWrapperFactory: SharedPreferencesWrapperFactory
    ): NewsPreferences = NewsPreferences(sharedPreferencesWrapperFactory.getUserPreferences(userIdentifier))
}
