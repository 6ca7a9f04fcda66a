/*
 * Tracks service status as a StateFlow that starts as Unknown. reset marks it Available, and
 * onError sets either Maintenance or Available depending on the error, so observers see each
 * change.
 */
package com.telvarix.android.core.service

import com.telvarix.android.core.domain.model.error.Error
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class SystemAvailabilityMonitor @Inject constructor() {

    private val mutableState: MutableStateFlow<ServiceStatus> =
        MutableStateFlow(ServiceStatus.Unknown)
    val state: StateFlow<ServiceStatus> = mutableState.asStateFlow()

    fun reset() {
        mutableState.value = ServiceStatus.Available
    }

    /**
     * A non-maintenance error yields Available, so it also clears an earlier Maintenance state.
     */
    fun onError(error: Error) {
        val status = if (error.isMaintenance()) {
            ServiceStatus.Maintenance(error)
        } else {
            ServiceStatus.Available
        }
        mutableState.value = status
    }

    companion object
}
