/*
 * Declares four static composition locals for the Stores and Stand colours and typography, and a
 * theme composable that fills all four under an AppCompat theme adapter. A composable reads a
 * value only through these locals, so any screen using them must sit inside StoresTheme. The Stand
 * defaults come from standColor(false) and a fixed set of text styles.
 */
package com.telvarix.android.core.presentation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.google.accompanist.themeadapter.appcompat.AppCompatTheme

// Stores Theme
val LocalStoresColors = staticCompositionLocalOf { defaultStoresColors() }
val LocalStoresTypography = staticCompositionLocalOf { defaultStoresTypography() }

/**
 * The default factory runs only when a composable reads the local with no provider above it, so a
 * read outside StoresTheme fails at once instead of yielding a silent fallback palette.
 */
fun defaultStoresColors(): StoresColors {
    throw IllegalStateException("StoresColors is not provided.")
}

fun defaultStoresTypography(): StoresTypography {
    throw IllegalStateException("StoresTypography is not provided.")
}


// Stand Theme
val LocalStandColor = staticCompositionLocalOf { defaultStandColor() }
val LocalStandTypography = staticCompositionLocalOf { defaultStandTypography() }

/**
 * Same fail-fast default as the Stores locals, applied to the Stand colours and typography.
 */
fun defaultStandColor(): StandColor = throw IllegalStateException("StandColor is not provided")

fun defaultStandTypography(): StandTypography = throw IllegalStateException("StandTypography is not provided")


/**
 * Default arguments are evaluated inside composition, so standColor(false) can read LocalContext
 * here; callers passing their own StandColor skip that lookup.
 */
@Composable
fun StoresTheme(
    storesColors: StoresColors = StoresColors(),
    storesTypography: StoresTypography = StoresTypography(),
    standColor: StandColor = standColor(false),
    standTypography: StandTypography = StandTypography(
        headline = TextStyle(fontSize = 26.sp, fontWeight = FontWeight.W700, lineHeight = 36.sp),
        title = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.W700, lineHeight = 28.sp),
        body = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, lineHeight = 28.sp),
        bodyBold = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.W700, lineHeight = 28.sp),
        caption = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 24.sp),
        captionBold = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W700, lineHeight = 24.sp),
    ),
    content: @Composable () -> Unit
) {
    // The accompanist adapter turns the Android AppCompat XML theme into a MaterialTheme, so
    // Material components inside content follow the activity theme alongside these custom locals.
    AppCompatTheme {
        // These locals are static, so giving any of the four a new value recomposes the whole
        // content subtree rather than only its readers.
        CompositionLocalProvider(
            LocalStoresColors provides storesColors,
            LocalStoresTypography provides storesTypography,

            LocalStandColor provides standColor,
            LocalStandTypography provides standTypography,

            content = content
        )
    }
}
