/*
 * Loads one group's posts page by page from the classPostList endpoint and shows them in a
 * ListView with pull-to-refresh and load-more through a footer. The fields page, totalPage and
 * isLoad hold the paging state shared by the scroll listener, getInfo's callbacks and pageFailed.
 * A scroll to the end bumps page and clears isLoad, and the callback either appends the page and
 * sets isLoad again or rolls page back. Page 1 replaces the list contents and adapter, while later
 * pages append to the same list. Reloads come from the swipe gesture, from update, and from a
 * PostEvent on the EventBus registered in initUI.
 */
package com.lanranor.dongkang.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.util.DensityUtil;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GroupListInfo;
import com.lanranor.dongkang.info.PostEvent;
import com.lanranor.dongkang.ui.adapter.DynamicNullAdapter;
import com.lanranor.dongkang.ui.adapter.GroupDynamicAdapter;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子动态
 */
public class GroupDynamicFragment extends com.lanranor.dongkang.ui.base.BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ListView mDynamicList;
    private SwipeRefreshLayout mSwipeLayout;
    private View mListFooter;
    //保存每一条说说的信息
    private List<GroupListInfo.ClassPostListBean> classPostList;
    /**
     * Copied from each usable response; load-more only runs while page is below it.
     */
    private int totalPage = 1;
    /**
     * The adapter is built over classPostList itself, so later pages are appended to that list and
     * the adapter is only notified.
     */
    private GroupDynamicAdapter mGroupAdapter;
    private Button idBtnPost;
    private static final int POST = 1;
    private long uid;
    private int page = 1;
    private boolean isRefresh;
    private NetworkStateUtil mNet;
    /**
     * True until the first request, so the loading dialog is created and shown once; later
     * callbacks reuse the same field to dismiss it.
     */
    private boolean first = true;
    private LoadingDialog loadingDialog;
    private ImageView mLoadingMoreImage;
    /**
     * Blocks a second load-more while one is pending. It is cleared before a later page is
     * requested and set again when that request finishes.
     */
    private boolean isLoad = true;
    private ImageView mEndText;
    /**
     * Sent as groupId and passed on to the posting screen; set by setGid or by the "gid" argument.
     */
    private int gid;


    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_group_dynamic1, null);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events in
        // between.
        EventBus.getDefault().register(this);
        classPostList = new ArrayList<>();
        mDynamicList = (ListView) view.findViewById(R.id.id_list_dynamic);
        idBtnPost = (Button) view.findViewById(R.id.id_btn_post);
        idBtnPost.setOnClickListener(this);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_dynamic_swipelayout);
        mListFooter = View.inflate(mActivity, R.layout.home2_list_footer, null);
        // The footer holds the load-more animation and the end image, both hidden until needed; as
        // a footer it sits at the position right after the last post.
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        Glide.with(App.getContext()).load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mDynamicList.addFooterView(mListFooter);
        setSiwpeLayout();
    }

    private void setSiwpeLayout() {
        //设置下拉圆圈上的颜色
        mSwipeLayout.setColorSchemeColors(mActivity.getResources().getColor(R.color.main_color));
        //设置下拉圆圈的大小
        mSwipeLayout.setSize(DensityUtil.dip2px(mActivity, 50));
        //设置下拉圆圈的背景
        mSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        //设置手势滑动监听器
        mSwipeLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        mNet = NetworkStateUtil.instance();
        Bundle arguments = getArguments();
        // Missing arguments and a missing "gid" key both keep the gid given through setGid, 0 if none.
        if (arguments !=null){
            // The second argument keeps the current value when the key is absent.
            gid = arguments.getInt("gid", gid);
        }
        getInfo();
    }

    private void getInfo() {
        if (gid ==0){
            gid = getGid();
        }
        LogUtil.e("圈子动态gid==",""+gid);
        if (first) {
            loadingDialog = LoadingDialog.getLoading(mActivity);
            loadingDialog.show();
            first = false;
        }
        // The request asks for the given group and page; type and source are fixed values.
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", page);
        map.put("groupId", gid);
        map.put("type", "2");
        map.put("source", "4");
        LogUtil.e("圈子动态url","https://api.healthapp.example/json/classPostList.htm?groupId="+gid+"&type=2&source=4&currentPage="+page);
        HttpUtil.post(mActivity, "https://api.healthapp.example/json/classPostList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("圈子生活", result);
                GroupListInfo info = JsonUtil.parseJsonToBean(result, GroupListInfo.class);
                // A response counts as usable only when it parses, has at least one body entry and
                // that entry has a post list; anything else takes the failure path.
                if (info != null && info.body.size() > 0 && info.body.get(0).classPostList != null) {
                    totalPage = info.body.get(0).totalPage;
                    // Page 1 rebuilds the list and adapter; a later page appends, then re-enables
                    // load-more and hides the footer animation.
                    if (page == 1) {
                        setInfo(info);
                    } else {
                        sestMoreInfo(info);
                        isLoad = true;
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    pageFailed();
                    // The empty-state adapter replaces the list's adapter on any unusable
                    // response, including one for a later page.
                    mDynamicList.setAdapter(new DynamicNullAdapter(mActivity, null, "还没有发表动态"));
                    LogUtil.e("Json解析失败","小组Json");
                }
                // The refresh spinner and loading dialog are closed on both success and failure.
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(final Exception error, final String msg) {
                // When a pull refresh fails with no network, stopping the spinner and the toast
                // wait 2 seconds; otherwise they happen at once.
                if (!mNet.isNetworkConnected(mActivity) && isRefresh) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeLayout.setRefreshing(false);
                            LogUtil.e("圈子生活", String.valueOf(error.getMessage()));
                            ToastUtil.show(mActivity, msg + "");
                        }
                    }, 2000);
                } else {
                    LogUtil.e("圈子生活", String.valueOf(error.getMessage()));
                    ToastUtil.show(mActivity, msg + "");
                    mSwipeLayout.setRefreshing(false);
                }
                pageFailed();
                mDynamicList.setAdapter(new DynamicNullAdapter(mActivity, null, "还没有发表动态"));
                loadingDialog.dismiss();
            }
        });
    }

    /** A later page that failed is asked for again on the next scroll. */
    private void pageFailed() {
        // Example: page 3 fails, page becomes 2, so the next scroll to the end asks for page 3
        // again; page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        isLoad = true;
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
    }



    private void sestMoreInfo(GroupListInfo info) {
        classPostList.addAll(info.body.get(0).classPostList);
        // With no adapter yet the rows are still stored, but nothing is notified.
        if (mGroupAdapter != null) {
            mGroupAdapter.notifyDataSetChanged();
        }
    }

    private void setInfo(GroupListInfo info) {
        // An empty first page shows the empty-state adapter and leaves the earlier list contents
        // and mGroupAdapter in place.
        if (info.body.get(0).classPostList.size() > 0) {
            classPostList.clear();
            classPostList.addAll(info.body.get(0).classPostList);
            mGroupAdapter = new GroupDynamicAdapter(mActivity, classPostList);
            mDynamicList.setAdapter(mGroupAdapter);
        } else {
            mDynamicList.setAdapter(new DynamicNullAdapter(mActivity, null, "还没有发表动态"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_btn_post:
                toPost();
                break;
        }
    }

    private void toPost() {
        // A stored uid of 0, the default, sends the user to the login screen instead of the
        // posting screen.
        uid = PrefUtil.getLong("uid", 0, mActivity);
        if (uid == 0) {
            startActivity(LoginActivity.class, "", "");
        } else {
            Intent intent = new Intent(mActivity, PostActivity1.class);
            intent.putExtra("from", "group");
            // The group id is passed as a String.
            intent.putExtra("gid", gid+"");
            startActivity(intent);
        }

    }

    /**
     * Puts a single String extra under the given key. toPost passes an empty key and an empty value.
     */
    private void startActivity(Class class1,String key,String id) {
        Intent intent = new Intent(mActivity,class1);
        intent.putExtra(key,id);
        startActivity(intent);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mDynamicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 底部加载栏也会触发点击，需排除
                if (classPostList != null && classPostList.size() > 0 && position < classPostList.size()) {
                    // Positions at or past the list size belong to the footer and are ignored.
                    Intent intent = new Intent(mActivity, CommentDetailsActivity.class);
                    GroupListInfo.ClassPostListBean classPostListBean = classPostList.get(position);
                    LogUtil.e("圈子生活ID", classPostListBean.classPostId);
                    intent.putExtra("pId", classPostListBean.classPostId);
                    startActivity(intent);
                }
            }
        });

        mDynamicList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到底部，并且可以加载
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    LogUtil.e("当前页 ===", page + " ; 总页数===" + totalPage);
                    // This runs only when the list is idle and its last visible row is its last
                    // row, the footer. Example: page 1 of 3 with isLoad true moves to page 2 and
                    // sets isLoad false, so further scrolls do nothing until the callback sets it
                    // again.
                    if (isLoad && totalPage > 1 && page < totalPage) {
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        page++;
                        isLoad = false;
                        getInfo();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
    }

    @Override
    public void onRefresh() {
        // The reload is delayed 500 ms and starts again from page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getInfo();
            }
        }, 500);

    }

    /**
     * Reloads page 1 at once, without the delay used by onRefresh.
     */
    public void update() {
        page = 1;
        getInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    // EventBus 事件
    public void onEventMainThread(PostEvent event) {
        // EventBus calls this on the main thread for each posted PostEvent; only events whose isB
        // is true reload the list.
        if (event.isB()) {
            update();
        }
    }

    /**
     * Takes effect only when initData finds no "gid" argument.
     */
    public void setGid(int gid) {
        this.gid =gid;
    }
    public int getGid(){
        return gid;
    }
}
