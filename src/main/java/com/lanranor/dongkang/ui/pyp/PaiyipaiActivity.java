/*
 * Hosts the two report tabs and the entry point for adding a report photo. onCreate binds views
 * first, then reads the intent extras "from" and "userId", then wires clicks, because initData
 * already touches the views. Both tab fragments are added once into the container f3 and are
 * afterwards only hidden or shown, with the readedFragment tab shown first. A photo comes either
 * from the camera, written to temp_photo.jpg in external storage, or from the gallery as a content
 * Uri resolved to a file path. In both cases startPhotoZoom hands a file path to TuYaActivity and
 * closes this screen.
 */
package com.lanranor.dongkang.ui.pyp;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PaiInfo;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.FileUtils;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaiyipaiActivity extends BaseActivity implements View.OnClickListener{


    private ImageView fanhui;// 返回
    private TextView title;// 标题
    private ImageView iv_start_photo;// 开始拍照
    private LinearLayout ll_reading;//已阅读
    private LinearLayout ll_readed;//未阅读
    private ImageView iv_reading;
    private ImageView iv_readed;
    private BaseFragment fragment = null;
    private FrameLayout fl;
    /**
     * Request code for the camera intent. It, RESULT_LOAD_IMAGE and CUT_PHOTO_REQUEST_CODE must
     * stay distinct because onActivityResult switches on them.
     */
    private static final int TAKE_PICTURE = 0;// 调用摄像头界面的标志

    private ReadingFragment readingFragment;
    private ReadedFragment readedFragment;
    private RelativeLayout id_rl_photo;
    // 是否已经上传到服务器
    private boolean isUploaded;
    private long uid;
    private String userId;
    private String from;
    private LinearLayout ll;
    private LinearLayout place;
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    public List<String> drr = new ArrayList<String>();


    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int SELECTIMG_SEARCH = 3;
    private String path = "";
    private Uri photoUri;
    private PaiInfo paiInfo;
    private ImageView id_iv_wenhao;
    private View mPlaceholderView2;
    private LinearLayout mStickyView;
    private LinearLayout mStickyView2;
    private ListView listview_paiyipai;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paiyipai);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initListener() {
        ll_readed.setOnClickListener(this);
        ll_reading.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        iv_start_photo.setOnClickListener(this);
        id_iv_wenhao.setOnClickListener(this);
    }

    /**
     * A "from" of "mavin" hides the photo container. Any other value, including a missing extra,
     * shows it. The icon pair set here is the same one initReadedTab2 sets, so the screen opens
     * with the readedFragment tab marked.
     */
    private void initData() {
        from = getIntent().getStringExtra("from");//入口来源，mavin 时隐藏拍照
        userId = getIntent().getStringExtra("userId");
        LogUtil.e("大兄弟你来自...",from);
        uid = PrefUtil.getLong("uid", 0, this);
        if ("mavin".equals(from)) {
            id_rl_photo.setVisibility(View.GONE);//右上角拍照  隐藏
        } else {
            id_rl_photo.setVisibility(View.VISIBLE);//右上角拍照  显示
        }
        iv_reading.setImageResource(R.drawable.readed_select);
        iv_readed.setImageResource(R.drawable.read);
        // Must run after userId and from are read, because initReadedTab passes them to
        // readedFragment as arguments.
        initReadedTab();//初始化
        title.setText("体检报告");
    }

    private void initView() {
        fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_title);
        iv_start_photo = (ImageView) findViewById(R.id.id_iv_start_photo);
        ll_reading = (LinearLayout) findViewById(R.id.ll_reading);//已阅读
        ll_readed = (LinearLayout) findViewById(R.id.ll_readed);//未阅读
        iv_reading = (ImageView) findViewById(R.id.iv_reading);
        iv_readed = (ImageView) findViewById(R.id.iv_readed);
        fl = (FrameLayout) findViewById(R.id.f3);
        id_iv_wenhao = (ImageView) findViewById(R.id.id_iv_wenhao);
        id_rl_photo = (RelativeLayout) findViewById(R.id.id_rl_photo);
    }

    // 底部弹出dialog
    private void ActionSheetDialog() {
        // Items are matched by their text rather than by position, so reordering the array keeps
        // each choice bound to its action. Taking a photo needs mounted external storage because
        // startPhoto writes its temp file there; otherwise only a toast appears.
        final String[] stringItems = { "拍照", "从相册中选取" };
        OtherUtils.showAlert(PaiyipaiActivity.this, stringItems,
                new OtherUtils.AlertItemClick() {

                    @Override
                    public void onItemClick(Object obj, int position) {
                        if ("从相册中选取".equals(stringItems[position])) {
                            fromGallery();
                        } else if ("拍照".equals(stringItems[position])) {
                            if (hasSdcard()) {
                                startPhoto();
                            } else {
                                ToastUtil.show(PaiyipaiActivity.this, "没有SD卡");
                            }

                        }
                    }

                });
    }

    // SD卡是否存在
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? true : false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_iv_start_photo:
                // Camera and both storage permissions are requested together, and the chooser
                // opens only from onGranted. A denial is just logged, so the tap has no visible
                // effect.
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                ActionSheetDialog();
                            }
                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("msg","设备权限没拿到");
                            }
                        });
                break;
            case R.id.id_iv_wenhao:
                toHelp();
                break;
            // ll_reading selects the readedFragment tab and ll_readed the readingFragment tab.
            case R.id.ll_reading://已阅读
                initReadedTab2();
                break;
            case R.id.ll_readed://未阅读
                initReadingTab2();
                break;
        }
    }

    private void toHelp() {
        startActivity(new Intent(PaiyipaiActivity.this,
                PaiyipaiHelpActivity.class));
    }

    /**
     * Creates an empty temp_photo.jpg in the external storage root and passes its Uri as
     * EXTRA_OUTPUT, so the camera writes the image to that file. The TAKE_PICTURE branch below
     * reads the same path. Any exception, such as createNewFile failing, is only printed, and no
     * camera is started.
     */
    public void startPhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动拍照
            File file = new File(Environment.getExternalStorageDirectory(),
                    "temp_photo.jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.cameraUri(this, file));
            startActivityForResult(intent, TAKE_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 图片处理
     *
     * @param resultCode
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera and gallery branches both end in startPhotoZoom with a plain file path. A
        // cancelled result or a missing file does nothing beyond a log.
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/temp_photo.jpg");
                    if (temp.exists()) {
                        startPhotoZoom(Uri.fromFile(temp).getPath());
                    } else {
                        LogUtil.e("拍照=", "文件不存在");
                    }

                }
                break;
            case RESULT_LOAD_IMAGE://从相册选
                if (resultCode == RESULT_OK && data != null) {
                    Uri tempUri = data.getData();
                    // The gallery returns a content Uri. getPath turns it into a file path, or
                    // returns null when the media query finds no row, in which case nothing opens.
                    path = getPath(tempUri);
                    if (tempUri != null && path != null) {
                        startPhotoZoom(path);
                    }
                }
                break;
            case CUT_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    isUploaded = data.getBooleanExtra("isUploaded", false);
                    LogUtil.e("isUploaded",isUploaded +"");

                }
                break;
            default:
                break;
        }
    }
    /**
     * Looks up the DATA column of the picked image through managedQuery, whose cursor is managed
     * by the activity, and returns the value in the first row. A null cursor or an empty result
     * gives null.
     */
    private String getPath(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        if (actualimagecursor == null || !actualimagecursor.moveToFirst()) {
            return null;
        }
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        return actualimagecursor
                .getString(actual_image_column_index);
    }

    /**
     * uri is a file path here, as both callers pass one. If ImageUtil.getSmallBitmap returns a
     * file, its absolute path goes to TuYaActivity as the "url" extra and this activity finishes.
     * If it returns null, nothing opens. An IOException is only printed.
     */
    private void startPhotoZoom(String uri) {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            drr.add(FileUtils.SDPATH + timeStamp + ".JPEG");
            Uri.parse("file:///sdcard/formats/" + timeStamp + ".JPEG");
            Intent it = new Intent(this,TuYaActivity.class);
            LogUtil.e("url == ", uri);
            File file = ImageUtil.getSmallBitmap(uri);
            if (null != file) {
                it.putExtra("url", file.getAbsolutePath());
                startActivity(it);
                finish();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 从相册中选取
     */
    private void fromGallery() {

        // ACTION_PICK on the external images collection returns the chosen item's content Uri to
        // the RESULT_LOAD_IMAGE branch.
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }
    /**
     * readedFragment
     */
    private void initReadedTab2() {
        // Switching to the readedFragment tab clears isUploaded. initReadedTab must already have
        // set both fragment fields, because this transaction hides and shows them directly. The
        // fragments stay added, so switching tabs does not rebuild them.
        isUploaded = false;
        iv_reading.setImageResource(R.drawable.readed_select);
        iv_readed.setImageResource(R.drawable.read);

        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(readingFragment).show(readedFragment).commit();
        }
    }
    /**
     * readingFragment
     */
    private void initReadingTab() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            readingFragment = new ReadingFragment();
            ft.add(R.id.f3, readingFragment);
            readedFragment = new ReadedFragment();
            ft.add(R.id.f3, readedFragment).hide(readedFragment)
                    .show(readingFragment). commit();
        }
    }
    /**
     * 初始化已阅读页面
     */
    private void initReadedTab() {

        // After the activity is recreated, the fragment manager already holds the fragments
        // restored under the tags "reading" and "readed". Reusing them and returning avoids adding
        // a second pair into f3. Otherwise any missing fragment is created, and both are added
        // with those tags, with readingFragment hidden.
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null && readingFragment == null && readedFragment == null) {
            readingFragment = (ReadingFragment) fm.findFragmentByTag("reading");
            readedFragment = (ReadedFragment) fm.findFragmentByTag("readed");
            if (readingFragment != null && readedFragment != null) {
                fm.beginTransaction().hide(readingFragment).show(readedFragment).commit();
                return;
            }
        }
        if (readingFragment == null) {
            readingFragment = new ReadingFragment();
        }
        if (readedFragment == null) {
            readedFragment = new ReadedFragment();
        }
        // setArguments has to come before the fragment is added. Only readedFragment receives
        // userId and from.
        Bundle parm = new Bundle();
        parm.putString("userId",userId);
        parm.putString("from",from);
        readedFragment.setArguments(parm);
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.f3, readingFragment, "reading");
            ft.add(R.id.f3, readedFragment, "readed").hide(readingFragment)
                    .show(readedFragment).commit();
        }
    }
    /**
     * readingFragment
     */
    private void initReadingTab2() {
        // Mirrors initReadedTab2 with the other icon pair. It leaves isUploaded alone and has the
        // same precondition on both fragment fields.
        iv_reading.setImageResource(R.drawable.readed);
        iv_readed.setImageResource(R.drawable.read_select);

        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(readedFragment).show(readingFragment).commit();
        }
    }
}
