/*
 * Opens private SharedPreferences files and wraps each as a PreferencesWrapper: one file for the
 * application, one per user and one per shop. Every file name starts with the same prefix followed
 * by a scope word, so the three scopes never share a file.
 */
package com.telvarix.android.core.infrastructure.preferences

import android.content.Context
import android.content.SharedPreferences

import com.telvarix.android.core.application.ForApplication

import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton it holds one application context, but each getter call still builds a new wrapper
 * around the opened preferences.
 */
@Singleton
class SharedPreferencesWrapperFactory @Inject constructor(
    @ForApplication private val context: Context
) {

    fun getApplicationPreferences() : PreferencesWrapper {
        val preferences = openPreferences(
            context,
            "$PREFERENCES_PREFIX.$PREFERENCES_APPLICATION_IDENTIFIER"
        )
        return SharedPreferencesWrapper(preferences)
    }

    /**
     * Each user identifier gets its own file: "abc" opens
     * "com.telvarix.android.preferences.user.abc", so one user's values never mix with another's.
     */
    fun getUserPreferences(userIdentifier: String) : PreferencesWrapper {
        val preferences = openPreferences(
            context,
            "$PREFERENCES_PREFIX.$PREFERENCES_USER_IDENTIFIER.$userIdentifier"
        )
        return SharedPreferencesWrapper(preferences)
    }

    /**
     * Works like the user variant: shop "s1" opens com.telvarix.android.preferences.shop.s1.
     */
    fun getShopPreferences(shopIdentifier: String) : PreferencesWrapper {
        val preferences = openPreferences(
            context,
            "$PREFERENCES_PREFIX.$PREFERENCES_SHOP_IDENTIFIER.$shopIdentifier"
        )
        return SharedPreferencesWrapper(preferences)
    }

    /**
     * MODE_PRIVATE limits the file to this app, and Android creates the file on the first
     * committed edit if it does not exist yet.
     */
    private fun openPreferences(context: Context, name: String): SharedPreferences {
        return context.getSharedPreferences(
            name,
            Context.MODE_PRIVATE
        )
    }

    companion object {
        private const val PREFERENCES_PREFIX = "com.telvarix.android.preferences"
        private const val PREFERENCES_APPLICATION_IDENTIFIER = "application"
        private const val PREFERENCES_USER_IDENTIFIER = "user"
        private const val PREFERENCES_SHOP_IDENTIFIER = "shop"
    }

}
