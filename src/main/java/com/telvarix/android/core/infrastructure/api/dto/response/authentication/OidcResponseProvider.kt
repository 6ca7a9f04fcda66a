/*
 * Builds, on each read of empty, a new OidcResponse whose fields are all null except timeout,
 * which is 0.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.authentication

object OidcResponseProvider {
    val empty get() = OidcResponse(null, null, 0, null, null, null, null, null)
}
