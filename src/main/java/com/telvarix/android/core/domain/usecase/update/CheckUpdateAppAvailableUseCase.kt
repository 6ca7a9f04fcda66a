/*
 * Declares the check for whether an app version newer than a given one is available.
 */
package com.telvarix.android.core.domain.usecase.update

interface CheckUpdateAppAvailableUseCase {

    fun isUpdateAvailable(currentVersionName: String): Boolean
}
