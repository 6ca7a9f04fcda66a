/*
 * Shows a shop-choice login step as a Compose screen hosted in a fragment, reading its inputs from
 * the arguments bundle that newInstance writes. onCreate injects the view model factory, which
 * builds the view model from the optional business entity argument. The view model's status
 * LiveData then shows or hides a loading dialog on the host activity. Chosen shops and screen
 * events go to the activity through LoginCallbacks, and messages are shown as dialogs and resolved
 * in onMessageAction. Each activity interface is reached through a safe cast, so a host that lacks
 * one simply skips those calls.
 */
package com.telvarix.android.core.presentation.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.fragment.compose.content
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.MajaShopResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.common.Message
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.theme.StoresTheme
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.presentation.component.DialogOnTabletSurface
import javax.inject.Inject

class ShopListFragment : BaseFragment(), MessageDialogPresenter {

    @Inject
    lateinit var viewModelFactory: ShopListViewModel.Factory

    /**
     * The factory producer reads viewModelFactory lazily, so viewModel must not be accessed before
     * the injection in onCreate, or the lateinit field throws.
     */
    val viewModel: ShopListViewModel by viewModels(
        factoryProducer = { viewModelFactory.create(businessEntityResponse) }.toFactoryProducer(),
    )

    private var pendingMessage: Message? = null

    /**
     * Resolved on every read, so it is null while detached or when the activity does not implement
     * the interface.
     */
    private val shopChoiceListener: LoginCallbacks?
        get() = activity as? LoginCallbacks

    private val loadingListener: LoadingIndicatorDialogHandler?
        get() = activity as? LoadingIndicatorDialogHandler

    private val toolbarHost: ToolbarHost?
        get() = activity as? ToolbarHost

    /**
     * Missing arguments fall back to an empty bundle, so an absent OIDC response fails with this
     * require message rather than a null pointer. newInstance always writes this value.
     */
    private val oidcResponse: OidcResponse
        get() {
            val args = arguments ?: Bundle()
            return requireNotNull(BundleCompat.getParcelable(args, "EXTRA_OIDC_RESPONSE", OidcResponse::class.java)) {
                "Required value was null."
            }
        }

    val businessEntityOrganizationId: String
        get() = requireNotNull(arguments?.getString("EXTRA_BUSINESS_ENTITY_ORGANIZATION_ID")) {
            "Required value was null."
        }

    /**
     * Unlike the other arguments this may be null, and it is passed as-is to the view model
     * factory.
     */
    val businessEntityResponse: BusinessEntityResponse?
        get() {
            val args = arguments ?: Bundle()
            return BundleCompat.getParcelable(
                args,
                "EXTRA_BUSINESS_ENTITY_RESPONSE",
                BusinessEntityResponse::class.java,
            )
        }

    /**
     * Defaults to false when there are no arguments.
     */
    val hasBackStack: Boolean
        get() = arguments?.getBoolean("EXTRA_HAS_BACK_STACK") ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before viewModel is first read in onCreateView or onViewCreated.
        CoreApplication
            .baseObjectGraph
            .coreBaseUiComponentBuilder()
            .build()
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return content {
            StoresTheme {
                DialogOnTabletSurface {
                    ShopListScreen(
                        oidcResponse = oidcResponse,
                        businessEntityOrganizationId = businessEntityOrganizationId,
                        showMessage = ::showMessage,
                        chooseShop = ::onChooseShop,
                        onEvent = ::onEventReceived,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Set on each resume so the toolbar matches this fragment whenever it returns to the
        // foreground.
        toolbarHost?.setBackButtonDisplayed(hasBackStack)
        toolbarHost?.setLogoutButtonDisplayed(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the status is mapped, and observing with viewLifecycleOwner stops updates once the
        // view is destroyed. Every emitted state reaches onLoginStatusChanged, so dismiss can be
        // called repeatedly while the status is not processing.
        viewModel.uiStateLiveData.map { it.status }
            .observe(viewLifecycleOwner) { onLoginStatusChanged(it) }
    }

    fun onChooseShop(majaShopResponse: MajaShopResponse) {
        viewModel.chooseShop(oidcResponse, businessEntityOrganizationId, majaShopResponse)
    }

    /**
     * The message is remembered so onMessageAction can match the dialog's reply by id. A newer
     * message replaces the pending one, so a reply to an older dialog is then ignored.
     */
    private fun showMessage(message: Message?) {
        if (message == null) return

        pendingMessage = message
        showAsDialog(message, this)
    }

    /**
     * Replies whose id differs from the pending message are dropped. On a match the action runs,
     * the pending message is cleared so a repeated callback does nothing, and the view model is
     * reset.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        if (pendingMessage?.id == messageId) {
            pendingMessage?.let { doAction(it, buttonType) }
            pendingMessage = null
            viewModel.reset()
        }
    }

    fun onEventReceived(event: LoginAction2) {
        when (event) {
            LoginAction2.CancelLogin -> {
                // With a back stack, cancel acts as a back press; otherwise the activity handles
                // the cancellation.
                if (hasBackStack) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                } else {
                    shopChoiceListener?.onCancelLogin()
                }
            }

            is LoginAction2.LoginSuccess -> {
                // Forwards the ids carried by the event rather than the fragment's own arguments.
                shopChoiceListener?.onChooseShop(
                    oidcResponse = event.oidcResponse,
                    businessEntityOrganizationId = event.businessEntityOrganizationId,
                    shopOrganizationId = event.shop.organizationId,
                )
            }

            LoginAction2.OpenPreference -> {
                // Throws IllegalStateException, because this screen offers no preference
                // transition.
                error("No screen transitions for network preference on stores payment app")
            }
        }
    }

    private fun onLoginStatusChanged(status: ShopListUiState.Status) {
        // Only LOGIN_PROCESSING shows the dialog; every other status dismisses it.
        if (status == ShopListUiState.Status.LOGIN_PROCESSING) {
            loadingListener?.showLoadingIndicatorDialog(R.string.cy__login_process)
        } else {
            loadingListener?.dismissLoadingIndicatorDialog()
        }
    }

    companion object {
        /**
         * Stores all four inputs under the keys the getters read. A null businessEntityResponse is
         * stored as null, and the getter then returns null.
         */
        fun newInstance(
            oidcResponse: OidcResponse,
            businessEntityOrganizationId: String,
            businessEntityResponse: BusinessEntityResponse?,
            hasBackStack: Boolean,
        ): ShopListFragment {
            return ShopListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("EXTRA_OIDC_RESPONSE", oidcResponse)
                    putString("EXTRA_BUSINESS_ENTITY_ORGANIZATION_ID", businessEntityOrganizationId)
                    putParcelable("EXTRA_BUSINESS_ENTITY_RESPONSE", businessEntityResponse)
                    putBoolean("EXTRA_HAS_BACK_STACK", hasBackStack)
                }
            }
        }
    }
}
