// Stand-in for the com.sankuai.hardware.mthwsrvmgrsdk built-in-printer SDK (no registry serves it).
// The built-in printer here is the file builtin_printer.bin in the app's files directory: each job's
// ESC/POS bytes are appended to it. Results come back on the main thread.
package com.sankuai.hardware.mthwsrvmgrsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MTHardwareCenter {
    public interface InitCallback { void onInitResult(boolean success); }

    private static final MTHardwareCenter INSTANCE = new MTHardwareCenter();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile File paper;

    public static MTHardwareCenter get() {
        return INSTANCE;
    }

    public boolean init(Context context, InitCallback callback) {
        File dir = context.getApplicationContext().getFilesDir();
        boolean ok = dir != null && (dir.isDirectory() || dir.mkdirs());
        paper = ok ? new File(dir, "builtin_printer.bin") : null;
        if (callback != null) main.post(() -> callback.onInitResult(ok));
        return ok;
    }

    public boolean isPrinterSupported() {
        return paper != null;
    }

    public boolean isPrinterConnected() {
        File p = paper;
        return p != null && p.getParentFile().canWrite();
    }

    /** 0 ready, -1 not initialised or not writable. */
    public int getPrinterStatus() {
        return isPrinterConnected() ? 0 : -1;
    }

    /** 0 when the job is taken; the callback reports the write. */
    public int print(byte[] data, IPrintCallback callback) {
        File p = paper;
        if (p == null) return -1;
        try (FileOutputStream out = new FileOutputStream(p, true)) {
            out.write(data);
            main.post(callback::onSuccess);
        } catch (IOException e) {
            main.post(() -> callback.onFailure(-1, e.getMessage()));
        }
        return 0;
    }
}
