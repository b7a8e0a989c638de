/*
 * An empty final class that declares no fields or methods.
 */
package app.ipc;

public final class MacKeyMarker {
}
