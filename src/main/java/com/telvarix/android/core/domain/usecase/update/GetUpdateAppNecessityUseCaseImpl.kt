/*
 * Builds the update-necessity use case by injection from a use case handler, an
 * UpdateAppRepository, the preferences update repository and the application Context. The class
 * body declares only an empty companion object.
 */
package com.telvarix.android.core.domain.usecase.update

import android.content.Context
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.update.UpdateAppRepository
import com.telvarix.android.core.infrastructure.persistence.update.PreferencesUpdateAppRepository
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class GetUpdateAppNecessityUseCaseImpl @Inject constructor(
    private val useCaseHandler: UseCaseHandler,
    private val updateAppRepository: UpdateAppRepository,
    private val preferencesUpdateAppRepository: PreferencesUpdateAppRepository,
    @ForApplication private val context: Context
) : GetUpdateAppNecessityUseCase {

    companion object
}
