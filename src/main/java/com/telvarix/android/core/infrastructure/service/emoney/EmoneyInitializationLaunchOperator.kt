/*
 * Watches terminal state on the application coroutine scope and forwards serial numbers to the
 * emoney initialization service of the current user graph. observeTerminal starts a collection
 * that passes each state to StatusCollector, which calls back into initializeSerial.
 */
package com.telvarix.android.core.infrastructure.service.emoney

import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.emv.TelvarixTerminalObserver
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Singleton
class EmoneyInitializationLaunchOperator @Inject constructor(
    private val terminalObserver: TelvarixTerminalObserver,
    @ForApplication private val scope: CoroutineScope
){

    fun observeTerminal() {
        // Each call launches a separate collection that lasts as long as the scope, so calling it
        // twice forwards every state twice.
        scope.launch {
            terminalObserver.state.collect(
                StatusCollector(this@EmoneyInitializationLaunchOperator)
            )
        }
    }

    /**
     * Passes the serial number to the [EmoneyInitializationService] of the current user graph, if any.
     * */
    fun initializeSerial(serialNumber: String?) {
        CoreApplication.userObjectGraph?.emoneyInitializationService()?.authenticate(serialNumber)
    }
}
