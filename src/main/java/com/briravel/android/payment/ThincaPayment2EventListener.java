package com.briravel.android.payment;

import java.io.IOException;
import java.util.Map;

/**
 * This interface is a listener for processing event that occurs during
 * an payment.
 *
 */
public interface ThincaPayment2EventListener {
	
	/**
	 * Event process.
	 *
	 * @param params
	 * @throws IOException
	 */
	public abstract void handleEvent(Map<String, ThincaPayment2Value> params) throws IOException;

}
