/*
 * Wraps a single flag saying whether an e-money refund can be executed.
 */
package com.telvarix.android.core.domain.model.emoney

data class EmoneyRefundExecutable(
    val isExecutable: Boolean,
)
