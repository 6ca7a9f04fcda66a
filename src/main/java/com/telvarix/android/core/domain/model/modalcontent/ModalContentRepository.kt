/*
 * Supplies the full list of modal contents through a suspending call.
 */
package com.telvarix.android.core.domain.model.modalcontent

interface ModalContentRepository {
    suspend fun getModalContents() : List<ModalContent>
}
