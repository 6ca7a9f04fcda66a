/*
 * Defines how each payment sound loads into a SoundPool and returns the sample id used for
 * playback. Two fixed objects load raw resources. AssetSound loads a named file from the emoney
 * asset folder and compares by file name, so equal names act as the same map key.
 */
package com.telvarix.android.core.presentation.sound

import android.content.Context
import android.media.SoundPool
import com.telvarix.android.core.R
import com.telvarix.android.core.infrastructure.thincapayment.result.ThincaPaymentSound
import com.telvarix.android.core.utils.Logger

interface SoundFile {

    fun load(context: Context, soundPool: SoundPool): Int

    object PayErrorSound : SoundFile {

        override fun load(context: Context, soundPool: SoundPool): Int =
            soundPool.load(context, R.raw.pay_error, 1)
    }

    object PaySuccessSound : SoundFile {

        override fun load(context: Context, soundPool: SoundPool): Int =
            soundPool.load(context, R.raw.pay_sucsess, 1) // The resource file name has this spelling
    }

    class AssetSound(private val fileName: String): SoundFile {

        override fun load(context: Context, soundPool: SoundPool): Int {
            // Opens the asset descriptor and closes it after load; any exception is logged and
            // becomes NO_SOUND_ID.
            return runCatching { context.assets.openFd("$EMONEY_ASSETS_FOLDER$fileName").use { it ->soundPool.load(it, 1) } }
                .onFailure { Logger.logError("load sound failed", it) }
                .getOrDefault(NO_SOUND_ID)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as AssetSound
            if (fileName != other.fileName) return false
            return true
        }

        override fun hashCode(): Int = fileName.hashCode()

        companion object {

            // Builds the asset sound from the payment result's fileName.
            fun forSound(sound: ThincaPaymentSound): SoundFile = AssetSound(sound.fileName)
        }
    }

    companion object {

        private const val NO_SOUND_ID = -1

        private const val EMONEY_ASSETS_FOLDER = "emoney/"
    }
}
