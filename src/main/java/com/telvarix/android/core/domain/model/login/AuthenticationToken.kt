package com.telvarix.android.core.domain.model.login

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

/**
 * An authentication token. A user token expires [validityPeriod] minutes after it was issued or
 * last extended; a device token carries an identifier instead and does not expire.
 */
class AuthenticationToken private constructor(
    val payload: String,
    val identifier: String?,
    val validityPeriod: Int?,
    expiresAt: DateTime?
) : Parcelable {

    enum class AuthenticationType { USER, DEVICE }

    var expiresAt: DateTime? = expiresAt
        private set

    constructor(payload: String, validityPeriod: Int, expiresAt: DateTime) :
            this(payload, null, validityPeriod, expiresAt)

    constructor(payload: String, validityPeriod: Int) :
            this(payload, null, validityPeriod, DateTime.now().plusMinutes(validityPeriod))

    constructor(payload: String, identifier: String) : this(payload, identifier, null, null)

    /**
     * Extends validity: a user token expires [validityPeriod] minutes from now. Returns false for
     * an expired token, which cannot be extended.
     */
    fun b(): Boolean {
        if (h()) return false
        validityPeriod?.let { expiresAt = DateTime.now().plusMinutes(it) }
        return true
    }

    /** The authentication type. */
    fun c(): AuthenticationType = if (identifier != null) AuthenticationType.DEVICE else AuthenticationType.USER

    /** The token identifier (device tokens only). */
    fun e(): String? = identifier

    /** The token payload sent to the server. */
    fun f(): String = payload

    /** Whether the token has expired. */
    fun h(): Boolean = expiresAt?.isBeforeNow ?: false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(payload)
        dest.writeString(identifier)
        dest.writeValue(validityPeriod)
        dest.writeSerializable(expiresAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthenticationToken> = object : Parcelable.Creator<AuthenticationToken> {
            override fun createFromParcel(parcel: Parcel): AuthenticationToken = AuthenticationToken(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readValue(AuthenticationToken::class.java.classLoader) as Int?,
                parcel.readSerializable() as DateTime?
            )

            override fun newArray(size: Int): Array<AuthenticationToken?> = arrayOfNulls(size)
        }
    }
}
