/*
 * Manages the life of e-money credentials: attaching new ones for a shop and terminal, updating
 * them, finding the last used set for a shop, deleting by terminal serial number and revoking.
 */
package com.telvarix.android.core.domain.model.emoney

interface EmoneyCredentialsRepository {

    suspend fun attachCredentials(shopIdentifier: String, terminalSerialNumber: String): Credentials

    suspend fun updateCredentials(credentials: Credentials)

    /**
     * Returns null when the shop has no credentials to offer.
     */
    suspend fun getLastUsedCredentials(shopIdentifier: String): Credentials?

    suspend fun deleteByTerminalSerialNumber(terminalSerialNumber: String)

    suspend fun revokeCredentials(credentials: Credentials)

}
