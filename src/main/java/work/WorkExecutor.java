/*
 * Shares one cached thread pool across the process; it creates threads on demand and reuses idle
 * ones.
 */
package work;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class WorkExecutor {
    private static final Executor INSTANCE = Executors.newCachedThreadPool();

    public static Executor getInstance() {
        return INSTANCE;
    }
}
