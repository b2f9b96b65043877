/*
 * Lets the user write a post (title, body, optional start and end dates and a few photos) and send
 * it in the mode picked by the "from" extra. onCreate builds the presenter and views. initData
 * then shows or hides fields by mode and builds the photo grid. Tapping the add tile asks for
 * permissions, then opens the camera or the gallery. onActivityResult compresses the image and
 * passes it to upload, which first fetches an upload key and token and then pushes the bytes with
 * UploadManager. On success the server's accessory id, the local path and the bitmap are appended
 * to aidsList, drr and bmp, which must stay index-aligned. The release button validates the input,
 * then sendPost routes the data to task creation or task reply.
 */
package com.lanranor.dongkang.ui.classes;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.ui.classes.presenter.PostPresenterImpl;
import com.lanranor.dongkang.ui.classes.view.PostIView;
import com.lanranor.dongkang.utils.FileUtils;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CommonEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPreview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级 发布界面
 */

public class PostActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener, PostIView {

    /**
     * Built with this activity as both context and view, and shares loadingDialog, so the activity
     * and the presenter show and dismiss the same dialog.
     */
    private PostPresenterImpl postPresenter;

    private ImageView im_fanhui;
    private TextView id_tv_cancel; // 取消
    private TextView id_tv_post; // 标题发布
    private TextView id_tv_release; // 右上角发布
    private TextView id_et_title; // 标题
    private CommonEditText id_et_content; // 正文
    private TextView id_et_start_time; //开始时间
    private TextView id_et_end_time;
    private LinearLayout id_ll_date; //设置时间
    private TextView tv_num;
    private View id_view_post;
    private LinearLayout id_ll_select_photo; //选择图片
    private GridView gridview;
    private GridAdapter adapter;
    private static final int TAKE_PICTURE = 0;
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Replaced by a random name on each camera launch and kept in the instance state, so
     * onActivityResult opens the same file even if the activity was recreated while the camera
     * ran.
     */
    private String PHOTO_FILE_NAME = "temp_photo.jpg";
    private HorizontalScrollView selectimg_horizontalScrollView;
    /**
     * Base unit for the photo grid: each cell is (int)(dp * 9.4) pixels wide.
     */
    private float dp;

    /**
     * bmp, drr and aidsList are parallel: index i in each describes the same uploaded photo.
     * bmp.size() decides the grid count and where the add tile sits.
     */
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    private String cid;
    /**
     * Local file paths of the uploaded photos, handed to the photo preview in the same order as
     * bmp.
     */
    public ArrayList<String> drr = new ArrayList<String>();
    private String source;
    private String type;

    /**
     * title, context, startTime and endTime are only filled by inputCheck, so the send methods
     * read whatever the last check stored.
     */
    private String title;
    private String context;
    private String startTime;
    private String endTime;
    /**
     * Server accessory ids as strings; toReplyTask sends only the first one.
     */
    private List<String> aidsList;
    /**
     * Read from preferences just before a send or upload, with 0 when no uid is stored.
     */
    private long uid;
    private boolean isClass;
    private String from;
    private String gid;
    private String userId;
    private LoadingDialog loadingDialog;
    private String tid;
    /**
     * Set only by upload, to the token request address.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        loadingDialog = LoadingDialog.getLoading(this);
        postPresenter = new PostPresenterImpl(this, this, loadingDialog);
        // The file name is restored before anything else so a camera result delivered after
        // recreation reads the right file.
        if (savedInstanceState != null) {
            PHOTO_FILE_NAME = savedInstanceState.getString("photoFileName", PHOTO_FILE_NAME);
        }
        // initView must run first because initData changes the visibility of views it looks up,
        // and the adapter must exist before initListener wires the grid clicks.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFileName", PHOTO_FILE_NAME);
    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.id_iv_fanhui);
        id_tv_cancel = (TextView) findViewById(R.id.id_tv_cancel);
        id_tv_post = (TextView) findViewById(R.id.id_tv_post);
        id_tv_release = (TextView) findViewById(R.id.id_tv_release);
        id_et_title = (TextView) findViewById(R.id.id_et_title);
        id_et_content = (CommonEditText) findViewById(R.id.id_common_et);
        tv_num = (TextView) findViewById(R.id.tv_num);
        id_et_start_time = (TextView) findViewById(R.id.id_et_start_time);
        id_et_end_time = (TextView) findViewById(R.id.id_et_end_time);
        id_ll_date = (LinearLayout) findViewById(R.id.id_ll_date);
        id_ll_select_photo = (LinearLayout) findViewById(R.id.id_ll_select_photo);
        id_view_post = findViewById(R.id.id_view_post);
        dp = this.getResources().getDimension(R.dimen.dp);
        selectimg_horizontalScrollView = (HorizontalScrollView) this.findViewById(R.id.selectimg_horizontalScrollView);
        gridview = (GridView) findViewById(R.id.noScrollgridview);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        id_et_content.setHint("请输入正文");
    }

    private void initData() {
        // A missing string extra gives null; every mode check below uses "literal".equals(from),
        // so a null from matches no branch.
        Intent intent = getIntent();
        if (intent != null) {
            cid = intent.getStringExtra("cid");
            source = intent.getStringExtra("source");
            type = intent.getStringExtra("type");
            isClass = intent.getBooleanExtra("isClass", false);
            from = intent.getStringExtra("from");
            gid = intent.getStringExtra("gid");
            userId = intent.getStringExtra("userId");
            tid = intent.getStringExtra("tid");
            LogUtil.e("from==", from + " ;tid=" + tid);
        }
        // Outside a class, the back arrow replaces the cancel text. Expert mode below forces the
        // same swap whatever isClass says.
        if (!isClass) {
            id_tv_cancel.setVisibility(View.GONE);
            im_fanhui.setVisibility(View.VISIBLE);
        }
        // from == expert 为专家问诊
        if ("expert".equals(from)) {
            id_tv_cancel.setVisibility(View.GONE);
            im_fanhui.setVisibility(View.VISIBLE);
            id_ll_select_photo.setVisibility(View.GONE); // 隐藏选择图片
            id_ll_date.setVisibility(View.VISIBLE);  // 显示时间
        } else if ("note".equals(from)) {
            id_et_title.setVisibility(View.GONE); // 隐藏标题
            id_view_post.setVisibility(View.GONE);
            id_tv_post.setText("");
        } else if ("group".equals(from)) {
            // 小组发帖保持默认布局
        } else if ("replyTask".equals(from) || "replyTask_index".equals(from) || "plan".equals(from)) {  // 回复任务
            // Reply and plan modes need no title. Their photo limit of one is enforced in the
            // adapter and in gridviewInit.
            id_et_title.setVisibility(View.GONE);
        }
        LogUtil.e("发帖页面", "source==" + source + " ;type==" + type);

        // The adapter must be created before gridviewInit, which calls adapter.setSelectedPosition
        // and sets it on the grid.
        aidsList = new ArrayList<>();
        adapter = new GridAdapter(this);
        gridviewInit();
    }

    private void initListener() {
        id_tv_cancel.setOnClickListener(this);
        id_tv_release.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
        id_et_start_time.setOnClickListener(this);
        id_et_end_time.setOnClickListener(this);
        id_et_title.setOnFocusChangeListener(this);
        id_et_content.setOnFocusChangeListener(this);
        id_et_content.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String text) {
                // The length is turned into a String so that setText does not treat the int as a
                // resource id.
                tv_num.setText(text.length() + "");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back and cancel both just finish. initData decides which of the two is visible.
        switch (view.getId()) {
            case R.id.id_iv_fanhui: // 返回
                finish(); // 关闭界面
                break;
            case R.id.id_tv_cancel: // 取消
                finish(); // 关闭界面
                break;
            case R.id.id_tv_release: //右上角发布
                toSend();
                break;
            case R.id.id_et_start_time: // 选择开始日期
                // The keyboard is hidden first so it does not sit over the date popup.
                OtherUtils.hideKeyboard(this);
                showDateDialog(id_et_start_time);
                break;
            case R.id.id_et_end_time: // 选择结束日期
                OtherUtils.hideKeyboard(this);
                showDateDialog(id_et_end_time);
                break;
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever field held focus.
     * Nothing happens when the input method is not active.
     */
    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Writes the chosen date text into the given TextView and recolors it. The picker starts on
     * today's date, formatted yyyy-MM-dd, within the years 1990 to 2550.
     */
    private void showDateDialog(final TextView textView) {
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(PostActivity.this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                textView.setText(dateDesc);
                textView.setTextColor(PostActivity.this.getResources().getColor(R.color.char_color10));
            }
        }).textConfirm("确定").textCancel("取消").btnTextSize(16).viewTextSize(25)
                .colorCancel(Color.parseColor("#999999")).colorConfirm(Color.parseColor("#009900"))
                .minYear(1990).maxYear(2550)
                .dateChose(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .build();
        pickerPopWin.showPopWin(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocused) {
        switch (view.getId()) {
            case R.id.id_et_title:
                if (!hasFocused) {
                    closeInput();
                }
                break;
            case R.id.id_et_content:
                if (!hasFocused) {
                    closeInput();
                }
                break;
        }
    }

    private void toSend() {
        // Nothing is sent when the presenter's check fails. The check's toast tells the user why.
        if (!postPresenter.inputCheck()) return;
        sendPost();
    }

    /**
     * Expert mode creates a task. replyTask, replyTask_index and plan all send a reply. Any other
     * value of from, including group, note or null, makes no request here.
     */
    private void sendPost() {
        uid = PrefUtil.getLong("uid", 0, this);
        if ("expert".equals(from)) {//专家问诊
            toSendTask(); // 发送任务接口
        } else if ("replyTask".equals(from) || "replyTask_index".equals(from)) { // 回复任务接口
            toReplyTask();
        } else if ("plan".equals(from)) {
            toReplyTask();
        }
    }

    /**
     * The local url hides the field of the same name. A reply needs at least one uploaded photo,
     * otherwise it stops with a toast. Only aidsList.get(0) is sent, and the body text comes from
     * the context field set by inputCheck.
     */
    private void toReplyTask() { // 回复任务/今日计划
        String url = null;
        LogUtil.e("tid===", tid);
        if (aidsList.size() <= 0) { // 图片 为空
            ToastUtil.show(PostActivity.this, "计划图片不能为空");
            return;
        }
        if ("plan".equals(from)) { // 今日计划
            url = "https://api.postapp.example/json/photoTask.htm";
        } else { // 回复任务
            url = "https://api.postapp.example/json/saveTaskReply.htm";
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", tid);// 任务id
        params.put("content", context);// 内容
        params.put("accessoryId", aidsList.get(0));// 图片id

        LogUtil.e("今日计划url", url);
        // The dialog is shown just before the request is handed to the presenter.
        loadingDialog.show();
        postPresenter.replyTask(url, params);
    }

    /**
     * The dates come from the picker as yyyy-MM-dd and get " 00:00:00" appended, so a start of
     * yyyy-MM-dd becomes "yyyy-MM-dd 00:00:00". keeper is "" + userId, which gives the text "null"
     * when the extra was missing.
     */
    private void toSendTask() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("title", title);
        params.put("context", context);
        params.put("gid", gid);
        params.put("startTime", startTime + " 00:00:00");
        params.put("endTime", endTime + " 00:00:00");
        params.put("keeper", "" + userId);
        loadingDialog.show();
        postPresenter.sendTask(params);
    }

    /**
     * Adapter for the single-row photo strip. It shows one cell per bitmap in bmp, plus a trailing
     * add tile while there are fewer than six. getItem and getItemId return placeholders, and no
     * shown code reads the items.
     */
    public class GridAdapter extends BaseAdapter {

        private int selectedPosition = -1;
        private LayoutInflater listContainer;
        private boolean shape;

        public final class ViewHolder {
            public ImageView image;
            public Button bt;
        }

        public GridAdapter(Context context) {
            listContainer = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        @Override
        public int getCount() {
            // For example, with 2 photos the count is 3: positions 0 and 1 are photos and position
            // 2 is the add tile. With 6 or more photos there is no add tile.
            if (bmp.size() < 6) {
                return bmp.size() + 1;
            } else {
                return bmp.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = listContainer.inflate(R.layout.item_published_grida, null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // This is the add tile. It is hidden once the per-mode limit is reached: at index 1
            // (one image) for reply tasks and plans, otherwise at index 3 (three images).
            if (position == bmp.size()) {
                // The add icon is decoded from resources again each time the tile is bound. The
                // delete button is hidden because this cell is not a photo.
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_add_photo));
                holder.bt.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                if (("replyTask".equals(from) || "replyTask_index".equals(from) || "plan".equals(from)) && position == 1) {
                    holder.image.setVisibility(View.GONE);
                } else if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(bmp.get(position));
                holder.image.setVisibility(View.VISIBLE);
                holder.bt.setVisibility(View.VISIBLE);
                // position is captured when the view is bound, so the listener removes that index.
                // The bitmap is recycled and the entry is removed from all three lists at the same
                // index to keep them aligned. aidsList is guarded so an empty list is not indexed.
                // Only notifyDataSetChanged runs, so the column count and width stay as the last
                // gridviewInit set them.
                holder.bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bmp.get(position).recycle();
                        bmp.remove(position);
                        drr.remove(position);
                        if (aidsList.size() != 0) {
                            aidsList.remove(position);
                            LogUtil.e("删除的是第几个", "sign===" + position);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Sizes the grid to one row: one column per photo plus one for the add tile until the mode's
     * limit is reached. The limit is three photos in general and one in reply and plan modes. For
     * example, 2 photos in general mode give 3 columns, and with dp = 2 px each cell is (int)18.8
     * = 18 px, so the grid is 54 px wide. That fixed width lets the HorizontalScrollView scroll
     * it.
     */
    public void gridviewInit() {
        adapter.setSelectedPosition(0);
        int colunm = 0;
        // 回复任务、今日计划只显示一张图片
        if (!"replyTask".equals(from) && !"replyTask_index".equals(from) && !"plan".equals(from)) {
            if (bmp.size() >= 3) {
                colunm = bmp.size();
            } else {
                colunm = bmp.size() + 1;
            }
        } else {
            if (bmp.size() >= 1) {
                colunm = bmp.size();
            } else {
                colunm = bmp.size() + 1;
            }
        }

        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        final int width = (int) (dp * 9.4f) * colunm;
        params.width = width;
        gridview.setLayoutParams(params);
        gridview.setColumnWidth((int) (dp * 9.4f));
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(colunm);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);

        // After the next layout the strip scrolls to its right end so the newest photo and the add
        // tile are in view. The listener removes itself so it runs once, and returning false
        // cancels that single draw pass so the next frame draws at the new scroll position.
        selectimg_horizontalScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                selectimg_horizontalScrollView.scrollTo(width, 0);

                selectimg_horizontalScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position equals bmp.size() only on the add tile; smaller positions are photos.
        if (position == bmp.size()) {

            // External storage must be mounted because the camera writes its output file there.
            // When it is not, a toast shows and nothing opens.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // The picker sheet opens only after all three permissions are granted. A denial is
                // only logged.
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                ActionSheetDialog();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("msg", "设备权限没拿到");
                            }
                        });
            } else {
                ToastUtil.show(getApplicationContext(), "sdcard已拔出，不能选择照片");
            }
        } else {

            // Tapping a photo opens a preview of every path in drr starting at that photo. The
            // preview's delete button is off, so the three lists can only be changed through the
            // grid's delete button.
            imageBrower(position, drr);
        }

    }

    protected void imageBrower(int position, ArrayList<String> urls2) {

        PhotoPreview.builder()
                .setPhotos(urls2)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(this);
    }

    /**
     * The choice is matched by its label text. Each branch asks again for only the permissions
     * that action needs, because the user may have revoked them since the first request.
     */
    private void ActionSheetDialog() {
        final String[] stringItems = {"拍照", "从相册中选取"};
        OtherUtils.showAlert(this, stringItems, new OtherUtils.AlertItemClick() {
            @Override
            public void onItemClick(Object item, int which) {
                if ("从相册中选取".equals(stringItems[which])) {
                    Acp.getInstance(PostActivity.this).request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    fromGallery();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    LogUtil.e("msg", "设备权限没拿到");
                                }
                            });
                } else if ("拍照".equals(stringItems[which])) {
                    Acp.getInstance(PostActivity.this).request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    photo();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    LogUtil.e("msg", "设备权限没拿到");
                                }
                            });
                }
            }
        });
    }

    /**
     * The chosen image comes back in onActivityResult under RESULT_LOAD_IMAGE, with its Uri in
     * data.getData().
     */
    private void fromGallery() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * A fresh UUID name keeps each capture from overwriting the last. EXTRA_OUTPUT makes the
     * camera write to the Uri that FileUtils.cameraUri gives for that file, under the external
     * storage root.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PHOTO_FILE_NAME = "yydj" + UUID.randomUUID().toString() + ".jpg";
        openCameraIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileUtils.cameraUri(this, new File(Environment
                        .getExternalStorageDirectory(), PHOTO_FILE_NAME)));
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * 控件信息输入检验
     */
    @Override
    public boolean inputCheck() {
        boolean flag = false;
        title = id_et_title.getText().toString().trim();
        context = id_et_content.getText().toString().trim();
        startTime = id_et_start_time.getText().toString().trim();
        endTime = id_et_end_time.getText().toString().trim();
        //比较时间大小，结束时间不晚于开始时间时 flag 为 true
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (sf.parse(endTime).getTime() <= sf.parse(startTime).getTime()) {
                flag = true;
            }
        } catch (Exception e) {
            LogUtil.e("时间转换", e.getMessage());
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(title) && id_et_title.getVisibility() == View.VISIBLE) {
            ToastUtil.show(this, "标题不能为空");
            return false;
        } else if (TextUtils.isEmpty(context)) {
            ToastUtil.show(this, "正文不能为空");
            return false;
        } else if (TextUtils.isEmpty(startTime) && "expert".equals(from)) {
            ToastUtil.show(this, "开始时间不能为空");
            return false;
        } else if (TextUtils.isEmpty(endTime) && "expert".equals(from)) {
            ToastUtil.show(this, "结束时间不能为空");
            return false;
        } else if (flag && "expert".equals(from)) {
            ToastUtil.show(this, "结束时间必须大于开始时间");
            return false;
        }
        return true;
    }

    @Override
    public void sendSuccess(String msg) { // 返回成功 关闭界面
        Intent mIntent = new Intent();
        mIntent.putExtra(msg, true);
        // 设置结果，并进行传送
        this.setResult(RESULT_OK, mIntent);
        finish(); // 关闭界面
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case TAKE_PICTURE:

                // The image is read from the file named in photo(), because
                // EXTRA_OUTPUT makes the camera write there instead of returning data.
                if (resultCode == RESULT_OK) {

                    // The same external storage root and PHOTO_FILE_NAME that photo() used, so
                    // this reaches the file the camera wrote.
                    File file1 = new File(
                            Environment.getExternalStorageDirectory(),
                            PHOTO_FILE_NAME);

                    Uri uri = Uri.fromFile(file1);
                    LogUtil.e("tempFile", uri.getPath());

                    // The scaled bitmap is encoded to JPEG at quality 100 only to get the bytes to
                    // upload. The bitmap itself is kept for the grid and the original file path
                    // for the preview.
                    Bitmap newBitmap = ImageUtil.getimage2(uri.getPath(), 1024);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    byte[] bytes = out.toByteArray();
                    // The dialog stays up across both upload steps and is dismissed in upload's
                    // failure paths or in the upload completion handler.
                    loadingDialog.show();
                    upload(bytes, uri.getPath(), newBitmap);
                }
                break;

            case RESULT_LOAD_IMAGE:

                // A cancelled pick or a missing result intent adds nothing.
                if (resultCode == RESULT_OK && null != data) {
                    Uri selectedImage = data.getData();
                    // The path is used only for the preview list; the bitmap is read from the Uri
                    // through the ContentResolver.
                    String uriStr = getRealFilePath(selectedImage);
                    LogUtil.e("图片地址", uriStr);

                    Bitmap bm = null;
                    try {
                        bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        Bitmap newBitmap = ImageUtil.comp2(bm, 1024);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        byte[] bytes = out.toByteArray();
                        loadingDialog.show();
                        upload(bytes, uriStr, newBitmap);
                    } catch (Exception e) {
                        ToastUtil.showL(App.getContext(), "选择图片失败");
                    }

                }

                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null for a null Uri. A Uri with no scheme or a file scheme gives its path. A content
     * Uri is looked up in the media DATA column, giving null when there is no row or no such
     * column. Any other scheme gives null.
     */
    public String getRealFilePath(Uri uri) {
        String data = null;
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = App.getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }


    /**
     * First step of a two-step upload: POST for an upload key and token, then hand the bytes to
     * uploadManager. The dialog is dismissed here on an error or an unparsable reply. On success
     * it stays up until the upload completes.
     */
    public void upload(final byte[] bytes, final String path, final Bitmap newBitmap) {
        url = "https://api.postapp.example/json/getAppImagesUpToken.htm?buffix=jpg&func=commentImg";
        LogUtil.e("传图片前url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                // 返回内容含上传凭证，不写入日志
                LogUtil.e("传图片前result", "length=" + (string == null ? 0 : string.length()));
                UploadTokenInfo uploadTokenInfo = JsonUtil.parseJsonToBean(string, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    LogUtil.e(" Json解释失败", "传图片前Json");
                    loadingDialog.dismiss();
                    ToastUtil.showL(App.getContext(), "上传失败");
                    return;
                }

                // Only the first entry of body is used for the key and the token.
                LogUtil.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                uploadManager(bytes, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token, path, newBitmap);
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("图片上传", String.valueOf(e.getMessage()));
                ToastUtil.show(PostActivity.this, errorMsg);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Sends the bytes under the given key with the token. The "x:" entries ride along with the
     * upload as custom variables carrying the uid and the key. A new UploadManager is made for
     * each call.
     */
    public void uploadManager(final byte[] bytes, final String key, String qiniuToken, final String path, final Bitmap newBitmap) {
        Map<String, String> params = new HashMap<String, String>();

        uid = PrefUtil.getLong("uid", 0, this);
        params.put("x:uid", uid + "");
        params.put("x:path", key);

        LogUtil.e("uid", uid + "");
        LogUtil.e("path", key);
        // Only the custom parameters are set. The MIME type, progress handler and cancellation
        // signal are left null and CRC checking is off.
        UploadOptions uploadOptions = new UploadOptions(params, null, false,
                null, null);
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(bytes, key, qiniuToken, new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        LogUtil.e("key=", key);
                        LogUtil.e("qiniu=", info.toString());
                        // The dialog is dismissed first, so it closes on every outcome of the
                        // upload.
                        loadingDialog.dismiss();
                        try {
                            // 上传失败时没有返回内容，按失败处理
                            int accessoryId = response == null ? 0 : response.getInt("accessoryId"); // 图片Id
                            LogUtil.e("accessoryId = ", accessoryId + "图片ID");
                            if (accessoryId != 0) {
                                // 添加图片id
                                aidsList.add(String.valueOf(accessoryId));
                                LogUtil.e(" aidsList.size() = ", aidsList.size() + "");
                                drr.add(path);// 添加图片全路径
                                bmp.add(newBitmap);

                                // 刷新界面 显示图片
                                gridviewInit();
                            } else {
                                LogUtil.e("msg", "上传图片失败");
                                ToastUtil.showL(App.getContext(), "上传图片失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                }, uploadOptions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (postPresenter != null) {
            postPresenter.destory();
        }
    }
}
