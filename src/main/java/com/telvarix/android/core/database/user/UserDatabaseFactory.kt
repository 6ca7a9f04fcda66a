/*
 * Abstraction for obtaining a user's UserDatabase from a context and an identifier.
 */
package com.telvarix.android.core.database.user

import android.content.Context

interface UserDatabaseFactory {

    fun create(context: Context, userIdentifier: String): UserDatabase
}
