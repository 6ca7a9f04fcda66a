/*
 * Represents the app user's session, where a null token marks a guest, and can be passed between
 * Android components as a Parcelable. The derived properties and checks forward to the token and
 * fall back to null or false when it is absent. The parcel holds a presence flag, then the token
 * if present, then three strings, and CREATOR reads them back in that exact order.
 */
package com.telvarix.android.core.domain.model.usersession

import android.os.Parcel
import android.os.Parcelable

import com.telvarix.android.core.domain.model.login.AuthenticationToken

data class UserSession(
    val authenticationToken: AuthenticationToken?,
    val shopIdentifier: String?,
    val userEmail: String?,
    val userIdentifier: String?
) : Parcelable {

    val isGuest: Boolean
        get() = authenticationToken == null

    val authenticationTokenIdentifier: String?
        get() = authenticationToken?.e()

    val authenticationTokenPayload: String?
        get() = authenticationToken?.f()

    val authenticationType: AuthenticationToken.AuthenticationType?
        get() = authenticationToken?.c()

    /** @return The result of the attempt to extend authentication token validity. */
    fun extendValidity(): Boolean = authenticationToken?.b() ?: false

    /**
     * A guest session returns false even when the argument is null, so it never matches any
     * payload.
     */
    fun hasAuthenticationToken(authenticationToken: String?): Boolean =
        this.authenticationToken != null && this.authenticationToken.f() == authenticationToken

    /**
     * A guest returns false here, so isAuthenticated checks for a token separately.
     */
    fun hasExpired(): Boolean =
        authenticationToken?.h() ?: false

    /** Returns false if the session is a guest or has expired. */
    val isAuthenticated: Boolean get() =
        authenticationToken != null && !hasExpired()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The 0 or 1 flag tells createFromParcel whether token data follows, so both sides must
        // keep the same order.
        if (authenticationToken == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            authenticationToken.writeToParcel(dest, flags)
        }
        dest.writeString(shopIdentifier)
        dest.writeString(userEmail)
        dest.writeString(userIdentifier)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserSession> = object : Parcelable.Creator<UserSession> {
            override fun createFromParcel(parcel: Parcel): UserSession = UserSession(
                authenticationToken = if (parcel.readInt() == 0) {
                    null
                } else {
                    AuthenticationToken.CREATOR.createFromParcel(parcel)
                },
                shopIdentifier = parcel.readString(),
                userEmail = parcel.readString(),
                userIdentifier = parcel.readString()
            )

            override fun newArray(size: Int): Array<UserSession?> = arrayOfNulls(size)
        }
    }
}
