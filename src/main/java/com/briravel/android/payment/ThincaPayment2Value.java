package com.briravel.android.payment;

import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class represents the IO object that is passed to the event listener.
 *
 * <p>
 * You must search dynamic data from Map object as an IO object by using the key.
 * And you can get these object type from IO object using getValueType() method.
 * </p>
 *
 */
public final class ThincaPayment2Value {
	
	/**
	 * Binary data arrives as a JSON object whose "@" member is "base64" and whose "value" member
	 * holds the encoded text.
	 */
	private static final String OBJECT_TYPE_KEY = "@";
	private static final String OBJECT_TYPE_BASE64 = "base64";
	private static final String OBJECT_VALUE_KEY = "value";

	private final Object value;
	
	ThincaPayment2Value(Object value) {
		this.value = value;
	}
	
	/**
	 * Get value type of IO object.
	 *
	 * @return value type.
	 */
	public Class<?> getValueType() {
		// Order matters: numbers are checked first, and a base64-tagged JSON object is reported as
		// byte[] rather than Map.
		if (value instanceof Number) {
			return Number.class;
		} else if (value instanceof JSONObject) {
			final JSONObject object = (JSONObject) value;
			// optString yields a non-null string even when "@" is absent, so the equals call below
			// cannot throw.
			final String objectType = object.optString(OBJECT_TYPE_KEY);
			if (objectType.equals(OBJECT_TYPE_BASE64)) {
				return byte[].class;
			} else {
				return Map.class;
			}
		} else if (value instanceof JSONArray) {
			return List.class;
		}
		// Anything else, such as String or Boolean, reports its own runtime class.
		return value.getClass();
	}
	
	/**
	 * Get received IO object as a boolean value.
	 *
	 * @return boolean value of this object.
	 * @throws ClassCastException If this object is other than Boolean type.
	 */
	public boolean toBoolean() {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		throw new ClassCastException("Unable convert " + getValueType().getSimpleName() + " object to boolean");
	}
	
	/**
	 * Get received IO object as a int value.
	 *
	 * @return int value of this object.
	 * @throws ClassCastException If this object is other than Number type.
	 */
	public int toInt() {
		if (value instanceof Number) {
			// intValue truncates and wraps. For example, 3.9 gives 3, and a long above
			// Integer.MAX_VALUE wraps around.
			return ((Number) value).intValue();
		}
		throw new ClassCastException("Unable convert " + getValueType().getSimpleName() + " object to int");
	}
	
	/**
	 * Get received IO object as a enum value.
	 *
	 * @param <T> enum value type.
	 * @param type enum type.
	 * @return enum instance.
	 * @throws ClassCastException If this object is other than Enum type.
	 */
	public <T extends Enum<?>> T toEnum(Class<T> type) {
		// A non-number value throws here, before the type is checked; an enum type not listed
		// below also throws ClassCastException.
		final int intValue = toInt();
		if (type == ThincaPayment2Error.class) {
			return (T) ThincaPayment2Error.valueOf(intValue);
		} else if (type == ThincaPayment2.Service.class) {
			return (T) ThincaPayment2.Service.valueOf(intValue);
		} else if (type == ThincaPayment2.Brand.class) {
			return (T) ThincaPayment2.Brand.valueOf(intValue);
		} else if (type == ThincaPayment2.Event.class) {
			return (T) ThincaPayment2.Event.valueOf(intValue);
		} else if (type == ThincaPayment2.AmountTitle.class) {
			return (T) ThincaPayment2.AmountTitle.valueOf(intValue);
		} else if (type == ThincaPayment2.ButtonTitle.class) {
			return (T) ThincaPayment2.ButtonTitle.valueOf(intValue);
		} else if (type == ThincaPayment2.Encrypt.class) {
			return (T) ThincaPayment2.Encrypt.valueOf(intValue);
		} else if (type == ThincaPayment2.NfcTarget.class) {
			return (T) ThincaPayment2.NfcTarget.valueOf(intValue);
		} else if (type == ThincaPayment2.Receipt.class) {
			return (T) ThincaPayment2.Receipt.valueOf(intValue);
		} else if (type == ThincaPayment2.ReceiptDestination.class) {
			return (T) ThincaPayment2.ReceiptDestination.valueOf(intValue);
		} else if (type == ThincaPayment2.Point.class) {
			return (T) ThincaPayment2.Point.valueOf(intValue);
		} else if (type == ThincaPayment2.Deal.class) {
			return (T) ThincaPayment2.Deal.valueOf(intValue);
		} else {
			throw new ClassCastException("Unable convert " + getValueType().getSimpleName() + " object to enum");
		}
	}
	
	/**
	 * Get received IO object as a byte array.
	 *
	 * @return byte array value of this object.
	 * @throws ClassCastException If this object is other than Base64 object.
	 */
	public byte[] toByteArray() {
		if (value instanceof JSONObject) {
			final JSONObject object = (JSONObject) value;
			final String objectType = object.optString(OBJECT_TYPE_KEY);
			if (objectType.equals(OBJECT_TYPE_BASE64)) {
				final String base64 = object.optString(OBJECT_VALUE_KEY);
				// Decoded with Base64.DEFAULT, so line breaks in the encoded text are accepted.
				return Base64.decode(base64, Base64.DEFAULT);
			}
		}
		throw new ClassCastException("Unable convert " + getValueType().getSimpleName() + " object to byte array");
	}
	
	/**
	 * Get received IO object as a map object.
	 * 
	 * @return Map object of this object.
	 * @throws ClassCastException If this object is other than Map object.
	 */
	public Map<String, ThincaPayment2Value> toMap() {
		if (value instanceof JSONObject) {
			final HashMap<String, ThincaPayment2Value> map = new HashMap<String, ThincaPayment2Value>();
			final JSONObject object = (JSONObject) value;
			// Values are wrapped without conversion; nested objects and arrays stay JSON until
			// toMap or toList is called on them.
			for(final Iterator<String> it=object.keys(); it.hasNext(); ) {
					final String key = it.next();
					map.put(key, new ThincaPayment2Value(object.opt(key)));
			}
			return map;
		}
		throw new ClassCastException("Unable convert " + getValueType().getSimpleName() + " object to map");
	}
	
	/**
	 * Get received IO object as a list object.
	 * 
	 * @return list object of this object.
	 * @throws ClassCastException If this object is other than List object.
	 */
	public List<ThincaPayment2Value> toList() {
		if (value instanceof JSONArray) {
			final ArrayList<ThincaPayment2Value> list = new ArrayList<ThincaPayment2Value>();
			final JSONArray object = (JSONArray) value;
			for (int i=0; i<object.length(); ++i) {
					// opt keeps each element as-is, in array order.
					list.add(new ThincaPayment2Value(object.opt(i)));
			}
			return list;
		}
		throw new ClassCastException("Unable convert " + getValueType().getSimpleName() + " object to list");
	}
	
	/**
	 * Get received IO object as a String value.
	 *
	 * @return string value of this object.
	 */
	@Override
	public String toString() {
		if (value instanceof JSONObject) {
			final JSONObject object = (JSONObject) value;
			final String objectType = object.optString(OBJECT_TYPE_KEY);
			if (objectType.equals(OBJECT_TYPE_BASE64)) {
				// A base64 value is returned still encoded; use toByteArray for the bytes.
				return object.optString(OBJECT_VALUE_KEY);
			}
			// Maps and lists print as type name plus hash, never as their contents.
			return Map.class.getName() + "@" + value.hashCode();
		} else if (value instanceof JSONArray) {
			return List.class.getName() + "@" + value.hashCode();
		}
		return String.valueOf(value);
	}
	
	/**
	 * Get received IO object as a Date object, parsed with the terminal date format.
	 * 
	 * @return date object of this object.
	 * @throws ParseException If error was returned
	 *                        while parse date string.
	 */
	public Date toDate() throws ParseException {
		if (value instanceof String) {
			// Uses the date pattern kept by ThincaPayment2; non-string values throw
			// ClassCastException instead of ParseException.
			synchronized (ThincaPayment2.terminalDateFormat) {
				return ThincaPayment2.terminalDateFormat.parse((String) value);
			}
		}
		throw new ClassCastException("Unable convert " + getValueType().getSimpleName() + " object to date");
	}
	
	/**
	 * Get received IO object as a Date object.
	 * 
	 * This will be applied user defined date format pattern.
	 * 
	 * @return date object of this object.
	 * @throws ParseException If error was returned
	 *                        while parse date string.
	 */
	public Date toDate(String format) throws ParseException {
		if (value instanceof String) {
			// Locale.US and UTC keep the result independent of device locale and time zone; text
			// without a zone is read as UTC.
			final SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			return formatter.parse((String) value);
		}
		throw new ClassCastException("Unable convert " + getValueType().getSimpleName() + " object to date");
	}
	
	/**
	 * Get a IO object from int value.
	 *
	 * @param value int value.
	 * @return IO object.
	 */
	public static ThincaPayment2Value valueOf(int value) {
		// The int is boxed to Integer, so getValueType reports Number and toInt returns it
		// unchanged.
		return new ThincaPayment2Value(value);
	}
}
