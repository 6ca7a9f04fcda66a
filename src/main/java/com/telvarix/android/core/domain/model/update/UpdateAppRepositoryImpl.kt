/*
 * Implements the repository by forwarding to the Retrofit client with no caching or mapping.
 */
package com.telvarix.android.core.domain.model.update

import javax.inject.Inject

class UpdateAppRepositoryImpl @Inject constructor(
    private val client: UpdateAppClient
) : UpdateAppRepository {

    override suspend fun getMetadataList(serialNumber: String): List<Metadata> {
        // The named argument keeps the client's default manufacturer and model.
        return client.getApps(serialNumber = serialNumber)
    }
}
