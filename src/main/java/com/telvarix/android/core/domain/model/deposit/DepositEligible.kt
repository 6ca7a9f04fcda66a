package com.telvarix.android.core.domain.model.deposit

/**
 * Whether a deposit can be requested now, and if not, why.
 */
data class DepositEligible(
    val isEligible: Boolean,
    val ineligibleReasons: List<Reason>
) {
    /**
     * The value is the server's reason string.
     */
    enum class Reason(val value: String) {
        INSUFFICIENT_BALANCE("insufficient_balance"),
        PENDING_DEPOSIT("pending_deposit"),
        BANK_ACCOUNT_NOT_REGISTERED("bank_account_not_registered");

        companion object {
            @JvmStatic
            fun fromValue(value: String?): Reason? = entries.firstOrNull { it.value == value }
        }
    }
}
