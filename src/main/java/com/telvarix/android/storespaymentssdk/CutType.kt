/*
 * Two kinds of cut, FULL and PARTIAL, as plain constants.
 */
package com.telvarix.android.storespaymentssdk

enum class CutType {
    FULL,
    PARTIAL,
}
