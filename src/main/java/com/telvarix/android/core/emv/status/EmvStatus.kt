/*
 * Closed set of EMV device states, each reporting whether it is a failure.
 */
package com.telvarix.android.core.emv.status

import com.telvarix.android.core.domain.model.error.Error

sealed interface EmvStatus {

    /**
     * True only for InitialisingFailed, UpdateFailed and RkiFailed. Each of these may carry an
     * optional Error.
     */
    val isFailed: Boolean

    data object Offline : EmvStatus {

        override val isFailed: Boolean = false
    }

    data object Initialising : EmvStatus {

        override val isFailed: Boolean = false
    }

    /**
     * Unlike the other failure states, its error can be omitted and defaults to null.
     */
    data class InitialisingFailed(val error: Error? = null) : EmvStatus {

        override val isFailed: Boolean = true
    }

    data object ReadyForTransaction : EmvStatus {

        override val isFailed: Boolean = false
    }

    data object Updating : EmvStatus {

        override val isFailed: Boolean = false
    }

    data class UpdateFailed(val error: Error?) : EmvStatus {

        override val isFailed: Boolean = true
    }

    data object PerformingRki : EmvStatus {

        override val isFailed: Boolean = false
    }

    data class RkiFailed(val error: Error?) : EmvStatus {

        override val isFailed: Boolean = true
    }
}
