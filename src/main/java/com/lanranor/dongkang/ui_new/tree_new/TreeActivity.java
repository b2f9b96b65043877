/*
 * Shows an energy tree screen: it fetches the user's tree state, draws the tree image with
 * collectable energy drops laid over it, and keeps the energy progress and counter current.
 * Control runs from onCreate through initView, initHttp and initListener; the network reply
 * reaches initData one second later, and initData hands the same reply to onRestTree. onRestTree
 * places the drops by giving WaterView lists of anchor fractions of the tree height and width. The
 * currentEnergy and allEnergy fields are shared state, written by initData, collect and EventBus
 * events, and drawn only by the DATA_REFRESH case of mHandler. A popup menu reached from the top
 * bar offers sharing, a prize list and the rules page.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.CollectInfo;
import com.lanranor.dongkang.info.EventTree;
import com.lanranor.dongkang.info_new.HostedTreeBean;
import com.lanranor.dongkang.info_new.TreeInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.IntegralRecordListActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogTreeUpgrade;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyListView;
import com.lanranor.dongkang.view.MyScrollView;
import com.lanranor.dongkang.view.WaterView;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself with EventBus in initView and unregisters in onDestroy, so those two calls must
 * stay paired.
 */
public class TreeActivity extends BaseActivity {

    //100dp
    static final int heightTile = DensityUtil.dp2px(App.getContext(), 100);
    ImageView im_fanhui;
    ImageView im_tree;
    private ShareBusiness mShareBusiness;
    MyScrollView scroll_view;
    View id_rl_title;
    View rl_jifen;
    TextView tv_Overall_title;
    TextView tv_mingxi;
    private String shareImg, shareTitle, shareUrl, sharezy,ruleUrl;
    ImageView im_share;
    WaterView mWaterView;
    ProgressBar progress;
    View rl_loading;
    AnimationDrawable _animaition;
    TextView tv_huode_num, tv_juli_num, tv_wu, ll_three;
    MyListView lv_juan, lv_wu;
    View im_gz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so any use of them during the base setup sees
        // these values.
        if ("1".equals(getIntent().getStringExtra("isTop"))) {
            setTop(true);
        } else {
            setTop(false);
        }
        isSetStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree);
        // Order matters: initHttp starts the animation that initView fetches, and initListener
        // needs the views that initView binds.
        initView();
        initHttp();
        initListener();
    }

    private void initView() {
        EventBus.getDefault().register(this);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        im_gz = $(R.id.im_gz);
        lv_juan = $(R.id.lv_juan);
        lv_wu = $(R.id.lv_wu);
        im_tree = $(R.id.im_tree);
        // wv_water and mWaterView are bound to the same view, so they are two names for one
        // WaterView.
        wv_water = $(R.id.wv_water);
        mWaterView = $(R.id.wv_water);
        progress = $(R.id.progress);
        scroll_view = $(R.id.scroll_view);
        id_rl_title = $(R.id.id_rl_title);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_mingxi = $(R.id.tv_mingxi);
        rl_jifen = $(R.id.rl_jifen);
        tv_juli_num = $(R.id.tv_juli_num);
        tv_huode_num = $(R.id.tv_huode_num);
        im_fanhui = $(R.id.im_fanhui);
        im_share = $(R.id.im_share);
        rl_loading = $(R.id.rl_loading);
        tv_wu = $(R.id.tv_wu);
        ll_three = $(R.id.ll_three);
        line_juan = $(R.id.line_juan);
        im_loading = $(R.id.im_loading);

        id_rl_title.setBackgroundColor(OtherUtils.getColor(R.color.null_color));
        tv_Overall_title.setText("能量树");
        tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.white));
        im_fanhui.setImageResource(R.drawable.ex_fanhui);

        im_share.setVisibility(View.VISIBLE);
        im_share.setImageResource(R.drawable.tree_nav_icon_more_inverse);

        // Scales the tree area to the screen width with the fixed W:H ratio using integer maths,
        // e.g. a 1080 px wide screen gives 1080 * 1280 / 890 = 1553 px.
        mYheight = (DensityUtil.getScreenWidth(this) * H) / W;
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) im_tree.getLayoutParams();
        layout.height = mYheight;
        im_tree.setLayoutParams(layout);
        // The same LayoutParams object goes to both views, so the drop layer always matches the
        // tree image's height.
        wv_water.setLayoutParams(layout);

        im_loading.setBackgroundResource(R.drawable.animation_loading_tree);
        _animaition = (AnimationDrawable) im_loading.getBackground();
        // The content stays hidden until the tree image finishes loading in onRestTree.
        ViewUtils.showViews(View.INVISIBLE, scroll_view);
    }

    private void initHttp() {
        // The loading animation and overlay stay up until Glide reports the tree image ready.
        _animaition.start();
        ViewUtils.showViews(View.VISIBLE, rl_loading);
        // A missing uid is sent as 0.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        HttpUtil.post(this, "https://api.energytree.example/json/energyTreeInfo.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                final TreeInfo treeInfo = JsonUtil.parseJsonToBean(string, TreeInfo.class);
                if (treeInfo == null) {
                    LogUtil.e("Json解析失败", "能量树");
                } else {
                    // initData runs one second after the reply, on mHandler; onDestroy clears
                    // mHandler so this delayed call does not run after the screen is gone.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData(treeInfo);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Exception ex, String stringDefault) {

            }
        });

    }


    private void initData(TreeInfo treeInfo) {
        // With no body the method returns before any view is touched.
        if (treeInfo.body == null || treeInfo.body.size() == 0) {
            return;
        }
        TreeInfo.BodyBean body = treeInfo.body.get(0);
        ruleUrl=body.ruleUrl;
        shareUrl = body.shareUrl;
        shareImg = body.shareIcon;
        sharezy = body.msg;
        shareTitle = body.title;
        // The progress bar tracks the total energy against maxEnergy, while the counter text shows
        // currentEnergy.
        currentEnergy = body.currentEnergy;
        allEnergy = body.allEnergy;
        progress.setMax(body.maxEnergy);
        progress.setProgress(allEnergy);
        tv_juli_num.setText(currentEnergy + "");
        // The coupon list, its header and its divider appear or hide together, depending on
        // whether the reply has coupons.
        if (body.couponList == null || body.couponList.size() == 0) {
            ViewUtils.showViews(View.GONE, lv_juan, ll_three, line_juan);
        } else {
            ViewUtils.showViews(View.VISIBLE, lv_juan, ll_three, line_juan);
            TreeJuanAdaper adaper = new TreeJuanAdaper(this, body.couponList, body.etid);
            lv_juan.setAdapter(adaper);
        }
        if (body.goodsList == null || body.goodsList.size() == 0) {
            ViewUtils.showViews(View.GONE, lv_wu, tv_wu);
        } else {
            ViewUtils.showViews(View.VISIBLE, lv_wu, tv_wu);
            TreeWuAdaper adaper = new TreeWuAdaper(this, body.goodsList, body.etid);
            lv_wu.setAdapter(adaper);
        }
        onRestTree(treeInfo);
    }

    private void initListener() {
        scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Past 50dp of scroll the title text and icons switch to their dark versions,
                // because the bar behind them turns white.
                if (scrollY > DensityUtil.dp2px(App.getContext(), 50)) {
                    tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.char_color_1b1b1b));
                    im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);
                    im_share.setImageResource(R.drawable.tree_nav_icon_more);
                } else {
                    tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.white));
                    im_fanhui.setImageResource(R.drawable.ex_fanhui);
                    im_share.setImageResource(R.drawable.tree_nav_icon_more_inverse);
                }
                LogUtil.e("scrollY==", scrollY + "");
                LogUtil.e("heightTile==", heightTile + "");
                if (scrollY <= 0) {
                    id_rl_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (scrollY > 0 && scrollY <= heightTile) {
                    // Alpha grows linearly over heightTile, e.g. scrolling 50dp of the 100dp gives
                    // scale 0.5 and alpha (int) 127.5 = 127.
                    float scale = (float) scrollY / heightTile;
                    float alpha = 255 * scale;
                    // 只是layout背景透明
                    id_rl_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    id_rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TreeActivity.this, WebViewX5Activity.class);
                // The rule URL goes in under both "path" and "loadUrl".
                intent.putExtra("path", ruleUrl);
                intent.putExtra("loadUrl", ruleUrl);
                intent.putExtra("title", "能量规则");
                startActivity(intent);
            }
        });
        tv_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TreeActivity.this, IntegralRecordListActivity.class);
                startActivity(intent);
            }
        });
        // NoDoubleClickListener with 1000 keeps quick repeat taps from opening stacked popups.
        im_share.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                showPopUp(v);
            }
        });
        im_gz.setOnClickListener(new View.OnClickListener() {//规则
            @Override
            public void onClick(View v) {
                goGZ();
            }
        });
    }

    /**
     * Height in pixels of the tree image and drop layer, set in initView.
     */
    int mYheight;
    /**
     * W and H give the tree area's width:height ratio, 890:1280.
     */
    private final static int W = 890;
    private final static int H = 1280;
    /**
     * Holds the drops of the latest reply; it is cleared on each onRestTree and passed to
     * WaterView.
     */
    List<HostedTreeBean.Energy0Bean> mWaters = new ArrayList<>();
    int currentEnergy = 0;
    int allEnergy = 0;

    /**
     * Reads body.get(0) without a size check, so callers must first make sure body is not empty,
     * as initData does.
     */
    public void onRestTree(TreeInfo mTreeInfo) {
        TreeInfo.BodyBean body = mTreeInfo.body.get(0);
        mWaters.clear();
        for (int i = 0; i < body.energy0.size(); i++) {
            mWaters.add(body.energy0.get(i));
        }
        // Only when this image is ready are the animation stopped, the content shown and the
        // loading overlay hidden.
        Glide.with(App.getContext()).load(body.levelImg).fitCenter().crossFade().into(new GlideDrawableImageViewTarget(im_tree) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                LogUtil.e("msg===", "图片加载完成");
                if (_animaition != null && _animaition.isRunning()) {
                    _animaition.stop();
                }
                ViewUtils.showViews(View.VISIBLE, scroll_view);
                ViewUtils.showViews(View.GONE, rl_loading);
            }
        });
        // STAGEDISTANCE moves the drop band down to the tree's current stage: body.position times
        // the tree height, less the BANQIU offset.
        STAGEDISTANCE = (int) ((mYheight * body.position) - BANQIU);
        LogUtil.e("几个阶段==",""+body.energy0.size());
        LogUtil.e("距离STAGEDISTANCE==", "" + STAGEDISTANCE);
        LogUtil.e("基准y5_3==", "" + y5_3);
        LogUtil.e("mYheight==", "" + mYheight);
        // Each y value is a fraction of the tree height in float division, e.g. STAGEDISTANCE 698
        // and mYheight 1553 give y_3 = 698 / 1553, about 0.449.
        float y_1 = (y5_1 + STAGEDISTANCE) / mYheight;
        float y_2 = (y5_2 + STAGEDISTANCE) / mYheight;
        float y_3 = (y5_3 + STAGEDISTANCE) / mYheight;
        LogUtil.e("基准y_1==", "" + y_1);
        LogUtil.e("基准y_2==", "" + y_2);
        LogUtil.e("基准y_3==", "" + y_3);
        // For one to five drops, each drop gets a fixed x fraction paired by index with one of the
        // stage rows y_1, y_2 or y_3.
        if (mWaters.size() == 5) {
            List<Float> MAX_CHOSE_XDS = WaterView.X_MORE_5_DING;
            mWaterView.setX_MAX_CHOSE_RANDOMS_DING(MAX_CHOSE_XDS);
            // The y list has the same length as the x list, so drop i uses x[i] and y[i].
            List<Float> MAX_CHOSE_YDING = Arrays.asList(new Float[]{
                    y_1, y_2, y_3,
                    y_2, y_3
            });
            mWaterView.setY_MAX_CHOSE_RANDOMS_DING(MAX_CHOSE_YDING);
        } else if (mWaters.size() == 4) {
            List<Float> MAX_CHOSE_XDS = Arrays.asList(new Float[]{
                    0.077f, 0.312f, 0.546f, 0.781f
            });
            mWaterView.setX_MAX_CHOSE_RANDOMS_DING(MAX_CHOSE_XDS);
            List<Float> MAX_CHOSE_YDING = Arrays.asList(new Float[]{
                    y_1, y_2, y_3,
                    y_2
            });
            mWaterView.setY_MAX_CHOSE_RANDOMS_DING(MAX_CHOSE_YDING);
        } else if (mWaters.size() == 3) {
            List<Float> MAX_CHOSE_XDS = Arrays.asList(new Float[]{
                    0.147f, 0.429f, 0.72f
            });
            mWaterView.setX_MAX_CHOSE_RANDOMS_DING(MAX_CHOSE_XDS);
            List<Float> MAX_CHOSE_YDING = Arrays.asList(new Float[]{
                    y_2, y_3,
                    y_2
            });
            mWaterView.setY_MAX_CHOSE_RANDOMS_DING(MAX_CHOSE_YDING);
        } else if (mWaters.size() == 2) {
            List<Float> MAX_CHOSE_XDS = Arrays.asList(new Float[]{
                    0.147f, 0.429f
            });
            mWaterView.setX_MAX_CHOSE_RANDOMS_DING(MAX_CHOSE_XDS);
            List<Float> MAX_CHOSE_YDING = Arrays.asList(new Float[]{
                    y_2, y_3
            });
            mWaterView.setY_MAX_CHOSE_RANDOMS_DING(MAX_CHOSE_YDING);
        } else if (mWaters.size() == 1) {
            List<Float> MAX_CHOSE_XDS = Arrays.asList(new Float[]{
                    0.429f
            });
            mWaterView.setX_MAX_CHOSE_RANDOMS_DING(MAX_CHOSE_XDS);
            List<Float> MAX_CHOSE_YDING = Arrays.asList(new Float[]{
                    y_3
            });
            mWaterView.setY_MAX_CHOSE_RANDOMS_DING(MAX_CHOSE_YDING);
        } else {
            List<Float> MAX_CHOSE_YDING = Arrays.asList(new Float[]{
                    y_1, y_2, y_3,
                    y_2, y_3
            });
            // The five-row base list is passed through set_Y_MORE_5_DING, and a finer grid
            // follows.
            mWaterView.set_Y_MORE_5_DING(MAX_CHOSE_YDING);
            //处理x的数据
            List<Float> MAX_CHOSE_XDS = new ArrayList<>();
            float startX = DUO_START_X;
            // Twenty evenly spaced x fractions starting at 0.06 with step (0.85 - 0.06) / 20 =
            // 0.0395; the last is 0.06 + 19 * 0.0395 = 0.8105, so 0.85 itself is never added.
            float diffX = (DUO_END_X - DUO_START_X) / LINE_NUM_X;
            MAX_CHOSE_XDS.add(startX);
            for (int i = 1; i < LINE_NUM_X; i++) {
                startX += diffX;
                MAX_CHOSE_XDS.add(startX);
            }
            mWaterView.setX_MAX_CHOSE_RANDOMS_DING(MAX_CHOSE_XDS);
            //处理y的数据
            List<Float> MAX_CHOSE_YDINGs = new ArrayList<>();
            float start = (DUO_START_Y + STAGEDISTANCE) / mYheight;
            float end = (DUO_END_Y + STAGEDISTANCE) / mYheight;
            // The y band is split into ten steps, and the loop adds only the nine inner points,
            // start + diff through start + 9 * diff; neither start nor end is in the list.
            float diff = (end - start) / LINE_NUM_Y;
            for (int i = 1; i < LINE_NUM_Y; i++) {
                float addY = diff * i;
                LogUtil.e("加的Y=", "" + (end + addY));
                MAX_CHOSE_YDINGs.add(start + addY);
            }
            mWaterView.setY_MAX_CHOSE_RANDOMS_DING(MAX_CHOSE_YDINGs);
        }
        // All anchor lists are set on WaterView before setWaters receives the drops.
        mWaterView.setOpenAnimtion(true);
        mWaterView.setWaters(mWaters);
    }

    WaterView wv_water;
    int STAGEDISTANCE = 0;
    /**
     * Base row offsets in dp before STAGEDISTANCE is added: y5_1 is -4dp, y5_2 is 30dp and y5_3 is
     * 0.
     */
    float y5_1 = DensityUtil.dp2px_F(App.getContext(), 126 - 130);
    float y5_2 = DensityUtil.dp2px_F(App.getContext(), 156 - 126);
    float y5_3 = DensityUtil.dp2px_F(App.getContext(), 165 - 165);
    ImageView im_loading;
    View line_juan;

    /**
     * Posts one drop's id as "elid"; an empty body ends handling before the status is read.
     */
    private void collect(int wavenum, String wid) {

        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("elid", wid);
        HttpUtil.post(this, "https://api.energytree.example/json/collectEnergy.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("收集", string);
                CollectInfo collectInfo = JsonUtil.parseJsonToBean(string, CollectInfo.class);
                if (collectInfo != null) {
                    if (collectInfo.body == null || collectInfo.body.size() == 0) {
                        return;
                    }
                    // On status "1" the new totals are stored and drawn through DATA_REFRESH, and
                    // an upStatus of 1 also shows the upgrade dialog.
                    if ("1".equals(collectInfo.status)) {
                        currentEnergy = collectInfo.body.get(0).currentEnergy;
                        allEnergy = collectInfo.body.get(0).allEnergy;
                        Message msg = new Message();
                        msg.what = DATA_REFRESH;
                        msg.setData(new Bundle());
                        mHandler.sendMessage(msg);
                        if (collectInfo.body.get(0).upStatus == 1) {
                            new MyDialogTreeUpgrade(TreeActivity.this, collectInfo.body.get(0).iconImg, new MyDialogTreeUpgrade.OnCallback() {
                                @Override
                                public void onBack() {
                                    LogUtil.e("msg", "disss");
                                    // Closing the upgrade dialog reloads the whole tree, because
                                    // the new level brings a new image and new drops.
                                    initHttp();
                                }
                            }).show();
                        }
                    } else {
                        // Any other status shows the server's msg text as a toast.
                        ToastUtil.show(App.getContext(), collectInfo.msg);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String stringDefault) {

            }
        });
    }

    /**
     * Returns the counter value, which collect and energy events keep current.
     */
    public int getCurrentEnergy() {
        return currentEnergy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed initData call and any queued DATA_REFRESH messages, so nothing touches
        // the views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (mShareBusiness != null) {
            // mShareBusiness is nulled after its listener is removed, and onActivityResult checks
            // for that null.
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
    }

    float DUO_START_Y = DensityUtil.dp2px_F(App.getContext(), 0);

    int LINE_NUM_X = 20;
    int LINE_NUM_Y = 10;
    /**
     * The lower edge of the crowded y band: 48 + 66 + 42 = 156dp below the stage point.
     */
    float DUO_END_Y = DensityUtil.dp2px_F(App.getContext(), 48 + 66 + 42);
    float DUO_START_X = 0.06f;
    float DUO_END_X = 0.85f;
    /**
     * A 26dp offset taken off the stage position when STAGEDISTANCE is computed.
     */
    float BANQIU = DensityUtil.dp2px(App.getContext(), 26);

    //分享
    private void shareTo() {
        // Sharing stops early with a toast when the device reports no network.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {

            }
        });
        // Empty share texts fall back to fixed defaults, and these are written back into the
        // fields.
        if (TextUtils.isEmpty(sharezy)) {
            sharezy = "我在青禾种下了一颗能量树，邀你一起加入！";
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "青禾能量树";
        }
        // Without a share image URL, the bundled drawable is used as the share picture.
        if (TextUtils.isEmpty(shareImg)) {
            mShareBusiness.setContent(shareTitle, sharezy, shareUrl, R.drawable.dongkang);
            LogUtil.e("img1", "没图");
        } else {
            mShareBusiness.setContent(shareTitle, sharezy, shareUrl, shareImg);
            LogUtil.e("img1", "有图"+shareImg);
        }
        mShareBusiness.openSharePanel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Share results are handed on to the share SDK only while mShareBusiness exists, i.e.
            // before onDestroy.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The message code that tells mHandler to redraw the progress bar and counter from the shared
     * fields.
     */
    final public static int DATA_REFRESH = 3;

    /**
     * Built when the activity is created, so messages are handled on the main thread, where views
     * may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_REFRESH:
                    progress.setProgress(allEnergy);
                    tv_juli_num.setText(currentEnergy + "");
                    break;
            }

        }
    };

    /**
     * EventBus calls this on the main thread; "Refresh" reloads everything, while any other
     * message sets only currentEnergy and leaves allEnergy unchanged.
     */
    public void onEventMainThread(EventTree eventPicture) {
        if ("Refresh".equals(eventPicture.getMsg())) {
            initHttp();
        } else {
            currentEnergy = eventPicture.getNum();
            //收集后发消息，刷新UI
            Message msg = new Message();
            msg.what = DATA_REFRESH;
            msg.setData(new Bundle());
            mHandler.sendMessage(msg);
        }

    }

    PopupWindow popupWindow;
    View pop_view;
    View tx_fx, tx_lb, tx_gz;

    /**
     * A new PopupWindow and layout are built on each call, so the listeners always refer to the
     * popup now showing.
     */
    private void showPopUp(View parent) {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //PopView即PopupWindow的布局
        pop_view = inflater.inflate(R.layout.activity_add_bank_card_pop_tree, null);
        tx_fx = findView(pop_view, R.id.tx_fx);
        tx_lb = findView(pop_view, R.id.tx_lb);
        tx_gz = findView(pop_view, R.id.tx_gz);
        //处理popWindow 显示内容
        tx_fx.setOnClickListener(new NoDoubleClickListener(1000) {//分享好友
            @Override
            public void onNoDoubleClick(View v) {
                // The share item relies on the dismiss listener to restore the window alpha, while
                // the other two items also reset it themselves.
                popupWindow.dismiss();
                if (!TextUtils.isEmpty(shareUrl)) {
                    shareTo();
                } else {
                    LogUtil.e("msg", "没有分享地址");
                }
            }
        });
        tx_lb.setOnClickListener(new NoDoubleClickListener(1000) {//奖品列表
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow.dismiss();
                setBackgroundAlpha(1f);
                Intent intent = new Intent(TreeActivity.this, ExchangeListActivity.class);
                startActivity(intent);
            }
        });
        tx_gz.setOnClickListener(new NoDoubleClickListener(1000) {//规则
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow.dismiss();
                setBackgroundAlpha(1f);
                goGZ();
            }
        });
        //创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(pop_view, DensityUtil.dp2px(this, 98), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        // 设置弹窗内可点击
        popupWindow.setTouchable(true);
        // 设置弹窗外可点击
        popupWindow.setOutsideTouchable(true);
        // 设置弹窗背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tree_popoverbg));
        // The popup is placed relative to the tapped icon's position on screen: 65dp to the left
        // and 50dp below.
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Any dismissal, by item or by touching outside, brings the dimmed window back to full
        // alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // The window is dimmed to 0.6 before the popup is shown, and the dismiss listener undoes
        // this.
        setBackgroundAlpha(0.6f);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - DensityUtil.dp2px(this, 65), location[1] + DensityUtil.dp2px(this, 50));
        popupWindow.update();
    }

    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only an alpha of exactly 1 clears the dim flag; any other value turns it on.
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    private void goGZ() {
        // TextUtils.isEmpty covers both null and "", so no rule page opens until initData has
        // stored a URL.
        if (TextUtils.isEmpty(ruleUrl)){
            return;
        }
        Intent intent = new Intent(this, WebViewX5Activity.class);
        intent.putExtra("path", ruleUrl);
        intent.putExtra("loadUrl", ruleUrl);
        intent.putExtra("title", "能量规则");
        startActivity(intent);
    }


}
