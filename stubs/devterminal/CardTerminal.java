// Stand-in for the M010 card terminal, a device reached over Bluetooth SPP: each RFCOMM link the app opens is
// answered by a com.telvarix.devices.MpiTerminal, which reads the MPI command frames the app writes (NAD PCB LEN
// body LRC) and answers them from its own state: card status, battery, device information, clock, configuration,
// start/continue transaction with its contact/contactless test card, and FeliCa card data with the card on its
// reader. A hard reset after files were streamed to it installs them and restarts it: the link drops, and the next
// link finds the new versions. This keeps what lasts across links (settings, clock, installed versions, the FeliCa
// card, the commands received).
package devterminal;

import com.telvarix.commonmpi.nativempi.MpiCommands;
import com.telvarix.devices.MpiTerminal;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class CardTerminal implements SppDevices.Device {
    private final Consumer<MpiTerminal> settings;
    private final List<byte[]> earlier = new ArrayList<>();
    private MpiTerminal current;
    private OutputStream toApp;
    private String clock;
    private String[] versions;
    private EmoneyCard emoneyCard = EmoneyCard.testCard(10000);

    /** A terminal with MpiTerminal's own settings. */
    public CardTerminal() {
        this(t -> { });
    }

    /** A terminal whose every link is set up by settings, e.g. t -> t.serialNumber("M010-0001").battery(80, 1). */
    public CardTerminal(Consumer<MpiTerminal> settings) {
        this.settings = settings;
    }

    @Override
    public synchronized void connected(InputStream fromApp, OutputStream toApp) {
        end();
        MpiTerminal t = new MpiTerminal(fromApp, toApp);
        settings.accept(t);
        if (versions != null) t.versions(versions[0], versions[1], versions[2]);
        t.onRestart(() -> restarted(t));
        if (clock != null) {
            int[] c = new int[6];
            for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(clock.substring(2 * i, 2 * i + 2));
            t.clock(c[0], c[1], c[2], c[3], c[4], c[5]);
        }
        t.placeFelicaCard(emoneyCard == null ? null : emoneyCard.card());
        current = t;
        this.toApp = toApp;
        t.start();
        notifyAll();
    }

    /** Ends the present link: the device stops answering and the app's reader sees the end of the stream. */
    private void end() {
        if (current == null) return;
        current.stop();
        earlier.addAll(current.received());
        clock = current.clockText();
        try {
            toApp.close();
        } catch (IOException e) {
            // Already closed.
        }
        current = null;
    }

    /** The terminal restarted to install what was streamed to it: it keeps the new versions and drops the link. */
    private synchronized void restarted(MpiTerminal t) {
        if (t != current) return;
        versions = t.versions();
        end();
    }

    public synchronized void stop() {
        end();
    }

    /** The link's terminal (to insert, remove or swipe a card, or read what it displayed), once the app has connected. */
    public synchronized MpiTerminal awaitConnected(long timeoutMs) throws InterruptedException {
        long until = System.currentTimeMillis() + timeoutMs;
        while (current == null && System.currentTimeMillis() < until) wait(Math.max(1, until - System.currentTimeMillis()));
        return current;
    }

    /** Holds an e-money card to the reader, or takes it away with null. */
    public synchronized void placeEmoneyCard(EmoneyCard card) {
        emoneyCard = card;
        if (current != null) current.placeFelicaCard(card == null ? null : card.card());
    }

    /** The e-money card on the reader (its balance, last deal number), or null. */
    public synchronized EmoneyCard emoneyCard() {
        return emoneyCard;
    }

    /** Every command (CLA INS P1 P2 [Lc data]) received over all links, in order. */
    public synchronized List<byte[]> received() {
        List<byte[]> all = new ArrayList<>(earlier);
        if (current != null) all.addAll(current.received());
        return all;
    }

    /** The received commands by name (MpiCommands.Ins), e.g. CARD_STATUS, BATTERY_STATUS; unknown ones in hex. */
    public List<String> commandNames() {
        List<String> names = new ArrayList<>();
        for (byte[] inf : received()) {
            int ins = (inf[0] & 0xFF) << 8 | (inf[1] & 0xFF);
            String name = String.format("%04X", ins);
            for (Field f : MpiCommands.Ins.class.getFields()) {
                try {
                    if (Modifier.isStatic(f.getModifiers()) && f.getInt(null) == ins) name = f.getName();
                } catch (IllegalAccessException e) {
                    // Public constants only.
                }
            }
            names.add(name);
        }
        return names;
    }
}
