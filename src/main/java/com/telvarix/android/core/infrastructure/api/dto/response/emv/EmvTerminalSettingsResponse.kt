/*
 * Holds terminal settings returned by the API and converts them into the RemoteTerminalSettings
 * model.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.emv

import com.telvarix.android.core.emv.device.RemoteTerminalSettings

class EmvTerminalSettingsResponse(
    val systemDate: String?,
    val systemTime: String?,
    val osVersion: String?,
    val mpiVersion: String?,
    val configurationVersion: String?,
    val bdkIndex: Int,
) {
    /**
     * Each null text field becomes an empty string, so the model never receives null; bdkIndex
     * passes through unchanged.
     */
    fun toModel() = RemoteTerminalSettings(
        bdkIndex = bdkIndex,
        configurationVersion = configurationVersion.orEmpty(),
        mpiVersion = mpiVersion.orEmpty(),
        osVersion = osVersion.orEmpty(),
        systemDate = systemDate.orEmpty(),
        systemTime = systemTime.orEmpty(),
    )
}
