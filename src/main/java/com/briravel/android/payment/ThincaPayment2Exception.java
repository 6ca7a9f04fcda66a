package com.briravel.android.payment;

/**
 * This exception will be thrown when processing error.
 */
public class ThincaPayment2Exception extends Exception {

  /**
   * Required for Serializable class.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Error type.
   */
  private final ThincaPayment2Error thincaError;

  /**
   * Create the exception object.
   *
   * @param thincaError error type.
   */
  public ThincaPayment2Exception(ThincaPayment2Error thincaError) {
    // thincaError must be non-null because its toString is evaluated for the message. The message
    // reads "code:text", for example "404:Transaction timeout".
    super(thincaError.toString());
    this.thincaError = thincaError;
  }
  
  /**
   * Create the exception object.
   *
   * @param thincaError error type.
   * @param t cause exception.
   */
  public ThincaPayment2Exception(ThincaPayment2Error thincaError, Throwable t) {
    super(thincaError.toString(), t);
    this.thincaError = thincaError;
  }

  /**
   * Get error type.
   *
   * You can get to detail of cause by this method.
   *
   * @return error type.
   */
  public ThincaPayment2Error getError() {
    // Never null for an exception built through these constructors.
    return thincaError;
  }
}
