/*
 * Shows e-money brand logos for every EmoneyBrand except UNKNOWN, in the enum's declaration order.
 * The shared map is built once and keyed by each brand's tag, but accepted names come from the
 * shop as lowercased enum names, so a logo is shown only where the two strings are equal.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand

internal class EmoneyBrandView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): BrandLogoLayout(context, attrs, defStyle) {

    companion object {
        val brandResources = LinkedHashMap<String, Int>().apply {
            EmoneyBrand.entries.forEach { brand ->
                if (brand != EmoneyBrand.UNKNOWN) {
                    put(brand.tag, brand.imageResId)
                }
            }
        }
    }

    override fun getBrandResources(): LinkedHashMap<String, Int> {
        return brandResources
    }
    override fun getAcceptedBrandNames(shop: Shop): List<String> {
        return shop.emoneyAcceptedBrands.map{ it.brand.name.lowercase() }.toList()
    }

}
