/*
 * Screen that stacks the photos passed in the "images" extra, each as a full-width image, inside
 * the vertical LinearLayout of its layout.
 */
package com.lanranor.dongkang.utils.takephoto;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;

import org.devio.takephoto.model.TImage;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the photos TakePhoto handed back (extra "images", a list of TImage), one under another.
 */
public class ResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takephoto_result);
        LinearLayout llImages = (LinearLayout) findViewById(R.id.ll_images);
        @SuppressWarnings("unchecked")
        ArrayList<TImage> images = (ArrayList<TImage>) getIntent().getSerializableExtra("images");
        // With no extra the screen stays up with an empty list of images.
        if (images == null) {
            return;
        }
        for (TImage image : images) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            // Shows the compressed copy from getCompressPath rather than the original;
            // adjustViewBounds keeps each photo's aspect ratio while its width fills the parent
            // and its height wraps.
            imageView.setImageURI(Uri.fromFile(new File(image.getCompressPath())));
            llImages.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
