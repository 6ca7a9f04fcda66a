/*
 * Chooses which command proxy to use from the model of the currently connected terminal, reading
 * that model again on each call.
 */
package com.telvarix.android.core.emv.command

import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.service.ExternalDeviceService
import javax.inject.Inject

class EmvCommandProxyFactory @Inject constructor(
    private val m010CommandProxy: M010EmvCommandProxyImpl,
    private val flexCommandProxy: FlexEmvCommandProxyImpl
) {

    private val noOpCommandProxy = NoOpEmvCommandProxy()

    /**
     * Any M010 series model matches by type and Flex by equality; no terminal, or any other model,
     * gets the shared no-op proxy.
     */
    fun selectProxy(): EmvCommandProxy =
        when (ExternalDeviceService.connectedEmvTerminal?.terminalModel) {
            is EmvDeviceModel.M010Series -> m010CommandProxy
            EmvDeviceModel.Flex -> flexCommandProxy
            else -> noOpCommandProxy
        }
}
