package com.miremex.automator.utils;

import com.miremex.automator.application.Automator;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.UUID;

public class FileUtil {

    /**
     * Size of the file the upload test sends.
     */
    private static final long UPLOAD_SIZE = 10 * 1024 * 1024;

    /**
     * Same rule as StringUtil.checkIfNull: false for null, empty or "null" in any case.
     */
    public static boolean checkIfNull(String value) {
        return StringUtil.checkIfNull(value);
    }

    public static String createUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Deletes a file, or a directory with everything in it. A missing file is not an error.
     */
    public static boolean deleteFile(File file) {
        return FileUtils.deleteQuietly(file);
    }

    /**
     * Binary units, e.g. 1536 gives "1.5 KB".
     */
    public static String humanReadableByteCount(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    /**
     * The file the download test writes to.
     */
    public static File getDownloadFile() {
        return new File(Automator.getAppContext().getCacheDir(), "download.zip");
    }

    /**
     * The file the upload test sends, created at UPLOAD_SIZE when it is missing.
     */
    public static File getUploadFile() {
        File file = new File(Automator.getAppContext().getCacheDir(), "upload.zip");
        if (!file.exists()) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                try {
                    raf.setLength(UPLOAD_SIZE);
                } finally {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
