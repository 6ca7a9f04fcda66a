/*
 * Serves revision pages and revision statistics by passing page and date range arguments straight
 * to the revision client and converting its responses into domain models with two extension
 * functions declared as members. Each call makes one request and keeps no cached or shared state,
 * so every result reflects what the client returns at that moment.
 */
package com.telvarix.android.core.infrastructure.repository.revision

import com.telvarix.android.core.domain.model.revision.RevisionPage
import com.telvarix.android.core.domain.model.revision.RevisionRepository
import com.telvarix.android.core.domain.model.revision.RevisionStatistics
import com.telvarix.android.core.infrastructure.api.client.RevisionClient
import com.telvarix.android.core.infrastructure.api.dto.response.revision.RevisionPageableResponse
import com.telvarix.android.core.infrastructure.api.dto.response.revision.RevisionStatisticsResponse
import javax.inject.Inject

class RevisionRepositoryImpl @Inject constructor(
    private val revisionApiClient: RevisionClient
) : RevisionRepository {

    override suspend fun getRevision(page: Int, start: String , end: String): RevisionPage {

        return revisionApiClient.getRevision(page = page, start = start, end = end).toRevisionPage()
    }

    override suspend fun getStatistics(startDateInclude: String, endDateInclude: String): RevisionStatistics {
        return revisionApiClient.getStatistics(
            startDateInclude = startDateInclude,
            endDateInclude = endDateInclude
        ).toRevisionStatistics()
    }

    /**
     * A null revisions list becomes an empty list, so callers always get a non-null list, while
     * currentPage and totalPages are copied unchanged.
     */
    fun RevisionPageableResponse.toRevisionPage(): RevisionPage {
        return RevisionPage(
            currentPage = currentPage,
            revisions = revisions?.map { it.toModel() } ?: emptyList(),
            totalPages = totalPages)
    }

    /**
     * Copies all eight statistics fields one to one, so a response field not listed here never
     * reaches the domain model.
     */
    fun RevisionStatisticsResponse.toRevisionStatistics(): RevisionStatistics {
        return RevisionStatistics(
            chargesWithPayableVolume = chargesWithPayableVolume,
            chargesFees = chargesFees,
            refundsWithPayableVolume = refundsWithPayableVolume,
            refundsFees = refundsFees,
            chargesWithoutPayableVolume = chargesWithoutPayableVolume,
            refundsWithoutPayableVolume = refundsWithoutPayableVolume,
            netChargesVolume = netChargesVolume,
            netTransactionFees = netTransactionFees
        )
    }
}
