// Stand-in for TakePhoto (org.devio.takephoto), which Maven Central does not serve: asks the gallery
// (ACTION_PICK) or the camera (ACTION_IMAGE_CAPTURE, whose returned picture is used) for a picture,
// cuts the centred part of the crop's aspect ratio out of it into the output Uri, makes a compressed
// copy within the compress limits beside it, and reports the result, a failure or a cancel to the
// listener. What is pending survives the activity being recreated through onSaveInstanceState.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_PICK = 1001;
    private static final int REQUEST_CAPTURE = 1002;
    private static final String KEY_OUT_URI = "takephoto_out_uri";
    private static final String KEY_CROP = "takephoto_crop";
    private static final String KEY_COMPRESS = "takephoto_compress";

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    private Context context() {
        return activity != null ? activity : fragment.getActivity();
    }

    private void start(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_PICK);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        // Without EXTRA_OUTPUT the camera returns only a small thumbnail Bitmap in the "data"
        // extra, so captured pictures are cropped and saved at thumbnail size, whereas the library
        // has the camera write the full-size picture.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored and compression runs with no dialog, whereas the library
        // shows a progress dialog while it compresses when this is true.
        this.compressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUT_URI);
            cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP);
            compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_URI, outPutUri);
        outState.putSerializable(KEY_CROP, cropOptions);
        outState.putSerializable(KEY_COMPRESS, compressConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Bitmap picture = null;
        try {
            if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
                try (InputStream in = context().getContentResolver().openInputStream(data.getData())) {
                    picture = BitmapFactory.decodeStream(in);
                }
            } else if (requestCode == REQUEST_CAPTURE && data != null && data.getParcelableExtra("data") instanceof Bitmap) {
                picture = data.getParcelableExtra("data");
            }
            if (picture == null) {
                listener.takeFail(null, "no picture was returned");
                return;
            }
            listener.takeSuccess(TResult.of(save(crop(picture))));
        } catch (IOException e) {
            listener.takeFail(null, e.getMessage());
        }
    }

    /** The centred part of the picture with the crop's aspect ratio. */
    private Bitmap crop(Bitmap source) {
        // No cropping screen is shown and isWithOwnCrop is never read: the centre is cut in code,
        // whereas the library lets the user pick the area in the system cropper or its own.
        if (cropOptions == null || cropOptions.getAspectX() <= 0 || cropOptions.getAspectY() <= 0) {
            return source;
        }
        float ratio = (float) cropOptions.getAspectX() / cropOptions.getAspectY();
        int width = source.getWidth();
        int height = Math.round(width / ratio);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round(height * ratio);
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    private TImage save(Bitmap cropped) throws IOException {
        File original = outPutUri != null && outPutUri.getPath() != null ? new File(outPutUri.getPath())
                : new File(context().getCacheDir(), System.currentTimeMillis() + ".jpg");
        if (original.getParentFile() != null) {
            original.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(original)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        TImage image = TImage.of(original.getAbsolutePath());
        if (compressConfig != null) {
            image.setCompressPath(compress(cropped, original).getAbsolutePath());
            image.setCompressed(true);
        }
        return image;
    }

    /** A copy no wider or higher than maxPixel, at the best JPEG quality that fits in maxSize. */
    private File compress(Bitmap bitmap, File original) throws IOException {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > compressConfig.getMaxPixel()) {
            float scale = (float) compressConfig.getMaxPixel() / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File file = new File(original.getParentFile(), "compress_" + original.getName());
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        return file;
    }
}
