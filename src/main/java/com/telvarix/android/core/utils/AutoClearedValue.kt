/*
 * Property delegate for a fragment value that is dropped when the fragment's view lifecycle is
 * destroyed. Reading it while it is empty throws IllegalStateException with the configured
 * message, so the value must be set again after each new view is created.
 */
package com.telvarix.android.core.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AutoClearedValue<T : Any>(val fragment: Fragment, private val message: String = "should never call auto-cleared-value get when it might not be available") : ReadWriteProperty<Fragment, T> {

    private var cachedValue: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The fragment is the observer's owner, so a clearing observer is attached to
                // every recreated view lifecycle. A null owner attaches nothing.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    // Clears the value once the fragment's view is destroyed.
                    viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            cachedValue = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return cachedValue ?: throw IllegalStateException(message)
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        cachedValue = value
    }

}
