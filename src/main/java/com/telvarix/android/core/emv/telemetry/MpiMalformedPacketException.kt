/*
 * Internal RuntimeException subclass that passes its message straight to the superclass.
 */
package com.telvarix.android.core.emv.telemetry

internal class MpiMalformedPacketException(message: String) : RuntimeException(message)
