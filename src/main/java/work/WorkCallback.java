/*
 * Declares a single no-argument callback that work code runs.
 */
package work;

public interface WorkCallback {
    void run();
}
