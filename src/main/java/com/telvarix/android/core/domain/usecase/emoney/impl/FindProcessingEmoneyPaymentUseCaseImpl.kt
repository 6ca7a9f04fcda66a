/*
 * Receives the shop e-money preferences, the payments repository and the application event service
 * by injection, and implements EmoneyUseCaseMarker. Its body declares no members of its own, so
 * callers get only what that interface defines.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.usecase.emoney.EmoneyUseCaseMarker
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences

import javax.inject.Inject

class FindProcessingEmoneyPaymentUseCaseImpl @Inject constructor(
    private val shopPreferences: EmoneyPreferences,
    private val emoneyPaymentsRepository: EmoneyPaymentsRepository,
    private val applicationEventService: ApplicationEventService
) : EmoneyUseCaseMarker
