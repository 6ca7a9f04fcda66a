/*
 * Error is a parcelable value holding an error type plus an optional code, message title and
 * message body, so it can be passed between Android components. writeToParcel and ErrorCreator
 * must stay in step, because fields are read back by position in the same order they were written.
 * Equality and hashing cover all four fields, while toString prints only the parts that are
 * present.
 */
package com.telvarix.android.core.domain.model.error

import android.os.Parcel
import android.os.Parcelable

data class Error(val type: String,
                 val code: String? = null,
                 val messageTitle: String? = null,
                 val messageBody: String? = null): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Keep this order (type, code, title, body) identical to the reads in createFromParcel, or
        // the fields come back shifted.
        dest.writeString(type)
        dest.writeString(code)
        dest.writeString(messageTitle)
        dest.writeString(messageBody)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Error) return false

        if (type != other.type) return false
        if (code != other.code) return false
        if (messageTitle != other.messageTitle) return false
        if (messageBody != other.messageBody) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // A null field contributes 0, so an Error whose code is null hashes differently from one
        // whose code is "".
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (messageTitle?.hashCode() ?: 0)
        result = 31 * result + (messageBody?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val s = StringBuilder("Error ")
        s.append("[Type: ").append(type).append("]")
        if (code != null)
            s.append("[Code: ").append(code).append("]")
        // The message is printed only when both title and body are set; for example,
        // Error("network", "500") prints "Error [Type: network][Code: 500]".
        if (messageTitle != null && messageBody != null)
            s.append("[Message: ").append(messageTitle).append(" -- ").append(messageBody).append("]")
        return s.toString()
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Error> = ErrorCreator()
    }

    class ErrorCreator: Parcelable.Creator<Error> {
        /**
         * type is non-null, so its read uses !!; a parcel whose first string is null throws here.
         */
        override fun createFromParcel(parcel: Parcel) =
                Error(parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<Error>(size)

    }
}
