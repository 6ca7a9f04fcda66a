package com.telvarix.android.core.domain.model

import retrofit2.HttpException

fun <T> Result<T>.dataOrNull(): T? = if (this is Result.Success) data else null

/**
 * Only Retrofit HTTP failures carry a status code. Any other throwable gives null.
 */
val Result.Failure<*>.statusCodeOrNull: Int?
    get() = if (throwable is HttpException) throwable.code() else null

// Property form of dataOrNull() for callers that read it as a property.
val <T> Result<T>.dataOrNull: T?
    get() = dataOrNull()

// Call form of statusCodeOrNull for callers that call it.
fun Result.Failure<*>.statusCodeOrNull(): Int? = statusCodeOrNull
