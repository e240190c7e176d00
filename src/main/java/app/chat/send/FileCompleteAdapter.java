package app.chat.send;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * Hands Luban's compressed picture to a FileCompleteListener. A picture that fails to compress is
 * not sent.
 */
public class FileCompleteAdapter implements OnCompressListener {
    public final FileCompleteListener listener;

    public FileCompleteAdapter(FileCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {
        listener.onComplete(file);
    }

    @Override
    public void onError(Throwable e) {
    }
}
