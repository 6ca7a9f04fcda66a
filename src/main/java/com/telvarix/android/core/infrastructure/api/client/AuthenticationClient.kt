/*
 * Declares the Retrofit endpoints for authentication and session work: body-based, device and
 * QR-code authentication, session update, OIDC callback handling, sign-out, and lookups of the
 * shop, business entities and shops of an organization. Each method is a suspend function, so
 * Retrofit either returns the parsed body or throws, for example an HttpException on a non-2xx
 * status, which HttpErrorHandler can map. Methods with no return type ignore the response body.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.authentication.AuthenticateRequest
import com.telvarix.android.core.infrastructure.api.dto.request.authentication.DeviceAuthenticateRequest
import com.telvarix.android.core.infrastructure.api.dto.request.authentication.QrCodePinVerificationRequest
import com.telvarix.android.core.infrastructure.api.dto.request.authentication.QrCodeScanPostRequest
import com.telvarix.android.core.infrastructure.api.dto.request.authentication.SessionRequest
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.AuthenticateResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityListResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.DeviceAuthenticateResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.MajaShopListResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Endpoints that need a session take the token as an explicit X-Telvarix-Authentication-Token header
 * parameter. The others send none.
 */
interface AuthenticationClient {

    @POST("authenticate")
    suspend fun authenticate(
        @Body request: AuthenticateRequest
    ): AuthenticateResponse

    @POST("device-authenticate")
    suspend fun deviceAuthenticate(
        @Body request: DeviceAuthenticateRequest,
    ): DeviceAuthenticateResponse

    @POST("authenticate/qr-code/verify-pin")
    suspend fun verifyQrCodePin(
        @Body request: QrCodePinVerificationRequest
    ): AuthenticateResponse

    /**
     * With no return type, the only outcomes are a normal return or an exception.
     */
    @POST("authenticate/qr-code/scan")
    suspend fun scanQrCode(
        @Body request: QrCodeScanPostRequest
    )

    /**
     * Returns the same OidcResponse type as handleOidcCallback.
     */
    @PATCH("session")
    suspend fun updateSession(
        @Header("X-Telvarix-Authentication-Token") authToken: String,
        @Body requestBody: SessionRequest
    ): OidcResponse

    /**
     * code, scope and state are appended as query parameters, and cookie is sent as the raw Cookie
     * header, so the caller must supply the full header value.
     */
    @GET("oidc/callback")
    suspend fun handleOidcCallback(
        @Query("code") code: String,
        @Query("scope") scope: String,
        @Query("state") state: String,
        @Header("Cookie") cookie: String
    ): OidcResponse

    /**
     * Uses the same path as authenticate, but with DELETE and the token header instead of a body.
     */
    @DELETE("authenticate")
    suspend fun deleteAuthentication(
        @Header("X-Telvarix-Authentication-Token") authToken: String
    )

    /**
     * Same path as ShopClient.getShop, but here the token is passed explicitly.
     */
    @GET("shop")
    suspend fun getShop(
        @Header("X-Telvarix-Authentication-Token") authToken: String
    ): ShopResponse

    @GET("organization/business-entities")
    suspend fun getBusinessEntityList(
        @Header("X-Telvarix-Authentication-Token") authToken: String
    ): BusinessEntityListResponse

    /**
     * The organization id is sent as the organization_id query parameter, which Retrofit
     * URL-encodes.
     */
    @GET("organization/shops")
    suspend fun getShopList(
        @Header("X-Telvarix-Authentication-Token") authToken: String,
        @Query("organization_id") businessEntityOrganizationId: String
    ): MajaShopListResponse
}
