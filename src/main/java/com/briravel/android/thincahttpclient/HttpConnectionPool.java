/*
 * Keeps idle HttpConnections for reuse, grouped in lists by Address, behind one lock on the map.
 * recycleConnection stores a connection that is still open with a deadline 25 seconds ahead, up to
 * five per address, and closes the rest; getConnection takes the oldest entry first, closing stale
 * or closed ones until it finds a usable one or returns null. A daemon thread sweeps the map every
 * second, closing expired connections and dropping empty lists.
 */
package com.briravel.android.thincahttpclient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class HttpConnectionPool {
    /**
     * The single shared pool; building it starts the cleanup schedule.
     */
    public static final HttpConnectionPool INSTANCE = new HttpConnectionPool();
    private static final int MAX_CONNECTIONS = 5;
    private static final int KEEP_ALIVE_DURATION = 25 * 1000;
    private static final int SCHEDULE_DELAY = 1 * 1000;

    private final HashMap<HttpConnection.Address, List<ConnectionInfo>> connectionPool = new HashMap<>();
    // A daemon thread, so the never-shut-down cleanup scheduler does not keep the process alive.
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "HttpConnectionPool");
        thread.setDaemon(true);
        return thread;
    });

    private HttpConnectionPool() {
        // With a fixed delay, a connection can remain pooled up to about a second past its
        // deadline before the sweep closes it, though getConnection rejects it as soon as it
        // expires.
        scheduler.scheduleWithFixedDelay(this::cleanUpConnectionPool, SCHEDULE_DELAY, SCHEDULE_DELAY, TimeUnit.MILLISECONDS);
    }

    public HttpConnection getConnection(HttpConnection.Address address) {
        synchronized (connectionPool) {
            List<ConnectionInfo> infos = connectionPool.get(address);

            while (infos != null && !infos.isEmpty()) {
                // The connection is removed from the pool before it is returned, so the caller
                // owns it until handing it back through recycleConnection.
                ConnectionInfo info = infos.remove(0);
                HttpConnection connection = info.getConnection();
                if (!info.isStaleness() && connection.isEligibleForRecycling()) {
                    return connection;
                }

                // Unusable entries are closed on the way, so one call can empty an address's list.
                connection.closeSocketAndStreams();
            }
        }
        return null;
    }

    public void recycleConnection(HttpConnection connection) {
        if (connection.isEligibleForRecycling()) {
            HttpConnection.Address address = connection.getAddress();
            synchronized (connectionPool) {
                List<ConnectionInfo> infos = connectionPool.get(address);
                if (infos == null) {
                    infos = new ArrayList<>();
                    connectionPool.put(address, infos);
                }

                // With five connections already pooled for the address, the new one falls through
                // and is closed.
                if (infos.size() < MAX_CONNECTIONS) {
                    // Each recycle starts a fresh 25-second deadline: recycled at 10 s, the
                    // connection stays usable until 35 s.
                    infos.add(new ConnectionInfo(connection));
                    return;
                }
            }
        }
        // Reached for a closed socket or a full list; this close happens outside the lock.
        connection.closeSocketAndStreams();
    }

    private void cleanUpConnectionPool() {
        synchronized (connectionPool) {
            Collection<List<ConnectionInfo>> values = connectionPool.values();
            Iterator<List<ConnectionInfo>> it = values.iterator();
            while (it.hasNext()) {
                List<ConnectionInfo> infos = it.next();
                Iterator<ConnectionInfo> infoIterator = infos.iterator();
                while (infoIterator.hasNext()) {
                    ConnectionInfo info = infoIterator.next();
                    HttpConnection connection = info.getConnection();
                    if (info.isStaleness() || !connection.isEligibleForRecycling()) {
                        connection.closeSocketAndStreams();
                        infoIterator.remove();
                    }
                }
            }

            // Empty lists are removed in a second pass so idle addresses do not stay in the map.
            Iterator<HttpConnection.Address> addressIterator = connectionPool.keySet().iterator();
            while (addressIterator.hasNext()) {
                HttpConnection.Address address = addressIterator.next();
                List<ConnectionInfo> infos = connectionPool.get(address);
                if (infos != null && infos.isEmpty()) {
                    addressIterator.remove();
                }
            }
        }
    }

    private static class ConnectionInfo {
        private final HttpConnection connection;
        private final Date timeoutDate;

        public ConnectionInfo(HttpConnection connection) {
            this.connection = connection;
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MILLISECOND, KEEP_ALIVE_DURATION);
            timeoutDate = calendar.getTime();
        }

        public HttpConnection getConnection() {
            return connection;
        }

        public boolean isStaleness() {
            // Stale once the deadline is at or before now, so at exactly 25 s after recycling it
            // is already stale.
            return timeoutDate.compareTo(new Date()) <= 0;
        }
    }
}
