/*
 * Models an outcome as either Success carrying data or Failure carrying an Error and its
 * Throwable; the companion factories return the base Result type.
 */
package com.telvarix.android.core.domain.model

import com.telvarix.android.core.domain.model.error.Error

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Failure <out T>(val error: Error, val throwable: Throwable) : Result<T>()

    companion object {
        @JvmStatic
        fun <T> success(data: T): Result<T> = Success(data)

        @JvmStatic
        fun <T> failure(error: Error, throwable: Throwable): Result<T> = Failure(error, throwable)

        fun <T> T.toSuccess(): Result<T> = success(this)
    }
}
