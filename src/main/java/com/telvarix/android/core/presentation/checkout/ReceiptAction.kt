/*
 * Defines three receipt actions as data-free singletons, which gives them value-style toString and
 * equality.
 */
package com.telvarix.android.core.presentation.checkout

sealed interface ReceiptAction {
    data object Initialize : ReceiptAction
    data object Pause : ReceiptAction
    data object Start : ReceiptAction
}
