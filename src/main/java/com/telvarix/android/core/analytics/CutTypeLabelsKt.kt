package com.telvarix.android.core.analytics

import com.telvarix.android.core.emv.processor.operation.CutType

/**
 * Labels of printer cut types used in analytics events.
 */

fun CutType.cutTypeLabel(): String = this.cutTypeToLabel()

/**
 * Exhaustive when: a new CutType value will not compile until it has a label here.
 */
fun CutType.cutTypeToLabel(): String = when (this) {
    CutType.FULL -> "full"
    CutType.PARTIAL -> "partial"
}
