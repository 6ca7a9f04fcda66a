/*
 * Abstraction for fetching app update metadata by device serial.
 */
package com.telvarix.android.core.domain.model.update

interface UpdateAppRepository {

    suspend fun getMetadataList(serialNumber: String): List<Metadata>
}
