package com.wt.jp_cashier_cashier.start;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Robolectric's DownloadManager, which keeps the requests but fetches nothing, with the fetch that Android's download
 * service does: each enqueued request's URL (here the server stand-in on this machine) is fetched over HTTP into a
 * file of the app's cache (the row's local URI), the row goes from pending through running to successful or failed
 * (with the HTTP status, or a data error, as its reason), a query by id answers Android's columns for it, and at the
 * end ACTION_DOWNLOAD_COMPLETE is broadcast with the download's id. Register it in the Robolectric configuration's
 * shadows.
 */
@Implements(DownloadManager.class)
public class ShadowHttpDownloadManager extends ShadowDownloadManager {
    private static final Map<Long, Row> rows = new ConcurrentHashMap<>();

    private static final class Row {
        volatile int status = DownloadManager.STATUS_PENDING;
        volatile int reason;
        volatile long total = -1;
        volatile long done;
        volatile String mediaType;
        File file;
    }

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        Context app = RuntimeEnvironment.getApplication();
        Row row = new Row();
        row.file = new File(new File(app.getCacheDir(), "downloads"), "download-" + id);
        rows.put(id, row);
        Uri uri = ((ShadowRequest) Shadow.extract(request)).getUri();
        Thread fetch = new Thread(() -> {
            row.status = DownloadManager.STATUS_RUNNING;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                if (connection.getResponseCode() >= 400) {
                    row.reason = connection.getResponseCode();
                    row.status = DownloadManager.STATUS_FAILED;
                } else {
                    row.total = connection.getContentLengthLong();
                    row.mediaType = connection.getContentType();
                    row.file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(row.file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; row.done += n) out.write(buffer, 0, n);
                    }
                    row.total = row.done;
                    row.status = DownloadManager.STATUS_SUCCESSFUL;
                }
            } catch (IOException e) {
                row.reason = DownloadManager.ERROR_HTTP_DATA_ERROR;
                row.status = DownloadManager.STATUS_FAILED;
            } finally {
                if (connection != null) connection.disconnect();
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }, "download-" + id);
        fetch.setDaemon(true);
        fetch.start();
        return id;
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_URI,
            DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_TITLE,
            DownloadManager.COLUMN_DESCRIPTION, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON});
        for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
            DownloadManager.Request request = getRequest(id);
            Row row = rows.get(id);
            if (request == null || row == null) continue;
            ShadowRequest r = Shadow.extract(request);
            cursor.addRow(new Object[] {id, r.getUri().toString(), Uri.fromFile(row.file).toString(), row.mediaType,
                r.getTitle(), r.getDescription(), row.total, row.done, row.status, row.reason});
        }
        return cursor;
    }
}
