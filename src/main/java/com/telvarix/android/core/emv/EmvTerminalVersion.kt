/*
 * Configuration, MPI and OS version strings of one card terminal, held together.
 */
package com.telvarix.android.core.emv

data class EmvTerminalVersion(
    val configurationVersion: String,
    val mpiVersion: String,
    val osVersion: String
)
