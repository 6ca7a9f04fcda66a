/*
 * Shows one transaction's details and reports send-receipt, refund and load-failure events to a
 * host context that must implement Listener. onViewCreated injects dependencies, then observes
 * separate slices of the view model's UI state (user, transaction resource, printer status, print
 * availability, message) and sends each to its own handler. A successful load stores a
 * TransactionPresenter and renders views chosen by payment method. Refund state lives in two
 * flags: refunding, which survives recreation, and refundReloadPending, which is set when a refund
 * completes and cleared once the reloaded transaction renders. Two factory functions build the
 * argument bundle: the app variant loads by identifier with refunds on, while the SDK variant
 * passes a parcelled transaction, turns refunds off and scopes the view model to the activity.
 */
package com.telvarix.android.core.presentation.transaction

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.CyFragmentTransactionDetailsBinding
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.user.User
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.common.Message
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.model.transaction.TransactionPresenter
import com.telvarix.android.core.presentation.viewmodel.Resource
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.PermissionUtils
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.autoClearedWithBinding
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import com.telvarix.android.core.view.dialog.MessageDialogFragment
import javax.inject.Inject

/**
 * Displays transaction details.
 */
class TransactionDetailsFragment : BaseFragment(), MessageDialogPresenter, TelvarixDialogListener {

  /**
   * Listener
   */
  interface Listener {

    /**
     * Called when user clicks in the send receipt button
     */
    fun onSendReceiptClicked(transaction: Transaction)

    /**
     * Called when user clicks in refund button.
     */
    fun onRefundTransactionClicked(transaction: Transaction)

    /**
     * Called when loading transaction failed
     */
    fun onTransactionDataLoadFailed(error: Error)
  }

  // <editor-fold desc="Dependencies">
  private lateinit var listener: Listener

  /**
   * The logged in [User].
   */
  private lateinit var localUser: User
  // </editor-fold>

  // <editor-fold desc="View Binding">
  private var binding by autoClearedWithBinding<CyFragmentTransactionDetailsBinding>()
  // </editor-fold>

  // <editor-fold desc="ViewModel">
  @Inject
  lateinit var viewModelFactory: TransactionDetailViewModel.Factory
  /**
   * When touchViewModelOnActivity is true, the activity owns the view model, so it is shared with
   * the activity and outlives this fragment. The factory reads the injected viewModelFactory, so
   * the first access must come after inject() in onViewCreated. The parcelled transaction is null
   * for fragments built by createFragment, because that variant never sets KEY_TRANSACTION.
   */
  private val transactionDetailViewModel: TransactionDetailViewModel by viewModels(
    ownerProducer = { if (touchViewModelOnActivity) requireActivity() else this },
    factoryProducer = {
      viewModelFactory.create(
        transactionIdentifier,
        BundleCompat.getParcelable(requireArguments(), KEY_TRANSACTION, Transaction::class.java)
      )
    }.toFactoryProducer()
  )
  // </editor-fold>

  // <editor-fold desc="Local Variables">
  private var transactionModel: TransactionPresenter? = null
  /**
   * Assigned only on a successful load with non-null data. The send-receipt and refund handlers
   * read it, and their buttons stay hidden or disabled until renderPaymentDetails has run after
   * that assignment.
   */
  private lateinit var transaction: Transaction
  /**
   * True while a refund is in progress or has just completed, and requestRefund ignores clicks
   * while it is set. It is written to saved state and restored in onViewCreated.
   */
  private var refunding: Boolean = false
  /**
   * Set only by onRefundCompleted(true). renderPaymentDetails clears it together with refunding
   * once the reloaded transaction is shown.
   */
  private var refundReloadPending: Boolean = false
  // </editor-fold>

  // <editor-fold desc="Bluetooth Permission">
  @Inject
  lateinit var applicationPreferences: ApplicationPreferences
  /**
   * Registered in a property initializer so the launcher exists before the fragment is created, as
   * the Activity Result API requires. A grant starts ExternalDeviceService. A denial shows a
   * non-cancelable OK-only dialog.
   */
  private val permissionLauncher: ActivityResultLauncher<String> =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
      if (granted) {
        ExternalDeviceService.startService()
      } else {
        // Uses the same tag as the rationale dialog, so while this dialog is showing, the tag
        // check in requestBluetoothPermissionIfNeeded suppresses a new rationale. onDialogResult
        // ignores this dialog's request code.
        MessageDialogFragment.newInstance(
          requestCode = PRINTER_BLUETOOTH_DENIED_DIALOG, icon = R.drawable.st__dialog_icon_alert,
          title = getString(R.string.cy__receipt_printer_bluetooth_permission_denied_title),
          message = getString(R.string.cy__receipt_printer_bluetooth_permission_denied_message),
          positiveLabel = getString(R.string.cy__label_ok),
          negativeLabel = null,
          neutralLabel = null,
          cancelable = false,
          destructive = false,
        ).show(childFragmentManager, DIALOG_FRAGMENT_TAG)
      }
    }
  // </editor-fold>

  private val transactionIdentifier: String
    get() = checkNotNull(requireArguments().getString(KEY_TRANSACTION_IDENTIFIER))

  /**
   * Reads arguments on every access and defaults to true when the key is absent.
   */
  private val isReceiptPrintingPermitted: Boolean
    get() = requireArguments().getBoolean(KEY_IS_RECEIPT_PRINTING_PERMITTED, true)

  /**
   * Both factories set this key explicitly: true for the app variant and false for the SDK
   * variant.
   */
  private val isRefundingPermitted: Boolean
    get() = requireArguments().getBoolean(KEY_IS_REFUNDING_PERMITTED, true)

  /**
   * Defaults to false, so only createFragmentForSdk scopes the view model to the activity.
   */
  private val touchViewModelOnActivity: Boolean
    get() = requireArguments().getBoolean(KEY_TOUCH_VIEW_MODEL_ON_ACTIVITY, false)

  /**
   * Becomes true after the first successful load with data and stays true on later loads.
   */
  val isTransactionLoaded: Boolean
    get() = transactionModel != null

  /**
   * Lets updateRefundButton skip binding access when it is called with no view, because
   * showRefunding is public and can be called at any time.
   */
  private val isAttached: Boolean
    get() = context != null && view != null

  /**
   * Stays false until a user has been delivered, and the isInitialized check avoids reading the
   * lateinit before then. Example: refunds are permitted but the user lacks permission, so this is
   * false and the button shows but stays disabled.
   */
  private val isRefundAllowed
    get() = isRefundingPermitted && ::localUser.isInitialized && localUser.isRefundPermitted

  private val shouldPrintReceipt: Boolean
    get() {
      val context = context
      // Reads an injected field, so callers must run after inject(). The only caller, in
      // onViewCreated, does.
      val printerEnabled = (applicationPreferences.printerEnabled)

      return isReceiptPrintingPermitted && context != null && printerEnabled
    }

  // <editor-fold desc="Lifecycle">
  override fun onAttach(context: Context) {
    // The cast applies to the host context; a host that does not implement Listener fails here,
    // with its name in the message.
    super.onAttach(context)

    listener = try {
      context as Listener
    } catch (e: ClassCastException) {
      throw ClassCastException(
        "$context must implement ${Listener::class.java.simpleName}."
      )
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    binding = CyFragmentTransactionDetailsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    // Only refunding is saved; refundReloadPending starts false after recreation.
    outState.putBoolean(KEY_REFUNDING, refunding)
  }

  /**
   * Notifies this fragment when its refund has completed with the passed [isRefunded] after
   * refunding the payment and the related transaction.
   */
  fun onRefundCompleted(isRefunded: Boolean) {
    // A false result clears refunding and returns without reloading. A true result keeps refunding
    // set, so further refund clicks stay ignored until the reload renders.
    refunding = isRefunded

    if (!refunding) return

    refundReloadPending = true
    // The reload result arrives through the transaction observer, and renderPaymentDetails clears
    // both flags when it does. The scroll reset then brings the updated status into view.
    transactionDetailViewModel.loadTransaction()
    binding.contentScrollView.scrollY = 0
  }

  /**
   * Sets whether a refund is in progress and updates the refund button.
   */
  fun showRefunding(isRefunding: Boolean) {
    // updateRefundButton does not read refunding; the flag only takes effect in requestRefund.
    refunding = isRefunding
    updateRefundButton()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Throws before any argument getter runs if arguments are missing or the identifier is null or
    // empty.
    validateArguments(arguments)

    // Without a user object graph this returns before injection, so no observers or click
    // listeners are set. The view model must not be touched on this path, because its factory is
    // still uninitialized.
    val coreUserComponent = CoreApplication.userObjectGraph ?: return
    with(coreUserComponent) {
      // Must come first: the view model factory and applicationPreferences used below are both
      // filled in here.
      coreUserUiComponentBuilder().build().inject(this@TransactionDetailsFragment)

      // Not filtered by distinctUntilChanged, so every state emission that carries a non-null user
      // calls onUserLoaded again. A null user is skipped.
      transactionDetailViewModel.uiStateAsLiveData.map { it.loginUser.data }
        .observe(viewLifecycleOwner) { user ->
          onUserLoaded(user ?: return@observe)
        }

      // distinctUntilChanged keeps changes to other state slices, such as printer status, from
      // re-rendering the details. Only a transaction Resource that differs by equals passes.
      transactionDetailViewModel.uiStateAsLiveData.map { it.transaction }
        .distinctUntilChanged().observe(viewLifecycleOwner) { result ->
          onTransactionUiEvent(result)
        }

      transactionDetailViewModel.uiStateAsLiveData.map { it.printerStatus.label }
        .distinctUntilChanged().observe(viewLifecycleOwner) { text ->
          onStatusTextChanged(text)
        }

      transactionDetailViewModel.uiStateAsLiveData.map { it.canPrint }
        .distinctUntilChanged().observe(viewLifecycleOwner) { enabled ->
          onEnabledChanged(enabled)
        }

      // A null message closes any open message dialog, and a new non-null one shows it.
      transactionDetailViewModel.uiStateAsLiveData.map { it.message }
        .distinctUntilChanged().observe(viewLifecycleOwner) { dialog ->
          onDialogChanged(dialog)
        }

      binding.receiptPrinterLayout.apply {
        visibility = if (isReceiptPrintingPermitted) View.VISIBLE else View.GONE
      }

      // LiveData delivers values only once the view lifecycle is started, so these initial states
      // hold until the first emissions replace them.
      binding.printReceiptButton.also {
        it.isEnabled = false
        it.setOnClickListener { v -> onPrintReceiptClick(v) }
      }

      // Stays hidden and disabled until updateRefundButton runs with a loaded transaction.
      binding.refundButton.also {
        it.visibility = View.GONE
        it.isEnabled = false
        it.setOnClickListener { v -> onRefundClick(v) }
      }

      // Restoring refunding keeps a refund that was in progress before recreation from being
      // requested again.
      if (savedInstanceState != null) {
        refunding = savedInstanceState.getBoolean(KEY_REFUNDING, false)
      }

      binding.sendReceiptButton.also {
        it.visibility = View.GONE
        it.setOnClickListener { v -> onSendReceiptClick(v) }
      }

      // Requested only when printing is permitted, a context exists and the printer preference is
      // on.
      if (shouldPrintReceipt) {
        requestBluetoothPermissionIfNeeded()
      }
    }
  }
  // </editor-fold>

  // <editor-fold desc="TelvarixDialogListener">
  override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only an OK on the rationale dialog relaunches the request. The SDK check matches the API
    // level at which BLUETOOTH_CONNECT is requested at runtime.
    if (requestCode == PRINTER_BLUETOOTH_RATIONALE_DIALOG &&
      resultCode == Activity.RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    ) {
      permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
    }
  }
  // </editor-fold>

  /**
   * Preforms the specified actions on the [MessageDialog].
   *
   * @param messageId   The ID of the message dialog.
   * @param buttonType  The [MessageDialog.ButtonType] that was pressed.
   */
  override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
    transactionDetailViewModel.onMessageAction(messageId, buttonType)
  }

  // <editor-fold desc="Setup Transaction Details Views">
  private fun requestBluetoothPermissionIfNeeded() {
    // Below Android S this returns without launching any request, so ExternalDeviceService is not
    // started from here.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return

    val context = requireContext()

    // Already granted: returns without launching the request, so the launcher callback does not
    // run.
    if (PermissionUtils.hasPermissions(context, Manifest.permission.BLUETOOTH_CONNECT)) return

    if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
      // A dialog with the shared tag may already exist, for example one restored by the child
      // fragment manager after recreation. Returning here avoids stacking a second one.
      val existingRationale = childFragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG)
      if (existingRationale != null) return

      MessageDialogFragment.newInstance(
        requestCode = PRINTER_BLUETOOTH_RATIONALE_DIALOG,
        icon = R.drawable.st__dialog_icon_circle_ng,
        title = getString(R.string.cy__receipt_printer_bluetooth_permission_rationale_title),
        message = getString(R.string.cy__receipt_printer_bluetooth_permission_rationale_message),
        positiveLabel = getString(R.string.cy__label_ok),
        negativeLabel = getString(R.string.cy__label_not_just_yet),
        neutralLabel = null,
        cancelable = false,
        destructive = false,
      ).show(childFragmentManager, DIALOG_FRAGMENT_TAG)
    } else {
      // The result is handled by the permissionLauncher callback.
      permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
    }
  }

  private fun onUserLoaded(localUser: User) {
    this.localUser = localUser
    // The user and the transaction can arrive in either order. updateRefundButton does nothing
    // until a transaction exists, and renderPaymentDetails calls it again afterwards.
    updateRefundButton()
  }

  private fun onTransactionUiEvent(result: Resource<Transaction?>) {
    // Any result other than Loading hides the overlay and shows the content.
    setLoadingVisible(result is Resource.Loading)

    when (result) {
      is Resource.Success -> {
        // A success with null data keeps the previous presenter and views unchanged.
        val transaction = result.data ?: return

        transactionModel = TransactionPresenter(transaction)
        this.transaction = transaction
        renderPaymentDetails(requireContext())
      }

      is Resource.Failure -> {
        // A failure with a null error is not reported to the listener.
        result.error?.let {
          listener.onTransactionDataLoadFailed(it)
        }
      }

      else -> {
        // NO-OP
      }
    }
  }

  private fun onStatusTextChanged(text: StringResource) {
    binding.printerStatusText.text = text.resolve(requireContext())
  }

  private fun onDialogChanged(dialog: Message?) {
    when {
      // Both branches pass this fragment as the presenter of the message dialog.
      dialog != null -> showAsDialog(dialog, this)
      else -> closeMessageDialog(this)
    }
  }

  /**
   * Handles both WeChat Pay and generic QR code. Card-only rows are hidden first, then the common
   * fields and the QR block are bound.
   */
  private fun bindPaymentMethod(context: Context, paymentMethod: PaymentMethod?) {
    hideOptionalViews()

    bindTransactionFields(context)
    // A null presenter or memo counts as empty, so the note row is hidden.
    binding.qrNoteLayout.visibility =
      if (transactionModel?.transaction?.memo.isNullOrEmpty() == false) View.VISIBLE else View.GONE

    with(binding) {
      qrNoteText.text = transactionModel?.formatMemo()
      qrDetailsLayout.visibility = View.VISIBLE

      // WeChat Pay uses a fixed icon and the presenter's payment method text. Other QR methods
      // take their icon and name resource from the presenter.
      if (paymentMethod == PaymentMethod.WECHAT_PAY) {
        qrBrandImage.setImageResource(R.drawable.cy__icon_brand_qr_code_wechat_pay_square_small)
        qrBrandNameText.text = transactionModel?.getPaymentMethodText(context)
      } else {
        qrBrandImage.setImageResource(transactionModel?.getQrCodeImageResId() ?: 0);
        qrBrandNameText.text = transactionModel?.getQrCodeNameId()?.let { context.getString(it) }
      }
    }
  }

  /**
   * Shared by every render path. Example: a presenter whose hasRefund() is true shows the
   * already-refunded status; otherwise it shows the charged status.
   */
  private fun bindTransactionFields(context: Context) {
    with(binding) {
      amountText.text = transactionModel?.formatAmount()
      transactionTypeText.text = transactionModel?.formatTransactionMode()
      statusText.text = transactionModel?.let {
        context.getString(if (it.hasRefund()) R.string.cy__transaction_already_refunded else R.string.cy__activity_credit_card_charged)
      }
      dateText.text = transactionModel?.formatChargedDate(context)
      timeText.text = transactionModel?.formatChargedTime(context)
      transactionNumberText.text = transactionModel?.transaction?.identifier
      // The card detail block is bound only when the presenter reports application info.
      if (transactionModel?.hasApplicationInfo() == true) {
        bindCardDetails(context)
      }
    }
  }

  /**
   * Credit card path: this sets each optional card row visible or gone itself instead of calling
   * hideOptionalViews.
   */
  private fun bindTransactionDetails(context: Context) {
    bindTransactionFields(context)

    binding.cardNoteLayout.visibility =
      if (transactionModel?.transaction?.memo.isNullOrEmpty() == false) View.VISIBLE else View.GONE

    with(binding) {
      cardNoteText.text = transactionModel?.formatMemo()
      paymentTypeText.text = transactionModel?.getPaymentMethodText(context)
      // When the presenter returns no resource, the previous image is left in place.
      transactionModel?.getCardBrandImageResId()?.let { cardBrandImage.setImageResource(it) }
      cardBrandNameText.text = transactionModel?.getCardBrandName()
      cardBrandLayout.visibility = View.VISIBLE
      cardNumberLayout.visibility = View.VISIBLE
      cardNumberText.text = transactionModel?.formatCardSuffix(context)
      approvalCodeLayout.visibility = View.VISIBLE
      approvalCodeText.text = transactionModel?.formatApprovalCode()
      slipNumberText.text = transactionModel?.humanReadableIdentifier
      slipNumberLayout.visibility = View.VISIBLE

      // A null installment count is treated as 0. Example: 3 installments shows both installment
      // rows, while 1 or null hides them.
      if ((transactionModel?.transaction?.numberOfInstallments ?: 0) > 1) {
        installmentCountText.text = transactionModel?.formatFinancingType(context)
        installmentAmountText.text = transactionModel?.formatAmount()
        installmentCountLayout.visibility = View.VISIBLE
        installmentAmountLayout.visibility = View.VISIBLE
      } else {
        installmentAmountLayout.visibility = View.GONE
        installmentCountLayout.visibility = View.GONE
      }
    }
  }

  /**
   * Called only from bindTransactionFields, and only when application info is present.
   */
  private fun bindCardDetails(context: Context) {
    with(binding) {
      cardDetailTitleText.text = transactionModel?.formatApplicationLabel()
      cardDetailTitleLayout.visibility = View.VISIBLE
      cardDetailDateText.text = transactionModel?.formatChargedDate(context)
      cardDetailTimeText.text = transactionModel?.formatChargedTime(context)
      cardDetailNumberText.text = transactionModel?.formatApplicationIdentifier()
      cardDetailLayout.visibility = View.VISIBLE
    }
  }

  /**
   * Used for a null or unlisted payment method. The optional rows are hidden after the common
   * fields are bound.
   */
  private fun bindEmptyState(context: Context) {
    bindTransactionFields(context)
    hideOptionalViews()
  }

  private fun renderPaymentDetails(context: Context) {
    val activeDetails = transactionModel?.paymentMethod

    when (activeDetails) {
      // WeChat Pay and QR code share one binder, which branches on the method it receives.
      PaymentMethod.WECHAT_PAY -> bindPaymentMethod(context, activeDetails)
      PaymentMethod.CREDIT_CARD -> bindTransactionDetails(context)
      PaymentMethod.QR_CODE -> bindPaymentMethod(context, activeDetails)
      else -> bindEmptyState(context)
    }

    with(binding) {
      // Always visible on this path, because it runs only after a presenter has been assigned.
      sendReceiptButton.visibility =
        if (transactionModel != null) View.VISIBLE else View.GONE
    }

    // Refreshes the refund label and enabled state for the new transaction's refund status.
    updateRefundButton()

    // Runs after every successful load; a completed refund's flag is cleared once the reloaded
    // transaction is shown.
    if (refundReloadPending) {
      refunding = false
      refundReloadPending = false
    }
  }

  /**
   * Hides only the card-specific rows; the QR block, the note rows and the card detail block are
   * left as they are.
   */
  private fun hideOptionalViews() {
    with(binding) {
      cardBrandLayout.visibility = View.GONE
      slipNumberLayout.visibility = View.GONE
      cardNumberLayout.visibility = View.GONE
      approvalCodeLayout.visibility = View.GONE
      installmentCountLayout.visibility = View.GONE
      installmentAmountLayout.visibility = View.GONE
    }
  }

  private fun onEnabledChanged(enabled: Boolean) {
    binding.printReceiptButton.isEnabled = enabled
  }

  private fun onPrintReceiptClick(view: View) {
    // The outcome reaches the screen through the printer status and message state slices.
    transactionDetailViewModel.printReceipt()
  }

  private fun setLoadingVisible(visible: Boolean) {
    when {
      // The scroll view is made visible here but never hidden again in this code.
      visible -> binding.loadingLayout.root.visibility = View.VISIBLE
      else -> {
        binding.loadingLayout.root.visibility = View.GONE
        binding.contentScrollView.visibility = View.VISIBLE
      }
    }
  }

  /**
   * Notifies the [Listener] that the Send Receipt button was clicked.
   */
  private fun onSendReceiptClick(view: View) {
    // Safe to read here because the button only appears after transaction has been set.
    listener.onSendReceiptClicked(transaction)
  }

  /**
   * Updates the text, visibility and enabled state of the refund button.
   */
  private fun updateRefundButton() {
    // Does nothing while detached or before a transaction loads. Visibility depends only on the
    // argument permission. Enabled also needs the user's permission and an unrefunded transaction.
    // Example: in the SDK variant the button stays hidden.
    if (isAttached && transactionModel != null) {
      val text =
        if (transactionModel?.isNotRefunded() == true) R.string.cy__refund_transaction else R.string.cy__transaction_already_refunded
      with(binding.refundButton) {
        setText(text)
        visibility = if (isRefundingPermitted) View.VISIBLE else View.GONE
        isEnabled = isRefundAllowed && transactionModel?.isNotRefunded() == true
      }
    }
  }

  /**
   * Calls the [Listener.onRefundTransactionClicked] after requesting for a refund action.
   */
  private fun requestRefund() {
    // refunding is never set here. It changes only through showRefunding, onRefundCompleted and
    // restored saved state.
    if (isRefundingPermitted && !refunding) {
      listener.onRefundTransactionClicked(transaction)
    }
  }

  private fun onRefundClick(view: View) {
    requestRefund()
  }

  // </editor-fold>

  companion object {
    /**
     * Passed to MessageDialogFragment as request codes and matched in onDialogResult.
     */
    private const val PRINTER_BLUETOOTH_RATIONALE_DIALOG = 1
    private const val PRINTER_BLUETOOTH_DENIED_DIALOG = 2

    /**
     * Both Bluetooth dialogs share this tag, and the rationale check looks it up.
     */
    private const val DIALOG_FRAGMENT_TAG = "dialog"

    // <editor-fold desc="Argument Keys">
    private const val KEY_TRANSACTION = "transaction_data"
    private const val KEY_TRANSACTION_IDENTIFIER = "transaction_identifier"
    /**
     * Used as a saved-state key, not as an argument.
     */
    private const val KEY_REFUNDING = "is_refunding"
    private const val KEY_IS_REFUNDING_PERMITTED = "is_refunding_permitted"
    private const val KEY_IS_RECEIPT_PRINTING_PERMITTED = "is_receipt_printing_permitted"
    private const val KEY_TOUCH_VIEW_MODEL_ON_ACTIVITY = "touch_viewmodel_on_activity"
    // </editor-fold>

    private fun validateArguments(arguments: Bundle?) {
      // error() throws IllegalStateException. After this check the compiler treats arguments as
      // non-null.
      if (arguments == null) {
        error("Arguments were not set.")
      }

      // Both factories set this key, and createFragmentForSdk takes it from
      // transaction.identifier, so an empty identifier there also fails here.
      if (StringUtils.isNullOrEmpty(arguments.getString(KEY_TRANSACTION_IDENTIFIER))) {
        error("Transaction identifier is null or not set.")
      }
    }

    /**
     * Returns new instance of [TransactionDetailsFragment] for the [Transaction] with given
     * [transactionIdentifier] to be viewed.
     *
     * @param transactionIdentifier             The identifier of the [Transaction] to display.
     * @param isReceiptPrintingPermitted        The flag that indicates weather the receipt printing is permitted.
     *
     * @return [TransactionDetailsFragment] view.
     */
    fun createFragment(
      transactionIdentifier: String, isReceiptPrintingPermitted: Boolean
    ): TransactionDetailsFragment {
      // App variant: no parcelled transaction is added, refunds are permitted and the view model
      // belongs to the fragment.
      return TransactionDetailsFragment().apply {
        val args = Bundle()
        args.putString(KEY_TRANSACTION_IDENTIFIER, transactionIdentifier)
        args.putBoolean(KEY_IS_REFUNDING_PERMITTED, true)
        args.putBoolean(KEY_IS_RECEIPT_PRINTING_PERMITTED, isReceiptPrintingPermitted)
        arguments = args
      }
    }

    /**
     * Returns new instance of [TransactionDetailsFragment] to be displayed by the SDK.
     *
     * @param transaction                         The [Transaction] to display.
     * @param isReceiptPrintingPermitted          The flag that indicates weather the receipt printing is permitted.
     *
     * @return [TransactionDetailsFragment] view.
     */
    fun createFragmentForSdk(
      transaction: Transaction, isReceiptPrintingPermitted: Boolean
    ): TransactionDetailsFragment {
      // SDK variant: the parcelled transaction is handed to the view model factory, refunds are
      // turned off and the view model is scoped to the activity.
      return TransactionDetailsFragment().apply {
        val args = Bundle()
        args.putParcelable(KEY_TRANSACTION, transaction)
        args.putString(KEY_TRANSACTION_IDENTIFIER, transaction.identifier)
        args.putBoolean(KEY_IS_REFUNDING_PERMITTED, false)
        args.putBoolean(KEY_IS_RECEIPT_PRINTING_PERMITTED, isReceiptPrintingPermitted)
        args.putBoolean(KEY_TOUCH_VIEW_MODEL_ON_ACTIVITY, true)
        arguments = args
      }
    }
  }

}
