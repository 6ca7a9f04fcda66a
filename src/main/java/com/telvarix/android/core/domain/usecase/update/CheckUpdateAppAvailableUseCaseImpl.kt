/*
 * Answers the update check from update metadata held in preferences, comparing the running version
 * with the stored latest version.
 */
package com.telvarix.android.core.domain.usecase.update

import com.telvarix.android.core.domain.model.update.SemanticVersion
import com.telvarix.android.core.infrastructure.persistence.update.PreferencesUpdateAppRepository
import javax.inject.Inject

class CheckUpdateAppAvailableUseCaseImpl @Inject constructor(
    private val preferencesUpdateAppRepository: PreferencesUpdateAppRepository
) : CheckUpdateAppAvailableUseCase {

    override fun isUpdateAvailable(currentVersionName: String): Boolean {
        // Without stored metadata the answer is false, so no update is reported until metadata has
        // been saved.
        val metadata = preferencesUpdateAppRepository.getUpdateAppMetadata() ?: return false
        val currentVersion = SemanticVersion(currentVersionName)
        // True only when the current version orders strictly before the latest one, so equal
        // versions give false.
        return currentVersion < metadata.latestVersionName
    }
}
