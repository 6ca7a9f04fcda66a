package com.telvarix.android.core.presentation.login

/**
 * Each method sets the visibility of one button independently.
 */
interface LoginButtonsView {

    fun setLogoutButtonDisplayed(isVisible: Boolean)

    fun setBackButtonDisplayed(isVisible: Boolean)
}

/**
 * The login fragments' name for the host that owns the back and logout buttons.
 */
typealias ToolbarHost = LoginButtonsView
