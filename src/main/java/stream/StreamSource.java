/*
 * Keeps a clock offset and the latest computed time. Callers set clockOffsetMs and then call
 * refresh, which rewrites nowMs from the offset or, while the offset still equals the unset
 * sentinel, from wall time.
 */
package stream;

import android.os.SystemClock;

public class StreamSource {
    public static final long TIME_UNSET = -9223372036854775807L;

    public long clockOffsetMs = TIME_UNSET;
    public long nowMs;

    /** Works out the stream's current time: the device clock plus the offset, or wall time while the offset is unset. */
    public void refresh(boolean scheduleNext) {
        nowMs = clockOffsetMs == TIME_UNSET ? System.currentTimeMillis() : SystemClock.elapsedRealtime() + clockOffsetMs;
    }
}
