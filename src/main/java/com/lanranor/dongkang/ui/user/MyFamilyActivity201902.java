/*
 * Shows the current user's family members in a swipe-menu list and lets the user refresh it, edit
 * a member's remark, unbind a member, invite new members and open a member's page. initHttp loads
 * the list into mList and hands it to the adapter. It runs on start and after a successful remark
 * edit or unbind. It also runs, through onRefresh's 500 ms delay, on pull-to-refresh and when an
 * AddFamilyEvent arrives from EventBus. Tapping a row sets qie, so onResume later copies the
 * backed-up account fields back into preferences. A successful unbind sets isFamily, so leaving
 * the screen returns RESULT_OK.
 */
package com.lanranor.dongkang.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.MyFamilyInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.AddFamilyEvent;
import com.lanranor.dongkang.info_new.WxInviteFamilyInfo;
import com.lanranor.dongkang.info_new.home.HostedActivity_201902;
import com.lanranor.dongkang.ui.signing.ForMyFamilyInviteActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.MyDialogList;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//我的家人
public class MyFamilyActivity201902 extends BaseActivity implements SwipeItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Becomes true only after a successful unbind in jiebang; both the back arrow and
     * onBackPressed then hand it to the caller as a RESULT_OK extra instead of just finishing.
     */
    public boolean isFamily = false;
    /**
     * Backing list for the rows; row taps and swipe-menu taps index into it by adapter position,
     * so it must match what the adapter last received.
     */
    ArrayList<MyFamilyInfo.FamilyBean> mList = new ArrayList<>();
    /**
     * Runs the delayed reload from onRefresh; onDestroy clears its pending callbacks so no reload
     * starts after the activity is gone.
     */
    Handler mHandler = new Handler();
    /**
     * Footer views: the icon and message form the empty-list notice that initHttp shows or hides,
     * and tv_yaoqing is the invite button whose text initHttp switches.
     */
    View im_msg_foot;
    TextView tv_msg_foot;
    TextView tv_yaoqing;

    /**
     * True until the first list request finishes, with success or error; only that first request
     * shows the loading dialog, and later reloads rely on the swipe spinner.
     */
    private boolean first = true;
    public LoadingDialog loadingDialog;
    ImageView im_fanhui;
    TextView tv_Overall_title;
    SwipeMenuRecyclerView recycler_view;
    MyFamilyAdapter201902 mAdapter;
    private CustomSwipeToRefresh id_swipe_exception;// 列表
    /**
     * The bridge's adapter position picks the member in mList and its menu position picks the
     * action: 0 edits the remark and 1 unbinds, matching the order in which swipeMenuCreator adds
     * the items.
     */
    private final SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
            // Member id and current remark are read now into finals so the dialog callbacks below
            // can use them later.
            final String userIUid = ((mList.get(adapterPosition).uid) + "");
            final String relationBZ = (mList.get(adapterPosition).relationBZ);
            int position = menuBridge.getPosition();
            if (position == 0) {
                MyDialogEditText myDialogEditText = new MyDialogEditText(MyFamilyActivity201902.this, "修改备注", relationBZ);
                myDialogEditText.show(new MyDialogEditText.OnValueListener() {
                    @Override
                    public void getStarValur(String value) {
                        LogUtil.e("valur", value);
                        // Null input becomes an empty string, so httpBZ never sends a null remark.
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }
                        httpBZ(userIUid, value);
                    }
                });
            } else if (position == 1) {
                // Unbinding needs confirmation; only the OK button calls jiebang, and the cancel
                // button just closes the dialog.
                final MyDialog myDialog = new MyDialog(MyFamilyActivity201902.this, "你是否解绑此家人?");
                myDialog.show();
                myDialog.btnOK.setText("解绑");
                myDialog.btnCancel.setText("取消");
                myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        jiebang(userIUid);
                    }
                });
                myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
            }
        }
    };
    /**
     * Builds the same two right-side items for every view type, each as wide as the text_size88
     * dimension and as tall as the row; adding them in this order gives them menu positions 0 and
     * 1.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.text_size88);
            LogUtil.e(TAG + "viewType==", viewType + "");
            {
                SwipeMenuItem addItem = new SwipeMenuItem(MyFamilyActivity201902.this)//
                        .setBackgroundColor(getResources().getColor(R.color.main_color))//
                        .setText("修改备注")//
                        .setTextSize(16)
                        .setTextColor(Color.WHITE)//
                        .setWidth(width)//
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(addItem);
            }
            {
                SwipeMenuItem closeItem = new SwipeMenuItem(MyFamilyActivity201902.this)//
                        .setBackgroundColor(getResources().getColor(R.color.char_color_556))//
                        .setText("解绑")//
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)//
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(closeItem); // 在Item右侧添加一个菜单。
            }
        }
    };
    private ShareBusiness mShareBusiness;// 朋友圈与微信分享
    /**
     * Set when a row opens a member's page, so onResume restores the backed-up account. It is
     * never reset, so later resumes check again, but the cleared isOtherAccount preference keeps
     * the restore from repeating.
     */
    boolean qie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before initHttp and initListener, because both use the loading
        // dialog, the swipe layout and the footer views that it looks up.
        setContentView(R.layout.activity_my_family_201902);
        initView();
        initHttp();
        initListener();
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms before reloading; the swipe spinner stays on until initHttp's callback
        // turns it off.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initHttp();
            }
        }, 500);
    }

    /**
     * Looks up the views, registers with EventBus (unregistered in onDestroy) and sets up the
     * list: layout manager, two decorations, row and swipe-menu click handlers, menu creator,
     * adapter, and a footer with the empty notice and invite button.
     */
    private void initView() {
        //注册订阅者
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.getLoading(this);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        // TAG serves as both the screen title and the prefix for log tags.
        TAG = "家人列表";
        recycler_view = (SwipeMenuRecyclerView) $(R.id.recycler_view);
        tv_Overall_title.setText(TAG);
        // Hidden until the first response arrives; initHttp's success path makes it visible in
        // either branch.
        ViewUtils.showViews(View.INVISIBLE, recycler_view);
        mAdapter = new MyFamilyAdapter201902(MyFamilyActivity201902.this);

        id_swipe_exception = (CustomSwipeToRefresh) $(R.id.id_swipe_exception);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_exception, this, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(this, R.color.recycler_view), 0, 0, -1);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.addItemDecoration(defaultItemDecoration);
        recycler_view.setSwipeItemClickListener(this);
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.null_color), 2);
        // No divider is drawn under the last row.
        itemDecoration.setDrawLastItem(false);
        recycler_view.addItemDecoration(itemDecoration);
        recycler_view.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recycler_view.setSwipeMenuCreator(swipeMenuCreator);
        recycler_view.setAdapter(mAdapter);
        View footerView = View.inflate(App.getContext(), R.layout.footer_activity_my_family_201902, null);
        tv_msg_foot = (TextView) footerView.findViewById(R.id.tv_msg_foot);
        im_msg_foot = footerView.findViewById(R.id.im_msg_foot);
        tv_yaoqing = (TextView) footerView.findViewById(R.id.tv_yaoqing);
        recycler_view.addFooterView(footerView);

    }

    public void initHttp() {
        // The '#' placeholder is replaced by the activity's uid; for example, uid 42 gives a query
        // ending in uid=42.
        String hmAll = "https://api.healthapp.example/json/getAllHomeMember.htm?uid=#";
        hmAll = hmAll.replace("#", "" + uid);
        if (first) {
            loadingDialog.show();
        }
        HttpUtil.post(MyFamilyActivity201902.this, hmAll, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {

                LogUtil.e("我的家人result", result);
                // Cleared before parsing, so a response that is unparsable or has no members shows
                // an empty list with the empty notice.
                mList.clear();
                ViewUtils.showViews(View.VISIBLE, recycler_view);
                MyFamilyInfo familyInfo = JsonUtil.parseJsonToBean(result, MyFamilyInfo.class);
                // Only the family list of the first body element is used.
                if (familyInfo != null && familyInfo.body != null && familyInfo.body.size() > 0) {
                    if (familyInfo.body.get(0).family == null || familyInfo.body.get(0).family.size() == 0) {
                        LogUtil.e("msg", "没有家人了");
                        ViewUtils.showViews(View.VISIBLE, tv_msg_foot, im_msg_foot);
                        tv_yaoqing.setText("添加家人");
                    } else {
                        ViewUtils.showViews(View.GONE, tv_msg_foot, im_msg_foot);
                        mList.addAll(familyInfo.body.get(0).family);
                        tv_yaoqing.setText("继续添加家人");
                    }
                    // Both branches pass mList itself, so the adapter gets the same list object
                    // whether it is empty or filled.
                    mAdapter.notifyDataSetChanged(mList);
                } else {
                    ViewUtils.showViews(View.VISIBLE, tv_msg_foot, im_msg_foot);
                    tv_yaoqing.setText("添加家人");
                    mAdapter.notifyDataSetChanged(mList);
                }

                // Reached on every successful response; this also closes the dialog that jiebang
                // leaves showing while its reload runs.
                loadingDialog.dismiss();
                id_swipe_exception.setRefreshing(false);
                first = false;
            }

            @Override
            public void onError(Exception ex, String result) {
                // An error also stops the spinner and clears first, and leaves the previous list
                // on screen.
                loadingDialog.dismiss();
                id_swipe_exception.setRefreshing(false);
                first = false;
            }
        });
    }

    private void initListener() {

        tv_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "添加");
                showDialogYQ();
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: with isFamily set, the screen returns its result;
                // otherwise it just finishes.
                if (isFamily) {
                    setResult();
                } else {
                    finish();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after a row tap has opened a member's page.
        if (qie) {

            // The flag defaults to true, so a missing key also triggers the restore.
            boolean isOtherAccount = PrefUtil.getBoolean("isOtherAccount", true, App.getContext());
            LogUtil.e(TAG + "还原账号R", isOtherAccount + "");
            if (isOtherAccount) {
                // Copies the bf_ backups over the uid, idCode, trueName and portraitUrl
                // preferences; httpBZ and jiebang read uid from these preferences.
                long bf_uid = PrefUtil.getLong("bf_uid", 0, App.getContext());
                String bf_idCode = PrefUtil.getString("bf_idCode", "", App.getContext());
                String bf_trueName = PrefUtil.getString("bf_trueName", "", App.getContext());
                String bf_portraitUrl = PrefUtil.getString("bf_portraitUrl", "", App.getContext());
                LogUtil.e(TAG + "还原账号P", bf_uid + "");
                LogUtil.e(TAG + "还原账号P", bf_trueName + "");
                LogUtil.e(TAG + "还原账号P", bf_idCode + "");
                LogUtil.e("还原账号P", bf_portraitUrl + "");
                PrefUtil.putLong("uid", bf_uid, App.getContext());
                PrefUtil.putString("idCode", bf_idCode, App.getContext());
                PrefUtil.putString("trueName", bf_trueName, App.getContext());
                PrefUtil.putString("portraitUrl", bf_portraitUrl, App.getContext());
                //及时将状态变为false
                PrefUtil.putBoolean("isOtherAccount", false, App.getContext());
            }
        }
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    public void onEventMainThread(AddFamilyEvent event) {
        // EventBus calls this on the main thread; it reuses onRefresh's delayed reload to pick up
        // a newly added member.
        onRefresh();
    }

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
            super.onBackPressed();
        }
    }

    /**
     * Sends the new remark for keepId, with the sender id read from the saved uid preference (0 if
     * absent). Any parsed reply's msg is shown as a toast, and status "1" reloads the list.
     */
    private void httpBZ(String userId, String value) {
        loadingDialog.show();
        String url = "https://api.healthapp.example/json/updateRemark.htm";
        long uid_my = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> maps = new HashMap<>();
        maps.put("sendId", uid_my);
        maps.put("keepId", userId);
        maps.put("remark", value);
        HttpUtil.post(MyFamilyActivity201902.this, url, maps, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改备注result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null) {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                    if (simpleInfo.status.equals("1")) {
                        initHttp();
                    }

                }
                // Dismissed after the reload starts; once first is false, initHttp shows no dialog
                // of its own.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String result) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Unbinds with type "1". On status "1" the loading dialog stays up through the reload, and
     * initHttp's callback dismisses it; other outcomes dismiss it here.
     */
    private void jiebang(String userId) {
        String url = "https://api.healthapp.example/json/cancelFriendRelationV2.htm";
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> maps = new HashMap<>();
        maps.put("sendId", uid);
        maps.put("keeperId", userId);
        maps.put("type", "1");
        loadingDialog.show();
        HttpUtil.post(MyFamilyActivity201902.this, url, maps, new HttpUtil.OnResultListener() {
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
                    // Marks the list as changed so that leaving the screen reports RESULT_OK.
                    isFamily = true;
                    initHttp();
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * The position indexes mList directly. Sets qie before leaving so that onResume restores the
     * account when this screen comes back, and passes the member's uid, images, name, relationBZ
     * and idCode to HostedActivity_201902.
     */
    @Override
    public void onItemClick(View view, int position) {
        LogUtil.e(TAG, "点击第" + position + "个");
        qie = true;
        long uid = mList.get(position).uid;
        String images = mList.get(position).images;
        String name = mList.get(position).name;
        String relationBZ = mList.get(position).relationBZ;
        String idCode = mList.get(position).idCode;
        Intent intent = new Intent(MyFamilyActivity201902.this, HostedActivity_201902.class);
        intent.putExtra("uid", uid);
        intent.putExtra("images", images);
        intent.putExtra("name", name);
        intent.putExtra("relationBZ", relationBZ);
        intent.putExtra("idCode", idCode);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed reload.
        mHandler.removeCallbacksAndMessages(null);
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
            mShareBusiness = null;// 保证实例死掉
        }
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the invite share content for uid, then opens the share panel through shareTo; a
     * reply that fails to parse is only logged.
     */
    private void getHttInfoShare() {
        String url = "https://api.healthapp.example/json/wxInviteFamily.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        loadingDialog.show();
        HttpUtil.post(MyFamilyActivity201902.this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "result", result);

                loadingDialog.dismiss();
                WxInviteFamilyInfo info = JsonUtil.parseJsonToBean(result, WxInviteFamilyInfo.class);
                if (info != null) {
                    shareTo(info);
                } else {
                    LogUtil.e(TAG, "Json解析失败");
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Uses the first body element and replaces an empty title or description, so the panel always
     * gets non-empty text; the completion callback does nothing.
     */
    private void shareTo(WxInviteFamilyInfo bean_share) {
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
            }
        });
        String title = bean_share.body.get(0).title;
        String description = bean_share.body.get(0).zy;
        String imgPath = bean_share.body.get(0).imgUrl;
        String url = bean_share.body.get(0).shareUrl;
        if (TextUtils.isEmpty(description)) {
            description = ".";
        }
        if (TextUtils.isEmpty(title)) {
            title = "邀请家人";
        }
        mShareBusiness.openSharePanelWeixXin(title, description, url, imgPath);
    }

    /**
     * 将返回结果交给友盟分享处理。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to UMShareAPI only while the share helper exists, that is, before
        // onDestroy sets it to null.
        if (mShareBusiness != null)
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The choice is matched by label against listS: index 0 loads share content, and index 1 opens
     * ForMyFamilyInviteActivity with isFamily as the string "1" plus the uid.
     */
    private void showDialogYQ() {
        final String[] listS = {"微信邀请", "手机号邀请"};
        final MyDialogList myDialogList = new MyDialogList(this, listS, new int[]{R.drawable.yaoqing_icon_weixin, R.drawable.yaoqing_iicon_shouji});

        myDialogList.show(new MyDialogList.OnItemClickListener() {
            @Override
            public void OnItem(int posi) {
                myDialogList.dismiss();

                if (listS[0].equals(listS[posi])) {
                    getHttInfoShare();
                } else if (listS[1].equals(listS[posi])) {
                    Intent intent = new Intent(MyFamilyActivity201902.this, ForMyFamilyInviteActivity.class);
                    intent.putExtra("isFamily", "1");
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }

            }
        });
    }
}
