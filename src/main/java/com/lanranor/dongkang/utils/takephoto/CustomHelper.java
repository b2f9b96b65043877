package com.lanranor.dongkang.utils.takephoto;

import android.net.Uri;
import android.os.Environment;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;

import java.io.File;

/**
 * Takes a photo with the camera or picks one from the gallery through TakePhoto, crops it to the
 * set aspect ratio and compresses it to the set size. The result comes back to the screen's
 * takeSuccess.
 */
public class CustomHelper {

    private static CustomHelper instance;

    private int cWidth = 1;
    private int cHeight = 1;
    private int zMaxSize = 1024 * 1024;
    private int zWidth = 800;
    private int zHeight = 800;

    public static synchronized CustomHelper getInstance() {
        if (instance == null) {
            instance = new CustomHelper();
        }
        return instance;
    }

    /** The crop's aspect ratio, width to height. */
    public CustomHelper set_cWidth_cHeight(int cWidth, int cHeight) {
        this.cWidth = cWidth;
        this.cHeight = cHeight;
        return this;
    }

    /** The compressed photo's largest size in bytes and largest width and height in pixels. */
    public CustomHelper set_zMaxSize_zWidth_zHeight(int zMaxSize, int zWidth, int zHeight) {
        this.zMaxSize = zMaxSize;
        this.zWidth = zWidth;
        this.zHeight = zHeight;
        return this;
    }

    public void choosePhoto(TakePhoto takePhoto) {
        enableCompress(takePhoto);
        takePhoto.onPickFromGalleryWithCrop(outputUri(), cropOptions());
    }

    public void takePictures(TakePhoto takePhoto) {
        enableCompress(takePhoto);
        takePhoto.onPickFromCaptureWithCrop(outputUri(), cropOptions());
    }

    private void enableCompress(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(zMaxSize)
                .setMaxPixel(Math.max(zWidth, zHeight))
                .create();
        takePhoto.onEnableCompress(config, true);
    }

    private CropOptions cropOptions() {
        return new CropOptions.Builder().setAspectX(cWidth).setAspectY(cHeight).setWithOwnCrop(true).create();
    }

    /** A new file in the card's temp folder for the cropped photo. */
    private Uri outputUri() {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }
}
