/*
 * Declares the reader/writer operations a device driver supplies: claiming and releasing the
 * device, opening FeliCa or general NFC sessions, detecting a tag, exchanging FeliCa, APDU and
 * NFC-F frames with a timeout, cancelling, and operateUi. NfcRwAdapterHandler calls these methods
 * and turns their results and IOExceptions into status codes.
 */
package com.briravel.android.payment;

import java.io.IOException;
import java.util.EnumSet;

public interface NfcRwAdapter {
    enum NfcType {
        ISO_14443_A, ISO_14443_B, ISO_15693, FELICA, UNKNOWN
    }

    /**
     * Holds one detected tag. The fields are final, but the byte arrays are stored and returned by
     * reference, not copied, so the creator and the readers share them.
     */
    class NfcTag {
        public NfcTag(NfcType nfcType, byte[] uid, byte[] additionalData) {
            // The three-argument form records a single-card detection, with multiple set to false.
            this(nfcType, uid, additionalData, false);
        }

        public NfcTag(NfcType nfcType, byte[] uid, byte[] additionalData, boolean multiple) {
            this.nfcType = nfcType;
            this.uid = uid;
            this.additionalData = additionalData;
            this.multiple = multiple;
        }

        public NfcType getNfcType() {
            return nfcType;
        }

        public byte[] getUid() {
            return uid;
        }

        public byte[] getAdditionalData() {
            return additionalData;
        }

        public boolean isMultiple() {
            return multiple;
        }

        private final NfcType nfcType;
        private final byte[] uid;
        private final byte[] additionalData;
        private final boolean multiple;
    }

    void claimDevice() throws IOException;

    void releaseDevice() throws IOException;

    void openFelica() throws IOException;

    void closeFelica() throws IOException;

    byte[] transceiveFelica(int timeoutMs, int requestId, byte[] commandData) throws IOException;

    void openNfc(boolean emv, EnumSet<NfcType> nfcTypes) throws IOException;

    void closeNfc() throws IOException;

    NfcTag detectNfc(int timeoutMs) throws IOException;

    byte[] transceiveApdu(int timeoutMs, byte[] commandData) throws IOException;

    byte[] transceiveNfcF(int timeoutMs, int requestId, byte[] commandData) throws IOException;

    void cancel();

    void resetCancel();

    void operateUi(int action, int ledId, int buzzerId, byte[] message) throws IOException;
}
