/*
 * Runs the Google Play services security provider install in the background and turns its listener
 * calls into either a caller's callback or the result of a suspended coroutine.
 * updateSecurityProvider wraps an optional callback in a delegating listener, or uses the shared
 * no-op listener when none is given, and passes it to ProviderInstaller.installIfNeededAsync.
 * ensurePlayServiceAvailable suspends and passes a ContinuationInstallCallback, which resumes the
 * coroutine once the install succeeds or fails. Both outcomes resume with a successful outer
 * Result, so install failures come back as a failed Result value rather than as a thrown
 * exception.
 */
package com.telvarix.android.storespaymentssdk.internal.infrastructure.service.googleplay

import android.app.Application
import android.content.Intent
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckException
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.security.ProviderInstaller
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Implementation of [GooglePlayCheckService].
 */
internal class GooglePlayCheckServiceImpl(private val application: Application) : GooglePlayCheckService {

    /**
     * No op callback for Play Services Provider installation.
     */
    object NoOpProviderInstallListener : ProviderInstaller.ProviderInstallListener {
        override fun onProviderInstalled() {
            // no-op
        }

        override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
            // no-op
        }
    }

    /**
     * Listener which wraps a provided callback, delegating its documented method calls to the
     * provided [callback].
     */
    class DelegatingProviderInstallListener(
        private val callback: GooglePlayCheckService.Callback
    ) : ProviderInstaller.ProviderInstallListener {

        override fun onProviderInstalled() {
            callback.onProviderInstalled()
        }

        override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
            callback.onProviderInstallFailed(errorCode, recoveryIntent)
        }
    }

    /**
     * Callback to notify a suspendCancellableCoroutine of the result of the security provider installation.
     */
    class ContinuationInstallCallback(
        private val continuation: CancellableContinuation<Result<Unit>>
    ) : GooglePlayCheckService.Callback {

        override fun onProviderInstalled() {
            // The outer success makes the suspended call return the inner Result instead of
            // throwing, so callers check the returned Result for the outcome.
            continuation.resumeWith(Result.success(Result.success(Unit)))
        }

        override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
            continuation.resumeWith(
                Result.success(
                    Result.failure(
                        when (errorCode) {
                            // Codes for Play services being missing, needing a version update or
                            // disabled become GooglePlayUpdateAvailableException. Any other code
                            // falls to the else branch and becomes
                            // SecurityProviderUpdateException, with the code kept in both cases.
                            ConnectionResult.SERVICE_MISSING,
                            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
                            ConnectionResult.SERVICE_DISABLED -> {
                                GooglePlayCheckException.GooglePlayUpdateAvailableException(errorCode)
                            }
                            else -> GooglePlayCheckException.SecurityProviderUpdateException(errorCode)
                        }
                    )
                )
            )
        }
    }

    override suspend fun ensurePlayServiceAvailable(): Result<Unit> {
        // No cancellation handler is registered, so cancelling the caller does not stop the
        // install. A callback that arrives after cancellation tries to resume a continuation that
        // is already cancelled.
        return suspendCancellableCoroutine { continuation -> updateSecurityProvider(ContinuationInstallCallback(continuation)) }
    }

    override fun updateSecurityProvider(callback: GooglePlayCheckService.Callback?) {
        // A null callback still gets a listener, the shared no-op object, so the install runs
        // either way and its result is dropped.
        val listener = if (callback != null) DelegatingProviderInstallListener(callback) else NoOpProviderInstallListener
        ProviderInstaller.installIfNeededAsync(application, listener)
    }
}
