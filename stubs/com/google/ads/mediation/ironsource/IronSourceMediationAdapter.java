// Stand-in for the ads mediation adapter, holding its shared initialized flag.
package com.google.ads.mediation.ironsource;

import java.util.concurrent.atomic.AtomicBoolean;

public class IronSourceMediationAdapter {
    public static final AtomicBoolean a = new AtomicBoolean(false);
}
