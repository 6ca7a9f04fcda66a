/*
 * Runs eMoney setup for the current user session in a background coroutine and exposes the outcome
 * through three read-only state flows: overall status, device support, and the brands ready on the
 * connected terminal. A call to authenticate cancels any run still in progress, then checks a
 * chain of conditions in order: the shop, the brands already saved for the terminal, the device,
 * the terminal, the credentials and the final terminal authentication. The first condition that
 * fails sets a matching status and ends the run. Persisted preferences are read at construction
 * for the device flag, and are read and written per terminal serial for the initialized brands.
 */
package com.telvarix.android.core.infrastructure.service.emoney

import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.usecase.emoney.AuthenticateEmoneyUseCase
import com.telvarix.android.core.domain.usecase.emoney.EmoneyAuthUseCase
import com.telvarix.android.core.domain.usecase.emoney.EmoneyAuthUseCase.AuthMethod.TerminalSerial
import com.telvarix.android.core.domain.usecase.emoney.EmoneyAuthUseCase.AuthResult
import com.telvarix.android.core.domain.usecase.emoney.EmoneyDeviceCompatibility
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyDeviceCompatibilityUseCase
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase
import com.telvarix.android.core.domain.usecase.emv.TerminalEmoneyCapability
import com.telvarix.android.core.domain.usecase.shop.ObserveShopUseCase
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory

import dagger.Lazy

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * One instance lives for the user session, so the flows and the saved job are shared by every
 * caller in that session.
 */
@UserSessionScope
class EmoneyInitializationService @Inject constructor(
    private val loadShopUseCase: ObserveShopUseCase,
    private val checkDeviceCompatibilityUseCase: GetEmoneyDeviceCompatibilityUseCase,
    private val checkTerminalCapabilityUseCase: EmvTerminalEmoneyCapabilityUseCase,
    private val credentialsUseCase: EmoneyAuthUseCase,
    private val authenticateUseCase: AuthenticateEmoneyUseCase,
    private val shopPreferences: EmoneyPreferences,
    private val thincaPaymentFactory: Lazy<PaymentFunctionFactory>,
    private val userEventService: UserEventService,
    @ForApplication private val coroutineScope: CoroutineScope,
) {

    /**
     * Holds the run started by the latest authenticate call so that the next call can cancel it.
     */
    private var job: Job? = null

    /**
     * Starts as AUTHENTICATION_PROCESS_NOT_PERFORMED, which runs also return to when no shop data
     * or no terminal serial is available.
     */
    private val mutableStatus = MutableStateFlow(EmoneyInitializationStatus.AUTHENTICATION_PROCESS_NOT_PERFORMED)
    val status: StateFlow<EmoneyInitializationStatus> = mutableStatus

    /**
     * Seeded from preferences in init, and used as the fallback when compatibility comes back
     * Undecided.
     */
    private val mutableSupportedDevice = MutableStateFlow(false)
    val isSupportedDevice: StateFlow<Boolean> = mutableSupportedDevice

    /**
     * Filled in step 2 from the saved tags and replaced with the shop's brands after a successful
     * authentication; a failed run leaves it as it was.
     */
    private val mutableShopBrands = MutableStateFlow<Set<EmoneyBrand>>(emptySet())
    /** Brands initialized on the current terminal */
    val supportedBrands: StateFlow<Set<EmoneyBrand>> = mutableShopBrands

    init {
        // Without this seed, an Undecided result on a first run would always be treated as
        // unsupported, because the flow would still be false.
        mutableSupportedDevice.value = shopPreferences.isDeviceCompatible
    }

    /**
     * Authenticates the terminal to process eMoney transactions.
     * This function validates various conditions, such as device compatibility, terminal capabilities,
     * shop settings, and authentication credentials required for eMoney operations.
     *
     * The function performs the following steps:
     * 1. Checks if the shop supports eMoney brands.
     * 2. Verifies device compatibility and keeps the result for future checks.
     * 3. Validates terminal capabilities to ensure compatibility with eMoney operations.
     * 4. Retrieves eMoney authentication credentials.
     * 5. Authenticates and initializes the payment terminal with the retrieved credentials.
     * 6. Updates the authentication status and handles errors accordingly.
     *
     * @param terminalSerialNumber The serial number of the payment terminal used for authentication.
     *                             If null, authentication cannot proceed.
     */
    fun authenticate(terminalSerialNumber: String?) {
        // Cancels the previous run so it cannot write a stale status after this newer run has
        // begun.
        job?.cancel()
        // The run uses the application-wide scope, so it keeps going even if the caller's own
        // scope ends.
        job = coroutineScope.launch {
            mutableStatus.value = EmoneyInitializationStatus.AUTHENTICATING

            // 1. Check the brands of the shop
            val shop = loadShopUseCase.execute()
                .first {
                    // Emissions whose dataOrNull is null are skipped, so the run suspends until
                    // shop data arrives.
                    it.dataOrNull != null
                }
                .dataOrNull
            if (shop == null) {
                mutableStatus.value = EmoneyInitializationStatus.AUTHENTICATION_PROCESS_NOT_PERFORMED
                return@launch
            }

            val shopBrands = shop.supportedEmoneyBrands

            // A shop that has the eMoney flag set but lists no brands is still treated as
            // unsupported.
            if (!shop.isSupportEmoney || shopBrands.isEmpty()) {
                mutableStatus.value = EmoneyInitializationStatus.UNSUPPORTED_SHOP
                return@launch
            }

            // 2. Check already initialized
            if (terminalSerialNumber != null) {
                // Saved tags that match no EmoneyBrand entry are dropped by the filter. This also
                // means supportedBrands shows the saved subset even when the run goes on to
                // authenticate again.
                val savedBrands = shopPreferences.getInitializedBrands(terminalSerialNumber)
                mutableShopBrands.value = EmoneyBrand.entries
                    .filter { savedBrands.contains(it.tag) }
                    .toSet()

                // Example: saved tags cover brands A and B and the shop needs only A, so the run
                // reports AUTHENTICATED without contacting anything. If the shop needs A and C,
                // the run continues.
                if (mutableShopBrands.value.containsAll(shopBrands)) {
                    mutableStatus.value = EmoneyInitializationStatus.AUTHENTICATED
                    return@launch
                }
            }

            // 3. Check device compatibility
            when (checkDeviceCompatibilityUseCase.checkCompatibility()) {
                EmoneyDeviceCompatibility.Compatible -> {
                    mutableSupportedDevice.value = true
                }

                EmoneyDeviceCompatibility.Incompatible -> {
                    mutableSupportedDevice.value = false
                    mutableStatus.value = EmoneyInitializationStatus.UNSUPPORTED_DEVICE
                    return@launch
                }

                // Undecided leaves the flag unchanged, so the outcome depends on the last known
                // value.
                EmoneyDeviceCompatibility.Undecided -> {
                    // use last checked value
                    if (!mutableSupportedDevice.value) {
                        mutableStatus.value = EmoneyInitializationStatus.UNSUPPORTED_DEVICE
                        return@launch
                    }
                }
            }

            // This check comes after the device check, so isSupportedDevice is still refreshed
            // when no terminal is connected.
            if (terminalSerialNumber == null) {
                // Terminal is not connected
                mutableStatus.value = EmoneyInitializationStatus.AUTHENTICATION_PROCESS_NOT_PERFORMED
                return@launch
            }

            // 4. Check terminal emoney capability
            val terminalCapability = checkTerminalCapabilityUseCase
                .checkCapability()
                .dataOrNull
            // Only an explicit Incompatible stops the run. A failed capability check gives null
            // and the run proceeds.
            if (terminalCapability == TerminalEmoneyCapability.Incompatible) {
                mutableStatus.value = EmoneyInitializationStatus.UNSUPPORTED_TERMINAL
                return@launch
            }

            // 5. Retrieve the eMoney credentials
            when(val authResult = credentialsUseCase.authenticate(TerminalSerial(terminalSerialNumber))) {
                is AuthResult.AuthFailure -> {
                    // Exhausted is one kind of AuthFailure and gets its own status; every other
                    // failure maps to AUTHENTICATION_FAILED.
                    if (authResult is AuthResult.AuthFailure.Exhausted) {
                        mutableStatus.value = EmoneyInitializationStatus.CERTIFICATE_EXHAUSTED
                    } else {
                        mutableStatus.value = EmoneyInitializationStatus.AUTHENTICATION_FAILED
                    }
                    // Tracked for both failure kinds, using the error code carried by the failure.
                    userEventService.trackEmoneyInitializationFailed(authResult.error.code)
                }

                is AuthResult.Success -> {
                    // 6. Perform authentication with thinca authenticator
                    val credentials = authResult.credentials
                    // The Lazy factory is resolved only on this path, once credentials have been
                    // obtained.
                    val authenticator = thincaPaymentFactory.get()
                        .createTerminalAuthentication(terminalSerialNumber)
                    val emoneyAuthResult = authenticateUseCase.authenticate(
                        credentials,
                        authenticator,
                        shopBrands,
                    )
                    if (emoneyAuthResult is Result.Success) {
                        // Saving the tags under this serial lets a later call for the same
                        // terminal end early at step 2.
                        shopPreferences.setInitializedBrands(
                            terminalSerialNumber,
                            shopBrands.map { it.tag }.toSet(),
                        )
                        mutableShopBrands.value = shopBrands
                        mutableStatus.value = EmoneyInitializationStatus.AUTHENTICATED
                    } else {
                        // On failure nothing is persisted and supportedBrands keeps whatever step
                        // 2 loaded.
                        mutableStatus.value = EmoneyInitializationStatus.AUTHENTICATION_FAILED
                    }
                }
            }
        }
    }
}
