/*
 * Retrofit endpoints for the current shop: read it, fetch its modal contents and replace its
 * settings with PUT. Unlike AuthenticationClient.getShop, getShop here takes no token parameter,
 * so the request carries only the headers the HTTP client adds.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.shop.UpdateShopSettingsRequest
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ModalContentResponse
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopSettingsResponse
import javax.inject.Singleton
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

@Singleton
interface ShopClient {
    @GET("shop")
    suspend fun getShop(): ShopResponse

    /**
     * The response is a bare JSON array read as a list; an empty array gives an empty list.
     */
    @GET("shop/modal-contents")
    suspend fun getModalContents(): List<ModalContentResponse>

    @PUT("shop")
    suspend fun updateShopSettings(
        @Body request: UpdateShopSettingsRequest
    ): ShopSettingsResponse
}
