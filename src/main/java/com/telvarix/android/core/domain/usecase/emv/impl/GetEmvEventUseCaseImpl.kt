package com.telvarix.android.core.domain.usecase.emv.impl

import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.domain.model.emv.EmvState
import com.telvarix.android.core.domain.usecase.emv.GetEmvEventUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Get EMV Events from repository which is listening to terminal device's notifications.
 */
class GetEmvEventUseCaseImpl @Inject constructor(
    private val emvEventRepository: EmvEventRepository,
) : GetEmvEventUseCase {

    /**
     * EMV Events from the device
     */
    override fun execute(): Flow<EmvState> =
        emvEventRepository.emvEvents
}
