package com.telvarix.android.core.presentation.viewmodel

import com.telvarix.android.core.domain.model.error.Error

/**
 * Wrapper data format for _State_ of a _View_.
 */
sealed class Resource<T> {
    /**
     * Every state carries data, so a view can keep showing the last state while loading or after a
     * failure.
     */
    abstract val data: T

    /**
     * Holds the _State_ with loading state explicitly.
     */
    data class Loading<T>(
        override val data: T
    ) : Resource<T>()

    /**
     * Holds the _State_ with failure state of operation explicitly.
     */
    data class Failure<T>(
        override val data: T,
        val error: Error?
    ) : Resource<T>()

    /**
     * Holds the _State_ with success state of operation explicitly.
     */
    data class Success<T>(
        override val data: T
    ) : Resource<T>()

    /**
     * These builders return the base type, so the inferred type is Resource<T> rather than a
     * subclass.
     */
    companion object {
        fun <T> loading(data: T): Resource<T> = Loading(data)
        /**
         * error may be null.
         */
        fun <T> failure(data: T, error: Error?): Resource<T> = Failure(data, error)
        fun <T> success(data: T): Resource<T> = Success(data)
    }
}
