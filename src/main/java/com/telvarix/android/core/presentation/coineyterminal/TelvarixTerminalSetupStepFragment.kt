/*
 * Displays one terminal setup step. newInstance packs three string resource IDs and a
 * GraphicResource into the arguments, and onViewCreated reads them back to fill the bound views.
 * The graphic's type decides whether the image view or the video view is shown. hasVideo records
 * that choice so the lifecycle callbacks only touch the video when one was set. The injected
 * player controller is handed to the video view each time the fragment resumes.
 */
package com.telvarix.android.core.presentation.coineyterminal

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.SetupStepBinding
import com.telvarix.android.core.presentation.PlayerController
import com.telvarix.android.core.utils.autoClearedWithBinding
import javax.inject.Inject

/**
 * Shows one step of the terminal setup with a graphic resource below.
 */
class TelvarixTerminalSetupStepFragment : Fragment(R.layout.cy__fragment_telvarix_terminal_setup_step) {

    /**
     * Bound in onViewCreated, and read later by onPause and onResume only when hasVideo is true.
     */
    private var binding: SetupStepBinding by autoClearedWithBinding()

    @Inject
    internal lateinit var telvarixExoPlayerManager: PlayerController

    /**
     * Set in onViewCreated, which runs before the fragment first resumes, so onResume already sees
     * the right value.
     */
    private var hasVideo: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If userObjectGraph or any builder step is null, nothing is injected and
        // telvarixExoPlayerManager stays uninitialized, yet onResume reads it whenever a video was
        // set.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
    }

    override fun onPause() {
        super.onPause()
        if (hasVideo) {
            binding.video.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasVideo) {
            binding.video.resume(telvarixExoPlayerManager)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        binding = SetupStepBinding.bind(view)

        // All three values are ints stored by newInstance; a missing key makes getInt return 0,
        // which getString cannot resolve.
        binding.setupStep.text = getString(args.getInt(ARG_STEP))
        binding.title.text = getString(args.getInt(ARG_TITLE))
        binding.description.text =
            buildDescription(requireContext(), args.getInt(ARG_DESCRIPTION))

        // BundleCompat reads the Parcelable in a form that works across API levels; a missing key
        // or a value of another type yields null, which falls through to the else branch.
        when (val resource =
            BundleCompat.getParcelable(args, ARG_GRAPHIC, GraphicResource::class.java)) {
            is GraphicResource.Image -> {
                hasVideo = false
                binding.apply {
                    image.setImageResource(resource.resId)
                    image.isVisible = true
                    video.isGone = true
                }
            }
            is GraphicResource.Video -> {
                // Marks that the video view is in use, so onPause and onResume forward to it.
                hasVideo = true
                binding.apply {
                    video.setVideo(
                        resource.resId,
                        resource.loopType,
                        speed = 1f,
                        fallbackImage = resource.fallbackImage
                    )
                    video.isVisible = true
                    image.isGone = true
                }
            }
            else -> {
                // Every step must carry an Image or Video graphic; there is no layout for having
                // neither.
                throw IllegalStateException("Not found graphic resource.")
            }
        }
    }

    /**
     * Replaces the first bluetooth tag in the description with the bluetooth glyph.
     */
    private fun buildDescription(context: Context, descriptionRes: Int): SpannableString {
        val text = context.getString(descriptionRes)
        val spannable = SpannableString(text)

        // Only the first occurrence is found, so any later tags stay as plain text. For example,
        // in "Turn on !bluetooth! now" the index is 8 and the span covers characters 8 to 19, the
        // tag's 11 characters.
        val bluetoothIndex = text.indexOf(BLUETOOTH_TAG)

        if (bluetoothIndex != -1) {
            spannable.setSpan(
                ImageSpan(
                    context,
                    R.drawable.cy__glyph_bluetooth,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        DynamicDrawableSpan.ALIGN_CENTER
                    } else {
                        DynamicDrawableSpan.ALIGN_BASELINE
                    }
                ),
                bluetoothIndex,
                bluetoothIndex + BLUETOOTH_TAG.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    companion object {
        private const val ARG_STEP = "step"
        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_GRAPHIC = "graphic"
        private const val BLUETOOTH_TAG = "!bluetooth!"

        @JvmStatic
        fun newInstance(
            @StringRes step: Int,
            @StringRes title: Int,
            @StringRes body: Int,
            graphicResource: GraphicResource
        ): TelvarixTerminalSetupStepFragment {
            return TelvarixTerminalSetupStepFragment().apply {
                // The GraphicResource is stored as a Parcelable because the sealed interface
                // extends Parcelable.
                arguments = bundleOf(
                    ARG_STEP to step,
                    ARG_TITLE to title,
                    ARG_DESCRIPTION to body,
                    ARG_GRAPHIC to graphicResource,
                )
            }
        }
    }
}
