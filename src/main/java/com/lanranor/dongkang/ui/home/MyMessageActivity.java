/*
 * Shows the signed-in user's push messages, fetched from the server page by page, and lets the
 * user open one message or mark all of them read. onCreate sets up the views and adds a loading
 * footer, then getInfo loads page 1. When that succeeds, setListInfo binds the adapter and a
 * scroll listener that calls getMoreInfo as the user nears the next page. initPager, the scroll
 * listener, getMoreInfo and rollbackMorePage share the paging state (currentPage, mPageSize,
 * mPageCount, mLoadMoreIndex, alreadyLoads, isToEnd). refresh reloads page 1 after mark-all-read,
 * after a new intent carrying isBack, or after a "scheme" event.
 */
package com.lanranor.dongkang.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.NetworkBusiness;
import com.lanranor.dongkang.info.MyMessageInfo;
import com.lanranor.dongkang.info_new.CommonInfo;
import com.lanranor.dongkang.info_new.EventPlan;
import com.lanranor.dongkang.ui.adapter.XiaoxiAdapter2;
import com.lanranor.dongkang.ui_new.adapter.common.CommonListNullAdapter;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity {

    MyMessageInfo messageInfo;
    private ListView mListView;
    XiaoxiAdapter2 mAdapter;

    private TextView tv_all_read;

    private LoadingDialog loadingDialog;
    private String url = "https://api.healthapp.example/json/getJpushMsg.htm";

    /**
     * Set once the last page has been requested, or when there is only one page; while true,
     * neither scroll callback requests pages. rollbackMorePage and refresh clear it.
     */
    private boolean isToEnd;  //是否到最后一页了
    private View mListFooter;

    private ImageView mLoadingMoreImage;
    private ImageView mEndText;
    private boolean isFirstVisibleEquals0 = true;
    boolean isFirstExe = true;
    private List<MyMessageInfo.BodyBean.ObjsBean> mMessageInfos;
    /**
     * List position that triggers the next page load, placed half a page into the newest page:
     * with mPageSize 10 it is 5 for page 1 and 15 once page 2 has arrived.
     */
    private int mLoadMoreIndex = 2;
    private int currentPage = 1;   //当前页数
    private int mPageSize = 4;     //一页item数
    private int mPageCount = 1;    //全部页数
    private int mTotalItemCount = 10;
    /**
     * One flag per server page, 0-based, so page 1 is index 0. A page is flagged when it is
     * requested, not when it arrives, so repeated scroll events cannot fetch it twice.
     */
    private ArrayList<Boolean> alreadyLoads = new ArrayList<>();
    private int mLastPageFirstItemIndex = 0; //上一页item索引
    private NetworkBusiness networkBusiness;
    private ImageView mFanhui;
    private TextView title;
    private static final int MESSAGEREADED = 1;
    /**
     * Index in mMessageInfos of the last opened message, or -1 until one is tapped;
     * onActivityResult uses it to mark that item read.
     */
    private int itemPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AnimUtil.forward(MyMessageActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);

        // initView must run first, because initData adds the footer to mListView and shows
        // loadingDialog, and initClickListener attaches to the views found there.
        initView();
        initData();
        initClickListener();
    }

    private void initData() {
        initProperty();
        loadingDialog.show();
        // Starts empty so that the item-click bounds check works before any page arrives.
        mMessageInfos = new ArrayList<>();
        getInfo();
    }

    private void getInfo() {
        // A uid of 0 means no stored user, so the screen closes instead of sending a request.
        long uid = PrefUtil.getLong("uid", 0, this);
        String url = "";
        if (uid == 0) {
            finish();
            loadingDialog.dismiss();
            return;
        } else {
            url = MyMessageActivity.this.url + "?currentPage=" + currentPage + "&uid=" + uid;
        }
        LogUtil.e("消息中心url == " + url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("消息中心 result=" + result);
                messageInfo = JsonUtil.parseJsonToBean(result, MyMessageInfo.class);
                if (messageInfo == null) {
                    ViewUtils.showViews(View.GONE, tv_all_read);
                    mListView.setAdapter(new CommonListNullAdapter(MyMessageActivity.this,null));
                    LogUtil.e("MyMessageActivity ", "json解析错误");
                } else {
                    // Only status "1" with at least one body entry counts as data; anything else
                    // shows the empty-list adapter and the server's msg.
                    if (messageInfo.body != null && messageInfo.body.size() > 0 && "1".equals(messageInfo.status)) {
                        ViewUtils.showViews(View.VISIBLE, tv_all_read);
                        setListInfo();
                    } else {
                        ViewUtils.showViews(View.GONE, tv_all_read);
                        mListView.setAdapter(new CommonListNullAdapter(MyMessageActivity.this,null));
                        ToastUtil.show(MyMessageActivity.this, messageInfo.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                mListView.setAdapter(new CommonListNullAdapter(MyMessageActivity.this,null));
                LogUtil.e("消息中心", "" + e.getMessage());
                ToastUtil.show(MyMessageActivity.this, errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Resets currentPage, and keeps the all-read button hidden until getInfo finds messages.
     */
    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        currentPage = 1;
        mListView = findViewById(R.id.rl_list);
        mFanhui = findViewById(R.id.im_fanhui);
        title = findViewById(R.id.tv_title);
        tv_all_read = findViewById(R.id.tv_overall_right);
        title.setText("消息中心");
        tv_all_read.setText("全部已阅");
        ViewUtils.showViews(View.GONE, tv_all_read);
    }

    private void initClickListener() {
        //返回
        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isBack", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the list size belong to the footer view, which has no
                // message behind it.
                if (position < mMessageInfos.size()) {
                    itemPosition = position;
                    MyMessageInfo.BodyBean.ObjsBean msgInfo = mMessageInfos.get(position);
                    Intent intent = new Intent(MyMessageActivity.this, MyMessageInfoActivity.class);
                    intent.putExtra("pid", "" + msgInfo.pid);
                    // Opened for a result, so returning from the detail screen reaches
                    // onActivityResult with request code MESSAGEREADED.
                    startActivityForResult(intent, MESSAGEREADED);
                }
            }
        });

        //全部已阅
        tv_all_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readAllMessage();
            }
        });
    }

    //全部已阅
    private void readAllMessage() {
        String url = "https://api.healthapp.example/json/changeJpushMsgReadStatus.htm?uid=" + PrefUtil.getLong("uid", 0, this);
        loadingDialog.show();
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("阅读全部消息", result);
                CommonInfo info = JsonUtil.parseJsonToBean(result, CommonInfo.class);
                if (info == null) {
                    LogUtil.e("阅读全部消息", "JSON解析失败");
                    loadingDialog.dismiss();
                    return;
                } else {
                    // On success the list is reloaded from page 1 so read states come from the
                    // server; refresh dismisses the dialog shown above.
                    if ("1".equals(info.status)) {
                        refresh();
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                        loadingDialog.dismiss();
                        return;
                    }
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                ToastUtil.show(App.getContext(), errorMsg);
                LogUtil.e("阅读全部消息", e.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Starts any activity with two string extras under the same request code as message details,
     * so its isBack result also passes through onActivityResult.
     */
    public void startActivity(String key, String value, String key2, String value2, Class cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        startActivityForResult(intent,MESSAGEREADED);
    }

    @Override
    public void onBackPressed() {
        // Returns isBack=true to the caller, the same result the back arrow sets.
        Intent intent = new Intent();
        intent.putExtra("isBack", true);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    private void initProperty() {
        // The footer is added once and kept INVISIBLE rather than GONE. getMoreInfo shows it with
        // the loading image, and setListMoreInfo swaps in the end image after the last page.
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);

        //加载动画
        Glide.with(this.getApplicationContext()).load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        mListFooter.setVisibility(View.INVISIBLE);
        mListView.addFooterView(mListFooter);
    }

    private void initPager() {
        if (messageInfo == null || messageInfo.body == null) {
            return;
        }
        //分页
        MyMessageInfo.BodyBean headObj = messageInfo.body.get(0);
        // Paging figures (page size, total rows, total pages) come from the first body entry of
        // the response.
        mPageSize = headObj.pageSize;
        mTotalItemCount = headObj.rows;
        mPageCount = headObj.totalPage;
        // Rebuilt on every call so that a refresh starts with only page 1 marked; for example,
        // totalPage 3 gives [true, false, false].
        alreadyLoads.clear();
        for (int i = 0; i < mPageCount; i++) {
            alreadyLoads.add(false);
        }
        alreadyLoads.set(0, true);
        // With a single page there is nothing more to fetch, so loading is disabled from the
        // start.
        if (mPageCount == 1) {
            isToEnd = true;
        } else {
            networkBusiness = new NetworkBusiness(mPageCount);
        }
        // The first trigger sits halfway through page 1; pageSize 10 gives position 5.
        mLoadMoreIndex = mPageSize / 2;
        mLastPageFirstItemIndex = 0;
        currentPage = 1;
    }

    /**
     * getInfo calls this after confirming status "1" and a non-empty body. It replaces
     * mMessageInfos with the page-1 objects and binds a new XiaoxiAdapter2 to that same list.
     */
    protected void setListInfo() {
        initPager();
        List<MyMessageInfo.BodyBean.ObjsBean> body = messageInfo.body.get(0).objs;
        if (body != null && !body.isEmpty()) {
            ViewUtils.showViews(View.VISIBLE, tv_all_read);
            mMessageInfos = messageInfo.body.get(0).objs;
            LogUtil.e("mMessageInfos size", "" + mMessageInfos.size());
            mAdapter = new XiaoxiAdapter2(this, mMessageInfos);
            mListView.setAdapter(mAdapter);
            // Two triggers request the next page: stopping idle with the last visible row past
            // mLoadMoreIndex, or the first visible row landing exactly on mLoadMoreIndex while
            // scrolling.
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (isFirstExe) {
                        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                            isFirstExe = false;
                            isFirstVisibleEquals0 = false;
                        }
                    }
                    // The page holding the last visible row is lastVisible / mPageSize. With
                    // pageSize 10 and a first page of 10 rows, the footer at row 10 gives index 1,
                    // which is not yet loaded, so page 2 is requested.
                    if (!isToEnd && scrollState == SCROLL_STATE_IDLE) {
                        if (view.getLastVisiblePosition() > mLoadMoreIndex) {
                            if (!alreadyLoads.get(view.getLastVisiblePosition() / mPageSize)) {
                                LogUtil.show("加载更多执行");
                                getMoreInfo();
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    if (listIsAtTop(view)) {
                        isFirstVisibleEquals0 = true;
                    } else {
                        isFirstVisibleEquals0 = false;
                    }

                    // Skips when the page after the one holding the first visible row is already
                    // flagged; with pageSize 10 and firstVisibleItem 5, this checks index 1, which
                    // is page 2.
                    if (isToEnd || alreadyLoads.get(firstVisibleItem / mPageSize + 1)) {
                        return;
                    }
                    if (firstVisibleItem == mLoadMoreIndex) {
                        getMoreInfo();
                        return;
                    }
                }
            });
        } else {
            ViewUtils.showViews(View.GONE, tv_all_read);
            mListView.setAdapter(new CommonListNullAdapter(MyMessageActivity.this,null));
        }


    }

    /**
     * 判断listview是否出于顶端
     *
     * @param listView
     */
    private boolean listIsAtTop(AbsListView listView) {
        // A list with no children counts as at the top.
        if (listView.getChildCount() == 0) {
            return true;
        }
        // True only when the first child's top edge is flush with the list top, so a first row
        // that is partly scrolled off does not count.
        return listView.getChildAt(0).getTop() == 0;
    }

    private void getMoreInfo() {
        // The page about to be requested; when it equals the total page count, this is the final
        // request and further loading stops.
        int currentPageIndex = currentPage + 1; //当前页索引
        String url = "";
        LogUtil.e("mPageCount ===", "" + mPageCount);
        LogUtil.e("currentPageIndex ===", "" + currentPageIndex);
        if (currentPageIndex == mPageCount) {//加载的是最后一页
            isToEnd = true;
        }
        LogUtil.e("isToEnd ===", "" + isToEnd);
        // The footer shows the loading image while the request runs.
        mListFooter.setVisibility(View.VISIBLE);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.VISIBLE);
        long uid = PrefUtil.getLong("uid", 0, this);
        LogUtil.e("MyMessageActivity uid == ", "" + uid);
        if (uid == 0) {
            ToastUtil.show(MyMessageActivity.this, "请登录");
            finish();
        } else {
            // currentPage is advanced here, before any response, and rollbackMorePage moves it
            // back if the request fails.
            url = MyMessageActivity.this.url + "?currentPage=" + ++currentPage + "&uid=" + uid;
        }
        LogUtil.e("消息中心 url===", url);
        // Flags the requested page (currentPage - 1 as a 0-based index) so scroll callbacks do not
        // request it again while it is in flight.
        alreadyLoads.set(currentPage - 1, true);
        // Captured so that a late failure can tell whether currentPage has changed since this
        // request began.
        final int page = currentPage;
        LogUtil.e("请求" + currentPageIndex);
        HttpUtil.post(MyMessageActivity.this, url, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("消息中心" + "result == ", "" + result);
                MyMessageInfo moreInfo = JsonUtil.parseJsonToBean(result, MyMessageInfo.class);
                if (moreInfo == null) {
                    LogUtil.e("消息中心"+"JSON解析错误");
                    rollbackMorePage(page);
                    return;
                } else {
                    messageInfo = moreInfo;
                    // Moves the trigger halfway into the page just received: with pageSize 10 and
                    // currentPage 2 it becomes 15.
                    mLoadMoreIndex = (currentPage - 1) * mPageSize + mPageSize / 2;
                    setListMoreInfo();
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                rollbackMorePage(page);
            }
        });
    }

    /**
     * Undoes getMoreInfo's page advance after a failure, unless a reload has reset the pages since.
     */
    private void rollbackMorePage(int page) {
        // A mismatch means currentPage was reset or moved on after this request began, so the
        // failure leaves the current paging state alone.
        if (page != currentPage) {
            return;
        }
        alreadyLoads.set(page - 1, false);
        currentPage--;
        isToEnd = false;
        mListFooter.setVisibility(View.INVISIBLE);
    }

    private void setListMoreInfo() {
        LogUtil.e("setListMoreInfo ===", "" + currentPage);
        LogUtil.e("setListMoreInfo ===", "" + messageInfo.body.get(0).objs.size());
        // Appends to the same list object the adapter holds, so notifyDataSetChanged is enough to
        // show the new rows.
        mMessageInfos.addAll(messageInfo.body.get(0).objs);
        LogUtil.e("mMessageInfos size", "" + mMessageInfos.size());
        LogUtil.e("setListMoreInfo isToEnd ===", "" + isToEnd);
        mAdapter.notifyDataSetChanged();
        // After the last page, the footer stays visible with the end image; otherwise it is hidden
        // until the next load.
        if (isToEnd) {
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        } else {
            mListFooter.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==MESSAGEREADED && resultCode==RESULT_OK && data!=null){
            boolean isBack = data.getBooleanExtra("isBack",false);
            LogUtil.e("isBack ===",""+isBack);
            if(isBack){
                // Marks the opened item read locally instead of reloading; mAdapter is null when
                // no list was ever built.
                if(itemPosition!=-1&&mAdapter!=null){
                    MyMessageInfo.BodyBean.ObjsBean objsBean=mMessageInfos.get(itemPosition);
                    objsBean.read="1";
                    mMessageInfos.set(itemPosition,objsBean);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refresh() {
        long uid = PrefUtil.getLong("uid", 0, this);
        // Requests page 1 whatever currentPage is; initPager then resets the paging state from the
        // response.
        String url = MyMessageActivity.this.url + "?currentPage=" + 1 + "&uid=" + uid;
        LogUtil.e("消息中心刷新url == " + url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("消息中心刷新 result=" + result);
                messageInfo = JsonUtil.parseJsonToBean(result, MyMessageInfo.class);

                // Cleared on every successful response, even one that fails to parse, so scroll
                // loading is enabled again.
                isToEnd = false;
                if (messageInfo == null) {
                    LogUtil.e("MyMessageActivity ", "json解析错误");
                } else {
                    if ("1".equals(messageInfo.status) && messageInfo.body != null && messageInfo.body.size() > 0) {
                        //分页
                        initPager();
                        // The old list is emptied and replaced by the new page-1 list, and a fresh
                        // adapter is bound to it. Any scroll listener set earlier by setListInfo
                        // stays attached to the list view.
                        mMessageInfos.clear();
                        mMessageInfos = messageInfo.body.get(0).objs;
                        mListView.setAdapter(mAdapter = new XiaoxiAdapter2(MyMessageActivity.this, mMessageInfos));
                    } else {
                        ToastUtil.show(MyMessageActivity.this, messageInfo.msg);
                    }
                }
                // Checked because refresh also runs from onNewIntent and from events, where no
                // dialog was shown.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("消息中心刷新 error=" + e.getMessage());
                ToastUtil.show(App.getContext(), errorMsg);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private boolean isBack;

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent carrying isBack=true reloads the list in place.
        if (intent != null) {
            isBack = intent.getBooleanExtra("isBack", false);
            if (isBack) {
                refresh();
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * An EventPlan whose message is "scheme" reloads the list.
     */
    public void onEventMainThread(EventPlan eventPlan) {
        if ("scheme".equals(eventPlan.getMsg())) {
            refresh();
        }
    }
}
