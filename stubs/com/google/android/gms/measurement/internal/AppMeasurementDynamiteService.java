// Stand-in for Play services' measurement service, holding its analytics service once created.
package com.google.android.gms.measurement.internal;

import analytics.AnalyticsService;

public class AppMeasurementDynamiteService {
    public AnalyticsService a;
}
