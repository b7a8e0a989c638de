/*
 * Declares an empty marker interface for loaders handed to continue-loading callbacks.
 */
package source;

public interface SequenceableLoader {
}
