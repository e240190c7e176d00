/*
 * Builds a pair of AES/CBC/PKCS5Padding ciphers once, from a caller's key and the IV in
 * CryptoParams. If construction fails, the error is only logged and the ciphers stay null; encrypt
 * then returns null, as it also does on any doFinal error.
 */
package app.crypto;

import android.util.Log;

import app.util.log.Logger2;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * doFinal resets the cipher to its post-init state, so one instance serves every encrypt call.
     */
    public Cipher encryptCipher;

    public Cipher decryptCipher;

    /**
     * The key must be 16, 24 or 32 bytes; any other length makes init throw, which is only logged.
     */
    public AesCipher(byte[] passWord) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(passWord, "AES");
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(CryptoParams.iv));
            SecretKeySpec decryptKeySpec = new SecretKeySpec(passWord, "AES");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, decryptKeySpec, new IvParameterSpec(CryptoParams.iv));
        } catch (Exception e) {
            Logger2.LOG.error(Log.getStackTraceString(e));
        }
    }

    /**
     * 加密
     * @param plainText 加密数据
     * @return 加密后的字节码数组
     */
    public byte[] encrypt(byte[] plainText) {
        if (encryptCipher != null) {
            try {
                // Padding rounds the output up to the next multiple of 16 bytes, so 20 bytes of
                // input give 32.
                return encryptCipher.doFinal(plainText);
            } catch (Exception e) {
                Logger2.LOG.error(Log.getStackTraceString(e));
            }
        }
        return null;
    }
}
