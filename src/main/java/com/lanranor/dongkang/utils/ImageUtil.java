/*
 * Loads images into ImageViews through Glide 3 with fixed mixes of placeholder, error drawable,
 * scaling, disk caching and shape transformations. It also downsamples, recompresses and saves
 * bitmaps to files. Most display methods first turn a relative url into an absolute one by
 * prepending IMG_BASE_URL. Most then build a single Glide request on
 * App.getContext().getApplicationContext(), so loading isn't tied to an activity's lifecycle.
 * Shapes come from GlideRoundTransform, the wasabeef CropCircle, RoundedCorners and Blur
 * transformations, or the nested CircleTransform. The file helpers decode in two passes (bounds
 * only, then pixels with a chosen inSampleSize), then lower JPEG quality in steps of 10 until the
 * data fits a KB limit, and some write the result to external storage.
 */
package com.lanranor.dongkang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.view.GlideRoundTransform;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUtil {

    // 相对路径图片的前缀
    private static final String IMG_BASE_URL = "https://api.sample.example//";

    public static void show(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        // Building the request on the application context keeps it from following an activity's
        // lifecycle. daka_null stands in both while loading and after a failure. crossFade(0)
        // replaces Glide 3's default fade with a zero-length one, so the image appears at once.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .placeholder(R.drawable.daka_null)
                .error(R.drawable.daka_null)
                .crossFade(0)
                .into(img);
    }
    /**
     * Same prefixing and zero-length fade as show, but with no placeholder. The view is empty
     * while loading and shows shape_btn_e6_0dp only if the load fails.
     */
    public static void showkuai(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .error(R.drawable.shape_btn_e6_0dp)
                .crossFade(0)
                .into(img);
    }
    /**
     * Like show, but fitCenter scales the whole image to fit inside the view while keeping its
     * aspect ratio, so nothing is cropped.
     */
    public static void showfit(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .fitCenter()
                .placeholder(R.drawable.daka_null)
                .error(R.drawable.daka_null)
                .crossFade(0)
                .into(img);
    }
    /**
     * With neither a placeholder nor an error drawable set, the view is left empty during the load
     * and after a failure.
     */
    public static void show_no_img(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .crossFade(0)
                .into(img);
    }
    /**
     * Shows img_tree1 only on failure; with no placeholder, the view is empty while the image
     * loads.
     */
    public static void show_tree(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .crossFade(0)
                .error(R.drawable.img_tree1)
                .into(img);
    }
    /**
     * hosted_head_bg2x covers both the loading state and the failed state.
     */
    public static void show_tree_bj(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .placeholder(R.drawable.hosted_head_bg2x)
                .error(R.drawable.hosted_head_bg2x)
                .crossFade(0)
                .into(img);
    }
    /**
     * DiskCacheStrategy.ALL keeps both the downloaded data and the center-cropped result on disk,
     * so a repeat load at the same size can come from the cached result. Since crossFade is never
     * called here, Glide 3's default cross-fade animation applies.
     */
    public static void showGoodsComment(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.error)
                .error(R.drawable.error)
                .into(img);
    }
    /**
     * Fits the image into the view and passes r as the second argument of GlideRoundTransform;
     * home_team_null covers loading and failure.
     */
    public static void showHomeTeamImg(ImageView img, String url,int r){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .fitCenter()
                .placeholder(R.drawable.home_team_null)
                .error(R.drawable.home_team_null)
                .crossFade(0)
                .transform(new GlideRoundTransform(App.getContext().getApplicationContext(),r))
                .into(img);
    }
    /**
     * The url is used exactly as given, with no IMG_BASE_URL prefix, so relative paths are not
     * resolved; punch_hab_bj appears only on failure.
     */
    public static void showShareHabit(ImageView img, String url){
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .error(R.drawable.punch_hab_bj)
                .crossFade(0)
                .into(img);
    }
    /**
     * stopDefaultPic is a drawable resource id used as both placeholder and error image. The url
     * is not prefixed. The second GlideRoundTransform argument is whatever DensityUtil.dp2px
     * returns for 12 on this device.
     */
    public static void showBanner(ImageView img, String url,int stopDefaultPic){
        Glide.with(App.getContext().getApplicationContext()).load(url)
                .error(stopDefaultPic)
                .placeholder(stopDefaultPic)
                .crossFade(0)
                .transform(new GlideRoundTransform(App.getContext(), DensityUtil.dp2px(App.getContext(),12)))
                .into(img);
    }
    /**
     * 自适应
     * @param img
     * @param url
     */
    public static void showNoRrr(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        // fitCenter with no placeholder or error drawable: the whole image is scaled into the
        // view, and nothing is shown while it loads.
        Glide.with(App.getContext().getApplicationContext()).load(url)
                .crossFade(0)
                .fitCenter()
                .into(img);
    }
    /**
     * No transformation is set, so Glide 3 itself picks centerCrop or fitCenter from the
     * ImageView's scale type when the request is attached.
     */
    public static void showNoRrrI(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        Glide.with(App.getContext().getApplicationContext()).load(url)
                .crossFade(0)
                .into(img);
    }
    /**
     * Center-crops to fill the view, cutting the overflow on the longer side; there is no
     * placeholder or error image.
     */
    public static void showNoRrrcenterCrop(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        Glide.with(App.getContext().getApplicationContext()).load(url)
                .crossFade(0)
                .centerCrop()
                .into(img);
    }


    /**
     * scheme_card is shown only on failure; there is no placeholder.
     */
    public static void show_x(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        Glide.with(App.getContext().getApplicationContext()).load(url).
                error(R.drawable.scheme_card).
                crossFade(0).
                into(img);
    }
    /**
     * Center-crops the image and shows daka_null only on failure.
     */
    public static void show0(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        Glide.with(App.getContext().getApplicationContext()).load(url).error(R.drawable.daka_null).
                crossFade(0).
                centerCrop().
                into(img);
    }
    /**
     * err_img_720x405 covers both loading and failure.
     */
    public static void showArticle(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        Glide.with(App.getContext().getApplicationContext()).load(url)
                .placeholder(R.drawable.err_img_720x405)
                .error(R.drawable.err_img_720x405)
                .crossFade(0)
                .into(img);
    }
    /**
     * 本地res图片
     * @param imageView
     * @param resources
     */
    public static void showResImg(ImageView imageView,int resources){
        // Loads a drawable resource id rather than a url, so no prefixing applies. No placeholder
        // or fade is configured, so Glide 3's defaults are used.
        Glide.with(App.getContext().getApplicationContext()).load(resources).into(imageView);
    }
    /**
     * The url is prefixed here and then handed to showSquare, whose own check leaves it unchanged.
     * Afterwards a second request for the same view is built with fitCenter, full disk caching and
     * daka_null on failure.
     */
    public static void show1(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        showSquare(img,url,0);
        Glide.with(App.getContext().getApplicationContext()).load(url).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.daka_null).crossFade(0).into(img);
    }


    /**
     * 方形 图片
     * @param img
     * @param url
     */
    public static void showSquare(ImageView img,String url){
        // Delegates with r = 0 as the second GlideRoundTransform argument.
        showSquare(img,url,0);
    }
    /**
     * Caches both source and result on disk and shows error on failure. Without crossFade(0), the
     * default Glide 3 fade is used.
     */
    public static void showSquare(ImageView img,String url,int r){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        LogUtil.e("oo圆角=",r+"=");
        Glide.with(App.getContext().getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.error).
                transform( new GlideRoundTransform(App.getContext().getApplicationContext(), r)).into(img);
    }
    /**
     * 设备图片展示
     */
    public static void showDeviceImg(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        // Full disk caching, with shape_btn_e6_0dp only on failure; there is no placeholder, and
        // the default fade applies.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.shape_btn_e6_0dp)
                .into(img);
    }
    public static void showSquare4(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        // fitCenter with full disk caching; the error image shows only on failure, and there is no
        // placeholder.
        Glide.with(App.getContext().getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).
                fitCenter().
                error(R.drawable.error).
                crossFade(0).
                into(img);
    }

    public static void showSquare3(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        // This request is built on App.getContext() directly rather than on its application
        // context. Otherwise it matches showSquare4 without the zero-length fade.
        Glide.with(App.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).
                fitCenter().
                error(R.drawable.error).
                into(img);
    }
    public static void showSquare2(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        // shape_btn_e6_0dp serves as both placeholder and error; fitCenter keeps the whole image
        // visible.
        Glide.with(App.getContext().getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).
                fitCenter().
                placeholder(R.drawable.shape_btn_e6_0dp).
                error(R.drawable.shape_btn_e6_0dp).
                into(img);
    }
    public static void showSquare5(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        // Same as showSquare2 minus fitCenter, so Glide 3 chooses the scaling from the view's
        // scale type.
        Glide.with(App.getContext().getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.shape_btn_e6_0dp).
                        error(R.drawable.shape_btn_e6_0dp).
                        into(img);
    }
    public static void showSquareAvatar(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        // fitCenter with touxiang shown only on failure, built on App.getContext().
        Glide.with(App.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).
                fitCenter().
                        error(R.drawable.touxiang).
                        into(img);
    }
    /**
     * Glide 3 bitmap transformation that cuts the largest centered square out of the source and
     * draws it as a circle on a transparent background. The requested output size is not used, so
     * the result's side always equals the source's shorter side.
     */
    public static class CircleTransform extends BitmapTransformation {

        public CircleTransform(Context context) {
            super(context);
        }

        /**
         * outWidth and outHeight are ignored; the result depends only on the source bitmap.
         */
        @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            // For a 400x300 source, size = 300, x = (400 - 300) / 2 = 50 and y = 0, so the kept
            // square starts 50 pixels in from the left edge.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            // Reuses a bitmap of the right size and config from Glide's pool when one is free, and
            // allocates a new one otherwise. ARGB_8888 is needed so the corners outside the circle
            // can stay transparent.
            Bitmap squared = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (squared == null) {
                squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(squared);
            Paint paint = new Paint();
            // CLAMP repeats edge pixels outside the source, but the circle lies inside the
            // centered square, so only real source pixels are drawn.
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Shifting the shader by (-x, -y) maps source pixel (x, y) to canvas (0, 0). In the
            // 400x300 example the image moves 50 pixels left, so its center square fills the
            // canvas.
            if (x != 0 || y != 0) {
                // source isn't square, move viewport to center
                Matrix matrix = new Matrix();
                matrix.setTranslate(-x, -y);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // The circle is centered at (size/2, size/2) with radius size/2, touching all four
            // edges, and anti-aliasing smooths its rim. For size 300 that gives radius 150 at
            // (150, 150).
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            return squared;
        }

        /**
         * Glide 3 uses this id in its cache keys. Every instance gives the same output for the
         * same source, so the class name alone identifies it.
         */
        @Override public String getId() {
            return getClass().getName();
        }
    }

    /**
     * 圆形图片
     * @param img
     * @param url
     */
    public static void showCircle(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        // The circle crop comes from CropCircleTransformation applied through bitmapTransform;
        // touxiang covers loading and failure.
        Glide.with(App.getContext().getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).
                fitCenter().
                placeholder(R.drawable.touxiang).
                error(R.drawable.touxiang).
                bitmapTransform(new CropCircleTransformation(App.getContext().getApplicationContext())).
                crossFade(0).
                into(img);
    }

    /**
     * 圆形图片
     * @param img
     * @param url
     */
    public static void showMyCircle(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        // Same as showCircle, but with err_circle as the placeholder and error image.
        Glide.with(App.getContext().getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).
                fitCenter().
                placeholder(R.drawable.err_circle).
                error(R.drawable.err_circle).
                bitmapTransform(new CropCircleTransformation(App.getContext().getApplicationContext())).
                crossFade(0).
                into(img);
    }
    /**
     * 设备 圆形图片
     */
    public static void showDeviceCircle(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        // Circle crop with error shown only on failure; with no placeholder, the view is empty
        // until the image arrives.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .error(R.drawable.error)
                .bitmapTransform(new CropCircleTransformation(App.getContext().getApplicationContext()))
                .crossFade(0)
                .into(img);
    }
    /**
     * 食物 圆形图片
     * @param img
     * @param url
     */
    public static void showFoodImg(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        // imt_food_null covers loading and failure for the circular image.
        Glide.with(App.getContext().getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).
                centerCrop().
                placeholder(R.drawable.imt_food_null).
                error(R.drawable.imt_food_null).
                bitmapTransform(new CropCircleTransformation(App.getContext().getApplicationContext())).
                crossFade(0).
                into(img);
    }
    /**
     *
     * @param img
     * @param path 本机路径
     */
    public static void showPathCircle(ImageView img,String path){
        // path is a local file path, so no IMG_BASE_URL prefix is added; my_touxiang shows only on
        // failure.
        Glide.with(App.getContext().getApplicationContext()).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).
                        error(R.drawable.my_touxiang).
                        fitCenter().
                        bitmapTransform(new CropCircleTransformation(App.getContext().getApplicationContext())).
                        crossFade(0).
                        into(img);
    }
    /**
     * Overload for an in-memory bitmap: it is encoded to bytes and loaded as a byte array, so it
     * passes through the same Glide circle-crop pipeline as a url. b must not be null.
     */
    public static void showCircle(ImageView img, Bitmap b){
        Bitmap bmp = b ;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect and no detail is lost before
        // the circle crop.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();

        Glide.with(App.getContext()).load(byteArray).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().
                        error(R.drawable.touxiang).
                        bitmapTransform(new CropCircleTransformation(App.getContext().getApplicationContext())).
                        crossFade(0).
                        into(img);
    }

    public static void showCircle2(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }

        // my_touxiang covers loading and failure for this circle crop.
        Glide.with(App.getContext().getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).
                fitCenter().
                placeholder(R.drawable.my_touxiang).
                error(R.drawable.my_touxiang).
                bitmapTransform(new CropCircleTransformation(App.getContext().getApplicationContext())).
                crossFade(0).
                into(img);
    }

    /**
     * 圆角图片
     * @param img
     * @param url
     */
    public static void showRoundedImage(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        // Passes the fixed value 10 to GlideRoundTransform, with daka_null for loading and
        // failure.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.daka_null)
                .error(R.drawable.daka_null)
                .transform(new GlideRoundTransform(App.getContext().getApplicationContext(),10))
                .into(img);
    }
    public static void showRoundedImage1(ImageView img, String url,int r){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        // goods_null covers loading and failure; r is forwarded to GlideRoundTransform.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.goods_null)
                .error(R.drawable.goods_null)
                .transform(new GlideRoundTransform(App.getContext().getApplicationContext(),r))
                .into(img);
    }
    public static void showRoundedImage_centerCrop(ImageView img, String url,int r){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        // Transformations passed to one transform call run in order. CenterCrop first fills the
        // target size, then GlideRoundTransform works on that cropped bitmap; swapping them would
        // crop after rounding.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.error)
                .error(R.drawable.error)
                .transform(new CenterCrop(App.getContext()),new GlideRoundTransform(App.getContext(),r))
                .into(img);
    }
    public static void showRoundedImageNoImg(ImageView img, String url,int r){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        // Crop-then-round as in showRoundedImage_centerCrop, but with no placeholder or error
        // image.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(App.getContext()),new GlideRoundTransform(App.getContext(),r))
                .into(img);
    }
    public static void showImgHome(ImageView img, String url,int r){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        // err_home_670x470 covers loading and failure; r goes to GlideRoundTransform.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .placeholder(R.drawable.err_home_670x470)
                .error(R.drawable.err_home_670x470)
                .transform(new GlideRoundTransform(App.getContext(),r))
                .into(img);
    }
    public static void showRoundedImage_xiaozu(ImageView img, String url,int r){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        // crossFade() without an argument keeps Glide's default fade duration, unlike the
        // crossFade(0) used elsewhere; shape_btn_main_8dp appears only on failure.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .error(R.drawable.shape_btn_main_8dp)//通用 暂用
                .transform(new CenterCrop(App.getContext()),new GlideRoundTransform(App.getContext(),r))
                .into(img);
    }
    public static void showTodayReportImg(ImageView img, String url,int r){
        // The url is not prefixed; imge_null_square covers loading and failure.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.imge_null_square)
                .error(R.drawable.imge_null_square)
                .transform(new GlideRoundTransform(App.getContext().getApplicationContext(),r))
                .into(img);
    }
    /**
     * 圆角图片
     * @param img
     * @param url
     */
    public static void showRoundedImage2(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        // Passes the fixed value 10 to GlideRoundTransform, with hosted_tuoguan_ditu2x for loading
        // and failure.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.hosted_tuoguan_ditu2x)
                .placeholder(R.drawable.hosted_tuoguan_ditu2x)
                .transform(new GlideRoundTransform(App.getContext().getApplicationContext(),10))
                .into(img);
    }
    /**
     * 圆角图片
     * @param img
     * @param url
     * @param r
     */
    public static void showRoundedImage3(ImageView img, String url,int r){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.daka_null)
                .error(R.drawable.daka_null)
                .transform(new GlideRoundTransform(App.getContext().getApplicationContext(),r,""))
                .into(img);
    }

    /**
     * 圆角图片
     * @param img
     * @param url
     */
    public static void showMasterImage(ImageView img, String url,int r){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        // error covers loading and failure, and r is forwarded to GlideRoundTransform.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.error)
                .error(R.drawable.error)
                .transform(new GlideRoundTransform(App.getContext().getApplicationContext(),r))
                .into(img);
    }
    /**
     * 圆角图片 单品
     * @param img
     * @param url
     */
    public static void showGoodsImage(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        // Same request as showRoundedImage, with goods_null in place of daka_null.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.goods_null)
                .error(R.drawable.goods_null)
                .transform(new GlideRoundTransform(App.getContext().getApplicationContext(),10))
                .into(img);
    }


    /**
     * 圆角图片
     * @param img
     * @param url
     */
    public static void showRoundedImage2(ImageView img, String url,int r){
        // This three-argument overload of showRoundedImage2 does not prefix the url and forwards r
        // with daka_null. The two-argument overload prefixes and uses a fixed 10, so the overloads
        // behave differently for relative paths.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .error(R.drawable.daka_null)
                .placeholder(R.drawable.daka_null)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(App.getContext().getApplicationContext(),r))
                .into(img);
    }
    public static void showRoundedImage4(ImageView img, String url,int r){
        // Same crop-then-round order as showRoundedImage_centerCrop, with daka_null and no url
        // prefix.
        Glide.with(App.getContext().getApplicationContext())
                .load(url)
                .error(R.drawable.daka_null)
                .placeholder(R.drawable.daka_null)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(App.getContext()),new GlideRoundTransform(App.getContext(),r))
                .into(img);
    }
    /**
     * 高斯模糊
     * @param iv
     * @param url
     */
    public static void show2(ImageView iv,String url){
        // Blurs with BlurTransformation at radius 25, with no placeholder or error image; the url
        // is used as given.
        Glide.with(App.getContext().getApplicationContext()).load(url).bitmapTransform(new BlurTransformation(App.getContext().getApplicationContext(),25)).crossFade(0).into(iv);
    }

    /**
     * 高斯模糊
     * @param iv
     * @param url
     * @param w 模糊半径
     */
    public static void show_gaosi(ImageView iv,String url,int w){
        // w is passed to BlurTransformation as its radius, and error shows on failure; the url is
        // not prefixed.
        Glide.with(App.getContext().getApplicationContext()).load(url).
                error(R.drawable.error).
                bitmapTransform(new BlurTransformation(App.getContext().getApplicationContext(),w)).crossFade(0).into(iv);
    }


    /**
     * 圆角图片
     * @param img
     * @param url
     * @param r
     */
    public static void showRoundImage(ImageView img,String url,int r){
        // RoundedCornersTransformation rounds all four corners with radius r and margin 0, after
        // centerCrop in the same chain; the url is not prefixed.
        Glide.with(App.getContext()).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.error).error(R.drawable.error)
        .bitmapTransform(new RoundedCornersTransformation(App.getContext(),r,0 , RoundedCornersTransformation.CornerType.ALL))
        .into(img);
    }

    /**
     * 先加载缩略图
     * @param img
     * @param url
     */
    public static void showLocal(ImageView img,String url){
        // thumbnail(0.1f) starts a parallel load at a tenth of the target size, which is shown
        // until the full image replaces it; the url is used as given.
        Glide.with(App.getContext().getApplicationContext()).load(url).centerCrop()   .thumbnail(0.1f)
                .placeholder(R.drawable.error).error(R.drawable.error)
                .into(img);
    }

    public static void showMealComment16s9(ImageView img, String url){
        if(!TextUtils.isEmpty(url)&&!url.contains("http")){
            url = IMG_BASE_URL+url;
        }
        // Calling getApplicationContext twice yields the same application context; full disk
        // caching applies, with daka_null for loading and failure.
        Glide.with(App.getContext().getApplicationContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.daka_null)
                .error(R.drawable.daka_null)
                .into(img);

    }
    /**
     *
     * @param img
     * @param id 资源文件 id
     */
    public static void showGIF(ImageView img,int id){
        // DiskCacheStrategy.SOURCE keeps only the original resource data on disk, so the GIF is
        // decoded again from its own bytes rather than from a transformed result.
        Glide.with(App.getContext().getApplicationContext())
                .load(id)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);

    }
    /**
     *
     * @param img
     * @param id 资源文件 id
     * @param num 播放次数
     */
    public static void showGIF_num(ImageView img,int id, int num){
        // The second argument of GlideDrawableImageViewTarget is the loop count, so an animated
        // resource plays num times and then stops.
        Glide.with(App.getContext().getApplicationContext())
                .load(id)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new GlideDrawableImageViewTarget(img, num));
    }
    /**
     * Plays a GIF resource once and reports the length of one loop. The callback fires when the
     * drawable is ready, before playback ends, so a caller that wants to act at the end must wait
     * the reported time itself. onGIFFinish must not be null.
     */
    public static void showGIFnum(ImageView img, int id, final OnGIFFinish onGIFFinish){
        Glide.with(App.getContext())
                .load(id)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure as usual; onGIFFinish is
                        // not called in that case.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The cast relies on id naming a GIF resource, so the drawable Glide hands
                        // back is a GifDrawable.
                        GifDrawable gif = (GifDrawable) resource;
                        GifDecoder decoder = gif.getDecoder();
                        int duration = 0;
                        // Sums the per-frame delays in milliseconds over all frames: three frames
                        // of 100, 100 and 200 ms give 400. Since the target plays a single loop,
                        // that is the full display time.
                        for (int i = 0; i < gif.getFrameCount(); i++) {
                            int delay = decoder.getDelay(i);
                            duration += delay;
                        }
                      /*duration*nLoopCount 这个就是gif的真正时长*/
                        onGIFFinish.onFinish(duration);
                        // Returning false lets the target set the drawable on the view and start
                        // the animation.
                        return false;
                    }
                }).into(new GlideDrawableImageViewTarget(img, 1));

    }
    /**
     * Receives the total frame delay of one loop, in milliseconds.
     */
    public interface OnGIFFinish{
        void onFinish(int time);
    }

    /**
     * asGif makes the request fail unless the url yields GIF data, rather than falling back to a
     * still bitmap; SOURCE caching keeps only the original bytes.
     */
    public static void showGIF(ImageView img, String url){
        Glide.with(App.getContext().getApplicationContext()).load(url).
                asGif().

                diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
    }

    /**
     * Decodes the file at srcPath downsampled by an integer factor, then re-encodes it as JPEG
     * until it is at most size KB, and returns the bitmap decoded from those bytes.
     */
    static public Bitmap getimage2(String srcPath,int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只读边,不读内容
        // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and allocates
        // no pixels; the returned bitmap is null.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        float hh = 720f;
        float ww = 1280f;
        int be = 1;//be=1表示不缩放
        // A 3000x2000 landscape file gives be = (int)(3000 / 720f) = 4, so it decodes at about
        // 750x500. A 2000x3000 portrait gives (int)(3000 / 1280f) = 2, about 1000x1500. Square
        // images and images within the limits keep be = 1.
        if (w > h && w > hh) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / hh);
        } else if (w < h && h > ww) {//如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / ww);
        }
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, options);
        // The second decode reuses options with inJustDecodeBounds now false and the chosen
        // inSampleSize, so pixels are loaded; compressImage then enforces the byte limit.
        return compressImage(bitmap,size);
    }
    /**
     * Lowers JPEG quality until the encoded data is no more than size KB, then decodes those bytes
     * into a new bitmap; the input bitmap is not modified.
     */
    static public Bitmap compressImage(Bitmap image,int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Sizes are compared in whole KB by integer division, so 100.9 KB counts as 100. Quality
        // steps through 100, 90, ... down to 0, at most ten re-encodes, and the loop stops at 0
        // even if the data is still too big.
        int options = 100;
        // 质量不能低于 0
        while (baos.toByteArray().length / 1024 > size && options > 0) {
            // reset() empties the stream before each attempt, so each measurement covers only the
            // newest encoding.
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The returned bitmap keeps the input's pixel size but carries the compression artefacts
        // of the quality that was reached.
        return BitmapFactory.decodeStream(isBm, null, null);

    }
    /**
     * Two-stage shrink of an in-memory bitmap: an optional drop to JPEG quality 60, then an
     * RGB_565 decode downsampled by the same 720/1280 rule as getimage2, then compressImage's
     * quality loop.
     */
    public static Bitmap comp2(Bitmap image,int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Only one extra step is tried here: data above size KB at quality 100 is re-encoded once
        // at 60, whatever size that produces.
        if (baos.toByteArray().length / 1024 > size) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 60, baos);//这里以质量60压缩，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // This bounds-only decode consumes isBm, which is why a fresh stream over the same bytes
        // is built before the real decode.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 720f;
        float ww = 1280f;
        int be = 1;//be=1表示不缩放
        if (w > h && w > hh) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / hh);
        } else if (w < h && h > ww) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / ww);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, halving the memory
        // of the decoded bitmap.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        bitmap = compressImage(bitmap,size);//压缩好比例大小后再进行质量压缩
        return bitmap;
    }
    /**
     * Decodes filePath at a sample size aimed at 1080x1920 and writes it as JPEG quality 60 into
     * tempImage on external storage. Returns the new file, or null.
     */
    public static File getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // calculateInSampleSize reads the outWidth and outHeight filled in by the bounds-only pass
        // above, so that pass must come first.
        options.inSampleSize = calculateInSampleSize(options, 1080, 1920);

        options.inJustDecodeBounds = false;
        Bitmap resultBitmap =  BitmapFactory.decodeFile(filePath, options);
        // Null is returned when the file can't be decoded or the output can't be written.
        if (resultBitmap == null) {
            return null;
        }
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempImage";

        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        // The random UUID in the name means each call creates a new file instead of overwriting an
        // earlier one.
        File filePic = new File(saveDir, "image" + UUID.randomUUID().toString() + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePic);
            // An exception while writing is logged, the partial file is removed and null is returned.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);

        }catch (Exception e){
            LogUtil.e(e.getMessage());
            filePic.delete();
            return null;
        }finally{
            // The stream is closed on both the success and the failure path; a failure to close is
            // only printed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePic;
    }

    /**
     * Returns the larger of the rounded height and width ratios, so both sides come out near or
     * below the bounds; an image within both bounds gets 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // For 4000x3000 against 1080x1920, heightRatio = round(1.56) = 2 and widthRatio =
            // round(3.70) = 4, so 4 is used. Because of rounding, a ratio like 1.4 gives 1,
            // leaving that side above its bound.
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }
    /**
     * Downsamples the same way as getimage2, then saves the compressed result through
     * compressImage2 as fileName in the yydj folder. Returns that File, or null if saving fails.
     */
    static public File getimage(String srcPath,int size,String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        float hh = 720f;
        float ww = 1280f;
        int be = 1;//be=1表示不缩放
        if (w > h && w > hh) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / hh);
        } else if (w < h && h > ww) {//如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / ww);
        }
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, options);
        return compressImage2(bitmap,size,fileName);
    }
    static public File compressImage2(Bitmap image,int size,String fileName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Runs the same step-of-10 JPEG quality loop as compressImage and logs the size in KB
        // before and after.
        int options = 100;
        LogUtil.e("压缩前1",baos.toByteArray().length / 1024+"==size=="+size);
        // 质量不能低于 0
        while (baos.toByteArray().length / 1024 > size && options > 0) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        LogUtil.e("压缩后1",baos.toByteArray().length / 1024+"==size=="+size);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        File file = null;
        // saveFile encodes this decoded bitmap again at quality 80, so the file on disk is a fresh
        // JPEG of these pixels, not the bytes measured above.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        try {
            // Any exception from saveFile is logged and file stays null; a false result from
            // compress inside saveFile also comes back as null.
            file = saveFile(bitmap,fileName);
        } catch (Exception e) {
            LogUtil.e("msg", e.getMessage());
        }
        return file;

    }


    /**
     * Writes bm as JPEG quality 80 to yydj/fileName under external storage, replacing any existing
     * file of that name. Returns the file when compress reports success and null otherwise; I/O
     * errors propagate to the caller.
     */
    public static File saveFile(Bitmap bm, String fileName) throws IOException {
        String path = Environment.getExternalStorageDirectory() + "/yydj/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            // mkdir creates only the last directory level, under the external storage root.
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName);
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
        // The stream is closed in the finally block, so the descriptor is released even if
        // compress or flush throws.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        boolean bln;
        try {
            bln = bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        // When compress returns false, a file may still exist at that path, but the caller gets
        // null.
        if (bln) {
            return myCaptureFile;
        } else {
            return null;
        }
    }
    /**
     * Same as saveFile, but into the ssdk folder and at JPEG quality 100.
     */
    public static File saveFile2(Bitmap bm, String fileName) throws IOException {
        String path = Environment.getExternalStorageDirectory() + "/ssdk/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName);
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        boolean bln;
        try {
            bln = bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        if (bln) {
            return myCaptureFile;
        } else {
            return null;
        }
    }

    /**
     * Callback contract for compressionFileLuban; each method is called from the matching callback
     * of Luban's OnCompressListener.
     */
    public interface LubanListene{
        void onStart();
        void onSuccess(File file);
        void onError(Throwable e);
    }

    public static void compressionFileLuban(Context context, String localPath, final LubanListene listene){
        // Compresses the image at localPath with Luban into MediaManager.getPath(). launch()
        // starts the work, and the result arrives through listene rather than as a return value,
        // so listene must not be null.
        Luban.with(context)
                .load(localPath)
                .ignoreBy(1024)//小于1024KB不压缩
                .setTargetDir(MediaManager.getPath())
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                        listene.onStart();
                    }
                    @Override
                    public void onSuccess(File file) {
                        // file is the output Luban reports; inputs under the ignoreBy threshold
                        // may be passed back without compression.
                        listene.onSuccess(file);

                    }

                    @Override
                    public void onError(Throwable e) {
                        listene.onError(e);
                    }
                }).launch();//启动压缩
    }



    /**
     * 获取网络图片的宽、高
     *
     **/
    public static int[] getImgUrlWH(String url) throws Exception {

        // Blocking network call: the whole image is downloaded and decoded just to read its size,
        // so this must run off Android's main thread, where network access throws.
        URL realUrl = new URL(com.lanranor.dongkang.http.ServerAddress.rewrite(url));
        HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
        conn.setDoInput(true);
        conn.connect();
        InputStream is = conn.getInputStream(); // 获得图片的数据流
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // Returns {width, height}. recycle() frees the pixel memory at once, since only the
            // two numbers are needed.
            int[] wh = {bitmap.getWidth() ,bitmap.getHeight()};
            bitmap.recycle();


            return  wh;
        } finally {
            // The stream is closed and the connection dropped whether decoding succeeds or throws.
            is.close();
            conn.disconnect();
        }
    }

}
