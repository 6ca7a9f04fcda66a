/*
 * Gets e-money credentials for a shop and terminal, reading the local credentials table first and
 * calling the e-money API only when nothing is stored. A new attachment is mapped from the API
 * response, reported through the user event service and then inserted locally, so later calls with
 * the same shop and terminal are answered from the database. The other methods pass straight
 * through to the DAO or the API client, and two private mappers convert the response and the
 * stored entity into Credentials.
 */
package com.telvarix.android.core.infrastructure.repository.emoney

import android.util.Base64
import com.telvarix.android.core.database.application.dao.CredentialsDao
import com.telvarix.android.core.database.application.entity.EmoneyCredentialsEntity
import com.telvarix.android.core.domain.model.emoney.Credentials
import com.telvarix.android.core.domain.model.emoney.EmoneyCredentialsRepository
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.api.client.EmoneyClient
import com.telvarix.android.core.infrastructure.api.dto.request.emoney.CredentialAttachmentRequest
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.CredentialAttachmentResponse
import javax.inject.Inject
import javax.inject.Named

/**
 * The injected Android version and device model strings go into every attachment request to
 * describe this device.
 */
class EmoneyCredentialsRepositoryImpl @Inject constructor(
    @Named("androidVersion") private val androidVersion: String,
    @Named("deviceModel") private val deviceModel: String,
    private val emoneyApiClient: EmoneyClient,
    private val emoneyCredentialsDao: CredentialsDao,
    private val userEventService: UserEventService
) : EmoneyCredentialsRepository {

    override suspend fun attachCredentials(
        shopIdentifier: String,
        terminalSerialNumber: String
    ): Credentials {
        // If there's an existing Credentials object available, return it.
        emoneyCredentialsDao.findByShopAndTerminal(shopIdentifier, terminalSerialNumber)?.let { entity ->
            return entity.toCredentials()
        }

        // No credentials found, attach them from the API and use response to store to local data storage.
        val request = CredentialAttachmentRequest("Android", deviceModel, androidVersion, terminalSerialNumber)
        // This only runs on a local miss; any exception from the client propagates, and nothing is
        // tracked or stored.
        val response = emoneyApiClient.updateCredentialAttachment(request)
        val credentials = response.mapResponseToCredentials(shopIdentifier, terminalSerialNumber)
        // Tracking happens before the insert, so the event is recorded even if the insert then
        // throws; terminalId is an empty string when the response had none.
        userEventService.trackClaimCertificate(credentials.terminalId)
        emoneyCredentialsDao.insert(credentials.toEntity())
        return credentials
    }

    override suspend fun deleteByTerminalSerialNumber(terminalSerialNumber: String) =
        emoneyCredentialsDao.deleteByTerminalSerialNumber(terminalSerialNumber)

    override suspend fun getLastUsedCredentials(shopIdentifier: String): Credentials? =
        emoneyCredentialsDao.findLatestByShop(shopIdentifier)?.toCredentials()

    /**
     * Only the API is called here; the stored row for these credentials is left as it is.
     */
    override suspend fun revokeCredentials(credentials: Credentials) =
        emoneyApiClient.revokeCredential(credentials.identifier)

    override suspend fun updateCredentials(credentials: Credentials) =
        emoneyCredentialsDao.update(credentials.toEntity())

    /**
     * Null text fields become empty strings, and data is Base64-decoded with default flags, so a
     * malformed value makes decode throw IllegalArgumentException. lastUsedAt starts as null for a
     * newly attached credential.
     */
    private fun CredentialAttachmentResponse.mapResponseToCredentials(
        shopIdentifier: String,
        terminalSerialNumber: String
    ) = Credentials(
        shopIdentifier = shopIdentifier,
        terminalSerialNumber = terminalSerialNumber,
        identifier = identifier ?: "",
        data = Base64.decode(data, Base64.DEFAULT),
        passphrase = passphrase ?: "",
        pkcs12Passphrase = pkcs12Passphrase ?: "",
        terminalId = terminalId ?: "",
        lastUsedAt = null
    )

    /**
     * Copies each stored field one to one, keeping the stored lastUsedAt.
     */
    private fun EmoneyCredentialsEntity.toCredentials() = Credentials(
        shopIdentifier = shopIdentifier,
        terminalSerialNumber = terminalSerialNumber,
        identifier = identifier,
        data = data,
        passphrase = passphrase,
        pkcs12Passphrase = pkcs12Passphrase,
        terminalId = terminalId,
        lastUsedAt = lastUsedAt
    )
}
