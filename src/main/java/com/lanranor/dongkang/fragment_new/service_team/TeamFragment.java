/*
 * Shows a scrolling screen: a header with an auto-turning image banner, its own row of dot
 * indicators and three tiles sized from the screen width, above a paged list loaded from the
 * server. initView builds the views and then calls onRefresh, which resets the page to 1 and
 * requests the banner and the first list page; the load-more listener raises the page and loads
 * the next one. Banner entries live in imagesList and list rows in mDataList, and the click, like
 * and share handlers index into them by position. Share results reach the Umeng SDK through
 * onActivityResult.
 */
package com.lanranor.dongkang.fragment_new.service_team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.info_new.TeamFragmentInfo;
import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.DefineLoadMoreView;
import com.lanranor.dongkang.view.SchemeCbHolderView;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    RelativeLayout rl_search;
    ImageView im_vip;
    ImageView im_join;
    ImageView im_fine;
    private ShareBusiness mShareBusiness;
    ConvenientBanner id_cb_home;
    private LinearLayout ll_inside;
    /**
     * Created together with the fragment, so the work onRefresh posts runs on the looper of the
     * thread that constructed it.
     */
    private Handler handler = new Handler();
    /**
     * Holds one dot per banner image, built by initCircle and recoloured by changePoints; an index
     * in this list matches a banner page index.
     */
    private List<TextView> mTextViews = new ArrayList<>();
    private List<BannerInfo.BodyBean> imagesList;
    View header;
    int viewNUm = 0;
    private SwipeRefreshLayout mRefreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private TeamAdapter mAdapter;
    /**
     * Backing rows for the adapter: page 1 replaces its contents, later pages append to it, and
     * httpZan and shareTo read rows from it by position.
     */
    List<TeamFragmentInfo.DataListBean> mDataList = new ArrayList<>();
    /**
     * Current page that loadData requests; it starts at 1, the load-more listener raises it, and
     * it drops back when a later page fails.
     */
    int page = 1;
    int totalPage = 1;
    private LoadingDialog loading;
    /**
     * Gates the loading dialog so it appears only for the first list request; both the success
     * path and the error path clear it.
     */
    boolean isFirstLoading = true;
    RelativeLayout rl_vip;
    RelativeLayout rl_fine;
    RelativeLayout rl_join;
    /**
     * Read once in initView and sent with every list request; httpZan reads its own value from
     * preferences instead.
     */
    private long uid = 0;
    
    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team, container, false);
    }
    
    @Override
    protected void initView() {
        // Share config is set up first, so onActivityResult can forward results as soon as the
        // view exists.
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(getActivity());
        if (loading == null) {
            loading = LoadingDialog.getLoading(getActivity());
            loading.setFinish(false);
        }
        uid = LoginBusiness.getUid();
        mRefreshLayout = (SwipeRefreshLayout) $(R.id.refresh_layout);
        mRecyclerView = (SwipeMenuRecyclerView) $(R.id.lv_record);
        
        // The header is inflated and its views sized before it is attached, so the recycler shows
        // it above the first row.
        header = View.inflate(getContext(), R.layout.header_team_2, null);
        intHeaderView();
        mRecyclerView.addHeaderView(header);
        
        // Passes this fragment as the refresh listener, so a pull-to-refresh gesture runs
        // onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(mRefreshLayout, getContext(), this);
        // Puts a 20dp gap in the null_color colour between rows and draws no divider after the
        // last row.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.null_color), DensityUtil.dp2px(getContext(), 20));
        itemDecoration.setDrawLastItem(false);//false 图下不绘制
        mRecyclerView.addItemDecoration(itemDecoration);
        
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));// 布局管理器。
        mRecyclerView.setSwipeItemClickListener(mItemClickListener);// Item的点击监听。
        // One view acts as both footer and load-more indicator, and loadMoreFinish updates it
        // after each page.
        DefineLoadMoreView view = new DefineLoadMoreView(getContext());
        mRecyclerView.addFooterView(view);// 添加尾部。
        mRecyclerView.setLoadMoreView(view);// 设置加载更多的View。
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);// 加载更多的监听。
        
        mAdapter = new TeamAdapter(getContext());
        
        mRecyclerView.setAdapter(mAdapter);
        // Starts the first banner and list requests as soon as the views are ready.
        onRefresh();
        
    }
    
    @Override
    protected void initData() {
    
    }
    
    @Override
    public void onRefresh() {
        // The work is posted with a 5 ms delay instead of running inline; setting page to 1 first
        // makes loadData replace the list rather than append to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                
                page = 1;
                //轮播图
                initBannerHttp();
                //头部
                initHeaderHttp();
                loadData();
            }
        }, 5);
    }
    
    
    private void initHeaderHttp() {
        
        
    }
    
    private void intHeaderView() {
        imagesList = new ArrayList<>();
        rl_search = (RelativeLayout) header.findViewById(R.id.rl_search);
        im_vip = (ImageView) header.findViewById(R.id.im_vip);
        im_join = (ImageView) header.findViewById(R.id.im_join);
        im_fine = (ImageView) header.findViewById(R.id.im_fine);
        id_cb_home = (ConvenientBanner) header.findViewById(R.id.id_cb_home);
        ll_inside = (LinearLayout) header.findViewById(R.id.ll_inside);
        id_cb_home.setOnItemClickListener(this);
        // The banner keeps a 660:238 shape across the screen width minus 30dp; on a 1080 px screen
        // at density 3 the width is 1080 - 90 = 990 and the height is 990 * 238 / 660 = 357.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) id_cb_home.getLayoutParams();
        linearParams.width = ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 30);
        linearParams.height = (linearParams.width) * 238 / 660;
        // The banner's built-in dots are hidden, and the dots that initCircle puts in ll_inside
        // take their place.
        id_cb_home.setPointViewVisible(false);
        id_cb_home.setLayoutParams(linearParams);
        
        rl_vip = (RelativeLayout) header.findViewById(R.id.rl_vip);
        rl_fine = (RelativeLayout) header.findViewById(R.id.rl_fine);
        rl_join = (RelativeLayout) header.findViewById(R.id.rl_join);
        
        // Tile sizes are fractions of the screen width in 72 parts; on a 1080 px screen rl_vip
        // becomes 1080 * 40 / 72 = 600 wide and 600 * 30 / 40 = 450 high.
        int screenWidth1 = DensityUtil.getScreenWidth(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);//宽，高
        params.width = screenWidth1 * 40 / 72;
        params.height = params.width * 30 / 40;
        rl_vip.setLayoutParams(params);
        
        //精品课父布局
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);//宽，高
        // rl_fine takes 30/72 of the width at a 2:1 shape, which on a 1080 px screen is 450 x 225.
        params2.width = screenWidth1 * 30 / 72;
        params2.height = params2.width * 15 / 30;
        rl_fine.setLayoutParams(params2);
        
        //训练营父布局
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);//宽，高
        // rl_join copies rl_fine's width, so the two smaller tiles are the same size.
        params3.width = params2.width;
        params3.height = params3.width * 15 / 30;
        rl_join.setLayoutParams(params3);
    }
    
    
    public void initBannerHttp() {
        String url = "https://api.health-app.example/json/gztHomeV2.htm";
        LogUtil.e("带直播首页轮播图 url====", url);
        Map<String, Object> params = new HashMap<>();
        params.put("id", "262165");
        
        HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("轮播图result====", result);
                BannerInfo info = JsonUtil.parseJsonToBean(result, BannerInfo.class);
                // A reply that can't be parsed or has no body is only logged, and the banner keeps
                // its previous pages.
                if (info == null || info.body == null) {
                    LogUtil.e("带直播首页 info", "JSON解析失败");
                    return;
                }
                // Status "1" counts as success; any other status shows the server's message as a
                // toast.
                if ("1".equals(info.status)) {
                    if (view == null) {
                    } else {
                        setBannerInfo(info);
                    }
                } else {
                    ToastUtil.show(getContext(), info.msg);
                }
            }
            
            @Override
            public void onError(Exception exception, String msg) {
                LogUtil.e("带直播首页 onError", exception.getMessage());
            }
        });
        
    }
    
    /**
     * Refills imagesList in place so the click listeners, which read it, see the current entries.
     * The dots are rebuilt before the pages are set, so changePoints has one dot per page.
     */
    public void setBannerInfo(BannerInfo info) {
        imagesList.clear();
        imagesList.addAll(info.body);
        initCircle();
        id_cb_home.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new SchemeCbHolderView();
            }
        }, imagesList).setPageIndicator(new int[]{R.drawable.shape_circle_dcf2c7, R.drawable.shape_circle_main})//参数为点点的资源
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Moves to the next page automatically every 5000 ms.
        id_cb_home.startTurning(5000);
        // Like the fragment's onItemClick, this ignores positions outside imagesList and otherwise
        // passes the tapped entry to ViewUtils.skip.
        id_cb_home.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.e("轮播图-内", position + "===" + imagesList.size());
                if (null == imagesList || position >= imagesList.size()) {
                } else {
                    BannerInfo.BodyBean bodyBean = imagesList.get(position);
                    ViewUtils.skip(mActivity, bodyBean);
                }
            }
        });
        
        // Only page selection is handled here: each newly selected page recolours the custom dots.
        id_cb_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                //变色
                changePoints(index);
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    
    /**
     * Highlights the dot at position and dims every other dot; a position past the last dot leaves
     * all of them dimmed.
     */
    private void changePoints(int position) {
        if (mTextViews != null) {
            for (int i = 0; i < mTextViews.size(); i++) {
                if (position == i) {
                    mTextViews.get(i).setBackgroundResource(R.drawable.shape_circle_main);
                } else {
                    mTextViews.get(i).setBackgroundResource(R.drawable.shape_circle_dcf2c7);
                }
            }
        }
    }
    
    /**
     * Clearing both the list and the container first stops the dots from doubling on every
     * refresh; the first dot starts highlighted to match page 0.
     */
    private void initCircle() {
        mTextViews.clear();
        ll_inside.removeAllViews();
        // The dot size is 6dp converted to pixels, but the margins of 7 are raw pixels.
        int width = DensityUtil.dp2px(getContext(), 6);
        for (int i = 0; i < imagesList.size(); i++) {
            TextView textView = new TextView(getContext());
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.shape_circle_main);
            } else {
                textView.setBackgroundResource(R.drawable.shape_circle_dcf2c7);
            }
            
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            layoutParams.setMargins(7, 7, 7, 7);
            textView.setLayoutParams(layoutParams);
            mTextViews.add(textView);
            ll_inside.addView(textView);
        }
    }
    
    
    /**
     * Registered on the banner in intHeaderView, with the same bounds check as the listener set in
     * setBannerInfo.
     */
    @Override
    public void onItemClick(int position) {
        LogUtil.e("轮播图-外", position + "===" + imagesList.size());
        if (null == imagesList || position >= imagesList.size()) {
        } else {
            BannerInfo.BodyBean bodyBean = imagesList.get(position);
            ViewUtils.skip(mActivity, bodyBean);
        }
    }
    
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 1000);
        }
    };
    
    /**
     * Asks for the next page; if that request fails, the error path in loadData steps page back so
     * the next attempt retries the same page.
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            page++;
            loadData();
        }
    };
    
    /**
     * Sends a type "8" like for the row's lsid, then copies the server's new count and status into
     * that row and redraws only that item. An empty or unparseable reply leaves the row unchanged.
     */
    private void httpZan(final int position) {
        final TeamFragmentInfo.DataListBean dataListBean = mDataList.get(position);
        long uid = PrefUtil.getLong("uid", 0, getContext());
        String url = "https://api.health-app.example/json/zanclick.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "8");
        params.put("uid", uid);
        params.put("id", dataListBean.lsid);
        HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("点赞", result);
                DianZanInfo dianZanInfo = JsonUtil.parseJsonToBean(result, DianZanInfo.class);
                if (dianZanInfo == null || dianZanInfo.body == null || dianZanInfo.body.size() == 0) {
                    return;
                }
                dataListBean.zanNum = dianZanInfo.body.get(0).zanNowCount;
                dataListBean.zanStatus = dianZanInfo.body.get(0).zanNowStatus;
                mAdapter.notifyItemChanged(position);
            }
            
            @Override
            public void onError(Exception exception, String msg) {
                LogUtil.e("mssg", exception.getMessage());
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }
    
    /**
     * Reads the share fields from the row and stops with a toast when there is no network. Empty
     * text fields get fixed defaults, then the share panel opens as a "weixin_xcx" share; url and
     * shareImg are passed unchanged.
     */
    private void shareTo(int position) {
        TeamFragmentInfo.DataListBean dataListBean = mDataList.get(position);
        String url = dataListBean.url;
        String shareImg = dataListBean.shareImg;
        String zy = dataListBean.zy;
        String name = dataListBean.name;
        String path = dataListBean.path;
        String shareId = dataListBean.shareId;
        if (!NetworkStateUtil.instance().isNetworkConnected(getContext())) {
            ToastUtil.show(App.getContext(), "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
            
            }
        });
        zy = TextUtils.isEmpty(zy) ? "." : zy;
        name = TextUtils.isEmpty(name) ? "分享" : name;
        path = TextUtils.isEmpty(path) ? "pages/punch-clock/punch-clock" : path;
        shareId = TextUtils.isEmpty(shareId) ? "YOUR_MINI_PROGRAM_ID" : shareId;
        mShareBusiness.setContent(name, zy, url, shareImg, "weixin_xcx", shareId, path);
        mShareBusiness.openSharePanel();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Requests the page held in page for uid and shows the dialog only on the first call. Both the
     * success path and the error path stop the refresh spinner and dismiss the dialog.
     */
    private void loadData() {
        if (isFirstLoading) {
            loadingDialog.show();
        }
        String url = "https://api.health-app.example/json/lightServiceHomePage.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", page);
        params.put("uid", uid);
        HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                mRefreshLayout.setRefreshing(false);
                LogUtil.e("列表", result);
                TeamFragmentInfo info = JsonUtil.parseJsonToBean(result, TeamFragmentInfo.class);
                // Rows come from the first body element; an empty or unparseable reply changes
                // nothing but still ends the loading state.
                if (info != null && info.body != null && !info.body.isEmpty()) {
                    totalPage = info.body.get(0).totalPage;
                    int totolNum = info.body.get(0).rows;
                    // On page 1 the list is replaced, and more pages are offered unless rows
                    // equals this page's size: rows 8 with 8 items ends paging, while rows 25 with
                    // 10 items keeps it open.
                    if (page == 1) {//下拉刷新
                        mDataList.clear();
                        mDataList.addAll(info.body.get(0).dataList);
                        mAdapter.notifyDataSetChanged(mDataList);
                        if (totolNum == info.body.get(0).dataList.size()) {//最后一页
                            mRecyclerView.loadMoreFinish(false, false);
                        } else {
                            mRecyclerView.loadMoreFinish(false, true);
                        }
                    } else {
                        List<TeamFragmentInfo.DataListBean> body = info.body.get(0).dataList;
                        mDataList.addAll(body);
                        // Appended rows are announced as a range at the old end: with 20 rows
                        // after adding 10, the insert starts at 10 with a count of 10.
                        mAdapter.notifyItemRangeInserted(mDataList.size() - body.size(), body.size());
                        // Paging ends once the list holds at least rows items, for example 25
                        // loaded out of 25.
                        if (totolNum <= mDataList.size()) {//最后一页
                            mRecyclerView.loadMoreFinish(false, false);
                        } else {
                            mRecyclerView.loadMoreFinish(false, true);
                        }
                    }
                }
                loadingDialog.dismiss();
                isFirstLoading = false;
                showView(1);
            }
            
            @Override
            public void onError(Exception exception, String msg) {
                mRefreshLayout.setRefreshing(false);
                LogUtil.e("mssg", exception.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                // A failed later page rolls page back, so failing page 3 returns it to 2 and the
                // next load-more asks for 3 again; a failed page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                showView(1);
                isFirstLoading = false;
                loadingDialog.dismiss();
            }
        });
    }
    
    
    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            LogUtil.e("点击第几个", position + "");
            
            
        }
    };
    
    
    private void showView(int i) {
    
    }
    
}
