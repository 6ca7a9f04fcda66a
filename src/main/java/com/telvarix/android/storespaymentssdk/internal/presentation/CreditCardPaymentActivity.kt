/*
 * Runs a card payment screen for an amount passed in the launching intent and hands the outcome
 * back as an activity result. onCreate builds the view-model factories from the user session graph
 * and injects them before calling super, then inflates and checks the layout and wires up the
 * toolbar, menu, connection-status fragment and back handling. The base payment class calls back
 * into onShopLoaded, onPaymentCompleted and finishPaymentWithError, and each exit path sets a
 * result before finish. The chosen financing type and the terminal icon resource are state shared
 * by the menu, the view-model observers and the financing selection result.
 */
package com.telvarix.android.storespaymentssdk.internal.presentation

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.viewbinding.ViewBindings
import app.di.CoreComponentImpl
import app.di.CoreUserComponent2
import app.di.UserSessionComponent
import app.viewbinding.CardBrandBinding
import com.telvarix.android.core.application.TelvarixActivity
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransientLineItem
import com.telvarix.android.core.exception.TelvarixException
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusFragment
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusViewModel
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusViewModel_Factory
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusViewModel_Factory_Impl
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalInformationActivity
import com.telvarix.android.core.presentation.common.TerminalIconSelector
import com.telvarix.android.core.presentation.creditcardpayment.BasePaymentActivity
import com.telvarix.android.core.presentation.creditcardpayment.BasePaymentActivity_MembersInjector
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel_Factory
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel_Factory_Impl
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionActivity
import com.telvarix.android.core.presentation.creditcardpayment.PaymentMethodCaution
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import com.telvarix.android.core.presentation.printer.PrinterSettingsActivity
import com.telvarix.android.core.presentation.qrcode.QRCodePaymentViewModel_Factory
import com.telvarix.android.core.presentation.qrcode.QRCodePaymentViewModel_Factory_Impl
import com.telvarix.android.core.presentation.service.qrcode.QRCodePaymentService_Factory
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.view.CardBrandView
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import com.telvarix.android.storespaymentssdk.internal.presentation.detail.DetailTransactionFactory
import com.telvarix.android.storespaymentssdk.internal.presentation.detail.DetailViewModelFactory
import com.telvarix.android.storespaymentssdk.internal.presentation.refund.RefundRepositoryHolder
import com.telvarix.android.storespaymentssdk.internal.presentation.refund.RefundViewModelFactory
import com.telvarix.android.storespaymentssdk.internal.transaction.TransactionHolderFactory
import dagger.internal.InstanceFactory
import dagger.internal.Provider
import javax.inject.Inject

/**
 * Payment screen that fills in the base class's amount, memo and line items from intent extras and
 * turns payment outcomes into an activity result.
 */
class CreditCardPaymentActivity : BasePaymentActivity(), TelvarixActivity {
    companion object {
        /**
         * Fallback for a missing amount extra, and the value of terminalIconRes that means no
         * terminal icon, which hides the terminal information menu item.
         */
        internal const val DEFAULT_INT = 0
    }

    /**
     * Assigned by hand in onCreate from the core component rather than by a generated injector;
     * used only in onPaymentCompleted.
     */
    @Inject
    internal lateinit var telvarixTransactionHolderFactory: TransactionHolderFactory

    /**
     * Set in onCreate once every required view has been found; methods that touch it must not run
     * before that.
     */
    private lateinit var binding: CardBrandBinding

    private val menuProvider = CreditCardMenuProvider()
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED; results go to onFinancingTypeSelectionResult.
     */
    private val financingTypeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onFinancingTypeSelectionResult)
    /**
     * Written by both onResume and the terminal status observer; each write is followed by
     * invalidateMenu so onPrepareMenu shows the new icon.
     */
    private var terminalIconRes: Int = DEFAULT_INT
    /**
     * Stays ONE_INSTALLMENT unless a saved bundle or a financing selection result replaces it.
     */
    override var financingType: FinancingType = FinancingType.ONE_INSTALLMENT

    /**
     * Toolbar menu with a terminal information item and a printer settings item; visibility of
     * both is decided in onPrepareMenu.
     */
    inner class CreditCardMenuProvider : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(com.telvarix.android.core.R.menu.cy__menu_payment, menu)
        }

        /**
         * Both known items abort any running contactless transaction before leaving the screen;
         * returning false for other ids lets other handlers, such as the home button in
         * onOptionsItemSelected, take them.
         */
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                com.telvarix.android.core.R.id.cy__terminal_information -> {
                    abortContactlessTransaction()
                    startActivity(Intent(this@CreditCardPaymentActivity, TelvarixTerminalInformationActivity::class.java))
                    true
                }
                com.telvarix.android.core.R.id.cy__printer_settings -> {
                    abortContactlessTransaction()
                    startActivity(PrinterSettingsActivity.createIntent(this@CreditCardPaymentActivity))
                    true
                }
                else -> {
                    false
                }
            }
        }

        /**
         * Runs after each invalidateMenu, so item visibility follows the latest terminalIconRes
         * and printer preference.
         */
        override fun onPrepareMenu(menu: Menu) {
            // With terminalIconRes at 0 the item is hidden and its icon left as it was; any other
            // value both shows it and loads that drawable.
            menu.findItem(com.telvarix.android.core.R.id.cy__terminal_information).run {
                isVisible = terminalIconRes != 0
                if (terminalIconRes != 0) {
                    icon = AppCompatResources.getDrawable(this@CreditCardPaymentActivity, terminalIconRes)
                }
            }
            menu.findItem(com.telvarix.android.core.R.id.cy__printer_settings).run {
                // Reads the printer preference from the base object graph on every menu
                // preparation, so a change in printer settings shows up the next time the menu is
                // prepared.
                val preferences = (STORESPayments.baseObjectGraph as CoreComponentImpl).provideApplicationPreferencesProvider.get()
                isVisible = preferences.printerEnabled
            }
        }
    }

    /**
     * Falls back to 0 only in theory, because onCreate throws when the extra is absent.
     */
    override val amount: Int
        get() = intent.getIntExtra("amount", DEFAULT_INT)

    /**
     * A missing memo extra becomes an empty string, while the toolbar subtitle in onCreate reads
     * the raw extra and may get null.
     */
    override val memo: String
        get() = intent.getStringExtra("memo") ?: ""

    override fun getToolBarId(): Int =
        com.telvarix.android.storespaymentssdk.R.id.cy__toolbar

    /**
     * Always a single line item built from the whole amount and the memo; for an amount of 1500
     * the item gets 1500.0 and 1.0 as its numeric arguments.
     */
    override val transientLineItems: List<TransientLineItem>
        get() = listOf(
            TransientLineItem(
                amount.toDouble(),
                memo,
                1.0,
            )
        )

    override fun isReceiptPrintingPermitted(): Boolean =
        intent.getBooleanExtra("is_receipt_printing_permitted", false)

    /**
     * GONE rather than INVISIBLE, so the icon gives up its layout space when hidden.
     */
    override fun onContactlessIconVisibilityChanged(visible: Boolean) {
        binding.logoImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Order matters: the amount check and the session check come first, then factories are built
     * and injected, then super.onCreate, and only after that the views, observers and fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws before super.onCreate, so a launch without an amount extra fails instead of
        // showing a screen with no total.
        if (!intent.hasExtra("amount")) {
            throw TelvarixException("Line items total not supplied.")
        }

        // Without a user session the activity finishes at once; super.onCreate(null) is still
        // called because Android requires every onCreate override to call through to super.
        val userSessionObjectGraph: UserSessionComponent = STORESPayments.userSessionObjectGraph
                ?: run {
                    finish()
                    super.onCreate(null)
                    return
                }

        val userSessionComponentImpl = userSessionObjectGraph as CoreUserComponent2
        val coreComponent = userSessionComponentImpl.applicationComponent
        val userComponent = userSessionComponentImpl.userComponent
        // Builds the payment view-model factory from session providers; only its get() result is
        // injected below.
        val creditCardPaymentViewModelFactoryProvider: Provider<CreditCardPaymentViewModel.Factory> =
            CreditCardPaymentViewModel_Factory_Impl.createFactoryProvider(
                CreditCardPaymentViewModel_Factory.create(
                    coreComponent.provideApplicationPreferencesProvider,
                    userComponent.getShopUseCaseImplProvider,
                    userComponent.transactionEventDispatcherProvider,
                    userComponent.transactionManagerProvider,
                    coreComponent.emvCommandProxyFactoryProvider,
                    coreComponent.telvarixTerminalMonitorProvider,
                    userComponent.userEventServiceProvider,
                    userComponent.getEmvEventUseCaseImplProvider,
                    coreComponent.paymentSoundProvider,
                    coreComponent.locationServiceProvider,
                    coreComponent.networkStabilityMonitorProvider,
                    coreComponent.unsafeStringsProvider,
                    coreComponent.mixpanelAnalyticsTrackerProvider,
                )
            )
        val terminalConnectionStatusViewModelFactoryProvider: Provider<TelvarixTerminalConnectionStatusViewModel.Factory> =
            TelvarixTerminalConnectionStatusViewModel_Factory_Impl.createFactoryProvider(
                TelvarixTerminalConnectionStatusViewModel_Factory.create(coreComponent.telvarixTerminalMonitorProvider)
            )
        val qrCodePaymentServiceFactory = QRCodePaymentService_Factory.create(
            userComponent.startQRCodeTransactionUseCaseImplProvider,
            userComponent.checkQRCodePaymentUseCaseImplProvider,
            userComponent.abortQRCodePaymentUseCaseImplProvider,
            userComponent.findTransactionUseCaseImplProvider,
            userComponent.userEventServiceProvider,
        )
        QRCodePaymentViewModel_Factory_Impl.createFactoryProvider(
            QRCodePaymentViewModel_Factory.create(userComponent.getShopUseCaseImplProvider, qrCodePaymentServiceFactory)
        )
        InstanceFactory.create(DetailViewModelFactory(DetailTransactionFactory(userComponent.transactionLoaderFactoryProvider)))
        InstanceFactory.create(RefundViewModelFactory(RefundRepositoryHolder(userComponent.transactionLoaderFactoryProvider)))
        // All base-class fields are injected before super.onCreate runs, so they are already set
        // when the base class's onCreate executes.
        BasePaymentActivity_MembersInjector.injectTelvarixTerminalMonitor(this, coreComponent.telvarixTerminalMonitor())
        BasePaymentActivity_MembersInjector.injectPaymentSound(this, coreComponent.paymentSound())
        BasePaymentActivity_MembersInjector.injectLocationClient(this, userComponent.locationClient())
        BasePaymentActivity_MembersInjector.injectUserEventService(this, userComponent.userEventService())
        BasePaymentActivity_MembersInjector.injectEmvCommandProxyFactory(this, coreComponent.emvCommandProxyFactory())
        BasePaymentActivity_MembersInjector.injectCreditCardPaymentViewModelFactory(
            this,
            creditCardPaymentViewModelFactoryProvider.get()
        )
        BasePaymentActivity_MembersInjector.injectTerminalConnectionStatusViewModelFactory(
            this,
            terminalConnectionStatusViewModelFactoryProvider.get()
        )

        // Filled from the core component's provider, not from the user component.
        telvarixTransactionHolderFactory =
                coreComponent.transactionHolderFactoryProvider.get()

        super.onCreate(savedInstanceState)

        // Passing the decor view as parent with attachToRoot false lets the root's layout
        // parameters resolve without attaching it yet; setContentView attaches it later.
        val view = layoutInflater.inflate(
            com.telvarix.android.storespaymentssdk.R.layout.cy__ck_activity_credit_card_payment,
            window.decorView as? ViewGroup,
            false
        )
        // Id of the view looked up last, reported when a required view is missing
        var missingId = com.telvarix.android.storespaymentssdk.R.id.cy__brand_card_area
        // Looks up each required view in a fixed order; the first one missing ends the block with
        // null, leaving missingId on that view's id.
        val inflatedBinding: CardBrandBinding? = run {
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run null
            missingId = com.telvarix.android.storespaymentssdk.R.id.cy__telvarix_terminal_connection_status_container
            val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run null
            missingId = com.telvarix.android.storespaymentssdk.R.id.cy__credit_card_payment_accepted_card_brands
            val cardBrandView = ViewBindings.findChildViewById<CardBrandView>(view, missingId) ?: return@run null
            missingId = com.telvarix.android.storespaymentssdk.R.id.cy__credit_card_payment_amount
            val titleText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = com.telvarix.android.storespaymentssdk.R.id.cy__credit_card_payment_contactless_icon
            val logoImage = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run null
            missingId = com.telvarix.android.storespaymentssdk.R.id.cy__credit_card_payment_financing_type_selector
            val actionButton = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run null
            missingId = com.telvarix.android.storespaymentssdk.R.id.cy__credit_card_payment_method_caution
            val subtitleText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = com.telvarix.android.storespaymentssdk.R.id.cy__credit_card_payment_test_transaction_warning
            // The test transaction warning is only checked for presence here; onShopLoaded looks
            // it up again by id to toggle it.
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run null
            missingId = com.telvarix.android.storespaymentssdk.R.id.cy__toolbar
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, missingId) ?: return@run null
            // The root is cast to ConstraintLayout, so the layout's top element must be one or
            // this cast throws.
            CardBrandBinding(
                view as ConstraintLayout,
                frameLayout,
                cardBrandView,
                subtitleText,
                logoImage,
                actionButton,
                titleText,
                toolbar
            )
        }
        // Turns a null binding into a crash that names the resource id of the missing view, for
        // example the toolbar id if only that view is absent.
        binding = inflatedBinding
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        setContentView(binding.rootLayout)

        setToolbarActionBarTitle(
            getString(com.telvarix.android.core.R.string.cy__activity_credit_card_payment_title)
        )
        setToolbarSubtitle(intent.getStringExtra("memo"))
        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        // Tied to this activity's lifecycle, so the provider is removed when the activity is
        // destroyed.
        addMenuProvider(menuProvider, this)

        setupViews()

        // Must come after the binding is set, because both observers write to binding views.
        observeUiState()

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    com.telvarix.android.storespaymentssdk.R.id.cy__telvarix_terminal_connection_status_container,
                    TelvarixTerminalConnectionStatusFragment(),
                    "telvarix_terminal_connection_status"
                )
                .commit()
        }

        // Restores the financing type saved by onSaveInstanceState; API 33 and later use the typed
        // overload, older versions the deprecated untyped one.
        val persistedFinancingType = savedInstanceState?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("financing_type", FinancingType::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("financing_type")
            }
        }

        // The type check filters out both a missing key and a value of another type, leaving the
        // default in place.
        if (persistedFinancingType is FinancingType) {
            financingType = persistedFinancingType
        }

        // Every back navigation, including the toolbar home button, cancels with USER_CANCELLED
        // after stopping any contactless transaction.
        onBackPressedDispatcher.addCallback(this) {
            abortContactlessTransaction()
            val resultIntent = Intent().putExtra("stores-payments-error",
                STORESPaymentsError.USER_CANCELLED)
            setResult(Activity.RESULT_CANCELED, resultIntent)
            finish()
        }

        setupWindowInsets()
    }

    /**
     * Recomputes the terminal icon each time the screen returns, using the disconnect icon when no
     * EMV terminal is connected.
     */
    override fun onResume() {
        super.onResume()

        val newIconRes = ExternalDeviceService.connectedEmvTerminal?.let {
            TerminalIconSelector.getIconFromTerminalStatus(
                it.status,
                telvarixTerminalMonitor.existsTerminalUpdate(),
            )
        } ?: TerminalIconSelector.getDisconnectIcon()

        // Only a changed icon triggers invalidateMenu, avoiding a menu rebuild on every resume.
        if (terminalIconRes != newIconRes) {
            terminalIconRes = newIconRes
            invalidateMenu()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saved after super so the key sits alongside the framework's own state and is read back
        // in onCreate.
        outState.putSerializable("financing_type", financingType)
    }

    /**
     * Sets up shop-dependent parts of the screen: the financing selector, the accepted card brands
     * and the sandbox warning.
     */
    override fun onShopLoaded(shop: Shop) {
        // The selector only appears when there is a choice; a shop allowing exactly one financing
        // type, or none, gets it hidden.
        if (shop.financingTypesAllowedSet.size < 2) {
            binding.actionButton.visibility = View.GONE
        } else {
            binding.actionButton.visibility = View.VISIBLE
            binding.actionButton.text = FinancingTypeDecorator(financingType).getLocalisedString(this)
        }

        binding.cardBrandView.setVisibleBrandsFromShop(shop)

        // Shown only for sandboxed shops, so real payments never display the test warning.
        findViewById<View>(com.telvarix.android.storespaymentssdk.R.id.cy__credit_card_payment_test_transaction_warning)?.apply {
            visibility = if (shop.sandboxed) View.VISIBLE else View.GONE
        }
    }

    /**
     * Hands the caller a holder built from the finished transaction under the transaction_holder
     * key with RESULT_OK.
     */
    override fun onPaymentCompleted(transaction: Transaction) {
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra("transaction_holder", telvarixTransactionHolderFactory.toTransactionHolder(transaction))
        )

        finish()
    }

    /**
     * Maps the numeric error to an SDK error sent in the result extras, and picks the result code
     * from the launch flags.
     */
    override fun finishPaymentWithError(errorCode: Int) {
        // Only 4447 and 4448 get their own error values; every other code becomes
        // CREDIT_CARD_PAYMENT_ERROR.
        val transactionError = when (errorCode) {
            4447 -> STORESPaymentsError.PAYMENT_METHOD_NOT_SUPPORTED
            4448 -> STORESPaymentsError.AMOUNT_RANGE_ERROR
            else -> STORESPaymentsError.CREDIT_CARD_PAYMENT_ERROR
        }

        // When launched with FLAG_ACTIVITY_FORWARD_RESULT the result code is RESULT_CANCELED;
        // otherwise the raw error code itself is the result code, so an error of 4448 returns
        // result code 4448 with AMOUNT_RANGE_ERROR.
        val resultCode =
                if (intent.flags.and(Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0)
                    Activity.RESULT_CANCELED
                else
                    errorCode

        setResult(resultCode, Intent().putExtra("stores-payments-error", transactionError))

        finish()
    }

    /**
     * Splits the system bar and cutout insets so the toolbar takes the top and sides and the
     * status container takes the bottom.
     */
    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout()
            )
            // Apply the insets paddings to the view.
            binding.toolbar.updatePadding(left = insets.left, right = insets.right, top = insets.top)
            // Only the bottom inset goes to the connection status container; its left and right
            // padding are left alone.
            binding.frameLayout.updatePadding(bottom = insets.bottom)
            // Return CONSUMED if you don't want the window insets to keep passing
            // down to descendant views.
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * The title shows the amount extra formatted as currency; the extra is read again here rather
     * than through the amount property.
     */
    private fun setupViews() {
        binding.actionButton.setOnClickListener { onFinancingTypeClicked(it) }
        binding.titleText.text = StringUtils.currencyValue(intent.getIntExtra("amount", 0))
    }

    /**
     * Each observer watches one slice of the UI state, and distinctUntilChanged keeps a view from
     * being updated when only other fields of the state change.
     */
    private fun observeUiState() {
        creditCardPaymentViewModel.uiStateAsLiveData
            .map { it.paymentMethodCaution }
            .distinctUntilChanged()
            .observe(this) { showPaymentMethodCaution(it) }

        creditCardPaymentViewModel.uiStateAsLiveData
            .map { it.terminalStatusIconState }
            .distinctUntilChanged()
            .observe(this) { showTerminalStatusIcon(it) }
    }

    /**
     * A null caution hides the subtitle and leaves its last text in place; a non-null caution
     * shows it with the caution's text resource.
     */
    private fun showPaymentMethodCaution(caution: PaymentMethodCaution?) {
        binding.subtitleText.isVisible = caution != null
        if (caution != null) {
            binding.subtitleText.setText(caution.text)
        }
    }

    /**
     * The icon from view-model state overwrites whatever onResume chose, and the menu is rebuilt
     * to show it.
     */
    private fun showTerminalStatusIcon(iconRes: Int) {
        terminalIconRes = iconRes
        invalidateMenu()
    }

    // called when user taps on the financing type selector
    private fun onFinancingTypeClicked(view: View) {
        // The contactless transaction is stopped before the selection screen opens; its result
        // returns through financingTypeLauncher.
        abortContactlessTransaction()

        val intent = FinancingTypeSelectionActivity.createIntent(
            this@CreditCardPaymentActivity,
            financingType,
        )
        financingTypeLauncher.launch(intent)
    }

    /**
     * Routes the toolbar home button through the back dispatcher so it runs the same cancel
     * callback as the system back gesture.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Applies a financing type picked on the selection screen; a non-OK result, missing data or no
     * selected type leaves everything unchanged.
     */
    private fun onFinancingTypeSelectionResult(activityResult: ActivityResult) {
        if (activityResult.resultCode != Activity.RESULT_OK) {
            return
        }

        activityResult.data?.also {
            // The field is set first so both view models receive the same value and the button
            // label reflects the new choice.
            FinancingTypeSelectionActivity.getSelectedFinancingType(it)?.let  {
                financingType = it
                creditCardPaymentViewModel.onFinancingTypeSelected(it)
                terminalConnectionStatusViewModel.onFinancingTypeSelected(it)
                binding.actionButton.text = FinancingTypeDecorator(financingType).getLocalisedString(this)
            }
        }
    }
}
