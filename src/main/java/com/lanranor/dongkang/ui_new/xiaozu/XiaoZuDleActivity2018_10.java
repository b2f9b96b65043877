/*
 * Shows the paged member list of one group, whose id comes in as the "sid" intent extra, and lets
 * the user search it by name, delete a member, edit a member's remark and invite others through a
 * share panel. onCreate builds the views, and initView ends with onRefresh, which fetches the
 * share details and page 1. Pull-to-refresh and search take the same path, and the adapter's
 * load-more callback asks for later pages. The shared page counter ties these together: each list
 * reply is checked against it before it touches the adapter. Delete and remark edits change a row
 * only after the server answers with status "1".
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XiaoZuPersonInfo;
import com.lanranor.dongkang.info_new.CircleWxShareInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.PersonDataActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

//小组成员列表2018_10
public class XiaoZuDleActivity2018_10 extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    ImageView im_fanhui;
    TextView tv_Overall_title;
    EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    /**
     * Page the list has reached. 0 means a refresh is waiting to run, 1 means the list holds the
     * first page, load-more raises it and a failed request lowers it again.
     */
    volatile int page = 1;
    EditText et_search;
    String searchWord;
    /**
     * Page count from the last readable list reply; here it is only written to the log.
     */
    int totalPage = 1;
    /**
     * Current user's id from preferences, 0 when none is stored; it is sent only with the
     * share-info request.
     */
    long uid;
    LinearLayout ll_join;
    TextView tv_search;
    /**
     * Group id read from the intent, null if the extra is absent; it goes with every list, delete
     * and share request.
     */
    String sid;
    RelativeLayout rl_yaoqing;//邀请成员
    private Handler handler = new Handler();
    private ShareBusiness mShareBusiness;
    /**
     * Stays true until the first readable list reply, so the first request shows the loading
     * dialog whatever its page.
     */
    private boolean first = true;
    String shareTitle = "";//微信分享title
    String sharezy = ".";//微信分享摘要
    String shareImg = "";//微信分享img
    /**
     * These four are filled by initHttp. shareUrl stays empty until that request succeeds, and the
     * invite click does nothing while it is empty.
     */
    String shareUrl = "";
    private NetworkStateUtil net;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_dle);
        // initView ends by calling onRefresh, but the network work runs from a posted task, so it
        // starts only after onCreate returns.
        initView();
        intHeaderView();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_yaoqing.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "邀请");
                // An empty shareUrl means the share-info request has not succeeded yet, so the
                // click is ignored instead of opening an empty share.
                if (!TextUtils.isEmpty(shareUrl)) {
                    shareTo();

                }
            }
        });
    }

    /**
     * Sends the member's mid with the group id to the server and removes the row only when the
     * reply parses and its status is "1". The message in any parsed reply is shown as a toast,
     * whether the delete worked or not.
     */
    private void delUserOne(final int position) {
        final XiaoZuPersonInfo.MemberListBean item  = (XiaoZuPersonInfo.MemberListBean) adapter.getItem(position);
        loadingDialog.show();
        LogUtil.e("mid===", item.mid);
        Map<String, Object> map = new HashMap<>();
        map.put("sid", sid);
        map.put("mid", item.mid);

        HttpUtil.post(this, "https://api.circle.example/json/deleteSocialMember.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("删除成员result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null) {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                    if (simpleInfo.status.equals("1")) {
                        LogUtil.e("删除成员result", "删除成员成功");
                        // Removes by the position captured when the confirm dialog was opened.
                        adapter.remove(position);
                        LogUtil.e("删除后" + TAG, "" + adapter.getCount());

                    }
                }
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    //查看成员信息
    private void lookData(int position) {
        // Opens PersonDataActivity for the member at the given row, passing the member's uid as
        // the "userId" extra.
        XiaoZuPersonInfo.MemberListBean item  = (XiaoZuPersonInfo.MemberListBean) adapter.getItem(position);
        LogUtil.e(TAG, "查看成员数据");
        Intent intent = new Intent(this, PersonDataActivity.class);
        intent.putExtra("userId", item.uid);
        startActivity(intent);
    }

    private void initView() {
        isTouchhideSoftInput(true);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        TAG = "成员列表";
        net = NetworkStateUtil.instance();
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        sid = getIntent().getStringExtra("sid");
        ll_join = (LinearLayout) $(R.id.ll_join);
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);

        tv_Overall_title.setText("小组成员");
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        rl_yaoqing = (RelativeLayout) $(R.id.rl_yaoqing);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // The adapter holds MemberListBean rows. Each new holder gets a listener for its two
        // swipe-menu actions, so both handlers work with the row position the holder reports.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<XiaoZuPersonInfo.MemberListBean>(XiaoZuDleActivity2018_10.this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                XiaoZuPersonHolder_2018_10 holder = new XiaoZuPersonHolder_2018_10(parent);
                holder.setOnMyItemClickListener(new XiaoZuPersonHolder_2018_10.OnMyItemClickListener() {
                    @Override
                    public void OnDelete(SwipeMenuLayout swipeMenuLayout, final int position) {
                        LogUtil.e("删除前" + TAG, "" + adapter.getCount());
                        final MyDialog myDialog = new MyDialog(XiaoZuDleActivity2018_10.this, "确认删除成员?");
                        myDialog.show();
                        myDialog.btnCancel.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                myDialog.dismiss();
                            }
                        });
                        myDialog.btnOK.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                myDialog.dismiss();
                                delUserOne(position);
                            }
                        });
                    }

                    @Override
                    public void OnLookData(SwipeMenuLayout swipeMenuLayout, final int position) {
                        //点击备注
                        swipeMenuLayout.quickClose();
                        showDialogBZ(position);
                    }
                });
                return holder;
            }
        });
        // Divider is 1dp turned into pixels for the screen's density, with colour value 0.
        DividerDecoration itemDecoration = new DividerDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));
        // No divider is drawn below the last row.
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setRefreshListener(this);

        // Tapping the error footer resumes load-more, so paging can retry.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Registers this activity as the load-more listener, so onLoadMore runs when the list
        // reaches the more footer.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        // Starts the first load of page 1 and the share details as soon as the list is set up.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Setting 0 at once, before the delayed task, makes any list reply still in flight see
        // reqPage != page and be dropped.
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(XiaoZuDleActivity2018_10.this)) {
                    // With no network the footer is paused and the spinner stopped, and page stays
                    // 0 until a later refresh succeeds.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    // Page 1 makes the next reply replace the whole list instead of appending.
                    page = 1;
                    // Share details are fetched again on every refresh, including searches, along
                    // with the list.
                    initHttp();
                    getData();
                }
            }
        }, 5);
    }

    @Override
    public void onLoadMore() {
        // Same network check as onRefresh. Without a connection, paging is paused and the page is
        // left unchanged.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(XiaoZuDleActivity2018_10.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    // The page is advanced before the request is sent. A failed request rolls it
                    // back.
                    page++;
                    getData();
                }
            }
        }, 5);
    }

    private void getData() {
        LogUtil.e("totalPage", "" + totalPage);
        LogUtil.e("page", "" + page);
        // Only the first load and page-1 loads show the blocking dialog; later pages rely on the
        // list's load-more footer.
        if (first || page == 1) {
            loadingDialog.show();
        }

        // The page this request asked for is captured, so the reply can be compared with page as
        // it stands when it arrives.
        final int reqPage = page;
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", page);
        map.put("sid", sid);
        // The name filter is sent only when a search word is set. An empty search sends no
        // userName and brings back the full list.
        if (!TextUtils.isEmpty(searchWord)) {
            map.put("userName", searchWord);
        }
        HttpUtil.post(this, "https://api.circle.example/json/getAllSocialMemberBySid.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("所有成员", result);
                // A reply for a page left behind by a refresh or search is dropped.
                if (reqPage != page) {
                    loadingDialog.dismiss();
                    return;
                }

                XiaoZuPersonInfo xiaoZuPersonInfo = JsonUtil.parseJsonToBean(result, XiaoZuPersonInfo.class);
                // A reply that parses but has no member list is treated like a parse failure and
                // goes to the else branch below.
                if (xiaoZuPersonInfo != null && xiaoZuPersonInfo.body.get(0).memberList != null) {
                    // The no-more footer is set up only after a readable reply. Tapping it
                    // re-arms load-more, and the row check above keeps that from duplicating
                    // members.
                    adapter.setNoMore(R.layout.em_view_nomore2, new RecyclerArrayAdapter.OnNoMoreListener() {
                        @Override
                        public void onNoMoreShow() {
                        }

                        @Override
                        public void onNoMoreClick() {
                            adapter.resumeMore();
                        }
                    });
                    // totalPage and rows both come from the first element of body; rows, the
                    // server's member total, is what limits appending.
                    totalPage = xiaoZuPersonInfo.body.get(0).totalPage;

                    int total = xiaoZuPersonInfo.body.get(0).rows;
                    // Page 1, from a refresh or a search, clears the old rows so the list shows
                    // only this reply.
                    if (page == 1) {
                        adapter.clear();
                        adapter.addAll(xiaoZuPersonInfo.body.get(0).memberList);
                    } else {
                        LogUtil.e("msg", "添加多个" + adapter.getCount());
                        // Tapping the no-more footer calls resumeMore, so load-more can fire
                        // again after the last page. Comparing the loaded count with the server's
                        // row total keeps the same members from being appended twice.
                        if (adapter.getCount() >= total) {
                            // addAll with a null collection adds no rows but reports an empty page
                            // to the adapter, which ends load-more. The return skips the dialog
                            // dismiss and the first flag below. Example: rows 25 with 25 members
                            // loaded, a repeated page finds 25 >= 25 and appends nothing.
                            adapter.addAll((Collection) null);
                            LogUtil.e("msg", "重复添加了" + adapter.getCount());
                            return;
                        } else {
                            // An empty page from the server is reported the same way, with null,
                            // so paging stops at the no-more footer.
                            if (xiaoZuPersonInfo.body.get(0).memberList.size() == 0) {
                                adapter.addAll((Collection) null);

                            } else {
                                adapter.addAll(xiaoZuPersonInfo.body.get(0).memberList);
                            }
                        }


                    }
                } else {
                    // An unreadable reply adds nothing and reports an empty page, so load-more
                    // stops instead of repeating.
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析失败", "小组Json");
                }

                loadingDialog.dismiss();
                // Set only after a readable reply; a reply that was dropped or hit the duplicate
                // check leaves it unchanged.
                first = false;
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("mssg", e.getMessage());
                // Undoes the page++ from onLoadMore so the next load-more asks for the same page;
                // page 1 and 0 are left as they are.
                if (page > 1) {
                    page--;
                }
                // Pausing makes the adapter show its error footer, and tapping that footer resumes
                // loading.
                adapter.pauseMore();
                recyclerView.setRefreshing(false);
                ToastUtil.showToast(App.getContext(), error);
                loadingDialog.dismiss();
            }
        });

    }

    private void httpBZ(final String bz, final int position) {
        // The bean is taken before the request, so a success updates that object even if rows move
        // while the request runs.
        final XiaoZuPersonInfo.MemberListBean memberListBean = (XiaoZuPersonInfo.MemberListBean) adapter.getItem(position);
        Map<String, Object> map = new HashMap<>();
        map.put("mid", memberListBean.mid);
        map.put("bz", bz);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.circle.example/json/setMemberInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e(TAG + "设置备注", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // On status "1" the remark is stored in the bean and only that row is redrawn; a
                // failure leaves the old remark on screen.
                if (simpleInfo != null && "1".equals(simpleInfo.status)) {
                    memberListBean.bz = bz;
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });

    }

    private void showDialogBZ(final int position) {
        final XiaoZuPersonInfo.MemberListBean item  = (XiaoZuPersonInfo.MemberListBean) adapter.getItem(position);
        MyDialogEditText editDialog = new MyDialogEditText(this, "修改备注");
        // An existing remark is put into the field with the cursor at its end so the user edits it
        // instead of retyping it.
        if (!TextUtils.isEmpty(item.bz)) {//如果之前有备注的话
            editDialog.et_content.setMaxLines(100);
            editDialog.et_content.setText(item.bz);
            editDialog.et_content.setSelection(item.bz.length());
        }
        editDialog.show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String value) {
                LogUtil.e("valur", value);
                // TextUtils.isEmpty is true for null as well, so a null value is sent as "", which
                // clears the remark.
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                // The row position comes from the swipe action that opened this dialog.
                httpBZ(value, position);
            }

        });
    }

    //搜索动态监听
    private void intHeaderView() {
        et_search = (EditText) $(R.id.et_search);
        tv_search = (TextView) $(R.id.tv_search);
        OtherUtils.setEditTextInhibitInputSpaChat(et_search);
        hideKeyboard();
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false lets other editor
                // actions get their usual handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    searchWord = et_search.getText().toString();
                    if (TextUtils.isEmpty(searchWord)) {
                        searchWord = "";
                    }
                    // onRefresh resets to page 1, so the search result replaces the list instead
                    // of being added to it.
                    onRefresh();
                    return true;
                }
                return false;
            }


        });
        //搜索按钮
        tv_search.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                hideKeyboard();
                searchWord = et_search.getText().toString();
                if (TextUtils.isEmpty(searchWord)) {
                    searchWord = "";
                }
                onRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the posted refresh and load-more tasks so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (mShareBusiness != null) {
            // Unregisters this activity from the share helper and clears the reference, which
            // onActivityResult checks before forwarding results.
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
    }

    private void shareTo() {
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }

        // The share callback's complete method does nothing, so a finished share changes nothing
        // on this screen.
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
            }
        });
        // Empty summary and title fall back to "." and "分享" so the share content never has blank
        // text.
        if (TextUtils.isEmpty(sharezy)) {
            sharezy = ".";
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "分享";

        }
        // Without an image URL the app's drawable is used as the share picture.
        if (TextUtils.isEmpty(shareImg)) {
            mShareBusiness.setContent(shareTitle, sharezy, shareUrl, R.drawable.dongkang);
            LogUtil.e("img1", "没图");
        } else {
            mShareBusiness.setContent(shareTitle, sharezy, shareUrl, shareImg);
            LogUtil.e("img1", "有图" + shareImg);

        }
        mShareBusiness.openSharePanel();
    }

    /**
     * Fetches the group's share title, summary, image and link for the invite button. It posts the
     * group id and the user's id and shows the loading dialog until the reply comes back.
     */
    private void initHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("sid", sid);
        map.put("uid", uid);
        loadingDialog.show();

        HttpUtil.post(this, "https://api.circle.example/json/socialCircleWxShareInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CircleWxShareInfo circleWxShareInfo = JsonUtil.parseJsonToBean(result, CircleWxShareInfo.class);
                // Fields change only when the reply parses; on error they keep what they held
                // before, at first the empty defaults.
                if (circleWxShareInfo != null) {
                    shareTitle = circleWxShareInfo.body.get(0).title;//微信分享title
                    sharezy = circleWxShareInfo.body.get(0).zy;//微信分享摘要
                    shareImg = circleWxShareInfo.body.get(0).img;//微信分享img
                    shareUrl = circleWxShareInfo.body.get(0).shareUrl;
                }
                loadingDialog.dismiss();

            }


            @Override
            public void onError(Exception e, String error) {

                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Passes the result to Umeng's share API, which uses it to finish shares returned from
            // another app. Nothing is forwarded once onDestroy has cleared mShareBusiness.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }
}
