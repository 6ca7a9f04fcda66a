/*
 * Tracks which news posts the user has read. It persists a list of post ids, each with the update
 * time it was read at, as a Gson JSON string in NewsPreferences. markAsRead appends an entry.
 * getReadPostIds compares the stored entries with the latest posts, keeps only those still current
 * and rewrites storage with that pruned list, so entries for stale or removed posts drop out. One
 * instance lives per user session scope.
 */
package com.telvarix.android.core.infrastructure.persistence.news

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.news.NewsPost
import com.telvarix.android.core.infrastructure.preferences.NewsPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import javax.inject.Inject

@UserSessionScope
class NewsReadStateManager @Inject constructor(private val preferences: NewsPreferences) {

    companion object {
        private val gson = Gson()
        private val listType: Type = object : TypeToken<List<ReadPostData>>() {}.type
    }

    data class ReadPostData(
        val id: String,
        val updatedAtMillis: Long
    )

    fun getReadPostIds(latestNewsPosts: List<NewsPost>): List<String> {
        if (latestNewsPosts.isEmpty()) {
            saveReadPostData(emptyList())
            return emptyList()
        }

        val readPostDataSet = getReadPostData()
        val readPostIds = readPostDataSet.associateBy { it.id }

        /**
         * A post counts as read only if it has a stored entry at least as new as its update time.
         * For example, an entry stored at 1000 for a post now updated at 2000 means the post
         * changed since it was read, so it shows as unread again.
         */
        val readPosts = latestNewsPosts.filter { post ->
            readPostIds.contains(post.id) && readPostIds.getValue(post.id).updatedAtMillis >= post.updatedAt.millis
        }

        val cleanedPostData = readPosts.map {
            ReadPostData(it.id, it.updatedAt.millis)
        }

        saveReadPostData(cleanedPostData)

        return readPosts.map { it.id }
    }


    fun saveReadPostData(readPostData: List<ReadPostData>) {
        val json = gson.toJson(readPostData)
        preferences.setReadPosts(json)
    }

    /**
     * Duplicates are not checked, so marking the same post twice stores two entries. associateBy
     * in getReadPostIds keeps the last one, and that call's rewrite collapses them.
     */
    fun markAsRead(newsPost: NewsPost) {
        val readPostDataList = mutableListOf<ReadPostData>().apply {
            addAll(getReadPostData())
            add(ReadPostData(newsPost.id, newsPost.updatedAt.millis))
        }
        saveReadPostData(readPostDataList)
    }

    /**
     * An absent or empty string gives an empty list. Malformed JSON is not caught, so Gson's
     * exception reaches the caller.
     */
    fun getReadPostData(): List<ReadPostData> {
        val json = preferences.readPosts
        return if (!json.isNullOrEmpty()) {
            gson.fromJson(json, listType)
        } else {
            emptyList()
        }
    }
}
