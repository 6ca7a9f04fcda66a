/*
 * Deletes entries in the app's files directory whose names start with a fixed prefix or equal
 * ".realm.temp". The work runs in a launched IO coroutine, so deleteRealmFiles returns before
 * anything is removed.
 */
package com.telvarix.android.core.application

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class DeleteRealmFiles @Inject constructor(
    @ForApplication private val context: Context,
    @ForApplication private val scope: CoroutineScope
) {
    fun deleteRealmFiles() {
        scope.launch(Dispatchers.IO) {
            context.filesDir.listFiles()?.forEach { file ->
                if (file.name.startsWith("com.telvarix.android.core.realm.local") || file.name == ".realm.temp") {
                    // Directories need a recursive delete; plain files go through
                    // Context.deleteFile, which takes a bare name inside filesDir.
                    if (file.isDirectory) file.deleteRecursively() else context.deleteFile(file.name)
                }
            }
        }
    }
}
