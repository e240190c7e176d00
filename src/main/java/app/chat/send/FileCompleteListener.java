package app.chat.send;

import java.io.File;

/**
 * Gets a picture once it has been compressed for sending.
 */
public interface FileCompleteListener {
    void onComplete(File compressedFile);
}
