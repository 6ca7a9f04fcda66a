// Stand-in for the aclasdriver serial-scale SDK (no registry serves it). The scale is the serial
// device file given to the constructor; each text line it sends is one weight frame, read as an
// optional "ST" (stable) / "US" (unstable) mark, a signed decimal weight and its unit, for example
// "ST,GS,+0001.250kg". SetTare and SetZero send "T" and "Z" lines to it.
package aclasdriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AclasScale {
    public static final int MODEWEIGHT = 0;
    private static final Pattern FRAME = Pattern.compile("([+-]?)\\s*(\\d+(?:\\.\\d+)?)\\s*([a-zA-Z]*)");

    public interface AclasScaleListener {
        void OnError(int code);

        void OnDataReceive(St_Data data);

        void OnReadTare(float tare, boolean stable);
    }

    public static class St_Data {
        public int m_iStatus;
        public float m_fWeight;
        public String m_strUnit;
        public boolean m_bNegative;
    }

    private final File device;
    private final AclasScaleListener listener;
    private InputStream in;
    private OutputStream out;
    private volatile Thread reader;

    public AclasScale(File device, int mode, AclasScaleListener listener) {
        this.device = device;
        this.listener = listener;
    }

    public static List<String> getAvailableUartList() {
        List<String> ports = new ArrayList<>();
        File[] children = new File("/dev").listFiles();
        if (children != null) {
            for (File c : children) if (c.getName().startsWith("ttyS")) ports.add(c.getAbsolutePath());
        }
        return ports;
    }

    public String getSdkVersion() {
        // This stub gives the same fixed text on every call, where the SDK reports its own
        // version.
        return "stand-in";
    }

    public void open() throws IOException {
        in = new FileInputStream(device);
        out = new FileOutputStream(device);
    }

    public void StartRead() {
        Thread t = new Thread(() -> {
            StringBuilder line = new StringBuilder();
            try {
                for (int b; (b = in.read()) != -1; ) {
                    if (b != '\n' && b != '\r') { line.append((char) b); continue; }
                    if (line.length() > 0) listener.OnDataReceive(parse(line.toString()));
                    line.setLength(0);
                }
                if (reader != null) listener.OnError(-3);
            } catch (IOException e) {
                if (reader != null) listener.OnError(-4);
            }
        }, "aclas-scale-read");
        reader = t;
        t.start();
    }

    static St_Data parse(String frame) {
        St_Data data = new St_Data();
        Matcher m = FRAME.matcher(frame);
        if (!m.find()) {
            data.m_iStatus = -1;
            return data;
        }
        data.m_iStatus = frame.trim().startsWith("US") ? 0 : 1;
        data.m_bNegative = "-".equals(m.group(1));
        data.m_fWeight = Float.parseFloat(m.group(2));
        data.m_strUnit = m.group(3);
        return data;
    }

    public void StopRead() {
        reader = null;
    }

    public void SetTare() {
        send("T\r\n");
    }

    public void SetZero() {
        send("Z\r\n");
    }

    private void send(String command) {
        try {
            out.write(command.getBytes(StandardCharsets.US_ASCII));
            out.flush();
        } catch (IOException e) {
            listener.OnError(-4);
        }
    }

    public void close() {
        reader = null;
        try { if (in != null) in.close(); } catch (IOException ignored) {}
        try { if (out != null) out.close(); } catch (IOException ignored) {}
    }
}
