/*
 * Reads the signing certificates of the app's own package. getSignatures uses the signing-info API
 * on Android P and later and the deprecated signatures field before that. If either path throws an
 * Exception, it is logged and an empty array is returned instead.
 */
package com.telvarix.android.core.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import androidx.annotation.RequiresApi

class SignatureHelper(private val context: Context) {
    
    /**
     * Returns the signatures for this package.
     */
    fun getSignatures(): Array<Signature> {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getSigningSignatures(context)
            } else {
                getLegacySignatures(context)
            }
        } catch (e: Exception) {
            Logger2.logError("Failed to get signature", e)
            arrayOf()
        }
    }
    
    @RequiresApi(Build.VERSION_CODES.P)
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSigningSignatures(context: Context): Array<Signature> {
        val packageInfo = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        val signingInfo = packageInfo.signingInfo
            ?: return arrayOf()
        
        // With several signers, the current signer set is returned. With one signer,
        // signingCertificateHistory is returned, which also lists earlier certificates from key
        // rotation.
        return if (signingInfo.hasMultipleSigners()) {
            signingInfo.apkContentsSigners
        } else {
            signingInfo.signingCertificateHistory
        }
    }
    
    @Throws(PackageManager.NameNotFoundException::class)
    fun getLegacySignatures(context: Context): Array<Signature> {
        @Suppress("DEPRECATION")
        val signatures = context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_SIGNATURES
        ).signatures
        return signatures ?: arrayOf()
    }
    
}
