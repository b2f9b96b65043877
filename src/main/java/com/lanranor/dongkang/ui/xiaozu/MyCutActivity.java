/*
 * Crops an image passed in the intent's data URI and hands the saved crop back to the caller. The
 * "bili" extra picks the crop frame; the done button starts a crop that saves to a file in the
 * cache directory. The save callback returns the file URI with RESULT_OK and finishes, while
 * failures only close the loading dialog and keep the screen open. onActivityResult can also
 * reload the crop view from an image returned under either pick request code, keeping the dialog
 * up until loading ends.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.isseiaoki.simplecropview.util.Utils;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;

import java.io.File;

public class MyCutActivity extends BaseActivity{
    ImageButton buttonDone;
    CropImageView mCropView;
    ImageView im_fanhui;
    TextView		tv_Overall_title;
    LoadingDialog loadingDialog;
    /**
     * Not read anywhere in this class; progress is shown with loadingDialog instead.
     */
    private static final String PROGRESS_DIALOG = "ProgressDialog";
    private static final int REQUEST_PICK_IMAGE = 10011;

    private static final int REQUEST_SAF_PICK_IMAGE = 10012;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycut);

       initView();
    }

    /**
     * Expects both the data URI and the "bili" extra in the starting intent, since both are logged
     * and the extra is compared directly.
     */
    private void initView() {
        loadingDialog=LoadingDialog.getLoading(MyCutActivity.this);
        Uri uri=getIntent().getData();
        String bili=getIntent().getStringExtra("bili");
        LogUtil.e("传过来的bili",bili);
        LogUtil.e("传过来的uri",uri.toString());
        mCropView = (CropImageView) $(R.id.cropImageView);
        buttonDone = (ImageButton) $(R.id.buttonDone);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title= (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("裁剪图片");
        // "16:9" gives a 16:9 frame; any other value gives the CIRCLE_SQUARE mode.
        if (bili.equals("16:9")){
            mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
        }else {
            mCropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
        }
        mCropView.setImageURI(uri);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImage();
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // The two request codes differ only in how the URI is obtained: the plain pick uses the
        // returned data directly, and the other goes through Utils.ensureUriPermission.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            showProgress();
            mCropView.startLoad(result.getData(), mLoadCallback);
        } else if (requestCode == REQUEST_SAF_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            showProgress();
            mCropView.startLoad(Utils.ensureUriPermission(this, result), mLoadCallback);
        }
    }

    /**
     * Both outcomes only close the dialog opened in onActivityResult; a failed load leaves the
     * crop view as it was.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            dismissProgress();
        }

        @Override
        public void onError() {
            dismissProgress();
        }
    };

    /**
     * The cropped bitmap is not used here; the result reaches the caller through mSaveCallback, so
     * this callback only closes the dialog on failure.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
        }


        @Override
        public void onError() {
            dismissProgress();
        }
    };

    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(final Uri uri) {
            dismissProgress();
            LogUtil.e("这是裁剪的结果",uri.toString());
            Intent intent = new Intent();
            intent.setData(uri);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onError() {
            dismissProgress();
        }
    };

    public void showProgress() {
        loadingDialog.show();
    }

    public void dismissProgress() {
         loadingDialog.dismiss();
    }

    public void cropImage() {
        // The dialog stays up until a save callback or a crop failure dismisses it.
        showProgress();
        mCropView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
    }

    /**
     * Always the same file name in the cache directory, so each crop overwrites the file from the
     * previous one.
     */
    public Uri createSaveUri() {
        return Uri.fromFile( new File( getCacheDir(), "cropped" ) );
    }


}
