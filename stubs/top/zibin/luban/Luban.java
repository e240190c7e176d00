// Stand-in for top.zibin.luban.Luban (Luban image compressor, not served by the registry).
// It compresses nothing: each loaded image is handed to the listener as it is, on a background
// thread, the way Luban hands over images it leaves alone (filtered out or under ignoreBy KB).
package top.zibin.luban;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private final List<File> files;
    private final OnCompressListener listener;

    private Luban(Builder builder) {
        files = builder.files;
        listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private OnCompressListener listener;
        private String targetDir;
        private int ignoreBy = 100;
        private CompressionPredicate predicate;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreBy = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            new Luban(this).launch();
        }
    }

    private void launch() {
        if (files.isEmpty() && listener != null) {
            listener.onError(new NullPointerException("image file cannot be null"));
        }
        for (File file : files) {
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                if (listener != null) {
                    listener.onStart();
                    listener.onSuccess(file);
                }
            });
        }
    }
}
