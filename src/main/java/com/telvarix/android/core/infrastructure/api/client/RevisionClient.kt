/*
 * Retrofit endpoints for a paged list of revisions and for revision statistics over a start and
 * end date.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.response.revision.RevisionPageableResponse
import com.telvarix.android.core.infrastructure.api.dto.response.revision.RevisionStatisticsResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface RevisionClient {

    /**
     * The defaults apply only to Kotlin callers. Because start and end come after defaulted
     * parameters, they are passed by name: getRevision(start = s, end = e) sends size=100, page=1,
     * sort=action_date and order=desc.
     */
    @GET("revisions")
    suspend fun getRevision(
        @Query("size") size: Int = DEFAULT_PAGE_SIZE,
        @Query("page") page: Int = 1,
        @Query("start") start: String,
        @Query("end") end: String,
        @Query("sort") sort: String = "action_date",
        @Query("order") order: String = "desc"
    ): RevisionPageableResponse

    @GET("revisions/statistics")
    suspend fun getStatistics(
        @Query("start") startDateInclude: String,
        @Query("end") endDateInclude: String
    ): RevisionStatisticsResponse

    companion object {
        /**
         * The size default of getRevision.
         */
        internal const val DEFAULT_PAGE_SIZE: Int = 100
    }
}
