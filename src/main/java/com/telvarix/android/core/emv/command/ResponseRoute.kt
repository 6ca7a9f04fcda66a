/*
 * Names the routes a terminal response can take: solicited, unsolicited, FeliCa.
 */
package com.telvarix.android.core.emv.command

enum class ResponseRoute {
    SOLICITED,
    UNSOLICITED,
    FELICA
}
