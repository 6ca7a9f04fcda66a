package jp.privadex.cashier.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * njf/report_share: "share" offers a report file (path, mimeType, subject) to other apps through
 * the system chooser; the file goes out through the app's FileProvider.
 */
public final class ReportShare implements MethodChannel.MethodCallHandler {
    private final WeakReference<Activity> activity;

    public ReportShare(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"share".equals(call.method)) { result.notImplemented(); return; }
        Activity a = activity.get();
        if (a == null) { result.error("NO_ACTIVITY", "activity gone", null); return; }
        String path = call.argument("path");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) { result.error("NO_FILE", path, null); return; }
        try {
            Uri uri = FileProvider.getUriForFile(a, a.getPackageName() + ".fileprovider", file);
            String mimeType = call.argument("mimeType");
            String subject = call.argument("subject");
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType(mimeType == null ? "application/octet-stream" : mimeType)
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (subject != null) send.putExtra(Intent.EXTRA_SUBJECT, subject);
            a.startActivity(Intent.createChooser(send, subject));
            result.success(true);
        } catch (Throwable t) {
            result.error("SHARE_FAILED", String.valueOf(t), null);
        }
    }
}
