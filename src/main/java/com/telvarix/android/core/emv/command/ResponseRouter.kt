package com.telvarix.android.core.emv.command

/**
 * Routing rules for [EmvCommand]s received from the reader: FeliCa messages take the FeliCa route, the message
 * types in [UNSOLICITED_TYPES] the unsolicited route, everything else the solicited route.
 */
object ResponseRouter {

    // Message types routed as unsolicited
    private val UNSOLICITED_TYPES = setOf(
        0xD060
    )

    fun route(command: EmvCommand): ResponseRoute = when {
        // The FeliCa check comes first, so a FeliCa message routes FELICA even if its type is in
        // UNSOLICITED_TYPES.
        command is EmvCommand.Felica -> ResponseRoute.FELICA
        command.type in UNSOLICITED_TYPES -> ResponseRoute.UNSOLICITED
        else -> ResponseRoute.SOLICITED
    }
}
