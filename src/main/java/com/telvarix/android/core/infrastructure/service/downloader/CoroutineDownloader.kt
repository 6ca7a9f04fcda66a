package com.telvarix.android.core.infrastructure.service.downloader

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.ContextCompat
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.exception.TelvarixDownloadException
import java.io.FileNotFoundException
import java.util.zip.ZipInputStream
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Coroutine wrapper of [DownloadManager].
 */
class CoroutineDownloader
@Inject
constructor(@ForApplication private val context: Context) {

    companion object {
        /**
         * [DownloadManager.Request] factory.
         */
        @JvmStatic
        fun createRequest(
            uri: Uri,
            additionalHeaders: Map<String, String>?,
            allowedOverMetered: Boolean
        ): DownloadManager.Request {
            // Roaming downloads are always refused. Metered networks are used only when the caller
            // allows them.
            val request = DownloadManager.Request(uri)
            request.setAllowedOverRoaming(false)
            request.setAllowedOverMetered(allowedOverMetered)
            // A null map adds no headers. Each entry becomes one request header.
            additionalHeaders?.forEach { header ->
                request.addRequestHeader(header.key, header.value)
            }
            return request
        }
    }

    private val downloadManager: DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    // Download ids this instance is watching. The completion receiver closes a flow once its own
    // download has completed.
    private val requests: HashMap<Long, DownloadManager.Request> = hashMapOf()

    // Emits a polled snapshot about every 100 ms plus one result on completion. The flow fails
    // with TelvarixDownloadException when the download fails, or when it pauses and allowedPause is
    // false.
    fun enqueue(request: DownloadManager.Request, allowedPause: Boolean = false): Flow<DownloadResult> = callbackFlow {

        val downloadCompleteReceiver = DownloadCompleteReceiver(scope = this@callbackFlow)

        // The receiver is registered before enqueueing so that a completion broadcast for a very
        // fast download still arrives.
        ContextCompat.registerReceiver(
            context,
            downloadCompleteReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED
        )

        // enqueue the download and retrieve the download id
        val downloadId = try {
            downloadManager.enqueue(request)
        } catch (e: Exception) {
            context.unregisterReceiver(downloadCompleteReceiver)
            throw e
        }
        synchronized(requests) {
            downloadCompleteReceiver.watchedId = downloadId
            requests[downloadId] = request
        }

        // start a new coroutine to query the download progress
        val progressJob = launch {
            while (isActive) {

                // query the download information
                val downloadResult = queryDownload(downloadId)

                // if not found wait a little before trying again
                if (downloadResult == null) {
                    // Right after enqueue the row may not be queryable yet, so null means retry
                    // rather than fail.
                    delay(100)
                } else {

                    // stop when the download is paused and pausing is not allowed
                    if (downloadResult.status == DownloadManager.STATUS_PAUSED && !allowedPause) {
                        val downloadException =
                            TelvarixDownloadException(
                                message = "Download paused",
                                status = downloadResult.status,
                                reason = downloadResult.reason,
                            )
                        // Closing with a cause makes the collector receive the exception. Break
                        // stops polling without waiting for cancellation.
                        close(downloadException)
                        break
                    }

                    // send the result
                    trySend(downloadResult)

                    // wait a little before trying again
                    delay(100)
                }
            }
        }

        // cleanup resources once the flow is closed
        awaitClose {
            // Ids still in the map belong to unfinished downloads. Removing them makes
            // DownloadManager stop them.
            progressJob.cancel()
            context.unregisterReceiver(downloadCompleteReceiver)
            // remove this flow's download request if it is still enqueued
            synchronized(requests) {
                if (requests.remove(downloadId) != null) {
                    downloadManager.remove(downloadId)
                }
            }
        }
    }

    // Returns null when the URI cannot be opened. The Int comes from available() on the raw
    // stream, which is an estimate and not necessarily the file size.
    fun openZipStream(downloadedUri: Uri, bufferSize: Int): Pair<ZipInputStream, Int>? {
        val inputStream = try {
            context.contentResolver.openInputStream(downloadedUri)
        } catch (e: FileNotFoundException) {
            null
        }
        val stream = inputStream?.let {
            Pair(ZipInputStream(it.buffered(bufferSize)), it.available())
        }
        return stream
    }

    fun queryDownload(id: Long): DownloadResult? {
        val query = DownloadManager.Query()
        query.setFilterById(id)
        // Returns null when there is no cursor or no row for this id. use closes the cursor in
        // both cases.
        return downloadManager.query(query)?.use { cursor ->
            if (cursor.moveToFirst()) {
                DownloadResult.fromCursor(id, cursor)
            } else null
        }
    }

    /**
     * [BroadcastReceiver] monitoring the download completion.
     */
    inner class DownloadCompleteReceiver(private val scope: ProducerScope<DownloadResult>) :
        BroadcastReceiver() {

        // Id of the download enqueued by the flow that owns this receiver.
        var watchedId: Long? = null

        private fun onDownloadComplete(intent: Intent) {
            // check if the event's download id matches one of the ids we are watching
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                // A broadcast without the extra yields 0.
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                // Completion broadcasts are system-wide, so ids not enqueued here are ignored.
                if (synchronized(requests) { downloadId == watchedId && requests.containsKey(downloadId) }) {
                    val downloadResult = queryDownload(downloadId)
                    if (downloadResult != null) {
                        // The failed result is sent before closing, so the collector sees its
                        // status and reason ahead of the exception.
                        scope.trySend(downloadResult)
                        if (downloadResult.status == DownloadManager.STATUS_FAILED) {
                            val downloadException =
                                TelvarixDownloadException(
                                    message = "Download error",
                                    status = downloadResult.status,
                                    reason = downloadResult.reason,
                                )
                            scope.close(downloadException)
                        }
                    }
                    synchronized(requests) { requests.remove(downloadId) }
                    // The flow ends normally once its own download has completed.
                    scope.close()
                }
            }
        }

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return

            // handle the intent on a separate thread
            Thread {
                onDownloadComplete(intent)
            }.start()
        }
    }
}
