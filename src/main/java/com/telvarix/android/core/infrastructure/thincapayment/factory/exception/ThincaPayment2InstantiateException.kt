/*
 * Exception carrying an optional numeric error code and its underlying cause.
 */
package com.telvarix.android.core.infrastructure.thincapayment.factory.exception

class ThincaPayment2InstantiateException(
    val errorCode: Int?,
    cause: Throwable
) : Exception(cause)
