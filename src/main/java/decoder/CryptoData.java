/*
 * Wraps the MediaCodec.CryptoInfo that goes with an encrypted input buffer.
 */
package decoder;

import android.media.MediaCodec;

public class CryptoData {
    public final MediaCodec.CryptoInfo cryptoInfo;

    public CryptoData(MediaCodec.CryptoInfo cryptoInfo) {
        this.cryptoInfo = cryptoInfo;
    }
}
