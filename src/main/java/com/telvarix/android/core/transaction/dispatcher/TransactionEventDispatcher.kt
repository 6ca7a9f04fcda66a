/*
 * Sends transaction events from a single session-scoped instance to all current collectors through
 * a hot shared flow, without suspending callers.
 */
package com.telvarix.android.core.transaction.dispatcher

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.transaction.event.TransactionEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@UserSessionScope
class TransactionEventDispatcher @Inject constructor() {

    /**
     * There is no replay, so events sent while nothing collects are lost; three extra buffer slots
     * absorb bursts before tryEmit starts dropping events.
     */
    private val mutableEvents = MutableSharedFlow<TransactionEvent>(extraBufferCapacity = 3)
    val events: SharedFlow<TransactionEvent> = mutableEvents.asSharedFlow()

    fun dispatch(event: TransactionEvent) {
        mutableEvents.tryEmit(event)
    }
}
