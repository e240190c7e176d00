// Stand-in for top.zibin.luban.OnCompressListener (Luban image compressor, not served by the registry).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
