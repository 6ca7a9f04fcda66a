/*
 * Treats an error as a maintenance error when its code equals "maintenance".
 */
package com.telvarix.android.core.service

import com.telvarix.android.core.domain.model.error.Error

fun Error.isMaintenance(): Boolean =
    code == "maintenance"
