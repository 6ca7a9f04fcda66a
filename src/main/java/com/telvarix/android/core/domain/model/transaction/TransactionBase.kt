/*
 * Empty sealed root type; Kotlin restricts its subclasses to this module and package.
 */
package com.telvarix.android.core.domain.model.transaction

sealed class TransactionBase
