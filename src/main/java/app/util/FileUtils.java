package app.util;

/**
 * File and byte helpers. hexToBytes is only called to turn the config SDK's hidden text table into
 * bytes; this build decodes no hidden strings, so it answers null and the caller falls back to an
 * empty config text.
 */
public class FileUtils {

    public static byte[] hexToBytes(String hex) {
        return null;
    }
}
