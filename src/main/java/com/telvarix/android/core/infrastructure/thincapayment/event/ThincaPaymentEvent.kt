/*
 * Defines the closed set of payment events, which carry errors, balances, card data, display text,
 * sounds and LED colors, split into five sealed groups. A consumer of one group deals only with
 * that group's classes, and a when over the group can be exhaustive without an else branch.
 * Several groups repeat the same shapes under different names. Every class overrides toString with
 * a short label, which often matches a class in another group rather than its own name. Equality
 * still comes from the generated data-class equals, so same-named classes in different groups
 * never compare equal.
 */
package com.telvarix.android.core.infrastructure.thincapayment.event

import com.telvarix.android.core.infrastructure.thincapayment.result.ThincaPaymentSound
import com.briravel.android.payment.ThincaPayment2Error

/**
 * Being sealed, its direct subtypes are the five nested groups. Adding a class to any group breaks
 * every exhaustive when over that group until the new case is handled.
 */
sealed interface ThincaPaymentEvent {
  sealed interface ButtonEvent: ThincaPaymentEvent {
    /**
     * Implements LedColorEvent like the Led classes in the other groups, so code that reads color
     * through that interface treats all of them alike whatever their group.
     */
    data class LedEvent(override val color: Int): ButtonEvent, LedColorEvent {
      override fun toString(): String { return "Led(color=$color)" }
    }

    data class CardReadEvent(val error: ThincaPayment2Error, val balance: Int?, val cardNumber: String?) : ButtonEvent {
      /**
       * Set from error.code in init rather than declared in the constructor, so it is excluded
       * from equals, hashCode and componentN and is not printed by toString. copy recomputes it
       * from the copied error.
       */
      val code: Int
      init {
        code = error.code
      }
      override fun toString(): String { return "Result(error=$error, balance=$balance, cardNumber=$cardNumber)" }
    }

    data class Finish(val error: ThincaPayment2Error): ButtonEvent {
      override fun toString(): String { return "Finish(error=$error)" }
    }

    data class SalesclerkMessage(val message: String): ButtonEvent {
      override fun toString(): String { return "SalesclerkMessage(message=$message)" }
    }

    data class SalesclerkCancellableChanged(val enableCancel: Boolean): ButtonEvent {
      override fun toString(): String { return "SalesclerkCancellableChanged(enableCancel=$enableCancel)" }
    }

    data class SalesclerkButton(val buttons: List<ThincaPaymentButton>): ButtonEvent {
      override fun toString(): String { return "SalesclerkButton(buttons=$buttons)" }
    }

    data class CustomerAmount(val amountList: List<ThincaPaymentAmountTitle>): ButtonEvent {
      override fun toString(): String { return "CustomerAmount(amountList=$amountList)" }
    }

    data class CustomerMessage(val message: String): ButtonEvent {
      override fun toString(): String { return "CustomerMessage(message=$message)" }
    }

    data class CardProgressStateChanged(val isProgress: Boolean): ButtonEvent {
      override fun toString(): String { return "CardProgressStateChanged(isProgress=$isProgress)" }
    }

    /**
     * sound is nullable, so handlers must accept a sound event that carries no sound.
     */
    data class SoundEvent(val sound: ThincaPaymentSound?): ButtonEvent {
      override fun toString(): String { return "Sound(thincaPaymentSound=$sound)" }
    }
  }

  /**
   * Mirrors most of ButtonEvent, but has InquiryResult and InquiryError where ButtonEvent has
   * CardReadEvent and Finish, and adds Other for free text.
   */
  sealed interface AmountEvent: ThincaPaymentEvent {
    data class LedEvent(override val color: Int): AmountEvent, LedColorEvent {
      override fun toString(): String { return "Led(color=$color)" }
    }

    data class SalesclerkMessage(val message: String): AmountEvent {
      override fun toString(): String { return "SalesclerkMessage(message=$message)" }
    }

    data class SalesclerkCancellableChanged(val enableCancel: Boolean): AmountEvent {
      override fun toString(): String { return "SalesclerkCancellableChanged(enableCancel=$enableCancel)" }
    }

    data class SalesclerkButton(val buttons: List<ThincaPaymentButton>): AmountEvent {
      override fun toString(): String { return "SalesclerkButton(buttons=$buttons)" }
    }

    data class CustomerAmount(val amountList: List<ThincaPaymentAmountTitle>): AmountEvent {
      override fun toString(): String { return "CustomerAmount(amountList=$amountList)" }
    }

    data class CustomerMessage(val message: String): AmountEvent {
      override fun toString(): String { return "CustomerMessage(message=$message)" }
    }

    data class Other(val message: String): AmountEvent {
      override fun toString(): String { return "Other(message=$message)" }
    }

    /**
     * balance is a non-null Int here, unlike the Int? in CardReadEvent, so the constructor always
     * needs a value whatever error holds. toString prints Result, the same label CardReadEvent
     * uses.
     */
    data class InquiryResult(val error: ThincaPayment2Error, val balance: Int): AmountEvent {
      override fun toString(): String { return "Result(error=$error, balance=$balance)" }
    }

    /**
     * Logs as Finish(error=...), so a line with that text may come from this class,
     * ButtonEvent.Finish or DealEvent.ErrorEvent.
     */
    data class InquiryError(val error: ThincaPayment2Error): AmountEvent {
      override fun toString(): String { return "Finish(error=$error)" }
    }

    data class CardProgressStateChanged(val isProgress: Boolean): AmountEvent {
      override fun toString(): String { return "CardProgressStateChanged(isProgress=$isProgress)" }
    }

    data class SoundEvent(val sound: ThincaPaymentSound?): AmountEvent {
      override fun toString(): String { return "Sound(thincaPaymentSound=$sound)" }
    }
  }

  /**
   * Inside this group, the nested ButtonEvent and AmountEvent shadow the top-level groups of the
   * same names, so an unqualified reference here means the DealEvent class. Write
   * ThincaPaymentEvent.ButtonEvent to reach the group.
   */
  sealed interface DealEvent: ThincaPaymentEvent {
    data class LedEvent(override val color: Int): DealEvent, LedColorEvent {
      override fun toString(): String { return "Led(color=$color)" }
    }

    data class ResponseDataEvent(
      val cardNumber: String?,
      val dealNumber: String?,
      val dealAmount: Int?,
      val initialBalance: Int?,
      val finalBalance: Int?,
      val sprwid: String?,
      val error: ThincaPayment2Error,
      val approvalCode: String?,
    ): DealEvent {
      /**
       * True only when dealNumber, cardNumber and sprwid are all non-null and non-empty; amounts,
       * balances, approvalCode and error are not checked. For example, dealNumber "123",
       * cardNumber "" and sprwid "x" give false because the empty cardNumber fails isNullOrEmpty.
       */
      fun hasDealData(): Boolean {
        return if (dealNumber.isNullOrEmpty() || cardNumber.isNullOrEmpty() || sprwid.isNullOrEmpty()) {
          false
        } else {
          true
        }
      }
      override fun toString(): String {
        return "Result(cardNumber=$cardNumber, dealNumber=$dealNumber, dealAmount=$dealAmount, initialBalance=$initialBalance, finalBalance=$finalBalance, sprwid=$sprwid, error=$error, approvalCode=$approvalCode)"
      }
    }

    data class ReceiptEvent(val amountList: List<ThincaPaymentAmountTitle>): DealEvent {
      /**
       * Logs as SalesclerkAmount, the same label LedEvent.SalesclerkAmountEvent uses, while
       * AmountEvent in this group logs as CustomerAmount even though both carry the same list
       * type.
       */
      override fun toString(): String { return "SalesclerkAmount(amountList=$amountList)" }
    }

    data class ButtonEvent(val buttons: List<ThincaPaymentButton>): DealEvent {
      override fun toString(): String { return "SalesclerkButton(buttons=$buttons)" }
    }

    data class ErrorEvent(val error: ThincaPayment2Error): DealEvent {
      override fun toString(): String { return "Finish(error=$error)" }
    }

    data class CardProgressEvent(val isProgress: Boolean): DealEvent {
      override fun toString(): String { return "CardProgressStateChanged(isProgress=$isProgress)" }
    }

    data class SoundEvent(val sound: ThincaPaymentSound?): DealEvent {
      override fun toString(): String { return "Sound(thincaPaymentSound=$sound)" }
    }

    /**
     * dealNumber is non-null here, whereas ResponseDataEvent allows null. toString labels this
     * class SaveDealNumber.
     */
    data class DealNumberEvent(val dealNumber: String): DealEvent {
      override fun toString(): String { return "SaveDealNumber(dealNumber=$dealNumber)" }
    }

    data class CancelToggleEvent(val enableCancel: Boolean): DealEvent {
      override fun toString(): String { return "SalesclerkCancellableChanged(enableCancel=$enableCancel)" }
    }

    data class MessageEvent(val message: String): DealEvent {
      override fun toString(): String { return "SalesclerkMessage(message=$message)" }
    }

    data class AmountEvent(val amountList: List<ThincaPaymentAmountTitle>): DealEvent {
      override fun toString(): String { return "CustomerAmount(amountList=$amountList)" }
    }

    data class CustomerMessageEvent(val message: String): DealEvent {
      override fun toString(): String { return "CustomerMessage(message=$message)" }
    }
  }

  /**
   * Holds a single result class, so a when over this group needs only one branch.
   */
  sealed interface ConnectionEvent: ThincaPaymentEvent {
    /**
     * Resembles DealEvent.ResponseDataEvent but carries amount and date instead of dealNumber and
     * approvalCode, and has no hasDealData check. Every field except error may be null.
     */
    data class ConnectedEvent(
      val error: ThincaPayment2Error,
      val cardNumber: String?,
      val amount: Int?,
      val initialBalance: Int?,
      val finalBalance: Int?,
      val sprwid: String?,
      val date: String?
    ): ConnectionEvent { override fun toString(): String {
      return "Result(error=$error, cardNumber=$cardNumber, amount=$amount, initialBalance=$initialBalance, finalBalance=$finalBalance, sprwid=$sprwid, date=$date)"
    } }
  }

  /**
   * Holds customer-side and salesclerk-side display events together with FinishEvent. Unlike the
   * other groups, each class except Led is named with an Event suffix.
   */
  sealed interface LedEvent: ThincaPaymentEvent {
    /**
     * Belongs both to this group and to LedColorEvent, so it can be matched as a LedEvent case or
     * read through the shared color property.
     */
    data class Led(override val color: Int): ThincaPaymentEvent.LedEvent, LedColorEvent {
      override fun toString(): String { return "Led(color=$color)" }
    }

    /**
     * thincaDealNumber and approvalCode are both nullable, so handlers must accept a finish
     * without deal data.
     */
    data class FinishEvent(
      val error: ThincaPayment2Error,
      val thincaDealNumber: String?,
      val approvalCode: String?,
    ): LedEvent {
      override fun toString(): String { return "Finish(error=$error, thincaDealNumber=$thincaDealNumber, approvalCode=$approvalCode)" }
    }

    data class CustomerMessageEvent(val message: String): LedEvent {
      override fun toString(): String { return "CustomerMessage(message=$message)" }
    }

    data class CustomerAmountEvent(val amountList: List<ThincaPaymentAmountTitle>): LedEvent {
      override fun toString(): String { return "CustomerAmount(amountList=$amountList)" }
    }

    data class CustomerCardProgressEvent(val isProgress: Boolean): LedEvent {
      override fun toString(): String { return "CardProgressStateChanged(isProgress=$isProgress)" }
    }

    data class SoundEvent(val sound: ThincaPaymentSound?): LedEvent {
      override fun toString(): String { return "Sound(thincaPaymentSound=$sound)" }
    }

    /**
     * message is nullable only here; every other salesclerk and customer message class in these
     * groups requires a non-null String.
     */
    data class SalesclerkMessageEvent(val message: String?): LedEvent {
      override fun toString(): String { return "SalesclerkMessage(message=$message)" }
    }

    data class SalesclerkCancelEvent(val enableCancel: Boolean): LedEvent {
      override fun toString(): String { return "SalesclerkCancellableChanged(enableCancel=$enableCancel)" }
    }

    data class SalesclerkButtonEvent(val buttons: List<ThincaPaymentButton>): LedEvent {
      override fun toString(): String { return "SalesclerkButton(buttons=$buttons)" }
    }

    /**
     * Prints SalesclerkAmount, the same label as DealEvent.ReceiptEvent, so log lines alone do not
     * tell the two apart.
     */
    data class SalesclerkAmountEvent(val amountList: List<ThincaPaymentAmountTitle>): LedEvent {
      override fun toString(): String { return "SalesclerkAmount(amountList=$amountList)" }
    }
  }
}
