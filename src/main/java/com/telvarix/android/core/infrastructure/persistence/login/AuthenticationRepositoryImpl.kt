/*
 * Implements the login repository by sending credentials, device codes, QR challenges and OIDC
 * callback data to the authentication API, then storing the returned user and shop data in a
 * per-user database. The password, device, QR pin and session-update flows each map their response
 * to a UserEntity and hand it to saveUserData, which writes the shop and its related records
 * before the user row. The OIDC callback, business entity list, shop list, QR scan and deletion
 * calls go straight to the client and store nothing. QR and challenge codes arrive Base64-encoded
 * and are decoded to UTF-8 text before being sent.
 */
package com.telvarix.android.core.infrastructure.persistence.login

import android.content.Context
import android.util.Base64
import com.telvarix.android.core.database.user.UserDatabaseFactory
import com.telvarix.android.core.database.user.entity.UserEntity
import com.telvarix.android.core.domain.model.login.AuthenticationRepository
import com.telvarix.android.core.infrastructure.api.client.AuthenticationClient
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
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.STORESAccountAuthenticateResponse
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse

/**
 * The context is used only to open the per-user database through the factory.
 */
class AuthenticationRepositoryImpl(
    private val context: Context,
    private val apiClient: AuthenticationClient,
    private val userDatabaseFactory : UserDatabaseFactory
) : AuthenticationRepository {

    override suspend fun authenticate(email: String, password: String): AuthenticateResponse {
        val request = AuthenticateRequest(email, password)
        val authResponse = apiClient.authenticate(request)
        // The email is passed here so that only the password flow records an email on the user;
        // the other mappers leave it unset.
        val userEntity = authResponse.toUserEntity(email)
        saveUserData(userEntity, authResponse.shop)
        return authResponse
    }

    override suspend fun authenticateDevice(authenticationCode: String, deviceToken: String): DeviceAuthenticateResponse {
        val request = DeviceAuthenticateRequest(authenticationCode, deviceToken)
        val deviceAuthResponse = apiClient.deviceAuthenticate(request)
        // The device identifier becomes the user identifier, so it also selects which per-user
        // database is written.
        val userEntity = deviceAuthResponse.toUserEntity()
        saveUserData(userEntity, deviceAuthResponse.shop)
        return deviceAuthResponse
    }

    override suspend fun authenticateSTORESAccount(code: String, scope: String, state: String, cookie: String) : OidcResponse {
        // Nothing is stored here; saving for this flow happens in updateSession, which takes an
        // OidcResponse.
        return apiClient.handleOidcCallback(code, scope, state, cookie)
    }

    override suspend fun deleteAuthentication(authenticateToken: String) {
        apiClient.deleteAuthentication(authenticateToken)
    }

    override suspend fun getBusinessEntityList(token: String): BusinessEntityListResponse {
        return apiClient.getBusinessEntityList(token)
    }

    override suspend fun getShopList(token: String, businessEntityOrganizationId: String): MajaShopListResponse {
        return apiClient.getShopList(token, businessEntityOrganizationId)
    }

    override suspend fun scanQRCode(qrCode: String) {
        // The scanned code is Base64 text, so it is decoded before being sent as the challenge
        // code.
        val decodedPayload = decodeBase64(qrCode)
        val qrCodeScanPostRequest = QrCodeScanPostRequest(challengeCode = decodedPayload)
        apiClient.scanQrCode(qrCodeScanPostRequest)
    }

    override suspend fun updateSession(oidcResponse: OidcResponse, shopOrganizationId: String?): STORESAccountAuthenticateResponse {
        // A missing token throws IllegalArgumentException before any network call is made.
        val token = requireNotNull(oidcResponse.token)
        // When a shop organization id is given, the session is switched to that shop and the
        // update's response is used; when it is null, the OIDC response is used as it is.
        val authenticateResponse = shopOrganizationId?.let {
            apiClient.updateSession(token, SessionRequest(it))
        } ?: oidcResponse

        // The shop is fetched with the same token in both branches, and its data is merged with
        // the auth data into one response.
        val shopResponse = apiClient.getShop(token)

        val storesAccountAuthResponse = STORESAccountAuthenticateResponse(authenticateResponse, shopResponse)

        val userEntity = storesAccountAuthResponse.toUserEntity()
        saveUserData(userEntity, storesAccountAuthResponse.shop)

        return storesAccountAuthResponse
    }

    override suspend fun verifyQRCodeAuthenticationPin(challengeCode: String, pinCode: String): AuthenticateResponse {
        val decodedPayload = decodeBase64(challengeCode)
        val request = QrCodePinVerificationRequest(decodedPayload, pinCode)
        val authResponse = apiClient.verifyQrCodePin(request)
        val userEntity = authResponse.toUserEntity()
        saveUserData(userEntity, authResponse.shop)
        return authResponse
    }

    /**
     *
     * Utils functions for handling Authentication process
     *
     */

    private fun decodeBase64(code: String): String {
        // NO_WRAP expects no line breaks, and invalid Base64 makes decode throw
        // IllegalArgumentException; for example, "aGk=" decodes to the bytes of "hi".
        val decodedBytes = Base64.decode(code, Base64.NO_WRAP)
        return String(decodedBytes, Charsets.UTF_8)
    }

    private suspend fun saveUserData(user: UserEntity, response: ShopResponse?) {
        // With no shop or no shop identifier, the method returns early, so neither the shop data
        // nor the user row is saved.
        val shopId = response?.identifier ?: return
        // Each user identifier gets its own database from the factory.
        val userDatabase = userDatabaseFactory.create(context, user.identifier)
        // Insert the shop first, then its related entities
        userDatabase.shopDao().upsert(response.toEntity())

        // Each optional section is written only when the response contains it; an absent section
        // is skipped rather than cleared.
        response.accountHolder?.let {
            userDatabase.accountHolderDao().saveAccountHolder(it.toEntity(shopId))
        }
        response.bankAccount?.let {
            userDatabase.bankAccountDao().insert(it.toEntity(shopId))
        }
        response.company?.let {
            userDatabase.companyDao().insert(it.toEntity(shopId))
        }
        response.settings?.deposits?.let {
            userDatabase.depositSettingsDao().insert(it.toEntity(shopId))
        }
        // The whole list of amount limitations is passed in one replace call rather than inserted
        // item by item.
        response.amountLimitations?.let { limitations ->
            userDatabase.amountLimitationDao().replace(limitations.map { it.toEntity(shopId) })
        }
        response.emoney?.let {
            userDatabase.emoneyAcceptedBrandsDao().insertAll(it.toEntityList(shopId))
        }
        response.settings?.receipt?.let {
            userDatabase.receiptDao().insert(it.toEntity(shopId))
        }
        response.settings?.corporate?.displayable?.let {
            userDatabase.corporateDisplayableDao().insert(it.toEntity(shopId))
        }
        // The full settings object is stored in its own table as well, even though deposits,
        // receipt and corporate settings were saved separately above.
        response.settings?.let {
            userDatabase.settingsDao().insert(it.toEntity(shopId))
        }
        response.supportInformation?.let {
            userDatabase.supportInformationDao().insert(it.toEntity(shopId))
        }
        // Insert the user entity last
        userDatabase.userDao().upsert(user)
    }

    /**
     * The email defaults to null so the QR pin flow can reuse this mapper without one.
     */
    private fun AuthenticateResponse.toUserEntity(email: String? = null): UserEntity{
        return UserEntity(
            identifier = this.userIdentifier?: "",
            fullName = this.fullName,
            email = email,
            role = this.role,
            shopIdentifier = this.shop?.identifier?: "",
        )
    }

    /**
     * The shop identifier is taken from the nested shop when it is present.
     */
    private fun DeviceAuthenticateResponse.toUserEntity(): UserEntity{
        return UserEntity(
            identifier = this.deviceIdentifier?: "",
            fullName = this.fullName,
            role = this.role,
            shopIdentifier = this.shop?.identifier?: "",
        )
    }

    /**
     * Unlike the other two mappers, every field falls back to an empty string, so fullName and
     * role are never null here.
     */
    private fun STORESAccountAuthenticateResponse.toUserEntity(): UserEntity{
        return UserEntity(
            identifier = this.userIdentifier?: "",
            fullName = this.fullName?: "",
            role = this.role?: "",
            shopIdentifier = this.shopIdentifier?: "",
        )
    }
}
