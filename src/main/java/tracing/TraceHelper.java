/*
 * Tells callers whether a system trace is currently being recorded, through android.os.Trace.
 */
package tracing;

import android.os.Trace;

public final class TraceHelper {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
