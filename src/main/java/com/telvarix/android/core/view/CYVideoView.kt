/*
 * Plays a raw video resource through a PlayerController the caller passes in, with a fallback
 * image stacked over the player view. setVideo stores the resource, loop type, speed and fallback,
 * and shows the fallback. play, also reached through start and resume, attaches the controller,
 * builds a progressive media source for the stored resource and hands it, with the listener, to
 * playResource. The listener hides the fallback when playback is ready. For FROM_1SECOND it also
 * seeks to 1000 ms when playback ends. setVideo must come before play.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.OptIn
import androidx.annotation.RawRes
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.PlayerController

/**
 * Plays a raw video resource through a shared [PlayerController]. While no video plays, the
 * fallback drawable is shown in its place.
 */
@OptIn(UnstableApi::class)
class CYVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * FULL loops the whole video; FROM_1SECOND restarts each loop one second in.
     */
    enum class LoopType { FULL, FROM_1SECOND }

    /**
     * The controller UI is turned off, so the view only displays video.
     */
    private val playerView = PlayerView(context).apply { useController = false }
    private val fallbackView = ImageView(context)

    private var player: PlayerController? = null

    @RawRes
    private var videoResId: Int = 0
    private var loopType: LoopType = LoopType.FULL
    private var speed: Float = 1f

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // Once playback is ready, the fallback gives way to the video.
                Player.STATE_READY -> fallbackView.visibility = GONE
                // FULL does nothing here; the last playResource argument is true only for FULL.
                Player.STATE_ENDED -> if (loopType == LoopType.FROM_1SECOND) player?.seekTo(1000) else Unit
                else -> Unit
            }
        }
    }

    init {
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the player view, so the fallback is drawn on top until the listener hides
        // it.
        addView(fallbackView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        context.obtainStyledAttributes(attrs, R.styleable.CYVideoView).run {
            fallbackView.setImageDrawable(getDrawable(R.styleable.CYVideoView_fallbackDrawable))
            recycle()
        }
    }

    /**
     * Sets the video without starting it; a later start or resume plays it.
     */
    fun setVideo(@RawRes resId: Int, loopType: LoopType, speed: Float, @DrawableRes fallbackImage: Int) {
        videoResId = resId
        this.loopType = loopType
        this.speed = speed
        fallbackView.setImageResource(fallbackImage)
        fallbackView.visibility = VISIBLE
    }

    fun playVideo(@RawRes resId: Int, loopType: LoopType, speed: Float, @DrawableRes fallbackImage: Int) {
        setVideo(resId, loopType, speed, fallbackImage)
        player?.let { play(it) }
    }

    fun setPlayer(player: PlayerController) {
        this.player = player
        // Runs createPlayer on every call, including every play, start and resume.
        player.createPlayer()
    }

    fun attachPlayer(player: PlayerController) = setPlayer(player)

    fun bind(player: PlayerController) = setPlayer(player)

    fun detachPlayer() {
        player?.removeListener(listener)
        player = null
        playerView.player = null
    }

    fun unbind() = detachPlayer()

    fun play(player: PlayerController) {
        setPlayer(player)
        // With no video set (resource 0), the controller is still attached but nothing is played.
        if (videoResId == 0) return
        val source = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
            .createMediaSource(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(videoResId)))
        player.playResource(playerView, PlaybackParameters(speed), source, listener, loopType == LoopType.FULL)
    }

    fun start(player: PlayerController) = play(player)

    fun resume(player: PlayerController) = play(player)

    fun pause() {
        player?.setPlayWhenReady(false)
    }

    /**
     * Shows the fallback again; the stored resource is kept for a later play.
     */
    fun stop() {
        player?.stop()
        fallbackView.visibility = VISIBLE
    }
}
