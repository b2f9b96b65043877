/*
 * Screen for submitting a paid question to an expert. initData loads the expert's pricing, and the
 * listeners check the question text, price, network, WeChat install and login. The chosen photos
 * are compressed and each is uploaded to Qiniu storage with its own token. Every finished upload
 * calls onUploadDone, and the handler starts putAsk once that count matches the selection. putAsk
 * sends the question with the collected accessory ids and starts WeChat payment with the returned
 * prepay id. The payment result arrives as an EventBus FirstEvent, which opens a confirmation
 * dialog that closes the page. State shared across these steps includes selectedPhotos, imageIds,
 * files, temp, priceType and priceOK.
 */
package com.lanranor.dongkang.ui.fenda;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.info.AskPayInfo;
import com.lanranor.dongkang.info.ExpertInfo;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.listener.RecyclerItemClickListener;
import com.lanranor.dongkang.ui.adapter.PhotoAdapter;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全科咨询页
 */
public class AskActivity2 extends BaseActivity {
    /**
     * Holds the price in both modes: an editable range-checked input for dynamic pricing, or a
     * read-only display of the fixed price. putAsk reads its text only when priceType is "1".
     */
    private EditText et_price;
    /**
     * Passed in as the "EXPERTINFO" extra; only the uid of its first body entry is used, to fill
     * mUserId.
     */
    private ExpertInfo mExpertInfo;
    private ImageView im_fanhui, img_open;
    EditText et_content;
    TextView tv_Overall_title;
    ScrollView scroll_view;
    /**
     * Set only in the dynamic-pricing branch of initData, so both stay 0.0 under fixed pricing or
     * before the response arrives.
     */
    private double min_price;//需求的最小值
    private double max_price;


    /**
     * Under fixed pricing this is the server's fd_price. Under dynamic pricing putAsk overwrites
     * it with the field text just before sending.
     */
    private String price;
    private Button btn_ask;
    /**
     * The text watcher sets this true only for lengths 10 to 70 inclusive.
     */
    private boolean textOK; // 文本框输入的字数标记   最少10个字
    private TextView tv_num;


    private String question;
    /**
     * putAsk maps this to board=1 when true and board=0 when false; img_open toggles it.
     */
    private boolean open = true;//默认是公开

    /**
     * Read from preferences with a default of 0. At submit time 0 sends the user to login.
     * Otherwise it is sent as q_user_id and as the x:uid upload parameter.
     */
    private long uid;
    /**
     * Expert id sent as a_user_id both to fetch pricing and to save the question.
     */
    private String mUserId;

    /**
     * Written by the price watcher and by the fixed-price branch of initData. The submit check
     * reads it only when priceType is "1".
     */
    private boolean priceOK;//标记输入的价格是否按照服务端要求的设标准设置   默认是false  可改为true;

    /**
     * Accessory ids of successful uploads, in the order the uploads finish rather than the order
     * of selection. Cleared at the start of each photo submission.
     */
    public ArrayList<Integer> imageIds = new ArrayList<>();

    private ImageView im_jia;//选择图片
    RecyclerView mImageGridView;
    /**
     * Compressed temp files whose upload succeeded; deleteFile removes them after putAsk has been
     * started.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Set from the first body entry of a successful save response.
     */
    private String fdId;//提问的ID

    MyDialog myDialog;
    NetworkStateUtil net;

    private LoadingDialog mLoadingDialog; //加载动画
    private LinearLayout id_ll_money;


    /**
     * Stays null until initData succeeds. Only "1" turns on range checking; any other value takes
     * the fixed-price path.
     */
    String priceType;//返回的是 0 or 1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData because initData sends mUserId and changes et_price
        // and id_ll_money, which initView sets up. EventBus registration here pairs with the
        // unregister call in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask2);
        mLoadingDialog = LoadingDialog.getLoading(this);
        EventBus.getDefault().register(this); // 注册EventBus
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Shown before the request; every branch of onSuccess dismisses it through finally, and
        // onError dismisses it directly.
        mLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("a_user_id", mUserId);
        String getMaviinfoUrl = "https://api.service.example/json/mavinInfo.htm";
        LogUtil.e("专家信息url", "" + getMaviinfoUrl);
        HttpUtil.post(AskActivity2.this, getMaviinfoUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("专家信息info", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String msg = object.optString("msg");
                    // status is checked twice: once in the raw JSON, so msg can be shown on
                    // failure, and again in the parsed bean together with a non-empty body.
                    if ("1".equals(status)) {
                        ExpertInfo info = JsonUtil.parseJsonToBean(result, ExpertInfo.class);
                        if (info == null) {
                            LogUtil.e("专家信息info", "JSON解析失败");
                        } else {
                            if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                                //状态正常  有返回 防止服务器返回0状态  0 可能是 逻辑处理不了 或者其他错误
                                priceType = info.body.get(0).priceType; //1 动态定价  0 固定价格
                                if ("1".equals(priceType)) {
                                    //动态定价
                                    et_price.setBackgroundResource(R.drawable.shape_tiwen_price_bj);
                                    // The hint concatenates doubles, so a range of 10 to 50 reads
                                    // "10.0-50.0".
                                    min_price = Double.parseDouble(info.body.get(0).fd_min_price);
                                    max_price = Double.parseDouble(info.body.get(0).fd_max_price);
                                    et_price.setHint(min_price + "-" + max_price);
                                    et_price.setFocusable(true);
                                    id_ll_money.setVisibility(View.VISIBLE);
                                    et_price.setVisibility(View.VISIBLE);
                                } else {
                                    // 0 是固定定价
                                    et_price.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//微微偏左
                                    price = info.body.get(0).fd_price;
                                    // setText fires the price watcher. With min and max still 0,
                                    // any nonzero price such as 30 falls outside the range and the
                                    // watcher sets priceOK to false.
                                    et_price.setText(info.body.get(0).fd_price + "");
                                    et_price.setBackgroundColor(Color.TRANSPARENT);
                                    et_price.setFocusable(false);
                                    // Must come after setText, because the watcher call above
                                    // would otherwise leave priceOK false for a fixed price.
                                    priceOK = true;
                                    id_ll_money.setVisibility(View.VISIBLE);
                                    et_price.setVisibility(View.VISIBLE);
                                }

                            } else {
                                ToastUtil.show(AskActivity2.this, info.msg);
                            }
                        }
                    } else {
                        ToastUtil.show(AskActivity2.this, msg);
                    }
                } catch (JSONException e) {
                    LogUtil.e("专家信息info", "JSON解析失败");
                    e.printStackTrace();
                } finally {
                    // Runs on every path through the parse, including JSONException, so the
                    // spinner never stays up after a response.
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("onError", e + "");
                ToastUtil.show(AskActivity2.this, errorMsg);
                mLoadingDialog.dismiss();
            }
        });

    }

    private void initListener() {
        mImageGridView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the preview on the tapped index with the whole selection. Edits made there
                // come back through onActivityResult.
                PhotoPreview.builder()
                        .setPhotos(selectedPhotos)
                        .setCurrentItem(position)
                        .start(AskActivity2.this);
            }
        }));
        im_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage and camera permissions are requested before the picker opens; if they
                // are denied, the denial is only logged and the picker does not open.
                Acp.getInstance(AskActivity2.this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        LogUtil.e("msg", "权限外全部通过");
                        // The picker limit of 3 matches the threshold that hides im_jia. Passing
                        // the current selection lets the picker edit it instead of starting empty.
                        PhotoPicker.builder()
                                .setPhotoCount(3)
                                .setShowCamera(true)
                                .setSelected(selectedPhotos)
                                .start(AskActivity2.this);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e(permissions.toString(), "权限拒绝");
                    }
                });

            }
        });

        et_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.e("msg", "得到焦点");
                // Scrolls to the bottom so the price field stays visible. Returning false lets the
                // EditText still handle the touch and take focus.
                scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });


        // 点击edit 执行响应操作
        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取焦点
                et_content.setFocusable(true);
            }
        });
        // 返回上一个界面
        im_fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                AnimUtil.back(AskActivity2.this);
            }
        });
        // 提问 提交数据
        btn_ask.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                hideNotAlways();
                if (!net.isNetworkConnected(AskActivity2.this)) {
                    ToastUtil.show(AskActivity2.this, "网络不给力");
                    return;
                }

                if (!isWXAppInstalledAndSupported()) {
                    //没有安装微信
                    ToastUtil.show(AskActivity2.this, "请安装微信");
                    return;
                }
                question = et_content.getText().toString();
                // Submission checks the 10-character minimum and, with dynamic pricing, the price.
                if (TextUtils.isEmpty(question) || question.length() < 10) {
                    // For example, 9 characters are rejected here. The 70-character limit used by
                    // textOK is not applied at this point.
                    ToastUtil.showL(AskActivity2.this, "最少输入10个字");
                    return;
                }
                if ("1".equals(priceType) && !priceOK) {
                    ToastUtil.showL(AskActivity2.this, "请输入正确的金额");
                    return;
                }

                // 校验uid
                if (uid == 0) {
                    // uid==0   未登录  跳到登录页面
                    Intent intent = new Intent(AskActivity2.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The upload calls run one after another without waiting, so their callbacks can
                // finish in any order. files and imageIds are cleared first so a resubmission does
                // not resend ids from an earlier attempt.
                if (selectedPhotos.size() > 0) {
                    files.clear();
                    imageIds.clear();
                    LogUtil.e("选择返回来 的图片", "" + selectedPhotos.size());
                    mLoadingDialog.show();//放在要传图片的上边
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        // Each photo is re-encoded into a new temp file with a random UUID name.
                        // Repeated submissions never reuse or overwrite a file name.
                        File imagepath = ImageUtil.getimage(selectedPhotos.get(i), 1024,"image" + UUID.randomUUID() + ".jpg");
                        upload(imagepath);
                    }
                } else {
                    // On this path putAsk's failure callbacks dismiss the dialog. On success it
                    // stays up until the payment event arrives.
                    mLoadingDialog.show();
                    putAsk();//不传图片
                }
            }
        });


//看看是否公开
        img_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps the icon and flips open together, so the picture always matches the board
                // value that putAsk will send.
                if (open) {
                    img_open.setImageResource(R.drawable.dizhi_weixuanzhong);
                    open = false;
                } else {
                    img_open.setImageResource(R.drawable.tiwen_dian);
                    open = true;
                }
                LogUtil.e("有没有公开", "" + open);
            }
        });

        // 监听输入的字符数量
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number = s.length();
                tv_num.setText("" + s.length());
                // The counter turns to the second colour at exactly 10 characters, the same length
                // the submit check requires.
                if (number < 10) {
                    tv_num.setTextColor(getResources().getColor(R.color.xl_search8));
                } else {
                    tv_num.setTextColor(getResources().getColor(R.color.char_colorB));
                }
                // For example, 9 gives false, 10 through 70 give true, and 71 gives false.
                if (number > 70 || number < 10) {
                    textOK = false;
                } else {
                    textOK = true;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable str) {
                // 强制不能输入回车
                int i = str.length();
                // Walks backwards so that deleting a newline does not shift the positions still to
                // be checked. Pasted "a\nb" becomes "ab". Each replace fires the watcher again,
                // and that pass finds no newline and changes nothing.
                for (int j = i; j > 0; j--) {
                    CharSequence charAt = str.subSequence(j - 1, j);
                    if (charAt.toString().equals("\n")) {
                        str.replace(j - 1, j, "");
                    }
                }
            }
        });
        // 输入金额
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares an int against the double bounds. With a range of 10.0 to 50.0, an
                // entry of 50 passes and 51 turns the field red. A decimal such as 10.5 makes
                // parseInt throw, which lands in the catch and sets priceOK false.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        int money = Integer.parseInt(s.toString());
                        if (money < min_price || money > max_price) {
                            priceOK = false;
                            et_price.setBackgroundResource(R.drawable.shape_tiwen_price_bj_red);
                        } else {
                            priceOK = true;
                            et_price.setBackgroundResource(R.drawable.shape_tiwen_price_bj);
                        }
                    } catch (Exception e) {//String转Int   防止报错
                        LogUtil.e("msg", e.getMessage());
                        priceOK = false;
                    }
                } else {
                    // An empty field is treated as invalid and gets the red background.
                    et_price.setBackgroundResource(R.drawable.shape_tiwen_price_bj_red);
                    priceOK = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {

        getIntent().getStringExtra("from");
        // A default of 0 marks the user as not logged in.
        uid = PrefUtil.getLong("uid", 0, this);
        net = NetworkStateUtil.instance();
        tv_num = (TextView) $(R.id.tv_num);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("全科咨询");
        scroll_view = (ScrollView) $(R.id.scroll_view);
        im_jia = (ImageView) $(R.id.im_jia);
        et_content = (EditText) this.findViewById(R.id.et_content);
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard when the page opens, so it does not cover the form.
        imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
        et_price = (EditText) findViewById(R.id.et_price);
        mImageGridView = (RecyclerView) findViewById(R.id.gv_select_img);
        img_open = (ImageView) findViewById(R.id.img_open);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        btn_ask = (Button) findViewById(R.id.btn_ask);
        tv_num = (TextView) findViewById(R.id.tv_num);
        id_ll_money = (LinearLayout) findViewById(R.id.id_ll_money);
        mExpertInfo = (ExpertInfo) getIntent().getSerializableExtra("EXPERTINFO");
        if (mExpertInfo == null) {
            LogUtil.e("msg", "空对象");
        } else {
            // When the extra is missing, mUserId stays null and the fallback below replaces it.
            mUserId = mExpertInfo.body.get(0).uid;

        }

        if (TextUtils.isEmpty(mUserId)) {
            mUserId = "33086";//没有专家ID的时候指定一个默认值
        }


        im_jia = (ImageView) findViewById(R.id.im_jia);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//创建一个LinearLayout.LayoutParams对象 设置它的宽和高
        // The add button is a square whose side is a fifth of the value from
        // OtherUtils.getShieldingWidth; a value of 1080 gives 216 for both width and height.
        params.width = (params.height) = (OtherUtils.getShieldingWidth(this) / 5);    //重新设置宽和高
        im_jia.setLayoutParams(params);
        // The adapter is given the selectedPhotos list itself. onActivityResult changes that list
        // in place and only has to call notifyDataSetChanged.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // The thumbnails scroll horizontally in a single row.
        mImageGridView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        mImageGridView.setAdapter(photoAdapter);
    }

    /**
     * 传图1
     *
     * @param imagepath
     */
    public void upload(final File imagepath) {
        // Takes the text after the last dot, so "image<uuid>.jpg" sends buffix "jpg".
        String buffix = imagepath.getName().substring(imagepath.getName().lastIndexOf(".") + 1);
        String url = "https://api.service.example/json/getAppImagesUpToken.htm";
        LogUtil.e("传图片3前url", "" + url);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("buffix", buffix);
        map.put("func", "commentImg");//标识
        // Works in two steps: first a token and key are fetched from the server, then the file is
        // put to storage with them. Every callback branch ends in exactly one onUploadDone call,
        // so the handler's count advances even when an upload fails.
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片3前result", "" + result);
                UploadTokenInfo info = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (info == null) {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                    onUploadDone();
                } else {
                    LogUtil.e("上传的文件key", info.body.get(0).key);
                    Map<String, String> params = new HashMap<String, String>();
                    // The x: prefixed entries travel to storage as custom upload parameters,
                    // carrying the user id and the storage key.
                    params.put("x:uid", uid + "");
                    params.put("x:path", info.body.get(0).key);
                    LogUtil.e("uid", uid + "");
                    LogUtil.e("path", info.body.get(0).key);
                    UploadManager uploadManagemer;
                    UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                    uploadManagemer = new UploadManager();
                    uploadManagemer.put(imagepath, info.body.get(0).key, info.body.get(0).token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            LogUtil.e("key=", key);
                            LogUtil.e("qiniu=", info.toString());
                            LogUtil.e("response=", "" + response);
                            if (response != null) {
                                UploadPictureInfo infos = JsonUtil.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                // An upload counts as successful when the response parses and has
                                // either a key or a height. A failed photo still counts toward
                                // temp but adds no id, so the question goes out without it.
                                if (infos == null || (TextUtils.isEmpty(infos.key) && TextUtils.isEmpty(infos.height))) {
                                    //上传失败
                                } else {
                                    //上传成功
                                    files.add(imagepath);
                                    int accessoryId = infos.accessoryId;
                                    imageIds.add(accessoryId);
                                    LogUtil.e("msg", "图上传成功");
                                }
                            } else {
                                LogUtil.e("msg", "图上传失败");
                            }
                            // Called whatever the response was, so the total always reaches the
                            // number of selected photos.
                            onUploadDone();
                        }
                    }, uploadOptions);

                }

            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("传图片3前error", e + "");
                ToastUtil.show(AskActivity2.this, errorMsg);
                onUploadDone();
            }
        });

    }

    /**
     * temp counts every finished upload, with or without a response, and message 8 is then
     * queued; the handler runs on the main thread and compares temp with the number of selected
     * photos.
     */
    private void onUploadDone() {
        temp++;
        myHandler.sendEmptyMessage(8);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);// 反注册EventBus
        // Drops any queued message 8, so the handler cannot call putAsk after the page is
        // destroyed.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reset to 0 only when the count matches the selection.
     */
    int temp = 0;//标记用来传图片几次  在Handler中计算做处理

    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 8) {
                LogUtil.e("Handler_temp==", temp + "");
                LogUtil.e("Handler_selectedPhotos==", selectedPhotos.size() + "");
                // With 3 photos, the third onUploadDone makes temp 3, which dismisses the dialog,
                // resets the counter, sends the question and deletes the temp files.
                if (selectedPhotos.size() == temp) {
                    mLoadingDialog.dismiss();
                    temp = 0;
                    putAsk();
                    // putAsk reads imageIds, not files, so deleting the temp files right after it
                    // starts does not change the request.
                    deleteFile();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 提问为题
     */
    private void putAsk() {

        // All parameters go into the query string of this URL.
        String url = "https://api.service.example/json/saveFenDa.htm";
        LogUtil.e("提问url", "" + url);
        Map<String, Object> map = new HashMap<String, Object>();
        // 看看是否开放
        if (open) {
            // 公开问题
            url = url + "?board=1";
        } else {
            url = url + "?board=0";
        }
        // Under dynamic pricing the value is re-read at send time, so it is the text the price
        // watcher last validated.
        if ("1".equals(priceType)) {
            price = et_price.getText().toString();
        }
        // Text values are UTF-8 URL-encoded through encodeParam. uid is a long and is appended as
        // digits.
        url = url + "&question=" + encodeParam(question) + "&price=" + encodeParam(String.valueOf(price)) + "&payType=0&q_user_id=" + uid + "&a_user_id=" + encodeParam(String.valueOf(mUserId));//payType为0表示微信支付
        //上传图片的属性
        for (int i = 0; i < imageIds.size(); i++) {
            url += "&accessoryId=" + String.valueOf(imageIds.get(i));
            LogUtil.e("要上传的图片ID是", "" + String.valueOf(imageIds.get(i)));
            url += "&access_str=.";
        }
        LogUtil.e("提问url", url);
        if (imageIds.size() == 0) LogUtil.e("msg", "没有图片");
        HttpUtil.post(AskActivity2.this, url, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("提问result", result);
                AskPayInfo info = JsonUtil.parseJsonToBean(result, AskPayInfo.class);
                if (info == null || info.body == null || info.body.size() == 0) {
                    LogUtil.e("Json解析失败", "提问Json");
                    // A response that does not parse as AskPayInfo, or has no body entry, is read
                    // as SimpleInfo to show its msg.
                    SimpleInfo info2 = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    if (info2 != null) {
                        ToastUtil.show(AskActivity2.this, info2.msg);
                    }
                    mLoadingDialog.dismiss();
                } else {
                    // The loading dialog is left up here; onEventMainThread dismisses it when the
                    // payment result arrives.
                    fdId = info.body.get(0).fdId;
                    //调起微信支付接口部分
                    WechatPayBusiness.getInstance().init(AskActivity2.this);
                    // The payment object is initialised with this activity before callpay gets the
                    // prepay id from the first body entry.
                    WechatPayBusiness.getInstance().callpay(info.body.get(0).prepay_id);
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("提问error", e + "");
                ToastUtil.show(AskActivity2.this, errorMsg);
                mLoadingDialog.dismiss();
            }
        });
    }

    private static String encodeParam(String value) {
        try {
            // UTF-8 is always supported, so the checked exception is only wrapped. A space encodes
            // as "+", so "a b" becomes "a+b".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 微信支付成功回调接口
     *
     * @param event
     */

    public void onEventMainThread(FirstEvent event) {
        // Runs on the main thread, as the EventBus method name requests. Any FirstEvent dismisses
        // the spinner, but only the exact message 支付成功 opens the success dialog.
        mLoadingDialog.dismiss();
        LogUtil.e("有回调", "msg");
        if (!TextUtils.isEmpty(event.mMsg) && "支付成功".equals(event.mMsg)) {
            // 微信支付成功返回回调
            tan();
        } else {
            // 微信支付失败
            LogUtil.e("没有回调", "支付没有回调");
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches not consumed by child views reach here; a press on empty space closes the
        // keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.hideNotAlways();
        }
        return super.onTouchEvent(event);
    }


    /**
     * 微信支付后的弹框
     */
    private void tan() {

        myDialog = new MyDialog(AskActivity2.this, "提问成功");
        // With cancel hidden and setCancelable(false), the confirm button is the only way out, and
        // both callbacks finish the page.
        myDialog.btnCancel.setVisibility(View.GONE);

        myDialog.setCancelable(false);
        myDialog.show();
        myDialog.setOnDialogListener(new MyDialog.OnDialogListener() {
            @Override
            public void onDismiss() {
                // 关闭这个页面
                finish();
            }

            @Override
            public void onClick() {
                // 关闭这个页面
                finish();
            }
        });
    }

    /**
     * 点击软键盘以外区域 隐藏软键盘
     */
    private void hideNotAlways() {
        // Both null checks are needed because there may be no focused view, or a view not yet
        // attached to a window.
        if (this.getCurrentFocus() != null
                && this.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = ((InputMethodManager) this
                    .getSystemService(Activity.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 会调用多次
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard each time the page returns, for example from the picker, preview or
        // login.
        hideNotAlways();

    }

    /**
     * 清除使用过的图片
     */
    private void deleteFile() {
        // Deletes each file in turn. A file that cannot be deleted is skipped without any error,
        // because the result of delete is not checked.
        if (files == null || files.size() == 0) {
        } else {
            for (int i = 0; i < files.size(); i++) {
                files.get(i).delete();
            }
        }
    }


    private boolean isWXAppInstalledAndSupported() {
        // Submission is blocked when this returns false, because payment goes only through WeChat.
        return UMShareAPI.get(AskActivity2.this).isInstall(this, SHARE_MEDIA.WEIXIN);
    }


    PhotoAdapter photoAdapter;
    /**
     * Holds the chosen paths and is shared by the adapter, picker, preview, upload loop and
     * handler count.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK && data != null) {
            // 233 选择图片返回  666 预览图片返回
            if (requestCode == 233 || requestCode == 666) {
                // The returned list replaces the selection entirely, so removals made in the
                // preview also take effect.
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                selectedPhotos.clear();
                selectedPhotos.addAll(photos);
                photoAdapter.notifyDataSetChanged();


                // The add button hides once 3 photos are chosen, the same limit the picker uses.
                im_jia.setVisibility(selectedPhotos.size() >= 3 ? View.GONE : View.VISIBLE);
            }
        }

    }


}
