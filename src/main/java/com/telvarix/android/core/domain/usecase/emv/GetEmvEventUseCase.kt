package com.telvarix.android.core.domain.usecase.emv

import com.telvarix.android.core.domain.model.emv.EmvState
import kotlinx.coroutines.flow.Flow

/**
 * Get EMV Events from repository which is listening to terminal device's notifications.
 */
interface GetEmvEventUseCase {

    /**
     * EMV Events from the device
     */
    fun execute(): Flow<EmvState>
}
