/*
 * Holds the immutable state of the signature capture screen: the drawn Compose path, its last drag
 * point, dialog, message, queued actions and charge results, plus the approval, signing-permission
 * and lifecycle flags. Derived properties turn those fields into what the screen checks, such as
 * whether signing may proceed and how long the stroke is.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.graphics.PathMeasure
import android.graphics.PointF
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Path
import androidx.lifecycle.Lifecycle
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.presentation.common.Message

data class SignatureUiState(
    val lastDragPosition: PointF = PointF(),
    val path: Path = Path(),
    val progressDialogShow: Boolean = false,
    val transaction: Transaction? = null,
    val userActions: List<UserAction> = emptyList(),
    val message: Message? = null,
    val events: List<ChargeTransactionResult> = emptyList(),
    val isApproved: Boolean = false,
    val isAllowedSignTransactionState: Boolean = false,
    val hasValidSignature: Boolean = false,
    val lifecycleState: Lifecycle.State = Lifecycle.State.DESTROYED
) {
    val isStarted: Boolean
        get() = lifecycleState.isAtLeast(Lifecycle.State.STARTED)

    /**
     * Adds up the lengths of every contour, because PathMeasure reports only its current one. The
     * do-while counts the first contour before nextContour advances, so strokes of 40 and 60 px
     * give 100. It throws for Compose paths that are not Android-backed.
     */
    val pathLength: Float
        get() {
            val pathMeasure = PathMeasure()

            when (val composePath = path) {
                is AndroidPath -> pathMeasure.setPath(composePath.internalPath, false)
                else -> throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
            }

            var pathLength = 0f
            do {
                pathLength += pathMeasure.length
            } while (pathMeasure.nextContour())

            return pathLength
        }

    val canSign: Boolean
        get() = isAllowedSignTransactionState && hasValidSignature

    val hasDrawnPath: Boolean
        get() = path.isEmpty.not()
}
