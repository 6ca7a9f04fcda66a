package com.telvarix.android.core.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

/**
 * Camera helper class.
 */
object CameraHelper {
    
    /**
     * Indicates if camera permission is missing.
     *
     * @return <code>true</code> if camera permission is missing, <code>false</code> otherwise.
     */
    fun isCameraPermissionMissing(context: Context): Boolean {
        // Reports false on devices without a camera, even when the permission was never granted.
        return hasCamera(context) && context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
    }
    
    /**
     * Indicates if the device has a camera.
     *
     * @return <code>true</code> if it has a camera, <code>false</code> otherwise.
     */
    fun hasCamera(context: Context): Boolean {
        // Both the feature flag and at least one camera id are required.
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
            && getCameraCount(context) > 0
    }
    
    /**
     * Retrieves the number of cameras available on the device.
     *
     * @return number of cameras
     */
    fun getCameraCount(context: Context): Int {
        var cameraCount = 0
        // A missing camera service or a CameraAccessException leaves the count at 0.
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
        if (cameraManager != null) {
            try {
                cameraCount = cameraManager.cameraIdList.size
            } catch (ignored: CameraAccessException) {
            }
        }
        
        return cameraCount
    }
    
    /**
     * Indicates if the device has a front camera.
     *
     * @return <code>true</code> if it has a front camera, <code>false</code> otherwise.
     */
    fun hasFrontCamera(context: Context): Boolean {
        return hasCameraFacing(context, CameraCharacteristics.LENS_FACING_FRONT)
    }
    
    /**
     * Indicates if the device has a back camera.
     *
     * @return <code>true</code> if it has a back camera, <code>false</code> otherwise.
     */
    fun hasBackCamera(context: Context): Boolean {
        // Only LENS_FACING_BACK matches; external cameras are not counted.
        return hasCameraFacing(context, CameraCharacteristics.LENS_FACING_BACK)
    }
    
    /**
     * Scans cameras until one reports the requested LENS_FACING value. Cameras whose
     * characteristics cannot be read, or that report no facing, are skipped, and a failure to list
     * ids yields false.
     */
    private fun hasCameraFacing(context: Context, lensFacing: Int): Boolean {
        var hasCameraFacing = false
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
        if (cameraManager != null) {
            try {
                val cameraIds = cameraManager.cameraIdList
                for (cameraId in cameraIds) {
                    try {
                        val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                        val currentLensFacing = characteristics[CameraCharacteristics.LENS_FACING]
                        if (currentLensFacing != null && lensFacing == currentLensFacing) {
                            hasCameraFacing = true
                            break
                        }
                    } catch (e: CameraAccessException) {
                    }
                }
            } catch (e: CameraAccessException) {}
        }
        return hasCameraFacing
    }
    
}
