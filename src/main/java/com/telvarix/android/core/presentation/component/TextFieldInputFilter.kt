package com.telvarix.android.core.presentation.component

/**
 * Filter of the text typed into a [StoresTextField].
 */
interface TextFieldInputFilter
