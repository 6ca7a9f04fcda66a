/*
 * Stores a signature bitmap as a PNG in the app cache under signatures/out and returns the file's
 * path, which is named by the hashed transaction identifier. The suspend entry point runs the
 * write on the IO dispatcher and recycles the bitmap afterwards. Calling saveSignatureToCache
 * directly leaves the bitmap to the caller.
 */
package com.telvarix.android.core.transaction.signature

import android.content.Context
import android.graphics.Bitmap
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.utils.BitmapUtils
import com.telvarix.android.core.utils.HashUtils
import com.telvarix.android.core.utils.Logger2
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@UserSessionScope
class SignatureOperation @Inject constructor(
    @ForApplication private val context: Context
) {

    suspend fun saveSignatureForTransaction(signature: Bitmap, transactionIdentifier: String): String {
        return try {
            withContext(Dispatchers.IO) {
                saveSignatureToCache(signature, transactionIdentifier)
            }
        } finally {
            // Runs on success, failure or cancellation, so the caller's bitmap is unusable once
            // this returns or throws.
            signature.recycle()
        }
    }

    fun saveSignatureToCache(signature: Bitmap, transactionIdentifier: String): String {
        val signatureDirectory = StringBuilder()
            .apply { append(context.cacheDir.path). append("/signatures/out") }
            .toString()
        // mkdirs also returns false when the directory already exists, so this only logs. A real
        // failure surfaces later as an IOException from the write.
        if (!File(signatureDirectory).mkdirs()) {
            Logger2.logDebug("Out signature cache directory not recreated.")
        }
        // The same identifier always yields the same path, so saving again replaces the earlier
        // file.
        val signatureFilePath = "$signatureDirectory/${hashTransactionIdentifier(transactionIdentifier)}"
        writeSignatureFile(signature, signatureFilePath)
        return signatureFilePath
    }

    private fun writeSignatureFile(signature: Bitmap, path: String) {
        val file = File(path)
        try {
            BitmapUtils.saveAsPng(signature, file)
        } catch (ex: IOException) {
            if (!file.delete()) {
                Logger2.logDebug("Failed to delete file ${file.name}.")
            }
            throw ex
        }
    }

    // The signature file is named after a salted hash of the transaction identifier.
    fun hashTransactionIdentifier(transactionIdentifier: String): String {
        return HashUtils.sha1Hex("hugVeQDHUvvC7qgdfdFxkc2g:$transactionIdentifier")
    }

    companion object

}
