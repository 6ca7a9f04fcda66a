/*
 * Reports Google Play checks as passing without contacting Google Play, logging each call at debug
 * level.
 */
package com.telvarix.android.core.infrastructure.service.googleplay

import com.telvarix.android.core.utils.Logger

/**
 * Null implementation of [GooglePlayCheckService].
 */
class NullGooglePlayCheckService : GooglePlayCheckService {

    override suspend fun ensurePlayServiceAvailable(): Result<Unit> {
        Logger.logDebug("Null implementation of GooglePlayCheckService is called")
        return Result.success(Unit)
    }

    override fun updateSecurityProvider(callback: GooglePlayCheckService.Callback?) {
        Logger.logDebug("Null implementation of GooglePlayCheckService is called")
        // Reports installation synchronously on the caller's thread; a null callback is skipped.
        callback?.onProviderInstalled()
    }

}
