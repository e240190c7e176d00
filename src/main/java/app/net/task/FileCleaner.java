package app.net.task;

import java.io.File;

/** Removes files the SDK keeps (a spoiled config, an uploaded event file). */
public final class FileCleaner {
    private FileCleaner() {
    }

    /** Deletes what lies at path, a folder with everything in it. */
    public static boolean deleteByPath(String path) {
        return deleteFile(new File(path));
    }

    /** Deletes the file, or the folder with everything in it; true when nothing is left. */
    public static boolean deleteFile(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
