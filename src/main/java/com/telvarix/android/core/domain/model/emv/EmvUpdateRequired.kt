/*
 * Extends sealed EmvState from another file, which Kotlin allows within the same package and
 * module.
 */
package com.telvarix.android.core.domain.model.emv

import com.telvarix.android.core.emv.update.EmvUpdateType

data class EmvUpdateRequired(val type: EmvUpdateType) : EmvState
