package com.telvarix.android.core.domain.model

/**
 * Credit card financing types: the server's financing type and, for installments, their count.
 */
enum class FinancingType(val type: String, val installmentCount: Int?) {
    ONE_INSTALLMENT("lump_sum", null),
    TWO_INSTALLMENTS(INSTALLMENTS, 2),
    THREE_INSTALLMENTS(INSTALLMENTS, 3),
    FIVE_INSTALLMENTS(INSTALLMENTS, 5),
    SIX_INSTALLMENTS(INSTALLMENTS, 6),
    TEN_INSTALLMENTS(INSTALLMENTS, 10),
    TWELVE_INSTALLMENTS(INSTALLMENTS, 12),
    FIFTEEN_INSTALLMENTS(INSTALLMENTS, 15),
    EIGHTEEN_INSTALLMENTS(INSTALLMENTS, 18),
    TWENTY_INSTALLMENTS(INSTALLMENTS, 20),
    TWENTY_FOUR_INSTALLMENTS(INSTALLMENTS, 24),
    REVOLVING("revolving", null),
    BONUS("bonus", null);

    companion object {
        /**
         * Null when the pair names no known type. A count is only looked at for installments.
         */
        @JvmStatic
        fun fromValue(type: String?, installmentCount: Int?): FinancingType? =
            entries.firstOrNull { it.type == type && (type != INSTALLMENTS || it.installmentCount == installmentCount) }

        /**
         * Like fromValue, but falls back to ONE_INSTALLMENT.
         */
        @JvmStatic
        fun fromValues(type: String?, installmentCount: Int?): FinancingType = fromValue(type, installmentCount) ?: ONE_INSTALLMENT
    }
}

private const val INSTALLMENTS = "installments"
