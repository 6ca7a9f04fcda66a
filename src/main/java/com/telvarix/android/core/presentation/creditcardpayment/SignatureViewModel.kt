/*
 * Runs the signature step of a card payment, holding all screen data in one SignatureUiState flow
 * that is exposed both as LiveData and as a StateFlow. In init it subscribes to EMV events and to
 * transaction events, sends the signature prompts to the terminal and registers with the terminal
 * monitor; onCleared undoes that registration. Transaction events pass through four handlers in a
 * fixed order. Failures and declines set a message dialog whose button press returns through
 * onMessageAction. Other outcomes append ChargeTransactionResult items to a list that the UI
 * consumes and removes with removeEvent. Touch input builds a Compose Path through startStroke and
 * continueStroke, and renderSignatureBitmap turns that path into an image.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Path
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.emv.EmvState
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.emv.GetEmvEventUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.Terminal
import com.telvarix.android.core.emv.broadcast.EmvBroadcast.ErrorType
import com.telvarix.android.core.emv.command.DisplayCommand
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.command.EmvImage
import com.telvarix.android.core.event.ButtonTappedEvent.Type
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.UnsafeStrings
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.transaction.data.AuthoriseWithTcType
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher
import com.telvarix.android.core.transaction.event.AuthoriseEvent
import com.telvarix.android.core.transaction.event.ChargeTransactionEvent
import com.telvarix.android.core.transaction.event.FailTransactionEvent
import com.telvarix.android.core.transaction.event.TerminalEvent
import com.telvarix.android.core.transaction.event.TransactionEvent
import com.telvarix.android.core.transaction.manager.TransactionManager
import com.telvarix.android.core.view.paper.PaperBitmapScaler
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A ViewModel for the signature process
 */
class SignatureViewModel @AssistedInject constructor(
    transactionEventDispatcher: TransactionEventDispatcher,
    private val preferences: ApplicationPreferences,
    private val transactionManager: TransactionManager,
    private val userEventService: UserEventService,
    private val commandProxyFactory: EmvCommandProxyFactory,
    private val emvEventUseCase: GetEmvEventUseCase,
    private val terminalMonitor: TelvarixTerminalMonitor,
    unsafeStrings: UnsafeStrings,
) : ViewModel(), TelvarixTerminalMonitor.Listener, MessageActionListener {

    /**
     * The single source of screen state. Every write goes through update(), so reads elsewhere
     * always see a whole SignatureUiState snapshot.
     */
    private val mutableState = MutableStateFlow(SignatureUiState())

    /**
     * Same state as stateFlow, converted to LiveData and collected in the ViewModel's coroutine
     * context.
     */
    val liveState = mutableState.asLiveData(viewModelScope.coroutineContext)
    val stateFlow = mutableState.asStateFlow()

    // proxy is fetched from the factory on each use
    private val commandProxy get() = commandProxyFactory.selectProxy()

    /**
     * True only between an EMV TransactionApproved event and a later TransactionDeclined event.
     * While it is true, the card-not-inserted and terminal-disconnect dialogs are suppressed.
     */
    val isBusy: Boolean
        get() = mutableState.value.isApproved

    /**
     * Subscriptions are started before the terminal commands are sent, so events raised as a
     * result of those commands are not missed.
     */
    init {
        // Every EMV event goes to onEmvEvent, which drops it unless the state's isStarted flag is
        // set.
        viewModelScope.launch { emvEventUseCase.execute().collect { onEmvEvent(it) } }

        // The four steps run in this order for each event, and each step writes its own state
        // field. Only dispatchEvent may add a dialog or a result item.
        transactionEventDispatcher.events.onEach {
            handleUserEvent(it)
            updateSignatureFlags(it)
            updateTransaction(it)
            dispatchEvent(it)
        }.launchIn(viewModelScope)

        // The signature-required image and the flex instruction text are sent once, when the
        // ViewModel is created, through a proxy chosen by the factory.
        commandProxy.displayImage(EmvImage.SIGNATURE_REQUIRED)
        commandProxy.flexScreenDisplay(
            DisplayCommand.FlexSignDisplay(
                EmvImage.FLEX_SIGN_ICON,
                listOf(unsafeStrings.signatureInstruction)
            )
        )

        // Paired with removeListener in onCleared.
        terminalMonitor.addListener(this)
    }

    /**
     * MutableStateFlow.update reruns the transform if another writer changed the value in between,
     * so transforms must not have side effects.
     */
    private fun update(transform: (SignatureUiState) -> SignatureUiState) = mutableState.update(transform)

    /**
     * Items are appended, and duplicates are kept, so the UI sees each outcome in arrival order
     * until it calls removeEvent.
     */
    private fun addItem(item: ChargeTransactionResult) {
        update { it.copy(events = it.events + item) }
    }

    /**
     * Each helper appends one fixed ChargeTransactionResult. They are called from dispatchEvent
     * directly or from dialog callbacks once the user acts.
     */
    private fun addCardNotInsertedItem() = addItem(ChargeTransactionResult.CardNotInserted)
    private fun addTimeoutItem() = addItem(ChargeTransactionResult.TerminalDisconnected)
    private fun addDeclinedItem() = addItem(ChargeTransactionResult.FailTransactionRequest)
    private fun addCancelItem() = addItem(ChargeTransactionResult.AuthoriseUnaffectedCreditFailure)
    private fun addDisplayErrorItem() =
        addItem(ChargeTransactionResult.ChargeTransactionRecoverableFailure)

    private fun addClearItem() = addItem(ChargeTransactionResult.ChargeTransactionUnrecoverableFailure)
    private fun addRetryItem() = addItem(ChargeTransactionResult.AuthoriseFailureWithoutResponse)
    private fun addBackItem() = addItem(ChargeTransactionResult.AuthoriseAffectedCreditFailure)
    private fun addAbortItem() =
        addItem(ChargeTransactionResult.TransactionAuthoriseWithARQCDeclined)

    private fun addResumeItem() = addItem(ChargeTransactionResult.FailureTransactionFail)
    private fun addReadyItem() = addItem(ChargeTransactionResult.FailureTransactionStart)
    private fun addResetItem() = addItem(ChargeTransactionResult.FailureTransactionSuccess)
    private fun addSubmitItem() =
        addItem(ChargeTransactionResult.TerminalDisconnectedAbortTransaction)

    private fun addTransactionItem(transaction: Transaction) {
        addItem(ChargeTransactionResult.ChargeTransactionSuccess(transaction))
    }

    /**
     * An assisted factory with no assisted parameters. create() builds the ViewModel with all of
     * its constructor arguments injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(): SignatureViewModel
    }

    /**
     * The declined item is added only when the dialog's action callback runs, not when the dialog
     * is shown. The id lets onMessageAction match the button press to this dialog.
     */
    private fun handleFailTransactionRequest() {
        val message = EmvDialogFactory.getTransactionDeclinedDialog("SignatureViewModel_FAIL_TRANSACTION_REQUEST") {
            addDeclinedItem()
        }

        update { it.copy(message = message) }
    }

    fun continueOfflineDeclined() {
        commandProxy.continueTransactionOfflineDeclined()
    }

    /**
     * Records the tap for analytics, then queues a ClearAction. The UI is expected to act on it
     * and call removeUserAction.
     */
    fun cancelSignature() {
        userEventService.trackButtonTapped("Signature", Type.CANCEL)

        update { it.copy(userActions = it.userActions + UserAction.ClearAction) }
    }

    /**
     * Queues a SubmitAction for the UI in the same way that cancelSignature queues ClearAction.
     */
    fun confirmUserAction() {
        update { it.copy(userActions = it.userActions + UserAction.SubmitAction) }
    }

    fun startTransaction() {
        transactionManager.sendAbortTlv()
    }

    /**
     * Resets the drawn signature path and marks the signature as no longer valid
     */
    fun clearSignaturePath() {
        update { it.copy(path = Path(), hasValidSignature = false) }
    }

    fun finishTransaction() {
        transactionManager.sendStoredAac()
    }

    // EMV ways of communicating transaction events

    fun saveSignature(signature: ByteArray) {
        transactionManager.sendAac(signature)
    }

    fun saveSignatureBitmap(signature: Bitmap) {
        transactionManager.sendSignature(signature)
    }

    fun submitSignature(data: ByteArray) {
        transactionManager.sendMagstripe(data)
    }

    /**
     * Called by handleSignatureRequired with the approval data. The TC is sent marked as already
     * requiring a signature.
     */
    fun authoriseSignature(data: ByteArray) {
        transactionManager.sendTcData(data, AuthoriseWithTcType.ALREADY_REQUIRE_SIGNATURE)
    }

    fun authoriseArqc(arqcData: ByteArray) {
        transactionManager.sendArqcData(arqcData)
    }

    /**
     * Stores the AAC without sending it. finishTransaction later calls sendStoredAac to send it.
     */
    fun submitAacData(aacData: ByteArray) {
        transactionManager.storeAac(aacData)
    }

    fun setLifecycleState(state: Lifecycle.State) = update { it.copy(lifecycleState = state) }

    /**
     * The stored pathLength must exceed 300 density-scaled pixels. For example, at density 2.0 a
     * length of 601 is valid, while exactly 600 is not. The result overwrites any earlier
     * hasValidSignature value.
     */
    fun updateCompactMode(density: Float) {
        val hasValidSignature = mutableState.value.pathLength > 300 * density

        setHasValidSignature(hasValidSignature)
    }

    fun setHasValidSignature(hasValidSignature: Boolean) {
        update { it.copy(hasValidSignature = hasValidSignature) }
    }

    /**
     * Updates the transaction model in response to event changes
     */
    fun updateTransaction(event: TransactionEvent) {
        // Only these four events carry a transaction. Every other event sets the field back to
        // null, so it reflects only the most recent event.
        val transaction = when (event) {
            is AuthoriseEvent.ApprovedWithArqc -> event.transaction
            is AuthoriseEvent.ApprovedWithTc -> event.transaction
            is AuthoriseEvent.ApprovedWithMagstripe -> event.transaction
            is ChargeTransactionEvent.Failure.Recoverable -> event.transaction
            else -> null
        }

        update { it.copy(transaction = transaction) }
    }

    /**
     * Dispatches transaction events on the ViewModel
     */
    fun dispatchEvent(event: TransactionEvent) {
        // Failure and decline events produce a dialog, and their result item comes later from the
        // dialog's callback. Success, fail-transaction lifecycle and disconnect events append a
        // result item at once. Unlisted events change nothing here.
        when (event) {
            is AuthoriseEvent.DeclinedWithArqc -> handleAuthoriseDeclined(event)
            is AuthoriseEvent.UnaffectedCreditFailure -> handleAuthoriseUnaffectedFailure(event)
            is AuthoriseEvent.AffectedCreditFailure -> handleAuthoriseAffectedFailure(event)
            is AuthoriseEvent.FailureWithoutResponse -> handleFailureWithoutResponse(event)
            is ChargeTransactionEvent.Failure.Recoverable -> handleChargeRecoverableFailure(event)
            is ChargeTransactionEvent.Failure.Unrecoverable -> handleChargeUnrecoverableFailure(event)
            is FailTransactionEvent.Request -> handleFailTransactionRequest()
            is ChargeTransactionEvent.Success -> addTransactionItem(event.transaction)
            is FailTransactionEvent.Start -> addReadyItem()
            is FailTransactionEvent.Success -> addResetItem()
            is FailTransactionEvent.Failure -> addResumeItem()
            is TerminalEvent.Disconnected -> addSubmitItem()
            else -> {
                // No-op
            }
        }
    }

    // Update signature state flags in response to event changes

    fun updateSignatureFlags(event: TransactionEvent) {
        // Signing is allowed only while the latest event is one of these three types. Any other
        // event resets the flag to false.
        val isAllowedSignTransactionState = when (event) {
            is AuthoriseEvent.ApprovedWithTc,
            is AuthoriseEvent.ApprovedWithMagstripe,
            is ChargeTransactionEvent.Failure.Recoverable -> true
            else -> false
        }

        update { it.copy(isAllowedSignTransactionState = isAllowedSignTransactionState) }
    }

    /**
     * Updates the ViewModel in response to TransactionEvents/User events
     */
    fun handleUserEvent(event: TransactionEvent) {
        // The progress dialog shows only for the two Start events, and any later event of another
        // type hides it again.
        val shouldDisplayProgressDialog = event is ChargeTransactionEvent.Start || event is FailTransactionEvent.Start

        update { it.copy(progressDialogShow = shouldDisplayProgressDialog) }
    }

    /**
     * Removes the given user action
     */
    fun removeUserAction(userAction: UserAction) {
        // Removes every entry equal to userAction, not just the first one.
        val userActions = mutableState.value.userActions.filter { action -> action != userAction }

        update { it.copy(userActions = userActions) }
    }

    /**
     * Removes the given user event
     */
    fun removeEvent(event: ChargeTransactionResult) {
        // Removes every entry equal to event, so duplicate results queued by addItem disappear
        // together.
        val events = mutableState.value.events.filter { e -> e != event }

        update { it.copy(events = events) }
    }

    /**
     * Updates viewmodel with new signature path
     */
    fun startStroke(x: Float, y: Float) {
        // The existing strokes are copied into a fresh Path, so earlier state snapshots are not
        // changed. moveTo starts a new subpath without a connecting line, and the point is
        // recorded so that continueStroke can curve from it.
        update {
            val updatedPath = Path().apply {
                addPath(it.path)
                moveTo(x, y)
            }

            it.copy(lastDragPosition = PointF(x, y), path = updatedPath)
        }
    }

    /**
     * Updates viewmodel with new signature path
     */
    fun continueStroke(x: Float, y: Float) {
        update {
            // Throws if startStroke has not run first, because lastDragPosition is null until
            // then.
            val lastDragPosition = it.lastDragPosition!!
            val updatedPath = Path().apply {
                addPath(it.path)

                // Smooths the stroke: the previous touch becomes the control point and the
                // midpoint becomes the end. For example, with a previous touch at (10,20) and a
                // current touch at (30,40), the curve ends at (20,30). The next segment starts
                // there, and the path stops at the midpoint rather than at the latest touch.
                val endX = (lastDragPosition.x + x) / 2
                val endY = (lastDragPosition.y + y) / 2

                quadraticTo(lastDragPosition.x, lastDragPosition.y, endX, endY)
            }

            it.copy(lastDragPosition = PointF(x, y), path = updatedPath)
        }
    }

    fun renderSignatureBitmap(signatureStrokeWidth: Float): Bitmap {
        // Render signature as bitmap
        val signaturePath = mutableState.value.path
        // Padding by 1 + stroke width on every side keeps the round caps inside the image. For
        // example, bounds of (100,50)-(300,150) with a width of 4 become (95,45)-(305,155), giving
        // a 210×110 bitmap, since toInt truncates.
        val r = signaturePath.getBounds().inflate(1f + signatureStrokeWidth)

        val bitmap = Bitmap.createBitmap(
            (r.right - r.left).toInt(),
            (r.bottom - r.top).toInt(),
            Bitmap.Config.RGB_565
        )

        // RGB_565 has no alpha channel, so the whole bitmap is filled white before drawing.
        var canvas = android.graphics.Canvas(bitmap)
        canvas.drawColor(android.graphics.Color.WHITE)
        // Shifts the canvas so that the padded bounds' top-left corner lands at pixel (0,0).
        canvas.translate(-r.left, -r.top)

        val centerX = (r.left + r.right) / 2
        val centerY = (r.top + r.bottom) / 2
        val matrix = android.graphics.Matrix()
        // Scales to 80% about the centre of the bounds, so the strokes sit inside the bitmap with
        // a margin. A path 200 wide is drawn about 160 wide.
        matrix.postScale(0.8f, 0.8f, centerX, centerY)

        // Only an Android-backed Compose Path exposes an android.graphics.Path; any other
        // implementation throws here.
        val androidPath = signaturePath as? AndroidPath ?: throw UnsupportedOperationException(
            "Unable to obtain android.graphics.Path"
        )

        val scaledPath = android.graphics.Path()
        // The transform writes into scaledPath, so the path held in state stays unscaled.
        androidPath.internalPath.transform(matrix, scaledPath)

        val paint = android.graphics.Paint().apply {
            color = android.graphics.Color.BLACK
            style = android.graphics.Paint.Style.STROKE
            strokeWidth = signatureStrokeWidth
            strokeCap = android.graphics.Paint.Cap.ROUND
            strokeJoin = android.graphics.Paint.Join.ROUND
            isAntiAlias = true
        }

        canvas.drawPath(scaledPath, paint)

        // The signature image is shrunk to at most 4096 pixels on its longer side before it is
        // returned.
        val bitmapScaled = PaperBitmapScaler.scaleBitmap(
            bitmap = bitmap,
            maxImageSize = 4096
        )

        // The source bitmap is recycled right after scaling, and only bitmapScaled is returned to
        // the caller.
        bitmap.recycle()

        return bitmapScaled
    }

    // ----------------------------------------------------------------------------------
    // EMV Events
    // ----------------------------------------------------------------------------------

    /**
     * Dispatches emv events on the ViewModel
     */
    private fun onEmvEvent(event: EmvState) {
        // All EMV events, approvals included, are dropped until the state's isStarted flag is
        // true.
        if (!mutableState.value.isStarted) return

        when (event) {
            is EmvState.TransactionApproved -> handleSignatureRequired(event)
            is EmvState.TransactionDeclined -> handleTransactionDeclined(event)
            is EmvState.EmvError -> handleCardError(event)
            else -> {
            }
        }
    }

    /**
     * Setting isApproved makes isBusy true before the TC is sent, so disconnect and card-removal
     * dialogs stop appearing from this point.
     */
    private fun handleSignatureRequired(event: EmvState.TransactionApproved) {
        update { it.copy(isApproved = true) }
        authoriseSignature(event.data)
    }


    /**
     * Clears the approval and keeps the AAC for a later finishTransaction.
     */
    private fun handleTransactionDeclined(event: EmvState.TransactionDeclined) {
        update { it.copy(isApproved = false) }
        submitAacData(event.aacData)
    }

    /**
     * Only CARD_NOT_INSERTED raises a dialog, and only before approval. Other error types are
     * ignored.
     */
    private fun handleCardError(event: EmvState.EmvError) {
        if (!isBusy && event.errorType == ErrorType.CARD_NOT_INSERTED) {
            val message = EmvDialogFactory.getCardNotInsertedDialog("SignatureViewModel_CARD_NOT_INSERTED") {
                addCardNotInsertedItem()
            }

            update { it.copy(message = message) }
        }
    }

    // ----------------------------------------------------------------------------------
    // Transaction events
    // ----------------------------------------------------------------------------------

    private fun handleAuthoriseDeclined(event: AuthoriseEvent.DeclinedWithArqc) {
        // Like the handlers below, this builds a dialog with a fixed id. Its lambda runs only when
        // the user acts on the dialog, and it appends the matching result item.
        val message = EmvDialogFactory.getAuthoriseDeclinedDialog("SignatureViewModel_AUTHORISE_DECLINED_WITH_ARQC", event) {
            addAbortItem()
        }

        update { it.copy(message = message) }
    }

    private fun handleAuthoriseUnaffectedFailure(event: AuthoriseEvent.UnaffectedCreditFailure) {
        val message = EmvDialogFactory.getErrorDialog(event.error, "SignatureViewModel_AUTHORISE_UNAFFECTED_CREDIT_FAILURE") {
            addCancelItem()
        }

        update { it.copy(message = message) }
    }

    private fun handleAuthoriseAffectedFailure(event: AuthoriseEvent.AffectedCreditFailure) {
        val message = EmvDialogFactory.getErrorDialog(event.error, "SignatureViewModel_AUTHORISE_AFFECTED_CREDIT_FAILURE") {
            addBackItem()
        }

        update { it.copy(message = message) }
    }

    private fun handleFailureWithoutResponse(event: AuthoriseEvent.FailureWithoutResponse) {
        val message = EmvDialogFactory.getErrorDialog(event.error, "SignatureViewModel_FAILURE_WITHOUT_RESPONSE") {
            addRetryItem()
        }

        update { it.copy(message = message) }
    }

    private fun handleChargeRecoverableFailure(event: ChargeTransactionEvent.Failure.Recoverable) {
        val message = EmvDialogFactory.getErrorDialog(event.error, "SignatureViewModel_CHARGE_TRANSACTION_RECOVERABLE_FAILURE") {
            addDisplayErrorItem()
        }

        update { it.copy(message = message) }
    }

    private fun handleChargeUnrecoverableFailure(event: ChargeTransactionEvent.Failure.Unrecoverable) {
        val message = EmvDialogFactory.getChargeFailedDialog("SignatureViewModel_CHARGE_TRANSACTION_UNRECOVERABLE_FAILURE", event) {
            addClearItem()
        }

        update { it.copy(message = message) }
    }

    // ----------------------------------------------------------------------------------
    // Message Action Listener
    // ----------------------------------------------------------------------------------

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        // The current message is cleared on any button callback, even one with a different id.
        // doAction runs only when the id matches, and nothing happens when no message is set.
        mutableState.value.message?.let {
            update { state -> state.copy(message = null) }

            if (it.id == messageId) {
                doAction(it, buttonType)
            }
        }
    }

    // ----------------------------------------------------------------------------------
    // Terminal Monitor
    // ----------------------------------------------------------------------------------

    override fun onTerminalStatusChange(status: TelvarixTerminalMonitor.TerminalStatus) {
        // A disconnect dialog is raised only when the signature is not yet approved and the state
        // is started. Its text uses the last connected terminal model from preferences, and other
        // statuses are ignored.
        if (!isBusy) {
            when (status) {
                TelvarixTerminalMonitor.TerminalStatus.DisconnectState -> {
                    if (mutableState.value.isStarted) {
                        val message = EmvDialogFactory.getDisconnectDialog(
                            id = "SignatureViewModel_TERMINAL_DISCONNECTED",
                            action = { addTimeoutItem() },
                            lastDevice = preferences.lastConnectedTerminalModel
                        )

                        update { it.copy(message = message) }
                    }
                }
                else -> { /* Unused */
                }
            }
        }
    }

    override fun onTerminalAvailabilityStatusChange(
        terminal: Terminal?,
        status: TelvarixTerminalMonitor.AvailabilityStatus
    ) {
        // Availability changes are not handled on this screen
    }

    /**
     * Detaches from the terminal monitor so that no status callbacks arrive once the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        terminalMonitor.removeListener(this)
    }

    companion object
}
