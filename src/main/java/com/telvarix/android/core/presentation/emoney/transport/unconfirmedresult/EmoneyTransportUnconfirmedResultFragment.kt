/*
 * Shows the outcome of an e-money transport payment whose result was left unconfirmed. The
 * fragment reads the host activity's view model, reduces each UI state to its payments aggregate,
 * and redraws only when that aggregate changes. Each redraw wraps the aggregate in an
 * EmoneyPaymentPresenter. It then applies success or failure styling and fills the amount,
 * balance, card, identifier, timing and handler fields from the presenter. The finish button
 * passes control back to the view model.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.EmoneyUnconfirmedResultBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsAggregate
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.model.transaction.EmoneyPaymentPresenter

class EmoneyTransportUnconfirmedResultFragment : BaseFragment(R.layout.cy__fragment_emoney_transport_unconfirmed_result) {

    /**
     * Scoped to the host activity, so this state is shared with that activity's other fragments
     * and outlives this fragment's view.
     */
    val viewModel by activityViewModels<EmoneyTransportUnconfirmedResultViewModel>()

    fun onFinishClick(view: View) {
        // The fragment does no navigation itself; ending the screen is left to the view model.
        viewModel.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EmoneyUnconfirmedResultBinding.bind(view).apply {
            finishButton.setOnClickListener(::onFinishClick)
            // Mapping before distinctUntilChanged means a new state carrying an equal aggregate
            // causes no redraw. Observing with viewLifecycleOwner stops delivery once the view is
            // destroyed.
            viewModel.uiState
                .map(::toEmoneyPaymentsAggregate)
                .distinctUntilChanged()
                .observe(viewLifecycleOwner) { bindTransaction(it) }
        }
    }

    private fun EmoneyUnconfirmedResultBinding.bindTransaction(
        aggregate: EmoneyPaymentsAggregate?
    ) {
        // With no aggregate, nothing is rendered and no styling is applied, so the views keep
        // their layout defaults.
        if (aggregate == null) return
        val presenter = EmoneyPaymentPresenter(requireContext(), aggregate)
        render(presenter)
    }

    /**
     * Success styling uses neutral colours for both balances and the normal button. Unlike
     * showFailed, it does not set the list title.
     */
    fun EmoneyUnconfirmedResultBinding.showSucceeded() {
        emoneyUnconfirmedResultMessageContainer.setBackgroundResource(R.drawable.st__container_good)
        unconfirmedResultIcon.setImageResource(R.drawable.st__circle_check_good)
        unconfirmedResultMessage.text = getString(R.string.cy__transaction_emoney_unconfirmed_succeeded_message)
        balance.setTextColor(requireContext().getColor(R.color.st__black))
        emoneyInitialBalance.setTextColor(requireContext().getColor(R.color.st__black))
        finishButton.apply {
            setBackgroundResource(R.drawable.st__button_normal)
            setTextColor(this@EmoneyTransportUnconfirmedResultFragment.resources.getColorStateList(R.color.st__text_normal, requireContext().theme))
            text = getString(R.string.cy__transaction_emoney_unconfirmed_succeeded_finish)
        }
    }

    /**
     * Failure styling colours both balances and the finish button as danger and sets the list
     * title.
     */
    fun EmoneyUnconfirmedResultBinding.showFailed() {
        emoneyUnconfirmedResultMessageContainer.setBackgroundResource(R.drawable.st__container_warning)
        unconfirmedResultIcon.setImageResource(R.drawable.st__icon_alert)
        unconfirmedResultMessage.text = getString(R.string.cy__transaction_emoney_unconfirmed_failed_message)
        balance.setTextColor(requireContext().getColor(R.color.st__danger))
        emoneyInitialBalance.setTextColor(requireContext().getColor(R.color.st__danger))
        finishButton.apply {
            setBackgroundResource(R.drawable.st__button_danger)
            setTextColor(this@EmoneyTransportUnconfirmedResultFragment.resources.getColorStateList(R.color.st__text_danger, requireContext().theme))
            text = getString(R.string.cy__transaction_emoney_unconfirmed_failed_finish)
        }
        unconfirmedResultListTitle.text = getString(R.string.cy__transaction_information)
    }

    fun EmoneyUnconfirmedResultBinding.render(presenter: EmoneyPaymentPresenter) {
        // The presenter's success flag picks the styling here and also picks which balance is
        // shown below.
        if (presenter.isSucceeded()) {
            showSucceeded()
        } else {
            showFailed()
        }
        brandIcon.setBackgroundResource(presenter.formatBrandImageResId())
        // The brand text and the balance label are joined with no separator added.
        brandName.text = "${presenter.formatBrandText()}${getString(R.string.cy__balance)}"
        with(balance) {
            // On success the headline balance is the final one. Otherwise it is the initial
            // balance, the same text as emoneyInitialBalance.
            if (presenter.isSucceeded()) {
                text = presenter.formatFinalBalance()
            } else {
                text = presenter.formatInitialBalance()
            }
        }
        emoneyAmount.text = presenter.formatAmount()
        emoneyInitialBalance.text = presenter.formatInitialBalance()
        emoneyCardLogo.setImageResource(presenter.formatBrandImageResId())
        emoneyCardNumber.text = presenter.formatMaskedCardNumber()
        emoneyCardBrand.text = presenter.formatBrandText()
        memo.text = presenter.formatMemo()
        shortIdentifier.text = presenter.formatAggregateId()
        emoneySprwid.text = presenter.formatSprwid()
        emoneyThincaDealNumber.text = presenter.formatDealNumber()
        // Whenever the presenter invokes these lambdas, they return the unconfirmed date and time
        // through the companion helpers.
        paymentDate.text = presenter.formatSucceededDate { presenter.getStatusText() }
        paymentTime.text = presenter.formatSucceededTime { presenter.getDetailText() }
        emoneyUnconfirmedDate.text = presenter.formatUnconfirmedDate()
        emoneyUnconfirmedTime.text = presenter.formatUnconfirmedTime()
        paymentHandledBy.text = presenter.formatUserName()
    }

    companion object {
        /**
         * No arguments are needed, because all data comes from the activity-scoped view model.
         */
        fun newInstance(): Fragment = EmoneyTransportUnconfirmedResultFragment()

        /**
         * Used as the map step, so the observed stream carries only the aggregate, which may be
         * null.
         */
        private fun toEmoneyPaymentsAggregate(uiState: EmoneyTransportUnconfirmedResultUiState): EmoneyPaymentsAggregate? =
            uiState.emoneyPaymentsAggregate

        private fun EmoneyPaymentPresenter.getStatusText(): String {
            return formatUnconfirmedDate()
        }
        private fun EmoneyPaymentPresenter.getDetailText(): String {
            return formatUnconfirmedTime()
        }
    }
}
