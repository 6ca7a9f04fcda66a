package com.telvarix.android.core.infrastructure.repository.transaction

import com.telvarix.android.core.domain.model.transaction.AuthoriseWithMagstripeTransaction
import com.telvarix.android.core.domain.model.transaction.AuthoriseWithTCTransaction
import com.telvarix.android.core.domain.model.transaction.AuthorisationResult
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithArqcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithMagstripeResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithTcResponse

fun toArqcResult(response: TransactionAuthoriseWithArqcResponse): AuthorisationResult = response.toDomain()

/**
 * The expression `when` has one branch per ARQC response subtype. Approved and Declined copy the
 * same fields, and only Declined adds a `Reason`. If `reason` or its `localizedDescription` is
 * null, the result still carries a `Reason` whose code, title and detail are empty strings, not a
 * missing reason.
 */
fun TransactionAuthoriseWithArqcResponse.toDomain(): AuthorisationResult = when (this) {
    is TransactionAuthoriseWithArqcResponse.Approved -> AuthorisationResult.Approved(
        transactionIdentifier = identifier.orEmpty(),
        cardBrand = cardBrand.orEmpty(),
        cardSuffix = cardSuffix.orEmpty(),
        approvalCode = approvalCode.orEmpty(),
        applicationIdentifier = applicationIdentifier.orEmpty(),
        applicationLabel = applicationLabel.orEmpty(),
        cardNetworkDeviceIdentifier = cardNetworkDeviceIdentifier,
        isPinVerified = pinVerified,
        updatedAt = updatedAt,
        arpcData = arpcData
    )

    is TransactionAuthoriseWithArqcResponse.Declined -> AuthorisationResult.Declined(
        transactionIdentifier = identifier.orEmpty(),
        cardBrand = cardBrand.orEmpty(),
        cardSuffix = cardSuffix.orEmpty(),
        approvalCode = approvalCode.orEmpty(),
        applicationIdentifier = applicationIdentifier.orEmpty(),
        applicationLabel = applicationLabel.orEmpty(),
        cardNetworkDeviceIdentifier = cardNetworkDeviceIdentifier,
        isPinVerified = pinVerified,
        updatedAt = updatedAt,
        arpcData = arpcData,
        reason = AuthorisationResult.Reason(
            code = reason?.code.orEmpty(),
            description = AuthorisationResult.Description(
                title = reason?.localizedDescription?.title.orEmpty(),
                detail = reason?.localizedDescription?.detail.orEmpty(),
            )
        )
    )
}

fun toTcResult(response: TransactionAuthoriseWithTcResponse): AuthoriseWithTCTransaction = response.toDomain()

/**
 * The TC result keeps only the transaction identifier and `updatedAt`; any card details are not
 * carried over.
 */
fun TransactionAuthoriseWithTcResponse.toDomain() = AuthoriseWithTCTransaction(
    transactionIdentifier = identifier.orEmpty(),
    updatedAt = updatedAt,
)

fun toMagstripeResult(response: TransactionAuthoriseWithMagstripeResponse): AuthoriseWithMagstripeTransaction =
    response.toDomain()

/**
 * The magstripe result keeps the identifier, card brand, suffix, approval code and timestamp, but
 * no application or ARPC data.
 */
fun TransactionAuthoriseWithMagstripeResponse.toDomain() =
    AuthoriseWithMagstripeTransaction(
        transactionIdentifier = identifier.orEmpty(),
        cardBrand = cardBrand.orEmpty(),
        cardSuffix = cardSuffix.orEmpty(),
        approvalCode = approvalCode.orEmpty(),
        updatedAt = updatedAt,
    )
