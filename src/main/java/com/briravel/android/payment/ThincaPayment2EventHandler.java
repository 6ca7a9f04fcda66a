package com.briravel.android.payment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps one listener list per ThincaPayment2.Event and turns JSON callbacks into listener calls,
 * returning numeric codes or JSON.
 */
final class ThincaPayment2EventHandler {
	
	private static final int THINCA_ERROR_NO = 0;
	/**
	 * 215 has no ThincaPayment2Error constant, so ThincaPayment2Error.valueOf(215) yields
	 * INTERNAL_EXCEPTION.
	 */
	private static final int THINCA_ERROR_UNSUPPORTED_OPERATION = 215;
	
	private final HashMap<ThincaPayment2.Event, ArrayList<ThincaPayment2EventListener>> listenerMap;

	/**
	 * Constructor.
	 */
	ThincaPayment2EventHandler() {
		// Every Event gets an empty list up front, so get() returns null only for a key outside
		// the enum, such as null.
		this.listenerMap = new HashMap<ThincaPayment2.Event, ArrayList<ThincaPayment2EventListener>>();
		for(ThincaPayment2.Event ev : ThincaPayment2.Event.values()) {
			listenerMap.put(ev, new ArrayList<ThincaPayment2EventListener>());
		}
	}

	/**
	 * Clear the event listener of all registered.
	 */
	void clear() {
		// Empties the lists but keeps the keys, so addEvent keeps working afterwards.
		synchronized(listenerMap) {
			for(ArrayList<ThincaPayment2EventListener> list : listenerMap.values()) {
				list.clear();
			}
		}
	}
	
	/**
	 * Add a event listner for the specified event.
	 *
	 * @param event
	 * @param listener
	 * @return If the listener was added, return true; otherwise, false.
	 */
	boolean addEvent(ThincaPayment2.Event event, ThincaPayment2EventListener listener) {
		synchronized(listenerMap) {
			ArrayList<ThincaPayment2EventListener> list
				= listenerMap.get(event);
			if(list == null) {
				return false;
			}
			
			// Duplicates are detected with equals, and a second registration returns false without
			// changing the list.
			for(ThincaPayment2EventListener l : list) {
				if(listener.equals(l)) {
					// Regist, if listener is not exist.
					return false;
				}
			}
			
			return list.add(listener);
		}
	}
	
	/**
	 * Remove a event listner for the specified event.
	 *
	 * @param event
	 * @param listener
	 * @return If no listener remains after removing it, return true;
	 * 			otherwise, false.
	 */
	boolean removeEvent(ThincaPayment2.Event event, ThincaPayment2EventListener listener) {
		synchronized(listenerMap) {
			ArrayList<ThincaPayment2EventListener> list
				= listenerMap.get(event);
			if(list == null) {
				return false;
			}
			
			// Removes every entry equal to the listener. The result is true whenever the list ends
			// up empty, even if the listener was never registered.
			for(Iterator<ThincaPayment2EventListener> it=list.iterator(); it.hasNext(); ) {
				ThincaPayment2EventListener l = it.next();
				if(listener.equals(l)) {
					it.remove();
				}
			}
			
			return list.isEmpty();
		}
	}
	
	/**
	 * Dispatch the event to the registered listeners.
	 *
	 * @param json
	 * @return error code.
	 */
	public int handleEvent(String json) {
		try {
			// Get arguments from callback information
			JSONObject serialized = new JSONObject(json);
			// A missing or non-int "EventTypeKey", or malformed JSON, falls to the outer catch and
			// yields 212.
			ThincaPayment2.Event callbackEvent = ThincaPayment2.Event.valueOf(serialized.getInt("EventTypeKey"));
			// Stays 215 unless at least one listener returns normally; a later
			// UnsupportedOperationException does not reset it to 0.
			int errorType = THINCA_ERROR_UNSUPPORTED_OPERATION;
			ThincaPayment2Value callbackParams = new ThincaPayment2Value(serialized);

			for (ThincaPayment2EventListener l : getEventListenerList(callbackEvent)) {
				try {
					// A fresh map is built for each listener, so entries one listener changes are
					// not seen by the next.
					final Map<String, ThincaPayment2Value> userParams = callbackParams.toMap();
					Logger.info("Entry " + callbackEvent.name());
					l.handleEvent(userParams);
					Logger.info("Leave " + callbackEvent.name());
					errorType = THINCA_ERROR_NO;
				} catch (UnsupportedOperationException e) {
					Logger.warning("Unsupported event", e);
				} catch (IOException e) {
					Logger.warning(e.getMessage(), e);
					// The first IOException stops dispatch; listeners not yet called are skipped,
					// and 310 is returned.
					return ThincaPayment2Error.TRANSACTION_FAILED.getCode();
				}
			}

			return errorType;
		} catch(Exception e) {
			Logger.throwing(e);
			return ThincaPayment2Error.INTERNAL_EXCEPTION.getCode();
		}
	}
	
	public String handleRecalculatePaymentEvent(String json) {
		try {
			// Get arguments from callback information.
			JSONObject serialized = new JSONObject(json);
			ThincaPayment2Value callbackParams = new ThincaPayment2Value(serialized);
			
			// The first listener that returns normally wins. Values it writes into userParams
			// become the response, and later listeners are not called.
			for (ThincaPayment2EventListener l : getEventListenerList(ThincaPayment2.Event.RECALCULATE_PAYMENT)) {
				try {
					final Map<String, ThincaPayment2Value> userParams = callbackParams.toMap();
					Logger.info("Entry " + ThincaPayment2.Event.RECALCULATE_PAYMENT.name());
					l.handleEvent(userParams);
					Logger.info("Leave " + ThincaPayment2.Event.RECALCULATE_PAYMENT.name());
					
					final JSONObject response = new JSONObject();
					
					// Payment sum amount.
					final ThincaPayment2Value sumAmount = userParams.get("AmountKey");
					if (sumAmount != null) {
						// Each of the four keys is optional. A non-number value makes toInt throw
						// ClassCastException, which the outer catch turns into null.
						response.put("AmountKey", sumAmount.toInt());
					}
					
					// Point amount adjust value.
					final ThincaPayment2Value amountAdjustValue = userParams.get("ExcludedPointAmountKey");
					if (amountAdjustValue != null) {
						response.put("ExcludedPointAmountKey", amountAdjustValue.toInt());
					}
					
					// Point add value.
					final ThincaPayment2Value addPoint = userParams.get("AddPointKey");
					if (addPoint != null) {
						response.put("AddPointKey", addPoint.toInt());
					}
					
					// Point add rate.
					final ThincaPayment2Value addRate = userParams.get("PointRatePoweredKey");
					if (addRate != null) {
						response.put("PointRatePoweredKey", addRate.toInt());
					}
					
					response.put("ErrorCodeKey", THINCA_ERROR_NO);
					return response.toString();
				} catch (UnsupportedOperationException e) {
					Logger.warning("Unsupported event", e);
				} catch (IOException e) {
					Logger.warning(e.getMessage(), e);
					return new JSONObject()
						.put("ErrorCodeKey", ThincaPayment2Error.TRANSACTION_FAILED.getCode())
						.toString();
				}
			}
			
			// Reached when no listener is registered or every listener threw
			// UnsupportedOperationException.
			return new JSONObject()
				.put("ErrorCodeKey", THINCA_ERROR_UNSUPPORTED_OPERATION)
				.toString();
		} catch(Exception e) {
			Logger.throwing(e);
			// Callers must handle null, which stands for any parse or JSON failure.
			return null;
		}
	}
	
	/**
	 * Get the event listener of the specified event.
	 *
	 * @param event
	 * @return
	 */
	private List<ThincaPayment2EventListener> getEventListenerList(ThincaPayment2.Event event) {
		// The list is copied under the lock so listeners run without holding it and may add or
		// remove listeners during dispatch.
		final ArrayList<ThincaPayment2EventListener> entries = new ArrayList<ThincaPayment2EventListener>();
		
		// Get listener list from map.
		synchronized(listenerMap) {
			final ArrayList<ThincaPayment2EventListener> listeners = listenerMap.get(event);
			if (listeners != null) {
				entries.addAll(listeners);
			}
		}
		
		// Reverse entry list so the latest registered listener comes first.
		Collections.reverse(entries);
		
		return entries;
	}
}
