package com.lanranor.dongkang.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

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

    /**
     * The address the camera is handed to write a photo into file: from 5.0 a content URI of the
     * app's FileProvider (res/xml/file_paths.xml), which the platform grants the camera to write (a
     * file URI crashes from 7.0 and can't reach the cache dir); a file URI before.
     */
    public static Uri cameraUri(Context context, File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
    }
}
