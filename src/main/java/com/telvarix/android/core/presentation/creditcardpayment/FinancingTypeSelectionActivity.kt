/*
 * Shows a picker of financing types for a card payment and returns the one the user taps to the
 * calling activity. The caller builds the launch intent with createIntent, which must carry an
 * initial type, and reads the answer with getSelectedFinancingType. In onCreate the activity
 * injects its dependencies, checks the initial type, inflates the layout and observes the view
 * model's state. Each state change rebuilds the radio buttons in two groups: common types and
 * installment types. A click on any button returns RESULT_OK with that button's FinancingType and
 * closes the screen.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.FinancingTypeSelectionBinding
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import javax.inject.Inject

class FinancingTypeSelectionActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: FinancingTypeSelectionBinding
    /**
     * The factory reads financingTypeSelectionViewModelFactory, so the view model must not be
     * touched until inject has run in onCreate.
     */
    private val viewModel: FinancingTypeSelectionViewModel by viewModels(
        factoryProducer = { financingTypeSelectionViewModelFactory.create() }.toFactoryProducer(),
    )

    @Inject
    lateinit var financingTypeSelectionViewModelFactory: FinancingTypeSelectionViewModel.Factory

    /**
     * Read from the launch intent on every access. On API 33 and up the typed overload returns
     * null if the extra is missing or of another class.
     */
    private val initialFinancingType: FinancingType?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(EXTRA_INITIAL_FINANCING_TYPE, FinancingType::class.java) else intent.getSerializableExtra(
            EXTRA_INITIAL_FINANCING_TYPE,
        ) as FinancingType?

    override fun getToolBarId(): Int = R.id.cy__toolbar

    /**
     * Handles clicks only from buttons built by addRadioButton, whose tag holds their
     * FinancingType. If the view is not a RadioButton, or its tag is not a FinancingType, nothing
     * happens and the screen stays open.
     */
    override fun onClick(v: View) {
        (v as? RadioButton ?: return).tag?.let { it as? FinancingType ?: return }?.let {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FINANCING_TYPE, it))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val userComponent = CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()
        if (userComponent == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // Must run before super.onCreate and before viewModel is first read, because the lateinit
        // factory field is filled here.
        userComponent.inject(this)
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_Stand_DialogOnTablet)
        // Throws if the launch intent has no initial type, so a bad launch fails at once instead
        // of showing a list with nothing checked.
        validateInitialFinancingType(intent)
        binding = FinancingTypeSelectionBinding.inflate(layoutInflater, window.decorView as ViewGroup, false)
        setContentView(binding.root)
        setToolbarActionBarTitle(getString(R.string.cy__activity_toolbar_title_financing_type_selection))
        setToolbarActionBarDisplayHomeAsUpEnabled(true)
        // distinctUntilChanged keeps state changes that leave the display data equal from
        // rebuilding the radio buttons.
        viewModel.liveState
            .map { it.toDisplayData() }
            .distinctUntilChanged()
            .observe(this) { showFinancingTypes(it) }
        // Follows only the eligibility flag, so changes to other state fields do not toggle the
        // warning.
        viewModel.liveState
            .map { it.isContactlessTransactionEligible }
            .distinctUntilChanged()
            .observe(this) {
                setLoadingVisibility(it)
            }
        setupWindowInsets()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation closes the screen without calling setResult, so the caller gets the
            // default cancelled result and no type.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun setLoadingVisibility(show: Boolean) {
        binding.contactlessWarning.isVisible = show
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            applyWindowInsets(v, windowInsets)
        }
    }

    /**
     * The toolbar takes the left, top and right insets and keeps its own bottom padding. The
     * scroll view takes only the bottom inset. For example, a 24px status bar and a 48px
     * navigation bar give the toolbar 24px top padding and the scroll view 48px bottom padding.
     * Returning CONSUMED stops child views from padding for the same insets again.
     */
    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
        binding.toolbar.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, binding.toolbar.paddingBottom)
        binding.scrollView.setPadding(binding.scrollView.paddingLeft, binding.scrollView.paddingTop, binding.scrollView.paddingRight, systemBarsInsets.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    private fun showFinancingTypes(financingTypeDisplayData: FinancingTypeDisplayData) {
        // Both groups are cleared first, because this runs on every distinct state and would
        // otherwise add the buttons twice.
        binding.commonTypes.removeAllViews()
        binding.installmentTypes.removeAllViews()
        financingTypeDisplayData.commonFinancingTypes.forEach { financingType ->
            addRadioButton(financingType, binding.commonTypes)
        }
        val installmentTypes = financingTypeDisplayData.installmentFinancingTypes
        // With no installment types the whole installment section is hidden and the method
        // returns, so no empty heading is left on screen.
        if (installmentTypes.isEmpty()) {
            binding.installmentTypesContainer.isVisible = false
            return
        }
        installmentTypes.forEach { financingType ->
            addRadioButton(financingType, binding.installmentTypes)
        }
        binding.installmentTypesContainer.isVisible = true
    }

    private fun addRadioButton(financingType: FinancingType, radioGroup: RadioGroup) {
        val radioButton =
            layoutInflater.inflate(R.layout.cy__financing_type_selection_radio_button, radioGroup, false) as AppCompatRadioButton
        radioButton.text = FinancingTypeDecorator(financingType).getLocalisedString(this)
        radioButton.tag = financingType
        radioButton.setOnClickListener(this)
        radioGroup.addView(radioButton)
        // The button whose type equals the initial type from the intent starts checked. If none
        // matches, no button is checked.
        if (financingType == initialFinancingType) {
            radioButton.isChecked = true
        }
    }

    companion object {
        internal const val EXTRA_INITIAL_FINANCING_TYPE: String = "initial_financing_type"
        internal const val EXTRA_FINANCING_TYPE: String = "financing_type"

        /**
         * The extra is required: onCreate throws IllegalArgumentException if it is missing.
         */
        fun createIntent(activity: Activity, initialFinancingType: FinancingType): Intent =
            Intent(activity, FinancingTypeSelectionActivity::class.java)
                .putExtra(EXTRA_INITIAL_FINANCING_TYPE, initialFinancingType)

        /**
         * Reads the result intent passed back to the caller. Returns null if it holds no type.
         */
        fun getSelectedFinancingType(intent: Intent): FinancingType? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(EXTRA_FINANCING_TYPE, FinancingType::class.java) else intent.getSerializableExtra(
                EXTRA_FINANCING_TYPE,
            ) as FinancingType?

        private fun validateInitialFinancingType(intent: Intent) {
            if ((
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        intent.getSerializableExtra(EXTRA_INITIAL_FINANCING_TYPE, FinancingType::class.java)
                    else
                        intent.getSerializableExtra(EXTRA_INITIAL_FINANCING_TYPE) as FinancingType?
                    ) == null
            ) {
                throw IllegalArgumentException("Initial financing type not provided or invalid.")
            }
        }
    }
}
