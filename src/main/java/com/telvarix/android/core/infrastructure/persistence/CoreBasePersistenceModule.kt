/*
 * Supplies application-wide persistence bindings to Dagger: app preferences, the authentication
 * repository, the user database version and the device key read by StringCryptographer. Each
 * provider is @Singleton, so the component builds one instance and shares it, and the bindings of
 * ApplicationDatabaseModule are pulled in alongside these.
 */
package com.telvarix.android.core.infrastructure.persistence

import android.content.ContentResolver
import android.content.Context
import android.provider.Settings
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.database.application.ApplicationDatabaseModule
import com.telvarix.android.core.database.user.StorageUserDatabaseFactory
import com.telvarix.android.core.database.user.UserDatabase
import com.telvarix.android.core.domain.model.login.AuthenticationRepository
import com.telvarix.android.core.infrastructure.api.client.AuthenticationClient
import com.telvarix.android.core.infrastructure.persistence.login.AuthenticationRepositoryImpl
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module(includes = [ApplicationDatabaseModule::class])
class CoreBasePersistenceModule {

    /**
     * Wraps the factory's application preferences together with the isSTORESApp flag, and both
     * inputs come from other bindings in the graph.
     */
    @Provides
    @Singleton
    fun provideApplicationPreferences(
        @Named("isSTORESApp")
        isSTORESApp: Boolean,
        sharedPreferencesWrapperFactory: SharedPreferencesWrapperFactory
    ): ApplicationPreferences = ApplicationPreferences(sharedPreferencesWrapperFactory.getApplicationPreferences(), isSTORESApp)

    @Provides
    @Singleton
    fun provideAuthenticationRepository(
        @ForApplication
        context: Context,
        authenticationApiClient: AuthenticationClient,
        storageUserDatabaseFactory: StorageUserDatabaseFactory
    ): AuthenticationRepository = AuthenticationRepositoryImpl(context,
        authenticationApiClient, storageUserDatabaseFactory)

    @Provides
    @Singleton
    @Named("databaseVersion")
    fun provideDatabaseVersion(): Int = UserDatabase.getVersion()

    /**
     * StringCryptographer hashes this ANDROID_ID value into its password, so a different value
     * here derives a different key and strings encrypted earlier no longer decrypt to their
     * original text.
     */
    @Provides
    @Singleton
    @Named("stringCryptographerUniqueKey")
    fun provideStringCryptographerUniqueKey(
        contentResolver: ContentResolver
    ): String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
}
