/*
 * Logs through android.util.Log under one tag set by configure, prefixing each message with a
 * source name in brackets and, optionally, the calling thread's name. The source is either passed
 * in or, in the single-string overloads, found by walking the call stack. The Once variants
 * remember each source and message pair for the life of the process and drop repeats. e(Object,
 * Throwable) prints a throwable's frames and its causes line by line.
 */
package de.galvovio.core.util;

import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * Logging helper.
 * Use configure(...) to set the log tag and whether thread names are printed.
 */
public class L
{
    /**
     * Used until configure replaces it.
     */
    static String    LOG_TAG = "CoreUtil";
    static boolean   PRINT_THREAD;
    /**
     * Keys of messages already logged by the *Once methods.
     */
    private static Set<String> onceSentMessages = new HashSet<>(16);

    /**
     * Use this instead creating new StringBuilder objects
     */
    private static final SparseArray<StringBuilder> stringBuilders = new SparseArray<>(15);

    // instances of this class cannot be created
    private L()
    {
    }

    /**
     * Use this method to configure the logging
     */
    public static void configure(final IUtilConfiguration appLogLocalProperties)
    {
        // Only later calls use the new tag and thread setting.
        LOG_TAG     = appLogLocalProperties.getLogTag();
        PRINT_THREAD = appLogLocalProperties.shouldLogThreadingInfo();
    }

    public static void d(@NonNull final Object name, final String msg)
    {
        Log.d(LOG_TAG, getTaggedMessage(name, msg));
    }

    /**
     * Logs only the stack frames, each indented by three spaces, not the throwable's message; the
     * recursion walks the cause chain, printing each cause's frames after a "-- caused by:" line.
     */
    public static void e(@NonNull final Object classOrName, final Throwable t)
    {
        // Trace throwable stack trace as indented on error level

        final StackTraceElement[] stElements = t.getStackTrace();

        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, stElementsLength = stElements.length; i < stElementsLength; i++)
        {
            final StackTraceElement stElement = stElements[i];
            e(classOrName, "   " + stElement.toString());
        }

        if (t.getCause() != null)
        {
            e(classOrName, "-- caused by:");
            e(classOrName, t.getCause());
        }
    }

    /**
     * Log error with once-only suppression.
     *
     * @param name name or class to identify the source
     * @param msg message to log
     */
    public static void eOnce(final Object name, final String msg)
    {
        if (sendOnlyOnce(name, msg))
        {
            return;
        }

        e(name, msg);
    }

    private static String findSource()
    {
        final StackTraceElement[] currentStack = Thread.currentThread().getStackTrace();

        // The depth is one greater than in d(), because findSource adds its own frame between the
        // public overload and the caller.
        final StackTraceElement from = Util.getFrom(currentStack, 4);

        if (from == null)
        {
            return "<no stack>";
        }

        return getShortenedClassName(from.getClassName());
    }

    private static String getShortenedClassName(@Nullable String className) {

        if (className == null) {
            return "<null>";
        }

        // Example: "de.a.Foo" becomes "Foo"; a name that ends with a dot, or whose only dot is the
        // first character, is returned whole.
        final int pos = className.lastIndexOf('.');

        if (pos > 0 && pos < className.length() - 1) {
            className = className.substring(pos + 1);
        }

        return className;
    }

    private static StringBuilder getStringBuilder(final long threadId)
    {
        // reuse one StringBuilder per thread

        synchronized (stringBuilders)
        {
            // Keyed by the thread id cast to int, so each thread reuses one builder; the lock
            // guards only the SparseArray lookup and insert.
            StringBuilder sb = stringBuilders.get((int) threadId);

            if (sb == null)
            {
                sb = new StringBuilder();
                stringBuilders.put((int) threadId, sb);
            }

            // Clearing here drops the text left from this thread's previous message.
            sb.setLength(0);
            return sb;
        }
    }

    private static String getTaggedMessage(final Object name, final String msg) {

        final StringBuilder sb = getStringBuilder(Thread.currentThread().getId());

        sb.append('[');

        // A String name is used as is; any other object gives its class's simple name, so
        // ClubConfigurationBuilder passing this yields "[ClubConfigurationBuilder] ".
        if (name instanceof String) {
            sb.append(name);
        }
        else {
            sb.append(name.getClass().getSimpleName());
        }

        sb.append("] ");

        if (PRINT_THREAD) {
            sb.append('(').append(Thread.currentThread().getName()).append(')').append(' ');
        }

        sb.append(msg);
        // toString copies the text, so the next reuse of this builder does not change the returned
        // string.
        return sb.toString();
    }

    public static void i(@NonNull final Object name, final String msg)
    {
        Log.i(LOG_TAG, getTaggedMessage(name, msg));
    }

    /**
     * Log info with once-only suppression.
     *
     * @param name name or class to identify the source
     * @param msg message to log
     */
    public static void iOnce(final Object name, final String msg)
    {
        if (sendOnlyOnce(name, msg))
        {
            return;
        }

        i(name, msg);
    }

    public static void iTrace(final Object name, final String msg)
    {
        i(name, msg + ", TRACE: ");

        final StackTraceElement[] traces = Thread.currentThread().getStackTrace();

        // Starting at 2 skips the frames of getStackTrace and this method, and the bound keeps at
        // most 18 frames.
        for (int i = 2; i < Math.min(traces.length, 20); ++i)
        {
            i(name, " - " + traces[i]);
        }
    }

    private static boolean sendOnlyOnce(final Object name, final String msg)
    {
        final String entry;

        if (name == null)
        {
            entry = "null";
        }
        else
        {
            // The key is the source's hash plus the message; a null source maps every message to
            // "null", so after the first, all later Once messages with a null source are dropped.
            entry = name.hashCode() + msg;
        }

        // The set is never cleared, so a pair stays suppressed for the life of the process.
        if (onceSentMessages.contains(entry))
        {
            return true;
        }

        onceSentMessages.add(entry);
        return false;
    }

    public static void track(String event) {
        L.i("track", event);
    }

    public static void v(@NonNull final Object name, final String msg)
    {
        Log.v(LOG_TAG, getTaggedMessage(name, msg));
    }

    public static void w(@NonNull final Object name, final String msg) {
            final String message = getTaggedMessage(name, msg);
            Log.w(LOG_TAG, message);
    }

    /**
     * Log warning with once-only suppression.
     *
     * @param name name or class to identify the source
     * @param msg message to log
     */
    public static void wOnce(final Object name, final String msg)
    {
        if (sendOnlyOnce(name, msg))
        {
            return;
        }

        w(name, msg);
    }

    public static void wTrace(final Object name, final String msg)
    {
        w(name, msg + ", TRACE: ");

        final StackTraceElement[] traces = Thread.currentThread().getStackTrace();

        for (int i = 2; i < Math.min(traces.length, 20); ++i)
        {
            w(name, " - " + traces[i]);
        }
    }

    public static void d(final String msg)
    {
        d(findSource(), msg);
    }

    public static void i(final String msg)
    {
        i(findSource(), msg);
    }

    public static void v(final String msg)
    {
        v(findSource(), msg);
    }

    public static void d()
    {
        final StackTraceElement[] currentStack = Thread.currentThread().getStackTrace();

        // Builds "method<line> in: file" for the calling frame, such as "onCreate<42> in:
        // Main.java", under the caller's short class name.
        final StackTraceElement    from         = Util.getFrom(currentStack, 3); // skip stack frames created by the logger

        if (from == null)
        {
            // With no frame to report, it logs "??" at error level instead.
            e("??", "??");
            return;
        }

        final String fileAndLine = from.getMethodName() + "<" + from.getLineNumber() + ">" + " in: " + from.getFileName();

        d(getShortenedClassName(from.getClassName()), fileAndLine);
    }

    public static void w(final String msg)
    {
        w(findSource(), msg);
    }

    public static void e(@NonNull final Object name, final String msg)
    {
        final String message = getTaggedMessage(name, msg);

        Log.e(LOG_TAG, message);
    }

    public static void e(final String msg)
    {
        e(findSource(), msg);
    }
}
