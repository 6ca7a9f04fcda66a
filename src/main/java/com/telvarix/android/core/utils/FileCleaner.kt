package com.telvarix.android.core.utils

import java.io.File
import java.util.concurrent.Executors

/**
 * File cleaning utility class. Can be used to delete a cache directory or files
 * in that directory (and subdirectories) based on the time they were modified.
 */
object FileCleaner {
    
    /**
     * Deletes every file in the given parent directory that has been modified before the beforeTime.
     * If beforeTime is null, every file will be deleted.
     *
     * @param dir The parent directory
     * @param beforeTime The time in ms
     */
    private fun deleteFilesBefore(dir: File, beforeTime: Long?) {
        // Directories are descended into but never deleted, so the tree structure remains. A null
        // beforeTime deletes every file.
        if (!dir.exists()) return
        val list = dir.listFiles() ?: return
        for (file in list) {
            if (file.isDirectory) {
                deleteFilesBefore(file, beforeTime)
            } else {
                // lastModified returns 0 when it cannot be read, so such files count as older than
                // any positive beforeTime.
                if (beforeTime == null || file.lastModified() < beforeTime) {
                    if (!file.delete()) {
                        Logger2.logDebug("Failed to delete file " + file.name + ".")
                    }
                }
            }
        }
    }
    
    /**
     * Runs deleteFilesBefore async.
     *
     * @see deleteFilesBefore
     */
    fun deleteFilesAsync(dir: File, beforeTime: Long?) {
        val r = Runnable { deleteFilesBefore(dir, beforeTime) }
        // Returns at once; deletion runs on a new background thread and failures are only logged.
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(r)
        executor.shutdown()
    }
    
}
