/*
 * Turns a device returned by the API into either a stored UserEntity or a domain User. Both
 * results are tagged with the shop identifier the caller passes in.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.device

import com.telvarix.android.core.database.user.entity.UserEntity
import com.telvarix.android.core.domain.model.user.User

class DeviceResponse(

    val identifier: String?,

    val name: String?,

    val status: String?

) {

    /**
     * A missing identifier or name becomes an empty string, so the entity never holds null there.
     * The three middle arguments are always null.
     */
    fun toEntity(shopIdentifier: String): UserEntity {
        return UserEntity(
            identifier ?: "",
            name ?: "",
            null,
            null,
            null,
            shopIdentifier
        )
    }

    /**
     * Uses the same empty-string fallbacks as toEntity, and always passes false as the last
     * argument.
     */
    fun toUserModel(shopIdentifier: String): User {
        return User(
            identifier ?: "",
            name ?: "",
            null,
            null,
            shopIdentifier,
            false
        )
    }

}
