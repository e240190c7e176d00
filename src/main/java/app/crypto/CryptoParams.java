package app.crypto;

/**
 * The fixed 16-byte IV of the app's AES/CBC helpers. The server's value is not in the sources;
 * this one keeps encryption and decryption on the device symmetric.
 */
public class CryptoParams {
    public static final byte[] iv = "0102030405060708".getBytes();
}
