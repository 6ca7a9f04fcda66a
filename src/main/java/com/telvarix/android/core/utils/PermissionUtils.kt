package com.telvarix.android.core.utils

import android.content.Context
import android.content.pm.PackageManager
import kotlin.jvm.JvmStatic

/**
 * Permission utility class.
 */
object PermissionUtils {
    
    /**
     * Checks if the given permissions are granted.
     *
     * @param context the context
     * @param permissions the permissions to check
     * @return <code>true</code> if the given permissions are granted, <code>false</code> otherwise
     */
    @JvmStatic
    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        // Stops at the first permission not granted; an empty list returns true.
        // checkSelfPermission checks this app's own grant, not the caller's.
        for (permission in permissions) {
            val result = context.checkSelfPermission(permission)
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
    
}

/**
 * True when this app holds [permission].
 */
fun Context.hasPermission(permission: String): Boolean = PermissionUtils.hasPermissions(this, permission)

/**
 * True when this app holds every one of [permissions].
 */
fun Context.hasPermissions(vararg permissions: String): Boolean = PermissionUtils.hasPermissions(this, *permissions)
