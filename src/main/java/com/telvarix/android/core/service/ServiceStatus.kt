/*
 * Models service availability as unknown, available, or under maintenance with the error that
 * caused it.
 */
package com.telvarix.android.core.service

import com.telvarix.android.core.domain.model.error.Error

sealed interface ServiceStatus {

    data object Unknown : ServiceStatus

    data object Available : ServiceStatus

    /**
     * The internal constructor and this annotation keep copy() internal too.
     */
    @ConsistentCopyVisibility
    data class Maintenance internal constructor(
        val error: Error,
    ) : ServiceStatus

    companion object {
        val unknown: ServiceStatus = Unknown
    }
}
