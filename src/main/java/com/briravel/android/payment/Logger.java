/*
 * Routes this package's log calls into one java.util.logging logger named by ThincaPayment2's
 * class name, and the static initializer also forwards records from the HTTP client's logger into
 * it through an added handler. The constants map five short level names onto JUL levels. Each
 * helper checks the level first and then builds a LogRecord whose source class and method come
 * from the first stack frame outside this class. entering and exiting write Entry and Leave
 * records at INFO and, when CONFIG (DEBUG) is enabled, a second record with the rendered arguments
 * or return value.
 */
package com.briravel.android.payment;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

final class Logger {
    static final Level ERROR = Level.SEVERE;
    static final Level WARNING = Level.WARNING;
    static final Level INFO = Level.INFO;
    /**
     * DEBUG and VERBOSE map to CONFIG and FINE, so setting the logger to CONFIG shows debug and
     * parameter records but not verbose ones.
     */
    static final Level DEBUG = Level.CONFIG;
    static final Level VERBOSE = Level.FINE;

    private static final String LOG_CLASS_NAME = Logger.class.getName();
    private static final java.util.logging.Logger logger;

    static {
        logger = java.util.logging.Logger.getLogger(ThincaPayment2.class.getName());
        // With parent handlers off, records never reach the root logger's handlers; only handlers
        // attached to this logger output them.
        logger.setUseParentHandlers(false);
        final java.util.logging.Logger clientLogger = java.util.logging.Logger.getLogger("com.briravel.android.thincahttpclient.ThincaHttpClient");
        // ALL lets the client logger hand every record to the forwarding handler. This logger's
        // own level then decides whether the record is kept, because log(LogRecord) checks the
        // level again.
        clientLogger.setLevel(Level.ALL);
        clientLogger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logger.log(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() throws SecurityException {
            }
        });
    }

    static boolean isLoggable(Level level) {
        return logger.isLoggable(level);
    }

    static void error(String message) {
        log(ERROR, message, null);
    }

    static void error(String message, Throwable e) {
        log(ERROR, message, e);
    }

    static void warning(String message) {
        log(WARNING, message, null);
    }

    static void warning(String message, Throwable e) {
        log(WARNING, message, e);
    }

    static void info(String message) {
        log(INFO, message, null);
    }

    static void info(String message, Throwable e) {
        log(INFO, message, e);
    }

    static void debug(String message) {
        log(DEBUG, message, null);
    }

    static void debug(String message, Throwable e) {
        log(DEBUG, message, e);
    }

    static void verbose(String message) {
        log(VERBOSE, message, null);
    }

    static void verbose(String message, Throwable e) {
        log(VERBOSE, message, e);
    }

    static void entering(Object... params) {
        // When INFO is off, the stack walk and record building are skipped entirely.
        if (logger.isLoggable(Level.INFO)) {
            StackTraceElement s = getCallerStack();
            if (s != null) {
                LogRecord r = new LogRecord(INFO, "Entry " + s.getMethodName());
                r.setSourceClassName(s.getClassName());
                r.setSourceMethodName(s.getMethodName());
                logger.log(r);
            } else {
                logger.log(INFO, "Entry API");
            }

            if (logger.isLoggable(Level.CONFIG) && params != null && params.length > 0) {
                StringBuilder sb = new StringBuilder("Parameters: ");
                for (Object param : params) {
                    sb.append(toString(param)).append(", ");
                }
                int len = sb.length();
                // Drops the trailing ", " separator; the guard above ensures at least one element.
                // For example, ("id", 3) yields Parameters: "id", 3.
                sb.delete(len - 2, len);
                LogRecord r = new LogRecord(Level.CONFIG, sb.toString());
                if (s != null) {
                    r.setSourceClassName(s.getClassName());
                    r.setSourceMethodName(s.getMethodName());
                }
                // The raw argument objects are attached as record parameters alongside the
                // rendered text.
                r.setParameters(params);
                logger.log(r);
            }
        }
    }

    static void exiting() {
        if (logger.isLoggable(Level.INFO)) {
            StackTraceElement s = getCallerStack();
            if (s != null) {
                LogRecord r = new LogRecord(INFO, "Leave " + s.getMethodName());
                r.setSourceClassName(s.getClassName());
                r.setSourceMethodName(s.getMethodName());
                logger.log(r);
            } else {
                logger.log(INFO, "Leave API");
            }
        }
    }

    static void exiting(Object param) {
        if (logger.isLoggable(Level.INFO)) {
            StackTraceElement s = getCallerStack();
            if (s != null) {
                LogRecord r = new LogRecord(INFO, "Leave " + s.getMethodName());
                r.setSourceClassName(s.getClassName());
                r.setSourceMethodName(s.getMethodName());
                logger.log(r);
            } else {
                logger.log(INFO, "Leave API");
            }

            if (logger.isLoggable(Level.CONFIG)) {
                LogRecord r = new LogRecord(Level.CONFIG, "Return: " + toString(param));
                if (s != null) {
                    r.setSourceClassName(s.getClassName());
                    r.setSourceMethodName(s.getMethodName());
                }
                r.setParameters(new Object[]{param});
                logger.log(r);
            }
        }
    }

    static void throwing(Throwable t) {
        // The message is the throwable's own rendering, or "Throwable" when t is null, and t is
        // also attached as the record's thrown value.
        log(ERROR, toString(t, "Throwable"), t);
    }

    private static void log(Level level, String message, Throwable e) {
        if (logger.isLoggable(level)) {
            LogRecord r = new LogRecord(level, message);

            StackTraceElement s = getCallerStack();
            if (s != null) {
                r.setSourceClassName(s.getClassName());
                r.setSourceMethodName(s.getMethodName());
            }
            r.setThrown(e);

            logger.log(r);
        }
    }

    /**
     * Starts at index 3 to pass the topmost frames. It then skips every frame whose class name is
     * a prefix of Logger's name, so Logger's own frames are passed over. It returns the first
     * remaining frame, or null when the stack runs out.
     */
    private static StackTraceElement getCallerStack() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();

        int i = 3;
        while (i < stack.length && LOG_CLASS_NAME.startsWith(stack[i].getClassName())) {
            i++;
        }
        return i < stack.length ? stack[i] : null;
    }

    private static String toString(Object obj, String nullString) {
        // For example, null gives nullString, "abc" gives "\"abc\"", an enum constant gives its
        // name() even if toString is overridden, and 42 gives "42".
        return obj == null ? nullString : obj instanceof String ? "\"" + obj + "\"" : obj instanceof Enum ? ((Enum) obj).name() : obj.toString();
    }

    private static String toString(Object obj) {
        return toString(obj, "null");
    }
}
