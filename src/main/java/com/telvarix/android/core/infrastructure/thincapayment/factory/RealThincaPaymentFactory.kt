/*
 * Builds ThincaPayment2-backed sessions for deal checks, terminal authentication, e-money
 * payments, balance inquiries, unconfirmed deals and partial voids. Each public create method asks
 * the auth use case for credentials, either without an auth method or by terminal serial, and
 * wraps the resulting ThincaPayment2 in the matching session type. The instance is built on the IO
 * dispatcher from an environment-specific asset plus the credential's PKCS#12 bytes and
 * passphrase. On success the credentials are saved again with a fresh last-used time and an event
 * is tracked. Instantiation failures and auth failures are each rethrown as their own exception
 * type. Every call builds a new ThincaPayment2, and the factory keeps no instance between calls.
 */
package com.telvarix.android.core.infrastructure.thincapayment.factory

import android.content.Context
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.emoney.Credentials
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.usecase.emoney.EmoneyAuthUseCase
import com.telvarix.android.core.domain.usecase.emoney.SaveEmoneyCredentialsUseCase
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.thincapayment.AmountPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.ButtonPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.DealPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.RealNfcRwAdapter
import com.telvarix.android.core.infrastructure.thincapayment.ResultPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.ThincaPaymentAuthenticator
import com.telvarix.android.core.infrastructure.thincapayment.ThincaPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.factory.exception.EmoneyCredentialsNotFoundException
import com.telvarix.android.core.infrastructure.thincapayment.factory.exception.ThincaPayment2InstantiateException
import com.telvarix.android.core.infrastructure.thincapayment.function.ThincaDealChecker
import com.telvarix.android.core.infrastructure.thincapayment.function.ThincaEmoneyBalanceInquiry
import com.telvarix.android.core.infrastructure.thincapayment.function.ThincaEmoneyPayment
import com.telvarix.android.core.infrastructure.thincapayment.function.ThincaPartialVoidPayment
import com.telvarix.android.core.infrastructure.thincapayment.function.ThincaTerminalAuthenticator
import com.telvarix.android.core.infrastructure.thincapayment.function.ThincaUnconfirmedDeal
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2Exception
import java.io.ByteArrayInputStream
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * The injected nfcRwAdapter is shared: createPayment sets it on each ThincaPayment2, and
 * createEmoneyPayment also hands it to ThincaEmoneyPayment.
 */
class RealThincaPaymentFactory @Inject constructor(
    @ForApplication private val context: Context,
    private val getEmoneyCredentialsUseCase: EmoneyAuthUseCase,
    private val updateEmoneyCredentialsUseCase: SaveEmoneyCredentialsUseCase,
    private val nfcRwAdapter: RealNfcRwAdapter,
    private val userEventService: UserEventService,
    private val dispatchersProvider: DispatcherProvider,
    private val applicationPreferences: ApplicationPreferences
) : PaymentFunctionFactory {
    // Asset file that depends on the configured environment
    private val assetFileName: String
        get() = applicationPreferences.getEnvironment().emoneyUrlResource

    /**
     * Authenticates with NoneAuthMethod, so no terminal serial is needed. It still passes true, so
     * the NFC adapter and brand resource are loaded as for the other sessions.
     */
    override suspend fun createDealChecker(): ThincaPaymentSession {
        val payment = createThincaPayment2(EmoneyAuthUseCase.AuthMethod.NoneAuthMethod, true)
        return ThincaDealChecker(payment)
    }

    override suspend fun createTerminalAuthentication(
        terminalSerialNumber: String
    ): ThincaPaymentAuthenticator {
        val payment = createThincaPayment2(
            EmoneyAuthUseCase.AuthMethod.TerminalSerial(
                terminalSerialNumber
            ),
            true
        )
        return ThincaTerminalAuthenticator(payment)
    }

    override suspend fun createEmoneyPayment(
        terminalSerialNumber: String,
        brand: EmoneyBrand,
        amount: Int,
        isTraining: Boolean
    ): DealPaymentSession {
        val payment = createThincaPayment2(
            EmoneyAuthUseCase.AuthMethod.TerminalSerial(
                terminalSerialNumber
            ),
            true
        )
        // The session gets both the ThincaPayment2 and the same adapter instance already set on
        // that payment object.
        return ThincaEmoneyPayment(brand, amount, isTraining, payment, nfcRwAdapter)
    }

    override suspend fun createEmoneyBalanceInquiry(
        terminalSerialNumber: String,
        brand: EmoneyBrand
    ): ResultPaymentSession {
        val payment = createThincaPayment2(
            EmoneyAuthUseCase.AuthMethod.TerminalSerial(
                terminalSerialNumber
            ),
            true
        )
        return ThincaEmoneyBalanceInquiry(brand, payment)
    }

    override suspend fun createUnconfirmedDeal(
        terminalSerialNumber: String,
        thincaDealNumber: String
    ): ButtonPaymentSession {
        val payment = createThincaPayment2(
            EmoneyAuthUseCase.AuthMethod.TerminalSerial(
                terminalSerialNumber
            ),
            true
        )
        return ThincaUnconfirmedDeal(thincaDealNumber, payment)
    }

    override suspend fun createPartialVoidPayment(
        terminalSerialNumber: String,
        thincaDealNumber: String
    ): AmountPaymentSession {
        val payment = createThincaPayment2(
            EmoneyAuthUseCase.AuthMethod.TerminalSerial(
                terminalSerialNumber
            ),
            true
        )
        return ThincaPartialVoidPayment(thincaDealNumber, payment)
    }

    /**
     * The when, including the auth call, the asset reads and the credential save, runs inside
     * withContext on the IO dispatcher, whatever dispatcher the suspend caller uses. The method
     * either returns a ready instance or throws; it never returns null.
     */
    private suspend fun createThincaPayment2(
        method: EmoneyAuthUseCase.AuthMethod,
        usePaymentFunction: Boolean
    ): ThincaPayment2 = withContext(dispatchersProvider.io()) {
        when (val authResult = getEmoneyCredentialsUseCase.authenticate(method)) {
            is EmoneyAuthUseCase.AuthResult.Success -> {
                // The try wraps only instantiation. An exception from saving credentials or from
                // tracking propagates unwrapped, and the built payment is then not returned.
                val payment = try {
                    createPayment(authResult.credentials, usePaymentFunction)
                } catch (e: Exception) {
                    userEventService.trackThincaPaymentInstantiateFailed(
                        authResult.credentials.terminalId,
                        authResult.credentials.terminalSerialNumber
                    )
                    // For a ThincaPayment2Exception, its error code goes into the wrapper. Any
                    // other exception, such as an IOException opening an asset, gives a null code,
                    // and the original exception is kept as the cause.
                    val thincaResult = (e as? ThincaPayment2Exception)?.error
                    throw ThincaPayment2InstantiateException(thincaResult?.code, e)
                }
                // Remember when the stored credentials were last used
                updateEmoneyCredentialsUseCase.saveCredentials(
                    authResult.credentials.copy(
                        lastUsedAt = DateTime.now()
                    )
                )
                // This runs only after the credential save succeeds, so a failed save skips this
                // event.
                userEventService.trackThincaPaymentInstantiated(authResult.credentials.terminalId)
                // A labelled return is needed here because a bare return is not allowed inside the
                // withContext lambda.
                return@withContext payment
            }
            is EmoneyAuthUseCase.AuthResult.AuthFailure -> {
                // An auth failure means no usable credentials were obtained; its error and cause
                // are passed through.
                throw EmoneyCredentialsNotFoundException(authResult.error, authResult.cause)
            }
        }
    }

    /**
     * The environment asset is the first stream, and the credential's raw bytes are the second,
     * read as PKCS#12. Both streams are closed by use once newInstance and the apply block finish,
     * including when they throw.
     */
    @Throws(ThincaPayment2Exception::class, IOException::class)
    private fun createPayment(
        credentials: Credentials,
        usePaymentFunction: Boolean
    ): ThincaPayment2 = context.assets.open(assetFileName).use { pfxStream ->
        ByteArrayInputStream(credentials.data).use { pkcs12Stream ->
            ThincaPayment2.newInstance(
                pfxStream,
                pkcs12Stream,
                credentials.pkcs12Passphrase
            ).apply {
                // Every create method in this class passes true, so the NFC adapter and brand
                // resource are always configured here.
                if (usePaymentFunction) {
                    setNfcRwAdapter(nfcRwAdapter)
                    // The brand resource depends on the last connected terminal model
                    val brandResourceStreamFileName = when (applicationPreferences.lastConnectedTerminalModel) {
                        // Because the when is used as an expression, it must cover every model
                        // plus null. Adding a new model therefore requires a branch here. Null,
                        // meaning no terminal was ever recorded, falls back to the default
                        // resource, as M010Series does.
                        EmvDeviceModel.Flex -> "emoney/flex_brand_resource.xml"
                        is EmvDeviceModel.M010Series, null -> "emoney/brand_resource.xml"
                    }
                    // Loaded onto the freshly created ThincaPayment2 within apply. The asset
                    // stream is closed right after loadBrandResource returns.
                    context.assets.open(brandResourceStreamFileName).use { loadBrandResource(it) }
                }
            }
        }
    }

    companion object
}
