/*
 * Keeps one shared instance. getCacheSize sums file lengths under the internal and external cache
 * directories recursively, and clearCache empties both while keeping the directories themselves.
 */
package com.app.libs.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache directories (internal, and external where there is one).
 */
public class CacheUtils {
    private static final CacheUtils instance = new CacheUtils();

    public static CacheUtils getInstance() {
        return instance;
    }

    /** Total size, e.g. "0.0B", "12.3KB", "4.5MB". */
    public String getCacheSize(Context context) {
        double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or reaches GB. For example, 5,000,000
        // bytes → 4882.8 → 4.77, printed "4.8MB"; larger totals stay in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /** Empties the directory at this path. */
    public void clearCache(String path) {
        deleteContents(new File(path));
    }

    private static long sizeOf(File file) {
        // getExternalCacheDir gives null when external storage is unavailable, which counts as 0.
        // A null from listFiles, for an unreadable directory, also adds nothing.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first because File.delete refuses a non-empty directory. For a
            // plain file, listFiles is null and the call returns at once.
            deleteContents(child);
            child.delete();
        }
    }
}
