/*
 * Runs the screen where a signed-in user picks a business entity, linking a Compose UI to
 * BusinessEntityListViewModel and passing outcomes to the host activity. The fragment gets an
 * OidcResponse through its arguments and has the ViewModel factory injected in onCreate. It then
 * renders BusinessEntityListScreen, which starts the list fetch when state is Idle, shows Error
 * messages as dialogs and passes one-off events back. A chosen entity goes to the ViewModel with
 * that same OidcResponse, and the events that follow become LoginCallbacks calls on the activity.
 * Separately, onResume observes the state LiveData to drive the activity's loading dialog and sets
 * the toolbar buttons.
 */
package com.telvarix.android.core.presentation.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.fragment.compose.content
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.common.Message
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.theme.StoresTheme
import com.telvarix.android.core.presentation.utils.ObserveAsEvents
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.presentation.component.DialogOnTabletSurface
import javax.inject.Inject

/**
 * Responsible for the `Choose Business Entity` screen.
 */
class BusinessEntityListFragment : BaseFragment(), MessageDialogPresenter {

    /*****************************************************************************************/
    // region Static Fields
    /*****************************************************************************************/

    companion object {

        /** Argument key under which the [OidcResponse] is stored. */
        private const val EXTRA_OIDC_RESPONSE = "EXTRA_OIDC_RESPONSE"

        /**
         * Creates a new instance of the BusinessEntityListFragment.
         *
         * @param oidcEnabledUserInfoResponse with the OIDC-aware authentication data.
         */
        fun newInstance(
            oidcEnabledUserInfoResponse: OidcResponse
        ): BusinessEntityListFragment {
            return BusinessEntityListFragment().apply {
                arguments = Bundle().apply {
                    // Stored as a Parcelable so the response survives fragment recreation;
                    // getOidcResponse reads it back under the same key.
                    putParcelable(EXTRA_OIDC_RESPONSE, oidcEnabledUserInfoResponse)
                }
            }
        }
    }

    // endregion.
    /*****************************************************************************************/
    // region Fields
    /*****************************************************************************************/

    /** Factory for creating the ViewModel. */
    @Inject
    lateinit var viewModelFactory: BusinessEntityListViewModel.Factory

    // endregion.
    /*****************************************************************************************/
    // region BaseFragment Methods
    /*****************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish here, before the lazy viewModel delegate first runs its
        // factoryProducer in onCreateView or onResume; reading viewModelFactory earlier would
        // throw because it is lateinit.
        CoreApplication.baseObjectGraph.coreBaseUiComponentBuilder().build().inject(
            fragment = this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = content {
        StoresTheme {
            DialogOnTabletSurface {
                // getOidcResponse is read during composition, so missing arguments fail here as
                // soon as the screen first composes.
                BusinessEntityListScreen(
                    oidcResponse = getOidcResponse(),
                    vm = viewModel,
                    onShowMessage = ::showMessage,
                    onChooseBusinessEntity = ::onChooseBusinessEntity,
                    onEventReceived = ::onEventReceived,
                    modifier = Modifier
                        .fillMaxSize()
                )
            }
        }
    }

    // endregion.
    /*****************************************************************************************/
    // region MessageDialogPresenter Methods
    /*****************************************************************************************/

    /** The message that is currently being shown. */
    private var pendingMessage: Message? = null

    /**
     * Called back by the dialog; the id check ignores results for any message other than the one
     * last passed to showMessage.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        if (pendingMessage?.id == messageId) {
            // The elvis is needed because a mutable property cannot be smart-cast; after the id
            // match it is non-null in practice.
            doAction(pendingMessage ?: return, buttonType)
            // Clearing it means a repeated callback with the same id does nothing.
            pendingMessage = null
        }
    }

    // endregion.
    /*****************************************************************************************/
    // region Driving Ports
    /*****************************************************************************************/

    private fun getLoginCallbacks(): LoginCallbacks? {
        // Returns null when the activity does not implement the interface, so every navigation
        // call below is then silently skipped; the two getters below behave the same way.
        return activity as? LoginCallbacks
    }

    private fun getLoadingIndicatorHost(): LoadingIndicatorDialogHandler? {
        return activity as? LoadingIndicatorDialogHandler
    }

    private fun getToolbarHost(): ToolbarHost? {
        return activity as? ToolbarHost
    }

    /** Reads the required [OidcResponse] from the fragment arguments. */
    private fun getOidcResponse(): OidcResponse {
        // A missing argument bundle is replaced by an empty one, so the lookup yields null and
        // requireNotNull throws IllegalArgumentException; newInstance is what puts the response
        // there.
        return requireNotNull(
            BundleCompat.getParcelable(
                arguments ?: Bundle(),
                EXTRA_OIDC_RESPONSE,
                OidcResponse::class.java
            )
        )
    }

    // endregion.
    /*****************************************************************************************/
    // region ViewModel
    /*****************************************************************************************/

    /** ViewModel of this screen, created through [viewModelFactory]. */
    private val viewModel: BusinessEntityListViewModel by viewModels(
        factoryProducer = { viewModelFactory.create() }.toFactoryProducer()
    )

    // endregion.
    /*****************************************************************************************/
    // region Internal Methods
    /*****************************************************************************************/

    override fun onResume() {
        super.onResume()
        // The back button is hidden and logout shown on every resume, so another screen's toolbar
        // settings cannot persist here.
        getToolbarHost()?.setBackButtonDisplayed(false)
        getToolbarHost()?.setLogoutButtonDisplayed(true)

        // onResume can run many times per view lifecycle; clearing first keeps a single observer,
        // so renderState does not run more than once for each state.
        viewModel.stateLiveData.removeObservers(viewLifecycleOwner)
        viewModel.stateLiveData.observe(viewLifecycleOwner, ::renderState)
    }

    private fun showMessage(message: Message?) {
        // Null arrives from the Compose side whenever the state is not Error, and is ignored here.
        message ?: return
        // Remembered so onMessageAction can match the dialog's result by id.
        pendingMessage = message
        showAsDialog(message, this)
    }

    // endregion
    /*****************************************************************************************/
    // region ViewModel Action Handling
    /*****************************************************************************************/

    private fun onChooseBusinessEntity(businessEntity: BusinessEntityResponse) {
        // The selection is sent together with the response from the arguments, not one held by the
        // ViewModel.
        viewModel.selectBusinessEntity(
            oidcResponse = getOidcResponse(),
            businessEntity = businessEntity
        )
    }

    // endregion.
    /*****************************************************************************************/
    // region ViewModel Event Handling
    /*****************************************************************************************/

    /**
     * Processes one of the possible [BusinessEntityListEvent] events delivered from the
     * associated [BusinessEntityListViewModel] instance.
     */
    private fun onEventReceived(event: BusinessEntityListEvent) {
        when (event) {
            is BusinessEntityListEvent.ChooseShop -> getLoginCallbacks()?.onMultipleShops(
                businessEntityResponse = event.businessEntity,
                oidcResponse = event.identityResponse,
                businessEntityOrganizationId = event.businessEntityId
            )
            // This event ends in an IllegalStateException, so a back transition from this screen
            // crashes instead of navigating.
            BusinessEntityListEvent.NavigateBack -> throw IllegalStateException(
                "No screen transitions for network preference on stores payment app"
            )

            // Retry is handed to the activity as a login cancellation; the fragment does not fetch
            // again itself.
            BusinessEntityListEvent.Retry -> getLoginCallbacks()?.onCancelLogin()
            is BusinessEntityListEvent.LoginSucceeded -> getLoginCallbacks()?.onChooseShop(
                oidcResponse = event.identityResponse,
                businessEntityOrganizationId = event.majaBusinessEntityId,
                shopOrganizationId = event.majaShopId,
            )
            is BusinessEntityListEvent.NoShops -> getLoginCallbacks()?.onNoShops(
                oidcResponse = event.oidcResponse
            )
        }
    }

    // endregion.
    /*****************************************************************************************/
    // region UI Rendering
    /*****************************************************************************************/

    /**
     * Processes each [BusinessEntityListState] state delivered from the associated
     * [BusinessEntityListViewModel] instance.
     *
     * Shows the loading indicator dialog while shops are loading and dismisses it otherwise.
     */
    private fun renderState(state: BusinessEntityListState) {
        // Only ShopLoading shows the dialog. Every other state dismisses it, including Loading,
        // whose progress the Compose screen shows instead.
        when (state) {
            is BusinessEntityListState.ShopLoading ->
                getLoadingIndicatorHost()?.showLoadingIndicatorDialog(
                    R.string.cy__login_process
                )
            else -> getLoadingIndicatorHost()?.dismissLoadingIndicatorDialog()
        }
    }

    // endregion.
}

/**
 * Collects the ViewModel's stateFlow and turns it into a fetch trigger, error dialogs and event
 * callbacks, then delegates drawing to the stateless overload.
 */
@Composable
fun BusinessEntityListScreen(
    oidcResponse: OidcResponse,
    vm: BusinessEntityListViewModel,
    onShowMessage: (Message?) -> Unit,
    onChooseBusinessEntity: (BusinessEntityResponse) -> Unit,
    onEventReceived: (BusinessEntityListEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    val state by vm.stateFlow.collectAsState()
    // Re-runs on every state change, but only Idle starts a fetch, so recomposition alone never
    // requests the list again.
    LaunchedEffect(state) {
        // The fetch uses the same OidcResponse that later travels with a selection.
        if (state is BusinessEntityListState.Idle) vm.loadBusinessEntityList(oidcResponse)
    }

    // Null for every non-Error state. For example, Error followed by Idle changes the key to null,
    // and showMessage then returns early.
    val message = (state as? BusinessEntityListState.Error)?.message
    LaunchedEffect(message) {
        // Keyed on the message, so recomposing while still in the same Error does not open the
        // dialog again; only a change to an unequal message does.
        onShowMessage(message)
    }

    // Events are passed straight to the fragment, which maps each one to a LoginCallbacks method.
    ObserveAsEvents(vm.events) { event ->
        onEventReceived(event)
    }

    // loading is true only for Loading, not ShopLoading, so the list spinner and the fragment's
    // dialog never represent the same phase.
    BusinessEntityListScreen(
        loading = state is BusinessEntityListState.Loading,
        businessEntities = state.businessEntities,
        onItemClick = onChooseBusinessEntity,
        modifier = modifier
    )
}
