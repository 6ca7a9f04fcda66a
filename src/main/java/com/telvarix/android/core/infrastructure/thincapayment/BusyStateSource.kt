/*
 * Supplies busy state as a Boolean Flow that collectors can observe.
 */
package com.telvarix.android.core.infrastructure.thincapayment

import kotlinx.coroutines.flow.Flow

interface BusyStateSource {

    fun busy(): Flow<Boolean>
}
