/*
 * Defines the callback through which a loader asks its owner to continue loading.
 */
package source;

public interface LoaderCallback {
    void onContinueLoadingRequested(SequenceableLoader loader);
}
