/*
 * Encrypts data with AES/CBC/PKCS5Padding under a Base64 key stored by name in the
 * "com.africanews.key" prefs file. saveValue must therefore run for that name before
 * encryptWithKey uses it through loadValue. The output is a fresh random 16-byte IV followed by
 * the cipher text.
 */
package app.rx;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.base.BaseApplication;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */

public class CryptoStore {
    public static byte[] encryptWithKey(String key, byte[] data) throws Exception {
        final byte[] ivSpec = new byte[16];
        final byte[] keyDecoded = Base64.decode(loadValue(key), Base64.NO_WRAP);

        final Key currentKey = new SecretKeySpec(keyDecoded, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecureRandom random = new SecureRandom();
        random.nextBytes(ivSpec);

        cipher.init(Cipher.ENCRYPT_MODE, currentKey, new IvParameterSpec(ivSpec));

        // Sized for the IV plus the PKCS5 output: (length + 32) rounded down to a multiple of 16.
        // For example, 20 bytes give 52 & ~15 = 48, which is 16 IV bytes plus 32 cipher bytes. 16
        // bytes also give 48, because a full padding block is added.
        final int encryptedSize = data.length + 32;
        final int paddedEncryptedSize = encryptedSize & ~15;
        final byte[] cipherBytes = new byte[paddedEncryptedSize];

        // the IV is stored in front of the cipher text
        System.arraycopy(ivSpec, 0, cipherBytes, 0, 16);
        cipher.doFinal(data, 0, data.length, cipherBytes,16);

        return cipherBytes;
    }

    /**
     * save the crypto key
     */
    public static void saveValue(String keyName, String key) {
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("com.africanews.key", Context.MODE_PRIVATE);
        // commit writes synchronously, so a following loadValue sees the key.
        sharedPreferences.edit().putString(keyName, key).commit();
    }
    public static String loadValue(String keyName) {
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("com.africanews.key", Context.MODE_PRIVATE);
        return sharedPreferences.getString(keyName, null);
    }

}
