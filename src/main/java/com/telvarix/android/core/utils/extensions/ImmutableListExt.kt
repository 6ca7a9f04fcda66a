/*
 * Builds an empty ImmutableList of any element type by converting an empty standard list.
 */
package com.telvarix.android.core.utils.extensions

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

inline fun <T> emptyImmutableList(): ImmutableList<T> {
    return emptyList<T>().toImmutableList()
}
