package com.telvarix.android.core.utils

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.ceil
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.sqrt

class BitmapUtils {

    companion object {

        /**
         * Decodes the given URI as a bitmap from the content resolver, loading a
         * scaled down image in memory in order to keep within the given maximum
         * allowed image size.
         *
         * @param context Context to obtain a content resolver.
         * @param uri The URI of the image.
         * @param maxBytes Maximum size in bytes for the loaded image.
         * @return Scaled down bitmap, or null if the content cannot be opened.
         */
        fun decodeSampled(context: Context, uri: Uri, maxBytes: Int): Bitmap? {
            val descriptor = openAssetDescriptor(context, uri) ?: return null
            // Bounds-only estimate at 4 bytes per pixel, e.g. 4000 x 3000 gives 48,000,000 bytes.
            val imageSize = estimateByteCount(descriptor.fileDescriptor)
            // No usable size means no decode; the descriptor is still closed before returning
            // null.
            if (imageSize <= 0) {
                closeAssetDescriptor(descriptor)
                return null
            }
            val opts = BitmapFactory.Options()
            opts.inSampleSize = calculateSampleSize(maxBytes, imageSize)
            val bitmap = BitmapFactory.decodeFileDescriptor(descriptor.fileDescriptor, null, opts)
            closeAssetDescriptor(descriptor)
            return bitmap
        }

        fun encodeToBase64(context: Context, uri: Uri, format: Bitmap.CompressFormat, maxBytes: Int): String? {
            val bitmap = decodeSampled(context, uri, maxBytes) ?: return null
            val outputStream = ByteArrayOutputStream()
            // Base64.DEFAULT inserts line breaks into the output.
            bitmap.compress(format, 100, outputStream)
            val encodedBytes = outputStream.toByteArray()
            val base64 = Base64.encodeToString(encodedBytes, Base64.DEFAULT)

            try {
                outputStream.close()
            } catch (ex: IOException) {
                // Not much to do if it fails to close the stream at this point.
            }
            return base64
        }

        /**
         * Stored bitmap in the given file in PNG format with full quality.
         *
         * @param bitmap The bitmap to be stored.
         * @param file The path to the new file in which to store the bitmap.
         * @throws IOException If the file cannot be opened for writing.
         */
        fun saveAsPng(bitmap: Bitmap, file: File) {
            // Clears any earlier file first; false usually just means none existed.
            if (!file.delete()) {
                Logger2.logDebug("No existing PNG file was deleted at ${file.name}.")
            }
            try {
                // use closes the stream even if compress or flush throws.
                FileOutputStream(file).use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    stream.flush()
                }
            } catch (ex: IOException) {
                // Removes the partial file, then rethrows so the caller sees the failure.
                if (!file.delete()) {
                    Logger2.logDebug("PNG file at ${file.name} not deleted.")
                }
                throw ex
            }
        }

        private fun openAssetDescriptor(context: Context, uri: Uri): AssetFileDescriptor? {
            return try {
                // Opened read-only; content that cannot be found gives null instead of an
                // exception.
                context.contentResolver.openAssetFileDescriptor(uri, "r")
            } catch (ex: FileNotFoundException) {
                null
            }
        }

        private fun closeAssetDescriptor(descriptor: AssetFileDescriptor) {
            try {
                descriptor.close()
            } catch (ignore: IOException) {
                // Not really something to do if it can't be closed properly, and nothing to change.
            }
        }

        private fun estimateByteCount(fileDescriptor: FileDescriptor): Long {
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts)
            return opts.outWidth.toLong() * opts.outHeight.toLong() * 4L // RGBA bytes.
        }

        /**
         * Returns 1 when the estimate fits; otherwise alpha is above 0, so the result is at least
         * 2. Example: 12,000,000 max over 48,000,000 gives ratio 0.25, sqrt(4) = 2, log2 1,
         * ceil 1, sample size 2, i.e. 1/4 of the pixels.
         */
        private fun calculateSampleSize(maximumImageSize: Int, estimatedImageSize: Long): Int {
            if (maximumImageSize >= estimatedImageSize) {
                return 1
            } else {
                val sizeRatio = (maximumImageSize.toFloat() + 0.0f) / estimatedImageSize.toFloat()
                val alpha = log2(sqrt(1.0 / sizeRatio.toDouble()))
                return 2.0.pow(ceil(alpha)).toInt()
            }
        }

    }

}
