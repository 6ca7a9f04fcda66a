package com.telvarix.android.core.domain.model.user

/**
 * A user (or device) of a shop.
 */
data class User(
    val identifier: String,
    val name: String?,
    val email: String?,
    val role: Role?,
    val shopIdentifier: String,
    val suspended: Boolean?
) {

    /**
     * Roles, highest first. The value is the server's role string.
     */
    enum class Role(val value: String) {
        OWNER("owner"),
        MANAGER("manager"),
        STAFF("staff");

        companion object {
            @JvmStatic
            fun parse(value: String?): Role? = entries.firstOrNull { it.value.equals(value, ignoreCase = true) }

            @JvmStatic
            fun fromValue(value: String?): Role? = parse(value)
        }
    }

    fun isManagerOrHigher(): Boolean = role == Role.OWNER || role == Role.MANAGER

    /**
     * Refunds need a manager or the owner.
     */
    fun canRefund(): Boolean = isManagerOrHigher()

    val isRefundPermitted: Boolean
        get() = canRefund()
}
