/*
 * Maps every user record in an API response to a domain user for one shop.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.user

import com.telvarix.android.core.domain.model.user.User

class UsersResponse(
        val users: List<UserResponse>?
) {
    fun toModelList(shopIdentifier: String): List<User> {
        val list = mutableListOf<User>()
        // A null list gives an empty result, and order follows the response.
        users?.forEach {
            list.add(it.toModel(shopIdentifier))
        }
        return list
    }
}
