/*
 * A Runnable subtype that adds no methods of its own.
 */
package analytics;

public interface DelayedTask extends Runnable {
}
