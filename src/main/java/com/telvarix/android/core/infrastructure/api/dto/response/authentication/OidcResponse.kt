package com.telvarix.android.core.infrastructure.api.dto.response.authentication

import android.os.Parcelable
import com.telvarix.android.core.utils.serializer.NullableDateTimeSerializer
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import org.joda.time.DateTime

/**
 * Every field is nullable, so a payload missing any key still decodes. lastAuthenticatedAt needs
 * NullableDateTimeSerializer because kotlinx.serialization has no built-in serializer for Joda
 * DateTime.
 */
@Parcelize
@Serializable
data class OidcResponse(
    val userIdentifier: String?,
    val token: String?,
    val timeout: Int?,
    @Serializable(with = NullableDateTimeSerializer::class)
    val lastAuthenticatedAt: DateTime?,
    val fullName: String?,
    val role: String?,
    val termsOfServiceUrl: String?,
    val businessEntities: List<BusinessEntityIdListResponse>?
) : Parcelable {

    /**
     * Number of entries in [businessEntities], or 0 if it is not specified.
     */
    val countOfBusinessEntities: Int
        get() = businessEntities?.count() ?: 0

    /**
     * Total number of shops across all [businessEntities], or 0 if it is not specified.
     */
    val countOfShops: Int
        get() = businessEntities.orEmpty().sumOf { it.shops.count() }

    /**
     * Returns the organizationId of the first entry in [businessEntities], or throws if there is none.
     */
    val requireFirstBusinessEntityOrganizationId: String
        get() = requireNotNull(businessEntities?.firstOrNull()?.organizationId)

    /**
     * Returns the organizationId of the first shop of the first entry in [businessEntities], or throws if there
     * is none.
     */
    val requireFirstShopOrganizationId: String
        get() = requireNotNull(businessEntities?.firstOrNull()?.shops?.firstOrNull()?.organizationId)

    /**
     * True only when businessEntities is null; an empty list gives false, even though both counts
     * are 0.
     */
    val isShopSpecified: Boolean get() = businessEntities == null
}
