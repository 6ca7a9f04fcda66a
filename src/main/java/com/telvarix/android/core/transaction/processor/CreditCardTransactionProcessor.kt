/*
 * Runs the card-payment steps for an EMV terminal session and reports each step to the UI through
 * the events flow. Every public step launches one service call in the application coroutine scope
 * through runService, which emits a start event and then the service's result event. A step's
 * result can then send commands to the terminal or start the next step. A successful create is
 * routed to a signature request, ARQC authorisation or fail. ARQC results continue or abort the
 * terminal, and a TC approval that needed no signature goes straight to charge. Each launch
 * replaces the stored job, so cancelJob reaches only the latest step.
 */
package com.telvarix.android.core.transaction.processor

import android.graphics.Bitmap
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransientLineItem
import com.telvarix.android.core.emv.command.DisplayCommand
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.command.EmvImage
import com.telvarix.android.core.emv.response.result.ContactlessTransactionCardMode
import com.telvarix.android.core.emv.status.CardStatus
import com.telvarix.android.core.presentation.UnsafeStrings
import com.telvarix.android.core.presentation.service.ShopFetchService
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.transaction.data.AuthoriseWithTcType
import com.telvarix.android.core.transaction.data.TransactionData
import com.telvarix.android.core.transaction.data.TransactionRequest
import com.telvarix.android.core.transaction.event.AbortTransactionEvent
import com.telvarix.android.core.transaction.event.AuthoriseEvent
import com.telvarix.android.core.transaction.event.ChargeTransactionEvent
import com.telvarix.android.core.transaction.event.CreateTransactionEvent
import com.telvarix.android.core.transaction.event.DetermineTransactionEvent
import com.telvarix.android.core.transaction.event.FailTransactionEvent
import com.telvarix.android.core.transaction.event.SignatureEvent
import com.telvarix.android.core.transaction.event.TransactionEvent
import com.telvarix.android.core.transaction.service.AbortTransactionService
import com.telvarix.android.core.transaction.service.AuthoriseTransactionService
import com.telvarix.android.core.transaction.service.ChargeTransactionService
import com.telvarix.android.core.transaction.service.CreateTransactionService
import com.telvarix.android.core.transaction.service.DetermineTransactionAcquirerService
import com.telvarix.android.core.transaction.service.FailTransactionService
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * A Class that processes the required services and notify the ui of the status
 */
@UserSessionScope
class CreditCardTransactionProcessor @Inject constructor(
    private val determineTransactionAcquirerService: DetermineTransactionAcquirerService,
    private val createTransactionService: CreateTransactionService,
    private val authoriseTransactionService: AuthoriseTransactionService,
    private val chargeTransactionService: ChargeTransactionService,
    private val failTransactionService: FailTransactionService,
    private val abortTransactionService: AbortTransactionService,
    private val shopFetchService: ShopFetchService,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    private val unsafeStrings: UnsafeStrings,
    @ForApplication private val coroutineScope: CoroutineScope
) {

    /**
     * With replay 0 and a spare buffer of three, tryEmit returns at once. If collectors fall three
     * events behind, the event is not emitted, and with no collector it is simply dropped.
     */
    private val mutableEvents = MutableSharedFlow<TransactionEvent>(extraBufferCapacity = 3)
    val events: SharedFlow<TransactionEvent> = mutableEvents.asSharedFlow()

    // The most recently launched service job
    private var job: Job? = null

    /**
     * False when no terminal is connected or it reports no insertion status, because the safe-call
     * chain then yields null, which is not INSERTED.
     */
    private val isCardInserted: Boolean
        get() = ExternalDeviceService.connectedEmvTerminal?.cardInsertionStatus?.state == CardStatus.State.INSERTED

    /**
     * Only the job stored last is cancelled. A chained step such as charge after TC approval
     * launches its own job, which then becomes the one cancelled here. runService rethrows the
     * cancellation, so a cancelled step emits no error event.
     */
    fun cancelJob() {
        job?.cancel()
    }

    /**
     * The factory is asked for a proxy on every command, so consecutive commands in one callback
     * may each get a separately selected proxy.
     */
    private fun commandProxy(): EmvCommandProxy {
        return emvCommandProxyFactory.selectProxy()
    }

    /**
     * The approval or decline event is only emitted to the UI; unlike the ARQC path, no terminal
     * command follows.
     */
    fun authoriseWithMagstripe(processingTransaction: Transaction, magstripeData: ByteArray) {
        runService(
            action = {
                authoriseTransactionService.authoriseWithMagstripe(processingTransaction, magstripeData)
            },
            startEvent = AuthoriseEvent.Start.WithMagstripe(magstripeData)
        )
    }

    /**
     * Order inside the coroutine: optional start event, the service call, then the result event,
     * emitted before onSuccess runs. This means the UI sees the result before any terminal command
     * or chained step. A failure other than cancellation emits errorEvent if one was given,
     * otherwise nothing.
     */
    private fun <T : TransactionEvent> runService(action: suspend () -> T,
                                                  startEvent: TransactionEvent? = null,
                                                  errorEvent: TransactionEvent? = null,
                                                  onSuccess: suspend (T) -> Unit = {}) {
        // A new call overwrites the reference without cancelling the previous job, which keeps
        // running.
        job = coroutineScope.launch {
            startEvent?.let { mutableEvents.tryEmit(startEvent) }
            runCatching { action() }.also {
                it.onSuccess {
                    mutableEvents.tryEmit(it)
                    onSuccess(it)
                }

                it.onFailure {
                    // runCatching also catches coroutine cancellation, so without this check a
                    // cancelled job would be treated as an ordinary failure.
                    if (it is CancellationException) {
                        // Rethrow cancellation so the coroutine is cancelled properly
                        throw it
                    }

                    // Of the callers here, only charge supplies an errorEvent. A thrown exception
                    // in any other step is silent to the UI.
                    errorEvent?.let { mutableEvents.tryEmit(errorEvent) }
                }
            }
        }
    }

    /**
     * The acquirer result drives the terminal: success resumes it with the trmData returned by the
     * service, and failure shows the cancelled image and then aborts. Any other result event is
     * only emitted.
     */
    fun determineTransaction(trmData: ByteArray) {
        runService(
            action = {
                determineTransactionAcquirerService.determineAcquirer(trmData)
            },
            startEvent = DetermineTransactionEvent.Start,
            onSuccess = {
                if (it is DetermineTransactionEvent.Success) {
                    commandProxy().continueTransaction(it.trmData)
                } else if (it is DetermineTransactionEvent.Failure) {
                    commandProxy().displayImage(EmvImage.TRANSACTION_CANCELLED)
                    commandProxy().abortTransaction()
                }
            }
        )
    }

    /**
     * When a signature is required, the UI gets RequestWithArqc carrying the TLV data and nothing
     * is authorised yet. Otherwise ARQC authorisation starts immediately as a new job.
     */
    private fun handleArqcEvent(event: CreateTransactionEvent.Success) {
        when (event.transactionData.requireSignature) {
            true -> mutableEvents.tryEmit(SignatureEvent.RequestWithArqc(event.transactionData.tlvData, true))
            else -> authoriseWithArqc(event.transaction, event.transactionData.tlvData)
        }
    }

    fun createTransaction(
        lineItems: List<TransientLineItem>,
        location: Location,
        financingType: FinancingType,
        transactionData: TransactionData,
        cardMode: ContactlessTransactionCardMode?,
        terminalModel: String?,
        terminalSerial: String?
    ) {

        // The processing screen is shown up front only when the create result will lead straight
        // into ARQC authorisation: ARQC, no contactless card mode and no signature. MAGSTRIPE and
        // FAIL requests, or a signature case, leave the screen unchanged.
        if (transactionData.request == TransactionRequest.ARQC && cardMode == null && !transactionData.requireSignature) {
            commandProxy().displayImage(EmvImage.PROCESSING_TRANSACTION)
            commandProxy().flexScreenDisplay(DisplayCommand.Messages(messages = unsafeStrings.processingMessages))
        }

        runService(
            action = {
                createTransactionService.create(
                    lineItems,
                    location,
                    financingType,
                    transactionData,
                    cardMode,
                    terminalModel,
                    terminalSerial
                )
            },
            startEvent = CreateTransactionEvent.Start,
            onSuccess = { if (it is CreateTransactionEvent.Success) handleCreateSuccess(it) }
        )
    }

    /**
     * Approved and declined results are both handed back to the card when an ARPC exists, so the
     * terminal can complete its own flow. A decline without an ARPC aborts first and then shows
     * the cancelled image; other results send nothing.
     */
    fun authoriseWithArqc(processingTransaction: Transaction, arqcData: ByteArray) {
        runService(
            action = {
                authoriseTransactionService.authoriseWithArqc(processingTransaction, arqcData)
            },
            startEvent = AuthoriseEvent.Start.WithArqc(arqcData),
            onSuccess = {
                if (it is AuthoriseEvent.ApprovedWithArqc) {
                    commandProxy().continueTransaction(it.authorise.arpcBytes)
                } else if (it is AuthoriseEvent.DeclinedWithArqc) {
                    if (it.authorise.hasArpc) {
                        commandProxy().continueTransaction(it.authorise.arpcBytes)
                    } else {
                        commandProxy().abortTransaction()
                        commandProxy().displayImage(EmvImage.TRANSACTION_CANCELLED)
                    }
                }
            }
        )
    }

    /**
     * Authorizes the transaction with the given transaction object and transaction certificate data.
     *
     * @param processingTransaction The transaction object.
     * @param tcData The transaction certificate data.
     * @param type Indicates how the EmvCommandProxy should react before authorizing the transaction:
     * - REQUIRE_SIGNATURE - will emit SignatureEvent.RequestWithTc event immediately without any further action
     * - NOT_REQUIRE_SIGNATURE - will show "Processing transaction" message on the Terminal screen before authorizing the transaction
     * - ALREADY_REQUIRE_SIGNATURE - will do nothing
     */
    fun authoriseWithTc(processingTransaction: Transaction, tcData: ByteArray, type: AuthoriseWithTcType) {
        when (type) {
            // The TC data travels in the event and no service is called. Authorisation happens
            // only when this method is called again with another type.
            AuthoriseWithTcType.REQUIRE_SIGNATURE -> {
                mutableEvents.tryEmit(SignatureEvent.RequestWithTc(tcData))
                return
            }
            AuthoriseWithTcType.NOT_REQUIRE_SIGNATURE -> {
                // Contactless payments skip the processing screen here, as in charge.
                if (!processingTransaction.isContactlessPayment) {
                    commandProxy().displayImage(EmvImage.PROCESSING_TRANSACTION)
                    commandProxy().flexScreenDisplay(DisplayCommand.Messages(unsafeStrings.processingMessages))
                }
            }
            AuthoriseWithTcType.ALREADY_REQUIRE_SIGNATURE -> {
                // At this point, the Terminal already displays a signature prompt screen
                // We don't need to send any command to the Terminal
            }
        }

        runService(
            action = {
                authoriseTransactionService.authoriseWithTc(processingTransaction, tcData)
            },
            startEvent = AuthoriseEvent.Start.WithTc(tcData),
            onSuccess = {
                if (it is AuthoriseEvent.ApprovedWithTc && type == AuthoriseWithTcType.NOT_REQUIRE_SIGNATURE) {
                    charge(processingTransaction)
                }
            }
        )
    }

    /**
     * Charges the transaction, with the signature when one is given.
     * Also called directly upon a transaction authorised with the transaction certificate.
     */
    fun charge(processingTransaction: Transaction, signature: Bitmap? = null) {
        if (!processingTransaction.isContactlessPayment) {
            commandProxy().displayImage(EmvImage.PROCESSING_TRANSACTION)
            commandProxy().flexScreenDisplay(DisplayCommand.Messages(messages = unsafeStrings.processingMessages))
        }

        // A null signature selects the plain charge and a bitmap selects chargeWithSignature. An
        // unexpected exception from either is reported as InternalError.
        runService(action = {
            when (signature) {
                null -> chargeTransactionService.charge(processingTransaction)
                else -> chargeTransactionService.chargeWithSignature(processingTransaction, signature)
            }
        },
            startEvent = ChargeTransactionEvent.Start,
            errorEvent = ChargeTransactionEvent.InternalError,
            onSuccess = {
                if (it is ChargeTransactionEvent.Success) {
                    // The charged screen is sent only for a contact card still in the reader. A
                    // contactless payment or a card removed during the charge gets no terminal
                    // update.
                    if (!processingTransaction.isContactlessPayment && isCardInserted) {
                        commandProxy().displayImage(EmvImage.TRANSACTION_CHARGED)
                        commandProxy().flexScreenDisplay(DisplayCommand.FlexSignDisplay(EmvImage.FLEX_CHECK_CIRCLE_ICON,unsafeStrings.creditCardChargedMessages))
                    }
                } else if (it is ChargeTransactionEvent.Failure) {
                    // The range is inclusive: status 403 or 404 restarts the shop fetch, while 401
                    // or 500 does not.
                    if (it.statusCode in 403..499) {
                        shopFetchService.startFetch()
                    }
                }
            })
    }

    /**
     * The cancelled image is shown for whatever result event the service returns, since the
     * callback does not check its type.
     */
    fun failTransaction(transactionIdentifier: String, aacData: ByteArray) {
        runService(
            action = {
                failTransactionService.fail(transactionIdentifier, aacData)
            },
            startEvent = FailTransactionEvent.Start,
            onSuccess = { commandProxy().displayImage(EmvImage.TRANSACTION_CANCELLED) }
        )
    }

    /**
     * Abort only reports its events to the UI and sends no terminal command here.
     */
    fun abortTransaction(processingTransaction: Transaction, tlvData: ByteArray, requestFinishPayment: Boolean) {
        runService(
            action = {
                abortTransactionService.abort(processingTransaction, tlvData, requestFinishPayment)
            },
            startEvent = AbortTransactionEvent.Start
        )
    }

    /**
     * Route by the request type that the create service returned. FAIL passes the returned TLV
     * data to failTransaction as its aacData, starting a new job.
     */
    private fun handleCreateSuccess(it: CreateTransactionEvent.Success) {
        when (it.transactionData.request) {
            TransactionRequest.ARQC -> handleArqcEvent(it)
            TransactionRequest.MAGSTRIPE -> SignatureEvent.RequestWithMagstripe(it.transactionData.tlvData)
                .let { mutableEvents.tryEmit(it) }
            TransactionRequest.FAIL -> failTransaction(it.transaction.identifier, it.transactionData.tlvData)
        }
    }
}
