/*
 * Splits the cookie string for a URL into a map keyed by cookie name. It returns an empty map when
 * no cookies exist.
 */
package com.telvarix.android.core.utils.extensions

import android.net.Uri
import android.webkit.CookieManager

fun CookieManager.getCookieMap(uri: Uri): Map<String, String> {
    return getCookieMap(uri.toString())
}

fun CookieManager.getCookieMap(url: String): Map<String, String> {
    val cookies = getCookie(url) ?: return emptyMap()
    return cookies.split(";").associate {
        // The key is the trimmed text before the first "=", and the value keeps the whole trimmed
        // pair, so " a=1" maps a to "a=1". A repeated name keeps its last pair.
        val name = it.substring(0, it.indexOf("=")).trim()
        name to it.trim()
    }
}
