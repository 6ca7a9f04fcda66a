/*
 * Terminal connection states: connected, connecting or disconnected.
 */
package com.telvarix.android.storespaymentssdk

enum class TerminalConnectionStatus {
    CONNECTED,
    CONNECTING,
    DISCONNECTED,
}
