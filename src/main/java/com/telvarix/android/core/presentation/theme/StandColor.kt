/*
 * Holds the thirteen colours of the Stand design, built from colour resources by lightColors or
 * darkColors. Every other member is an alias that returns one of those thirteen fields, so
 * changing a constructor colour changes every alias that reads it.
 */
package com.telvarix.android.core.presentation.theme

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.telvarix.android.core.R

/**
 * Colour set of the Stand design, read from the app's colour resources.
 */
data class StandColor(
    val text: Color,
    val textSecondary: Color,
    val surface: Color,
    val primary: Color,
    val neutral: Color,
    val disabled: Color,
    val onDisabled: Color,
    val error: Color,
    val positive: Color,
    val pressed: Color,
    val border: Color,
    val badge: Color,
    val accentTrack: Color,
) {
    /**
     * These getters store nothing. After copy(text = x), for example, textColor, titleTextColor,
     * rowText and outlinedText all return x.
     */
    val textColor: Color get() = text
    val titleTextColor: Color get() = text
    val noticeText: Color get() = textSecondary
    val rowText: Color get() = text
    val sectionLabel: Color get() = textSecondary
    val divider: Color get() = border
    val dividerColor: Color get() = border
    val outline: Color get() = border
    val outlinedText: Color get() = text
    val outlinedContent: Color get() = text
    val accent: Color get() = primary
    val negative: Color get() = error
    val errorIndicator: Color get() = error

    /**
     * Function forms of the same aliases. primary() and disabled() share names with properties but
     * are separate members that return them.
     */
    fun primary(): Color = primary
    fun primaryColor(): Color = primary
    fun disabled(): Color = disabled
    fun divider(): Color = border
    fun destructive(): Color = error
    fun titleText(): Color = text
    fun labelText(): Color = textSecondary
    fun background(): Color = surface
    fun onBackground(): Color = text

    companion object {
        /**
         * Each colour is resolved when this is called, through the context's getColor, so the
         * result reflects that context's configuration at call time. error and badge both read
         * st__danger.
         */
        fun lightColors(context: Context): StandColor = StandColor(
            text = context.color(R.color.st__text_primary),
            textSecondary = context.color(R.color.st__text_secondary),
            surface = context.color(R.color.st__white),
            primary = context.color(R.color.st__blue),
            neutral = context.color(R.color.st__gray),
            disabled = context.color(R.color.st__gray_04),
            onDisabled = context.color(R.color.st__gray_08),
            error = context.color(R.color.st__danger),
            positive = context.color(R.color.st__safe),
            pressed = context.color(R.color.st__hover),
            border = context.color(R.color.st__gray_border),
            badge = context.color(R.color.st__danger),
            accentTrack = context.color(R.color.st__blue_04),
        )

        /**
         * Text and surface swap places; the accent colours stay.
         */
        fun darkColors(context: Context): StandColor = lightColors(context).copy(
            text = context.color(R.color.st__white),
            surface = context.color(R.color.st__black),
        )

        /**
         * getColor returns an ARGB int, which Color(Int) takes directly.
         */
        private fun Context.color(id: Int) = Color(getColor(id))
    }
}
