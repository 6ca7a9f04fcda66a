/*
 * Fetches modal contents from the shop client and converts each response item into a domain model,
 * keeping only items that convert.
 */
package com.telvarix.android.core.infrastructure.repository.modalcontent

import com.telvarix.android.core.domain.model.modalcontent.ModalContent
import com.telvarix.android.core.domain.model.modalcontent.ModalContentRepository
import com.telvarix.android.core.infrastructure.api.client.ShopClient
import javax.inject.Inject

/**
 * Implementation of the ModalContentRepository interface
 *
 * This repository fetches modal content from the shop API
 */
class ModalContentRepositoryImpl @Inject constructor(
    private val shopApiClient: ShopClient
) : ModalContentRepository {
    override suspend fun getModalContents(): List<ModalContent> {
        val modalContentResponse = shopApiClient.getModalContents()

        // Each item's toModel result is filtered through mapNotNull, so an item that maps to null
        // is dropped rather than failing the call, and an empty response gives an empty list.
        return modalContentResponse.mapNotNull { content -> content.toModel() }
    }
}
