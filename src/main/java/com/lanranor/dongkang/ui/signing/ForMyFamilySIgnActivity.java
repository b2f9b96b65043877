/*
 * Lists the signed-in user's family members so that one can be picked as the person a service is
 * signed for. onCreate builds the views, fetches the members and wires the footer button. initHttp
 * refills the shared mList, which both the adapter and the row handlers index by position. Tapping
 * a row runs a pre-sign check and, if it passes, opens the pay screen; the footer offers inviting
 * a relative by share or through an invite screen that carries tid and signInfo forward. Remark
 * edits and unbinding post to the server and then reload the list, and EventBus stays registered
 * from initView until onDestroy.
 */
package com.lanranor.dongkang.ui.signing;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.EnlistEvent;
import com.lanranor.dongkang.info.MyFamilyInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.info_new.EventToast;
import com.lanranor.dongkang.info_new.WxInviteFamilyInfo;
import com.lanranor.dongkang.kotlin.lightService.LightlyServiceSignPayActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.MyDialogInvite;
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

/**
 * 为家人签约：选择被托管的人
 */
public class ForMyFamilySIgnActivity extends BaseActivity implements SwipeItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    ImageView im_fanhui;
    TextView tv_Overall_title;
    private CustomSwipeToRefresh idSwipeException;
    SwipeMenuRecyclerView recycler_view;
    /**
     * Receives mList itself through notifyDataSetChanged, not a copy, so it always shows whatever
     * mList currently holds.
     */
    ForMyFamilySignAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Add-family button and empty-state message; both live in the footer view that initView
     * inflates, not in the activity layout.
     */
    TextView tv_jsyq;
    TextView tv_msg;
    private ShareBusiness mShareBusiness;
    /**
     * Set to true after a successful unbind; it is public and nothing else in this class reads it.
     */
    public  boolean isFamily = false;
    /**
     * Shared row data: the adapter binds from it and onItemClick and the swipe menu handler look
     * members up in it by adapter position.
     */
    ArrayList<MyFamilyInfo.FamilyBean> mList = new ArrayList<>();
    /**
     * Runs the delayed reload posted by onRefresh; onDestroy clears its queue.
     */
    Handler mHandler = new Handler();
    /**
     * True only until the first reply or error, so the blocking loading dialog appears just for
     * the first load.
     */
    private boolean first = true;
    String tid;//签约项目id
    CheckSignInfo.BodyBean signInfo;//选择的服务项目信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family_201902);
        // initView must run first, because initHttp and initListener use tv_jsyq, tv_msg,
        // recycler_view and the adapter that it creates.
        initView();
        initHttp();
        initListener();
    }

    @Override
    public void onRefresh() {
        // Reloads 500 ms after the pull gesture. onDestroy removes this runnable, so a pull made
        // just before leaving sends no request after the screen is gone.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initHttp();

            }
        }, 500);
    }

    private void initView() {
        // Registers the two onEventMainThread handlers below; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        // signInfo, tid and from come from the caller and are passed on to the invite screen and
        // the sign check.
        signInfo = getIntent().getParcelableExtra("signInfo");
        tid = getIntent().getStringExtra("tid");
        from = getIntent().getStringExtra("from");
        LogUtil.e(TAG, "传过来tid" + tid);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        TAG = "选择被托管的人";
        recycler_view = $(R.id.recycler_view);
        tv_Overall_title.setText(TAG);
        // The list and its footer stay invisible until the first successful reply makes them
        // visible.
        ViewUtils.showViews(View.INVISIBLE, recycler_view);
        mAdapter = new ForMyFamilySignAdapter(this);
        idSwipeException = $(R.id.id_swipe_exception);
        SwipeRefreshUtil.setSiwpeLayout(idSwipeException, this, this);

        mLayoutManager = new LinearLayoutManager(this);
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(this, R.color.recycler_view), 0, 0, -1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.addItemDecoration(mItemDecoration);
        recycler_view.setSwipeItemClickListener(this);
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.null_color), 2);
        itemDecoration.setDrawLastItem(false);
        recycler_view.addItemDecoration(itemDecoration);
        recycler_view.setAdapter(mAdapter);
        // The footer is added to the list, so tv_jsyq and tv_msg have to be looked up in it rather
        // than through $().
        View v = View.inflate(App.getContext(), R.layout.foot_family_sign, null);
        tv_jsyq = (TextView) v.findViewById(R.id.tv_jsyq);
        tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        recycler_view.addFooterView(v);
    }

    /**
     * 获取列表
     */
    public void initHttp() {

        // uid is the inherited field; httpBZ and jiebang read their sender id from preferences
        // instead.
        String url = "https://api.service.example/json/getAllHomeMember.htm?" +
                "uid=" + uid;
        // Later calls, from a pull-to-refresh or after a remark edit or unbind, rely on the
        // refresh spinner or on the dialog their caller already showed.
        if (first) {
            loadingDialog.show();
        }
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "", result);
                // The list is cleared in place because the adapter holds this same instance;
                // replacing the field would leave the adapter on the old list.
                mList.clear();
                ViewUtils.showViews(View.VISIBLE, recycler_view);
                MyFamilyInfo info = JsonUtil.parseJsonToBean(result, MyFamilyInfo.class);
                // Only the first body entry is read. With at least one member, the button reads as
                // "add more" and the empty message hides. A null reply, null family or zero
                // members shows the message, and the list stays empty.
                if (info != null && info.body != null && info.body.get(0).family != null && info.body.get(0).family.size() > 0) {
                    tv_jsyq.setText("继续添加家人");
                    ViewUtils.showViews(View.GONE, tv_msg);
                    mList.addAll(info.body.get(0).family);
                } else {
                    ViewUtils.showViews(View.VISIBLE, tv_msg);
                    tv_jsyq.setText("添加家人");
                }
                // Hands over the same mList reference and redraws.
                mAdapter.notifyDataSetChanged(mList);
                loadingDialog.dismiss();
                idSwipeException.setRefreshing(false);
                // first is also cleared on error, so a failed first load does not bring the dialog
                // back on the next refresh.
                first = false;
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
                idSwipeException.setRefreshing(false);
                first = false;
            }
        });
    }

    private void initListener() {
        // The footer button opens a two-choice invite dialog: wx fetches share content for a
        // share, and sj opens the invite screen with the signing context.
        tv_jsyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("msg", "添加");
                MyDialogInvite myDialog = new MyDialogInvite(ForMyFamilySIgnActivity.this);
                myDialog.show(new MyDialogInvite.OnInvite() {
                    @Override
                    public void wx() {
                        LogUtil.e("msg", "微信");
                        getHttInfoShare();
                    }

                    @Override
                    public void sj() {
                        Intent intent = new Intent(ForMyFamilySIgnActivity.this, ForMyFamilyInviteActivity.class);
                        intent.putExtra("signInfo", signInfo);
                        intent.putExtra("from", from);
                        intent.putExtra("step1",  "");
                        intent.putExtra("step2", "");
                        intent.putExtra("uid", uid);
                        intent.putExtra("tid", tid);
                        startActivity(intent);

                    }
                });
            }
        });

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Saves remark for the member whose uid is value. sendId is read from preferences and is 0 if
     * nothing is stored. Any parsed reply's msg is toasted, and status "1" reloads the list so
     * that the new remark shows.
     */
    private void httpBZ(String value, String remark) {
        loadingDialog.show();
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("sendId", uid);
        objectMap.put("keepId", value);
        objectMap.put("remark", remark);
        HttpUtil.post(this, "https://api.service.example/json/updateRemark.htm", objectMap, new HttpUtil.OnResultListener() {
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
                // The dialog is dismissed even when the reply cannot be parsed.
                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        LogUtil.e(TAG, "点击第" + adapterPosition + "个");
        // adapterPosition is used directly as an mList index, so rows must stay in the same order
        // as the list that was handed to the adapter.
        long friendUid = mList.get(adapterPosition).uid;
        String name = mList.get(adapterPosition).name;
        LogUtil.e(TAG, "为他签约" +name);
        getSignInfo(friendUid);//进行签约

    }

    /**
     * Asks the server whether the current user (uid) may sign project tid for friendUid, with type
     * 0. It only navigates when the check passes.
     */
    private void getSignInfo(long friendUid) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("tid", tid);
        objectMap.put("uid", uid);//自己的id
        objectMap.put("fUid", friendUid);//为朋友签约
        objectMap.put("type", 0);
        loadingDialog.show();
        LogUtil.e("签约之前调取的接口url", "https://api.service.example/json/checkSignV4.htm");
        HttpUtil.postNoToast(this, "https://api.service.example/json/checkSignV4.htm", objectMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("签约之前调取的接口info", result);
                CheckSignInfo p2pInfo = JsonUtil.parseJsonToBean(result, CheckSignInfo.class);
                if (p2pInfo != null) {
                    // A pass needs status "1" and a non-null body: the first body entry goes to
                    // the pay screen with payMyType 0. Any other status shows the server msg in a
                    // dialog that has only an OK button.
                    if ("1".equals(p2pInfo.status) && p2pInfo.body != null) {
                        Intent intent = new Intent(ForMyFamilySIgnActivity.this, LightlyServiceSignPayActivity.class);
                        intent.putExtra("signInfo", p2pInfo.body.get(0));
                        intent.putExtra("payMyType", 0);
                        startActivity(intent);

                    } else {
                        final MyDialog myDialog = new MyDialog(ForMyFamilySIgnActivity.this,
                                p2pInfo.msg);
                        myDialog.btnCancel.setVisibility(View.GONE);
                        myDialog.show();
                        myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myDialog.dismiss();
                            }
                        });
                    }
                } else {
                    // An unparseable reply only logs; the dialog was already dismissed above, so
                    // the screen simply stays as it is.
                    LogUtil.e("签约之前调取的接口info", "JSON解析失败");
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("签约之前调取的接口error", e.getMessage());
                loadingDialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed reloads so that initHttp cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (mShareBusiness != null) {
            // Nulling the helper also stops onActivityResult from forwarding to the share SDK once
            // the screen is torn down.
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
    }

    /**
     * 网络请求邀请信息
     */
    private void getHttInfoShare() {
        // Fetches the invite share content for uid and, when the reply parses, opens the share
        // panel through shareTo.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("uid", uid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.service.example/json/wxInviteFamily.htm", objectMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "result", result);
                loadingDialog.dismiss();
                WxInviteFamilyInfo wxInviteFamilyInfo = JsonUtil.parseJsonToBean(result, WxInviteFamilyInfo.class);
                if (wxInviteFamilyInfo != null) {
                    shareTo(wxInviteFamilyInfo);
                } else {
                    LogUtil.e(TAG, "Json解析失败");
                }
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    private void shareTo(WxInviteFamilyInfo wxInfo) {
        // The completion callback is intentionally empty; nothing changes on this screen after a
        // share.
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {

            }
        });
        // Only the first body entry is used for the share.
        String title = wxInfo.body.get(0).title;
        String description = wxInfo.body.get(0).zy;
        String img = wxInfo.body.get(0).imgUrl;
        String url = wxInfo.body.get(0).shareUrl;
        // Blank fields get defaults: a null or empty zy becomes ".", and a blank title becomes the
        // fixed invite title; url and img are passed as they are.
        description = TextUtils.isEmpty(description) ? "." : description;
        title = TextUtils.isEmpty(title) ? "邀请家人" : title;
        mShareBusiness.openSharePanelWeixXin(title, description, url, img);

    }

    /**
     * 签约成功
     * @param event
     */
    public void onEventMainThread(EnlistEvent event) {
        // Another screen posts this event once signing is done; only the value "enlist" closes
        // this picker.
        if ("enlist".equals(event.getEnlist())) {
            LogUtil.e("" + TAG, "签约成功关闭");
            finish();
        }
    }

    /**
     * 微信分享
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to UMShareAPI so that the share SDK can finish its flow, but only while
        // the share helper still exists.
        if (mShareBusiness != null) {
            UMShareAPI.get(ForMyFamilySIgnActivity.this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /*显示事件中的提示信息*/
    public void onEventMainThread(EventToast toast) {
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(toast.getMsg())){
            ToastUtil.show(App.getContext(),toast.getMsg());
        }
    }



    /**
     * Handles taps on the swipe menu. Index 0 edits the member's remark and index 1 asks to
     * unbind, which matches the order in which swipeMenuCreator adds the items.
     */
    private final SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {// 任意操作Menu会关闭。
            // Closes the menu first, whatever item was tapped.
            menuBridge.closeMenu();
            final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            // Captured as a string before any dialog opens, so the later callbacks use this member
            // even if mList is reloaded in the meantime.
            final String userIUid = mList.get(adapterPosition).uid + "";
            menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            if (menuPosition == 0) {
                MyDialogEditText myDialogEditText = new MyDialogEditText(ForMyFamilySIgnActivity.this,
                        "修改备注");
                myDialogEditText.show(new MyDialogEditText.OnValueListener() {
                    @Override
                    public void getStarValur(String val) {
                        LogUtil.e("valur", val);
                        // A null entry becomes "", so the request always sends a non-null remark;
                        // an empty remark is still sent.
                        if (TextUtils.isEmpty(val)) {
                            val = "";
                        }
                        httpBZ(userIUid, val);
                    }
                });

            } else if (menuPosition == 1) {
                final MyDialog myDialog = new MyDialog(ForMyFamilySIgnActivity.this,
                        "你是否解绑此家人?");
                myDialog.show();
                myDialog.btnOK.setText("解绑");
                myDialog.btnCancel.setText("取消");
                // Only the unbind button calls jiebang; cancel just dismisses.
                myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myDialog.dismiss();
                        jiebang(userIUid);
                    }
                });
                myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myDialog.dismiss();
                    }
                });


            }
        }
    };

    /**
     * Removes the family relation between the preference-stored uid (sendId, 0 if absent) and
     * keeperId value, with type "1". A null parse returns silently after the dialog is dismissed,
     * and any parsed msg is toasted.
     */
    private void jiebang(String value) {
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("sendId", uid);
        objectMap.put("keeperId", value);
        objectMap.put("type", "1");
        loadingDialog.show();
        HttpUtil.post(this, "https://api.service.example/json/cancelFriendRelationV2.htm", objectMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("解绑关系result", result);
                loadingDialog.dismiss();
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo == null) {
                    return;
                }
                ToastUtil.show(App.getContext(), simpleInfo.msg);
                // Only status "1" reloads the list so that the unbound member disappears.
                if ("1".equals(simpleInfo.status)) {
                    isFamily = true;
                    initHttp();
                }
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Builds the same two right-side items for every row: remark editing, then unbind. Their order
     * sets the menuPosition values checked in mMenuItemClickListener.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Both items use this one dimension resource as their width and fill the row height.
            int widht = getResources().getDimensionPixelSize(R.dimen.text_size88);
            LogUtil.e(TAG + "viewType==", viewType + "");

            SwipeMenuItem closeItem = new SwipeMenuItem(ForMyFamilySIgnActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.main_color))
                    .setText("修改备注")
                    .setTextSize(16)
                    .setTextColor(Color.WHITE)
                    .setWidth(widht)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(closeItem);

            SwipeMenuItem item = new SwipeMenuItem(ForMyFamilySIgnActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.char_color_556))
                    .setText("解绑")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(widht)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(item); // 在Item右侧添加一个菜单。
        }
    };

}
