/*
 * Turns a financing type into its localised label through a static enum-keyed table of string
 * resource ids. The table is filled once, when the companion object loads. The lookup yields null
 * when the type is null or has no entry in the table.
 */
package com.telvarix.android.core.presentation.decorator

import android.content.Context
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.FinancingType
import java.util.EnumMap

class FinancingTypeDecorator(val financingType: FinancingType?) {
    /**
     * Returns null instead of throwing when no resource id is registered for the type, so callers
     * need a fallback text for unmapped types.
     */
    fun getLocalisedString(context: Context): String? {
        return financingType?.let { requiredFinancingType ->
            labelResIds[requiredFinancingType]?.let { context.getString(it) }
        }
    }

    companion object {
        /**
         * Is shared by all instances and, in this code, written only in the init block below. The
         * EnumMap keyed by the enum class keeps each lookup a plain ordinal index.
         */
        private val labelResIds: EnumMap<FinancingType, Int> = EnumMap(FinancingType::class.java)

        init {
            labelResIds[FinancingType.ONE_INSTALLMENT] = R.string.cy__financing_type_one_installment
            labelResIds[FinancingType.TWO_INSTALLMENTS] = R.string.cy__financing_type_two_installments
            labelResIds[FinancingType.THREE_INSTALLMENTS] = R.string.cy__financing_type_three_installments
            labelResIds[FinancingType.FIVE_INSTALLMENTS] = R.string.cy__financing_type_five_installments
            labelResIds[FinancingType.SIX_INSTALLMENTS] = R.string.cy__financing_type_six_installments
            labelResIds[FinancingType.TEN_INSTALLMENTS] = R.string.cy__financing_type_ten_installments
            labelResIds[FinancingType.TWELVE_INSTALLMENTS] = R.string.cy__financing_type_twelve_installments
            labelResIds[FinancingType.FIFTEEN_INSTALLMENTS] = R.string.cy__financing_type_fifteen_installments
            labelResIds[FinancingType.EIGHTEEN_INSTALLMENTS] = R.string.cy__financing_type_eighteen_installments
            labelResIds[FinancingType.TWENTY_INSTALLMENTS] = R.string.cy__financing_type_twenty_installments
            labelResIds[FinancingType.TWENTY_FOUR_INSTALLMENTS] = R.string.cy__financing_type_twenty_four_installments
            labelResIds[FinancingType.REVOLVING] = R.string.cy__financing_type_revolving
            labelResIds[FinancingType.BONUS] = R.string.cy__financing_type_bonus
        }
    }
}
