/*
 * Keeps one process-wide store that writes and reads a single encrypted config file under the
 * app's files directory. setCacheDir has to run first: it builds the directory path, falls back to
 * the files directory root if the subdirectory can't be made, and fixes the file path. writeConfig
 * and readConfig both do nothing while cacheDir is empty, then check the directory through
 * ensureDirectory and hand the shared key to the AppUtils helpers. Failures are reported through
 * CrashHandler, and a file that fails to read is deleted.
 */
package app.config.remote;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.athena.core.ContextHolder;
import app.athena.monitor.CrashHandler;
import app.athena.monitor.TrackedException;
import app.helper.AppUtils;
import app.util.log.Logger2;
import app.net.task.FileCleaner;
import app.util.FileUtils;

import java.io.File;

public class ConfigFileStore {

    /**
     * Lazily created with double-checked locking; volatile so other threads see a fully built
     * instance.
     */
    public static volatile ConfigFileStore instance;

    /**
     * Absolute directory path; stays null until setCacheDir gets a non-empty name.
     */
    public String cacheDir;

    public String configFile;

    /**
     * The same key goes to both the write and the read helper; this class never assigns it.
     */
    public byte[] key;

    /**
     * Cached result: once true, ensureDirectory skips the filesystem; it stays false after a
     * failed mkdirs, so a later call tries again.
     */
    @VisibleForTesting
    public boolean dirCreated;

    public static ConfigFileStore getInstance() {
        if (instance == null) {
            synchronized (ConfigFileStore.class) {
                if (instance == null) {
                    instance = new ConfigFileStore();
                }
            }
        }
        return instance;
    }

    public void setCacheDir(@NonNull String dirName) {
        // An empty name leaves the previous paths unchanged, which are both null on first use.
        if (TextUtils.isEmpty(dirName)) {
            return;
        }
        this.cacheDir = ContextHolder.getContext().getFilesDir() + File.separator + dirName;
        // On failure the root files directory is used, and the next ensureDirectory call checks
        // that root instead.
        if (!ensureDirectory()) {
            this.cacheDir = ContextHolder.getContext().getFilesDir().getPath();
        }
        this.configFile = this.cacheDir + File.separator + "remote_config.cfg";
    }

    /**
     * Decodes the embedded hex text; every byte is replaced by 222 minus its value.
     */
    @NonNull
    public String decodeText() {
        byte[] content = FileUtils.hexToBytes("63D4BEBEBC7ABCA4BC6A796B6AB06B766A6C7D706B6B756F70B07B6F71A4A5AEBCB2D4BEBEBC6A69BCA4BC7A6B69B16A796B6AB06B767D72726A6C65B07B6F71BCB2D4BEBEBC6A7BBCA4BC7A6B7BB16A796B6AB06B767D72726A6C65B07B6F71BCB2D4BEBEBC6F69BCA4BC7A6B69B06B767D72726A6C65B07B6F71BCB2D4BEBEBC6F7BBCA4BC7A6B7BB06B767D72726A6C65B07B6F71BCB2D4BEBEBC7BBCA4BCAF726F777B6F7078AF68A8AF696E726F7D7A7B6F7078BCB2D4BEBEBC77BCA4BCAF726F777B6F7078AF68ADAF6B797B6C796ABCB2D4BEBEBC69BCA4BCAF7D6A7679707DAF7B76797B736E6F75706AAF68ACAF696E726F7D7ABCB2D4BEBEBC787BBCA4BC68AEAC7BBCB2D4BEBEBC787ABCA4BC68AEAC7ABCB2D4BEBEBC7879BCA4BC68AEAC79BCB2D4BEBEBC7568BCA4BC7D7C7B7A79787776757473AD71706F6EBCB2D4BEBEBC67BCA4BCABA7ADA899A99B9CAD9CA5A6AC9BAEABA9AEADAB99A9ACADA8A79D9D98A9AA9DBCD461D4D4");
        // A null result from hexToBytes yields an empty string rather than null.
        if (content == null) return "";
        // Bytes are rewritten in place; the low eight bits always equal 222 minus the unsigned
        // value, so a byte of 10 becomes 212 and 0xFF becomes -33.
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (222 - ((char) content[i]));
        }
        // Built with the platform default charset.
        return new String(content);
    }

    /**
     * Exceptions from exists or mkdirs are logged and leave the cached value unchanged.
     */
    public final boolean ensureDirectory() {
        if (!dirCreated) {
            File file = new File(cacheDir);
            try {
                if (!file.exists()) {
                    dirCreated = file.mkdirs();
                } else {
                    dirCreated = true;
                }
            } catch (Exception e) {
                Logger2.LOG.error(Log.getStackTraceString(e));
            }
        }
        return dirCreated;
    }

    /**
     * 将配置文件写入指定目录
     * @param text 配置
     */
    public void writeConfig(String text) {
        // Writes are silently dropped until a directory has been set.
        if (TextUtils.isEmpty(this.cacheDir)) return;
        if (ensureDirectory()) {
            File file = new File(configFile);
            try {
                // Any exception while encrypting or writing is reported under "bufferSave" and not
                // rethrown.
                AppUtils.writeEncryptedFile(file, text, key);
            } catch (Exception e) {
                TrackedException exception = new TrackedException("bufferSave", e);
                CrashHandler.instance.trackException(exception);
                try {
                    if (file.isDirectory()) {
                        FileCleaner.deleteByPath(configFile);
                    }
                } catch (Exception e1) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when no directory is set, when the directory can't be ensured, or when reading
     * or decrypting fails.
     */
    @Nullable
    public String readConfig() {
        if (TextUtils.isEmpty(this.cacheDir)) return null;
        if (ensureDirectory()) {
            File file = new File(configFile);
            try {
                return AppUtils.readDecryptedFile(file, key);
            } catch (Exception e) {
                try {
                    // The report carries the exception class name and the file size, which
                    // File.length gives as 0 for a missing file.
                    Bundle bundle = new Bundle();
                    bundle.putString("e", e.getClass().getSimpleName());
                    bundle.putLong("len", file.length());
                    TrackedException exception = new TrackedException("bufferRead", bundle);
                    CrashHandler.instance.trackException(exception);
                    // The unreadable file is removed so it is not read again until a new write
                    // replaces it.
                    FileCleaner.deleteFile(file);
                } catch (Exception ex) {
                    e.printStackTrace();
                }
                return null;
            }
        }
        return null;
    }


}
