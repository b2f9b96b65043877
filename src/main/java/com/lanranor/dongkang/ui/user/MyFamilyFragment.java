/*
 * Shows the signed-in user's family members in a swipeable list loaded from the server, with a
 * footer that switches between an empty-state invitation prompt and a "continue inviting" link.
 * initView inflates the layout, and initUI wires the list, its decorations, swipe menu and footer,
 * then calls onRefresh, which runs initHttp after a 500 ms delay. Pull-to-refresh, both EventBus
 * events, and successful remark edits or unbinds all lead back to initHttp. mList is the shared
 * backing list that both the row click and the swipe-menu listener index into. onDestroy cancels
 * pending reloads, releases the share helper and unregisters from EventBus.
 */
package com.lanranor.dongkang.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.EventNewMsg;
import com.lanranor.dongkang.info.MyFamilyInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.AddFamilyEvent;
import com.lanranor.dongkang.info_new.InviteFamilyCodeCkeckInfo;
import com.lanranor.dongkang.info_new.WxInviteFamilyInfo;
import com.lanranor.dongkang.info_new.family.HostedActivity_202011;
import com.lanranor.dongkang.kotlin.spread.SpreadFamilyActivity;
import com.lanranor.dongkang.kotlin.spread.SpreadFriendsActivity;
import com.lanranor.dongkang.kotlin.spread.SpreadFriendsNewActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.signing.ForMyFamilyInviteNewActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.MyDialogJ;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.lanranor.dongkang.view.dialog.InviteDialogView;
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

/***
 * 家人列表的fragment
 * 公用一个view，分别为无数据的list界面
 */
public class MyFamilyFragment extends BaseFragment implements SwipeItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public boolean isFamily = false;
    SwipeMenuRecyclerView recycler_view;
    private CustomSwipeToRefresh id_swipe_exception;
    TextView tv_Overall_title;
    MyFamilyAdapter201902 mAdapter;
    /**
     * Backing rows for the adapter, cleared and refilled on every successful load; row and menu
     * positions index straight into it.
     */
    ArrayList<MyFamilyInfo.FamilyBean> mList = new ArrayList<>();
    MyFamilyInfo myFamilyInfo;
    /**
     * Main-thread handler that carries the delayed reloads; onDestroy clears everything still
     * queued on it.
     */
    Handler mHandler = new Handler();
    TextView tv_yaoqing_jixu;
    View im_msg_foot;
    TextView tv_yaoqing;
    TextView tv_msg_foot;
    ImageView im_fanhui;
    View view_top;
    /**
     * True until the first request finishes either way; only that first load shows the blocking
     * loading dialog, and later refreshes rely on the swipe spinner.
     */
    private boolean first = true;
    View ll_title_text_left;
    View ll_title_text_right;
    /**
     * Rebuilt on every showPopUp call, so it always refers to the most recently created popup.
     */
    PopupWindow popupWindow_y;
    View pop_view;
    View ll_pop1;
    View ll_pop2;
    boolean qie;

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.activity_my_family_201902, null);
        initUI();
        return view;
    }

    private void initUI() {
        // Registers here so the two onEventMainThread handlers receive events; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        ll_title_text_left = $(R.id.ll_title_text_left);
        ll_title_text_right = $(R.id.ll_title_text_right);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        // The share helper is created here and cleared in onDestroy; onActivityResult forwards
        // results only while it is non-null.
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(mActivity);

        TAG = "家人列表";
        recycler_view = $(R.id.recycler_view);
        tv_Overall_title.setText(TAG);
        // The list stays hidden until a request succeeds, so the first screen shows no stale or
        // empty rows.
        ViewUtils.showViews(View.INVISIBLE, recycler_view, im_fanhui);
        mAdapter = new MyFamilyAdapter201902(mActivity);
        id_swipe_exception = $(R.id.id_swipe_exception);
        // Registers this fragment as the refresh listener, so a pull gesture calls onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_exception, mActivity, MyFamilyFragment.this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        final DefaultItemDecoration itemDecoration = new DefaultItemDecoration(ContextCompat.getColor(mActivity, R.color.recycler_view), 0, 0, -1);
        recycler_view.setLayoutManager(layoutManager);
// 添加分割线。
        recycler_view.addItemDecoration(itemDecoration);
// 添加点击监听。
        recycler_view.setSwipeItemClickListener(this);
        // A second divider, 2 units high, drawn between rows but not after the last one.
        DividerDecoration divider = new DividerDecoration(getResources().getColor(R.color.null_color), 2);
        divider.setDrawLastItem(false);//没有尾部线
        recycler_view.addItemDecoration(divider);// 添加分割线。
        // The menu listener and menu creator are set before setAdapter, so every row is created
        // with its swipe menu.
        recycler_view.setSwipeMenuItemClickListener(mMenuItemClickListener);
        // 设置菜单创建器。
        recycler_view.setSwipeMenuCreator(swipeMenuCreator);
        recycler_view.setAdapter(mAdapter);
        /**
         添加footer
         */
        View view = View.inflate(App.getContext(), R.layout.footer_activity_my_family_201902, null);
        view_top = view.findViewById(R.id.view_top);
        ViewGroup.LayoutParams lp = view_top.getLayoutParams();
        // The spacer above the empty-state message is one fifth of the screen height; on a 1920 px
        // tall screen it is 384 px.
        lp.height = OtherUtils.getScreenHeight(getContext()) / 5;
        view_top.setLayoutParams(lp);
        tv_msg_foot = (TextView) view.findViewById(R.id.tv_msg_foot);
        im_msg_foot = view.findViewById(R.id.im_msg_foot);
        tv_yaoqing = (TextView) view.findViewById(R.id.tv_yaoqing);
        tv_yaoqing_jixu = (TextView) view.findViewById(R.id.tv_yaoqing_jixu);
        recycler_view.addFooterView(view);
        /**
         * 添加footer_end
         */
        ViewUtils.showViews(View.GONE, tv_yaoqing, tv_yaoqing_jixu);
        ViewUtils.showViews(View.VISIBLE, ll_title_text_left, ll_title_text_right);
        // Triggers the first load, which runs after the 500 ms delay in onRefresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Each call posts its own runnable, so several quick triggers queue several requests;
        // onDestroy removes any that have not run yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initHttp();
            }
        }, 500);
    }

    public void initHttp() {
        // uid is the base class's user id, sent as a query parameter.
        String httpUrl = "https://api.familyhealth.example/json/getAllHomeMember.htm?uid=" + uid;   //所有家人
        if (first) {
            loadingDialog.show();
        }
        HttpUtil.post(mActivity, httpUrl, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("我的家人result", result);
                // Clearing before parsing means a response that fails to parse or holds no family
                // still ends with an empty list.
                mList.clear();
                // The list, made INVISIBLE in initUI, appears only after a successful
                // response, so a failed first load keeps it hidden.
                ViewUtils.showViews(View.VISIBLE, recycler_view);
                myFamilyInfo = JsonUtil.parseJsonToBean(result, MyFamilyInfo.class);
                // Only the first element of body is read. An empty family shows the empty-state
                // message and the first invite link; a non-empty one hides them and shows the
                // "continue inviting" link instead.
                if (myFamilyInfo != null && myFamilyInfo.body != null && myFamilyInfo.body.size() > 0) {
                    if (myFamilyInfo.body.get(0).family == null || myFamilyInfo.body.get(0).family.size() == 0) {
                        LogUtil.e("msg", "没有家人了");
                        ViewUtils.showViews(View.VISIBLE, tv_msg_foot, im_msg_foot, tv_yaoqing, view_top);
                        ViewUtils.showViews(View.GONE, tv_yaoqing_jixu);
                    } else {
                        ViewUtils.showViews(View.GONE, tv_msg_foot, im_msg_foot, tv_yaoqing, view_top);
                        ViewUtils.showViews(View.VISIBLE, tv_yaoqing_jixu);
                        mList.addAll(myFamilyInfo.body.get(0).family);

                    }
                    mAdapter.notifyDataSetChanged(mList);
                } else {
                    ViewUtils.showViews(View.VISIBLE, tv_msg_foot, im_msg_foot, tv_yaoqing, view_top);
                    ViewUtils.showViews(View.GONE, tv_yaoqing_jixu);
                    mAdapter.notifyDataSetChanged(mList);
                }

                // Both outcomes stop the loading dialog and the spinner and clear first, so later
                // loads use only the spinner.
                loadingDialog.dismiss();
                id_swipe_exception.setRefreshing(false);
                first = false;
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
                id_swipe_exception.setRefreshing(false);
                first = false;
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // Both invite links open the same bottom invitation dialog; which link is visible depends
        // on whether any family was loaded.
        tv_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "邀请");
                showDialogYQ();// 邀请对话框

            }
        });
        tv_yaoqing_jixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "邀请");
                showDialogYQ();// 邀请对话框
            }
        });
        /**
         * 邀请好友
         */
        ll_title_text_left.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(SpreadFriendsActivity.class);
            }
        });
        /**
         * 右上角弹窗
         */
        ll_title_text_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showPopUp(ll_title_text_right);
            }
        });
    }

    /**
     * 跳转添加健康档案刷新列表
     *
     * @param addFamilyEvent
     */
    public void onEventMainThread(AddFamilyEvent addFamilyEvent) {
        onRefresh();
    }

    /***
     * 修改备注的接口
     * {"keepId":"","sendId":"","remark":""}
     */
    private void httpBZ(String keepId, String remark) {
        loadingDialog.show();
        // The sender id is read from preferences under "uid", falling back to 0, not from the uid
        // field used by initHttp.
        long sendId = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("sendId", sendId);
        map.put("keepId", keepId);
        map.put("remark", remark);
        HttpUtil.post(mActivity, "https://api.familyhealth.example/json/updateRemark.htm", map, new HttpUtil.OnResultListener() {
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
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();

            }
        });
    }

    /***
     * 解绑关系
     * {"sendId":"","keeperId":"","type":""}
     * Type 参数填 1.
     */
    private void jiebang(String id_code) {
        long sendId = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("sendId", sendId);
        map.put("keeperId", id_code);
        map.put("type", "1");
        loadingDialog.show();
        HttpUtil.post(mActivity, "https://api.familyhealth.example/json/cancelFriendRelationV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("解绑关系result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null) {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                    if (simpleInfo.status.equals("1")) {//设置列表刷新
                        isFamily = true;
                        initHttp();
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * item点击事件
     *
     * @param itemView
     * @param position
     */

    @Override
    public void onItemClick(View itemView, int position) {
        LogUtil.e(TAG, "点击第" + position + "个");
        qie = true;
        long fuid = mList.get(position).uid;    //对方的id
        String fimages = mList.get(position).images;    //对方头像
        String fname = mList.get(position).name;    //对方昵称
        String relationBZ = mList.get(position).relationBZ;
        String fidCode = mList.get(position).idCode;
        Intent intent = new Intent(mActivity, HostedActivity_202011.class);
        intent.putExtra("uid", fuid);
        intent.putExtra("images", fimages);
        intent.putExtra("name", fname);
        intent.putExtra("relationBZ", relationBZ);
        intent.putExtra("idCode", fidCode);
        startActivity(intent);
    }

    /**
     * 菜单点击监听。
     */
    private final SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first, so the row is back at rest while a dialog opens.
            menuBridge.closeMenu();
            // getAdapterPosition is the row, used to index mList. getPosition is the tapped menu
            // item within the right menu: 0 is the first item swipeMenuCreator adds (edit remark)
            // and 1 is the second (unbind).
            int adapterPosition = menuBridge.getAdapterPosition();// RecyclerView的Item的position。
            // The uid is turned into a string; httpBZ sends it as keepId and jiebang sends it as
            // keeperId.
            final String userId = mList.get(adapterPosition).uid + "";
            String remark = mList.get(adapterPosition).relationBZ;

            int id = menuBridge.getPosition();
            if (id == 0) {//修改备注
                final MyDialogEditText myDialogEditText = new MyDialogEditText(mActivity, "修改备注", remark);
                // Auto-dismiss is off, so an input that is too long keeps the dialog open for
                // correction; a valid input dismisses it by hand below.
                myDialogEditText.setAutoDismiss(false);
                myDialogEditText.show(new MyDialogEditText.OnValueListener() {
                    @Override
                    public void getStarValur(String value) {
                        LogUtil.e("valur", value);
                        // Anything over 10 characters (UTF-16 units) is rejected; "12345678901"
                        // has 11 and is refused, while a 10-character remark passes.
                        if (value.length() > 10) {
                            ToastUtil.show(App.getContext(), "备注超过10个字符");
                            return;
                        }
                        // TextUtils.isEmpty is true for null as well as "", so a null value is
                        // sent as an empty remark.
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }
                        myDialogEditText.dismiss();
                        httpBZ(userId, value);
                    }
                });
            } else if (id == 1) {//解绑
                // Unbinding only happens after the user confirms; cancel just closes the dialog.
                final MyDialog dialog = new MyDialog(mActivity, "你是否解绑此家人?");
                dialog.show();
                // The button labels are set after show(), on the dialog's public button fields.
                dialog.btnOK.setText("解绑");
                dialog.btnCancel.setText("取消");
                dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        jiebang(userId);
                    }
                });
                dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    };

    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Both menu items share this width from a dimension resource and fill the row's full
            // height.
            int width = getResources().getDimensionPixelSize(R.dimen.text_size88);
            LogUtil.e(TAG + "viewType==", viewType + "");
            SwipeMenuItem closeItem = new SwipeMenuItem(mActivity)
                    .setBackgroundColor(getResources().getColor(R.color.main_color))
                    .setText("修改备注")
                    .setTextSize(16)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The order of these addMenuItem calls fixes the position numbers that
            // mMenuItemClickListener checks: remark is 0 and unbind is 1.
            rightMenu.addMenuItem(closeItem); // 在Item右侧添加一个菜单。
            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity)
                    .setBackgroundColor(getResources().getColor(R.color.char_color_556))
                    .setText("解绑")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);//添加一个按钮到右侧侧菜单。
        }


    };

    private ShareBusiness mShareBusiness;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any delayed initHttp that is still queued, so no request starts after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(mActivity);
            mShareBusiness = null;
        }
        EventBus.getDefault().unregister(this);
    }

    //微信邀请
    private void getHttInfoShare() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        HttpUtil.postNoToast(mActivity, "https://api.familyhealth.example/json/inviteFamilyCodeCkeck.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "result", result);
                loadingDialog.dismiss();
                InviteFamilyCodeCkeckInfo inviteFamilyCodeCkeckInfo = JsonUtil.parseJsonToBean(result, InviteFamilyCodeCkeckInfo.class);
                if (inviteFamilyCodeCkeckInfo != null && "1".equals(inviteFamilyCodeCkeckInfo.status)) {
                    startActivity(ForMyFamilyInviteNewActivity.class, "fcode", inviteFamilyCodeCkeckInfo.body.get(0).code);
                } else {
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    if (simpleInfo != null) {
                        MyDialog myDialog = new MyDialog(getContext(), simpleInfo.msg);
                        myDialog.btnCancel.setVisibility(View.GONE);
                        myDialog.btnOK.setText("知道了");
                        myDialog.show();
                    }
                    LogUtil.e(TAG, "Json解析失败");
                }
            }

            @Override
            public void onError(Exception e, final String error) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Opens the WeChat share panel with the first body entry's fields, using "." for an empty
     * summary and "邀请家人" for an empty title. The completion callback it installs does nothing.
     */
    private void shareTo(WxInviteFamilyInfo info) {
        //分享成功回调
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {

            }
        });
        String title = info.body.get(0).title;
        String zy = info.body.get(0).zy;
        String imgUrl = info.body.get(0).imgUrl;
        String shareUrl = info.body.get(0).shareUrl;

        if (TextUtils.isEmpty(zy)) {
            zy = ".";
        }
        if (TextUtils.isEmpty(title)) {
            title = "邀请家人";
        }
        mShareBusiness.openSharePanelWeixXin(title, zy, shareUrl, imgUrl);
    }

    //授权回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results to the Umeng share SDK so it can finish authorization or
        // sharing, but only while the share helper exists.
        if (mShareBusiness != null)
            UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    //    底部邀请弹框
    private void showDialogYQ() {
        InviteDialogView inviteDialog = new InviteDialogView(getContext());
        inviteDialog.show();
        inviteDialog.setOnSelectListener(new InviteDialogView.OnSelectListener() {

            @Override
            public void onSelect(int checkId) {
                if (checkId == 0) {
                    startActivity(SpreadFamilyActivity.class);
                } else if (checkId == 1) {
                    getHttInfoShare();
                }
            }
        });

    }

    //    右上角弹窗
    private void showPopUp(View v) {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        pop_view = inflater.inflate(R.layout.activity_pop_family, null);
        ll_pop1 = findView(pop_view, R.id.ll_pop1);
        ll_pop2 = findView(pop_view, R.id.ll_pop2);

        ll_pop1.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                popupWindow_y.dismiss();
                setBackgroundAlpha(1.0f);
                startActivity(SpreadFriendsNewActivity.class);

            }
        });
        ll_pop2.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                popupWindow_y.dismiss();
                setBackgroundAlpha(1.0f);
                startActivity(AddFamilyActivity.class);
            }
        });

        // The popup is 181 dp wide and as tall as its content.
        int width = DensityUtil.dp2px(getContext(), 181);
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;

        // Focus, touch and outside touch let a tap outside the popup close it; the background
        // drawable set below is part of that on older Android versions.
        popupWindow_y = new PopupWindow(pop_view, width, height, true);
        popupWindow_y.setFocusable(true); //设置PopupWindow可获得焦点
        popupWindow_y.setTouchable(true); //设置PopupWindow可触摸
        popupWindow_y.setOutsideTouchable(true);
        // Resources and screen coordinates are used only while the fragment is attached; otherwise
        // the popup is built but never shown.
        if (isAdded()) {//判断是否依附在Activity
            popupWindow_y.setBackgroundDrawable(getResources().getDrawable(R.drawable.popover_bg));
            //获取控件的位置信息
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Restores full brightness however the popup closes, including outside taps and the
            // back key.
            popupWindow_y.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1.0f);
                }
            });
            setBackgroundAlpha(0.6f);

            // Places the popup from the anchor's screen position: if the anchor sits at (900, 60)
            // and 125 dp and 40 dp convert to 375 px and 120 px, its top-left corner lands at
            // (525, 180).
            popupWindow_y.showAtLocation(v,
                    Gravity.NO_GRAVITY,
                    (location[0] - DensityUtil.dp2px(getContext(), 125)),
                    location[1] + DensityUtil.dp2px(getContext(), 40));
            popupWindow_y.update();

        } else {
            LogUtil.e(TAG, "isAdded==false");
        }

    }

    /**
     * 修改页面背景蒙层透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 接受到首页新消息推送刷新界面
     */
    public void onEventMainThread(EventNewMsg event) {
        onRefresh();
    }

    //功能未开放提示
    private void showDialogTs() {
        MyDialogJ myDialog = new MyDialogJ(getContext(), "此功能只向企事业单位开放，如有疑问请联系健康顾问，谢谢!");
        myDialog.btnCancel.setVisibility(View.GONE);
        myDialog.dialog_line_shu.setVisibility(View.GONE);
        myDialog.show();
    }
}
