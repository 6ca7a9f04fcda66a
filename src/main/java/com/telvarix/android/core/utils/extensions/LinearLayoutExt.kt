/*
 * Exposes a ViewGroup's layout params as LinearLayout params, or null when they are another type.
 */
package com.telvarix.android.core.utils.extensions

import android.view.ViewGroup
import android.widget.LinearLayout

inline val ViewGroup.linearLayoutParams: LinearLayout.LayoutParams?
    get() = layoutParams as? LinearLayout.LayoutParams
