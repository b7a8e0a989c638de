/*
 * A marker interface that declares no methods.
 */
package app.ipc;

public interface ServiceBinding {
}
