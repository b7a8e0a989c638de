/*
 * Writes analytics messages to logcat under the tag FA through one Channel per priority. The
 * channels print without consulting isLoggable, which callers can query for themselves.
 */
package analytics;

import android.util.Log;

public class AnalyticsLog {
    static final String TAG = "FA";

    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel info = new Channel(Log.INFO);
    public final Channel warn = new Channel(Log.WARN);
    public final Channel error = new Channel(Log.ERROR);

    public boolean isLoggable(int level) {
        return Log.isLoggable(TAG, level);
    }

    public static LogValue wrap(String value) {
        return new LogValue(value);
    }

    /** Writes at one level; values follow the message. */
    public final class Channel {
        private final int level;

        Channel(int level) {
            this.level = level;
        }

        public void log(String message) {
            Log.println(level, TAG, message);
        }

        public void logValue(String message, Object value) {
            log(message + ": " + value);
        }

        public void logPair(Object first, String message, Object second) {
            // The message leads the output even though it is the middle argument: logPair(1,
            // "range", 2) prints "range: 1, 2".
            log(message + ": " + first + ", " + second);
        }

        public void logTriple(Object first, Object second, Object third, String message) {
            // Here the message is the last argument but still comes first in the output.
            log(message + ": " + first + ", " + second + ", " + third);
        }
    }
}
