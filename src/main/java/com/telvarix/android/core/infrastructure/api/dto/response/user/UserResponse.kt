/*
 * Turns one user record from an API response into a database entity or a domain model, adding the
 * shop identifier the caller supplies.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.user

import com.telvarix.android.core.database.user.entity.UserEntity
import com.telvarix.android.core.domain.model.user.User

data class UserResponse(
        val identifier: String?,

        val fullName: String?,

        val email: String?,

        val suspended: Boolean,

        val role: String?
) {
    /**
     * A null identifier becomes an empty string, and the other fields pass through as they are.
     */
    fun toEntity(shopIdentifier: String): UserEntity =
            UserEntity(
                    identifier ?: "",
                    fullName,
                    email,
                    suspended,
                    role,
                    shopIdentifier
            )

    /**
     * The identifier is handled as in toEntity, and the role goes through User.Role parsing
     * instead of staying as text.
     */
    fun toModel(shopIdentifier: String): User =
            User(
                    identifier ?: "",
                    fullName,
                    email,
                    User.Role.Companion.parse(role),
                    shopIdentifier,
                    suspended
            )
}
