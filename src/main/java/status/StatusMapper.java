/*
 * Provides an empty w_2 implementation built from an int kind; it keeps no state.
 */
package status;

import com.google.android.gms.common.api.internal.w_2;

public class StatusMapper implements w_2 {
    public StatusMapper(int kind) {
    }
}
