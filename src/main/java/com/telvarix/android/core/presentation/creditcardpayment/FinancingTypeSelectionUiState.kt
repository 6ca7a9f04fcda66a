/*
 * Turns a shop's allowed financing types into two display lists. The first holds the fixed
 * installment types the shop allows, in a set order. The second holds the remaining "installments"
 * types, sorted by installment count. With no shop, only ONE_INSTALLMENT is offered. The
 * contactless flag defaults to what the connected EMV terminal reports at construction, or false
 * when none is connected.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.service.ExternalDeviceService

/**
 * Captures the essential data needed to transform raw domain data into a display model.
 */
data class FinancingTypeSelectionUiState(
    val shop: Shop? = null,
    val isContactlessTransactionEligible: Boolean =
        ExternalDeviceService.connectedEmvTerminal?.checkStartContactlessTransactionEligible()
            ?: false,
) {

    companion object {
        /**
         * Sets the output order of getCommonFinancingTypes and marks the types that
         * getSortedInstallmentFinancingTypes leaves out.
         */
        private val ALL_INSTALLMENT_TYPES = listOf(
            FinancingType.ONE_INSTALLMENT,
            FinancingType.TWO_INSTALLMENTS,
            FinancingType.REVOLVING,
            FinancingType.BONUS
        )
    }

    /**
     * Converts the state to display data using the current state.
     *
     * @return [FinancingTypeDisplayData]
     */
    fun toDisplayData(): FinancingTypeDisplayData {
        return toDisplayData(shop = shop)
    }

    /**
     * Converts the state to display data using the provided shop.
     */
    fun toDisplayData(shop: Shop?): FinancingTypeDisplayData {
        return if (shop != null) {
            FinancingTypeDisplayData(
                commonFinancingTypes = getCommonFinancingTypes(shop),
                installmentFinancingTypes = getSortedInstallmentFinancingTypes(shop)
            )
        } else {
            // Without a shop, the fallback offers a single installment and no extra installment
            // options.
            FinancingTypeDisplayData(
                commonFinancingTypes = listOf(FinancingType.ONE_INSTALLMENT),
                installmentFinancingTypes = emptyList()
            )
        }
    }

    fun getCommonFinancingTypes(shop: Shop): List<FinancingType> {
        val financingTypesAllowedSet = shop.financingTypesAllowedSet
        // Order follows ALL_INSTALLMENT_TYPES, not the set; allowed {BONUS, ONE_INSTALLMENT}
        // yields [ONE_INSTALLMENT, BONUS].
        return ALL_INSTALLMENT_TYPES.filter { financingTypesAllowedSet.contains(it) }
    }

    /**
     * Each kept type must have a non-null installmentCount, or requireNotNull throws
     * IllegalArgumentException; counts 12, 3, 6 come out as 3, 6, 12.
     */
    fun getSortedInstallmentFinancingTypes(shop: Shop): List<FinancingType> =
        shop.financingTypesAllowedSet
            .filter { it.type == "installments" }
            .filterNot { ALL_INSTALLMENT_TYPES.contains(it) }
            .sortedWith { first, second ->
                requireNotNull(first.installmentCount).compareTo(requireNotNull(second.installmentCount))
            }
}
