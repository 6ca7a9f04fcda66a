/*
 * Models the amount-limit status of a checkout as a closed set of three cases, and each case
 * supplies a blocking flag and an optional message. The two limit cases keep their limit as an
 * Int, format it with StringUtils.currencyValue and insert it into a localized string resource.
 * Unlimited supplies no message.
 */
package com.telvarix.android.core.presentation.checkout

import android.content.Context
import com.telvarix.android.core.R
import com.telvarix.android.core.utils.StringUtils

sealed interface AmountLimitationState {
    val blocking: Boolean
    /**
     * The caller supplies a Context because the text comes from string resources; among the cases
     * shown, only Unlimited returns null.
     */
    fun getMessage(context: Context): String?

    data class AmountBelowMinimum(
        val minimumTransactionAmount: Int
    ) : AmountLimitationState {

        override val blocking = false

        override fun getMessage(context: Context): String {
            return context.getString(
                R.string.cy__emoney_payment_method_selection_amount_minimum_error_description,
                StringUtils.currencyValue(minimumTransactionAmount)
            )
        }
    }

    data class AmountExceedsMaximum(
        val maximumTransactionAmount: Int
    ) : AmountLimitationState {

        override val blocking: Boolean = false

        override fun getMessage(context: Context): String {
            return context.getString(
                R.string.cy__emoney_payment_method_selection_amount_maximum_error_description,
                StringUtils.currencyValue(maximumTransactionAmount)
            )
        }
    }

    object Unlimited : AmountLimitationState {
        override val blocking: Boolean = true
        override fun getMessage(context: Context): String? = null
    }
}
