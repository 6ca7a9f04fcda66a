// Stand-in for a LAN receipt printer: a raw TCP listener on this machine's port 9100 (the port network printers take
// jobs on) that keeps every byte it receives, over all connections, in the stream it is given.
package devterminal;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class LanReceiptPrinter implements Closeable {
    public static final int PORT = 9100;

    private final ServerSocket server;
    private final OutputStream kept;

    private LanReceiptPrinter(ServerSocket server, OutputStream kept) {
        this.server = server;
        this.kept = kept;
    }

    /** Listens on 127.0.0.1:9100; what the app sends is written to {@code kept} (synchronized on it). */
    public static LanReceiptPrinter listen(OutputStream kept) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", PORT));
        LanReceiptPrinter printer = new LanReceiptPrinter(server, kept);
        Thread accept = new Thread(printer::acceptJobs, "lan-printer");
        accept.setDaemon(true);
        accept.start();
        return printer;
    }

    private void acceptJobs() {
        while (!server.isClosed()) {
            try {
                Socket job = server.accept();
                Thread reader = new Thread(() -> keep(job), "lan-printer-job");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void keep(Socket job) {
        try (Socket s = job; InputStream in = s.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) >= 0; ) {
                synchronized (kept) {
                    kept.write(buf, 0, n);
                    kept.flush();
                }
            }
        } catch (IOException ignored) {
            // the app closed the link
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
