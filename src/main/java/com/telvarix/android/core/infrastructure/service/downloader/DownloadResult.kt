/*
 * Holds one snapshot of a DownloadManager row, built from a cursor by fromCursor. The hand-written
 * equals, hashCode and toString cover all ten constructor fields, so two snapshots of one download
 * match only when status, reason and both byte counts also match.
 */
package com.telvarix.android.core.infrastructure.service.downloader

import android.app.DownloadManager
import android.database.Cursor

class DownloadResult(
    val id: Long,
    val uri: String,
    val localUri: String,
    val mediaType: String?,
    val title: String?,
    val description: String?,
    val totalSize: Int,
    val downloadedSize: Int,
    val status: Int,
    val reason: Int,
) {

    companion object {

        @JvmStatic
        fun fromCursor(id: Long, cursor: Cursor): DownloadResult {
            // Reads whatever row the cursor currently points at, so the caller must move it onto a
            // row first. A null local URI becomes an empty string, while media type, title and
            // description stay null.
            return DownloadResult(
                id,
                cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)),
                cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) ?: "",
                cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)),
                cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)),
                cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)),
                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)),
                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)),
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        // A same-reference check returns early; anything that is not a DownloadResult, null
        // included, is never equal.
        if (this === other) return true
        if (other !is DownloadResult) return false

        if (id != other.id) return false
        if (uri != other.uri) return false
        if (localUri != other.localUri) return false
        // Nullable fields use Kotlin ==, so two nulls count as equal.
        if (mediaType != other.mediaType) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (totalSize != other.totalSize) return false
        if (downloadedSize != other.downloadedSize) return false
        if (status != other.status) return false
        if (reason != other.reason) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in the order equals checks them, multiplying by 31 and adding the next
        // hash at each step, with null as 0. For example, id 1 followed by a uri hashing to 5
        // gives 31*1+5 = 36 before localUri is added.
        var result = id.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + localUri.hashCode()
        result = 31 * result + (mediaType?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + totalSize.hashCode()
        result = 31 * result + downloadedSize.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + reason.hashCode()
        return result
    }

    override fun toString(): String {
        return "DownloadResult(id=$id, uri=$uri, localUri=$localUri, mediaType=$mediaType, title=$title, description=$description, totalSize=$totalSize, downloadedSize=$downloadedSize, status=$status, reason=$reason)"
    }

}
