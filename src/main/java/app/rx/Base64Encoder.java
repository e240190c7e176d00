/*
 * Encodes bytes to standard padded Base64 using the 64-character ALPHABET, turning each three
 * input bytes into four output characters.
 */
package app.rx;

public class Base64Encoder {

    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     *
     * @param in byte to encode
     * @return encoded data
     */
    public static String encode(byte[] in) {
        int iLen = in.length;
        StringBuffer out = new StringBuffer(iLen * 3/2);
        int iEnd = iLen-3;
        int ip;
        // Consumes full three-byte groups. Each 24-bit value is cut into four 6-bit indices, high
        // bits first.
        for (ip = 0; ip <= iEnd; ip += 3) {
            int triple = (in[ip] & 0xff) << 16 | (in[ip + 1] & 0xff) << 8 | in[ip + 2] & 0xff;
            out.append(ALPHABET[triple >> 18 & 0x3f]);
            out.append(ALPHABET[triple >> 12 & 0x3f]);
            out.append(ALPHABET[triple >> 6 & 0x3f]);
            out.append(ALPHABET[triple & 0x3f]);
        }
        // Handles leftover bytes: two bytes give three characters and "=", and one byte gives two
        // characters and "==". For example, 5 input bytes give one full group plus the two-byte
        // case, 8 characters in all.
        if (ip == iLen - 2) {
            int pair = (in[ip] & 0xff) << 16 | (in[ip + 1] & 0xff) << 8;
            out.append(ALPHABET[pair >> 18 & 0x3f])
                    .append(ALPHABET[pair >> 12 & 0x3f])
                    .append(ALPHABET[pair >> 6 & 0x3f])
                    .append("=");
        } else if (ip == iLen - 1) {
            int single = (in[ip] & 0xff) << 16;
            out.append(ALPHABET[single >> 18 & 0x3f])
                    .append(ALPHABET[single >> 12 & 0x3f])
                    .append("==");
        }

        return out.toString();
    }


}
