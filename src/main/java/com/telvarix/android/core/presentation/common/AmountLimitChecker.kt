/*
 * Checks a transaction amount against the shop's allowed range for an e-money brand or a payment
 * method, and turns a failure into an information dialog. validateAmount reads the minimum and
 * maximum from Shop and returns either Valid or an AmountError. That error carries a string
 * resource id for the method's name and the bound that was broken. Calling toDialog on the error
 * goes through the companion's builders, which wrap the title in a StringResource.Complex, so the
 * text is only formatted when a Context resolves it. Both error dialogs share the same icon,
 * description and OK button.
 */
package com.telvarix.android.core.presentation.common

import android.content.Context
import androidx.annotation.StringRes
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.utils.StringUtils

public class AmountLimitChecker(private val shop: Shop) {
  public companion object Factory2 {
    /**
     * The title lambda runs getString and currency formatting at resolve time, using whatever
     * Context is passed then, not when the message is built.
     */
    public fun createMinimumError(
        messageId: String,
        @StringRes paymentMethodOrBrand: Int,
        minimumTransactionAmount: Int,
        buttonAction: () -> Unit,
    ): Message2 = createAmountError(
        messageId = messageId,
        title = StringResource.Complex {
          minimumErrorMessage(
            paymentMethodOrBrand = paymentMethodOrBrand,
            minimumAmount = minimumTransactionAmount,
            context = it
          )
        },
        buttonAction = buttonAction,
    )

    public fun createMaximumError(
        messageId: String,
        @StringRes paymentMethodOrBrand: Int,
        maximumTransactionAmount: Int,
        buttonAction: () -> Unit,
    ): Message2 = createAmountError(
        messageId = messageId,
        title = StringResource.Complex {
          maximumErrorMessage(
            paymentMethodOrBrand = paymentMethodOrBrand,
            maximumAmount = maximumTransactionAmount,
            context = it
          )
        },
        buttonAction = buttonAction,
    )

    /**
     * Fills the title's two format arguments in order: first the resolved name of the payment
     * method or brand, then the amount as formatted by StringUtils.currencyValue.
     */
    private fun minimumErrorMessage(
        @StringRes paymentMethodOrBrand: Int,
        minimumAmount: Int,
        context: Context,
    ): String = context.getString(
        R.string.cy__dialog_emv_amount_minimum_error_title,
        context.getString(paymentMethodOrBrand),
        StringUtils.currencyValue(minimumAmount)
    )

    /**
     * Mirrors the minimum builder but uses the maximum-error title resource.
     */
    private fun maximumErrorMessage(
        @StringRes paymentMethodOrBrand: Int,
        maximumAmount: Int,
        context: Context,
    ): String = context.getString(
        R.string.cy__dialog_emv_amount_maximum_error_title,
        context.getString(paymentMethodOrBrand),
        StringUtils.currencyValue(maximumAmount)
    )

    /**
     * Public so callers can pass any title. The description and button label are fixed, and
     * buttonAction is handed to the message unchanged.
     */
    public fun createAmountError(
        messageId: String,
        title: StringResource,
        buttonAction: () -> Unit,
    ): Message2 = Message2.InformationMessage(
        id = messageId,
        icon = MessageIcon.default,
        title = UiText.Bridge(title),
        detail = MessageText.ResourceText(R.string.cy__dialog_emv_amount_error_description),
        buttonTitleId = R.string.cy__label_ok,
        buttonAction = buttonAction,
    )
  }

  /**
   * Only the AmountError cases can build a dialog, so callers must branch on Valid first.
   */
  public sealed interface ValidationResult {
    public object Valid : ValidationResult

    public sealed interface AmountError : ValidationResult {
      public abstract fun toDialog(messageId: String, buttonAction: () -> Unit): Message2

      /**
       * paymentMethodOrBrand is a string resource id, not text, and is looked up only when the
       * dialog title resolves.
       */
      public data class BelowLowLimit(
          @param:StringRes val paymentMethodOrBrand: Int,
          public val minimumTransactionAmount: Int,
      ) : AmountError {
        override fun toDialog(messageId: String, buttonAction: () -> Unit): Message2 =
          Factory2.createMinimumError(
              messageId = messageId,
              paymentMethodOrBrand = paymentMethodOrBrand,
              minimumTransactionAmount = minimumTransactionAmount,
              buttonAction = buttonAction,
          )
      }

      public data class ExceedLimit(
          @param:StringRes val paymentMethodOrBrand: Int,
          public val maximumTransactionAmount: Int,
      ) : AmountError {
        override fun toDialog(messageId: String, buttonAction: () -> Unit): Message2 =
          Factory2.createMaximumError(
              messageId = messageId,
              paymentMethodOrBrand = paymentMethodOrBrand,
              maximumTransactionAmount = maximumTransactionAmount,
              buttonAction = buttonAction,
          )
      }
    }
  }

  public fun validateAmount(emoneyBrand: EmoneyBrand, amount: Int): ValidationResult {
    // The comparisons below treat both bounds as inclusive. With a range of 100 to 50000, 100 and
    // 50000 are Valid, 99 gives BelowLowLimit, and 50001 gives ExceedLimit.
    val (minAmount, maxAmount) = shop.validTransactionAmountRange(emoneyBrand)
    return when {
      // The minimum is tested first, so an amount below the minimum always reports BelowLowLimit,
      // even if the maximum is also broken.
      amount < minAmount -> ValidationResult.AmountError.BelowLowLimit(
          paymentMethodOrBrand = emoneyBrand.officialNameId,
          minimumTransactionAmount = minAmount
      )

      amount > maxAmount -> ValidationResult.AmountError.ExceedLimit(
          paymentMethodOrBrand = emoneyBrand.officialNameId,
          maximumTransactionAmount = maxAmount
      )

      else -> ValidationResult.Valid
    }
  }

  public fun validateAmount(paymentMethod: PaymentMethod, amount: Int): ValidationResult {
    val (minAmount, maxAmount) = shop.validTransactionAmountRange(paymentMethod)
    // Only CREDIT_CARD and QR_CODE get a specific name. Every other method is labelled with the
    // unknown string, although its limits still come from the shop.
    val nameResId = when (paymentMethod) {
      PaymentMethod.CREDIT_CARD -> R.string.cy__payment_method_credit_card
      PaymentMethod.QR_CODE -> R.string.cy__payment_method_qr_code
      else -> R.string.cy__unknown
    }

    // Uses the same inclusive checks and ordering as the e-money overload.
    return when {
      amount < minAmount -> ValidationResult.AmountError.BelowLowLimit(
          paymentMethodOrBrand = nameResId,
          minimumTransactionAmount = minAmount
      )

      amount > maxAmount -> ValidationResult.AmountError.ExceedLimit(
          paymentMethodOrBrand = nameResId,
          maximumTransactionAmount = maxAmount
      )

      else -> ValidationResult.Valid
    }
  }
}
