/*
 * Activity hosting the steps of the STORES account login in one fragment container. The web login
 * fragment goes in on first creation. The LoginCallbacks methods then swap in the business entity
 * list, the shop list or the empty-shop page as the login reports its outcome, or end the activity
 * with a result. Only the shop list can be put on the back stack; every other swap replaces the
 * content without one. The activity also exposes its toolbar buttons and progress dialog through
 * the LoadingIndicatorDialogHandler and ToolbarHost methods.
 */
package com.telvarix.android.core.presentation.login

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.StoresAccountLoginActivityBinding
import com.telvarix.android.core.databinding.StoresAccountToolbarBinding
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse
import com.telvarix.android.core.presentation.BaseActivity

/**
 * Hosts the STORES account login: the web login, then the business entity, shop or no-shops
 * page. Finishes with RESULT_OK once a shop is chosen, RESULT_CANCELED when the login is
 * cancelled.
 */
class STORESAccountLoginActivity : BaseActivity(), LoginCallbacks, LoadingIndicatorDialogHandler, ToolbarHost {

    private lateinit var binding: StoresAccountLoginActivityBinding

    private lateinit var toolbarBinding: StoresAccountToolbarBinding

    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        CoreApplication.baseObjectGraph.coreBaseUiComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
        binding = StoresAccountLoginActivityBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        // Inflated into the toolbar and attached there. Its logout button cancels the whole login
        // rather than going back one step.
        toolbarBinding = StoresAccountToolbarBinding.inflate(layoutInflater, binding.toolbar, true)
        toolbarBinding.logoutButton.setOnClickListener { onCancelLogin() }
        setToolbarActionBarTitle("")
        // After recreation the fragment manager restores the current page, and adding the web
        // fragment again would replace it.
        if (savedInstanceState == null) {
            val loginPageUrl = CoreApplication.baseObjectGraph.applicationPreferences().getEnvironment().webBaseUrl
            showFragment(STORESAccountLoginWebFragment.newInstance(loginPageUrl), addToBackStack = false)
        }
    }

    /**
     * Every page change is a replace on the single container, so one page shows at a time;
     * addToBackStack lets back undo that one replace.
     */
    private fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        supportFragmentManager.beginTransaction()
            .replace(binding.contentContainer.id, fragment)
            .apply { if (addToBackStack) addToBackStack(null) }
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through the back dispatcher like system back. When the shop
        // list came from the entity list, it returns there.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The response named the shop and the web login has already logged into it.
     */
    override fun onShopSpecified(oidcResponse: OidcResponse) {
        setResult(RESULT_OK)
        finish()
    }

    override fun onMultipleBusinessEntities(oidcResponse: OidcResponse) {
        showFragment(BusinessEntityListFragment.newInstance(oidcResponse), addToBackStack = false)
    }

    override fun onMultipleShops(
        oidcResponse: OidcResponse,
        businessEntityOrganizationId: String,
        businessEntityResponse: BusinessEntityResponse?,
    ) {
        // Coming from the business entity list, back returns to it.
        val hasBackStack = supportFragmentManager.findFragmentById(binding.contentContainer.id) is BusinessEntityListFragment
        showFragment(
            ShopListFragment.newInstance(oidcResponse, businessEntityOrganizationId, businessEntityResponse, hasBackStack),
            addToBackStack = hasBackStack
        )
    }

    /**
     * No back stack entry, so back from the empty-shop page does not return to an earlier page.
     */
    override fun onNoShops(oidcResponse: OidcResponse) {
        showFragment(EmptyShopFragment.create(), addToBackStack = false)
    }

    /**
     * None of the ids are put in the result; the caller sees only RESULT_OK.
     */
    override fun onChooseShop(
        oidcResponse: OidcResponse,
        businessEntityOrganizationId: String,
        shopOrganizationId: String,
    ) {
        setResult(RESULT_OK)
        finish()
    }

    override fun onCancelLogin() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun showLoadingIndicatorDialog(@StringRes messageResId: Int) {
        showTelvarixProgressDialog(messageResId)
    }

    override fun dismissLoadingIndicatorDialog() {
        dismissTelvarixProgressDialog()
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no toolbar space.
     */
    override fun setLogoutButtonDisplayed(isVisible: Boolean) {
        toolbarBinding.logoutButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setBackButtonDisplayed(isVisible: Boolean) {
        setToolbarActionBarDisplayHomeAsUpEnabled(isVisible)
    }
}
