/*
 * Names each step of terminal initialisation, P2PE setup, update and reboot in one enum, so a
 * failure report can say where the process stopped. Entry names stand as written; changing one
 * changes the name a report carries.
 */
package com.telvarix.android.core.event

/**
 * Steps of the terminal (MPI) initialisation, RKI and update, reported when they fail.
 */
object MPIInitializationProcessEvent {
    enum class Step {
        EnableCardStatusStep,
        EnablePrinterStatusStep,
        GetPairedPrinterDocksStep,
        CheckBatteryStatusStep,
        RemoveSystemLogStep,
        GetDeviceInfoStep,
        SetAndroidUiControlStep,
        GetSystemClockStep,
        GetRemoteTerminalSettingsStep,
        SetTimeZoneStep,
        SetSystemClockStep,
        HardResetStep,
        CheckP2PEStatusStep,
        InitialiseP2PEStep,
        ReadP2PEFileState,
        ValidateP2PEFilesStep,
        GetP2PFileStep,
        TransferP2PEFileStep,
        WriteP2P2FileStep,
        GetSoftwareInformationStep,
        GetConfigurationStep,
        CheckUpdateExistStep,
        DownloadFileStep,
        TransferFileStep,
        RebootStep
    }
}
