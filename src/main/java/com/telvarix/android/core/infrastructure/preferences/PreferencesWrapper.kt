/*
 * Declares the key-value store that the preference classes read and write through; string and
 * string-set lookups return nullable values, while boolean, long and int lookups take a default
 * instead.
 */
package com.telvarix.android.core.infrastructure.preferences

interface PreferencesWrapper {

    fun getString(key: String): String?

    fun getStringSet(key: String): Set<String>?

    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun getLong(key: String, defValue: Long): Long

    fun getInt(key: String, defValue: Int): Int

    fun putString(key: String, value: String?)

    fun putStringSet(key: String, value: Set<String>)

    fun putBoolean(key: String, value: Boolean)

    fun putLong(key: String, value: Long)

    fun putInt(key: String, value: Int)

    fun remove(key: String)

    fun clear()

    /**
     * Commits an empty edit synchronously on the IO dispatcher; no keys are removed.
     */
    suspend fun commit()
}
