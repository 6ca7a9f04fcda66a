/*
 * Keeps a local user store in step with the remote user and device API. Most changes go to the API
 * first and are then mirrored into the DAO, while getUser, loadUser and loadUsers read only from
 * the DAO. The refresh calls pull fresh data from the API and save it locally, tagging each entity
 * with the injected shop identifier. Observers of the flows therefore see server changes only
 * after a refresh or change has been saved.
 */
package com.telvarix.android.core.infrastructure.repository.user

import com.telvarix.android.core.database.user.dao.UserDao
import com.telvarix.android.core.database.user.entity.UserEntity
import com.telvarix.android.core.domain.model.login.AuthenticationToken
import com.telvarix.android.core.domain.model.user.User
import com.telvarix.android.core.domain.model.user.UserRepository
import com.telvarix.android.core.infrastructure.api.client.UserDeviceApi
import com.telvarix.android.core.infrastructure.api.dto.request.user.InviteUserRequest
import com.telvarix.android.core.infrastructure.api.dto.request.user.UpdateUserRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import javax.inject.Inject
import javax.inject.Named

class UserRepositoryImpl @Inject constructor(
    private val userApiClient: UserDeviceApi,
    @Named("userIdentifier")
    private val localUserIdentifier: String,
    @Named("authenticationType")
    authenticationType: AuthenticationToken.AuthenticationType,
    @Named("shopIdentifier")
    private val shopIdentifier: String,
    private val userDao: UserDao
) : UserRepository {

    private val isDeviceAuthentication: Boolean = authenticationType == AuthenticationToken.AuthenticationType.DEVICE
    /**
     * Holds the local identifier only when the app is authenticated as a device, otherwise it is
     * empty; it is passed to replaceUsers on every refresh.
     */
    private val deviceIdentifiers: List<String> = when {
        isDeviceAuthentication -> listOf(localUserIdentifier)
        else -> listOf()
    }

    override suspend fun deleteDevice(deviceIdentifier: String) {
        // The API call runs first, so if it throws, the local row is left in place.
        userApiClient.deleteDevice(deviceIdentifier)
        userDao.delete(deviceIdentifier)
    }

    override suspend fun deleteUser(userIdentifier: String) {
        userApiClient.deleteUser(userIdentifier)
        userDao.delete(userIdentifier)
    }

    override suspend fun getUser(identifier: String): User? = userDao.find(identifier)?.toUser()

    override suspend fun inviteUser(request: InviteUserRequest) {
        userApiClient.inviteUser(request)
    }

    override fun loadUser(identifier: String): Flow<User> {
        return userDao.observeUser(identifier)
            .mapNotNull { it?.toUser() }
    }

    override fun loadUsers(): Flow<List<User>> {
        return userDao.loadUsers()
            .map { entities -> entities.map { it.toUser() } }
    }

    override suspend fun refresh() {
        val users = userApiClient.getUsers()
        // A null users list from the API leaves the local table untouched, but an empty list still
        // reaches replaceUsers.
        users.users?.map { it.toEntity(shopIdentifier) }?.let {
            userDao.replaceUsers(
                users = it,
                deviceIdentifiers = deviceIdentifiers
            )
        }
    }

    override suspend fun refreshCurrentDevice() {
        userApiClient.getCurrentDevice().also {
            userDao.save(it.toEntity(shopIdentifier))
        }
    }

    override suspend fun refreshCurrentUser() {
        userApiClient.getCurrentUser().also {
            userDao.save(it.toEntity(shopIdentifier))
        }
    }

    override suspend fun updateUser(userIdentifier: String, userRequest: UpdateUserRequest): User {
        // The saved entity and the returned model both come from the same server response.
        return userApiClient.updateUser(userIdentifier, userRequest).also {
            userDao.save(it.toEntity(shopIdentifier))
        }.toModel(shopIdentifier)
    }

    private fun UserEntity.toUser(): User {
        return User(
            identifier = identifier,
            name = fullName,
            email = email,
            role = User.Role.fromValue(role),
            shopIdentifier = shopIdentifier,
            suspended = suspended ?: false
        )
    }
}
