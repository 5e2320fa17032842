/*
 * An ExoPlayer DataSource for local files written by the encrypting download. open seeks to the
 * start of the 16-byte block that holds the requested position and resets the cipher for that
 * block, then runs the cipher through the bytes that come before the position. read then decrypts
 * straight from the file into the player's buffer. Calls follow ExoPlayer's order of open, reads
 * until end of input, then close, and transfer events go to any attached listeners.
 */
package talnevik.tv.aniruddhatv.encryptionsource;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads an AES/CTR encrypted file and hands back plain bytes from any position: the counter is
 * set to the IV plus position / 16, and the first position % 16 bytes of that block are skipped.
 */
public class EncryptedFileDataSource extends BaseDataSource {
    /**
     * The AES block size, since CTR advances its counter once per 16 bytes.
     */
    private static final int BLOCK = 16;

    private final Cipher cipher;
    private final SecretKeySpec secretKeySpec;
    private final IvParameterSpec ivParameterSpec;
    @Nullable
    private Uri uri;
    @Nullable
    private RandomAccessFile file;
    private long bytesRemaining;
    /**
     * A scratch buffer reused across reads. It only grows, up to the largest read so far.
     */
    private byte[] encrypted = new byte[0];

    public EncryptedFileDataSource(Cipher cipher, SecretKeySpec secretKeySpec, IvParameterSpec ivParameterSpec) {
        // false marks this source as not network-backed for transfer listeners.
        super(false);
        this.cipher = cipher;
        this.secretKeySpec = secretKeySpec;
        this.ivParameterSpec = ivParameterSpec;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        transferInitializing(dataSpec);
        file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
        // Integer division rounds down to a block edge. For example, position 100 gives block 6
        // and blockStart 96.
        long blockStart = dataSpec.position / BLOCK * BLOCK;
        file.seek(blockStart);
        try {
            // A fresh init resets the keystream, so opening at a new position does not depend on
            // earlier reads.
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, counterFor(dataSpec.position / BLOCK));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        // For position 100 this is 4. Those bytes are read and passed through the cipher with the
        // output dropped, which moves the keystream forward so that the first byte returned is the
        // one at position 100.
        int skip = (int) (dataSpec.position - blockStart);
        if (skip > 0) {
            byte[] head = new byte[skip];
            file.readFully(head);
            cipher.update(head);
        }
        // For example, a 1000-byte file opened at 100 with no length set gives 900. A position
        // past the end gives a negative count and the error below.
        bytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : file.length() - dataSpec.position;
        if (bytesRemaining < 0) {
            throw new IOException("Position past the end of " + uri);
        }
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    private IvParameterSpec counterFor(long block) {
        // The IV is read as an unsigned 128-bit number and the block number is added, so carries
        // cross byte boundaries. toByteArray may add a leading sign byte or give fewer than 16
        // bytes.
        byte[] counter = new BigInteger(1, ivParameterSpec.getIV()).add(BigInteger.valueOf(block)).toByteArray();
        byte[] iv = new byte[BLOCK];
        int length = Math.min(counter.length, BLOCK);
        // Copies the low 16 bytes aligned to the right, so any byte above them is dropped (a sum
        // past 128 bits wraps) and a shorter result is padded with leading zeros.
        System.arraycopy(counter, counter.length - length, iv, BLOCK - length, length);
        return new IvParameterSpec(iv);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int toRead = (int) Math.min(bytesRemaining, readLength);
        if (encrypted.length < toRead) {
            encrypted = new byte[toRead];
        }
        // This may return fewer bytes than asked for, and only those are decrypted and counted. A
        // -1 means the file ended before bytesRemaining reached 0.
        int read = file.read(encrypted, 0, toRead);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        try {
            // CTR output is the same length as its input and is written at offset. Each update
            // continues the keystream from where the last one stopped.
            cipher.update(encrypted, 0, read, buffer, offset);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        bytesRemaining -= read;
        bytesTransferred(read);
        return read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        if (file != null) {
            try {
                file.close();
            } finally {
                file = null;
                // This runs in finally, so the end event is sent and the field is cleared even if
                // close throws. A source that never opened a file reports nothing here.
                transferEnded();
            }
        }
    }
}
