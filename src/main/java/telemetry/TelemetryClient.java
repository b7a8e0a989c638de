/*
 * Wraps a binder in a TelemetryService and exposes it through an Object-typed service field.
 */
package telemetry;

import android.os.IBinder;

public class TelemetryClient {
    public final Object service;

    public TelemetryClient(IBinder binder) {
        this.service = new TelemetryService(binder);
    }
}
