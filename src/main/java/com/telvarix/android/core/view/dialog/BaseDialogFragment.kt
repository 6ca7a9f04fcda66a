package com.telvarix.android.core.view.dialog

import androidx.appcompat.app.AppCompatDialogFragment

/**
 * Common superclass of the app's dialog fragments.
 */
abstract class BaseDialogFragment : AppCompatDialogFragment()
