/*
 * Contract for user and device data, with Flow-based observation, one-shot lookups, refresh calls
 * and suspend mutations by identifier.
 */
package com.telvarix.android.core.domain.model.user

import com.telvarix.android.core.infrastructure.api.dto.request.user.InviteUserRequest
import com.telvarix.android.core.infrastructure.api.dto.request.user.UpdateUserRequest

import kotlinx.coroutines.flow.Flow

interface UserRepository {

    /**
     * Returned as a Flow, so collectors can receive the list more than once instead of a single
     * result.
     */
    fun loadUsers(): Flow<List<User>>

    /**
     * The flow emits nothing while the identifier is unknown. getUser instead returns null.
     */
    fun loadUser(identifier: String): Flow<User>

    suspend fun getUser(identifier: String): User?

    suspend fun refresh()

    suspend fun refreshCurrentUser()

    suspend fun refreshCurrentDevice()

    suspend fun inviteUser(request: InviteUserRequest)

    /**
     * Unlike the other mutations, this one returns a User for the given identifier.
     */
    suspend fun updateUser(userIdentifier: String, userRequest: UpdateUserRequest): User

    suspend fun deleteUser(userIdentifier: String)

    suspend fun deleteDevice(deviceIdentifier: String)
}
