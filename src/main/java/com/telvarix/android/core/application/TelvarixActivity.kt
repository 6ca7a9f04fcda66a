package com.telvarix.android.core.application

/**
 * Marks the activities of this library, so the lifecycle callbacks act only on them.
 */
interface TelvarixActivity
