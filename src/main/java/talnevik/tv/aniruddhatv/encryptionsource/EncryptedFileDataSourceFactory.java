/*
 * Supplies ExoPlayer with EncryptedFileDataSource instances. All of them share the one Cipher, key
 * and base IV given here, and each one resets that Cipher for its own position when it is opened.
 */
package talnevik.tv.aniruddhatv.encryptionsource;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the data sources that play an AES/CTR encrypted file, each reporting to the bandwidth
 * meter.
 */
public class EncryptedFileDataSourceFactory implements DataSource.Factory {
    private final Cipher cipher;
    private final SecretKeySpec secretKeySpec;
    private final IvParameterSpec ivParameterSpec;
    private final DefaultBandwidthMeter bandwidthMeter;

    public EncryptedFileDataSourceFactory(Cipher cipher, SecretKeySpec secretKeySpec, IvParameterSpec ivParameterSpec, DefaultBandwidthMeter bandwidthMeter) {
        this.cipher = cipher;
        this.secretKeySpec = secretKeySpec;
        this.ivParameterSpec = ivParameterSpec;
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public DataSource createDataSource() {
        EncryptedFileDataSource dataSource = new EncryptedFileDataSource(cipher, secretKeySpec, ivParameterSpec);
        // Attaching the meter lets it receive the transfer start, byte count and end calls that
        // the source makes while reading.
        dataSource.addTransferListener(bandwidthMeter);
        return dataSource;
    }
}
