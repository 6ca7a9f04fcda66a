/*
 * Implements PreferencesWrapper over an Android SharedPreferences. Each put, remove and clear
 * opens its own editor and calls apply, which updates the in-memory values at once and writes to
 * disk in the background, so a following get sees the change. commit commits a fresh editor with
 * no changes of its own on the IO dispatcher, keeping that blocking disk call off the caller's
 * thread.
 */
package com.telvarix.android.core.infrastructure.preferences

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SharedPreferencesWrapper(private val sharedPreferences: SharedPreferences) : PreferencesWrapper {
    override fun putInt(key: String, value: Int) {
        with(sharedPreferences.edit()) {
            putInt(key, value)
            apply()
        }
    }

    override fun remove(key: String) {
        with(sharedPreferences.edit()) {
            remove(key)
            apply()
        }
    }

    override fun putString(key: String, value: String?) {
        with(sharedPreferences.edit()) {
            // A null value removes the key, as SharedPreferences treats putString with null.
            putString(key, value)
            apply()
        }
    }

    /**
     * A missing key gives null; unlike the other getters, this one takes no default.
     */
    override fun getString(key: String): String? {
        return sharedPreferences.getString(key, null)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    override fun putLong(key: String, value: Long) {
        with(sharedPreferences.edit()) {
            putLong(key, value)
            apply()
        }
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    override fun putBoolean(key: String, value: Boolean) {
        with(sharedPreferences.edit()) {
            putBoolean(key, value)
            apply()
        }
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    override fun putStringSet(key: String, value: Set<String>) {
        with(sharedPreferences.edit()) {
            putStringSet(key, value)
            apply()
        }
    }

    override fun getStringSet(key: String): Set<String>? {
        // A missing key returns an empty set rather than null. Callers must not modify the
        // returned set, as SharedPreferences requires.
        return sharedPreferences.getStringSet(key, emptySet())
    }

    override fun clear() {
        with(sharedPreferences.edit()) {
            // Removes every key in this SharedPreferences file, not only those known to
            // ApplicationPreferences.
            clear()
            apply()
        }
    }

    override suspend fun commit() {
        withContext(Dispatchers.IO) {
            sharedPreferences.edit().commit()
        }
    }
}
