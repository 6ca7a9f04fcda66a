/*
 * Forwards crash data to the crash-reporting contract: direct exception recording, a terminal
 * serial number custom key, and ErrorEvent handling through an event bus.
 */
package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.analytics.FirebaseCrashlyticsContract
import com.telvarix.android.core.event.ErrorEvent
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.Subscribe

@Singleton
class CrashLogger @Inject constructor(
    private val crashlytics: FirebaseCrashlyticsContract
) {

    fun recordException(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }

    /**
     * Runs only while this object is registered with an EventBus; records the throwable first,
     * then adds the event message as a log line.
     */
    @Subscribe
    fun processNonFatalExceptionEvent(event: ErrorEvent) {
        crashlytics.recordException(event.throwable)
        crashlytics.log(event.message)
    }

    fun setTerminalSerialNumber(serialNumber: String) {
        crashlytics.setCustomKey(
            "terminal_serial_number", serialNumber
        )
    }

    companion object

}
