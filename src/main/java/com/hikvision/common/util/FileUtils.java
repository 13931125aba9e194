/*
 * Empties a directory tree recursively while keeping the top directory itself.
 */
package com.hikvision.common.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * Deletes everything inside dir (recursively) and keeps dir itself.
     */
    public static void deleteAllChildFiles(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory is emptied first, because only an empty directory can be deleted.
                deleteAllChildFiles(child);
            }
            // The delete result is ignored, so a file that cannot be deleted simply stays.
            child.delete();
        }
    }
}
