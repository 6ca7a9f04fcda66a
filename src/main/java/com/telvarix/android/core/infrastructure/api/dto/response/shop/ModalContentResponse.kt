/*
 * Receives the content of a shop modal from the API and turns it into a ModalContent only when
 * every required field arrived; otherwise toModel gives null, so a partial response never becomes
 * a model.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.shop

import com.telvarix.android.core.domain.model.modalcontent.ModalContent

data class ModalContentResponse(val id: String?,
                                val title: String?,
                                val description: String?,
                                val detailUrl: String?,
                                val buttonText: String?,
                                val buttonUrl: String?,
                                val imageUrl: String?,
                                val displayIntervalSeconds: Long?,
                                val order: Int?) {

    /**
     * Seven fields must be non-null; detailUrl and imageUrl may stay null and pass through as is.
     * The null checks let Kotlin smart-cast these values for the constructor.
     */
    fun toModel() : ModalContent? {
        if (id != null
                && title != null
                && description != null
                && buttonText != null
                && buttonUrl != null
                && displayIntervalSeconds != null
                && order != null) {
            return ModalContent(
                    id = id,
                    title = title,
                    description = description,
                    detailUrl = detailUrl,
                    buttonText = buttonText,
                    buttonUrl = buttonUrl,
                    imageUrl = imageUrl,
                    displayIntervalSeconds = displayIntervalSeconds,
                    order = order
            )
        }

        // Reached when any required field is missing. For example, an id with a null title yields
        // null.
        return null
    }

}
