package com.telvarix.android.core.presentation.login

/**
 * Each method sets the visibility of one button independently.
 */
interface LoginButtonsView {

    fun setLogoutButtonDisplayed(isVisible: Boolean)

    fun setBackButtonDisplayed(isVisible: Boolean)
}
