/*
 * Parcelable view of a payment shared by every payment method; because it is sealed, all
 * implementations sit in this module and package.
 */
package com.telvarix.android.storespaymentssdk

import android.os.Parcelable

import java.util.Date

sealed interface Transaction : Parcelable {
    val identifier: String
    val amount: Int
    val fee: Int?
    val memo: String?
    val chargeDate: Date
    val refundDate: Date?
    val humanReadableIdentifier: String
    val paymentMethod: PaymentMethod
    val terminalModel: TerminalModel?
    val terminalSerial: String?

    val latitude: Double
    val longitude: Double

    val hasBeenRefunded: Boolean
}
