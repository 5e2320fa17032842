package talnevik.tv.aniruddhatv.encryption;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Key derivation and the fixed salt and IV of the downloaded videos' AES/CTR encryption.
 */
public class CipherCommon {
    public static final byte[] salt = {0x54, 0x61, 0x6c, 0x6e, 0x65, 0x76, 0x69, 0x6b, 0x54, 0x56, 0x76, 0x69, 0x64, 0x65, 0x6f, 0x73};
    /**
     * The counter is the whole 16 bytes: EncryptedFileDataSource adds the block number to it.
     * Changing the salt, IV, iteration count or key length makes videos already downloaded
     * unreadable.
     */
    public static final byte[] iv = {0x0f, 0x1e, 0x2d, 0x3c, 0x4b, 0x5a, 0x69, 0x78, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    private static final int ITERATIONS = 1000;
    /**
     * 128 bits gives a 16-byte key, so the cipher is AES-128.
     */
    private static final int KEY_LENGTH = 128;

    /**
     * AES key bytes derived from the password with PBKDF2WithHmacSHA1.
     */
    public static byte[] PBKDF2(char[] password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return factory.generateSecret(new PBEKeySpec(password, salt, ITERATIONS, KEY_LENGTH)).getEncoded();
    }
}
