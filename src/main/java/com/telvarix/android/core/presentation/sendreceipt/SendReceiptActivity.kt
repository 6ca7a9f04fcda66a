package com.telvarix.android.core.presentation.sendreceipt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.ActivitySendReceiptBinding
import com.telvarix.android.core.domain.model.sendreceipt.SendReceiptType
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import javax.inject.Inject

/**
 * Activity hosting the send-receipt flow.
 *
 * The activity inflates the toolbar and fragment container and delegates
 * the receipt rendering to [SendReceiptFragment]. Presentation state lives
 * in [SendReceiptViewModel], whose [SendReceiptViewModel.Factory] is
 * injected from [CoreApplication.userObjectGraph].
 */
class SendReceiptActivity : BaseActivity(), MessageDialogPresenter {

    @Inject
    lateinit var viewModelFactory: SendReceiptViewModel.Factory

    private lateinit var binding: ActivitySendReceiptBinding

    private val viewModel: SendReceiptViewModel by viewModels(factoryProducer = toFactoryProducer { viewModelFactory })

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set before restored
        // fragments are recreated and can reach the shared ViewModel. With no user graph the
        // activity finishes without building anything or restoring fragments.
        val userComponent = CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build() ?: run {
            super.onCreate(null)
            finish()
            return
        }
        userComponent.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivitySendReceiptBinding.inflate(
            layoutInflater,
            window.decorView as? ViewGroup,
            false,
        )
        setContentView(binding.root)

        setupToolbar(binding)

        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would replace it with a fresh instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    binding.contentContainer.id,
                    SendReceiptFragment.newInstance(),
                )
                .commit()
        }

        // This is the first read of viewModel, so the instance is created here with the injected
        // factory. It happens before the fragment's view exists, and the fragment then gets this
        // same instance.
        observeViewModel()

        setupWindowInsets()
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyInsets)
    }

    /**
     * LiveData re-delivers the latest state to new observers, for example after rotation, so these
     * branches also run again on recreation.
     */
    private fun observeViewModel() {
        // Show or close the message dialog only when the rendered message
        // actually changes.
        viewModel.stateLiveData
            .map { state -> state.message }
            .distinctUntilChanged()
            .observe(this) { message ->
                if (message != null) {
                    showAsDialog(message, this)
                } else {
                    closeMessageDialog(this)
                }
            }

        // Finish the screen once sending the receipt has completed.
        viewModel.stateLiveData
            .map { state -> state.sendReceiptCompleted }
            .distinctUntilChanged()
            .observe(this) { completed ->
                if (completed) {
                    // Completion stays true in state, so a recreated activity finishes again right
                    // away.
                    finish()
                }
            }
    }

    private fun setupToolbar(binding: ActivitySendReceiptBinding) {
        setSupportActionBar(binding.toolbar)
        setToolbarActionBarTitle(getString(R.string.cy__activity_title_send_receipt))
        setToolbarActionBarDisplayHomeAsUpEnabled(R.drawable.st__icon_close)
    }

    private fun applyInsets(
        view: View,
        compat: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // Pad the toolbar to clear the status bar + any cutout, and pad
        // the content container's bottom to clear the navigation bar.
        val insets = compat.getInsets(
            WindowInsetsCompat.Type.systemBars() or
                WindowInsetsCompat.Type.displayCutout(),
        )
        // Only left, top and right are replaced, not added to, so repeated inset passes don't add
        // up. The toolbar keeps its own bottom padding.
        binding.toolbar.setPadding(
            insets.left,
            insets.top,
            insets.right,
            binding.toolbar.paddingBottom,
        )
        binding.contentContainer.setPadding(
            binding.contentContainer.paddingLeft,
            binding.contentContainer.paddingTop,
            binding.contentContainer.paddingRight,
            insets.bottom,
        )
        // Consuming the insets stops them reaching child views, so the Compose content does not
        // pad for the same bars again.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * The messageId tells the ViewModel which dialog the button belongs to.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar close icon finishes the screen.
        finish()
        return true
    }

    companion object {
        /**
         * Build an [Intent] that opens this Activity with the given
         * [sendReceiptType].
         *
         * @param context The launching Android [Context].
         * @param sendReceiptType The [SendReceiptType] carried to the
         *   ViewModel via the intent payload.
         * @param isOnTransactionCompleted Whether the screen is opened
         *   after a completed transaction.
         */
        fun createIntent(
            context: Context,
            sendReceiptType: SendReceiptType,
            isOnTransactionCompleted: Boolean = false,
        ): Intent = Intent(context, SendReceiptActivity::class.java).apply {
            // These extra keys must match whatever reads the intent payload.
            putExtra("send_receipt_type", sendReceiptType)
            putExtra("on_transaction_completed", isOnTransactionCompleted)
        }

        /**
         * SDK-host entry point.
         *
         * The intent always passes `isOnTransactionCompleted = false`.
         */
        fun newIntentForSdk(context: Context, sendReceiptType: SendReceiptType): Intent =
            createIntent(
                context = context,
                sendReceiptType = sendReceiptType,
                isOnTransactionCompleted = false,
            )
    }
}
