/*
 * Renders receipts as one-bit raster jobs and sends them to a Star printer, over USB bulk transfer
 * or raw TCP, in answer to Flutter method channel calls. Each call from onMethodCall runs on a
 * shared single-thread executor and goes through handle, and the resulting map is posted back on
 * the main thread. A print goes bitmap, then prepare (flatten, crop, scale to 576 wide), then
 * isInk thresholding, then buildJob bands, then send, which picks sendUsb or sendLan from the
 * target string. Replies are maps built by ok or fail, except status, which builds its own. A USB
 * permission request blocks the worker thread for up to 30 seconds.
 */
package jp.privadex.cashier.star;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Star Micronics mC-Print3 receipt printing:
 *
 *  • USB: raw bytes to the printer's bulk-OUT endpoint (vendor id 1305).
 *  • LAN (TCP 9100, raw port): the same bytes over a socket. Used whenever the
 *    target is tcp:<ip>.
 *
 * The payload is always a raster image (ESC GS S), also for text, so the
 * printer just prints pixels and never needs a font. Status over LAN is read
 * from the printer's ASB response.
 */
public final class StarReceiptPrinter implements MethodChannel.MethodCallHandler {
  public static final String CHANNEL = "njf/star_printer";

  static final String TAG = "NJF_STAR";
  /**
   * findStar takes the first enumerated device whose vendor id equals this.
   */
  static final int STAR_VID = 0x0519; // 1305
  /** mC-Print3 raw port */
  static final int RAW_PORT = 9100;

  static final Pattern IPV4 = Pattern.compile(
      "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");

  /**
   * Used both as the PendingIntent action and as the receiver filter in ensurePermission, so a
   * permission reply only reaches that receiver.
   */
  private static final String ACTION_PERMISSION = "jp.privadex.cashier.star.USB_PERMISSION";

  /** Printable width in dots (72 bytes per raster row) */
  static final int WIDTH_DOTS = 576;
  /**
   * Rows per ESC GS S block: a 600-row image is sent as bands of 256, 256 and 88 rows.
   */
  static final int BAND_ROWS = 256;

  private final Context context;
  /**
   * Static, so calls from every instance run one after another and never share the USB device or a
   * socket at once; a pending permission wait delays every later call.
   */
  private static final ExecutorService queue = Executors.newSingleThreadExecutor();
  /**
   * Flutter results must be delivered on the platform main thread, so replies are posted through
   * this handler.
   */
  private final Handler main = new Handler(Looper.getMainLooper());

  public StarReceiptPrinter(Context context) {
    // Keeps the application context so receiver registration and system services don't depend on
    // the caller's lifetime.
    this.context = context.getApplicationContext();
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    final String method = call.method;
    @SuppressWarnings("unchecked")
    final Map<String, Object> args = (call.arguments instanceof Map) ? (Map<String, Object>) call.arguments : null;
    final String target = str(args, "target");
    queue.execute(() -> {
      Map<String, Object> out;
      try {
        // Any Throwable, including a decoding failure or a RuntimeException, becomes a
        // NATIVE_FAILURE map, so Dart always gets success with a map and never an error.
        out = handle(method, target, args);
      } catch (Throwable t) {
        Log.e(TAG, method + " failed", t);
        out = fail("NATIVE_FAILURE", t.getClass().getSimpleName() + ": " + t.getMessage());
      }
      final Map<String, Object> finalOut = out;
      main.post(() -> result.success(finalOut));
    });
  }

  private Map<String, Object> handle(String method, String target, Map<String, Object> args) throws Exception {
    // Status runs before target validation because it tolerates a missing target and only probes
    // the LAN for a valid tcp: target.
    if ("status".equals(method)) return status(target);
    if (!validTarget(target)) return fail("INVALID_TARGET", target);
    switch (method) {
      case "testPrint":
        return send(target, receiptJob(testBitmap(target)), "testPrint");
      case "openDrawer":
        // A one-byte job that skips receiptJob, so no reset or feed bytes go with it.
        return send(target, new byte[] {0x07}, "openDrawer");
      case "printImage": {
        String path = str(args, "path");
        // decodeFile returns null for a missing or undecodable file, so both cases, and an absent
        // path, yield NO_IMAGE.
        Bitmap bmp = (path != null) ? BitmapFactory.decodeFile(path) : null;
        if (bmp == null) return fail("NO_IMAGE", path);
        return send(target, receiptJob(bmp), "printImage");
      }
      case "requestPermission": {
        // Probe/granting step for USB: triggers the Android permission dialog.
        UsbManager um = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice dev = findStar(um);
        if (dev == null) return fail("USB_NOT_FOUND", null);
        if (!ensurePermission(um, dev)) return fail("USB_PERMISSION_DENIED", null);
        return ok("USB " + describe(dev));
      }
      default:
        return fail("UNKNOWN_METHOD", method);
    }
  }

  // ── Receipt job （ESC GS S ラスタ） ──────────────────────────────────────

  /**
   * 印字ジョブを組み立てる:
   *   1. ESC @    （リセット）
   *   2. 256行帯ごとに ESC GS S のラスタ
   *   3. ESC d 3
   */
  static byte[] receiptJob(Bitmap bitmap) {
    // After prepare the bitmap is always 576 pixels wide, so buildJob gets full-width rows with no
    // centering offset.
    bitmap = prepare(bitmap);
    int w = bitmap.getWidth(), h = bitmap.getHeight();
    int[] px = new int[w * h];
    bitmap.getPixels(px, 0, w, 0, 0, w, h);
    boolean[] ink = new boolean[w * h];
    // Thresholding happens once here, so buildJob only reads booleans.
    for (int i = 0; i < ink.length; i++) ink[i] = isInk(px[i]);
    return buildJob(ink, w, h);
  }

  /**
   * ピクセルが印字対象か。ほぼ透明な画素は印字せず、不透明な画素は輝度で判定する。
   */
  static boolean isInk(int argb) {
    int alpha = (argb >>> 24) & 0xFF;
    // Integer weighted luma: opaque red 0xFFFF0000 gives 255*299/1000 = 76, which is ink; opaque
    // 0xFFC0C0C0 gives 192, which is not.
    int luma = (((argb >>> 16) & 0xFF) * 299 + ((argb >>> 8) & 0xFF) * 587 + (argb & 0xFF) * 114) / 1000;
    // Alpha of 20 or less is never ink, even for black, so a fully transparent 0x00000000 prints
    // blank.
    return alpha > 20 && luma < 190; // luma: 輝度のしきい値
  }

  static byte[] buildJob(boolean[] ink, int w, int h) {
    // Width over 576 is cut to 72 bytes; a 100-pixel width gives 13 bytes and an offset of
    // (72-13)/2 = 29.
    int bytesPerRow = (Math.min(w, WIDTH_DOTS) + 7) / 8;
    int off = (72 - bytesPerRow) / 2; // 印字域72バイトの中央寄せ
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(64 + h * 72);
    out.write(0x1B); out.write('@'); // ESC @ リセット
    byte[] row = new byte[72];
    for (int y0 = 0; y0 < h; y0 += BAND_ROWS) {
      int bandRows = Math.min(BAND_ROWS, h - y0);
      // ESC GS S m xL xH yL yH n
      out.write(0x1B); out.write(0x1D); out.write('S'); out.write(1);
      out.write(72); out.write(0); // xL xH = バイト幅
      // Little-endian row count: a full band of 256 writes yL 0, yH 1.
      out.write(bandRows & 0xFF); out.write((bandRows >> 8) & 0xFF); // yL yH = 行数
      out.write(0);
      for (int y = y0; y < y0 + bandRows; y++) {
        // Cleared each row so the margins left by the centering offset stay blank.
        java.util.Arrays.fill(row, (byte) 0);
        for (int x = 0; x < Math.min(w, WIDTH_DOTS); x++) {
          // Most significant bit first: x=0 sets 0x80 of byte off, x=9 sets 0x40 of byte off+1;
          // pixels past 576 are dropped.
          if (ink[y * w + x]) row[off + x / 8] |= (byte) (0x80 >> (x % 8));
        }
        // Always 72 bytes, matching the declared width.
        out.write(row, 0, 72);
      }
    }
    out.write(0x1B); out.write('d'); out.write(3); // ESC d 3
    return out.toByteArray();
  }

  /**
   * ビットマップ・プリントの前段:
   *   1. ARGB_8888 へコピー
   *   2. 上の白マージンを詰め、下は印字のある最終行から3行残して詰める
   *   3. 576pxにスケール（縦横比は維持）
   */
  private static Bitmap prepare(Bitmap src) {
    // A fresh ARGB_8888 copy gives getPixels a consistent pixel format and leaves the caller's
    // bitmap untouched.
    Bitmap flat = src.copy(Bitmap.Config.ARGB_8888, false);
    int w = flat.getWidth(), h = flat.getHeight();
    int[] row = new int[w];
    int top = 0, bottom = h - 1;
    while (top < h && !rowHasInk(flat, row, top)) top++;
    while (bottom > top && !rowHasInk(flat, row, bottom)) bottom--;
    if (top >= h) { top = 0; bottom = Math.min(h - 1, 7); } // 真っ白なジョブは1pxにしない
    // Keeps three rows below the last ink row, clamped to the image: ink on rows 10 to 50 of a
    // 52-row image keeps rows 10 to 51; an all-white 100-row image keeps rows 0 to 10.
    bottom = Math.min(h - 1, bottom + 3);
    Bitmap cropped = Bitmap.createBitmap(flat, 0, top, w, bottom - top + 1);
    if (cropped.getWidth() == WIDTH_DOTS) return cropped;
    // Aspect-preserving scale, up or down: 288x100 becomes 576x200; max(1, ...) keeps the height
    // above zero for very wide inputs.
    int scaledH = Math.max(1, Math.round(cropped.getHeight() * (WIDTH_DOTS / (float) cropped.getWidth())));
    return Bitmap.createScaledBitmap(cropped, WIDTH_DOTS, scaledH, true);
  }

  /**
   * Reuses the caller's buffer, whose length must equal the bitmap width, to avoid an allocation
   * per row.
   */
  private static boolean rowHasInk(Bitmap b, int[] buf, int y) {
    b.getPixels(buf, 0, b.getWidth(), 0, y, b.getWidth(), 1);
    for (int p : buf) if (isInk(p)) return true;
    return false;
  }

  /** 診断用のテスト印字ビットマップ */
  private static Bitmap testBitmap(String target) {
    String when = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).format(new Date());
    String[] lines = {
        "Star mC-Print3 テスト印刷",
        "接続: " + ("usb".equals(target) ? "USB" : "LAN " + target.substring(4)),
        when,
        "日本語 / 中文 / ABC 123 ¥1,000",
        "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500",
    };
    // Fixed 576x280 canvas with five baselines from 52 to 244; prepare then trims the white rows
    // below the text.
    Bitmap bmp = Bitmap.createBitmap(WIDTH_DOTS, 280, Bitmap.Config.ARGB_8888);
    Canvas cv = new Canvas(bmp);
    cv.drawColor(Color.WHITE);
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    p.setColor(Color.BLACK);
    p.setTextSize(32f);
    for (int i = 0; i < lines.length; i++) cv.drawText(lines[i], 16, 52 + i * 48, p);
    return bmp;
  }

  // ── 送信 ─────────────────────────────────────────────────────────────────

  private Map<String, Object> send(String target, byte[] job, String action) throws Exception {
    long t0 = SystemClock.elapsedRealtime();
    Map<String, Object> res = "usb".equals(target)
        ? sendUsb(job) : sendLan(target.substring(4), job);
    Log.i(TAG, action + " target=" + target + " bytes=" + job.length +
        " ok=" + res.get("ok") + " error=" + res.get("error") +
        " ms=" + (SystemClock.elapsedRealtime() - t0));
    return res;
  }

  /**
   * USB: bulkTransfer to the printer's bulk-OUT endpoint, in 4 KB chunks.
   */
  private Map<String, Object> sendUsb(byte[] job) {
    UsbManager um = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    UsbDevice dev = findStar(um);
    if (dev == null) return fail("USB_NOT_FOUND", null);
    if (!ensurePermission(um, dev)) return fail("USB_PERMISSION_DENIED", null);

    UsbEndpoint out = null;
    UsbInterface iface = null;
    // The outer loop stops at the first interface holding a bulk OUT endpoint; iface is the
    // interface later claimed.
    for (int i = 0; i < dev.getInterfaceCount() && out == null; i++) {
      UsbInterface candidate = dev.getInterface(i);
      for (int j = 0; j < candidate.getEndpointCount(); j++) {
        UsbEndpoint ep = candidate.getEndpoint(j);
        if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK &&
            ep.getDirection() == UsbConstants.USB_DIR_OUT) {
          out = ep;
          iface = candidate;
          break;
        }
      }
    }
    if (out == null) return fail("USB_NO_ENDPOINT", describe(dev));

    UsbDeviceConnection conn = um.openDevice(dev);
    // openDevice returns null when the device cannot be opened.
    if (conn == null) return fail("USB_OPEN_FAILED", describe(dev));
    try {
      // force=true lets the claim detach any kernel driver bound to the interface.
      if (!conn.claimInterface(iface, true)) return fail("USB_CLAIM_FAILED", describe(dev));
      int offset = 0;
      while (offset < job.length) {
        int chunk = Math.min(4096, job.length - offset);
        // Each chunk has a 10-second timeout; a 10000-byte job goes as 4096, 4096 and 1808 bytes
        // when each write completes, and a short write advances by the count written.
        int written = conn.bulkTransfer(out, job, offset, chunk, 10000);
        // Bytes already transferred stay sent; the detail reports how far the job got.
        if (written <= 0) return fail("USB_WRITE_FAILED", "offset " + offset + "/" + job.length);
        offset += written;
      }
      return ok("USB " + describe(dev));
    } finally {
      // Runs on every return path, including the early failures inside the try.
      try { conn.releaseInterface(iface); } catch (Throwable ignored) {}
      conn.close();
    }
  }

  /**
   * LAN: the same bytes to the mC-Print3 raw port, with a short pause before
   * the socket is closed.
   */
  private Map<String, Object> sendLan(String ip, byte[] job) {
    Socket socket = new Socket();
    try {
      // A connect timeout throws SocketTimeoutException, caught below before the more general
      // IOException.
      socket.connect(new InetSocketAddress(ip, RAW_PORT), 5000);
      socket.setSoTimeout(10000);
      OutputStream os = socket.getOutputStream();
      os.write(job);
      os.flush();
      // Waits 300 ms so written data can drain before the socket closes.
      SystemClock.sleep(300);
      return ok("LAN " + ip + ":" + RAW_PORT);
    } catch (SocketTimeoutException e) {
      return fail("LAN_TIMEOUT", ip);
    } catch (IOException e) {
      return fail("LAN_CONNECT_FAILED", ip + " " + e.getMessage());
    } finally {
      try { socket.close(); } catch (Throwable ignored) {}
    }
  }

  // ── status（ASB ステータス）──────────────────────────────────────────────

  /**
   * USB is a pure API check (found if the device enumerates). LAN additionally
   * probes the raw port and reads the printer's ASB status response
   * (ESC ACK SOH), bounded by a read timeout.
   */
  private Map<String, Object> status(String target) {
    Map<String, Object> r = new LinkedHashMap<>();
    UsbManager um = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    UsbDevice dev = findStar(um);
    // USB fields are filled for every target, without requesting permission.
    r.put("usbFound", dev != null);
    r.put("usbPermission", dev != null && um.hasPermission(dev));
    r.put("usbDevice", dev == null ? null : describe(dev));

    if (target != null && target.startsWith("tcp:") && validTarget(target)) {
      String ip = target.substring(4);
      Socket socket = new Socket();
      try {
        socket.connect(new InetSocketAddress(ip, RAW_PORT), 3000);
        // Set once connect succeeds; a later failure in the write or read overwrites it with false
        // in the catch.
        r.put("lanReachable", true);
        socket.setSoTimeout(1500);
        OutputStream os = socket.getOutputStream();
        os.write(new byte[] {0x1B, 0x06, 0x01}); // ESC ACK SOH → ASB
        os.flush();
        InputStream is = socket.getInputStream();
        byte[] asb = new byte[32];
        int n = 0;
        // A read timeout leaves n at 0 and end of stream gives -1, so neither adds ASB fields.
        try { n = is.read(asb); } catch (SocketTimeoutException ignored) {}
        if (n > 0) {
          StringBuilder hex = new StringBuilder();
          // Bytes 0x23 and 0x86 become "23 86".
          for (int i = 0; i < n; i++) hex.append(String.format(Locale.US, "%02X ", asb[i]));
          r.put("asb", hex.toString().trim());
          decodeAsb(asb, n, r);
        }
      } catch (Exception e) {
        r.put("lanReachable", false);
        r.put("lanError", e.getClass().getSimpleName() + ": " + e.getMessage());
      } finally {
        try { socket.close(); } catch (Throwable ignored) {}
      }
    }
    // Always true: probe failures are reported through the other keys instead.
    r.put("ok", true);
    return r;
  }

  /**
   * ASB の既知ビットを平易な状態へ:
   * byte1 bit3=オフライン、bit5=カバーOPEN。byte4 bit2=紙切れ寸前、bit3=紙切れ。
   * 生ASBは "asb" として別に返る。
   */
  static void decodeAsb(byte[] asb, int n, Map<String, Object> r) {
    // Length checks keep short responses in bounds: with n = 3 only offline and coverOpen are set;
    // 0x28 in byte 1 sets both true.
    if (n >= 2) {
      r.put("offline", (asb[1] & 0x08) != 0);
      r.put("coverOpen", (asb[1] & 0x20) != 0);
    }
    if (n >= 5) {
      r.put("paperEmpty", (asb[4] & 0x08) != 0);
      r.put("paperNearEnd", (asb[4] & 0x04) != 0);
    }
  }

  // ── USB helpers ──────────────────────────────────────────────────────────

  static UsbDevice findStar(UsbManager um) {
    // A null manager yields null, which callers report as USB_NOT_FOUND.
    if (um == null) return null;
    for (UsbDevice d : um.getDeviceList().values()) {
      if (d.getVendorId() == STAR_VID) return d;
    }
    return null;
  }

  private static String describe(UsbDevice d) {
    String name = null;
    // Any Throwable from getProductName leaves the name empty; trim then drops the trailing space.
    try { name = d.getProductName(); } catch (Throwable ignored) {}
    return String.format(Locale.US, "%04X:%04X %s", d.getVendorId(), d.getProductId(),
        name == null ? "" : name).trim();
  }

  private boolean ensurePermission(UsbManager um, UsbDevice dev) {
    // Skips the dialog and the receiver when permission is already held.
    if (um.hasPermission(dev)) return true;
    final CountDownLatch latch = new CountDownLatch(1);
    // One-element array so the anonymous receiver can write the result.
    final boolean[] granted = {false};
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context ctx, Intent intent) {
        if (!ACTION_PERMISSION.equals(intent.getAction())) return;
        granted[0] = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
        latch.countDown();
      }
    };
    IntentFilter filter = new IntentFilter(ACTION_PERMISSION);
    // From API 33 a receiver registered at runtime must declare whether it is exported.
    if (Build.VERSION.SDK_INT >= 33) {
      context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.registerReceiver(receiver, filter);
    }
    try {
      // An explicit package keeps the broadcast within this app.
      Intent pi = new Intent(ACTION_PERMISSION).setPackage(context.getPackageName());
      int flags = PendingIntent.FLAG_UPDATE_CURRENT;
      // From API 31 a PendingIntent must declare mutability, and the system adds the grant extra
      // to this one.
      if (Build.VERSION.SDK_INT >= 31) flags |= PendingIntent.FLAG_MUTABLE;
      PendingIntent pending = PendingIntent.getBroadcast(context, 0x5a7a, pi, flags);
      um.requestPermission(dev, pending);
      // A timeout returns without a grant; granted stays false.
      latch.await(30, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      // Restores the interrupt flag for the executor thread.
      Thread.currentThread().interrupt();
    } finally {
      try { context.unregisterReceiver(receiver); } catch (Throwable ignored) {}
    }
    // Rechecks hasPermission in case the broadcast was missed or arrived after the timeout.
    return granted[0] || um.hasPermission(dev);
  }

  // ── helpers ──────────────────────────────────────────────────────────────

  static boolean validTarget(String target) {
    // Exact, case-sensitive match; "USB" is rejected.
    if ("usb".equals(target)) return true;
    return target != null && target.startsWith("tcp:") && IPV4.matcher(target.substring(4)).matches();
  }

  private static String str(Map<String, Object> m, String key) {
    // Non-String values, such as numbers, count as absent.
    Object v = (m == null) ? null : m.get(key);
    return (v instanceof String) ? (String) v : null;
  }

  private static Map<String, Object> ok(String via) {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("ok", true);
    m.put("via", via);
    return m;
  }

  private static Map<String, Object> fail(String error, String detail) {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("ok", false);
    m.put("error", error);
    // Detail may be null, as for USB_NOT_FOUND.
    m.put("detail", detail);
    return m;
  }
}
