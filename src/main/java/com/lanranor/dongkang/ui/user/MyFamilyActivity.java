/*
 * Shows the signed-in user's family members in a pull-to-refresh list. It posts the stored uid to
 * a member endpoint, parses the reply into mList, and the adapter renders that list. Tapping a row
 * opens PersonDataActivity for that member. Swiping a row reveals two right-side menu items: the
 * first edits a remark through a text dialog, and the second removes the relation; each reloads
 * the list when the server answers status "1". A successful removal sets isFamily, so leaving
 * through the back arrow or back key then returns RESULT_OK carrying that flag instead of just
 * finishing.
 */
package com.lanranor.dongkang.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.MyFamilyInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui_new.PersonDataActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyFamilyActivity extends BaseActivity implements SwipeItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    ImageView im_fanhui;
    TextView tv_Overall_title;

    SwipeMenuRecyclerView recycler_view;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.ItemDecoration mItemDecoration;
    MyFamilyAdapter mAdapter;
    /**
     * Read from preferences in initView, defaulting to 0 when nothing is stored, and used in the
     * list request and the share link.
     */
    long uid = 0;
    /**
     * Set to true only after a successful removal in jiebang; it decides whether leaving the
     * screen reports a result.
     */
    public boolean isFamily = false;
    /**
     * Shared by the adapter refresh, row clicks and swipe-menu actions, which all index it by
     * adapter position; it is cleared and refilled on each successful load.
     */
    ArrayList<MyFamilyInfo.FamilyBean> mList = new ArrayList<>();
    /**
     * Delays pull-to-refresh reloads; its pending callbacks are dropped in onDestroy.
     */
    Handler mHandler = new Handler();

    private CustomSwipeToRefresh idSwipeException;

    private ShareBusiness mShareBusiness;
    public LoadingDialog loadingDialog;
    View null_view;
    TextView tv_yq;

    /**
     * Limits the loading dialog to the first request, because later reloads already show the swipe
     * indicator or the dialog opened by the remark or removal call. It is cleared after the first
     * response, success or error.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initHttp uses the dialog, uid, adapter and refresh layout set up in
        // initView, and initListener needs the views found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family);
        initView();
        initHttp();
        initListener();
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms before reloading; the refresh indicator keeps spinning until a response
        // callback in initHttp calls setRefreshing(false).
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initHttp();
            }
        }, 500);
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        uid = PrefUtil.getLong("uid", 0, App.getContext());

        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        recycler_view = $(R.id.id_recycle_exception);
        tv_Overall_title.setText("家人");
        null_view = $(R.id.null_view);
        tv_yq = $(R.id.tv_yq);
        mAdapter = new MyFamilyAdapter(this);
        idSwipeException = (CustomSwipeToRefresh) $(R.id.id_swipe_exception);
        // Registers this activity as the refresh listener, so a pull gesture reaches onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(idSwipeException, this, this);

        // The adapter's click position indexes mList, which is the same list the adapter receives
        // in notifyDataSetChanged.
        mAdapter.setOnClickListener(new MyFamilyAdapter.OnClickListener() {
            @Override
            public void onClickItem(View v, int position) {
                initQiuHuan(mList.get(position).uid);
            }
        });
        // 创建布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        // 创建分割线
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(this, R.color.white), 0, 0, WindowManager.LayoutParams.MATCH_PARENT);
        // 设置布局管理器
        recycler_view.setLayoutManager(mLayoutManager);
        // 设置分割线
        recycler_view.addItemDecoration(mItemDecoration);
        // 处理Item点击监听
        recycler_view.setSwipeItemClickListener(this);
        // 自定义菜单
        recycler_view.setSwipeMenuCreator(swipeMenuCreator);
        // The listener and creator are instance-field initializers, so they are already set when
        // onCreate runs, even though they are declared further down.
        recycler_view.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recycler_view.setAdapter(mAdapter);
    }

    public void initHttp() {
        // The uid goes in the query string, so with no stored id the request asks for uid=0.
        String url = "https://api.health-app.example/json/getAllHomeMember.htm?uid=" + uid;
        if (first) {
            loadingDialog.show();
        }
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我的家人result", result);
                // Clearing first means an unparsable reply leaves an empty list, and the empty
                // view is then shown.
                mList.clear();
                MyFamilyInfo myFamilyInfo = JsonUtil.parseJsonToBean(result, MyFamilyInfo.class);
                // Only the first element of body is read. For example, a body with one entry whose
                // family list is empty shows null_view and renders no rows.
                if (myFamilyInfo != null && myFamilyInfo.body != null && myFamilyInfo.body.size() > 0) {
                    if (myFamilyInfo.body.get(0).family == null || myFamilyInfo.body.get(0).family.size() == 0) {
                        LogUtil.e("msg", "没有家人了");
                        ViewUtils.showViews(View.VISIBLE, null_view);
                    } else {
                        // INVISIBLE hides the empty view but keeps its layout space.
                        ViewUtils.showViews(View.INVISIBLE, null_view);
                        mList.addAll(myFamilyInfo.body.get(0).family);
                    }
                    mAdapter.notifyDataSetChanged(mList);
                } else {
                    ViewUtils.showViews(View.VISIBLE, null_view);
                    mAdapter.notifyDataSetChanged(mList);
                }
                // Both branches end here. With first set to false, later reloads from a pull, a
                // remark edit or a removal open no dialog of their own.
                loadingDialog.dismiss();
                idSwipeException.setRefreshing(false);
                first = false;
            }

            @Override
            public void onError(Exception e, String result) {
                // On error mList is left unchanged, so the previous rows stay on screen.
                loadingDialog.dismiss();
                idSwipeException.setRefreshing(false);
                first = false;
            }
        });
    }

    private void initListener() {
        tv_yq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "添加");
                startActivity(new Intent(MyFamilyActivity.this, AddFamilyActivity.class));
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same rule as onBackPressed, so both exits behave alike.
                if (isFamily) {
                    setResult();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Overloads Activity.setResult; it is reached only when isFamily is true, so the caller always
     * receives isFamily=true with RESULT_OK.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("isFamily", isFamily);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isFamily) {
            setResult();
        } else {
            // The default back handling finishes without setting a result.
            super.onBackPressed();
        }
    }

    private void initQiuHuan(long uid) {
        Intent intent = new Intent(this, PersonDataActivity.class);
        // The member id is passed as a string extra; for example, 1024 becomes "1024".
        intent.putExtra("userId", uid + "");
        startActivity(intent);

    }

    /**
     * uid here is the swiped member's id, sent as keepId, while sendId comes from preferences. The
     * dialog is dismissed right after a reload is started; that reload opens none, because first
     * is already false.
     */
    private void httpBZ(String uid, String remark) {
        loadingDialog.show();
        long sendId = PrefUtil.getLong("uid", 0, App.getContext());
        String url = "https://api.health-app.example/json/updateRemark.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("sendId", sendId);
        map.put("keepId", uid);
        map.put("remark", remark);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改备注result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null) {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                    // Only status "1" reloads the list; any other status just shows the server
                    // message in the toast.
                    if (simpleInfo.status.equals("1")) {
                        initHttp();
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Unlike httpBZ, on status "1" the dialog stays open across the reload and is closed by
     * initHttp's success or error callback.
     */
    private void jiebang(long keeperId) {
        long sendId = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("sendId", sendId);
        map.put("keeperId", keeperId);
        map.put("type", "1");
        loadingDialog.show();
        HttpUtil.post(this, "https://api.health-app.example/json/cancelFriendRelationV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("解绑关系result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo == null) {
                    loadingDialog.dismiss();
                    return;
                }
                ToastUtil.show(App.getContext(), simpleInfo.msg);
                if (simpleInfo.status.equals("1")) {
                    // Set before reloading, so any later exit returns the result even if the
                    // reload fails.
                    isFamily = true;
                    initHttp();
                } else {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onError(Exception e, String result) {
                loadingDialog.dismiss();

            }
        });
    }

    /**
     * Item点击监听。
     */
    @Override
    public void onItemClick(View itemView, int position) {
        // 处理RecyclerView点击事件

        LogUtil.e(TAG,
                "点击第" + position + "个");
    }

    // 侧滑菜单点击事件
    private final SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        // menuPosition 0 and 1 follow the order in which swipeMenuCreator adds the items to the
        // right menu: remark first, then delete.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            // 左侧还是右侧菜单：
            menuBridge.getDirection();
            // 菜单在Item中的Position：
            int menuPosition = menuBridge.getPosition();
            // The adapter position indexes mList directly, as the row clicks do.
            int adapterPosition = menuBridge.getAdapterPosition();
            // Captured as a final string before the dialog opens, so the remark targets the row
            // that was swiped even if mList reloads in the meantime.
            final String userIUid = mList.get(adapterPosition).uid + "";
            if (menuPosition == 0) {
                //备注
                new MyDialogEditText(MyFamilyActivity.this, "修改备注").show(new MyDialogEditText.OnValueListener() {
                    @Override
                    public void getStarValur(String valur) {
                        LogUtil.e("valur", valur);
                        // TextUtils.isEmpty is also true for null, so a null entry is sent as an
                        // empty remark.
                        if (TextUtils.isEmpty(valur)) {
                            valur = "";
                        }
                        httpBZ(userIUid, valur);
                    }
                });
            } else if (menuPosition == 1) {
                jiebang(mList.get(adapterPosition).uid);
            }
        }
    };

    // 创建菜单：
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // 注意：哪边不想要菜单，那么不要添加即可。
            int width = getResources().getDimensionPixelSize(R.dimen.text_size50);
            // MATCH_PARENT 自适应高度，保持和Item一样高
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            LogUtil.e(TAG + "viewType==", viewType + "");
            // Rows of view type -1 get no menu; every other type gets both items.
            if (viewType != -1) {
                SwipeMenuItem beizhuItem = new SwipeMenuItem(MyFamilyActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.char_colorb2))
                        .setText("备注") // 文字。
                        .setTextSize(10) // 文字大小。
                        .setTextColor(Color.WHITE) // 文字颜色。
                        .setWidth(width)
                        .setHeight(height);
                SwipeMenuItem deleteIemImages = new SwipeMenuItem(MyFamilyActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.char_color_556))
                        .setImage(R.drawable.punch_del_20180606)
                        .setWidth(width)
                        .setHeight(height);
                // Insertion order sets menuPosition: 0 for this item, 1 for the delete item.
                rightMenu.addMenuItem(beizhuItem);// 添加菜单到右侧。
                rightMenu.addMenuItem(deleteIemImages);// 添加菜单到右侧。
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed refresh, so initHttp cannot run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mShareBusiness != null) {
            // After this, mShareBusiness is null, which also stops onActivityResult from
            // forwarding to the share API.
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
    }

    /**
     * 分享
     */
    private void shareTo() {
        // Returns before configuring anything when offline, after a toast.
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
        String shareUrl = "https://m.health-app.example/dk_native/viewdata_share/viewdata_share.html?fromUid=" + uid;
        String content = ".";
        String title = "邀请家人";
        if (TextUtils.isEmpty(content)) {
            content = ".";
        }
        if (TextUtils.isEmpty(title)) {
            title = "分享";
        }
        String img = "";
        // With an empty image string, a bundled drawable is used as the share image instead of a
        // URL.
        if (TextUtils.isEmpty(img)) {
            mShareBusiness.setContent(title, content, shareUrl, R.drawable.dongkang);
            LogUtil.e("img1", "没图");
        } else {
            mShareBusiness.setContent(title, content, shareUrl, img);
            LogUtil.e("img1", "有图" + img);
        }
        mShareBusiness.openSharePanel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Forwards the result to the share API only while the share helper still exists.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }


}
