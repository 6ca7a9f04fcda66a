/*
 * Immutable Parcelable record of an organization id, display name and creation DateTime for
 * passing between Android components.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.authentication

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime

@Parcelize
data class MajaShopResponse(
    val organizationId: String, val displayName: String, val createdAt: DateTime
) : Parcelable
