/*
 * Retrofit endpoint for news posts; the query string fixed in the path asks for tags and filters
 * on the tag app.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.response.news.NewsPostsResponse
import retrofit2.http.GET

interface NewsClient {
    @GET(value = "content/posts/?include=tags&filter=tag:app")
    suspend fun getNewsPosts(): NewsPostsResponse
}
