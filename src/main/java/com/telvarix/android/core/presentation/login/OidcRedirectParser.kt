/*
 * Classifies each URI a login web page navigates to. A URI with a non-empty redirect_uri query
 * parameter stores that parameter's host in redirectHost and stays in the WebView. Later URIs on
 * that host are intercepted as an OIDC callback only when code, scope, state and the apfs cookie
 * are all present. Other URIs without redirect_uri go to the browser. redirectHost persists
 * between calls, so each result depends on earlier URIs parsed by the same instance.
 */
package com.telvarix.android.core.presentation.login

import android.net.Uri
import android.webkit.CookieManager
import com.telvarix.android.core.utils.extensions.getCookieMap

class OidcRedirectParser {
    var redirectHost: String? = null

    sealed interface RedirectResult {
        data object Browser : RedirectResult
        data class WebView(val permitOpenBrowser: Boolean) : RedirectResult
        data class InterceptOidcCallback(
            val code: String,
            val scope: String,
            val state: String,
            val cookie: String,
        ) : RedirectResult
        data object None : RedirectResult
    }

    fun parseRedirect(uri: Uri): RedirectResult {
        return if (uri.host == redirectHost) {
            val code = uri.getQueryParameter("code")
            val scope = uri.getQueryParameter("scope")
            val state = uri.getQueryParameter("state")
            // The cookie is read from the WebView's CookieManager for this URI, not from the query
            // string.
            val cookie = CookieManager.getInstance().getCookieMap(uri)["apfs"]

            // A single missing value keeps the page in the WebView instead of intercepting, with
            // browser opening disallowed.
            if (code == null || scope == null || state == null || cookie == null) {
                RedirectResult.WebView(permitOpenBrowser = false)
            } else {
                RedirectResult.InterceptOidcCallback(
                    code = code,
                    scope = scope,
                    state = state,
                    cookie = cookie,
                )
            }
        } else {
            val redirectUri = uri.getQueryParameter("redirect_uri")
            if (redirectUri.isNullOrEmpty()) {
                RedirectResult.Browser
            } else {
                // Overwrites any earlier host, so the most recent redirect_uri decides which host
                // is intercepted next.
                redirectHost = Uri.parse(redirectUri).host
                RedirectResult.WebView(permitOpenBrowser = false)
            }
        }
    }
}
