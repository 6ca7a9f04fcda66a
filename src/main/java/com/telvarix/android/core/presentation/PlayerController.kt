/*
 * Wraps a single lazily built ExoPlayer and remembers the media source and listener last attached
 * to it. createPlayer must run first, because every other call goes through the nullable player
 * and does nothing while it is null. playResource and prepareResource swap out the old listener,
 * attach the new one and load a source: the first starts playback, and the second leaves it
 * paused. playResource skips the reload when the same source is still active. release detaches the
 * listener, clears the remembered source and drops the player, so createPlayer has to run again
 * before further use.
 */
package com.telvarix.android.core.presentation

import android.content.Context
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView

class PlayerController(private val context: Context) {

    private var player: ExoPlayer? = null

    /**
     * Compared by equality in playResource to decide whether the player must be reloaded.
     */
    private var mediaSource: MediaSource? = null
    private var listener: Player.Listener? = null

    fun playResource(
        playerView: PlayerView,
        playbackParameters: PlaybackParameters,
        resource: MediaSource,
        listener: Player.Listener,
        isLoopFull: Boolean
    ) {
        // Set up the player again only for a new resource or once the current one has ended
        if (resource != mediaSource || player?.playbackState == Player.STATE_ENDED) {
            // Removed first so the outgoing listener gets no callbacks from the new source.
            this.listener?.let {
                player?.removeListener(it)
            }
            // With no player yet, nothing here runs and mediaSource stays unchanged, so a later
            // call attempts the setup again.
            player?.apply {
                setPlaybackParameters(playbackParameters)
                playerView.player = this
                setMediaSource(resource)
                prepare()
                addListener(listener)
                this@PlayerController.listener = listener
                repeatMode = if (isLoopFull) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
                playWhenReady = true
                mediaSource = resource
            }
        } else {
            // The same source is loaded and has not ended, so playback just resumes with its
            // current position and parameters.
            player?.playWhenReady = true
        }
    }

    fun createPlayer() {
        // A second call keeps the existing player instead of building another one.
        if (this.player != null) {
            return
        }

        val renderersFactory = DefaultRenderersFactory(context)

        val abrTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(
            context, abrTrackSelectionFactory
        )

        this.player = ExoPlayer
            .Builder(context, renderersFactory)
            .setTrackSelector(trackSelector)
            .build()
    }

    fun release() {
        this.listener?.let {
            player?.removeListener(it)
        }
        listener = null
        mediaSource = null
        player?.release()
        player = null
    }

    fun restart() {
        player?.let {
            seekTo(0)
            it.playWhenReady = true
        }
    }

    fun stop() {
        player?.stop()
    }

    fun prepareResource(
        playerView: PlayerView,
        resource: MediaSource,
        listener: Player.Listener,
        isLoopFull: Boolean
    ) {
        this.listener?.let {
            player?.removeListener(it)
        }

        player?.apply {
            playerView.player = this
            setMediaSource(resource)
            prepare()
            addListener(listener)
            repeatMode = if (isLoopFull) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
            // Loads the source but stays paused until setPlayWhenReady(true), or until
            // playResource is called with this same source.
            playWhenReady = false
            this@PlayerController.listener = listener
            this@PlayerController.mediaSource = resource
        }
    }

    fun removeListener(listener: Player.Listener) {
        player?.removeListener(listener)
        this.listener = null
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        player?.playWhenReady = playWhenReady
    }

    fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    fun isPlaying(): Boolean {
        // This is true only when the player is ready and set to play, so buffering and paused
        // states both count as not playing.
        return player?.playbackState == Player.STATE_READY && player?.playWhenReady == true
    }
}
