// Stand-in for the native library thincapayment2 (libthincapayment2.so), which ThincaPayment2 loads and
// no package serves. A Robolectric shadow of ThincaPayment2's native methods; registering it makes
// Robolectric instrument ThincaPayment2, so its System.loadLibrary becomes a no-op. Only the calls the
// app makes are played. Each operation returns 0 at once and runs on its own thread: it reads the
// FeliCa card through the NfcRwAdapterHandler it was handed (JIS X 6319-4 Polling and Read/Write
// Without Encryption frames) and answers through ThincaPayment2EventHandler with the events and keys
// the app's mappers read. Arguments are taken as the app passes them (sequence number, amount, deal
// number). The card layout is this stand-in's own: service 0x0009, block 0 = balance (uint32 little
// endian), block 1 = number of the last deal written to the card (ASCII); both are read and written
// together (one frame, two blocks). Deals live in memory, as the centre would keep them.
package com.briravel.android.payment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ThincaPayment2.class, isInAndroidSdk = false)
public class ShadowThincaPayment2 {

    // Return codes of the native calls (see ThincaPayment2.throwException).
    private static final int OK = 0;
    private static final int INVALID_PARAMETER = 201;
    private static final int ILLEGAL_STATE = 206;
    private static final int INVALID_HANDLE = 214;
    private static final int UNSUPPORTED_OPERATION = 215;
    private static final int RWADAPTER_NOTSET = 219;

    // Codes of ThincaPayment2Error carried by FINISH and RESULT.
    private static final int TRANSACTION_CANCEL = 101;
    private static final int BUSY = 202;
    private static final int RWADAPTER_FAILED = 205;
    private static final int INTERNAL_EXCEPTION = 212;
    private static final int CLIENTCERTIFICATE_LOAD_FAILED = 217;
    private static final int RESOURCE_LOAD_FAILED = 224;
    private static final int INVALID_TERMINAL = 301;
    private static final int INVALID_REQUEST = 303;
    private static final int TRANSACTION_FAILED = 310;
    private static final int BEFORE_TERMINAL_USE_START_DATE = 311;
    private static final int EXPIRED_TERMINAL = 313;
    private static final int INSUFFICIENT_BALANCE = 401;
    private static final int DISCOVER_MULTIPLE_CARDS = 402;
    private static final int TRANSACTION_TIMEOUT = 404;
    private static final int CARD_COMMAND_FAILED = 405;
    private static final int DIFFERENT_CARD = 413;
    private static final int VOID_FAILED = 414;
    private static final int TRANSACTION_UNCONFIRMED = 803;

    // NfcRwAdapterHandler.getLastErrorCode values.
    private static final int READER_CANCELLED = 0x00020003;
    private static final int READER_MULTI_CARD = 0x00020004;

    // ARGB colours the app compares with android.graphics.Color.
    private static final int LED_OFF = 0x00000000;
    private static final int LED_BLUE = 0xFF0000FF;
    private static final int LED_GREEN = 0xFF00FF00;
    private static final int LED_RED = 0xFFFF0000;

    private static final String GUIDE_SOUND = "guide.wav";
    private static final String TOUCH_CARD = "カードをタッチしてください";
    private static final String COMPLETED = "取引が完了しました";
    private static final String PROCESS_COMPLETED = "処理が完了しました";
    private static final String THANK_YOU = "ありがとうございました";
    private static final String UNKNOWN_STATE = "取引が不明な状態で終了しました";
    private static final String FAILED = "取引を完了できませんでした";

    /** How long an operation waits for a card to be touched. */
    static int touchWaitMs = 30_000;
    private static final int FELICA_TIMEOUT_MS = 1_000;
    private static final int SERVICE_CODE = 0x0009;
    private static final int BALANCE_BLOCK = 0;
    private static final int DEAL_BLOCK = 1;

    private static final AtomicLong lastHandle = new AtomicLong();
    private static final AtomicInteger lastDealSerial = new AtomicInteger();
    private static final Map<Long, Instance> instances = new ConcurrentHashMap<>();
    private static final Map<String, Deal> deals = new ConcurrentHashMap<>();

    /** One native context: what newInstance and the setters handed over, and the running job. */
    private static final class Instance {
        final ThincaPayment2EventHandler handler;
        String url;
        byte[] clientCertificate;
        String password;
        NfcRwAdapterHandler reader;
        boolean training;
        boolean claimed;
        boolean inProgress;
        volatile boolean running;
        volatile boolean cancellable;
        volatile boolean cancelled;

        Instance(ThincaPayment2EventHandler handler) {
            this.handler = handler;
        }
    }

    /** A deal as the centre keeps it: what was settled on which card, and how it ended. */
    private static final class Deal {
        String number;
        int brand;
        String idm;
        String cardNumber;
        int amount;
        int voided;
        Integer beforeBalance;
        Integer afterBalance;
        String terminalId;
        String approvalCode;
        String date;
        int outcome;
    }

    /** Ends a job with an error code. */
    private static final class Stop extends Exception {
        final int code;

        Stop(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private interface Job {
        void run(Instance in) throws Stop, JSONException;
    }

    // region set-up

    @Implementation
    protected static String getVersion() {
        // This stub gives the same fixed text on every call, where the native library reports its
        // own version.
        return "stand-in";
    }

    @Implementation
    protected static long createNative(ThincaPayment2EventHandler eventHandler) {
        long handle = lastHandle.incrementAndGet();
        instances.put(handle, new Instance(eventHandler));
        return handle;
    }

    /** The settings text must hold the centre's URL; a client certificate must open with its password. */
    @Implementation
    protected static int initializeNative(long nativeHandle, String url, byte[] p12, String password) {
        Instance in = instances.get(nativeHandle);
        if (in == null) return INVALID_HANDLE;
        Matcher matcher = Pattern.compile("https?://[^\\s<\"']+").matcher(url);
        if (!matcher.find()) return RESOURCE_LOAD_FAILED;
        if (p12 != null && certificate(p12, password) == null) return CLIENTCERTIFICATE_LOAD_FAILED;
        in.url = matcher.group();
        in.clientCertificate = p12;
        in.password = password;
        return OK;
    }

    @Implementation
    protected static int closeNative(long nativeHandle) {
        Instance in = instances.remove(nativeHandle);
        if (in == null) return INVALID_HANDLE;
        if (in.running) cancel(in);
        return OK;
    }

    @Implementation
    protected static boolean isRunningNative(long nativeHandle) {
        Instance in = instances.get(nativeHandle);
        return in != null && in.running;
    }

    @Implementation
    protected static int loadBrandResourceNative(long nativeHandle, String brandResource) {
        if (!instances.containsKey(nativeHandle)) return INVALID_HANDLE;
        return brandResource.trim().isEmpty() ? RESOURCE_LOAD_FAILED : OK;
    }

    @Implementation
    protected static int setNfcRwNative(long nativeHandle, NfcRwAdapterHandler nfcRwAdapterHandler) {
        Instance in = instances.get(nativeHandle);
        if (in == null) return INVALID_HANDLE;
        in.reader = nfcRwAdapterHandler;
        return OK;
    }

    @Implementation
    protected static int setTrainingModeNative(long nativeHandle, boolean isTraining) {
        Instance in = instances.get(nativeHandle);
        if (in == null) return INVALID_HANDLE;
        in.training = isTraining;
        return OK;
    }

    // Events are sent whether or not a listener is registered; the handler drops unheard ones.
    @Implementation
    protected static int addEventNative(long nativeHandle, int eventType) {
        return instances.containsKey(nativeHandle) ? OK : INVALID_HANDLE;
    }

    @Implementation
    protected static int removeEventNative(long nativeHandle, int eventType) {
        return instances.containsKey(nativeHandle) ? OK : INVALID_HANDLE;
    }

    // endregion

    // region operations

    /** The terminal is accepted when the client certificate names it and is valid today. */
    @Implementation
    protected static int authenticateTerminalNative(long nativeHandle, String terminalId, String passphrase) {
        return start(nativeHandle, false, in -> {
            if (terminalId == null || terminalId.isEmpty() || passphrase == null || passphrase.isEmpty()) {
                throw new Stop(INVALID_REQUEST);
            }
            X509Certificate certificate = in.clientCertificate == null ? null : certificate(in.clientCertificate, in.password);
            if (certificate == null) throw new Stop(CLIENTCERTIFICATE_LOAD_FAILED);
            if (!certificate.getSubjectX500Principal().getName().contains("CN=" + terminalId)) {
                throw new Stop(INVALID_TERMINAL);
            }
            Date now = new Date();
            if (now.before(certificate.getNotBefore())) throw new Stop(BEFORE_TERMINAL_USE_START_DATE);
            if (now.after(certificate.getNotAfter())) throw new Stop(EXPIRED_TERMINAL);
            finish(in, OK, new JSONObject());
        });
    }

    /** Payment: the card balance is lowered by the amount (transit IC); iD and QUICPay are postpaid. */
    @Implementation
    protected static int nfcPaymentNative(long nativeHandle, int sequenceNumber, int amount, int brandType) {
        if (brandType != ThincaPayment2.Brand.TRANSIT_IC.getType()
                && brandType != ThincaPayment2.Brand.QUICPAY.getType()
                && brandType != ThincaPayment2.Brand.ID.getType()) {
            return UNSUPPORTED_OPERATION;
        }
        if (amount <= 0) return INVALID_PARAMETER;
        return start(nativeHandle, true, in -> {
            Deal deal = new Deal();
            deal.number = newDealNumber(brandType, sequenceNumber);
            deal.brand = brandType;
            deal.amount = amount;
            deal.outcome = TRANSACTION_UNCONFIRMED;
            send(in, ThincaPayment2.Event.SAVE_DEAL_NUMBER, new JSONObject().put("ThincaDealNumberKey", deal.number));
            JSONArray amounts = amounts(ThincaPayment2.AmountTitle.PAYMENT, "支払金額", amount);
            prompt(in, amounts);
            byte[] card = touch(in);
            deal.idm = hex(card);
            if (brandType == ThincaPayment2.Brand.TRANSIT_IC.getType()) {
                byte[] blocks = read(in, card);
                int before = balance(blocks);
                if (before < amount) throw new Stop(INSUFFICIENT_BALANCE);
                deal.beforeBalance = before;
                deal.afterBalance = before - amount;
                if (!in.training) write(in, card, deal, deal.afterBalance);
            }
            settle(in, deal);
            progressEnd(in);
            if (deal.afterBalance != null) {
                amounts.put(amount(ThincaPayment2.AmountTitle.BALANCE, "残高", deal.afterBalance));
            }
            send(in, ThincaPayment2.Event.CUSTOMER_AMOUNT, new JSONObject().put("AmountListKey", amounts));
            send(in, ThincaPayment2.Event.RESULT, new JSONObject()
                    .put("ErrorCodeKey", OK)
                    .put("BrandTypeKey", brandType)
                    .put("CardNumberKey", deal.cardNumber)
                    .put("ThincaDealNumberKey", deal.number)
                    .put("SettledAmountKey", amount)
                    .put("ReceiptListKey", receipts(deal)));
            done(in, COMPLETED);
            finish(in, OK, new JSONObject().put("ThincaDealNumberKey", deal.number));
        });
    }

    /** Refund of part of a deal: the amount goes back on the card it was paid with. */
    @Implementation
    protected static int nfcPartialVoidPaymentNative(long nativeHandle, int sequenceNumber, int amount, String dealNumber) {
        if (amount <= 0 || dealNumber == null) return INVALID_PARAMETER;
        return start(nativeHandle, true, in -> {
            Deal deal = deals.get(dealNumber);
            if (deal == null || deal.outcome != OK || amount > deal.amount - deal.voided) throw new Stop(VOID_FAILED);
            Deal refund = new Deal();
            refund.number = newDealNumber(deal.brand, sequenceNumber);
            refund.brand = deal.brand;
            refund.amount = amount;
            refund.outcome = TRANSACTION_UNCONFIRMED;
            JSONArray amounts = amounts(ThincaPayment2.AmountTitle.VOID_PAYMENT, "取消金額", amount);
            prompt(in, amounts);
            byte[] card = touch(in);
            refund.idm = hex(card);
            if (!refund.idm.equals(deal.idm)) throw new Stop(DIFFERENT_CARD);
            if (deal.brand == ThincaPayment2.Brand.TRANSIT_IC.getType()) {
                refund.beforeBalance = balance(read(in, card));
                refund.afterBalance = refund.beforeBalance + amount;
                write(in, card, refund, refund.afterBalance);
            }
            settle(in, refund);
            deal.voided += amount;
            progressEnd(in);
            done(in, PROCESS_COMPLETED);
            finish(in, OK, new JSONObject()
                    .put("ThincaDealNumberKey", refund.number)
                    .put("ReceiptListKey", receipts(refund)));
        });
    }

    /** Balance of the touched card (transit IC). */
    @Implementation
    protected static int nfcBalanceInquiryNative(long nativeHandle, int sequenceNumber, int brandType) {
        if (brandType != ThincaPayment2.Brand.TRANSIT_IC.getType()) return UNSUPPORTED_OPERATION;
        return start(nativeHandle, true, in -> {
            prompt(in, new JSONArray());
            byte[] card = touch(in);
            int balance = balance(read(in, card));
            progressEnd(in);
            send(in, ThincaPayment2.Event.CUSTOMER_AMOUNT, new JSONObject().put("AmountListKey",
                    new JSONArray().put(amount(ThincaPayment2.AmountTitle.BALANCE, "残高", balance))));
            send(in, ThincaPayment2.Event.RESULT, new JSONObject()
                    .put("ErrorCodeKey", OK)
                    .put("BalanceKey", balance)
                    .put("CardNumberKey", hex(card).substring(0, 16)));
            done(in, PROCESS_COMPLETED);
            finish(in, OK, new JSONObject());
        });
    }

    /**
     * Settles a deal left unconfirmed: the card shows whether the deal was written to it. Written gives
     * 0, the same card without it 310 (the deal failed), another card 413.
     */
    @Implementation
    protected static int nfcCheckUnconfirmedDealNative(long nativeHandle, int sequenceNumber, String dealNumber) {
        if (dealNumber == null) return INVALID_PARAMETER;
        return start(nativeHandle, true, in -> {
            Deal deal = deals.get(dealNumber);
            prompt(in, new JSONArray());
            byte[] card = touch(in);
            if (deal != null && deal.idm != null && !deal.idm.equals(hex(card))) throw new Stop(DIFFERENT_CARD);
            byte[] blocks = read(in, card);
            String lastDeal = new String(blocks, 16, 16, StandardCharsets.US_ASCII).trim();
            int outcome = lastDeal.equals(dealNumber) ? OK : TRANSACTION_FAILED;
            if (deal != null && deal.outcome == TRANSACTION_UNCONFIRMED) {
                if (outcome == OK) settle(in, deal);
                deal.outcome = outcome;
            }
            progressEnd(in);
            send(in, ThincaPayment2.Event.RESULT, new JSONObject()
                    .put("ErrorCodeKey", outcome)
                    .put("BalanceKey", balance(blocks))
                    .put("CardNumberKey", hex(card).substring(0, 16)));
            done(in, outcome == OK ? PROCESS_COMPLETED : FAILED);
            finish(in, OK, new JSONObject().put("ThincaDealNumberKey", dealNumber));
        });
    }

    /** The centre's record of a deal, without a card. An unknown deal never reached it: 310. */
    @Implementation
    protected static int checkDealNative(long nativeHandle, String dealNumber) {
        if (dealNumber == null) return INVALID_PARAMETER;
        return start(nativeHandle, false, in -> {
            Deal deal = deals.get(dealNumber);
            int outcome = deal == null ? TRANSACTION_FAILED : deal.outcome;
            JSONObject result = new JSONObject().put("ErrorCodeKey", outcome).put("ThincaDealNumberKey", dealNumber);
            if (deal != null) {
                result.put("CardNumberKey", deal.cardNumber)
                        .put("SettledAmountKey", deal.amount - deal.voided)
                        .put("ReceiptListKey", receipts(deal));
            }
            send(in, ThincaPayment2.Event.RESULT, result);
            finish(in, outcome, new JSONObject().put("ThincaDealNumberKey", dealNumber));
        });
    }

    // endregion

    // region controls

    /** Accepted only while the running job waits for a card. */
    @Implementation
    protected static int cancelRequestNative(long nativeHandle) {
        Instance in = instances.get(nativeHandle);
        if (in == null) return INVALID_HANDLE;
        if (!in.running || !in.cancellable) return ILLEGAL_STATE;
        cancel(in);
        return OK;
    }

    /** No operation here offers buttons, so a press only clears the salesclerk buttons. */
    @Implementation
    protected static int selectButtonNative(long nativeHandle, int value) {
        Instance in = instances.get(nativeHandle);
        if (in == null) return INVALID_HANDLE;
        if (!in.running) return ILLEGAL_STATE;
        try {
            send(in, ThincaPayment2.Event.SALESCLERK_BUTTON, new JSONObject().put("ButtonListKey", new JSONArray()));
        } catch (JSONException e) {
            return ILLEGAL_STATE;
        }
        return OK;
    }

    // endregion

    // region job plumbing

    private static int start(long nativeHandle, boolean usesReader, Job job) {
        Instance in = instances.get(nativeHandle);
        if (in == null) return INVALID_HANDLE;
        if (usesReader && in.reader == null) return RWADAPTER_NOTSET;
        synchronized (in) {
            if (in.running) return BUSY;
            in.running = true;
            in.cancelled = false;
            in.cancellable = false;
        }
        Thread thread = new Thread(() -> {
            try {
                if (usesReader) {
                    if (in.reader.claimDevice() != OK) throw new Stop(RWADAPTER_FAILED);
                    in.claimed = true;
                    in.reader.resetCancel();
                    if (in.reader.openFelica() != OK) throw new Stop(RWADAPTER_FAILED);
                }
                job.run(in);
            } catch (Stop stop) {
                failed(in, stop.code);
            } catch (JSONException | RuntimeException e) {
                failed(in, INTERNAL_EXCEPTION);
            } finally {
                release(in);
                in.running = false;
            }
        }, "thincapayment2");
        thread.setDaemon(true);
        thread.start();
        return OK;
    }

    private static void release(Instance in) {
        if (in.claimed) {
            in.claimed = false;
            in.reader.closeFelica();
            in.reader.releaseDevice();
        }
    }

    private static void cancel(Instance in) {
        in.cancelled = true;
        if (in.reader != null) in.reader.cancel();
    }

    /** Shows the amounts and asks for a card; cancelling is allowed until the card is read. */
    private static void prompt(Instance in, JSONArray amounts) throws JSONException {
        if (amounts.length() > 0) {
            send(in, ThincaPayment2.Event.CUSTOMER_AMOUNT, new JSONObject().put("AmountListKey", amounts));
            send(in, ThincaPayment2.Event.SALESCLERK_AMOUNT, new JSONObject().put("AmountListKey", amounts));
        }
        send(in, ThincaPayment2.Event.CUSTOMER_MESSAGE, new JSONObject().put("MessageKey", TOUCH_CARD));
        send(in, ThincaPayment2.Event.SALESCLERK_MESSAGE, new JSONObject().put("MessageKey", TOUCH_CARD));
        in.cancellable = true;
        send(in, ThincaPayment2.Event.SALESCLERK_ENABLE_CANCEL, new JSONObject());
        send(in, ThincaPayment2.Event.LED, new JSONObject().put("LedColorKey", LED_BLUE));
        send(in, ThincaPayment2.Event.SOUND_PLAY, new JSONObject().put("SoundFileKey", GUIDE_SOUND));
    }

    private static void done(Instance in, String message) throws JSONException {
        send(in, ThincaPayment2.Event.SOUND_STOP, new JSONObject());
        send(in, ThincaPayment2.Event.LED, new JSONObject().put("LedColorKey", LED_GREEN));
        send(in, ThincaPayment2.Event.SALESCLERK_MESSAGE, new JSONObject().put("MessageKey", message));
        send(in, ThincaPayment2.Event.CUSTOMER_MESSAGE, new JSONObject().put("MessageKey", THANK_YOU));
    }

    /** An operation that stopped reports its code in RESULT (which the app reads) and FINISH. */
    private static void failed(Instance in, int code) {
        try {
            progressEnd(in);
            send(in, ThincaPayment2.Event.RESULT, new JSONObject().put("ErrorCodeKey", code));
            send(in, ThincaPayment2.Event.SOUND_STOP, new JSONObject());
            send(in, ThincaPayment2.Event.LED, new JSONObject().put("LedColorKey", code == TRANSACTION_CANCEL ? LED_OFF : LED_RED));
            send(in, ThincaPayment2.Event.SALESCLERK_MESSAGE, new JSONObject()
                    .put("MessageKey", code == TRANSACTION_UNCONFIRMED ? UNKNOWN_STATE : FAILED + " (" + code + ")"));
            finish(in, code, new JSONObject());
        } catch (JSONException e) {
            in.running = false;
        }
    }

    private static void progressEnd(Instance in) throws JSONException {
        if (in.inProgress) {
            in.inProgress = false;
            send(in, ThincaPayment2.Event.CUSTOMER_CARD_PROGRESS_END, new JSONObject());
        }
    }

    /** FINISH is the last event; the reader is released and the instance free before it is sent. */
    private static void finish(Instance in, int code, JSONObject finish) throws JSONException {
        in.cancellable = false;
        send(in, ThincaPayment2.Event.SALESCLERK_DISABLE_CANCEL, new JSONObject());
        release(in);
        in.running = false;
        send(in, ThincaPayment2.Event.FINISH, finish.put("ErrorCodeKey", code));
    }

    private static void send(Instance in, ThincaPayment2.Event event, JSONObject payload) throws JSONException {
        in.handler.handleEvent(payload.put("EventTypeKey", event.getType()).toString());
    }

    // endregion

    // region card

    /** Polls until a card answers; gives its IDm and PMm (16 bytes). Card processing starts. */
    private static byte[] touch(Instance in) throws Stop, JSONException {
        long deadline = System.currentTimeMillis() + touchWaitMs;
        byte[] polling = {6, 0x00, (byte) 0xFF, (byte) 0xFF, 0x00, 0x00};
        while (true) {
            if (in.cancelled) throw new Stop(TRANSACTION_CANCEL);
            byte[] response = in.reader.transceiveFelica(FELICA_TIMEOUT_MS, 0, polling);
            if (in.reader.getLastErrorCode() == READER_CANCELLED || in.cancelled) throw new Stop(TRANSACTION_CANCEL);
            if (in.reader.getLastErrorCode() == READER_MULTI_CARD) throw new Stop(DISCOVER_MULTIPLE_CARDS);
            if (response != null && response.length >= 18 && response[1] == 0x01) {
                in.cancellable = false;
                send(in, ThincaPayment2.Event.SALESCLERK_DISABLE_CANCEL, new JSONObject());
                send(in, ThincaPayment2.Event.SOUND_STOP, new JSONObject());
                in.inProgress = true;
                send(in, ThincaPayment2.Event.CUSTOMER_CARD_PROGRESS_START, new JSONObject());
                return Arrays.copyOfRange(response, 2, 18);
            }
            if (System.currentTimeMillis() >= deadline) throw new Stop(TRANSACTION_TIMEOUT);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new Stop(TRANSACTION_CANCEL);
            }
        }
    }

    private static int balance(byte[] blocks) {
        return (blocks[0] & 0xff) | (blocks[1] & 0xff) << 8 | (blocks[2] & 0xff) << 16 | (blocks[3] & 0xff) << 24;
    }

    /** Read Without Encryption of blocks 0 and 1 of the service: 32 bytes. */
    private static byte[] read(Instance in, byte[] card) throws Stop {
        byte[] command = frame(0x06, card, 18);
        byte[] response = in.reader.transceiveFelica(FELICA_TIMEOUT_MS, 0, command);
        if (response == null || response.length < 12 || response[1] != 0x07) throw new Stop(CARD_COMMAND_FAILED);
        if (response[10] != 0 || response.length < 45) throw new Stop(CARD_COMMAND_FAILED);
        return Arrays.copyOfRange(response, 13, 45);
    }

    /**
     * Write Without Encryption of balance and deal number in one frame. The deal is kept first: a write
     * left unanswered leaves it unconfirmed (settled later from the card), a refused one failed.
     */
    private static void write(Instance in, byte[] card, Deal deal, int balance) throws Stop {
        deals.put(deal.number, deal);
        byte[] command = frame(0x08, card, 50);
        command[18] = (byte) balance;
        command[19] = (byte) (balance >> 8);
        command[20] = (byte) (balance >> 16);
        command[21] = (byte) (balance >> 24);
        byte[] number = deal.number.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(number, 0, command, 34, Math.min(number.length, 16));
        byte[] response = in.reader.transceiveFelica(FELICA_TIMEOUT_MS, 0, command);
        if (response == null || response.length < 12 || response[1] != 0x09) throw new Stop(TRANSACTION_UNCONFIRMED);
        if (response[10] != 0) {
            deal.outcome = TRANSACTION_FAILED;
            throw new Stop(CARD_COMMAND_FAILED);
        }
    }

    /** LEN, command code, IDm, one service (0x0009) and the block list of blocks 0 and 1. */
    private static byte[] frame(int code, byte[] card, int length) {
        byte[] command = new byte[length];
        command[0] = (byte) length;
        command[1] = (byte) code;
        System.arraycopy(card, 0, command, 2, 8);
        command[10] = 1;
        command[11] = (byte) SERVICE_CODE;
        command[12] = (byte) (SERVICE_CODE >> 8);
        command[13] = 2;
        command[14] = (byte) 0x80;
        command[15] = (byte) BALANCE_BLOCK;
        command[16] = (byte) 0x80;
        command[17] = (byte) DEAL_BLOCK;
        return command;
    }

    // endregion

    // region deals

    private static String newDealNumber(int brandType, int sequenceNumber) {
        return String.format(Locale.US, "%04d-%04d%06d", brandType, lastDealSerial.incrementAndGet() % 10000, sequenceNumber % 1000000);
    }

    /** Completes a deal at the centre: card number, approval code, terminal (certificate CN) and date. */
    private static void settle(Instance in, Deal deal) {
        // Transit IC numbers are the IDm; iD and QUICPay receipts carry 20 characters: IDm and two PMm bytes.
        deal.cardNumber = deal.idm.substring(0, deal.brand == ThincaPayment2.Brand.TRANSIT_IC.getType() ? 16 : 20);
        deal.approvalCode = String.format(Locale.US, "%06d", Math.floorMod((deal.number + deal.idm).hashCode(), 1000000));
        X509Certificate certificate = in.clientCertificate == null ? null : certificate(in.clientCertificate, in.password);
        Matcher name = Pattern.compile("CN=([^,]+)").matcher(certificate == null ? "" : certificate.getSubjectX500Principal().getName());
        deal.terminalId = name.find() ? name.group(1) : "";
        deal.date = OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx", Locale.US));
        if (!in.training) {
            deal.outcome = OK;
            deals.put(deal.number, deal);
        }
    }

    private static JSONArray receipts(Deal deal) throws JSONException {
        JSONArray receipts = new JSONArray();
        for (ThincaPayment2.ReceiptDestination destination : new ThincaPayment2.ReceiptDestination[] {
                ThincaPayment2.ReceiptDestination.CUSTOMER, ThincaPayment2.ReceiptDestination.STORE}) {
            JSONObject receipt = new JSONObject()
                    .put("ReceiptDestinationKey", destination.getType())
                    .put("CardNumberKey", deal.cardNumber)
                    .put("BrandTerminalIdKey", deal.terminalId)
                    .put("ApprovalCodeKey", deal.approvalCode)
                    .put("ProcessingDateKey", deal.date);
            if (deal.beforeBalance != null) receipt.put("BeforeBalanceKey", deal.beforeBalance);
            if (deal.afterBalance != null) receipt.put("AfterBalanceKey", deal.afterBalance);
            receipts.put(receipt);
        }
        return receipts;
    }

    private static JSONArray amounts(ThincaPayment2.AmountTitle title, String text, int amount) throws JSONException {
        return new JSONArray().put(amount(title, text, amount));
    }

    private static JSONObject amount(ThincaPayment2.AmountTitle title, String text, int amount) throws JSONException {
        return new JSONObject().put("AmountTitleTypeKey", title.getType()).put("AmountTitleKey", text).put("AmountKey", amount);
    }

    // endregion

    /** The certificate of the first key entry, or null when the PKCS#12 does not open. */
    private static X509Certificate certificate(byte[] p12, String password) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(new ByteArrayInputStream(p12), password == null ? null : password.toCharArray());
            for (String alias : Collections.list(store.aliases())) {
                if (store.isKeyEntry(alias)) return (X509Certificate) store.getCertificate(alias);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format(Locale.US, "%02X", b));
        return text.toString();
    }
}
