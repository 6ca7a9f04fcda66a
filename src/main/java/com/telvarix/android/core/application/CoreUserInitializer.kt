/*
 * Runs the start-up steps for a user session once its graph exists. It identifies the shop to
 * analytics, starts e-money authentication and starts the printer dock monitor, in that order.
 */
package com.telvarix.android.core.application

import com.telvarix.android.core.analytics.AnalyticsTracker
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService
import com.telvarix.android.core.printer.service.MpiPrinterDockDeviceMonitor
import javax.inject.Inject
import javax.inject.Named

@UserSessionScope
class CoreUserInitializer @Inject constructor(
    @Named("shopIdentifier") val shopIdentifier: String,
    val mixpanelAnalytics: AnalyticsTracker,
    val emoneyInitializationService: EmoneyInitializationService,
    val mpiPrinterDockDeviceMonitor: MpiPrinterDockDeviceMonitor
) {
    /**
     * Each call repeats all three steps, because nothing here guards against a second invocation.
     */
    fun initialize() {
        mixpanelAnalytics.identify(shopIdentifier)
        emoneyInitializationService.authenticate(null)
        mpiPrinterDockDeviceMonitor.start()
    }
}
