/*
 * Queues codec input buffers, plain or with CryptoData, and parameter bundles. start, flush,
 * shutdown and awaitQueueing control the queue's lifecycle.
 */
package codec;

import android.os.Bundle;

import decoder.CryptoData;

public interface BufferEnqueuer {
    void start();

    void flush();

    void shutdown();

    void awaitQueueing();

    void queueInputBuffer(int index, int size, long presentationTimeUs, int flags);

    void queueSecureInputBuffer(int index, CryptoData data, long presentationTimeUs, int flags);

    void setParameters(Bundle parameters);
}
