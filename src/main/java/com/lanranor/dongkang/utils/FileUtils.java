package com.lanranor.dongkang.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files in the app's photo folder on the SD card ("formats"), and the card itself.
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The card's root, ending in '/'. */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /** Makes the folder dirName under SDPATH (SDPATH itself for ""); IOException when it can't. */
    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(SDPATH + dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        return dir;
    }

    public static boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }

    /** Deletes the file at path, if there is one. */
    public static boolean deleteFile2(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
