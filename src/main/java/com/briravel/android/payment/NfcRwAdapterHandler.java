/*
 * Wraps an NfcRwAdapter for callers that expect status codes instead of exceptions. Each call logs
 * entry and exit at debug level, delegates to the adapter, and records a code and message that
 * getLastErrorCode and getLastErrorMessage report afterwards. IOExceptions become
 * ERROR_OPERATION_FAILURE and any other exception becomes ERROR_UNEXPECTED; methods that return
 * data return null on error. A cancel flag, set by cancel and cleared by resetCancel under this
 * object's lock, decides whether an empty adapter result counts as a cancellation or a timeout.
 */
package com.briravel.android.payment;

import com.briravel.android.payment.NfcRwAdapter.NfcTag;
import com.briravel.android.payment.NfcRwAdapter.NfcType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

final class NfcRwAdapterHandler {
    /**
     * ERROR_NO is zero and every failure code is nonzero; ERROR_UNEXPECTED has all bits set, which
     * reads as -1 as an int.
     */
    private static final int ERROR_NO = 0x00000000;
    private static final int ERROR_UNEXPECTED = 0xffffffff;
    private static final int ERROR_OPERATION_FAILURE = 0x00020001;
    private static final int ERROR_OPERATION_TIMEOUT = 0x00020002;
    private static final int ERROR_OPERATION_CANCELLED = 0x00020003;
    private static final int ERROR_DETECT_MULTI_CARD = 0x00020004;

    /**
     * The flags are distinct powers of two, so a caller can OR several types into one mask for
     * openNfc. UNKNOWN is 0 and so can never be selected by a mask.
     */
    private static final int NFC_TYPE_UNKNOWN = 0;
    private static final int NFC_TYPE_ISO_14443_A = 1;
    private static final int NFC_TYPE_ISO_14443_B = 2;
    private static final int NFC_TYPE_ISO_15693 = 4;
    private static final int NFC_TYPE_FELICA = 8;

    NfcRwAdapterHandler(NfcRwAdapter nfcRwAdapter) {
        this.nfcRwAdapter = nfcRwAdapter;
    }

    public int claimDevice() {
        try {
            Logger.debug("Entry NfcRwAdapter.claimDevice");
            nfcRwAdapter.claimDevice();
            Logger.debug("Leave NfcRwAdapter.claimDevice");

            // Success also clears the message left by an earlier failure.
            return setLastError(ERROR_NO, null);
        } catch (IOException e) {
            Logger.warning(e.getMessage(), e);
            return setLastError(ERROR_OPERATION_FAILURE, e.getMessage());
        } catch (Exception e) {
            Logger.throwing(e);
            return setLastError(ERROR_UNEXPECTED, e.getMessage());
        }
    }

    public int releaseDevice() {
        try {
            Logger.debug("Entry NfcRwAdapter.releaseDevice");
            nfcRwAdapter.releaseDevice();
            Logger.debug("Leave NfcRwAdapter.releaseDevice");

            return setLastError(ERROR_NO, null);
        } catch (IOException e) {
            Logger.warning(e.getMessage(), e);
            return setLastError(ERROR_OPERATION_FAILURE, e.getMessage());
        } catch (Exception e) {
            Logger.throwing(e);
            return setLastError(ERROR_UNEXPECTED, e.getMessage());
        }
    }

    public int openFelica() {
        try {
            Logger.debug("Entry NfcRwAdapter.openFelica");
            nfcRwAdapter.openFelica();
            Logger.debug("Leave NfcRwAdapter.openFelica");

            return setLastError(ERROR_NO, null);
        } catch (IOException e) {
            Logger.warning(e.getMessage(), e);
            return setLastError(ERROR_OPERATION_FAILURE, e.getMessage());
        } catch (Exception e) {
            Logger.throwing(e);
            return setLastError(ERROR_UNEXPECTED, e.getMessage());
        }
    }

    public int closeFelica() {
        try {
            Logger.debug("Entry NfcRwAdapter.closeFelica");
            nfcRwAdapter.closeFelica();
            Logger.debug("Leave NfcRwAdapter.closeFelica");

            return setLastError(ERROR_NO, null);
        } catch (IOException e) {
            Logger.warning(e.getMessage(), e);
            return setLastError(ERROR_OPERATION_FAILURE, e.getMessage());
        } catch (Exception e) {
            Logger.throwing(e);
            return setLastError(ERROR_UNEXPECTED, e.getMessage());
        }
    }

    public byte[] transceiveFelica(int timeoutMs, int requestId, byte[] commandData) {
        try {
            Logger.debug("Entry NfcRwAdapter.transceiveFelica");
            byte[] response = nfcRwAdapter.transceiveFelica(timeoutMs, requestId, commandData);
            Logger.debug("Leave NfcRwAdapter.transceiveFelica");

            // The adapter call above runs outside this lock, so cancel can run on another thread
            // while it blocks. Taking the lock here makes the canceled check wait until a
            // concurrent cancel has finished.
            synchronized (this) {
                // A null or empty reply counts as cancelled if cancel has run since the last
                // resetCancel, and otherwise as a timeout.
                if (response == null || response.length == 0) {
                    if (canceled) {
                        setLastError(ERROR_OPERATION_CANCELLED, "Transceive cancel");
                        return null;
                    } else {
                        setLastError(ERROR_OPERATION_TIMEOUT, "Transceive timeout");
                        return null;
                    }
                } else if ((response[0] & 0xff) < response.length) {
                    setLastError(ERROR_DETECT_MULTI_CARD, "Detect multi card");
                    return Arrays.copyOfRange(response, 0, response[0] & 0xff);
                } else {
                    setLastError(ERROR_NO, null);
                    return response;
                }
            }
        } catch (IOException e) {
            Logger.warning(e.getMessage(), e);
            setLastError(ERROR_OPERATION_FAILURE, e.getMessage());
            return null;
        } catch (Exception e) {
            Logger.throwing(e);
            setLastError(ERROR_UNEXPECTED, e.getMessage());
            return null;
        }
    }

    public int openNfc(boolean emv, int nfcTypes) {
        try {
            List<NfcType> nfcTypeList = new ArrayList<>();
            // Builds the adapter's type set from the mask. For example, 9 (1|8) selects
            // ISO_14443_A and FELICA, and bits with no matching flag are ignored.
            for (NfcType nfcType : NfcType.values()) {
                if ((toNfcTypeFlag(nfcType) & nfcTypes) != 0) {
                    nfcTypeList.add(nfcType);
                }
            }

            Logger.debug("Entry NfcRwAdapter.openNfc");
            // EnumSet.copyOf throws IllegalArgumentException on an empty list. So a mask that
            // selects no type, such as 0 or only unknown bits, ends as ERROR_UNEXPECTED and the
            // adapter is never called.
            nfcRwAdapter.openNfc(emv, EnumSet.copyOf(nfcTypeList));
            Logger.debug("Leave NfcRwAdapter.openNfc");

            return setLastError(ERROR_NO, null);
        } catch (IOException e) {
            Logger.warning(e.getMessage(), e);
            return setLastError(ERROR_OPERATION_FAILURE, e.getMessage());
        } catch (Exception e) {
            Logger.throwing(e);
            return setLastError(ERROR_UNEXPECTED, e.getMessage());
        }
    }

    public int closeNfc() {
        try {
            Logger.debug("Entry NfcRwAdapter.closeNfc");
            nfcRwAdapter.closeNfc();
            Logger.debug("Leave NfcRwAdapter.closeNfc");

            return setLastError(ERROR_NO, null);
        } catch (IOException e) {
            Logger.warning(e.getMessage(), e);
            return setLastError(ERROR_OPERATION_FAILURE, e.getMessage());
        } catch (Exception e) {
            Logger.throwing(e);
            return setLastError(ERROR_UNEXPECTED, e.getMessage());
        }
    }

    public byte[] detectNfc(int timeoutMs) {
        try {
            Logger.debug("Entry NfcRwAdapter.detectNfc");
            NfcTag nfcTag = nfcRwAdapter.detectNfc(timeoutMs);
            Logger.debug("Leave NfcRwAdapter.detectNfc");

            synchronized (this) {
                if (nfcTag == null) {
                    if (canceled) {
                        setLastError(ERROR_OPERATION_CANCELLED, "Transceive cancel");
                        return null;
                    } else {
                        setLastError(ERROR_OPERATION_TIMEOUT, "Transceive timeout");
                        return null;
                    }
                } else {
                    // A multiple-card detection still returns the packed tag; only the recorded
                    // code differs.
                    if (nfcTag.isMultiple()) {
                        setLastError(ERROR_DETECT_MULTI_CARD, "Detect multi card");
                    } else {
                        setLastError(ERROR_NO, null);
                    }

                    // Packs the tag as a 4-byte big-endian type flag, then a length byte and the
                    // UID, then a length byte and the additional data, writing a lone 0 byte for
                    // any null or empty part. For example, a FELICA tag with an 8-byte UID and no
                    // additional data becomes 00 00 00 08, 08, the 8 UID bytes, then 00, which is
                    // 14 bytes in all.
                    try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                        os.write(ByteBuffer.allocate(4).putInt(toNfcTypeFlag(nfcTag.getNfcType())).array());

                        byte[] uid = nfcTag.getUid();
                        if (uid != null && uid.length > 0) {
                            os.write(uid.length);
                            os.write(uid);
                        } else {
                            os.write(0);
                        }

                        byte[] additionalData = nfcTag.getAdditionalData();
                        if (additionalData != null && additionalData.length > 0) {
                            os.write(additionalData.length);
                            os.write(additionalData);
                        } else {
                            os.write(0);
                        }

                        return os.toByteArray();
                    }
                }
            }
        } catch (IOException e) {
            Logger.warning(e.getMessage(), e);
            setLastError(ERROR_OPERATION_FAILURE, e.getMessage());
            return null;
        } catch (Exception e) {
            Logger.throwing(e);
            setLastError(ERROR_UNEXPECTED, e.getMessage());
            return null;
        }
    }

    public byte[] transceiveApdu(int timeoutMs, byte[] commandData) {
        try {
            Logger.debug("Entry NfcRwAdapter.transceiveApdu");
            byte[] response = nfcRwAdapter.transceiveApdu(timeoutMs, commandData);
            Logger.debug("Leave NfcRwAdapter.transceiveApdu");

            synchronized (this) {
                // Unlike the FeliCa and NFC-F calls, an APDU reply is returned whole with no
                // length-byte check.
                if (response == null || response.length == 0) {
                    if (canceled) {
                        setLastError(ERROR_OPERATION_CANCELLED, "Transceive cancel");
                        return null;
                    } else {
                        setLastError(ERROR_OPERATION_TIMEOUT, "Transceive timeout");
                        return null;
                    }
                } else {
                    setLastError(ERROR_NO, null);
                    return response;
                }
            }
        } catch (IOException e) {
            Logger.warning(e.getMessage(), e);
            setLastError(ERROR_OPERATION_FAILURE, e.getMessage());
            return null;
        } catch (Exception e) {
            Logger.throwing(e);
            setLastError(ERROR_UNEXPECTED, e.getMessage());
            return null;
        }
    }

    public byte[] transceiveNfcF(int timeoutMs, int requestId, byte[] commandData) {
        try {
            Logger.debug("Entry NfcRwAdapter.transceiveNfcF");
            byte[] response = nfcRwAdapter.transceiveNfcF(timeoutMs, requestId, commandData);
            Logger.debug("Leave NfcRwAdapter.transceiveNfcF");

            synchronized (this) {
                if (response == null || response.length == 0) {
                    if (canceled) {
                        setLastError(ERROR_OPERATION_CANCELLED, "Transceive cancel");
                        return null;
                    } else {
                        setLastError(ERROR_OPERATION_TIMEOUT, "Transceive timeout");
                        return null;
                    }
                } else if ((response[0] & 0xff) < response.length) {
                    setLastError(ERROR_DETECT_MULTI_CARD, "Detect multi card");
                    return Arrays.copyOfRange(response, 0, response[0] & 0xff);
                } else {
                    setLastError(ERROR_NO, null);
                    return response;
                }
            }
        } catch (IOException e) {
            Logger.warning(e.getMessage(), e);
            setLastError(ERROR_OPERATION_FAILURE, e.getMessage());
            return null;
        } catch (Exception e) {
            Logger.throwing(e);
            setLastError(ERROR_UNEXPECTED, e.getMessage());
            return null;
        }
    }

    /**
     * Sets the flag before forwarding, so an empty result the adapter returns because of this
     * cancel is classed as cancelled. Holding the lock through the adapter call keeps the result
     * checks from reading the flag in between. Exceptions are only logged, and the last error is
     * left unchanged.
     */
    public synchronized void cancel() {
        try {
            canceled = true;
            Logger.debug("Entry NfcRwAdapter.cancel");
            nfcRwAdapter.cancel();
            Logger.debug("Leave NfcRwAdapter.cancel");
        } catch (Exception e) {
            Logger.throwing(e);
        }
    }

    /**
     * The flag stays set until this runs. It must therefore be called before the next operation,
     * or a later timeout would be reported as cancelled.
     */
    public synchronized void resetCancel() {
        try {
            canceled = false;
            Logger.debug("Entry NfcRwAdapter.resetCancel");
            nfcRwAdapter.resetCancel();
            Logger.debug("Leave NfcRwAdapter.resetCancel");
        } catch (Exception e) {
            Logger.throwing(e);
        }
    }

    /**
     * Failures are logged but neither returned nor recorded as the last error.
     */
    public void operateUi(int action, int ledId, int buzzerId, byte[] message) {
        try {
            Logger.debug("Entry NfcRwAdapter.operateUi");
            nfcRwAdapter.operateUi(action, ledId, buzzerId, message);
            Logger.debug("Leave NfcRwAdapter.operateUi");
        } catch (Exception e) {
            Logger.throwing(e);
        }
    }

    /**
     * Reflects the most recent call that records a status; cancel, resetCancel and operateUi leave
     * it unchanged.
     */
    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public String getLastErrorMessage() {
        return lastErrorMessage;
    }

    /**
     * Returns the code so that status-returning methods can record and return in one statement.
     */
    private int setLastError(int code, String message) {
        lastErrorCode = code;
        lastErrorMessage = message;
        return lastErrorCode;
    }

    /**
     * Maps tag types to the bit flags above; UNKNOWN and the default branch give 0.
     */
    private static int toNfcTypeFlag(NfcType nfcType) {
        switch (nfcType) {
            case ISO_14443_A:
                return NFC_TYPE_ISO_14443_A;
            case ISO_14443_B:
                return NFC_TYPE_ISO_14443_B;
            case ISO_15693:
                return NFC_TYPE_ISO_15693;
            case FELICA:
                return NFC_TYPE_FELICA;
            case UNKNOWN:
            default:
                return NFC_TYPE_UNKNOWN;
        }
    }

    private final NfcRwAdapter nfcRwAdapter;

    private int lastErrorCode = ERROR_NO;
    private String lastErrorMessage = null;
    /**
     * Read and written under this object's lock in cancel, resetCancel and the result checks.
     */
    private boolean canceled = false;
}
