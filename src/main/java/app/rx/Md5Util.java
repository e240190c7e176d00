/*
 * Computes MD5 digests as 32-character lowercase hex, for a file read in 1024-byte blocks and for
 * a string's UTF-8 bytes.
 */
package app.rx;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {

    public static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns null when the path is not a regular file or when opening or reading it fails. The
     * stream is closed on both the normal and the failing path.
     */
    public static String fileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        // BigInteger drops leading zeros, so the hex is zero-padded to 32 characters to match
        // stringMd5.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }


    public static String stringMd5(@NonNull String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Writes the high nibble, then the low nibble, of each byte. For example, 0x0a
                // becomes "0a", so leading zeros are kept and the result is always 32 characters.
                builder.append(HEX_DIGITS[(b & 0xF0) >>> 4]);
                builder.append(HEX_DIGITS[b & 0x0F]);
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure gives an empty string, where fileMd5 gives null.
            return "";
        }
    }
}
