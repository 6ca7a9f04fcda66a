/*
 * Shows the result of a transport e-money balance check: brand icon and name, balance as currency,
 * and a finish button. An activity-scoped view model's state LiveData drives every field, and a
 * button tap goes back to that view model.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance.result

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.CheckBalanceResultBinding
import com.telvarix.android.core.utils.autoClearedWithBinding
import com.telvarix.android.core.utils.currencyValue

class EmoneyTransportCheckBalanceResultFragment : Fragment(R.layout.cy__fragment_emoney_transport_check_balance_result) {

    private var binding: CheckBalanceResultBinding by autoClearedWithBinding()

    private val viewModel: EmoneyTransportCheckBalanceResultViewModel by activityViewModels()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding = CheckBalanceResultBinding.bind(view).apply {
            finishButton.setOnClickListener { viewModel.finish() }
        }

        // Observed with viewLifecycleOwner so updates stop once the view is destroyed; each
        // emission redraws every field from the full state.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            binding.brandIcon.setImageResource(state.brand.imageResId)
            binding.brandName.text = getString(
                R.string.cy__emoney_check_balance_result_bland_name_suffix,
                getString(state.brand.textResId),
            )
            binding.balance.text = currencyValue(state.balance)

            // The label and the enabled flag both follow canFinish, so while it is false the
            // button shows a wait text and cannot be tapped.
            binding.finishButton.setText(if (state.canFinish) R.string.cy__label_close else R.string.cy__please_wait)
            binding.finishButton.isEnabled = state.canFinish
        }
    }

    companion object {
        fun newInstance(): EmoneyTransportCheckBalanceResultFragment = EmoneyTransportCheckBalanceResultFragment()
    }
}
