/*
 * Declares Retrofit suspend calls for managing users and devices: inviting, updating, listing,
 * fetching and deleting users, and fetching or deleting devices. Identifiers go into the path, and
 * only invite and update send a JSON body.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.user.InviteUserRequest
import com.telvarix.android.core.infrastructure.api.dto.request.user.UpdateUserRequest
import com.telvarix.android.core.infrastructure.api.dto.response.device.DeviceResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UserResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UsersResponse

import javax.inject.Singleton

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

@Singleton
interface UserDeviceApi {
    /**
     * Returns Unit, so only a non-2xx status, thrown as HttpException, signals a failed invite.
     */
    @POST("users/invite")
    suspend fun inviteUser(@Body request: InviteUserRequest)

    /**
     * Uses PUT and parses the user record the server returns after the update.
     */
    @PUT("users/{identifier}")
    suspend fun updateUser(
        @Path("identifier") userIdentifier: String,
        @Body request: UpdateUserRequest
    ): UserResponse

    @GET("devices/current")
    suspend fun getCurrentDevice(): DeviceResponse

    @DELETE("devices/{identifier}")
    suspend fun deleteDevice(@Path("identifier") deviceIdentifier: String)

    @GET("users")
    suspend fun getUsers(): UsersResponse

    @DELETE("users/{identifier}")
    suspend fun deleteUser(@Path("identifier") userIdentifier: String)

    @GET("users/current")
    suspend fun getCurrentUser(): UserResponse
}
