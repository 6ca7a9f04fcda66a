package com.telvarix.android.core.emv.update

enum class EmvUpdateType {
    OS,
    MPI,
    CONFIGURATION;

    /**
     * Key of the file for this type in the terminal files response.
     */
    fun terminalFileName(): String = when (this) {
        OS -> "os"
        MPI -> "mpi"
        CONFIGURATION -> "configuration"
    }
}
