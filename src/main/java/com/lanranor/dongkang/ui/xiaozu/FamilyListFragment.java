/*
 * Shows a paged list of family-circle posts with pull-to-refresh and load-more on scroll. initData
 * starts a user check; when it succeeds, the returned type is stored and getInfo fetches the list
 * from one of two endpoints, chosen by whether that type is "admin". setInfo replaces the list on
 * page 1 and appends on later pages. The shared fields currentPage, totalPage and loaded tie
 * together refresh, paging from the scroll listener and the footer's spinner and end marker.
 * Tapping a post with purposeStatus 0 opens its comment details, and returning from the post
 * screen with isfamily set reloads page 1.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info.CheckInfoV2;
import com.lanranor.dongkang.info.FamilyListInfo;
import com.lanranor.dongkang.ui.adapter.FamilyListAdapter;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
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

/**
 * 家人圈界面
 */
public class FamilyListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView im_post;
    private ImageView im_null;
    private SwipeRefreshLayout id_swipe_family;
    private ListView id_list_family;
    /**
     * Request code for the post screen; onActivityResult only acts on results carrying this code.
     */
    private static final int FAMILYREQUEST = 1;
    private FamilyListAdapter mFamilyAdapter;
    /**
     * One-based page sent as currentPage. Refresh and a successful post reset it to 1, and the
     * scroll listener raises it by one.
     */
    private int currentPage = 1;//当前页
    /**
     * Set only from page-1 responses in initPage and 0 before that, so the scroll test currentPage
     * < totalPage cannot request more pages until a first page has been shown.
     */
    private int totalPage;//总页数
    /**
     * Last parsed list response. It is null until a response parses, which onResume checks.
     */
    FamilyListInfo mInfo;
    /**
     * True when another page may be requested. Cleared when a page request starts or fails, and
     * set back after a page beyond the first is appended or the list is refreshed.
     */
    private boolean loaded = true;//是否可以加载更多（加载中为false）
    /**
     * 加载更多模块
     */
    private View mListFooter;
    /**
     * 加载更多图片
     */
    private ImageView mLoadingMoreImage;
    /**
     * 加载结束之后显示的标志
     */
    private ImageView mEndText;
    /**
     * Used only by onRefresh to delay the page-1 reload.
     */
    Handler mHandler=new Handler();
    /**
     * Backing list handed to the adapter and read by the item click listener. setInfo clears and
     * refills this same instance instead of replacing it.
     */
    private List<FamilyListInfo.ObjsBean> familyInfos;
    private LoadingDialog loadingDialog;
    /**
     * Type from the user check; null until that check succeeds. The value "admin" selects the
     * other list endpoint in getInfo.
     */
    private String user_type;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_list,container,false);
    }

    @Override
    protected void initView() {
        super.initView();
        im_post = (ImageView) $(R.id.im_fatie);
        im_null = (ImageView) $(R.id.im_null);
        id_swipe_family = (SwipeRefreshLayout) $(R.id.id_swipe_family);
        id_list_family = (ListView) $(R.id.id_list_family);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_family,getContext(),this);//初始化刷新控件
        // Adds the footer before setInfo attaches any adapter; older ListView versions only accept
        // footers added before setAdapter.
        addFootView();//添加脚布局
    }

    @Override
    protected void initData() {
        // Starts the asynchronous user check, whose success chain leads to getInfo. The dialog
        // shown below stays up until one of those callbacks dismisses it.
        checkInfo();
        familyInfos=new ArrayList<>();
        loadingDialog=LoadingDialog.getLoading(mActivity);
        loadingDialog.setFinish(false);
        loadingDialog.show();
    }

    private void addFootView() {
        mListFooter = View.inflate(App.getContext(), R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        // Loads the loading_more drawable into the spinner image once; later code only toggles its
        // visibility.
        Glide.with(App.getContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        // The footer counts as a list row, so getCount() is one more than the number of posts,
        // which the scroll listener relies on.
        id_list_family.addFooterView(mListFooter);
    }

    /**
     * 检测用户，获取用户类型
     */
    private void checkInfo() {
        String url= "https://api.healthapp.example/json/checkHealthV2.htm";
        Map<String,Object> map=new HashMap<>();
        // The stored uid, or 0 when none is saved.
        map.put("uid", PrefUtil.getLong("uid",0,mActivity));
        LogUtil.e("检测用户接口url",url);
        HttpUtil.post(mActivity, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("检测用户接口Info",json);
                CheckInfoV2 info= JsonUtil.parseJsonToBean(json,CheckInfoV2.class);
                if (info==null){
                    LogUtil.e("检测用户","JSON解析失败");
                    loadingDialog.dismiss();
                }else if (info.body!=null&&info.body.size()>0&&"1".equals(info.status)){
                    user_type=info.body.get(0).type;
                    LogUtil.e("user_type",user_type);
                    getInfo();
                }else {
                    ToastUtil.show(mActivity,info.msg);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("检测用户error",""+e);
                ToastUtil.show(mActivity,errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    private void getInfo() {
        loadingDialog.show();
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        LogUtil.e("uid==", uid + "");
        Map<String, Object> map = new HashMap<>();
        String url = null;
        // The admin endpoint gets no filters; every other type gets the status "1" and type "0"
        // parameters.
        if ("admin".equals(user_type)){
            url = "https://api.healthapp.example/json/postingListV2.htm";
        }else {
            url = "https://api.healthapp.example/json/postingList.htm";
            map.put("status", "1");
            map.put("type", "0");
        }
        map.put("uid",uid);
        map.put("currentPage",currentPage);
        // Captures the page for the callbacks, which drop replies for pages that are no longer
        // current. For example, page 2 is requested, then a refresh sets currentPage to 1; the
        // page-2 reply has requestPage 2 != 1 and is ignored.
        final int requestPage = currentPage;
        if (TextUtils.isEmpty(url)){
            LogUtil.e("家人圈列表url","非法url");
            return;
        }
        LogUtil.e("家人圈列表url",url);
            HttpUtil.post(getContext(), url, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String json) {
                    LogUtil.e("家人圈列表url",json);
                    if (requestPage != currentPage) {
                        return;
                    }
                    mInfo = JsonUtil.parseJsonToBean(json, FamilyListInfo.class);
                    // The empty-list placeholder is decided only for the first page, so an empty
                    // later page leaves the existing list showing.
                    if (currentPage==1&&mInfo!=null){
                        if (mInfo.body==null||mInfo.body.size()==0||mInfo.body.get(0).objs==null||mInfo.body.get(0).objs.size()==0){
                            im_null.setVisibility(View.VISIBLE);
                            LogUtil.e("家人圈列表","没有内容");
                        }else {
                            im_null.setVisibility(View.GONE);
                            LogUtil.e("家人圈列表","有内容");
                        }
                    }
                    if (mInfo == null) {
                        LogUtil.e("家人圈列表", "JSON解析失败");
                    } else if ("1".equals(mInfo.status)&&mInfo.body!=null&&mInfo.body.size()>0) {
                        setInfo(mInfo);
                    } else {
                        ToastUtil.show(App.getContext(),mInfo.msg);
                    }
                    // Every non-stale reply, parsed or not, closes the dialog, stops the refresh
                    // indicator and reveals the post button.
                    loadingDialog.dismiss();
                    id_swipe_family.setRefreshing(false);
                    im_post.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception e, String errorMsg) {
                    im_post.setVisibility(View.VISIBLE);
                    LogUtil.e("家人圈列表error", e + "");
                    if (requestPage != currentPage) {
                        return;
                    }
                    ToastUtil.show(App.getContext(), errorMsg);
                    loadingDialog.dismiss();
                    // Shows the end marker and clears loaded, so scrolling requests nothing
                    // further until onRefresh sets loaded again.
                    mEndText.setVisibility(View.VISIBLE);
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    loaded = false;
                    id_swipe_family.setRefreshing(false);
                }
            });
    }

    private void setInfo(FamilyListInfo info) {
        // A null objs list returns before the list, adapter or click listener is touched.
        if (info.body.get(0).objs==null){
            return;
        }
        // Page 1 reads totalPage and rebuilds the adapter over the refilled list. Later pages are
        // appended only once an adapter exists.
        if (currentPage==1){
            initPage(info);
            familyInfos.clear();
            familyInfos.addAll(info.body.get(0).objs);
            mFamilyAdapter=new FamilyListAdapter(getActivity(),familyInfos);
            id_list_family.setAdapter(mFamilyAdapter);
        }else if (mFamilyAdapter!=null){
            familyInfos.addAll(info.body.get(0).objs);
            mFamilyAdapter.notifyDataSetChanged();
            // With totalPage 3, appending page 2 hides the end marker and appending page 3 shows
            // it.
            mEndText.setVisibility(currentPage < totalPage ? View.INVISIBLE : View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
            loaded = true;
        }
        // Set again on each load; it reads familyInfos at click time, so appended items are
        // reachable.
        id_list_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows at or beyond familyInfos.size(), such as the footer, are ignored.
                if (familyInfos!=null&&familyInfos.size()>0&&position<familyInfos.size()) {
                    FamilyListInfo.ObjsBean bean=familyInfos.get(position);
                    int purposeStatus = bean.purposeStatus;
                    LogUtil.e("status","" + purposeStatus);
                    // Only purposeStatus 0 opens details; pId travels as a string extra.
                    if (purposeStatus == 0) {
                        Intent intent = new Intent(getContext(), CommentDetailsActivity.class);
                        intent.putExtra("pId", bean.pId + "");
                        startActivity(intent);
                        LogUtil.e("家人圈", bean.pId+"");
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        //点击事件
        im_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PostActivity1.class);
                intent.putExtra("from", "family");
                // The result comes back to onActivityResult with FAMILYREQUEST.
                startActivityForResult(intent, FAMILYREQUEST);
            }
        });
        //滑动监听
        id_list_family.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动状态改变时调用
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    LogUtil.e("当前页==", currentPage + " ;总页数=" + totalPage);
                    // Because getCount() includes the footer, this is true once the footer row is
                    // visible, that is, when the list is scrolled to the bottom.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //滑动到底部
                        if (loaded&&currentPage < totalPage) {
                            loaded = false;
                            mListFooter.setVisibility(View.VISIBLE);
                            mEndText.setVisibility(View.GONE);
                            mLoadingMoreImage.setVisibility(View.VISIBLE);
                            currentPage = currentPage + 1;
                            getInfo();
                        } else if (loaded&&totalPage!=1&&currentPage == totalPage) {
                            //是最后一页
                            mListFooter.setVisibility(View.VISIBLE);
                            mEndText.setVisibility(View.VISIBLE);
                            mLoadingMoreImage.setVisibility(View.GONE);
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is enabled only while the first row's top sits at the list's top,
                // so dragging down mid-list scrolls the list instead. An empty list leaves refresh
                // enabled.
                boolean enable = true;
                if(id_list_family != null && id_list_family.getChildCount() > 0){
                    // 检查ListView第一项是否可见
                    boolean firstItemVisible = id_list_family.getFirstVisiblePosition() == 0;
                    // 检查ListView第一项顶部是否可见
                    boolean topOfFirstItemVisible = id_list_family.getChildAt(0).getTop() == 0;
                    //前两项都为true时，给enable真值
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                id_swipe_family.setEnabled(enable);
            }
        });

    }

    @Override
    public void onRefresh() {
        // After 100 ms, resets to page 1, allows paging again and reloads. setInfo then replaces
        // the list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage=1;
                loaded = true;
                getInfo();
            }
        }, 100);
    }

    /**
     * 初始化分页相关信息
     */
    private void initPage(FamilyListInfo info) {
        // Reads the total from the first body element; setInfo calls this only for page 1.
        totalPage = info.body.get(0).totalPage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that has data with isfamily true reloads the list.
        if (requestCode==FAMILYREQUEST&&resultCode==Activity.RESULT_OK&&data!=null){
            boolean isfamily = data.getBooleanExtra("isfamily", false);
            LogUtil.e("家人圈发布",""+isfamily);
            if (isfamily){
                currentPage=1;
                getInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mInfo stays null until a list response has been parsed, so resuming retries the first
        // page once the user type is known.
        if (mInfo==null&&user_type!=null){
            onRefresh();
        }
    }
}
