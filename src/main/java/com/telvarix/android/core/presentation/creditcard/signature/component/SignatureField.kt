/*
 * Captures a signature by turning drag gestures on a full-size, clipped canvas into start, drag
 * and end callbacks, then drawing whatever path the caller passes in. The caller owns the path and
 * builds it from those callbacks, while this code only reads it to draw. Points outside the canvas
 * are never forwarded.
 */
package com.telvarix.android.core.presentation.creditcard.signature.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput

@Composable
/** Draws the interactive signature capture surface, handling gestures and path rendering. */
fun SignatureField(
    strokeWidth: Float,
    path: Path,
    onStart: (offset: Offset) -> Unit,
    onDrag: (offset: Offset) -> Unit,
    onEnd: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Stays false once a drag leaves the field, so strokes do not resume on re-entry
    var dragActive by remember { mutableStateOf(true) }
    Canvas(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds()
            .pointerInput(true) {
                // The bounds use half-open ranges, so on a field 300 pixels wide a pointer at x =
                // 300 already counts as outside.
                detectDragGestures(
                    onDragStart = { offset ->
                        dragActive = true
                        if (offset.x !in 0f..<size.width.toFloat() || offset.y !in 0f..<size.height.toFloat()) {
                            // A drag that begins outside never calls onStart and stays inactive,
                            // yet onEnd still fires when that drag finishes or is cancelled.
                            dragActive = false
                        } else {
                            onStart(offset)
                        }
                    },
                    onDragEnd = onEnd,
                    onDrag = { change, _ ->
                        if (change.position.x in 0f..<size.width.toFloat() && change.position.y in 0f..<size.height.toFloat()) {
                            if (dragActive) {
                                onDrag(change.position)
                            }
                        } else {
                            // Leaving the field stops forwarding for the rest of this gesture, and
                            // only a new drag start can set the flag back to true.
                            dragActive = false
                        }
                    },
                    onDragCancel = onEnd
                )
            }
    ) {
        drawSignaturePath(path = path, strokeWidth = strokeWidth)
    }
}

private fun DrawScope.drawSignaturePath(
    path: Path,
    strokeWidth: Float
) {
    // Round caps and joins keep line ends and corners rounded, and strokeWidth is taken in the
    // draw scope's pixels.
    drawPath(
        path = path,
        color = Color.Black,
        style = Stroke(
            width = strokeWidth,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round
        )
    )
}
