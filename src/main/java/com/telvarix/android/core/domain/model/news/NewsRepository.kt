package com.telvarix.android.core.domain.model.news

import kotlinx.coroutines.flow.Flow

interface NewsRepository {
    /**
     * Not suspending; the returned flow may emit more than once.
     */
    fun posts(): Flow<List<NewsPost>?>

    /**
     * Refreshes the news posts.
     */
    suspend fun refresh()

    /**
     * Marks the given [NewsPost] as already read.
     *
     * @param newsPost the post to mark as already read.
     */
    suspend fun read(newsPost: NewsPost)
}
