/*
 * A page of revisions with its page number and the total page count, and the row type for each
 * revision.
 */
package com.telvarix.android.core.domain.model.revision

import com.telvarix.android.core.database.legacy.`object`.CardBrand
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.QRCodeBrand
import org.joda.time.DateTime

/**
 * Equality, hashing and string form are written by hand and cover all three properties, as a data
 * class would.
 */
class RevisionPage(
        val currentPage: Int,
        val revisions: List<Revision>,
        val totalPages: Int
) {
        companion object {
                const val PAGE_SIZE = 8
        }

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RevisionPage) return false

                if (currentPage != other.currentPage) return false
                // List equality compares elements with Revision's data-class equals, so pages
                // whose contents are equal compare equal.
                if (revisions != other.revisions) return false
                if (totalPages != other.totalPages) return false

                return true
        }

        override fun hashCode(): Int {
                // Combines the same fields as equals, with a multiplier of 31. For currentPage 1,
                // revisions hash h and totalPages 2, the result is (31 + h) * 31 + 2.
                var result = currentPage.hashCode()
                result = 31 * result + revisions.hashCode()
                result = 31 * result + totalPages.hashCode()
                return result
        }

        override fun toString(): String {
                return "RevisionPageable(currentPage=$currentPage, revisions=$revisions, totalPages=$totalPages)"
        }

        /**
         * One revision row. The brand fields and memo are non-null, while the card suffix, date,
         * identifiers, method and financing type may be null.
         */
        data class Revision(
                val action: TransactionAction,
                val amount: Int,
                val cardBrand: CardBrand,
                val cardSuffix: String?,
                val date: DateTime?,
                val emoneyBrand: EmoneyBrand,
                val qrCodeBrand: QRCodeBrand,
                val financingType: FinancingType?,
                val identifier: String?,
                val method: PaymentMethod?,
                val transactionIdentifier: String?,
                val memo: String
        )
}
