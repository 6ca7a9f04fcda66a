// Part of the local stand-in for the payment service's HTTP servers (see DevServer): issues the e-money client
// credential the service hands a terminal (PATCH e-money/credentials/attachment): a fresh RSA key and a
// self-signed X.509 v3 certificate with subject CN=<terminal id>, valid from a day ago for a year, stored as
// the only key entry of a PKCS#12 that opens with the returned passphrase. JDK alone (the certificate's DER
// is written here).
package devserver;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.io.ByteArrayInputStream;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * pkcs12 generates a 2048-bit RSA pair, has selfSigned build the certificate, and stores both
 * under the alias terminal, with the passphrase as both the key and the store password. selfSigned
 * puts the to-be-signed DER together from the tlv, seq, set and oid helpers: version 3, a random
 * serial from 1 to 2^63, and the same name as issuer and subject. It then signs that DER with
 * SHA256withRSA and lets CertificateFactory parse the result. randomHex gives two lowercase hex
 * digits for each random byte.
 */
final class TerminalCredentials {
    private static final SecureRandom RANDOM = new SecureRandom();

    private TerminalCredentials() {
    }

    /** A PKCS#12 holding one key entry whose certificate names the terminal; opens with pkcs12Passphrase. */
    static byte[] pkcs12(String terminalId, String pkcs12Passphrase) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, RANDOM);
        KeyPair keys = generator.generateKeyPair();
        X509Certificate certificate = selfSigned(keys, terminalId);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        char[] password = pkcs12Passphrase.toCharArray();
        store.setKeyEntry("terminal", keys.getPrivate(), password, new Certificate[]{certificate});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, password);
        return out.toByteArray();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static X509Certificate selfSigned(KeyPair keys, String commonName) throws Exception {
        byte[] sha256WithRsa = seq(oid(1, 2, 840, 113549, 1, 1, 11), new byte[]{0x05, 0x00});
        byte[] name = seq(set(seq(oid(2, 5, 4, 3), tlv(0x0C, commonName.getBytes(StandardCharsets.UTF_8)))));
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        byte[] validity = seq(utcTime(now.minusDays(1)), utcTime(now.plusYears(1)));
        byte[] tbs = seq(
                tlv(0xA0, tlv(0x02, new byte[]{0x02})),
                tlv(0x02, new BigInteger(63, RANDOM).add(BigInteger.ONE).toByteArray()),
                sha256WithRsa, name, validity, name,
                keys.getPublic().getEncoded());
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(tbs);
        byte[] signature = signer.sign();
        byte[] bits = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bits, 1, signature.length);
        byte[] der = seq(tbs, sha256WithRsa, tlv(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    private static byte[] utcTime(ZonedDateTime time) {
        return tlv(0x17, time.format(DateTimeFormatter.ofPattern("yyMMddHHmmss'Z'")).getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] oid(int... arcs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(40 * arcs[0] + arcs[1]);
        for (int i = 2; i < arcs.length; i++) {
            int v = arcs[i];
            int shift = 28;
            while (shift > 0 && (v >>> shift) == 0) shift -= 7;
            for (; shift > 0; shift -= 7) out.write(0x80 | ((v >>> shift) & 0x7F));
            out.write(v & 0x7F);
        }
        return tlv(0x06, out.toByteArray());
    }

    private static byte[] seq(byte[]... parts) {
        return tlv(0x30, concat(parts));
    }

    private static byte[] set(byte[]... parts) {
        return tlv(0x31, concat(parts));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = value.length;
        if (n < 0x80) {
            out.write(n);
        } else {
            int bytes = n > 0xFFFF ? 3 : n > 0xFF ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) out.write((n >>> (8 * i)) & 0xFF);
        }
        out.write(value, 0, n);
        return out.toByteArray();
    }
}
