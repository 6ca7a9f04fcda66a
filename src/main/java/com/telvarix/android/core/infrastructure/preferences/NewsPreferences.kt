/*
 * Keeps the news read-posts value as one nullable string under a single key in a
 * PreferencesWrapper.
 */
package com.telvarix.android.core.infrastructure.preferences

class NewsPreferences(
    private val preferences: PreferencesWrapper
) {

    val readPosts: String? get() = preferences.getString(NEWS_PREFERENCE)

    fun setReadPosts(value: String?) {
        preferences.putString(NEWS_PREFERENCE, value)
    }

    companion object {
        private const val NEWS_PREFERENCE = "news_read_posts"
    }
}
