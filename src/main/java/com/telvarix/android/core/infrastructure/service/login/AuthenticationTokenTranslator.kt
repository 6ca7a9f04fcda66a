/*
 * Converts authentication tokens to and from JSON, writing only non-null optional fields and, when
 * reading, choosing the factory method by whether a token identifier is present.
 */
package com.telvarix.android.core.infrastructure.service.login

import com.telvarix.android.core.domain.model.login.AuthenticationToken
import com.telvarix.android.core.domain.model.login.AuthenticationTokenFactory
import javax.inject.Inject
import org.joda.time.DateTime
import org.json.JSONObject

/**
 * Translator that converts [AuthenticationToken]s  to/from their JSON representation
 */
class AuthenticationTokenTranslator @Inject constructor(
    private val tokenFactory: AuthenticationTokenFactory,
) {

    /**
     * Returns the [JSONObject] representation of the specified [token]
     */
    fun toJson(token: AuthenticationToken) : JSONObject {
        val data = JSONObject()
        data.put("token_payload", token.payload)
        // Null optional fields are left out rather than written as JSON null.
        token.identifier?.let { data.put("token_identifier", it) }
        token.validityPeriod?.let { data.put("validity_period", it) }
        // Stored as epoch milliseconds, which fromJson turns back into a DateTime.
        token.expiresAt?.let { data.put("expires_at", it.millis) }

        return data
    }

    /**
     * Returns the [AuthenticationToken] object represented by the specified [JSONObject]
     */
    fun fromJson(data: JSONObject) : AuthenticationToken {
        val payload = data.getString("token_payload")

        // isNull is true for a missing key or JSON null; without an identifier, validity_period
        // and expires_at are required, and getInt or getLong throw JSONException if either is
        // absent.
        return if (!data.isNull("token_identifier")) {
            tokenFactory.createTokenWithIdentifier(payload, data.getString("token_identifier"))
        } else {
            tokenFactory.createTokenExpiringAt(
                payload,
                data.getInt("validity_period"),
                DateTime(data.getLong("expires_at"))
            )
        }
    }

}
