/*
 * Pairs a barcode string with a flag for whether it lay in the target area.
 */
package com.telvarix.android.core.presentation.barcodescan

class BarcodeResult(val value: String, val isInTargetArea: Boolean)
