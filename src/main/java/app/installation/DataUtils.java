package app.installation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small conversions of ids and data.
 */
public class DataUtils {
    /** Everything the stream holds (read to its end; the caller closes it). */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The decimal digits of s read as one number, keeping the last 18 so it fits a long; 0 when s
     * has none. "R3f9-12" gives 3912, so the id's last digit is the number's last digit.
     */
    public static long toLong(String s) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                digits.append(s.charAt(i));
            }
        }
        if (digits.length() == 0) {
            return 0;
        }
        return Long.parseLong(digits.substring(Math.max(0, digits.length() - 18)));
    }
}
