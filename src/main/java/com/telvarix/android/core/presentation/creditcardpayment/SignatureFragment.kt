/*
 * Shows a card transaction's details above a Compose signature pad, passes the user's strokes to
 * an activity-scoped SignatureViewModel and enables or disables the buttons from that model's
 * state. The view model's liveState drives the button states and the transaction text. Its
 * stateFlow supplies the drawn path to the Compose field. Each resume and each tap on clear resets
 * the pad to an unsigned state, and send renders the path to a bitmap and hands it back to the
 * view model. The factory must be injected in onAttach before the view model is first read in
 * onViewCreated.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.content.Context
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.database.legacy.`object`.CardBrand
import com.telvarix.android.core.databinding.FragmentSignatureBinding
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.presentation.creditcard.signature.component.SignatureField
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.UiUtils
import com.telvarix.android.core.utils.autoClearedWithBinding
import com.telvarix.android.core.utils.extensions.linearLayoutParams
import java.util.Locale
import javax.inject.Inject

class SignatureFragment : Fragment() {

    /**
     * Set by the inject call in onAttach. The viewModels factoryProducer reads it lazily, so it
     * must be assigned before viewModel is first accessed.
     */
    @Inject
    lateinit var signatureViewModelFactory: SignatureViewModel.Factory

    /**
     * Scoped to the activity, so the path, transaction and flags are shared with that activity and
     * outlive this fragment's view.
     */
    private val viewModel: SignatureViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { signatureViewModelFactory.create() }.toFactoryProducer()
    )

    /**
     * Set in onAttach to 300 dp in pixels; for example, a density of 2.0 gives 600.
     */
    var signatureWidth: Float = 0f

    private var binding by autoClearedWithBinding<FragmentSignatureBinding>()

    /**
     * Returns the pad to a fresh state: the prompt is shown, clear is disabled, the stored path is
     * cleared and the signature is marked invalid. Because onResume calls this, coming back to the
     * screen discards any partly drawn signature.
     */
    private fun beginSigning() {
        binding.signMessage.visibility = View.VISIBLE
        binding.clearButton.isEnabled = false

        viewModel.clearSignaturePath()
        viewModel.confirmUserAction()
        viewModel.setHasValidSignature(false)
    }

    private fun saveSignature() {
        // Disabled before saving so a second tap cannot start another save; only the canSign
        // observer turns it back on.
        binding.sendButton.isEnabled = false
        // Rendered with the same stroke width as the on-screen field, so the saved image matches
        // what was drawn.
        val bitmap = viewModel.renderSignatureBitmap(DEFAULT_STROKE_WIDTH.toFloat())
        viewModel.saveSignatureBitmap(bitmap)
    }

    /**
     * Tablets get a fixed height; phones let the container fill the remaining space. When context
     * is null, isTablet is null and neither branch runs. Example: a portrait tablet that is 1200
     * by 1920 pixels with a base height of 400 gets 1200 / 1920 * 400 = 250; in landscape the base
     * height is used as is.
     */
    fun updateCanvasHeight() {
        val isTablet: Boolean? = context?.let(UiUtils::isTablet)

        if (isTablet == true) {
            val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val metrics = resources.displayMetrics
            val width = metrics.widthPixels.toFloat()
            val height = metrics.heightPixels.toFloat()
            val baseHeight = resources.getDimension(R.dimen.cy__signature_canvas_height)
            // calculate the canvas height to be a function of the aspect ratio
            val canvasHeight = (if (isLandscape) baseHeight else (width / height * baseHeight)).toInt()
            binding.container.linearLayoutParams?.run {
                // A weight of zero makes the explicit pixel height govern the size instead of the
                // LinearLayout weight.
                weight = 0f
                this.height = canvasHeight
            }
        } else if (isTablet == false) {
            binding.container.linearLayoutParams?.run {
                weight = 1f
                // A height of zero with a weight of one lets the LinearLayout give the container
                // all leftover space.
                height = 0
            }
        }
    }

    /**
     * Each stream maps the state to one field and drops repeats, so a view is touched only when
     * its own field changes. Observing with viewLifecycleOwner stops updates once the view is
     * destroyed.
     */
    private fun observeViewModel() {
        viewModel.liveState
            .map(SignatureUiState::canSign)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { canSave ->
                binding.sendButton.isEnabled = canSave
            }
        // A null transaction leaves the views as inflated, so the processing indicator stays
        // visible.
        viewModel.liveState
            .map(SignatureUiState::transaction)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { transaction ->
                transaction?.let { bindTransaction(it) }
            }
        // Clear becomes available once a stroke exists.
        viewModel.liveState
            .map(SignatureUiState::hasDrawnPath)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { canConfirm ->
                binding.clearButton.isEnabled = canConfirm
            }
    }

    private fun bindTransaction(transaction: Transaction) = with(binding) {
        signMessage.setText(if (transaction.isContactlessPayment) R.string.cy__label_sign_here_for_contactless else R.string.cy__label_sign_here)

        // Locale.US keeps the number formatting independent of the device locale.
        transaction.cardSuffix?.let { cardSuffix ->
            cardNumber.text = String.format(Locale.US, getString(R.string.cy__text_card_number_format), cardSuffix)
        }

        transaction.financingTypeAsEnum?.let { financingTypeEnum ->
            FinancingTypeDecorator(financingTypeEnum).getLocalisedString(requireContext()).also {
                financingType.text = it
            }
        }
        cardIcon.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                CardBrand.fromValue(transaction.cardBrand).imageResId,
                requireContext().theme
            )
        )

        // show the lower section and hide processing once the card details are known
        if (transaction.cardSuffix != null && transaction.financingTypeAsEnum != null) {
            lower.visibility = View.VISIBLE
            processing.visibility = View.GONE
        }

        // Set before the first layout pass, which lets the global layout listener shrink the text
        // to fit.
        amount.text = StringUtils.currencyValue(transaction.amount)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection is skipped silently if any link in the chain is null, leaving the lateinit
        // factory unassigned.
        CoreApplication.userObjectGraph
            ?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)

        signatureWidth = context.resources.displayMetrics.density * 300
    }

    // -- Fragment lifecycle  --------------------------------------------------------------------

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation changes the aspect ratio used for the tablet height. This callback runs only
        // when the activity handles configuration changes itself.
        updateCanvasHeight()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached here; the container is used only for its layout params.
        binding = FragmentSignatureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        beginSigning()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered first so the initial state is bound to the views before the
        // user can interact.
        observeViewModel()

        with(binding) {
            clearButton.setOnClickListener {
                beginSigning()
            }
            cancelButton.setOnClickListener {
                viewModel.cancelSignature()
            }
            sendButton.setOnClickListener {
                saveSignature()
            }

            composeView.setContent {
                val viewState = viewModel.stateFlow.collectAsState()
                val path = viewState.value.path

                val density = LocalDensity.current.density

                // portrait tablets scale the signature path by the screen's aspect ratio
                val isTablet = UiUtils.isTablet(LocalContext.current)
                val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
                val metrics = LocalContext.current.resources.displayMetrics

                // The scale is kept in state and written after composition. The first frame draws
                // at 1 and then recomposes with the real value; for example, a portrait tablet at
                // 1200 by 1920 gets 0.625.
                var scale by remember { mutableStateOf(1f) }
                SideEffect {
                    scale = if (isTablet && !isLandscape && metrics != null) {
                        metrics.widthPixels.toFloat() / metrics.heightPixels
                    } else 1f
                }

                // Scales a copy for display only, so the view model keeps unscaled coordinates.
                // The copy is rebuilt only when the path or the scale changes.
                val composePath = remember(path, scale) {
                    android.graphics.Path(path.asAndroidPath()).apply {
                        val matrix = Matrix()
                        matrix.setScale(scale, scale)
                        transform(matrix)
                    }.asComposePath()
                }

                SideEffect {
                    // Runs after every successful recomposition, passing the current screen
                    // density.
                    viewModel.updateCompactMode(density)
                }
                // Touch points are divided by scale to map them back into unscaled path space. At
                // scale 0.625, a touch at x = 125 is stored as 200.
                SignatureField(
                    strokeWidth = DEFAULT_STROKE_WIDTH.toFloat(),
                    path = composePath,
                    onStart = { (x, y) ->
                        viewModel.startStroke(x / scale, y / scale)
                    },
                    onDrag = { (x, y) ->
                        viewModel.continueStroke(x / scale, y / scale)
                    },
                    onEnd = {},
                    modifier = Modifier
                )
            }

            // A one-shot pass that shrinks the amount text when it is wider than its view after
            // the first layout.
            amount.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                val textView = amount
                private fun measureTextWidth(): Int {
                    val text = textView.text.toString()
                    val textWidthBound = Rect()
                    textView.paint.getTextBounds(text, 0, text.length, textWidthBound)
                    return textWidthBound.width()
                }
                override fun onGlobalLayout() {
                    val textWidth = measureTextWidth()

                    // shrink the text when it is wider than the view
                    if (textWidth > textView.width) {
                        // Mathematically, textWidth / textWidthLimit = textSize / textSizeNew
                        // => textSizeNew = (textSize * textWidthLimit) / textWidth
                        val textSizeNew = textView.textSize * (textView.width.toFloat() / textWidth)
                        // Example: a 60 px text size, a 300 px view and a 400 px text width give
                        // 60 * 300 / 400 = 45 px.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNew)
                    }
                    // remove the listener right away, otherwise this will be called every time the TextView is redrawn
                    textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }

        // Applies the initial canvas height for the current device and orientation.
        updateCanvasHeight()
    }

    companion object {
        /**
         * Shared by the on-screen field and the rendered bitmap so both use the same line
         * thickness.
         */
        const val DEFAULT_STROKE_WIDTH = 8

        @JvmStatic
        fun newInstance() = SignatureFragment()
    }
}
