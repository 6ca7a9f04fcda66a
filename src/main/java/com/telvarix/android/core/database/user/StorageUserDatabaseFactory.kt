/*
 * Implements UserDatabaseFactory by delegating to UserDatabase.getInstance, so repeated calls with
 * one identifier return the same cached database.
 */
package com.telvarix.android.core.database.user

import android.content.Context
import javax.inject.Inject

class StorageUserDatabaseFactory @Inject constructor() : UserDatabaseFactory {

    override fun create(context: Context, userIdentifier: String): UserDatabase {
        return UserDatabase.getInstance(context, userIdentifier)
    }
}
