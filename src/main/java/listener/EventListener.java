/*
 * A marker interface that declares no methods.
 */
package listener;

public interface EventListener {
}
