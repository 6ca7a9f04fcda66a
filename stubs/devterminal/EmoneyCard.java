// Part of the stand-in for the card terminal: the FeliCa e-money card held to its reader. The card itself is the
// plain FeliCa memory of com.telvarix.devices.FelicaCard; this gives it the layout the e-money library stand-in
// reads and writes: service 0x0009, block 0 bytes 0-3 the balance (uint32 little endian, lowered by payments and
// raised by refunds through Write Without Encryption), block 1 the last deal number (ASCII, NUL padded).
package devterminal;

import com.telvarix.devices.FelicaCard;
import java.nio.charset.StandardCharsets;

public final class EmoneyCard {
    public static final int SERVICE = 0x0009;

    private final FelicaCard card;

    public EmoneyCard(byte[] idm, byte[] pmm, long balance) {
        card = new FelicaCard(idm, pmm);
        setBalance(balance);
        card.setBlock(SERVICE, 1, new byte[16]);
    }

    /** A test card: IDm 01 01 02 03 04 05 06 07, PMm 00 F1 00 00 00 01 43 00, holding the given balance. */
    public static EmoneyCard testCard(long balance) {
        return new EmoneyCard(new byte[] {0x01, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07},
                new byte[] {0x00, (byte) 0xF1, 0x00, 0x00, 0x00, 0x01, 0x43, 0x00}, balance);
    }

    public FelicaCard card() {
        return card;
    }

    public long balance() {
        byte[] b = card.getBlock(SERVICE, 0);
        return (b[0] & 0xFFL) | (b[1] & 0xFFL) << 8 | (b[2] & 0xFFL) << 16 | (b[3] & 0xFFL) << 24;
    }

    public void setBalance(long balance) {
        byte[] b = card.getBlock(SERVICE, 0);
        for (int i = 0; i < 4; i++) b[i] = (byte) (balance >> (8 * i));
        card.setBlock(SERVICE, 0, b);
    }

    /** The deal number last written to the card, "" when none. */
    public String lastDealNumber() {
        byte[] b = card.getBlock(SERVICE, 1);
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, StandardCharsets.US_ASCII);
    }
}
