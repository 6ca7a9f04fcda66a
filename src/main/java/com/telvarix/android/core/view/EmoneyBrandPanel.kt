package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.utils.Logger2
import com.telvarix.android.core.utils.UiUtils

/**
 * Displays a panel that shows icon and names of EMoney brands.
 *
 * This panel can be styled by the following XML attributes:
 *
 * - emoneyBrand: The ordinal of the [EmoneyBrand] constant.
 * - panelStyle: The panel variant (1: summary, 2: irregular).
 */
class EmoneyBrandPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {}

    init {
        // Inflation happens here, so every findViewById in the setters depends on this running
        // first.
        loadAttributes(attrs, defStyleAttr)
    }

    private fun setBrandNameColor(@ColorRes textColorRes: Int) {
        val textColor = context.getColor(textColorRes)
        findViewById<TextView>(R.id.cy__emoney_brand_panel_name)!!.setTextColor(textColor)
    }

    private fun setDescription(description: String) {
        findViewById<TextView>(R.id.cy__emoney_brand_panel_description)!!.text = description
    }

    private fun setDescriptionVisibility(isVisible: Boolean) {
        val view = findViewById<View>(R.id.cy__emoney_brand_panel_description)!!
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setLinkText(linkText: String) {
        findViewById<TextView>(R.id.cy__emoney_brand_panel_irregular_link_text)!!.text = linkText
    }

    private fun setLinkTextVisibility(isVisible: Boolean) {
        val view = findViewById<View>(R.id.cy__emoney_brand_panel_irregular_link)!!
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflate the layout
        val view = inflate(context, R.layout.cy__emoney_brand_panel, this)

        // Obtain custom attribute values
        val valuesArray = context.theme.obtainStyledAttributes(attrs, R.styleable.EmoneyBrandPanel, defStyleAttr, 0)
        try {
            val emoneyBrandRes = valuesArray.getInt(R.styleable.EmoneyBrandPanel_emoneyBrand, -1);
            // The attribute holds an enum ordinal, so reordering EmoneyBrand changes what existing
            // XML means. Unset (-1) maps to UNKNOWN. An ordinal past the end throws, which the
            // catch below handles by hiding the panel.
            val emoneyBrand = if (emoneyBrandRes >= 0) EmoneyBrand.values()[emoneyBrandRes] else EmoneyBrand.UNKNOWN
            // Unset defaults to 1, the summary variant. Any value other than 1 or 2 leaves
            // visibility and colour as the layout defines them.
            val irregularDescriptionAndLink = valuesArray.getInt(R.styleable.EmoneyBrandPanel_panelStyle, 1)

            // Set brand logo
            findViewById<ImageView>(R.id.cy__emoney_brand_panel_icon)!!.setImageResource(emoneyBrand.imageResIdSquare)

            // Set title
            val titleResId = if (emoneyBrand == EmoneyBrand.TRANSPORT) {
                // TRANSPORT shows the generic e-money title instead of its own brand text.
                R.string.cy__payment_method_emoney
            } else {
                emoneyBrand.textResId
            }
            findViewById<TextView>(R.id.cy__emoney_brand_panel_name)!!.setText(context.getString(titleResId))

            // Set style
            when (irregularDescriptionAndLink) {
                1 -> {
                    // "summary" variant
                    setDescriptionVisibility(false)
                    setLinkTextVisibility(false)
                    setBrandNameColor(R.color.st__black)
                }
                2 -> {
                    // "irregular" variant
                    if (!UiUtils.isTablet(context)) {
                        // This overwrites the square logo set above, so it must stay after that
                        // call.
                        findViewById<ImageView>(R.id.cy__emoney_brand_panel_icon)!!.setImageResource(emoneyBrand.imageResId)
                    }
                    setBrandNameColor(R.color.st__gray)
                }
            }
        } catch (ex: Exception) {
            // inflate() with a root returns that root, so this hides the whole panel.
            Logger2.logError("Could not read value from attrs: " + ex.message, ex)
            // Hide everything as we don't have all the required information
            view.visibility = View.GONE
        } finally {
            // In finally so the TypedArray is recycled on the error path too.
            valuesArray.recycle()
        }
    }

    /**
     * Attaches an [OnClickListener] to the link text.
     */
    fun setLinkTextOnClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.cy__emoney_brand_panel_irregular_link_text)!!.setOnClickListener(listener)
    }

    /**
     * Sets both the description and link text at once.
     *
     * If the description is null it will be hidden, otherwise it will be shown with the specified text. The same
     * applies to the link text.
     */
    fun setDescriptionAndLinkText(description: String?, linkText: String?) {
        // A null value hides the view and keeps whatever text it had before.
        setDescriptionVisibility(description != null)
        if (description != null) {
            setDescription(description)
        }

        setLinkTextVisibility(linkText != null)
        if (linkText != null) {
            setLinkText(linkText)
        }
    }
}
