/*
 * Receives either the set of accepted payment methods or the error that stopped them from loading.
 */
package com.telvarix.android.storespaymentssdk

interface AcceptedPaymentMethodsLoadCallback {
  fun onAcceptedPaymentMethodsLoaded(acceptedPaymentMethods: Set<AcceptedPaymentMethod>)

  fun onAcceptedPaymentMethodsLoadFailed(error: AcceptedPaymentMethodsLoadError)
}
