/*
 * Measures and empties the app's cache folders: always the internal one, and the external one only
 * while storage is mounted. Both public methods walk the directory tree recursively. getFolderSize
 * sums file lengths, deleteContents removes entries from the leaves up, and formatSize turns the
 * byte count into text.
 */
package com.fenvorix.jxzl.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache directories (internal, and external when mounted).
 */
public class CacheUtils {

    /**
     * Total size of the cache directories as text, e.g. "0.0KB" or "1.2MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can still return null while mounted; getFolderSize counts null as
        // zero.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /**
     * Deletes everything inside the cache directories; the directories themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Size in bytes, worked out recursively: a file gives its length, null or a missing path gives
     * 0, and a folder gives the sum of its children. listFiles returns null on an I/O error, and
     * such a folder counts as empty.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because File.delete fails on a non-empty directory; a
                // failed delete is ignored and the entry stays.
                deleteContents(child);
                child.delete();
            }
        }
    }

    /**
     * Example: 1,572,864 bytes is 1536.0 KB, which is not below 1024, so it becomes 1.5 MB and
     * "1.5MB" is returned. Locale.US keeps the dot as the decimal separator.
     */
    private static String formatSize(long size) {
        double kiloByte = size / 1024.0;
        if (kiloByte < 1024) {
            return String.format(Locale.US, "%.1fKB", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.1fMB", megaByte);
        }
        return String.format(Locale.US, "%.1fGB", megaByte / 1024);
    }
}
