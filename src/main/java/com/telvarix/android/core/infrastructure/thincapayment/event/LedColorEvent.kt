package com.telvarix.android.core.infrastructure.thincapayment.event

import android.graphics.Color

interface LedColorEvent : ThincaPaymentEvent {

    /**
     * This is an ARGB int, and each check needs an exact match. For example, isRed is true only
     * for 0xFFFF0000.
     */
    val color: Int

    /**
     * 色が白かどうか。
     */
    val isWhite: Boolean get() = color == Color.WHITE

    /**
     * 色の値が 0 かどうか。
     */
    val isBlack: Boolean get() = color == Color.TRANSPARENT

    /**
     * 青色 LED がONになったイベントかどうか。
     */
    val isBlue: Boolean get() = color == Color.BLUE

    /**
     * 赤色 LED がONになったイベントかどうか。
     */
    val isRed: Boolean get() = color == Color.RED

    /**
     * 緑色 LED がONになったイベントかどうか。
     */
    val isGreen: Boolean get() = color == Color.GREEN
}
