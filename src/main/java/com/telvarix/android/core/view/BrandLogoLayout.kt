/*
 * Lays out brand logo drawables for a shop in a grid, with subclasses supplying an ordered map
 * from brand name to drawable resource and the rule for which names a shop accepts.
 * setVisibleBrandsFromShop filters the map's keys by the accepted names, then showBrands rebuilds
 * every child view. The result is one outer container set perpendicular to this layout, holding
 * sub-rows in this layout's orientation with at most imagesPerLine logos each. Setting
 * imagesPerLine redraws nothing and only affects the next call to setVisibleBrandsFromShop.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import com.telvarix.android.core.database.legacy.`object`.CardBrand
import com.telvarix.android.core.domain.model.shop.Shop
import kotlin.math.max

/**
 * Base class for displaying brand logos, taking into account accepted brands and images per line.
 */
abstract class BrandLogoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle) {

    /**
     * Eight dp converted to pixels and rounded to nearest: density 2.0 gives 16.5, which truncates
     * to 16. It is used both between sub-rows and between logos within a sub-row.
     */
    private val spacing = (resources.displayMetrics.density * 8f + 0.5f).toInt()
    /**
     * Defaults to the number of entries in the brand map, so every logo fits on one sub-row until
     * a caller sets a smaller value.
     */
    private var imagesPerLine = lazy { getBrandResources().size }.value

    abstract fun getBrandResources(): LinkedHashMap<String, Int>

    companion object

    /** Set the number of brand logos to show per line. */
    fun setNumberOfImagesPerLine(numberOfImagesPerLine: Int) {
        // Values below one are rejected because showBrands takes the logo index modulo this count
        // to find where each sub-row starts.
        if (numberOfImagesPerLine < 1) {
            throw IllegalArgumentException("Number of images per line must be at least one.")
        }
        imagesPerLine = numberOfImagesPerLine
    }

    fun setVisibleBrandsFromShop(shop: Shop?) {
        showBrands(getVisibleBrandNames(shop))
    }

    /** Return the names of the brands to show for the given shop. */
    private fun getVisibleBrandNames(shop: Shop?): List<String> = shop?.let {
        // Copying the map keys keeps the map's order as the display order, and retainAll drops
        // every name the shop does not accept. A null shop gives an empty list, which leaves only
        // an empty outer container.
        ArrayList(getBrandResources().keys).apply {
            retainAll(getAcceptedBrandNames(it))
        }.apply {
            // SAISON is not shown when JCB is shown.
            if (contains(CardBrand.JCB.brandName.lowercase())) {
                remove(CardBrand.SAISON.brandName.lowercase())
            }
        }
    } ?: emptyList()

    /** Return the names of the brands accepted by the given shop. */
    abstract fun getAcceptedBrandNames(shop: Shop): List<String>

    /** Show the given brand logos, taking possible number of images per line into account. */
    private fun showBrands(acceptedBrands: List<String>) {
        removeAllViews()
        val row: LinearLayoutCompat = addRow()
        var currentRow: LinearLayoutCompat? = null

        val brandLogos = ArrayList<Drawable>(acceptedBrands.size)
        var imageWidth = 0
        var imageHeight = 0
        acceptedBrands.indices.forEach { i ->
            getBrandResources()[acceptedBrands[i]]?.let { brandResId ->
                ResourcesCompat.getDrawable(resources, brandResId, context.theme)?.let { drawable ->
                    brandLogos.add(drawable)
                    imageHeight = max(imageHeight, drawable.intrinsicHeight)
                    imageWidth = max(imageWidth, drawable.intrinsicWidth)
                }
            }
        }

        // When the accepted count reaches imagesPerLine, every logo is given the largest intrinsic
        // width and height found above, so columns line up across sub-rows; otherwise logos wrap
        // their content. With 5 logos and 2 per line, sub-rows start at indices 0, 2 and 4, and
        // indices 1 and 3 get a leading margin.
        acceptedBrands.let { it.size >= imagesPerLine }.let { isMultipleLineLayout ->
            brandLogos.indices.forEach { i ->
                val isFirstInLine = i % imagesPerLine == 0
                if (isFirstInLine) {
                    currentRow = addSubRow(row, i > 0)
                }
                currentRow?.addLogo(brandLogos[i], isMultipleLineLayout, imageWidth, imageHeight, !isFirstInLine)
            }
        }
    }

    private fun addRow() = LinearLayoutCompat(context).also { row ->
        row.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        row.orientation = if (orientation == HORIZONTAL) VERTICAL else HORIZONTAL
        addView(row)
    }

    private fun addSubRow(container: LinearLayoutCompat, isSpacingRequired: Boolean) =
        LinearLayoutCompat(context).also { subRow ->
            subRow.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            subRow.orientation = orientation
            subRow.gravity = if (orientation == HORIZONTAL) {
                Gravity.CENTER_VERTICAL
            } else {
                Gravity.CENTER_HORIZONTAL
            }

            if (isSpacingRequired) {
                subRow.setPadding(
                    if (orientation == VERTICAL) subRow.paddingLeft + spacing else subRow.paddingLeft,
                    if (orientation == HORIZONTAL) subRow.paddingTop + spacing else subRow.paddingTop,
                    subRow.paddingRight,
                    subRow.paddingBottom,
                )
            }
            container.addView(subRow)
        }

    private fun LinearLayoutCompat.addLogo(
        brandLogo: Drawable,
        forceDimensions: Boolean,
        width: Int,
        height: Int,
        isSpacingRequired: Boolean,
    ) = ImageView(context).also { iv ->
        iv.setImageDrawable(brandLogo)
        iv.scaleType = ImageView.ScaleType.CENTER

        val logoParams: LayoutParams = (if (forceDimensions) {
            LayoutParams(width, height)
        } else {
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }).apply {
            if (isSpacingRequired) {
                if (this@BrandLogoLayout.orientation == HORIZONTAL) leftMargin = spacing else topMargin = spacing
            }
        }
        addView(iv, logoParams)
    }
}
