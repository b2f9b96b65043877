package com.lanranor.dongkang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture of a screen, as a person sees it, to NAME.png in the folder of -Dscreens.dir (the build's
 * screens/ folder; target/screens when run otherwise); the tests that call it draw with @GraphicsMode(NATIVE).
 */
public final class ScreenPictures {

    private ScreenPictures() {
    }

    public static File save(Activity screen, String name) throws Exception {
        return save(screen.getWindow().getDecorView(), name);
    }

    /** Saves a picture of a view's window (a popup's, say) as save(Activity, name) does a screen's. */
    public static File save(View root, String name) throws Exception {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
