package com.briravel.android.payment;

/**
 * This enumerated type defines the error of ThincaPayment2 processing.  
 */
public enum ThincaPayment2Error {
	/**
	 * No error.
	 */
	NO_ERROR(0, "No error"),
	
	/**
	 * Transaction cancel.
	 */
	TRANSACTION_CANCEL(101, "Transaction cancel"),
	
	/**
	 * Busy state.
	 */
	BUSY(202, "Busy state"),
	
	/**
	 * Network failed.
	 */
	NETWORK_FAILED(203, "Network failed"),
	
	/**
	 * Network timeout.
	 */
	NETWORK_TIMEOUT(204, "Network timeout"),
	
	/**
	 * R/W adapter operation failed.
	 */
	RWADAPTER_FAILED(205, "R/W adapter operation failed"),
	
	/**
	 * Internal exception.
	 */
	INTERNAL_EXCEPTION(212, "Internal exception"),
	
	/**
	 * Client certificate load failed.
	 */
	CLIENTCERTIFICATE_LOAD_FAILED(217, "Client certificate load failed"),
	
	/**
	 * Network settings failed.
	 */
	NETWORK_SETTINGS_FAILED(220, "Network settings failed"),
	
	/**
	 * Resource not found.
	 */
	RESOURCE_NOT_FOUND(223, "Resource not found"),
	
	/**
	 * Resource load failed.
	 */
	RESOURCE_LOAD_FAILED(224, "Resource load failed"),

	/**
	 * Invalid terminal.
	 */   
    INVALID_TERMINAL(301, "Invalid terminal"),
    
    /**
     * Invalid merchant.
     */
    INVALID_MERCHANT(302, "Invalid merchant"),
    
    /**
     * Invalid request.
     */
    INVALID_REQUEST(303, "Invalid request"),
    
    /**
     * Invalid service.
     */
    INVALID_SERVICE(304, "Invalid service"),
    
    /**
     * Terminal authentication locked.
     */
    TERMINAL_AUTHENTICATION_LOCKED(305, "Terminal authentication locked"),
    
    /**
     * Log full.
     */
    LOGFULL(309, "Log full"),
    
    /**
     * Transaction failed.
     */
    TRANSACTION_FAILED(310, "Transaction failed"),
    
    /**
     * Before terminal use start date.
     */
    BEFORE_TERMINAL_USE_START_DATE(311, "Before terminal use start date"),
    
    /**
     * After terminal use end date.
     */
    AFTER_TERMINAL_USE_END_DATE(312, "After terminal use end date"),
    
    /**
     * Expired terminal.
     */
    EXPIRED_TERMINAL(313, "Expired terminal"),
    
    /**
     * Not period of use terminal.
     */
    NOT_PERIOD_OF_USE_TERMINAL(314, "Not period of use terminal"),
    
    /**
     * Service is busy state.
     */
    SERVICE_BUSY(315, "Service is busy state"),
    
    /**
     * Already removed terminal.
     */
    ALREADY_REMOVED_TERMINAL(316, "Already removed terminal"),

    /**
     * Insufficient balance.
     */
    INSUFFICIENT_BALANCE(401, "Insufficient balance"),
    
    /**
     * Discover multiple cards.
     */
    DISCOVER_MULTIPLE_CARDS(402, "Discover multiple cards"),
    
    /**
     * Unknown card.
     */
    UNKNOWN_CARD(403, "Unknown card"),
    
    /**
     * Transaction timeout.
     */
    TRANSACTION_TIMEOUT(404, "Transaction timeout"),
    
    /**
     * Card command failed.
     */
    CARD_COMMAND_FAILED(405, "Card command failed"),
    
    /**
     * Payment limit exceed.
     */
    PAYMENT_LIMIT_EXCEED(406, "Payment limit exceed"),
    
    /**
     * Possession limit exceed.
     */
    POSSESSION_LIMIT_EXCEED(407, "Possession limit exceed"),
    
    /**
     * Charge limit exceed.
     */
    CHARGE_LIMIT_EXCEED(408, "Charge limit exceed"),
    
    /**
     * Not transactable state card.
     */
    NOT_TRANSACTABLE_STATE_CARD(409, "Not transactable state card"),
    
    /**
     * Card authorization failed.
     */
    CARD_AUTHORIZATION_FAILED(412, "Card authorization failed"),
    
    /**
     * Different card.
     */
    DIFFERENT_CARD(413, "Different card"),
    
    /**
     * Void failed.
     */
    VOID_FAILED(414, "Void failed"),
    
    /**
     * Insufficient point balance.
     */
    INSUFFICIENT_POINT_BALANCE(415, "Insufficient point balance"),
    
    /**
     * Point unavailable card.
     */
    POINT_UNAVAILABLE_CARD(416, "Point unavailable card"),
    
    /**
     * Transaction refunded.
     */
    TRANSACTION_REFUNDED(417, "Transaction refunded"),

    /**
     * Invalid QR code.
     */
    INVALID_QR_CODE(418, "Invalid QR code"),
    
    /**
     * Not transactable state user.
     */
    NOT_TRANSACTABLE_STATE_USER(419, "Not transactable state user"),
    
    /**
     * Consecutive deal.
     */
    CONSECUTIVE_DEAL(420, "Consecutive deal"),
    
    /**
     * Cumulative limit exceed.
     */
    CUMULATIVE_LIMIT_EXCEED(421, "Cumulative limit exceed"),
    
    /**
     * Scan code collation failed.
     */
    SCAN_CODE_COLLATION_FAILED(422, "Scan code collation failed"),
    
    /**
     * Invalid prior confirmation.
     */
    INVALID_PRIOR_CONFIRMATION(423, "Invalid prior confirmation"),

    /**
     * Invalid card.
     */
    INVALID_CARD(502, "Invalid card"),
    
    /**
     * Negative card.
     */
    NEGATIVE_CARD(503, "Negative card"),
    
    /**
     * Expired card.
     */
    EXPIRED_CARD(504, "Expired card"),
    
    /**
     * Mobile PIN locked.
     */
    MOBILEPIN_LOCKED(505, "Mobile PIN locked"),

    /**
     * Withdrawal card.
     */
    WITHDRAWAL_CARD(700, "Withdrawal card"),

    /**
     * Result unconfirmed.
     */
    RESULT_UNCONFIRMED(801, "Result unconfirmed"),
    
    /**
     * Transaction unconfirmed.
     */
    TRANSACTION_UNCONFIRMED(803, "Transaction unconfirmed"),

    /**
     * Unexpected exception.
     */
    UNEXPECTED_EXCEPTION(900, "Unexpected exception"),
    
    /**
     * Session timeout.
     */
    SESSION_TIMEOUT(901, "Session timeout"),
    
    /**
     * IC-chip access server exception.
     */
    ICAS_EXCEPTION(902, "IC-chip access server exception"),
    
	/**
	 * External system failed.
	 */
	EXTERNAL_SYSTEM_FAILED(903, "External system failed");


    /**
     * Numeric code as received from or returned to the payment layer; valueOf(int) depends on each
     * code appearing only once.
     */
    private final int code;
    /**
     * Always "code:text", for example "310:Transaction failed".
     */
    private final String description;

    /**
     * The code is folded into the description here, so toString and any exception message built
     * from it carry both.
     */
    ThincaPayment2Error(int code, String str) {
        this.code = code;
        this.description = code + ":" + str;
    }
    
    /**
     * Get error code of enum instance.
     * @return error code.
     */
    public int getCode() {
        // This number is what ThincaPayment2EventHandler returns and what valueOf(int) maps back.
        return code;
    }

	/**
	 * Get error description.
	 */
    @Override
	public String toString() {
        // Returns "code:text", not the constant name; use name() when the identifier itself is
        // needed.
        return description;
    }
    
    /**
     * Response a enumration value that represented by error code.
     * 
     * @param code error code.
     * @return enum value.
     */
    public static ThincaPayment2Error valueOf(int code) {
        // Linear scan over all constants in declaration order; the first one whose code matches is
        // returned.
        for(ThincaPayment2Error e : ThincaPayment2Error.values()) {
            if(e.getCode() == code) {
                return e;
            }
        }
        // Unknown codes never yield null; they collapse to INTERNAL_EXCEPTION (212). For example,
        // the handler's 215 maps here, so a caller cannot tell an unknown code from a real 212.
        return INTERNAL_EXCEPTION;
    }
}
