/*
 * Plays payment result sounds through a single-stream SoundPool with notification audio
 * attributes, and can raise the notification volume beforehand. The two built-in sounds are loaded
 * at construction. Any other SoundFile is loaded on its first play and started from the
 * load-complete callback. loadedSounds maps each SoundFile to its pool sample id, and
 * currentStreamId holds the last started stream so stopSound can end it.
 */
package com.telvarix.android.core.presentation.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import androidx.core.content.ContextCompat
import com.telvarix.android.core.application.ForApplication
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.ceil

@Singleton
class PaymentSound @Inject constructor(
    @ForApplication private val context: Context,
) {

    /**
     * Keyed by SoundFile equality; AssetSound compares by file name, so repeated plays of the same
     * asset reuse one sample id.
     */
    private val loadedSounds = mutableMapOf<SoundFile, Int>()
    private var currentStreamId: Int? = null

    private val audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build()

    /**
     * With one stream, at most one sound plays at a time.
     */
    private val soundPool: SoundPool = SoundPool.Builder()
        .setAudioAttributes(audioAttributes)
        .setMaxStreams(1)
        .build()

    init {
        val soundFiles = listOf(SoundFile.PaySuccessSound, SoundFile.PayErrorSound)
        // The ids are stored as soon as load returns, which can be before the samples finish
        // loading.
        loadedSounds.putAll(soundFiles.map { it to it.load(context, soundPool) })
    }

    // Raises the notification volume when it is below the audible threshold, leaving silent mode first
    fun boostVolume() {
        if (isVolumeAudible()) return

        // Without an AudioManager, nothing is changed.
        val audioManager = ContextCompat.getSystemService(context, AudioManager::class.java) ?: return

        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) {
            audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
        }

        val volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
        audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_UNMUTE, 0)
        // With a maximum of 15, the volume is set to 15 × 0.15 = 2.25, rounded up to 3. Flag 0
        // shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, ceil(volumeMax * BOOST_VOLUME_FACTOR).toInt(), 0)
    }

    fun stopSound() {
        currentStreamId?.let(soundPool::stop)
        currentStreamId = null
    }

    fun play(
        soundFile: SoundFile,
        leftVolume: Float = 1f,
        rightVolume: Float = 1f,
        priority: Int = 0,
        loop: Int = 0,
        rate: Float = 1f,
    ) {
        // A known sound is played at once. An unknown sound is loaded first and played from the
        // callback below.
        val soundFileId = loadedSounds[soundFile]
        if (soundFileId != null) {
            currentStreamId = soundPool.play(soundFileId, leftVolume, rightVolume, priority, loop, rate)
        } else {
            // The listener applies to the whole pool and is removed after the requested sample
            // completes, whatever its status. Status 0 means the load succeeded.
            var requestedId = 0
            soundPool.setOnLoadCompleteListener { _, sampleId, status ->
                if (sampleId == requestedId) {
                    if (status == 0) {
                        currentStreamId = soundPool.play(sampleId, leftVolume, rightVolume, priority, loop, rate)
                    }
                    soundPool.setOnLoadCompleteListener(null)
                }
            }
            // The listener is set before load is called, so the completion is not missed. The id
            // is cached even if loading later fails.
            requestedId = soundFile.load(context, soundPool)
            loadedSounds += soundFile to requestedId
        }
    }

    // Whether the notification stream volume is at least the boost threshold
    fun isVolumeAudible(): Boolean {
        // Without an AudioManager, the volume counts as audible, so boostVolume does nothing.
        val audioManager = ContextCompat.getSystemService(context, AudioManager::class.java) ?: return true

        val volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
        // Example: with a maximum of 7 the threshold is 1.05, so a volume of 1 is inaudible and a
        // volume of 2 is audible.
        val threshold = volumeMax * BOOST_VOLUME_FACTOR
        return currentVolume.toDouble() >= threshold
    }

    companion object {

        private const val BOOST_VOLUME_FACTOR = 0.15
    }
}
