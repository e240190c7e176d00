/*
 * Uses an empty "new_token" file in the app's files directory as a persistent flag.
 */
package app.rx;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Token file util
 */
public class TokenFileUtil {
    /** 创建token文件 */
    public static boolean createTokenFile(Context context) {
        if (context != null) {
            File dir = context.getFilesDir();
            File file = new File(dir, "new_token");
            if (!file.exists()) {
                try {
                    // True only when this call creates the file. An existing file, a null context
                    // or an IOException all give false.
                    return file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return false;
    }


    /** 判断是否存在token文件 */
    public static boolean hasTokenFile(Context context) {
        // A null context reports no file.
        if (context != null) {
            File dir = context.getFilesDir();
            File file = new File(dir, "new_token");
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }
}
