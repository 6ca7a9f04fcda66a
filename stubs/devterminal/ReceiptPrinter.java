// Stand-in for a Bluetooth ESC/POS receipt printer reached over SPP: each RFCOMM link the app opens is answered by a
// com.telvarix.devices.EscPosPrinter, which keeps the bytes it is sent and answers the paper width queries. This keeps
// what was printed over all links.
package devterminal;

import com.telvarix.devices.EscPosPrinter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class ReceiptPrinter implements SppDevices.Device {
    private final int millimetres;
    private final int dots;
    private final List<EscPosPrinter> links = new ArrayList<>();
    private OutputStream toApp;

    /** 80 mm paper: 72 mm, 576 dots printable. */
    public ReceiptPrinter() {
        this(72, 576);
    }

    /** Printable width in millimetres and in dots, as the printer reports it. */
    public ReceiptPrinter(int millimetres, int dots) {
        this.millimetres = millimetres;
        this.dots = dots;
    }

    @Override
    public synchronized void connected(InputStream fromApp, OutputStream toApp) {
        closeLink();
        links.add(new EscPosPrinter(fromApp, toApp).paperWidth(millimetres, dots).start());
        this.toApp = toApp;
    }

    /**
     * The app's reader of the previous link sees the end of the stream. That link's printer keeps reading, so the
     * bytes the app wrote just before it linked again are not lost.
     */
    private void closeLink() {
        if (toApp == null) return;
        try {
            toApp.close();
        } catch (IOException e) {
            // Already closed.
        }
    }

    public synchronized void stop() {
        closeLink();
        for (EscPosPrinter p : links) p.stop();
    }

    /** Every byte printed over all links, paper width queries excluded. */
    public synchronized byte[] printed() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (EscPosPrinter p : links) {
            byte[] b = p.printed();
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    /** The printed bytes as text in the given encoding (the app sends Shift_JIS), control bytes included. */
    public String text(Charset charset) {
        return new String(printed(), charset);
    }

    /** Paper cuts (GS V) over all links. */
    public synchronized int cuts() {
        int n = 0;
        for (EscPosPrinter p : links) n += p.cuts();
        return n;
    }

    /** Waits until at least n cuts were printed; answers whether they were. */
    public boolean awaitCuts(int n, long timeoutMs) throws InterruptedException {
        long until = System.currentTimeMillis() + timeoutMs;
        while (cuts() < n && System.currentTimeMillis() < until) Thread.sleep(20);
        return cuts() >= n;
    }
}
