/*
 * Static logger that prefixes each message with a timestamp and the calling class's simple name
 * and hands it to a sink, each sink defaulting to one console sink. warn goes to the error sink
 * with no trace, while error appends the throwable's description and stack trace.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Logger {
    /**
     * SimpleDateFormat is not thread-safe, hence the lock around it in logPrefix.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
    private static final String threadPrefix;

    static {
        // Frames whose class name starts with this, java.lang.Thread, are skipped in callerName.
        threadPrefix = Thread.class.getName();
    }

    private static final ConsoleSink defaultSink = new ConsoleSink();
    private static LogSink infoSink = defaultSink;
    private static LogSink debugSink = defaultSink;
    private static LogSink errorSink = defaultSink;



    public static void info(String message) {
        infoSink.write(logPrefix() + message);
    }

    public static void warn(String message) {
        error(message, null);
    }

    public static void error(String message, Throwable e) {
        errorSink.write(logPrefix() + message + Logger.stackTraceOf(e));
    }

    // Simple name of the first class on the stack after the one that called the logger
    private static String callerName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String last = null;

        // Logger and Thread frames are skipped; the first remaining class is remembered and the
        // next different one is returned, e.g. with frames Logger, BaseGame, BaseGame,
        // InitializingGameScreen the result is InitializingGameScreen.
        for (int i=1; i<stackTrace.length; i++) {
            StackTraceElement cls = stackTrace[i];
            if (cls.getClassName().equals(Logger.class.getName()) || cls.getClassName().indexOf(threadPrefix) == 0) {
                continue;
            }

            if (last == null) {
                last = cls.getClassName();
            } else if (!last.equals(cls.getClassName())) {
                String fullname = cls.getClassName();
                int rightmost = fullname.lastIndexOf('.');
                // A class with no package has no dot and is passed over, so the search goes on.
                if (rightmost >= 0) {
                    return fullname.substring(rightmost + 1);
                }
            }
        }

        // Empty when the stack holds no second distinct class.
        return "";
    }


    private static String stackTraceOf(Throwable e) {
        String errorMessage = "";
        // A null throwable gives an empty string, so warn adds nothing after the message.
        if (e != null) {
            // The description line comes first, then the full printed trace, which starts by
            // repeating it.
            errorMessage += String.format("%s%n", " - " + e.toString());

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            errorMessage += sw.toString();

            pw.close();
        }
        return errorMessage;
    }

    private static String logPrefix() {
        Calendar calendar = Calendar.getInstance();

        String date = "";

        synchronized (dateFormat) {
            date += dateFormat.format(calendar.getTime());
        }

        date += " - " + callerName();

        date += ": ";

        return date;
    }

    /**
     * Each null argument falls back to the console sink, so none of the three sinks is ever null.
     */
    public static void setSinks(LogSink info, LogSink debug, LogSink error) {
        infoSink = info;
        if (info == null) {
            infoSink = defaultSink;
        }
        debugSink = debug;
        if (debug == null) {
            debugSink = defaultSink;
        }

        errorSink = error;
        if (error == null) {
            errorSink = defaultSink;
        }
    }
}
