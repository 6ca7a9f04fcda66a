/*
 * Loads revisions one page at a time for a date range, plus statistics for an inclusive date
 * range.
 */
package com.telvarix.android.core.domain.model.revision

interface RevisionRepository {
    suspend fun getRevision(page: Int,
                            start: String,
                            end: String): RevisionPage

    suspend fun getStatistics(startDateInclude: String, endDateInclude: String): RevisionStatistics

}
