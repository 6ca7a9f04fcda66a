package com.telvarix.android.core.infrastructure.thincapayment.result

/**
 * A sound the payment library asks to play: a file under the emoney/ assets, named by SoundFileKey.
 */
data class ThincaPaymentSound(val fileName: String) {

    companion object SoundFileLookup {

        /**
         * The guide sound that asks for a card touch.
         */
        val Guide = ThincaPaymentSound("guide.wav")

        /**
         * A missing file name gives null, which callers treat as stopping the sound.
         */
        fun lookup(fileName: String?): ThincaPaymentSound? = fileName?.let { ThincaPaymentSound(it) }
    }
}
