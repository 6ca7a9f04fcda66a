/*
 * Supplies a brand logo layout with a map from lowercase card brand names to logo drawables, and
 * with the lowercase names of the brands a shop accepts, so both sides use the same key form.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import com.telvarix.android.core.database.legacy.`object`.CardBrand
import com.telvarix.android.core.domain.model.shop.Shop

/**
 * Shows logos of accepted card brands (VISA, MASTER, etc.)
 */
class CardBrandView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        BrandLogoLayout(context, attrs, defStyle)
{
    companion object {
        /**
         * linkedMapOf keeps insertion order, so iterating this map yields VISA first and DISCOVER
         * last.
         */
        private val brandImageResources = linkedMapOf(
                CardBrand.VISA.brandName.lowercase() to CardBrand.VISA.imageResId,
                CardBrand.MASTER.brandName.lowercase() to CardBrand.MASTER.imageResId,
                CardBrand.SAISON.brandName.lowercase() to CardBrand.SAISON.imageResId,
                CardBrand.JCB.brandName.lowercase() to CardBrand.JCB.imageResId,
                CardBrand.AMEX.brandName.lowercase() to CardBrand.AMEX.imageResId,
                CardBrand.DINERS.brandName.lowercase() to CardBrand.DINERS.imageResId,
                CardBrand.DISCOVER.brandName.lowercase() to CardBrand.DISCOVER.imageResId
        )
    }

    /**
     * Returns the companion's single map itself, so every instance shares it.
     */
    override fun getBrandResources(): LinkedHashMap<String, Int> = brandImageResources

    /**
     * Lowercasing matches the map's keys; a shop accepting VISA yields "visa".
     */
    override fun getAcceptedBrandNames(shop: Shop): List<String> {
        return shop.acceptedCardBrandsSet.map { it.brandName.lowercase() }.toList()
    }
}
