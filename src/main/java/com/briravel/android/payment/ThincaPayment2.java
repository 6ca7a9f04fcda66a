/*
 * Wraps a native payment library, loaded when this class is initialized, behind a Java object that
 * owns one native handle. A factory method reads a URL resource and optional client certificate
 * bytes, creates the native state together with a fresh event handler, initializes it, and only
 * then builds an instance; close releases the handle, and finalize closes it as a logged fallback.
 * Most public operations log their entry, turn enums and dates into the integers and strings the
 * native side takes, call a static native method with the handle, and pass a nonzero status to
 * throwException. The nested enums pair each constant with the integer code exchanged with native
 * code and a readable description.
 */
package com.briravel.android.payment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements Closeable so it can sit in try-with-resources. The constructor is private and is only
 * reached after native initialization succeeds, so a live instance starts with a nonzero handle
 * that becomes 0 only after a successful close.
 */
public final class ThincaPayment2 implements Closeable {
    /**
     * Service kinds. getType is the code that checkBrandList and checkBrandListForEachService send
     * to native code; the codes are sparse (1 to 9, then blocks starting at 41, 61, 81, 101, 121,
     * 141, 151, 161 and 181), so position in the enum says nothing about the code.
     */
    public enum Service {
        AUTHENTICATE_TERMINAL(1,"Authenticate terminal service"),
        CHECK_BRAND_LIST(2,"Check brand list service"),
        REMOVE_TERMINAL(3,"Remove terminal service"),
        AUTHORIZE_CHARGE_TERMINAL(4,"Authorize charge terminal service"),
        CLOSE_SALES(5,"Close sales service"),
        TOTALIZE_SALES(6,"Totalize sales service"),
        CHECK_DEAL(7,"Check deal service"),
        POS_CLOSE_SALES(8,"POS close sales service"),
        AUTHORIZE_OPEN_TERMINAL(9,"Authorize open terminal service"),
        NFC_PAYMENT(41,"NFC payment service"),
        NFC_PAYMENT_FULL_BALANCE(42,"NFC payment the full balance service"),
        NFC_PAYMENT_SPECIFIED_CARD(43,"NFC payment specified card service"),
        NFC_PAYMENT_JUST_CHARGE(44,"NFC payment and just charge service"),
        NFC_REFUEL_CHECK_CARD(45,"NFC refuel check card service"),
        NFC_REFUEL_SPECIFIED_AMOUNT(46,"NFC refuel specified amount service"),
        NFC_REFUEL_PAYMENT(47,"NFC refuel payment service"),
        NFC_CHARGE(61,"NFC charge service"),
        NFC_CHARGE_SPECIFIED_CARD(62,"NFC charge specified card service"),
        NFC_CHARGE_BACK(63,"NFC charge back service"),
        NFC_CHARGE_POINT(64,"NFC charge by point service"),
        NFC_VOID_PAYMENT(81,"NFC void payment service"),
        NFC_REFUND(82,"NFC refund service"),
        NFC_VOID_CHARGE(101,"NFC void charge service"),
        NFC_BALANCE_INQUIRY(121,"NFC balance inquiry service"),
        NFC_BALANCE_INQUIRY_AND_CARD_NUMBER(122,"NFC balance inquiry and card number service"),
        NFC_CARD_HISTORY(123,"NFC card history service"),
        NFC_CUMULATIVE_AMOUNT_INQUIRY(124,"NFC cumulative amount inquiry service"),
        NFC_CHECK_UNCONFIRMED_DEAL(125,"NFC check unconfirmed deal service"),
        QR_CPM_PAYMENT(141,"QR CPM payment service"),
        QR_MPM_PAYMENT(142,"QR MPM payment service"),
        QR_CPM_PAYMENT_FULL_BALANCE(143,"QR CPM payment the full balance service"),
        QR_CPM_CHARGE(151,"QR CPM charge service"),
        QR_MPM_CHARGE_PRIOR_CONFIRMATION(152,"QR MPM charge prior confirmation service"),
        QR_MPM_CHARGE_EXECUTION(153,"QR MPM charge execution service"),
        QR_CPM_VOID_PAYMENT(161,"QR CPM void payment service"),
        QR_MPM_VOID_PAYMENT(162,"QR MPM void payment service"),
        QR_CPM_BALANCE_INQUIRY(181,"QR CPM balance inquiry service");

        /**
         * Integer code exchanged with native code; it is distinct for each constant, which
         * valueOf(int) relies on to return a single match.
         */
        private final int type;
        private final String description;

        Service(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        /**
         * Returns the description, not the constant name, so logging and string concatenation show
         * the readable text; name() still gives the identifier, and the implicit valueOf(String)
         * still expects that identifier, not this text.
         */
        @Override
        public java.lang.String toString() {
            return description;
        }

        /**
         * Overloads the implicit valueOf(String) with a lookup by code: a linear scan of values()
         * that returns the first constant whose type matches. For example 41 gives NFC_PAYMENT,
         * while 10, which no constant carries, throws UnsupportedOperationException instead of
         * returning null, so callers converting native codes must be ready for that exception.
         */
        public static Service valueOf(int type) {
            for (Service service : Service.values()) {
                if (service.getType() == type) {
                    return service;
                }
            }
            throw new UnsupportedOperationException("Unknown service type");
        }
    }

    /**
     * Payment brands. Every method in this class that takes a Brand sends brand.getType() to
     * native code, and getBrandName and getBrandIcon look up display data by the same code; a null
     * Brand therefore fails with NullPointerException at that getType call.
     */
    public enum Brand {
        EDY(2,"Edy"),
        ID(3,"iD"),
        QUICPAY(4,"QUICPay"),
        TRANSIT_IC(5,"Transit IC"),
        WAON(6,"WAON"),
        NANACO(7,"nanaco"),
        PASELI(8,"PASELI"),
        SAPICA(9,"SAPICA"),
        PITAPA(201,"PiTaPa"),
        APPLE_PAY(901,"Apple Pay"),
        ALIPAY(1001,"Alipay"),
        WECHAT_PAY(1002,"WeChat Pay"),
        RAKUTEN_PAY(1003,"Rakuten Pay"),
        D_PAY(1004,"D pay"),
        LINE_PAY(1005,"LINE Pay"),
        PAY_PAY(1006,"PayPay"),
        MERPAY(1007,"Merpay"),
        AU_PAY(1008,"au PAY"),
        J_COIN_PAY(1009,"J-Coin Pay"),
        AEON_PAY_CHARGE(1011,"AEON Pay charge"),
        GIFT_CARD_1(8001,"Gift card 1"),
        GIFT_CARD_2(8002,"Gift card 2"),
        GIFT_CARD_3(8003,"Gift card 3"),
        GIFT_CARD_4(8004,"Gift card 4"),
        GIFT_CARD_5(8005,"Gift card 5"),
        GIFT_CARD_6(8006,"Gift card 6"),
        GIFT_CARD_7(8007,"Gift card 7"),
        GIFT_CARD_8(8008,"Gift card 8"),
        GIFT_CARD_9(8009,"Gift card 9"),
        GIFT_CARD_10(8010,"Gift card 10"),
        GIFT_CARD_11(8011,"Gift card 11"),
        GIFT_CARD_12(8012,"Gift card 12"),
        GIFT_CARD_13(8013,"Gift card 13"),
        GIFT_CARD_14(8014,"Gift card 14"),
        GIFT_CARD_15(8015,"Gift card 15"),
        GIFT_CARD_16(8016,"Gift card 16"),
        GIFT_CARD_17(8017,"Gift card 17"),
        GIFT_CARD_18(8018,"Gift card 18"),
        GIFT_CARD_19(8019,"Gift card 19");

        private final int type;
        private final String description;

        Brand(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        @Override
        public java.lang.String toString() {
            return description;
        }

        /**
         * Same linear lookup as Service.valueOf(int): 8005 returns GIFT_CARD_5, and 1, which lies
         * below the lowest code 2, throws UnsupportedOperationException.
         */
        public static Brand valueOf(int type) {
            for (Brand brand : Brand.values()) {
                if (brand.getType() == type) {
                    return brand;
                }
            }
            throw new UnsupportedOperationException("Unknown brand type");
        }
    }

    /**
     * Deal kinds with integer codes; unlike the other coded enums this one includes 0, assigned to
     * INVALID, so a zero code maps to a constant rather than failing.
     */
    public enum Deal {
        INVALID(0,"Invalid"),
        ILLEGAL(1,"Illegal"),
        CLOSE(2,"Close"),
        PAYMENT(10,"Payment"),
        CHARGE(20,"Charge"),
        GIFT_CHARGE(21,"Gift charge"),
        RECOVERY_CHARGE(22,"Recovery charge"),
        VOID_PAYMENT(30,"Void payment"),
        VOID_CHARGE(40,"Void charge"),
        UNKNOWN(90,"Unknown");

        private final int type;
        private final String description;

        Deal(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        @Override
        public java.lang.String toString() {
            return description;
        }

        /**
         * Example: 20 returns CHARGE and 22 returns RECOVERY_CHARGE, while 23 has no constant and
         * throws UnsupportedOperationException.
         */
        public static Deal valueOf(int type) {
            for (Deal deal : Deal.values()) {
                if (deal.getType() == type) {
                    return deal;
                }
            }
            throw new UnsupportedOperationException("Unknown deal type");
        }
    }

    /**
     * Receipt kinds keyed by integer code, with the same description-based toString and code
     * lookup as the other coded enums.
     */
    public enum Receipt {
        EDY_CENTER_COMMUNICATION_RESULT(1,"Edy center communication result receipt"),
        INTERMEDIATE_TOTALIZE_SALES(2,"Intermediate totalize sales receipt"),
        PAYMENT_ALARM(11,"Payment alarm receipt"),
        CHARGE_ALARM(12,"Charge alarm receipt"),
        VOID_PAYMENT_ALARM(13,"Void payment alarm receipt"),
        VOID_CHARGE_ALARM(14,"Void charge alarm receipt"),
        PAYMENT(21,"Payment receipt"),
        CHARGE(31,"Charge receipt"),
        CHARGE_POINT(32,"Charge by point receipt"),
        VOID_PAYMENT(41,"Void payment receipt"),
        REFUND(42,"Refund receipt"),
        VOID_CHARGE(51,"Void charge receipt"),
        BALANCE_INQUIRY(61,"Balance inquiry receipt"),
        CARD_HISTORY(62,"Card history receipt"),
        PAYMENT_PROVISORY(91,"Payment provisory receipt"),
        CHARGE_PROVISORY(92,"Charge provisory receipt"),
        VOID_PAYMENT_PROVISORY(93,"Void payment provisory receipt"),
        VOID_CHARGE_PROVISORY(94,"Void charge provisory receipt");

        private final int type;
        private final String description;

        Receipt(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        @Override
        public java.lang.String toString() {
            return description;
        }

        /**
         * Linear scan by code: 91 returns PAYMENT_PROVISORY, while 3, which falls between
         * INTERMEDIATE_TOTALIZE_SALES and PAYMENT_ALARM, throws UnsupportedOperationException.
         */
        public static Receipt valueOf(int type) {
            for (Receipt receiptType : Receipt.values()) {
                if (receiptType.getType() == type) {
                    return receiptType;
                }
            }
            throw new UnsupportedOperationException("Unknown receipt type");
        }
    }

    /**
     * Receipt destinations with contiguous codes 1 to 4; any code outside that range, including 0,
     * makes valueOf(int) throw.
     */
    public enum ReceiptDestination {
        CUSTOMER(1,"Receipt for customer"),
        STORE(2,"Receipt for store"),
        TENANT(3,"Receipt for tenant"),
        CARD_COMPANY(4,"Receipt for card company");

        private final int type;
        private final String description;

        ReceiptDestination(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        @Override
        public java.lang.String toString() {
            return description;
        }

        public static ReceiptDestination valueOf(int type) {
            for (ReceiptDestination destination : ReceiptDestination.values()) {
                if (destination.getType() == type) {
                    return destination;
                }
            }
            throw new UnsupportedOperationException("Unknown receipt destination type");
        }
    }

    /**
     * Only two constants, with codes 91 and 92; every other code, including small ones such as 1,
     * throws from valueOf(int).
     */
    public enum Point {
        SAPICA(91,"SAPICA point"),
        SAPICA_E_MONEY(92,"SAPICA E-money point");

        private final int type;
        private final String description;

        Point(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        @Override
        public java.lang.String toString() {
            return description;
        }

        public static Point valueOf(int type) {
            for (Point point : Point.values()) {
                if (point.getType() == type) {
                    return point;
                }
            }
            throw new UnsupportedOperationException("Unknown point type");
        }
    }

    /**
     * Refuel progress states. The code field is named state and read through getState, not getType
     * as in the sibling enums, so code that handles all coded enums alike must call a different
     * getter here.
     */
    public enum RefuelStatus {
        BEFORE_CARD_VALIDATION(1,"Before card validation"),
        AFTER_CARD_VALIDATION(2,"After card validation"),
        BEFORE_PREAUTHORIZATION(3,"Before preauthorization"),
        AFTER_PREAUTHORIZATION(4,"After preauthorization"),
        BEFORE_VOID_PREAUTHORIZATION(5,"Before void preauthorization"),
        AFTER_VOID_PREAUTHORIZATION(6,"After void preauthorization"),
        BEFORE_AUTHORIZATION(7,"Before authorization"),
        AFTER_AUTHORIZATION(8,"After authorization");

        /**
         * Codes 1 to 8 follow declaration order, so for this enum valueOf(n) returns the constant
         * at ordinal n minus 1; for example 4 returns AFTER_PREAUTHORIZATION.
         */
        private final int state;
        private final String description;

        RefuelStatus(int state, String description) {
            this.state = state;
            this.description = description;
        }

        public int getState() {
            return state;
        }

        @Override
        public java.lang.String toString() {
            return description;
        }

        /**
         * Lookup by state with the same failure rule: 0 or 9 throws UnsupportedOperationException.
         */
        public static RefuelStatus valueOf(int state) {
            for (RefuelStatus status : RefuelStatus.values()) {
                if (status.getState() == state) {
                    return status;
                }
            }
            throw new UnsupportedOperationException("Unknown refuel state");
        }
    }

    /**
     * Has no code field; totalizeSales accepts only INTERMEDIATE and sends the fixed value
     * THINCA_TOTALIZE_INTERMEDIATE, so a new constant also needs its own mapping there or it will
     * be rejected with IllegalArgumentException.
     */
    public enum Totalize {
        INTERMEDIATE
    }

    /**
     * Amount title kinds. Codes skip 6, so valueOf(6) throws while 7 returns AUTO_CHARGE and 10
     * returns BEFORE_BALANCE.
     */
    public enum AmountTitle {
        PAYMENT(1,"Payment amount title"),
        CHARGE(2,"Charge amount title"),
        BALANCE(3,"Balance amount title"),
        VOID_PAYMENT(4,"Void payment amount title"),
        VOID_CHARGE(5,"Void charge amount title"),
        AUTO_CHARGE(7,"Auto charge amount title"),
        CUMULATIVE_MONTH(8,"Cumulative amount for month title"),
        CUMULATIVE_DAY(9,"Cumulative amount for day title"),
        BEFORE_BALANCE(10,"Before balance amount title");

        private final int type;
        private final String description;

        AmountTitle(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        @Override
        public java.lang.String toString() {
            return description;
        }

        public static AmountTitle valueOf(int type) {
            for (AmountTitle title : AmountTitle.values()) {
                if (title.getType() == type) {
                    return title;
                }
            }
            throw new UnsupportedOperationException("Unknown amount title type");
        }
    }

    /**
     * Button title kinds with codes 1 to 5 and then 91; valueOf(6) throws, valueOf(91) returns
     * BALANCE_INQUIRY.
     */
    public enum ButtonTitle {
        RETRY(1,"Retry button title"),
        PAYMENT_CHECK(2,"Payment check button title"),
        CHARGE_CHECK(3,"Charge check button title"),
        VOID_CHECK(4,"Void check button title"),
        CONFIRMED(5,"Confirmed button title"),
        BALANCE_INQUIRY(91,"Balance inquiry button title");

        private final int type;
        private final String description;

        ButtonTitle(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        @Override
        public java.lang.String toString() {
            return description;
        }

        public static ButtonTitle valueOf(int type) {
            for (ButtonTitle title : ButtonTitle.values()) {
                if (title.getType() == type) {
                    return title;
                }
            }
            throw new UnsupportedOperationException("Unknown button title type");
        }
    }

    /**
     * Encryption kinds identified by codes 1 to 4; the descriptions name cipher and padding
     * schemes, but this class performs no encryption itself and only carries the codes.
     */
    public enum Encrypt {
        NO_ENCRYPT(1,"No encrypt"),
        HARDWARE(2,"Hardware encrypt"),
        TRIPLEDES_ECB_SPACEPADDING(3,"3DES/ECB/SpacePadding encrypt"),
        AES_ECB_PKCS7PADDING(4,"AES/ECB/PKCS7Padding encrypt");

        private final int type;
        private final String description;

        Encrypt(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        @Override
        public java.lang.String toString() {
            return description;
        }

        public static Encrypt valueOf(int type) {
            for (Encrypt encrypt : Encrypt.values()) {
                if (encrypt.getType() == type) {
                    return encrypt;
                }
            }
            throw new UnsupportedOperationException("Unknown encrypt type");
        }
    }

    /**
     * Event kinds. addEvent and removeEvent send getType to native code, so these codes must match
     * what the native side expects; they come in groups (1 to 7, 21 to 22, 41 to 53, 61 to 69, 81
     * to 83).
     */
    public enum Event {
        FINISH(1,"Service finish event"),
        RESULT(2,"Service result event"),
        SAVE_DEAL_NUMBER(3,"Save deal number event"),
        REQUIRE_PIN(4,"Require PIN event"),
        ENTERED_PIN(5,"Entered PIN event"),
        QR_CODE_SCAN_START(6,"QR code scan start event"),
        QR_CODE_SCAN_END(7,"QR code scan end event"),
        AUTHENTICATE_CHARGE_TERMINAL(21,"Authenticate charge terminal event"),
        RECALCULATE_PAYMENT(22,"Recalculate payment event"),
        CUSTOMER_BEFORE(41,"Customer display before event"),
        CUSTOMER_AFTER(42,"Customer display after event"),
        CUSTOMER_SHOW(43,"Show customer display event"),
        CUSTOMER_HIDE(44,"Hide customer display event"),
        CUSTOMER_MESSAGE(45,"Update customer message event"),
        CUSTOMER_AMOUNT(46,"Update customer amount message event"),
        CUSTOMER_ENABLE_CANCEL(47,"Customer enable cancel event"),
        CUSTOMER_DISABLE_CANCEL(48,"Customer disable cancel event"),
        CUSTOMER_CARD_PROGRESS_START(49,"Customer card progress start event"),
        CUSTOMER_CARD_PROGRESS_END(50,"Customer card progress end event"),
        CUSTOMER_QR_CODE_IMAGE(51,"Update QR code image event"),
        CUSTOMER_BARCODE_IMAGE(52,"Update barcode image event"),
        CUSTOMER_BUTTON(53,"Update customer button event"),
        SALESCLERK_BEFORE(61,"Salesclerk display before event"),
        SALESCLERK_AFTER(62,"Salesclerk display after event"),
        SALESCLERK_SHOW(63,"Show salesclerk display event"),
        SALESCLERK_HIDE(64,"Hide salesclerk display event"),
        SALESCLERK_MESSAGE(65,"Update salesclerk message event"),
        SALESCLERK_AMOUNT(66,"Update salesclerk amount message event"),
        SALESCLERK_ENABLE_CANCEL(67,"Salesclerk enable cancel event"),
        SALESCLERK_DISABLE_CANCEL(68,"Salesclerk disable cancel event"),
        SALESCLERK_BUTTON(69,"Update salesclerk button event"),
        SOUND_PLAY(81,"Play sound event"),
        SOUND_STOP(82,"Stop sound event"),
        LED(83,"Update LED color event");

        private final int type;
        /**
         * Declared with the fully qualified java.lang.String, matching the other String uses in
         * this class; it is the same type as String.
         */
        private final java.lang.String description;

        Event(int type, java.lang.String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        @Override
        public java.lang.String toString() {
            return description;
        }

        /**
         * Example: 83 returns LED and 47 returns CUSTOMER_ENABLE_CANCEL, while 8, just past the
         * first group, throws UnsupportedOperationException.
         */
        public static Event valueOf(int type) {
            for (Event event : Event.values()) {
                if (event.getType() == type) {
                    return event;
                }
            }
            throw new UnsupportedOperationException("Unknown event type");
        }
    }

    /**
     * Has no code field; chargeMethodToChargeMethodType maps CASH to 1, ACCOUNT to 2 and CREDIT to
     * 4, so a new constant needs a case there or every charge call using it throws
     * IllegalArgumentException.
     */
    public enum ChargeMethod {
        CASH,
        ACCOUNT,
        CREDIT
    }

    /**
     * NFC target types. detectNfc converts the code that native code writes into its first out
     * slot through valueOf(int), so an unlisted code there makes detectNfc throw even though the
     * native call succeeded.
     */
    public enum NfcTarget {
        ISO_14443_A(1,"ISO/IEC 14443 Type A target"),
        ISO_14443_B(2,"ISO/IEC 14443 Type B target"),
        ISO_15693(3,"ISO/IEC 15693 target"),
        FELICA(4,"FeliCa target");

        private final int type;
        private final String description;

        NfcTarget(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        @Override
        public java.lang.String toString() {
            return description;
        }

        /**
         * Linear lookup by code: 4 returns FELICA, and 0 or 5 throws
         * UnsupportedOperationException.
         */
        public static NfcTarget valueOf(int type) {
            for (NfcTarget nfcTarget : NfcTarget.values()) {
                if (nfcTarget.getType() == type) {
                    return nfcTarget;
                }
            }
            throw new UnsupportedOperationException("Unknown NFC target type");
        }
    }

    /**
     * Result of detectNfc. It is an inner, non-static class, so every instance keeps a reference
     * to the ThincaPayment2 that created it, and code outside this class can only build one
     * through an existing instance (outer.new NfcTag(...)).
     */
    public class NfcTag {
        private final NfcTarget nfcTarget;
        /**
         * Stored by reference: the constructor keeps the given arrays and the getters return those
         * same arrays, so a change made through one getter's result is seen by every other holder
         * of this tag.
         */
        private final byte[] nfcId;
        private final byte[] additionalData;

        public NfcTag(NfcTarget nfcTarget, byte[] nfcId, byte[] additionalData) {
            this.nfcTarget = nfcTarget;
            this.nfcId = nfcId;
            this.additionalData = additionalData;
        }

        public NfcTarget getNfcTarget() {
            return nfcTarget;
        }

        /**
         * Returns the stored array itself; detectNfc fills it with a copy trimmed to the reported
         * length, so its length is the real ID length.
         */
        public byte[] getNfcId() {
            return nfcId;
        }

        public byte[] getAdditionalData() {
            return additionalData;
        }
    }

    /**
     * Image formats for generated codes; setQrCodeImageFormat and setBarcodeImageFormat map
     * NO_IMAGE to 0, PNG to 1 and BMP to 2 before calling native code.
     */
    public enum ImageFormat {
        NO_IMAGE,
        PNG,
        BMP
    }

    /**
     * Public key names. Each value is the constant's name in camel case ending in Key, for example
     * AMOUNT_LIST_KEY gives AmountListKey; changing a value changes the exact string any consumer
     * matches against.
     */
    public static final String ADDITIONAL_TRANSACTION_INFO_KEY = "AdditionalTransactionInfoKey";
    public static final String AMOUNT_LIST_KEY = "AmountListKey";
    public static final String AMOUNT_KEY = "AmountKey";
    public static final String AMOUNT_TITLE_KEY = "AmountTitleKey";
    public static final String AMOUNT_TITLE_TYPE_KEY = "AmountTitleTypeKey";
    public static final String APPROVAL_CODE_KEY = "ApprovalCodeKey";
    public static final String AUTHENTICATE_TERMINAL_ERROR_CODE_KEY = "AuthenticateTerminalErrorCodeKey";
    public static final String AUTHENTICATE_TERMINAL_FAILED_LIST_KEY = "AuthenticateTerminalFailedListKey";
    public static final String AUTHORIZATION_ERROR_CODE_KEY = "AuthorizationErrorCodeKey";
    public static final String AUTO_CHARGE_AMOUNT_KEY = "AutoChargeAmountKey";
    public static final String BARCODE_VALUE_KEY = "BarcodeValueKey";
    public static final String BARCODE_IMAGE_KEY = "BarcodeImageKey";
    public static final String BEGIN_DATE_KEY = "BeginDateKey";
    public static final String BEGIN_SEQUENCE_NUMBER_KEY = "BeginSequenceNumberKey";
    public static final String BRAND_DEAL_NUMBER_KEY = "BrandDealNumberKey";
    public static final String BRAND_SEQUENCE_NUMBER_KEY = "BrandSequenceNumberKey";
    public static final String BRAND_TERMINAL_ID_KEY = "BrandTerminalIdKey";
    public static final String BRAND_TYPE_KEY = "BrandTypeKey";
    public static final String BALANCE_KEY = "BalanceKey";
    public static final String AFTER_BALANCE_KEY = "AfterBalanceKey";
    public static final String BEFORE_BALANCE_KEY = "BeforeBalanceKey";
    public static final String BRAND_TYPE_LIST_KEY = "BrandTypeListKey";
    public static final String BRAND_TYPE_LIST_FOR_EACH_SERVICE_KEY = "BrandTypeListForEachServiceKey";
    public static final String BUTTON_ID_KEY = "ButtonIdKey";
    public static final String BUTTON_LIST_KEY = "ButtonListKey";
    public static final String BUTTON_TITLE_KEY = "ButtonTitleKey";
    public static final String BUTTON_TITLE_TYPE_KEY = "ButtonTitleTypeKey";
    public static final String CARD_COMPANY_DETAIL_LIST_KEY = "CardCompanyDetailListKey";
    public static final String CARD_COMPANY_NAME_KEY = "CardCompanyNameKey";
    public static final String CARD_DEAL_NUMBER_KEY = "CardDealNumberKey";
    public static final String CARD_HISTORY_LIST_KEY="CardHistoryListKey";
    public static final String CARD_ISSUER_ID_KEY = "CardIssuerIdKey";
    public static final String CARD_NUMBER_KEY = "CardNumberKey";
    public static final String CHARGEABLE_AMOUNT_KEY = "ChargeableAmountKey";
    public static final String CHARGE_AMOUNT_KEY = "ChargeAmountKey";
    public static final String CUMULATIVE_AMOUNT_DAY_KEY = "CumulativeAmountDayKey";
    public static final String CUMULATIVE_AMOUNT_MONTH_KEY = "CumulativeAmountMonthKey";
    public static final String CUMULATIVE_POINT_DETAIL_LIST_KEY = "CumulativePointDetailListKey";
    public static final String CUMULATIVE_POINT_KEY = "CumulativePointKey";
    public static final String CUMULATIVE_POINT_OF_PREVIOUS_YEAR_KEY = "CumulativePointOfPreviousYearKey";
    public static final String CUMULATIVE_POINT_OF_THIS_YEAR_KEY = "CumulativePointOfThisYearKey";
    public static final String EDY_CENTER_COMMUNICATION_RESULT_KEY = "EdyCenterCommunicationResultKey";
    public static final String EDY_DEAL_NUMBER_KEY = "EdyDealNumberKey";
    public static final String DEAL_DATE_KEY = "DealDateKey";
    public static final String DEAL_DETAIL_ID_KEY = "DealDetailIdKey";
    public static final String DEAL_TYPE_KEY = "DealTypeKey";
    public static final String END_DATE_KEY = "EndDateKey";
    public static final String END_SEQUENCE_NUMBER_KEY = "EndSequenceNumberKey";
    public static final String ERROR_CODE_KEY = "ErrorCodeKey";
    public static final String EVENT_TYPE_KEY = "EventTypeKey";
    public static final String EXCLUDED_POINT_AMOUNT_KEY = "ExcludedPointAmountKey";
    public static final String EXPIRY_DATE_KEY = "ExpiryDateKey";
    public static final String EXPIRY_DATE_VIEW_KEY = "ExpiryDateViewKey";
    public static final String FELICA_IDM_KEY = "FelicaIdmKey";
    public static final String FLOOR_LIMIT_KEY = "FloorLimitKey";
    public static final String HAD_AUTO_CHARGE_KEY = "HadAutoChargeKey";
    public static final String HAS_PAYMENT_FULL_BALANCE_KEY = "HasPaymentFullBalanceKey";
    public static final String HAS_PAYMENT_JUST_CHARGE_KEY = "HasPaymentJustChargeKey";
    public static final String HOUSE_MONEY_CARD_NUMBER_KEY = "HouseMoneyCardNumberKey";
    public static final String IC_SEQUENCE_NUMBER_KEY = "IcSequenceNumberKey";
    public static final String IS_AVAILABLE_JUST_CHARGE_KEY = "IsAvailableJustChargeKey";
    public static final String JUST_CHARGE_AMOUNT_KEY = "JustChargeAmountKey";
    public static final String LANGUAGE_CODE_KEY = "LanguageCodeKey";
    public static final String LAST_PROCESSING_DATE_KEY = "LastProcessingDateKey";
    public static final String LED_COLOR_KEY = "LedColorKey";
    public static final String MESSAGE_KEY = "MessageKey";
    public static final String PASELI_DEAL_NUMBER_KEY = "PaseliDealNumberKey";
    public static final String PAYMENT_AMOUNT_KEY = "PaymentAmountKey";
    public static final String POINT_DETAIL_LIST_KEY = "PointDetailListKey";
    public static final String POINT_KEY = "PointKey";
    public static final String POINT_TYPE_KEY = "PointTypeKey";
    public static final String POINT1_ISSUER_ID_KEY = "Point1IssuerIdKey";
    public static final String POINT2_ISSUER_ID_KEY = "Point2IssuerIdKey";
    public static final String POINT3_ISSUER_ID_KEY = "Point3IssuerIdKey";
    public static final String POSSESSION_LIMIT_KEY = "PossessionLimitKey";
    public static final String POS_CLOSE_SALES_DETAIL_LIST_KEY = "PosCloseSalesDetailListKey";
    public static final String PROCESSING_DATE_KEY = "ProcessingDateKey";
    public static final String QUICPAY_CARD_CODE_KEY = "QuicpayCardCodeKey";
    public static final String REASON_CODE_KEY = "ReasonCodeKey";
    public static final String RECEIPT_TYPE_KEY = "ReceiptTypeKey";
    public static final String RECEIPT_DESTINATION_KEY = "ReceiptDestinationKey";
    public static final String RECEIPT_LIST_KEY = "ReceiptListKey";
    public static final String REFUEL_STATUS_KEY = "RefuelStatusKey";
    public static final String REMOVE_TERMINAL_FAILED_LIST_KEY = "RemoveTerminalFailedListKey";
    public static final String SERVICE_TYPE_KEY = "ServiceTypeKey";
    public static final String TARGET_SERVICE_TYPE_KEY = "TargetServiceTypeKey";
    public static final String SETTLED_AMOUNT_KEY = "SettledAmountKey";
    public static final String SOUND_FILE_KEY = "SoundFileKey";
    public static final String TELEPHONE_NUMBER_KEY = "TelephoneNumberKey";
    public static final String TERMINAL_SEQUENCE_NUMBER_KEY = "TerminalSequenceNumberKey";
    public static final String TERMINAL_DATE_KEY = "TerminalDateKey";
    public static final String TOTAL_CHARGE_ALARM_COUNT_KEY = "TotalChargeAlarmCountKey";
    public static final String TOTAL_CHARGE_ALARM_AMOUNT_KEY = "TotalChargeAlarmAmountKey";
    public static final String TOTAL_CHARGE_COUNT_KEY = "TotalChargeCountKey";
    public static final String TOTAL_CHARGE_AMOUNT_KEY = "TotalChargeAmountKey";
    public static final String TOTAL_PAYMENT_ALARM_COUNT_KEY = "TotalPaymentAlarmCountKey";
    public static final String TOTAL_PAYMENT_ALARM_AMOUNT_KEY = "TotalPaymentAlarmAmountKey";
    public static final String TOTAL_PAYMENT_COUNT_KEY = "TotalPaymentCountKey";
    public static final String TOTAL_PAYMENT_AMOUNT_KEY = "TotalPaymentAmountKey";
    public static final String TOTAL_VOID_CHARGE_ALARM_COUNT_KEY = "TotalVoidChargeAlarmCountKey";
    public static final String TOTAL_VOID_CHARGE_ALARM_AMOUNT_KEY = "TotalVoidChargeAlarmAmountKey";
    public static final String TOTAL_VOID_CHARGE_COUNT_KEY = "TotalVoidChargeCountKey";
    public static final String TOTAL_VOID_CHARGE_AMOUNT_KEY = "TotalVoidChargeAmountKey";
    public static final String TOTAL_VOID_PAYMENT_ALARM_COUNT_KEY = "TotalVoidPaymentAlarmCountKey";
    public static final String TOTAL_VOID_PAYMENT_ALARM_AMOUNT_KEY = "TotalVoidPaymentAlarmAmountKey";
    public static final String TOTAL_VOID_PAYMENT_COUNT_KEY = "TotalVoidPaymentCountKey";
    public static final String TOTAL_VOID_PAYMENT_AMOUNT_KEY = "TotalVoidPaymentAmountKey";
    public static final String USABLE_LIMIT_KEY = "UsableLimitKey";
    public static final String VALUE_ISSUER_ID_KEY = "ValueIssuerIdKey";
    public static final String IS_TRAINING_KEY = "IsTrainingKey";
    /**
     * Breaks the name-derived pattern above: its value carries an extra prefix that the constant
     * name does not, so renaming the constant must not be used to rebuild the value.
     */
    public static final String DEAL_NUMBER_KEY = "ThincaDealNumberKey";
    public static final String PIN_ENCRYPT_KEY_VALUE_KEY = "PinEncryptKeyValueKey";
    public static final String PIN_ENCRYPT_TYPE_KEY = "PinEncryptTypeKey";
    public static final String QR_CODE_IMAGE_KEY = "QrCodeImageKey";
    public static final String QR_CODE_VALUE_KEY = "QrCodeValueKey";
    public static final String POINT_TYPE_NAME_KEY = "PointTypeNameKey";
    public static final String DEAL_TYPE_NAME_KEY = "DealTypeNameKey";
    public static final String DEAL_TYPE_CODE_KEY = "DealTypeCodeKey";
    public static final String POINT_TITLE_KEY = "PointTitleKey";
    public static final String POINT_MESSAGE_KEY = "PointMessageKey";
    public static final String POINT_RATE_POWERED_KEY = "PointRatePoweredKey";
    public static final String ADD_POINT_KEY = "AddPointKey";
    public static final String HAS_AUTO_CHARGE_FAILED_KEY = "HasAutoChargeFailedKey";
    public static final String NEAR_FULL_MESSAGE_KEY = "NearFullMessageKey";
    public static final String GOODS_CODE_KEY = "GoodsCodeKey";
    public static final String NETWORK_ERROR_CODE_KEY = "NetworkErrorCodeKey";
    public static final String ONCE_CHARGE_LIMIT_KEY = "OnceChargeLimitKey";
    public static final String NFC_TARGET_ID_KEY = "NfcTargetIdKey";
    public static final String NFC_TARGET_TYPE_KEY = "NfcTargetTypeKey";

    public static final String UNSPECIFIED_DEAL_NUMBER_ID = "0003-9999999999";

    /**
     * Status codes returned by the int-returning native methods. 0 means success; throwException
     * turns each nonzero code listed here into a specific exception and hands any other code to
     * ThincaPayment2Error.valueOf.
     */
    private static final int THINCA_ERROR_NO = 0;
    private static final int THINCA_ERROR_INVALID_PARAMETER = 201;
    private static final int THINCA_ERROR_ILLEGAL_STATE = 206;
    private static final int THINCA_ERROR_OUT_OF_MEMORY = 213;
    private static final int THINCA_ERROR_INVALID_HANDLE = 214;
    private static final int THINCA_ERROR_UNSUPPORTED_OPERATION = 215;
    private static final int THINCA_ERROR_TCAPCLIENT_LOAD_FAILED = 216;
    private static final int THINCA_ERROR_RWADAPTER_LOAD_FAILED = 218;
    private static final int THINCA_ERROR_RWADAPTER_NOTSET = 219;
    private static final int THINCA_ERROR_HTTPCLIENT_LOAD_FAILED = 221;
    private static final int THINCA_ERROR_INSUFFICIENT_SIZE = 222;
    /**
     * transceiveFelica, detectNfc and transceiveNfc test for this code before calling
     * throwException and return null instead; every other caller passes it on, where
     * throwException turns it into INTERNAL_EXCEPTION.
     */
    private static final int THINCA_ERROR_RWADAPTER_TIMEOUT = 225;

    /**
     * Native codes for ChargeMethod, used only by chargeMethodToChargeMethodType.
     */
    private static final int THINCA_CHARGE_METHOD_CASH = 1;
    private static final int THINCA_CHARGE_METHOD_ACCOUNT = 2;
    private static final int THINCA_CHARGE_METHOD_CREDIT = 4;

    /**
     * The only totalize code sent by totalizeSales.
     */
    private static final int THINCA_TOTALIZE_INTERMEDIATE = 1;

    /**
     * Native codes for ImageFormat, used by setQrCodeImageFormat and setBarcodeImageFormat.
     */
    private static final int THINCA_IMAGE_NO = 0;
    private static final int THINCA_IMAGE_PNG = 1;
    private static final int THINCA_IMAGE_BITMAP = 2;

    /**
     * Shared formatter for dates sent to native code. The pattern yields 14 digits (four for the
     * year, then two each for month, day, hour, minute and second) in UTC with US locale digits,
     * so neither the host time zone nor the host locale changes the string. SimpleDateFormat keeps
     * mutable state between calls, so every use locks this object, as removeTerminal and
     * closeSales do; it is package-private, so other classes in the package must lock it the same
     * way.
     */
    static final SimpleDateFormat terminalDateFormat;

    static {
        // Runs once, when the class is initialized and before any native method here can be
        // called. If the library cannot be found, the UnsatisfiedLinkError propagates out of class
        // initialization and later uses of the class fail with NoClassDefFoundError; the nested
        // enums are separate classes, so using only them does not trigger this load.
        System.loadLibrary("thincapayment2");

        terminalDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // Fixed to UTC so the same instant always formats to the same 14 digits whatever the
        // device's zone setting.
        terminalDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Native pointer for this instance's state. It is nonzero from construction until close
     * succeeds and then 0; it is not final because close clears it. addEvent and removeEvent check
     * it for 0, while the other methods pass it unchanged and let the native status decide the
     * outcome.
     */
    private long nativeHandle;
    /**
     * The same object newInstance handed to createNative, so native code and addEvent/removeEvent
     * work on one handler; close clears it.
     */
    private final ThincaPayment2EventHandler eventHandler;

    /**
     * Reached only from newInstance, after createNative returned a nonzero handle and
     * initializeNative succeeded, so a constructed instance is always fully initialized.
     */
    private ThincaPayment2(long nativeHandle, ThincaPayment2EventHandler eventHandler) {
        this.nativeHandle = nativeHandle;
        this.eventHandler = eventHandler;
    }

    /**
     * Fallback for instances dropped without close: logs the missed close and then closes. Any
     * exception from close is logged and swallowed here, and super.finalize still runs in the
     * finally block; if close is called first, the handle is 0 and nothing is logged.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (nativeHandle != 0) {
                Logger.error("Forget to ThincaPayment2 close!");
                close();
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Validates the inputs, reads both streams completely into memory, creates native state with a
     * fresh event handler, then initializes it with the URL text, the certificate bytes and the
     * password. The streams are read to their end but not closed, so the caller keeps ownership of
     * them. If initialization fails the native handle is closed before the exception is thrown, so
     * no native state is left behind.
     */
    public static ThincaPayment2 newInstance(InputStream urlResource, InputStream clientCertificate, java.lang.String password) throws ThincaPayment2Exception, IOException {
        // the password itself is not written to the log
        Logger.entering(urlResource, clientCertificate, password != null ? "***" : null);

        // The guard means getVersion, a native call, is only made when INFO logging is enabled.
        if (Logger.isLoggable(Logger.INFO)) {
            Logger.info("ThincaPayment2 version " + getVersion());
        }

        try {
            if (urlResource == null) {
                throw new IllegalArgumentException("urlResource is null");
            }
            // A certificate without a password is rejected, but a password without a certificate
            // passes this check and reaches initializeNative together with a null certificate.
            if (clientCertificate != null && password == null) {
                throw new IllegalArgumentException("password is null");
            }

            // Decodes the whole resource as UTF-8 into one String; the full content, not only a
            // first line, is passed to initializeNative.
            java.lang.String url = new java.lang.String(readAllBytes(urlResource), StandardCharsets.UTF_8);
            // Null when no certificate is given, and initializeNative then receives that null.
            byte[] p12 = clientCertificate != null ? readAllBytes(clientCertificate) : null;
            ThincaPayment2EventHandler eventHandler = new ThincaPayment2EventHandler();
            // Creates the native state first so that the event handler is attached before
            // initialization starts.
            long nativeHandle = createNative(eventHandler);
            // A zero handle is treated as allocation failure. OutOfMemoryError is an Error, not an
            // Exception, so the catch below neither logs nor intercepts it; it propagates
            // unlogged.
            if (nativeHandle == 0) {
                throw new OutOfMemoryError();
            }

            int ret = initializeNative(nativeHandle, url, p12, password);
            if (ret != THINCA_ERROR_NO) {
                // Releases the half-built native state before reporting; the status of this close
                // is not checked, because the initialization code is the one reported.
                closeNative(nativeHandle);
                // throwException throws in each branch, so the exception for the initialization
                // code leaves here, typed by the mapping in throwException.
                throwException(ret);
                throw new ThincaPayment2Exception(ThincaPayment2Error.INTERNAL_EXCEPTION);
            }

            // Handle and handler move into the instance only after a successful initialization, so
            // a failure above leaves no Java object owning the handle.
            ThincaPayment2 thincaPayment2 = new ThincaPayment2(nativeHandle, eventHandler);
            Logger.exiting(thincaPayment2);
            return thincaPayment2;
        }
        catch (Exception e) {
            // Logs and rethrows the same exception object. The rethrow keeps its precise type, so
            // the declared ThincaPayment2Exception and IOException plus unchecked exceptions are
            // all that can leave here.
            Logger.throwing(e);
            throw e;
        }
    }

    /**
     * Same as newInstance except that the URL comes from a resource packaged next to this class
     * and a certificate is mandatory; a missing password with the certificate is still rejected
     * inside newInstance.
     */
    public static ThincaPayment2 newDevelopmentInstance(InputStream clientCertificate, java.lang.String password) throws ThincaPayment2Exception, IOException {
        Logger.entering(clientCertificate, password != null ? "***" : null);

        try {
            if (clientCertificate == null) {
                throw new IllegalArgumentException("clientCertificate is null");
            }

            // getResourceAsStream returns null when the resource is not packaged;
            // try-with-resources then skips closing, and newInstance reports it as "urlResource is
            // null". The resource stream is closed here whether newInstance returns or throws,
            // while the certificate stream stays the caller's to close.
            try (InputStream in = ThincaPayment2.class.getResourceAsStream("briravel_development.xml")) {
                ThincaPayment2 thincaPayment2 = newInstance(in, clientCertificate, password);
                Logger.exiting(thincaPayment2);
                return thincaPayment2;
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }
    }

    /**
     * Same flow as newDevelopmentInstance; only the packaged URL resource differs.
     */
    public static ThincaPayment2 newStagingInstance(InputStream clientCertificate, java.lang.String password) throws ThincaPayment2Exception, IOException {
        Logger.entering(clientCertificate, password != null ? "***" : null);

        try {
            if (clientCertificate == null) {
                throw new IllegalArgumentException("clientCertificate is null");
            }

            // Closed on every path once newInstance returns or throws; a missing resource becomes
            // the "urlResource is null" IllegalArgumentException.
            try (InputStream in = ThincaPayment2.class.getResourceAsStream("briravel_staging.xml")) {
                ThincaPayment2 thincaPayment2 = newInstance(in, clientCertificate, password);
                Logger.exiting(thincaPayment2);
                return thincaPayment2;
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }
    }

    /**
     * Same flow as newDevelopmentInstance with the production URL resource; the certificate stream
     * is read but not closed.
     */
    public static ThincaPayment2 newProductionInstance(InputStream clientCertificate, java.lang.String password) throws ThincaPayment2Exception, IOException {
        Logger.entering(clientCertificate, password != null ? "***" : null);

        try {
            if (clientCertificate == null) {
                throw new IllegalArgumentException("clientCertificate is null");
            }

            // Closed on every path; a null stream from getResourceAsStream ends in the
            // "urlResource is null" IllegalArgumentException from newInstance.
            try (InputStream in = ThincaPayment2.class.getResourceAsStream("briravel_production.xml")) {
                ThincaPayment2 thincaPayment2 = newInstance(in, clientCertificate, password);
                Logger.exiting(thincaPayment2);
                return thincaPayment2;
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }
    }

    /**
     * Repeat calls are harmless after one success: the handle is then 0, so native code is skipped
     * and only the handler is cleared again. If closeNative returns nonzero, the IOException
     * leaves with the handle still set and the handler not cleared, so a later close, or finalize,
     * tries again.
     */
    @Override
    public void close() throws IOException {
        Logger.entering();

        try {
            if (nativeHandle != 0) {
                // The error text comes from ThincaPayment2Error.valueOf(ret), not from
                // throwException, so close reports failures as IOException rather than
                // ThincaPayment2Exception.
                int ret = closeNative(nativeHandle);
                if (ret != THINCA_ERROR_NO) {
                    throw new IOException(ThincaPayment2Error.valueOf(ret).toString());
                }

                // Cleared only after native close succeeded; addEvent and removeEvent test this
                // value to refuse work on a closed instance.
                nativeHandle = 0;
            }

            // Runs whether or not a native handle was present, but is skipped when closeNative
            // failed, because the IOException leaves before this line.
            eventHandler.clear();
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * No handle check, no logging and no try block; after close it passes 0 and returns whatever
     * isRunningNative answers for that handle.
     */
    public boolean isRunning() {
        return isRunningNative(nativeHandle);
    }

    /**
     * Reads the whole stream as UTF-8 text and hands it to native code as one String. The stream
     * is read to its end but not closed, so the caller closes it; a null stream throws
     * IllegalArgumentException before anything is read.
     */
    public void loadBrandResource(InputStream in) throws ThincaPayment2Exception, IOException {
        Logger.entering(in);

        try {
            if (in == null) {
                throw new IllegalArgumentException("brandResource is null");
            }

            java.lang.String brandResource = new java.lang.String(readAllBytes(in), StandardCharsets.UTF_8);
            int ret = loadBrandResourceNative(nativeHandle, brandResource);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Wraps the adapter in a new NfcRwAdapterHandler on each call and passes only that wrapper to
     * native code; no Java field here keeps the adapter or the wrapper. A null adapter is rejected
     * before native code is reached.
     */
    public void setNfcRwAdapter(NfcRwAdapter nfcRwAdapter) throws ThincaPayment2Exception {
        Logger.entering(nfcRwAdapter);

        try {
            if (nfcRwAdapter == null) {
                throw new IllegalArgumentException("nfcRwAdapter is null");
            }

            int ret = setNfcRwNative(nativeHandle, new NfcRwAdapterHandler(nfcRwAdapter));
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * No argument checks: null host, username or password and any port value reach native code
     * unchanged, and only a nonzero status becomes an exception. The password is masked in the
     * entry log, the host and username are not.
     */
    public void setProxy(java.lang.String host, int port, java.lang.String username, java.lang.String password) throws ThincaPayment2Exception {
        Logger.entering(host, port, username, password != null ? "***" : null);

        try {
            int ret = setProxyNative(nativeHandle, host, port, username, password);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Passes the flag straight to native code; the only failure path is a nonzero status routed
     * through throwException.
     */
    public void setTrainingMode(boolean isTraining) throws ThincaPayment2Exception {
        Logger.entering(isTraining);

        try {
            int ret = setTrainingModeNative(nativeHandle, isTraining);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Rejects null before the native call; an empty string is not checked here and reaches native
     * code.
     */
    public void setGoodsCode(java.lang.String goodsCode) throws ThincaPayment2Exception {
        Logger.entering(goodsCode);

        try {
            if (goodsCode == null) {
                throw new IllegalArgumentException("goodsCode is null");
            }

            int ret = setGoodsCodeNative(nativeHandle, goodsCode);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Maps the format to its native code (NO_IMAGE to 0, PNG to 1, BMP to 2) and passes
     * codeCellSize unchecked. A null imageFormat makes the switch throw NullPointerException,
     * which the catch logs and rethrows.
     */
    public void setQrCodeImageFormat(ImageFormat imageFormat, int codeCellSize) throws ThincaPayment2Exception {
        Logger.entering(imageFormat, codeCellSize);

        try {
            int type;
            switch (imageFormat) {
                case NO_IMAGE:
                    type = THINCA_IMAGE_NO;
                    break;
                case PNG:
                    type = THINCA_IMAGE_PNG;
                    break;
                case BMP:
                    type = THINCA_IMAGE_BITMAP;
                    break;
                // Reached only if ImageFormat gains a constant without a case here.
                default:
                    throw new IllegalArgumentException("imageFormat is invalid");
            }

            int ret = setQrCodeImageFormatNative(nativeHandle, type, codeCellSize);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Uses the same format mapping as setQrCodeImageFormat; codeWidth and codeHeight go to native
     * code unchecked, so zero or negative sizes are left for native code to judge.
     */
    public void setBarcodeImageFormat(ImageFormat imageFormat, int codeWidth, int codeHeight) throws ThincaPayment2Exception {
        Logger.entering(imageFormat, codeWidth, codeHeight);

        try {
            int type;
            switch (imageFormat) {
                case NO_IMAGE:
                    type = THINCA_IMAGE_NO;
                    break;
                case PNG:
                    type = THINCA_IMAGE_PNG;
                    break;
                case BMP:
                    type = THINCA_IMAGE_BITMAP;
                    break;
                default:
                    throw new IllegalArgumentException("imageFormat is invalid");
            }

            int ret = setBarcodeImageFormatNative(nativeHandle, type, codeWidth, codeHeight);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Unlike most methods here there is no try block and no status code: native code returns the
     * String directly, so a null brand throws NullPointerException without a throwing log entry,
     * and a null result is returned as is.
     */
    public java.lang.String getBrandName(Brand brand) {
        Logger.entering(brand);

        java.lang.String brandName = getBrandNameNative(nativeHandle, brand.getType());

        Logger.exiting(brandName);
        return brandName;
    }

    /**
     * Same shape as getBrandName: the native String is logged and returned unchanged, and a null
     * brand fails at getType without a throwing log entry.
     */
    public java.lang.String getBrandIcon(Brand brand) {
        Logger.entering(brand);

        java.lang.String brandIconUrl = getBrandIconNative(nativeHandle, brand.getType());

        Logger.exiting(brandIconUrl);
        return brandIconUrl;
    }

    /**
     * Checks the listener and the handle first, then registers with the Java handler; only when
     * that call returns true is the event code also registered with native code. The int returned
     * by addEventNative is not examined, so this method never throws ThincaPayment2Exception.
     */
    public void addEvent(Event event, ThincaPayment2EventListener listener) {
        Logger.entering(event, listener);

        try {
            if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            }

            // A closed instance has handle 0; the check keeps the Java handler and native code
            // from getting out of step after close.
            if (nativeHandle == 0) {
                throw new IllegalStateException("Native handle is invalid");
            }

            if (eventHandler.addEvent(event, listener)) {
                addEventNative(nativeHandle, event.getType());
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Mirror of addEvent: the native registration is removed only when the Java handler's
     * removeEvent returns true, and the native status is not examined.
     */
    public void removeEvent(Event event, ThincaPayment2EventListener listener) {
        Logger.entering(event, listener);

        try {
            if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            }

            if (nativeHandle == 0) {
                throw new IllegalStateException("Native handle is invalid");
            }

            if (eventHandler.removeEvent(event, listener)) {
                removeEventNative(nativeHandle, event.getType());
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Same shape as most operations below: entry log, one native call with the handle, nonzero
     * status to throwException, exceptions logged and rethrown, exit log skipped on failure.
     */
    public void openFelica() throws ThincaPayment2Exception {
        Logger.entering();

        try {
            int ret = openFelicaNative(nativeHandle);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Same status handling as openFelica; an adapter timeout code here is not special-cased and
     * becomes INTERNAL_EXCEPTION.
     */
    public void closeFelica() throws ThincaPayment2Exception {
        Logger.entering();

        try {
            int ret = closeFelicaNative(nativeHandle);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Sends data and returns the reply trimmed to the length native code writes into
     * resultLength[0]; for example a reply length of 30 gives a 30-byte array. An adapter timeout
     * returns null rather than throwing, so callers must check for null, while any other nonzero
     * status throws.
     */
    public byte[] transceiveFelica(byte[] data, int timeout) throws ThincaPayment2Exception {
        Logger.entering(data, timeout);

        byte[] result = null;
        try {
            // Fixed 256-byte reply buffer; the one-element int array is the out slot through which
            // native code reports how many bytes it filled.
            byte[] resultData = new byte[256];
            int[] resultLength = new int[1];

            int ret = transceiveFelicaNative(nativeHandle, data, timeout, resultData, resultLength);
            if (ret == THINCA_ERROR_NO) {
                // Arrays.copyOfRange throws IllegalArgumentException if the reported length is
                // negative; a length of 0 gives an empty array, which differs from the null
                // returned on timeout.
                result = Arrays.copyOfRange(resultData, 0, resultLength[0]);
            }
            else if (ret == THINCA_ERROR_RWADAPTER_TIMEOUT) {
                // Timeout is handled here before throwException, which would otherwise map it to
                // INTERNAL_EXCEPTION.
                result = null;
            }
            else {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting(result);
        return result;
    }

    /**
     * The four flags go to native code in the same order; no combination is checked here, so all
     * false is passed on as is.
     */
    public void openNfc(boolean isotype4, boolean isotype3, boolean isotype2, boolean iso15693) throws ThincaPayment2Exception {
        Logger.entering(isotype4, isotype3, isotype2, iso15693);

        try {
            int ret = openNfcNative(nativeHandle, isotype4, isotype3, isotype2, iso15693);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Same status handling as closeFelica; a timeout code is not special-cased here.
     */
    public void closeNfc() throws ThincaPayment2Exception {
        Logger.entering();

        try {
            int ret = closeNfcNative(nativeHandle);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Polls for a tag and returns it, or null on adapter timeout. Native code fills three out
     * slots: the target code, and the ID and additional data with their lengths. For example a
     * target code of 4 and an ID length of 8 give an FELICA tag with an 8-byte ID.
     */
    public NfcTag detectNfc(int timeout) throws ThincaPayment2Exception {
        Logger.entering(timeout);

        NfcTag nfcTag = null;
        try {
            // One-element arrays serve as out parameters; the byte buffers hold at most 256 bytes
            // each.
            int[] nfcTargetResult = new int[1];
            byte[] nfcIdResult = new byte[256];
            int[] nfcIdLength = new int[1];
            byte[] additionalDataResult = new byte[256];
            int[] additionalDataLength = new int[1];

            int ret = detectNfcNative(nativeHandle, timeout, nfcTargetResult, nfcIdResult, nfcIdLength, additionalDataResult, additionalDataLength);
            if (ret == THINCA_ERROR_NO) {
                // Both arrays are trimmed copies, so the 256-byte buffers are not kept.
                // NfcTarget.valueOf throws UnsupportedOperationException for an unlisted code,
                // which the catch logs and rethrows even though the native call succeeded.
                nfcTag = new NfcTag(NfcTarget.valueOf(nfcTargetResult[0]), Arrays.copyOfRange(nfcIdResult, 0, nfcIdLength[0]), Arrays.copyOfRange(additionalDataResult, 0, additionalDataLength[0]));
            }
            else if (ret == THINCA_ERROR_RWADAPTER_TIMEOUT) {
                // Timeout means no tag in range within the timeout; it yields null instead of
                // going through throwException.
                nfcTag = null;
            }
            else {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting(nfcTag);
        return nfcTag;
    }

    /**
     * Same pattern as transceiveFelica but with a 1024-byte reply buffer; the result is trimmed to
     * the reported length and null means adapter timeout.
     */
    public byte[] transceiveNfc(byte[] data, int timeout) throws ThincaPayment2Exception {
        Logger.entering(data, timeout);

        byte[] result = null;
        try {
            // Four times the FeliCa buffer; the native side reports the filled length through
            // resultLength[0].
            byte[] resultData = new byte[1024];
            int[] resultLength = new int[1];

            int ret = transceiveNfcNative(nativeHandle, data, timeout, resultData, resultLength);
            if (ret == THINCA_ERROR_NO) {
                result = Arrays.copyOfRange(resultData, 0, resultLength[0]);
            }
            else if (ret == THINCA_ERROR_RWADAPTER_TIMEOUT) {
                result = null;
            }
            else {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting(result);
        return result;
    }

    /**
     * All three values reach native code unchanged; no range check is made on ledStatus or time.
     */
    public void operateRwLed(int ledStatus, boolean beep, int time) throws ThincaPayment2Exception {
        Logger.entering(ledStatus, beep, time);

        try {
            int ret = operateRwLedNative(nativeHandle, ledStatus, beep, time);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * The password is masked in the entry log while continuationData is logged as given; neither
     * is checked for null.
     */
    public void authenticateTerminal(java.lang.String password, java.lang.String continuationData) throws ThincaPayment2Exception {
        Logger.entering(password != null ? "***" : null, continuationData);

        try {
            int ret = authenticateTerminalNative(nativeHandle, password, continuationData);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Sends the service's code, for example 41 for NFC_PAYMENT; a null service throws
     * NullPointerException at getType, which is logged and rethrown.
     */
    public void checkBrandList(Service service) throws ThincaPayment2Exception {
        Logger.entering(service);

        try {
            int ret = checkBrandListNative(nativeHandle, service.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Logs entry without arguments, then converts the array position by position: {NFC_PAYMENT,
     * QR_CPM_PAYMENT} becomes {41, 141}. A null array is rejected, a null element throws
     * NullPointerException, and an empty array reaches native code as an empty int array.
     */
    public void checkBrandListForEachService(Service[] services) throws ThincaPayment2Exception {
        Logger.entering();

        try {
            if (services == null) {
                throw new IllegalArgumentException("services is null");
            }

            int[] serviceTypes = new int[services.length];
            for (int i = 0; i < services.length; i++) {
                serviceTypes[i] = services[i].getType();
            }

            int ret = checkBrandListForEachServiceNative(nativeHandle, serviceTypes);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * The date is optional: null is passed as a null string, otherwise it becomes the 14-digit UTC
     * form. The brand is required, since getType is called on it.
     */
    public void removeTerminal(Date finalizedDate, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(finalizedDate, brand);

        try {
            java.lang.String finalizedDateString;
            // Locks the shared formatter because SimpleDateFormat keeps mutable state; the native
            // call runs outside the lock so it does not block other formatting.
            synchronized (terminalDateFormat) {
                finalizedDateString = finalizedDate != null ? terminalDateFormat.format(finalizedDate) : null;
            }

            int ret = removeTerminalNative(nativeHandle, finalizedDateString, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Converts brands to codes in order, for example {EDY, WAON} gives {2, 6}. The entry log omits
     * the array; a null array is rejected and a null element throws NullPointerException.
     */
    public void removeTerminalList(Brand[] brands) throws ThincaPayment2Exception {
        Logger.entering();

        try {
            if (brands == null) {
                throw new IllegalArgumentException("brands is null");
            }

            int[] brandTypes = new int[brands.length];
            for (int i = 0; i < brands.length; i++) {
                brandTypes[i] = brands[i].getType();
            }

            int ret = removeTerminalListNative(nativeHandle, brandTypes);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Sends the brand code; the only failures are a null brand or a nonzero native status.
     */
    public void authorizeOpenTerminal(Brand brand) throws ThincaPayment2Exception {
        Logger.entering(brand);

        try {
            int ret = authorizeOpenTerminalNative(nativeHandle, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Same shape as authorizeOpenTerminal with its own native call.
     */
    public void authorizeChargeTerminal(Brand brand) throws ThincaPayment2Exception {
        Logger.entering(brand);

        try {
            int ret = authorizeChargeTerminalNative(nativeHandle, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Same date handling as removeTerminal: null stays null, anything else becomes the 14-digit
     * UTC string under the formatter lock.
     */
    public void closeSales(Date finalizedDate, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(finalizedDate, brand);

        try {
            java.lang.String finalizedDateString;
            // Same lock as removeTerminal, so concurrent calls from both methods cannot interleave
            // in the shared formatter.
            synchronized (terminalDateFormat) {
                finalizedDateString = finalizedDate != null ? terminalDateFormat.format(finalizedDate) : null;
            }

            int ret = closeSalesNative(nativeHandle, finalizedDateString, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Only INTERMEDIATE is accepted. A null totalize fails the != test and throws
     * IllegalArgumentException, not NullPointerException, because no method is called on it.
     */
    public void totalizeSales(Totalize totalize, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(totalize, brand);

        try {
            if (totalize != Totalize.INTERMEDIATE) {
                throw new IllegalArgumentException("totalizeType is invalid");
            }

            // Totalize carries no code, so the fixed native code 1 is sent whenever the check
            // above passes.
            int ret = totalizeSalesNative(nativeHandle, THINCA_TOTALIZE_INTERMEDIATE, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * The password may be null and is masked in the log; it reaches native code unchanged.
     */
    public void checkDeal(java.lang.String password) throws ThincaPayment2Exception {
        Logger.entering(password != null ? "***" : null);

        try {
            int ret = checkDealNative(nativeHandle, password);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Three ints passed unchanged; no sign or range check, so negative totals reach native code.
     */
    public void posCloseSales(int totalAmount, int totalVoidAmount, int transactionCount) throws ThincaPayment2Exception {
        Logger.entering(totalAmount, totalVoidAmount, transactionCount);

        try {
            int ret = posCloseSalesNative(nativeHandle, totalAmount, totalVoidAmount, transactionCount);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Argument order to native code is payment amount, before balance, brand code; the QR payment
     * methods take before balance first, so keep the two orders apart when editing.
     */
    public void nfcPayment(int paymentAmount, int beforeBalance, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(paymentAmount, beforeBalance, brand);

        try {
            int ret = nfcPaymentNative(nativeHandle, paymentAmount, beforeBalance, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Six values passed in the declared order, with the brand converted last; rate and point
     * values are not checked here.
     */
    public void nfcPaymentAndPoint(int paymentAmount, int beforeBalance, int pointAmount, int cumulativePoint, int rate, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(paymentAmount, beforeBalance, pointAmount, cumulativePoint, rate, brand);

        try {
            int ret = nfcPaymentAndPointNative(nativeHandle, paymentAmount, beforeBalance, pointAmount, cumulativePoint, rate, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Takes no brand: amount, cumulativePoint and cardNumber go to native code as given, with no
     * null check on cardNumber.
     */
    public void nfcPaymentFullBalance(int amount, int cumulativePoint, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(amount, cumulativePoint, cardNumber);

        try {
            int ret = nfcPaymentFullBalanceNative(nativeHandle, amount, cumulativePoint, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Brand is converted to its code and placed before cardNumber in the native call;
     * cumulativePoint takes the second slot where nfcPayment has beforeBalance.
     */
    public void nfcPaymentSpecifiedCard(int paymentAmount, int cumulativePoint, Brand brand, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(paymentAmount, cumulativePoint, brand, cardNumber);

        try {
            int ret = nfcPaymentSpecifiedCardNative(nativeHandle, paymentAmount, cumulativePoint, brand.getType(), cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Seven values in declared order with the brand code ahead of cardNumber; the combination of
     * nfcPaymentAndPoint and nfcPaymentSpecifiedCard arguments.
     */
    public void nfcPaymentAndPointSpecifiedCard(int paymentAmount, int beforeBalance, int pointAmount, int cumulativePoint, int rate, Brand brand, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(paymentAmount, beforeBalance, pointAmount, cumulativePoint, rate, brand, cardNumber);

        try {
            int ret = nfcPaymentAndPointSpecifiedCardNative(nativeHandle, paymentAmount, beforeBalance, pointAmount, cumulativePoint, rate, brand.getType(), cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Same argument shape as nfcPaymentFullBalance, without a brand; values pass unchanged.
     */
    public void nfcPaymentJustCharge(int paymentAmount, int cumulativePoint, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(paymentAmount, cumulativePoint, cardNumber);

        try {
            int ret = nfcPaymentJustChargeNative(nativeHandle, paymentAmount, cumulativePoint, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * touchType is an untyped int passed unchanged; no enum here constrains it.
     */
    public void nfcRefuelCheckCard(int touchType, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(touchType, brand);

        try {
            int ret = nfcRefuelCheckCardNative(nativeHandle, touchType, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Three values passed unchanged; no brand is given, and cardNumber may be null as far as this
     * method checks.
     */
    public void nfcRefuelSpecifiedAmount(int maxRefuelAmount, int beforeBalance, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(maxRefuelAmount, beforeBalance, cardNumber);

        try {
            int ret = nfcRefuelSpecifiedAmountNative(nativeHandle, maxRefuelAmount, beforeBalance, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Same argument shape as nfcRefuelSpecifiedAmount with its own native call.
     */
    public void nfcRefuelPayment(int refuelSettledAmount, int beforeBalance, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(refuelSettledAmount, beforeBalance, cardNumber);

        try {
            int ret = nfcRefuelPaymentNative(nativeHandle, refuelSettledAmount, beforeBalance, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * chargeMethod goes through chargeMethodToChargeMethodType, so CREDIT is sent as 4; a null
     * chargeMethod or brand throws NullPointerException inside the try and is logged and rethrown.
     */
    public void nfcCharge(int chargeAmount, int cumulativePoint, ChargeMethod chargeMethod, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(chargeAmount, cumulativePoint, chargeMethod, brand);

        try {
            // The charge method is converted before the native call, so an invalid method throws
            // without reaching native code.
            int ret = nfcChargeNative(nativeHandle, chargeAmount, cumulativePoint, chargeMethodToChargeMethodType(chargeMethod), brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Same conversions as nfcCharge, with cardNumber appended after the brand code.
     */
    public void nfcChargeSpecifiedCard(int chargeAmount, int cumulativePoint, ChargeMethod chargeMethod, Brand brand, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(chargeAmount, cumulativePoint, chargeMethod, brand, cardNumber);

        try {
            int ret = nfcChargeSpecifiedCardNative(nativeHandle, chargeAmount, cumulativePoint, chargeMethodToChargeMethodType(chargeMethod), brand.getType(), cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Values pass unchanged apart from the brand code; no check ties chargeBackAmount to
     * beforeBalance here.
     */
    public void nfcChargeBack(int chargeBackAmount, int beforeBalance, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(chargeBackAmount, beforeBalance, brand);

        try {
            int ret = nfcChargeBackNative(nativeHandle, chargeBackAmount, beforeBalance, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Maps CASH to 1, ACCOUNT to 2 and CREDIT to 4. A null argument makes the switch throw
     * NullPointerException before the default branch, which is reached only if ChargeMethod gains
     * a constant without a case here.
     */
    private static int chargeMethodToChargeMethodType(ChargeMethod chargeMethod) {
        switch (chargeMethod) {
            case CASH:
                return THINCA_CHARGE_METHOD_CASH;
            case ACCOUNT:
                return THINCA_CHARGE_METHOD_ACCOUNT;
            case CREDIT:
                return THINCA_CHARGE_METHOD_CREDIT;
            default:
                throw new IllegalArgumentException("chargeMethod is invalid");
        }
    }

    /**
     * Two ints and the brand code passed unchanged.
     */
    public void nfcChargePoint(int chargePoint, int cumulativePoint, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(chargePoint, cumulativePoint, brand);

        try {
            int ret = nfcChargePointNative(nativeHandle, chargePoint, cumulativePoint, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Amount and card number only; no brand and no balance are sent.
     */
    public void nfcVoidPayment(int voidPaymentAmount, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(voidPaymentAmount, cardNumber);

        try {
            int ret = nfcVoidPaymentNative(nativeHandle, voidPaymentAmount, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Adds beforeBalance to the arguments of nfcVoidPayment; all values pass unchanged.
     */
    public void nfcPartialVoidPayment(int voidPaymentAmount, int beforeBalance, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(voidPaymentAmount, beforeBalance, cardNumber);

        try {
            int ret = nfcPartialVoidPaymentNative(nativeHandle, voidPaymentAmount, beforeBalance, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Same arguments as nfcPartialVoidPayment, routed to a separate native call.
     */
    public void nfcPartialVoidPaymentWithoutCard(int voidPaymentAmount, int beforeBalance, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(voidPaymentAmount, beforeBalance, cardNumber);

        try {
            int ret = nfcPartialVoidPaymentWithoutCardNative(nativeHandle, voidPaymentAmount, beforeBalance, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Three values passed unchanged; no relation between refundAmount and beforeBalance is checked
     * here.
     */
    public void nfcRefund(int refundAmount, int beforeBalance, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(refundAmount, beforeBalance, cardNumber);

        try {
            int ret = nfcRefundNative(nativeHandle, refundAmount, beforeBalance, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Amount and card number only, mirroring nfcVoidPayment.
     */
    public void nfcVoidCharge(int voidChargeAmount, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(voidChargeAmount, cardNumber);

        try {
            int ret = nfcVoidChargeNative(nativeHandle, voidChargeAmount, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Passes beforeBalance and the brand code; the balance value is not checked here.
     */
    public void nfcBalanceInquiry(int beforeBalance, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(beforeBalance, brand);

        try {
            int ret = nfcBalanceInquiryNative(nativeHandle, beforeBalance, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Same arguments as nfcBalanceInquiry, routed to a separate native call.
     */
    public void nfcBalanceInquiryAndCardNumber(int beforeBalance, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(beforeBalance, brand);

        try {
            int ret = nfcBalanceInquiryAndCardNumberNative(nativeHandle, beforeBalance, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * touchType goes through unchanged as in nfcRefuelCheckCard, followed by the brand code.
     */
    public void nfcCardHistory(int touchType, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(touchType, brand);

        try {
            int ret = nfcCardHistoryNative(nativeHandle, touchType, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Same argument shape as nfcCardHistory with its own native call.
     */
    public void nfcCumulativeAmountInquiry(int touchType, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(touchType, brand);

        try {
            int ret = nfcCumulativeAmountInquiryNative(nativeHandle, touchType, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * The count and card number pass unchanged; a zero or negative count is not rejected here.
     */
    public void nfcCheckUnconfirmedDeal(int unConfirmedDealCount, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(unConfirmedDealCount, cardNumber);

        try {
            int ret = nfcCheckUnconfirmedDealNative(nativeHandle, unConfirmedDealCount, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Argument order is before balance first, then payment amount, the reverse of nfcPayment.
     */
    public void qrCpmPayment(int beforeBalance, int paymentAmount, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(beforeBalance, paymentAmount, brand);

        try {
            int ret = qrCpmPaymentNative(nativeHandle, beforeBalance, paymentAmount, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Same argument order as qrCpmPayment: before balance, payment amount, brand code.
     */
    public void qrMpmPayment(int beforeBalance, int paymentAmount, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(beforeBalance, paymentAmount, brand);

        try {
            int ret = qrMpmPaymentNative(nativeHandle, beforeBalance, paymentAmount, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * No brand argument; before balance, before cumulative point and card number pass unchanged.
     */
    public void qrCpmPaymentFullBalance(int beforeBalance, int beforeCumulativePoint, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(beforeBalance, beforeCumulativePoint, cardNumber);

        try {
            int ret = qrCpmPaymentFullBalanceNative(nativeHandle, beforeBalance, beforeCumulativePoint, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Before balance first, then charge amount, then the brand code.
     */
    public void qrCpmCharge(int beforeBalance, int chargeAmount, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(beforeBalance, chargeAmount, brand);

        try {
            int ret = qrCpmChargeNative(nativeHandle, beforeBalance, chargeAmount, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Only the before balance and the brand code are sent.
     */
    public void qrMpmChargePriorConfirmation(int beforeBalance, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(beforeBalance, brand);

        try {
            int ret = qrMpmChargePriorConfirmationNative(nativeHandle, beforeBalance, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Eight values go to native code in the declared order; none is range-checked here, so
     * consistency between amounts, points and limits is left to native code.
     */
    public void qrMpmChargeExecution(int paymentAmount, int beforeBalance, int pointAmount, int cumulativePoint, int exclusionPoint, int rate, int possessionLimit, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(paymentAmount, beforeBalance, pointAmount, cumulativePoint, exclusionPoint, rate, possessionLimit, cardNumber);

        try {
            int ret = qrMpmChargeExecutionNative(nativeHandle, paymentAmount, beforeBalance, pointAmount, cumulativePoint, exclusionPoint, rate, possessionLimit, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Before balance and card number only; no amount is sent.
     */
    public void qrCpmVoidPayment(int beforeBalance, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(beforeBalance, cardNumber);

        try {
            int ret = qrCpmVoidPaymentNative(nativeHandle, beforeBalance, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Void amount and card number only, matching nfcVoidPayment's shape rather than
     * qrCpmVoidPayment's.
     */
    public void qrMpmVoidPayment(int voidPaymentAmount, java.lang.String cardNumber) throws ThincaPayment2Exception {
        Logger.entering(voidPaymentAmount, cardNumber);

        try {
            int ret = qrMpmVoidPaymentNative(nativeHandle, voidPaymentAmount, cardNumber);
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Before balance and the brand code, the same shape as nfcBalanceInquiry.
     */
    public void qrCpmBalanceInquiry(int beforeBalance, Brand brand) throws ThincaPayment2Exception {
        Logger.entering(beforeBalance, brand);

        try {
            int ret = qrCpmBalanceInquiryNative(nativeHandle, beforeBalance, brand.getType());
            if (ret != THINCA_ERROR_NO) {
                throwException(ret);
            }
        }
        catch (Exception e) {
            Logger.throwing(e);
            throw e;
        }

        Logger.exiting();
    }

    /**
     * Reports failure as false instead of throwing: a nonzero code is logged with its number and
     * no exception is raised. There is no handle check, so after close 0 is passed on.
     */
    public boolean cancelRequest() {
        Logger.entering();

        int ret = cancelRequestNative(nativeHandle);
        if (ret != THINCA_ERROR_NO) {
            Logger.error("Failed to cancel request: " + ret);
        }
        // Success only for status 0; every nonzero code, including the timeout code, gives false.
        boolean result = (ret == THINCA_ERROR_NO);

        Logger.exiting(result);
        return result;
    }

    /**
     * Same boolean reporting as cancelRequest; the value goes to native code unchanged.
     */
    public boolean selectButton(int value) {
        Logger.entering(value);

        int ret = selectButtonNative(nativeHandle, value);
        if (ret != THINCA_ERROR_NO) {
            Logger.error("Failed to select a button: " + ret);
        }
        boolean result = (ret == THINCA_ERROR_NO);

        Logger.exiting(result);
        return result;
    }

    /**
     * Boolean result as in cancelRequest; the pin array is passed to native code as given, and
     * null is not rejected here.
     */
    public boolean inputPin(byte[] pin) {
        // the PIN itself is not written to the log
        Logger.entering(pin != null ? "***" : null);

        int ret = inputPinNative(nativeHandle, pin);
        if (ret != THINCA_ERROR_NO) {
            Logger.error("Failed to input PIN code: " + ret);
        }
        boolean result = (ret == THINCA_ERROR_NO);

        Logger.exiting(result);
        return result;
    }

    /**
     * Boolean result as in cancelRequest; the QR string goes to native code unchanged and appears
     * in the entry log.
     */
    public boolean inputQrCode(java.lang.String qrCode) {
        Logger.entering(qrCode);

        int ret = inputQrCodeNative(nativeHandle, qrCode);
        if (ret != THINCA_ERROR_NO) {
            Logger.error("Failed to input QR code: " + ret);
        }
        boolean result = (ret == THINCA_ERROR_NO);

        Logger.exiting(result);
        return result;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns everything read; a 2500-byte
     * stream might arrive as 1024, 1024 and 452 bytes. The input stream is not closed, only the
     * internal output buffer is.
     */
    private static byte[] readAllBytes(InputStream in) throws IOException {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[1024];
            for (;;) {
                // read blocks until data or end of stream, so 0 is not returned with a non-empty
                // buffer; -1 marks the end.
                int len = in.read(buf);
                if (len < 0) {
                    break;
                }
                // Writes only the bytes actually read, since a short read leaves stale bytes from
                // the previous chunk in the buffer.
                out.write(buf, 0, len);
            }

            // An empty stream gives a zero-length array, which callers then decode as an empty
            // string.
            return out.toByteArray();
        }
    }

    /**
     * Throws for every input and never returns normally. Argument, state, memory and
     * unsupported-operation codes become the matching standard Java exceptions; load, size and
     * timeout codes become ThincaPayment2Exception with INTERNAL_EXCEPTION; any other code is
     * passed to ThincaPayment2Error.valueOf.
     */
    private static void throwException(int err) throws ThincaPayment2Exception {
        // Standard exceptions here are unchecked, so callers see them without a throws clause;
        // they still pass through each caller's catch and are logged there.
        if (err == THINCA_ERROR_INVALID_PARAMETER) {
            throw new IllegalArgumentException("Illegal argument");
        }
        else if (err == THINCA_ERROR_ILLEGAL_STATE) {
            throw new IllegalStateException("Not R/W thru mode");
        }
        else if (err == THINCA_ERROR_OUT_OF_MEMORY) {
            // An Error rather than an Exception, so callers' catch (Exception) blocks neither log
            // nor intercept it.
            throw new OutOfMemoryError("Out of memory");
        }
        else if (err == THINCA_ERROR_INVALID_HANDLE) {
            throw new IllegalStateException("Invalid handle");
        }
        else if (err == THINCA_ERROR_UNSUPPORTED_OPERATION) {
            throw new UnsupportedOperationException("Unsupported service");
        }
        else if (err == THINCA_ERROR_TCAPCLIENT_LOAD_FAILED) {
            // The three load-failure codes and the size code all collapse into INTERNAL_EXCEPTION,
            // so the specific code is not recoverable from the exception.
            throw new ThincaPayment2Exception(ThincaPayment2Error.INTERNAL_EXCEPTION);
        }
        else if (err == THINCA_ERROR_RWADAPTER_LOAD_FAILED) {
            throw new ThincaPayment2Exception(ThincaPayment2Error.INTERNAL_EXCEPTION);
        }
        else if (err == THINCA_ERROR_RWADAPTER_NOTSET) {
            throw new IllegalStateException("R/W adapter is not set");
        }
        else if (err == THINCA_ERROR_HTTPCLIENT_LOAD_FAILED) {
            throw new ThincaPayment2Exception(ThincaPayment2Error.INTERNAL_EXCEPTION);
        }
        else if (err == THINCA_ERROR_INSUFFICIENT_SIZE) {
            throw new ThincaPayment2Exception(ThincaPayment2Error.INTERNAL_EXCEPTION);
        }
        else if (err == THINCA_ERROR_RWADAPTER_TIMEOUT) {
            // Reached from every caller except the three transceive and detect methods, which
            // return null for this code before getting here.
            throw new ThincaPayment2Exception(ThincaPayment2Error.INTERNAL_EXCEPTION);
        }
        else {
            // Any code not listed above, including codes unknown to the mapping, is handed to
            // ThincaPayment2Error.valueOf to pick the error.
            throw new ThincaPayment2Exception(ThincaPayment2Error.valueOf(err));
        }
    }

    /**
     * Needs no handle, so newInstance can call it before any native state exists.
     */
    public static native java.lang.String getVersion();

    /**
     * Returns 0 on failure, which newInstance turns into OutOfMemoryError; the handler passed here
     * is the one later stored in the instance.
     */
    private static native long createNative(ThincaPayment2EventHandler eventHandler);

    /**
     * certificate bytes and password may be null when newInstance received no certificate.
     */
    private static native int initializeNative(long nativeHandle, java.lang.String url, byte[] p12, java.lang.String password);

    /**
     * Called by close and by newInstance after a failed initialization; close treats a nonzero
     * result as failure and keeps the handle.
     */
    private static native int closeNative(long nativeHandle);

    /**
     * The only native method here returning boolean; no status code is involved.
     */
    private static native boolean isRunningNative(long nativeHandle);

    private static native int loadBrandResourceNative(long nativeHandle, java.lang.String brandResource);

    /**
     * Receives the wrapper built in setNfcRwAdapter, not the caller's adapter.
     */
    private static native int setNfcRwNative(long nativeHandle, NfcRwAdapterHandler nfcRwAdapterHandler);

    private static native java.lang.String getBrandNameNative(long nativeHandle, int brandType);

    private static native java.lang.String getBrandIconNative(long nativeHandle, int brandType);

    private static native int setProxyNative(long nativeHandle, java.lang.String host, int port, java.lang.String username, java.lang.String password);

    private static native int setTrainingModeNative(long nativeHandle, boolean isTraining);

    private static native int setGoodsCodeNative(long nativeHandle, java.lang.String goodsCode);

    private static native int setQrCodeImageFormatNative(long nativeHandle, int imageType, int codeCellSize);

    private static native int setBarcodeImageFormatNative(long nativeHandle, int imageType, int codeWidth, int codeHeight);

    private static native int addEventNative(long nativeHandle, int eventType);

    private static native int removeEventNative(long nativeHandle, int eventType);

    private static native int openFelicaNative(long nativeHandle);

    private static native int closeFelicaNative(long nativeHandle);

    /**
     * Out-parameter style: native code fills resultData and writes the filled length into
     * resultLength[0]; the Java side trims the buffer to that length.
     */
    private static native int transceiveFelicaNative(long nativeHandle, byte[] data, int timeout, byte[] resultData, int[] resultLength);

    private static native int openNfcNative(long nativeHandle, boolean isotype4, boolean isotype3, boolean isotype2, boolean iso15693);

    private static native int closeNfcNative(long nativeHandle);

    /**
     * Three out slots filled by native code: the target code in nfcTargetResult[0], plus two
     * buffers with their lengths in the matching one-element arrays.
     */
    private static native int detectNfcNative(long nativeHandle, int timeout, int[] nfcTargetResult, byte[] nfcIdResult, int[] nfcIdLength, byte[] additionalDataResult, int[] additionalDataLength);

    private static native int transceiveNfcNative(long nativeHandle, byte[] data, int timeout, byte[] resultData, int[] resultLength);

    private static native int operateRwLedNative(long nativeHandle, int ledStatus, boolean beep, int time);

    private static native int authenticateTerminalNative(long nativeHandle, java.lang.String password, java.lang.String continuationData);

    private static native int checkBrandListNative(long nativeHandle, int serviceType);

    private static native int checkBrandListForEachServiceNative(long nativeHandle, int[] serviceTypes);

    private static native int removeTerminalNative(long nativeHandle, java.lang.String finalizedDateString, int brandType);

    private static native int removeTerminalListNative(long nativeHandle, int[] brandTypes);

    private static native int authorizeOpenTerminalNative(long nativeHandle, int brandType);

    private static native int authorizeChargeTerminalNative(long nativeHandle, int brandType);

    private static native int closeSalesNative(long nativeHandle, java.lang.String finalizedDateString, int brandType);

    private static native int totalizeSalesNative(long nativeHandle, int totalizeType, int brandType);

    private static native int checkDealNative(long nativeHandle, java.lang.String password);

    private static native int posCloseSalesNative(long nativeHandle, int totalAmount, int totalVoidAmount, int transactionCount);

    private static native int nfcPaymentNative(long nativeHandle, int paymentAmount, int beforeBalance, int brandType);

    private static native int nfcPaymentAndPointNative(long nativeHandle, int paymentAmount, int beforeBalance, int pointAmount, int cumulativePoint, int rate, int brandType);

    private static native int nfcPaymentFullBalanceNative(long nativeHandle, int amount, int cumulativePoint, java.lang.String cardNumber);

    private static native int nfcPaymentSpecifiedCardNative(long nativeHandle, int paymentAmount, int cumulativePoint, int brandType, java.lang.String cardNumber);

    private static native int nfcPaymentAndPointSpecifiedCardNative(long nativeHandle, int paymentAmount, int beforeBalance, int pointAmount, int cumulativePoint, int rate, int brandType, java.lang.String cardNumber);

    private static native int nfcPaymentJustChargeNative(long nativeHandle, int paymentAmount, int cumulativePoint, java.lang.String cardNumber);

    private static native int nfcRefuelCheckCardNative(long nativeHandle, int touchType, int brandType);

    private static native int nfcRefuelSpecifiedAmountNative(long nativeHandle, int maxRefuelAmount, int beforeBalance, java.lang.String cardNumber);

    private static native int nfcRefuelPaymentNative(long nativeHandle, int refuelSettledAmount, int beforeBalance, java.lang.String cardNumber);

    private static native int nfcChargeNative(long nativeHandle, int chargeAmount, int cumulativePoint, int chargeMethodType, int brandType);

    private static native int nfcChargeSpecifiedCardNative(long nativeHandle, int chargeAmount, int cumulativePoint, int chargeMethodType, int brandType, java.lang.String cardNumber);

    private static native int nfcChargeBackNative(long nativeHandle, int chargeBackAmount, int beforeBalance, int brandType);

    private static native int nfcChargePointNative(long nativeHandle, int chargePoint, int cumulativePoint, int brandType);

    private static native int nfcVoidPaymentNative(long nativeHandle, int voidPaymentAmount, java.lang.String cardNumber);

    private static native int nfcPartialVoidPaymentNative(long nativeHandle, int voidPaymentAmount, int beforeBalance, java.lang.String cardNumber);

    private static native int nfcPartialVoidPaymentWithoutCardNative(long nativeHandle, int voidPaymentAmount, int beforeBalance, java.lang.String cardNumber);

    private static native int nfcRefundNative(long nativeHandle, int refundAmount, int beforeBalance, java.lang.String cardNumber);

    private static native int nfcVoidChargeNative(long nativeHandle, int voidChargeAmount, java.lang.String cardNumber);

    private static native int nfcBalanceInquiryNative(long nativeHandle, int beforeBalance, int brandType);

    private static native int nfcBalanceInquiryAndCardNumberNative(long nativeHandle, int beforeBalance, int brandType);

    private static native int nfcCardHistoryNative(long nativeHandle, int touchType, int brandType);

    private static native int nfcCumulativeAmountInquiryNative(long nativeHandle, int touchType, int brandType);

    private static native int nfcCheckUnconfirmedDealNative(long nativeHandle, int unConfirmedDealCount, java.lang.String cardNumber);

    private static native int qrCpmPaymentNative(long nativeHandle, int beforeBalance, int paymentAmount, int brandType);

    private static native int qrMpmPaymentNative(long nativeHandle, int beforeBalance, int paymentAmount, int brandType);

    private static native int qrCpmPaymentFullBalanceNative(long nativeHandle, int beforeBalance, int beforeCumulativePoint, java.lang.String cardNumber);

    private static native int qrCpmChargeNative(long nativeHandle, int beforeBalance, int chargeAmount, int brandType);

    private static native int qrMpmChargePriorConfirmationNative(long nativeHandle, int beforeBalance, int brandType);

    private static native int qrMpmChargeExecutionNative(long nativeHandle, int paymentAmount, int beforeBalance, int pointAmount, int cumulativePoint, int exclusionPoint, int rate, int possessionLimit, java.lang.String cardNumber);

    private static native int qrCpmVoidPaymentNative(long nativeHandle, int beforeBalance, java.lang.String cardNumber);

    private static native int qrMpmVoidPaymentNative(long nativeHandle, int voidPaymentAmount, java.lang.String cardNumber);

    private static native int qrCpmBalanceInquiryNative(long nativeHandle, int beforeBalance, int brandType);

    /**
     * Status is turned into a boolean by cancelRequest rather than an exception.
     */
    private static native int cancelRequestNative(long nativeHandle);

    private static native int selectButtonNative(long nativeHandle, int value);

    /**
     * Receives the same array inputPin was given; it is not copied first.
     */
    private static native int inputPinNative(long nativeHandle, byte[] pin);

    private static native int inputQrCodeNative(long nativeHandle, java.lang.String qrCode);
}
