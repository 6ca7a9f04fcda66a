package com.telvarix.android.core.presentation.coineyterminal

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.telvarix.android.core.view.CYVideoView
import kotlinx.parcelize.Parcelize

/**
 * Graphic shown below a terminal setup step. It can be an image or a video.
 */
sealed interface GraphicResource : Parcelable {
    /**
     * Used to show an image below a setup step.
     */
    @Parcelize
    data class Image(@DrawableRes val resId: Int) : GraphicResource

    /**
     * Used to show a video below a setup step.
     */
    @Parcelize
    data class Video(
        @RawRes val resId: Int,
        val loopType: CYVideoView.LoopType,
        @DrawableRes val fallbackImage: Int
    ) : GraphicResource
}
