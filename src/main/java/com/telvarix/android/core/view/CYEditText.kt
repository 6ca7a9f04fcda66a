package com.telvarix.android.core.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.telvarix.android.core.R
import com.telvarix.android.core.utils.CharsetUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder
import java.util.regex.Pattern

/**
 * TextInputEditText with an optional clear icon, hint hiding on focus,
 * input validation and a password toggle callback.
 */
class CYEditText : TextInputEditText {

    /**
     * Callback triggered when end icon is clicked
     */
    interface PasswordToggleListener {
        fun onToggle()
    }

    //
    // EXTERNAL ATTRIBUTES
    //
    private var selectEndOnFocus: Boolean = false // Keep cursor at end of text?
    private var enableClear: Boolean = false // Enable clear (cross) icon?
    private var enableToggle: Boolean = false // Enable password display toggle
    /**
     * Characters in this class make the input fail validation. It stays null, so the check is
     * skipped, when invalidInput is 0.
     */
    private var allowedPattern: Pattern? = null // RegEx pattern of invalid characters
    private var validationMessage: String? = null // error message to display for invalid input

    //
    // INTERNAL ATTRIBUTES
    //
    private var originalHint: CharSequence? = null // Hint original text
    private var hideHintOnFocus: Boolean = false // Hide hint when field isFocused?
    private var compoundDrawablesCache: Array<Drawable?> = arrayOf() // Cache original drawables
    private var clearIcon: Drawable? = null // Cache clear (cross) icon
    private var toggleListener: PasswordToggleListener? = null // Callback used when end icon is pressed
    private val charsetEncoders = ArrayList<CharsetEncoder>()

    //
    // INITIALIZERS
    //
    constructor(c: Context) : super(c)

    /**
     * Only constructors with attributes call initAttributes. A view built from a Context alone
     * keeps every flag false and has no encoders.
     */
    constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
        initAttributes(c, attrs)
    }

    constructor(c: Context, attrs: AttributeSet, style: Int) : super(c, attrs, style) {
        initAttributes(c, attrs)
    }

    private fun setCharsetEncoders(validFormats: Int) {
        // first is UTF-8
        // second is Shift_JIS
        if (validFormats == 0) {
            return
        }
        // Each mask is a single bit and is compared to itself. Bit 0x01 adds UTF-8 and bit 0x02
        // adds Shift_JIS, so 3 adds both and 0 leaves the list empty.
        if ((validFormats and 0x01) == 1) {
            charsetEncoders.add(Charset.forName("UTF-8").newEncoder())
        }
        if ((validFormats and 0x02) == 2) {
            charsetEncoders.add(Charset.forName("Shift_JIS").newEncoder())
        }
    }
    //
    // INTERNAL FUNCTIONS
    //
    /**
     * Cache initial views state (hint and drawables)
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Hint and drawables are read after inflation so that the XML values are the ones cached
        // and restored later.
        originalHint = hint
        // Relative order is start, top, end, bottom. Index 2 is the end slot that the clear icon
        // takes over.
        compoundDrawablesCache = compoundDrawablesRelative
        clearIcon = ContextCompat.getDrawable(context, R.drawable.cy__icon_clear)
        clearIcon?.setTint(ContextCompat.getColor(context, R.color.st__gray))

        // Register focus change listener to hide hint and show/hide clear icon
        if (hideHintOnFocus || enableClear) {
            onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
                onFocusChanged(view, hasFocus)
            }
        }

        if (enableClear) {
            // Add some padding so that text is not drawn on clear icon
            if (compoundDrawablePadding == 0) {
                // 10dp, applied only when no padding was set in XML.
                compoundDrawablePadding = (10 * resources.displayMetrics.density).toInt()
            }

            // Remove clear icon (we'll add it only when edit field has focus and text length > 0)
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                compoundDrawablesCache[0], compoundDrawablesCache[1],
                null, compoundDrawablesCache[3]
            )

            // Make clear icon tappable
            setOnTouchListener { v, event -> onTouchClearIcon(v, event) }

            // Listen to text change to validate input and show/remove clear icon if required
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(editable: Editable) {
                    val inputText = allowedPattern?.matcher(editable.toString())
                    val hasInvalidInput = inputText?.find() ?: false
                    val validFormat = CharsetUtils.canEncodeAll(editable.toString(), charsetEncoders)

                    // If input text includes invalid symbols or cannot be encoded, display error
                    if (editable.isNotEmpty() && hasInvalidInput || !validFormat) {
                        error = validationMessage
                    }

                    // Hide error when this field has focus and show/hide clear icon
                    else if (isFocused) {
                        error = null
                        setCompoundDrawablesRelativeWithIntrinsicBounds(
                            compoundDrawablesCache[0], compoundDrawablesCache[1],
                            if (editable.isNotEmpty()) clearIcon else null,
                            compoundDrawablesCache[3]
                        )
                    }
                }
            })
        }
    }

    /**
     * Clear focus when soft keyboard is cleared
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Close soft keyboard when back pressed
        val res = super.onKeyPreIme(keyCode, event)
        // Returns super's result unchanged, so the back key still goes on to the keyboard handling
        // after focus is cleared.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus()
        }
        return res
    }

    /**
     * Hook into layout to process showPassword
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The listener is set again on every layout pass. It is set only when the grandparent is
        // a TextInputLayout.
        super.onLayout(changed, left, top, right, bottom)

        // Initialize password show/hide toggle only if enabled
        if (enableToggle) {
            (parent?.parent as? View)?.also {
                (it as? TextInputLayout)?.setEndIconOnClickListener(View.OnClickListener { view ->
                    onEndIconClick(view)
                })
            }

        }

    }

    /**
     * Automatically place cursor at end if required
     */
    override fun onSelectionChanged(start: Int, end: Int) {
        // Every selection change, including user taps, is turned into a cursor at the end of the
        // text.
        if (selectEndOnFocus) {
            setSelection(length())
        } else {
            super.onSelectionChanged(start, end)
        }
    }

    /**
     * Expects the grandparent to be a TextInputLayout. If it is not, the cast throws, the
     * exception is swallowed and no error is shown.
     */
    override fun setError(error: CharSequence?) {
        try {
            (parent.parent as TextInputLayout).also {
                it.error = error

                if (error == null) {
                    // And all off to properly remove error color
                    it.isErrorEnabled = false
                }
            }
        } catch (e: Exception) {
        }
    }

    fun setPasswordToggleListener(listener: PasswordToggleListener?) {
        this.toggleListener = listener
    }

    /**
     * Init custom view attributes
     */
    fun initAttributes(c: Context, attrs: AttributeSet?) {

        if (isInEditMode) {
            return
        }
        // Get the styled attributes
        val a = c.theme.obtainStyledAttributes(attrs, R.styleable.CYEditText, 0, 0)

        // Init fields
        selectEndOnFocus = a.getBoolean(R.styleable.CYEditText_select_end, false)
        // The clear icon is on by default, unlike the other flags.
        enableClear = a.getBoolean(R.styleable.CYEditText_enableClear, true)
        hideHintOnFocus = a.getBoolean(R.styleable.CYEditText_hideHintOnFocus, false)
        setCharsetEncoders(a.getInt(R.styleable.CYEditText_validFormats, 0))
        buildInvalidInputPattern(a.getInt(R.styleable.CYEditText_invalidInput, 0))
        validationMessage = a.getString(R.styleable.CYEditText_validationMessage)
        enableToggle = a.getBoolean(R.styleable.CYEditText_enableToggle, false)
    }

    fun buildInvalidInputPattern(invalidInput: Int) {
        if (invalidInput == 0) {
            return
        }
        val stringBuilder = StringBuilder("[$")
        if ((invalidInput and 0x01) == 1) {
            stringBuilder.append("\\u0020-\\u007e")
        }
        if ((invalidInput and 0x02) == 2) {
            stringBuilder.append("\\u3040-\\u309F")
        }
        if ((invalidInput and 0x04) == 4) {
            stringBuilder.append("\\u30A0-\\u30FF")
        }
        if ((invalidInput and 0x08) == 8) {
            stringBuilder.append("\\uFF65-\\uFF9F")
        }
        stringBuilder.append("]")
        allowedPattern = Pattern.compile(stringBuilder.toString())
    }

    /**
     * Manage hint show/hide and clear button show/hide when the field is focused
     */
    private fun onFocusChanged(view: View, focused: Boolean) {
        // Hide hint when focused
        if (hideHintOnFocus) {
            // The hint is cleared while focused and restored from the value cached in
            // onFinishInflate.
            hint = if (focused) "" else originalHint
        }

        // Show/hide clear icon if edit field is not empty
        if (enableClear) {
            // With empty text the drawables are left as they are; the text watcher adds or removes
            // the icon once typing starts.
            text?.also {
                if (it.isNotEmpty()) {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        compoundDrawablesCache[0], compoundDrawablesCache[1],
                        if (focused) clearIcon else null,
                        compoundDrawablesCache[3]
                    )
                }
            }
        }
    }

    /**
     * When user taps clear (cross) icon, empty the text
     */
    private fun onTouchClearIcon(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            v.performClick()
            // Check whether the touch falls on the clear icon at the end of the field
            if (compoundDrawables[2] != null) {
                // The hit area is measured from the right edge. It is the icon width plus
                // compoundDrawablePadding.
                val touchIconLeft = event.x >= width - clearIcon!!.bounds.width() - compoundDrawablePadding
                if (touchIconLeft) {
                    // Setting the text to null empties the field, and the text watcher then
                    // removes the icon.
                    text = null
                    return true
                }
            }
        }
        return false
    }

    /**
     * Notify the password toggle listener when the end icon is clicked
     */
    private fun onEndIconClick(view: View) {
        // This listener replaces the layout's own password toggle, so the toggle is done here.
        val layout = parent?.parent as? TextInputLayout
        if (layout?.endIconMode == TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
            val hidden = transformationMethod is PasswordTransformationMethod
            transformationMethod = if (hidden) null else PasswordTransformationMethod.getInstance()
            layout.refreshEndIconDrawableState()
        }
        toggleListener?.onToggle()
    }

    companion object {
        const val DEFAULT_PADDING = 8
    }

}
