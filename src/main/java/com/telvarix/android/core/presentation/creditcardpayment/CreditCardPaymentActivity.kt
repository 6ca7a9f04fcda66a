/*
 * Runs a card payment screen for an amount and memo read from the launch intent, and supplies that
 * amount, the memo, one line item and the chosen financing type to BasePaymentActivity through its
 * overrides. The base class calls back into onPaymentCompleted, finishPaymentWithError,
 * onShopLoaded and onContactlessIconVisibilityChanged, and those callbacks update the views or
 * finish with a result for the caller. The financing type lives in _financingType. It is restored
 * from saved state and replaced by results from FinancingTypeSelectionActivity, and each
 * replacement is passed to both view models. Two slices of the view model's UI state drive the
 * caution text and the terminal-connect row.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.databinding.CreditCardPaymentBinding
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransientLineItem
import com.telvarix.android.core.event.CreditCardCheckoutEvent
import com.telvarix.android.core.event.TerminalConnectionOnPayment
import com.telvarix.android.core.event.TransactionEvent
import com.telvarix.android.core.presentation.HelpProvider
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusFragment
import com.telvarix.android.core.presentation.coineyterminal.SelectPaymentDeviceActivity
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.UiUtils
import com.telvarix.android.core.utils.currencyValue

/**
 * Activity that takes a credit card payment for a fixed amount and lets the user
 * pick the financing type.
 */
class CreditCardPaymentActivity : BasePaymentActivity(), HelpProvider {

    /**
     * Inflated in onCreate only after injection succeeds; every view callback below reads it.
     */
    private lateinit var binding: CreditCardPaymentBinding
    /**
     * Sole backing value for financingType; starts as ONE_INSTALLMENT until saved state or a
     * selection result replaces it.
     */
    private var _financingType: FinancingType = FinancingType.ONE_INSTALLMENT
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED; results go to handleFinancingTypeResult.
     */
    private val financingTypeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { handleFinancingTypeResult(it) }

    /**
     * Read from the intent on every access; a missing extra yields 0, while createIntent with 1500
     * yields 1500.
     */
    override val amount: Int
        get() = intent.getIntExtra("amount", 0)
    /**
     * A null memo passed to createIntent becomes an empty string here.
     */
    override val memo: String
        get() = intent.getStringExtra("memo").orEmpty()

    override fun getToolBarId(): Int = R.id.cy__toolbar

    /**
     * The whole payment is one item built from the amount as a Double, the memo and 1.0.
     */
    override val transientLineItems: List<TransientLineItem>
        get() = listOf(TransientLineItem(amount.toDouble(), memo, 1.0))

    override val financingType: FinancingType
        get() = _financingType

    /**
     * If the launching intent lacks the flag, true is forwarded to the device selection screen.
     */
    fun openDeviceSelection() {
        startActivity(
            SelectPaymentDeviceActivity.createIntent(
                this,
                intent.getBooleanExtra(
                    "start_practice_on_pairing_complete",
                    true
                )
            )
        )
    }

    /**
     * Stops any contactless read before leaving the screen, then hands over the current type so
     * the picker starts from it.
     */
    fun launchFinancingTypeSelection() {
        abortContactlessTransaction()
        val intent = FinancingTypeSelectionActivity.createIntent(this, financingType)
        financingTypeLauncher.launch(intent)
    }

    override fun onContactlessIconVisibilityChanged(isVisible: Boolean) {
        binding.contactlessIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val userObjectGraph = CoreApplication.userObjectGraph
        // With no user graph nothing can be injected, so the activity finishes; super.onCreate is
        // still required by Android, and null prevents restoring saved state.
        if (userObjectGraph == null) {
            finish()
            super.onCreate(null)
            return
        }
        // Injection precedes super.onCreate so fragments recreated inside super.onCreate find
        // injected fields ready.
        userObjectGraph.coreUserUiComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)

        // Set before setContentView so the inflated views pick up this theme.
        setTheme(R.style.Theme_Stand_DialogOnTablet)

        // The decor view supplies layout params without attaching; setContentView does the
        // attaching.
        binding = CreditCardPaymentBinding.inflate(
            layoutInflater, window.decorView as? ViewGroup, false
        )
        setContentView(binding.root)

        // Setup toolbar
        setToolbarActionBarDisplayHomeAsUpEnabled(true)
        setToolbarActionBarTitle(getString(R.string.cy__activity_credit_card_payment_title))

        // Adds the status fragment only on first creation; on recreation the fragment manager
        // restores it, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(
                R.id.cy__content_container,
                TelvarixTerminalConnectionStatusFragment(),
                "root"
            )
            transaction.commit()
        } else {
            // API 33 and above use the typed lookup, while older versions cast the untyped result;
            // a null leaves the default type in place.
            val type = if (Build.VERSION.SDK_INT >= 33) {
                savedInstanceState.getSerializable(
                    "financing_type", FinancingType::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getSerializable("financing_type") as FinancingType?
            }
            type?.let { _financingType = it }
        }

        // Must run after the restore above, because setupViews renders the current financing type.
        setupViews()
        setupViewModel()
        checkTerminalConnection()
        setupWindowInsets()

        // Back finishes without setResult, so the caller receives the default RESULT_CANCELED.
        onBackPressedDispatcher.addCallback(this) { handleBackPressed(this) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cy__menu_credit_card_payment, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Routes the toolbar Up button through the dispatcher so it behaves exactly like
            // system back.
            item.itemId == android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }

            item.itemId == R.id.cy__show_help -> {
                userEventService.trackCreditCardCheckout(CreditCardCheckoutEvent.Type.HELP_CLICKED)
                // Aborts the contactless read first, since the help page takes over the screen.
                abortContactlessTransaction()
                val helpTitle = getString(HelpProvider.helpTextRes)
                launchWebContent(
                    "https://help.vendor.example",
                    helpTitle,
                    UiUtils.isTablet(this)
                )
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPaymentCompleted(transaction: Transaction) {
        userEventService.trackTransactionEvent(TransactionEvent.Type.CREDIT_CARD_TRANSACTION_COMPLETED)

        // Hands the completed transaction back to the caller under the "transaction" key.
        val data = Intent().putExtra(
            "transaction", transaction
        )
        setResult(RESULT_OK, data)
        finish()
    }

    override fun finishPaymentWithError(resultCode: Int) {
        // Forwards the base class's code unchanged and attaches no data.
        setResult(resultCode)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the user's choice across recreation; onCreate reads it back under the same key.
        outState.putSerializable("financing_type", financingType)
    }

    override fun onShopLoaded(shop: Shop) {
        // The selector appears only when the shop allows at least two types; with a single allowed
        // type there is nothing to choose, so it is hidden.
        binding.financingTypeSelector.visibility =
            if (shop.financingTypesAllowedSet.size >= 2) View.VISIBLE else View.GONE

        binding.acceptedCardBrands.setVisibleBrandsFromShop(shop)

        // A sandboxed shop shows the test-transaction warning banner.
        val isVisible = shop.sandboxed
        binding.testTransactionWarning.root.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setupViewModel() {
        // Mapping each field and applying distinctUntilChanged means a view updates only when its
        // own slice changes, not on every state emission.
        creditCardPaymentViewModel.uiStateAsLiveData
            .map(::extractPaymentMethodCaution)
            .distinctUntilChanged()
            .observe(this, ::showPaymentMethodCaution)

        creditCardPaymentViewModel.uiStateAsLiveData
            .map(::extractTerminalUnavailable)
            .distinctUntilChanged()
            .observe(this, ::updateTerminalConnectVisibility)
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyInsets)
    }

    private fun setupViews() {
        binding.financingTypeSelector.text =
            FinancingTypeDecorator(financingType).getLocalisedString(this)
        binding.financingTypeSelector.setOnClickListener(::onFinancingTypeClick)

        binding.terminalConnectContainer.setOnClickListener(::onSelectDeviceClick)

        binding.amount.text = amount.currencyValue()
    }

    /**
     * Only a RESULT_OK result carrying a non-null type changes anything; a cancel keeps the
     * previous choice.
     */
    private fun handleFinancingTypeResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null) {
            val financingType = FinancingTypeSelectionActivity.getSelectedFinancingType(data)
            if (financingType != null) {
                _financingType = financingType
                // Both view models receive the new type so the payment and the terminal status
                // agree on it.
                creditCardPaymentViewModel.onFinancingTypeSelected(financingType)
                terminalConnectionStatusViewModel.onFinancingTypeSelected(financingType)
                val localisedString =
                    FinancingTypeDecorator(financingType).getLocalisedString(this)
                binding.financingTypeSelector.text = localisedString

                // The change is tracked only when the decorator returns a label.
                localisedString?.let { userEventService.trackFinancingMethodChanged(it) }
            }
        }
    }

    private fun onFinancingTypeClick(view: View?) {
        launchFinancingTypeSelection()
    }

    private fun onSelectDeviceClick(view: View?) {
        openDeviceSelection()
    }

    private fun extractPaymentMethodCaution(
        state: CreditCardPaymentUiState
    ): PaymentMethodCaution? = state.paymentMethodCaution

    private fun extractTerminalUnavailable(
        state: CreditCardPaymentUiState
    ): Boolean = state.isTerminalUnavailable

    private fun showPaymentMethodCaution(caution: PaymentMethodCaution?) {
        // A null caution hides the view, and its text is set only when a caution exists.
        binding.methodCaution.visibility = if (caution != null) View.VISIBLE else View.GONE
        caution?.also { binding.methodCaution.setText(caution.text) }
    }

    private fun updateTerminalConnectVisibility(visible: Boolean) {
        // INVISIBLE keeps the row's space in the layout, so surrounding views do not shift when
        // the terminal state toggles.
        binding.terminalConnectContainer.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun handleBackPressed(callback: OnBackPressedCallback) {
        abortContactlessTransaction()
        finish()
    }

    /**
     * Gives the toolbar the top and side insets from the system bars and display cutout while
     * keeping its own bottom padding, and gives the terminal row the bottom inset. Returning
     * CONSUMED stops child views from applying the same insets a second time.
     */
    private fun applyInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Handle specific insets for specific views
        insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        ).let { safeInsets ->
            binding.toolbar.setPadding(
                safeInsets.left, safeInsets.top, safeInsets.right, binding.toolbar.paddingBottom
            )
            binding.terminalConnectContainer.setPadding(
                binding.terminalConnectContainer.paddingLeft,
                binding.terminalConnectContainer.paddingTop,
                binding.terminalConnectContainer.paddingRight,
                safeInsets.bottom
            )
        }

        // Consume all insets
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Only logs an analytics event when no EMV device is connected; the payment flow continues
     * either way.
     */
    fun checkTerminalConnection() {
        if (!ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV)) {
            userEventService.trackTerminalNotConnectedOnPayment(
                TerminalConnectionOnPayment.Type.NOT_CONNECTED,
                TerminalConnectionOnPayment.Method.CREDIT_CARD
            )
        }
    }

    companion object {
        /**
         * @param amount                            the amount to pay
         * @param memo                              the description of the payment
         * @param startPracticeOnPairingComplete    redirect to "Practice" screen when pairing flow is completed
         *
         * @return an intent for launching this Activity
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            amount: Int,
            memo: String?,
            startPracticeOnPairingComplete: Boolean
        ): Intent {
            // The extra keys here must match the ones read by amount, memo and
            // openDeviceSelection.
            return Intent(context, CreditCardPaymentActivity::class.java).apply {
                putExtra("amount", amount)
                putExtra("memo", memo)
                putExtra("start_practice_on_pairing_complete", startPracticeOnPairingComplete)
            }
        }
    }

}
