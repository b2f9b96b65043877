/*
 * Shows a paged list of posts, using the family-circle endpoint when the user_type extra is
 * "admin" and the friend-circle endpoint otherwise. getInfo posts the current page number, and its
 * callback hands matching answers to setInfo, which replaces the list for page 1 and appends for
 * later pages. The scroll listener raises currentPage and calls getInfo when the list rests at its
 * bottom; pull-to-refresh and a finished post go back to page 1. currentPage, totalPage and loaded
 * are shared by the scroll listener and the callbacks and decide both what is requested and which
 * answers are kept.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.lanranor.dongkang.info.FamilyListInfo;
import com.lanranor.dongkang.ui.adapter.FamilyListAdapter;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout id_swipe_family;
    private ListView id_list_family;
    private LoadingDialog loadingDialog;
    private String user_type;
    private ImageView im_fanhui;
    private TextView tv_title;
    private ImageView im_post;
    /**
     * One list instance backs the adapter for its whole life: page 1 clears and refills it, later
     * pages append to it.
     */
    private List<FamilyListInfo.ObjsBean> familyInfos;
    private FamilyListAdapter mFamilyAdapter;
    private static final int FAMILYREQUEST = 1;
    /**
     * Page most recently requested; it starts at 1 and is raised by one before each load-more
     * request.
     */
    private int currentPage = 1;
    /**
     * Set only from a page-1 answer; until then it is 0, so neither scroll branch fires.
     */
    private int totalPage;
    private View mListFooter;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    /**
     * This is the load-more gate. It goes false while a next page is requested, so repeated
     * scroll-idle events at the bottom don't request again. It returns to true after a later
     * page is appended or the list is refreshed.
     */
    private boolean loaded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        im_post = (ImageView) $(R.id.im_post);
        im_post.setImageResource(R.drawable.tiajia);
        im_post.setVisibility(View.VISIBLE);
        tv_title = (TextView) $(R.id.tv_title);
        id_swipe_family = (SwipeRefreshLayout) $(R.id.id_swipe_family);
        id_list_family = (ListView) $(R.id.id_list_family);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_family, this, this);

        // The footer is added before any adapter is set, which ListView on older Android versions
        // requires for footers.
        addFootView();
    }

    /**
     * 设置底部加载更多视图
     *
     */

    private void addFootView() {
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter
                .findViewById(R.id.home2_load_more);
        Glide.with(App.getContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);

        // Both footer images start hidden; the scroll listener and the callbacks reveal one or the
        // other.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        id_list_family.addFooterView(mListFooter);
    }

    private void initData() {
        familyInfos = new ArrayList<>();
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        user_type = getIntent().getStringExtra("user_type");
        LogUtil.e("user_type==", user_type);
        getInfo();
    }

    private void getInfo() {
        long uid = PrefUtil.getLong("uid", 0, this);
        LogUtil.e("uid==", uid + "");
        String url = null;
        Map<String, Object> params = new HashMap<>();
        // Non-admin callers, including those with no user_type, get the friend-circle list
        // filtered by status 1 and type 0.
        if ("admin".equals(user_type)) {
            tv_title.setText("家庭圈");
            url = "https://api.healthapp.example/json/postingListV2.htm";
        } else {
            tv_title.setText("我的好友圈");
            params.put("status", "1");
            params.put("type", "0");
            url = "https://api.healthapp.example/json/postingList.htm";

        }
        // uid is 0 when none is stored; both endpoints get uid and the page number.
        params.put("uid", uid);
        params.put("currentPage", currentPage);
        // The page is captured so that the callbacks can drop answers that no longer match.
        // Example: page 2 is requested, the user refreshes and currentPage becomes 1; when the
        // page-2 answer arrives, 2 != 1 and it is ignored.
        final int requestPage = currentPage;
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("家庭群列表url", "非法url");
        } else {
            LogUtil.e("家庭圈列表url", url);
            HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String content) {
                    LogUtil.e("家庭圈列表url", "" + content);
                    if (requestPage != currentPage) {
                        return;
                    }
                    FamilyListInfo familyInfo = JsonUtil.parseJsonToBean(content, FamilyListInfo.class);
                    if (familyInfo == null) {
                        LogUtil.e("家庭圈列表", "JSON解析失败");
                    } else {
                        // Only status "1" with a non-empty body is shown; otherwise the server msg
                        // is toasted and the list stays as it was.
                        if ("1".equals(familyInfo.status) && familyInfo.body != null && familyInfo.body.size() > 0) {
                            setInfo(familyInfo);
                        } else {
                            ToastUtil.show(FamilyListActivity.this, familyInfo.msg);
                        }
                    }

                    loadingDialog.dismiss();
                    id_swipe_family.setRefreshing(false);

                }

                @Override
                public void onError(Exception e, String content) {
                    LogUtil.e("家庭圈列表error", "" + e);
                    if (requestPage != currentPage) {
                        return;
                    }
                    ToastUtil.show(FamilyListActivity.this, content);
                    loadingDialog.dismiss();
                    mEndText.setVisibility(View.VISIBLE);
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    // After an error the end marker shows and loaded stays false, so scrolling
                    // requests no more pages until a refresh reopens the gate.
                    loaded = false;
                    id_swipe_family.setRefreshing(false);
                }
            });
        }
    }

    private void setInfo(final FamilyListInfo familyInfo) {

        // Only the first body element is read; when its objs is null, nothing changes.
        FamilyListInfo.BodyBean bodyBean = familyInfo.body.get(0);
        if (bodyBean.objs == null) {
            return;
        }
        // Page 1 fixes totalPage and builds a fresh adapter over the cleared list; any other page
        // is appended only if an adapter from an earlier page 1 exists.
        if (currentPage == 1) {
            initPage(familyInfo);
            familyInfos.clear();
            familyInfos.addAll(familyInfo.body.get(0).objs);
            mFamilyAdapter = new FamilyListAdapter(this, familyInfos);
            id_list_family.setAdapter(mFamilyAdapter);

        } else {
            if (null != mFamilyAdapter) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        familyInfos.addAll(familyInfo.body.get(0).objs);
                        mFamilyAdapter.notifyDataSetChanged();

                        // Example: with totalPage 3 the end marker stays hidden after page 2 is
                        // appended and shows after page 3.
                        mEndText.setVisibility(currentPage < totalPage ? View.INVISIBLE : View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        loaded = true;
                    }
                });
            }


        }
        // The listener is set again on every shown answer, each time replacing the one before.
        id_list_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (familyInfos != null && familyInfos.size() > 0) {
                    // The footer sits at position familyInfos.size(), so this check keeps taps on
                    // it from reaching get.
                    if (position < familyInfos.size()) {
                        FamilyListInfo.ObjsBean objsBean = familyInfos.get(position);
                        int status = objsBean.purposeStatus;
                        LogUtil.e("status", status + "");
                        // Only posts with purposeStatus 0 open the detail screen; other values do
                        // nothing.
                        if (status == 0) {
                            Intent intent = new Intent(FamilyListActivity.this, CommentDetailsActivity.class);
                            intent.putExtra("pId", objsBean.pId + "");
                            startActivity(intent);
                            LogUtil.e("家庭圈", objsBean.pId + "");
                        }
                    }
                }
            }
        });

    }

    private void initPage(FamilyListInfo familyInfo) {
        totalPage = familyInfo.body.get(0).totalPage;
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        im_post.setOnClickListener(this);
        id_list_family.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    LogUtil.e("当前页==", currentPage + " ;总页数=" + totalPage);
                    // 判断滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // Example: with totalPage 3, currentPage 1 and the gate open, the gate
                        // closes, the loading image shows, currentPage becomes 2 and page 2 is
                        // requested.
                        if (loaded && currentPage < totalPage) {
                            // 加载更多功能的代码
                            loaded = false;
                            mListFooter.setVisibility(View.VISIBLE);
                            mEndText.setVisibility(View.GONE);
                            mLoadingMoreImage.setVisibility(View.VISIBLE);

                            currentPage++;

                            getInfo();

                        } else if (loaded && totalPage != 1 && currentPage == totalPage) {
                            mListFooter.setVisibility(View.VISIBLE);
                            mEndText.setVisibility(View.VISIBLE);
                            mLoadingMoreImage.setVisibility(View.GONE);

                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = true;
                // Refresh is allowed only while the first row's top edge is at the list's top, and
                // always when the list has no child views.
                if (id_list_family != null && id_list_family.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = id_list_family.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = id_list_family.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                id_swipe_family.setEnabled(enable);
            }
        });
    }

    @Override
    public void onRefresh() {
        // After 500 ms, page 1 is requested with the gate reopened; a load-more answer still in
        // flight is then dropped by the requestPage check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loaded = true;
                getInfo();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                this.finish();
                break;
            case R.id.im_post:
                Intent intent = new Intent(FamilyListActivity.this, PostActivity1.class);
                intent.putExtra("from", "family");
                // FAMILYREQUEST lets onActivityResult recognise the result of the post screen.
                startActivityForResult(intent, FAMILYREQUEST);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FAMILYREQUEST == requestCode && RESULT_OK == resultCode && data != null) {
            boolean isfamily = data.getBooleanExtra("isfamily", false);
            LogUtil.e("家庭圈发布", isfamily + "");
            // Only a result with isfamily=true reloads, starting again from page 1; the loading
            // dialog is not shown for this reload.
            if (isfamily) {
                currentPage = 1;
                getInfo();
            }
        }
    }
}
