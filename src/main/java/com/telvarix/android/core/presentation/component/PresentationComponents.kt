package com.telvarix.android.core.presentation.component

/**
 * This class does not contain any code.
 */
@Suppress("EmptyClassBlock")
public class PresentationComponents {}
