/*
 * Shows the logged-in user's transaction records in a paged ListView, loading page 1 on start and
 * appending later pages when the list is scrolled to the bottom. getInfo is the single entry point
 * for requests: on page 1 it builds the adapter via setJiaoyiInfo, and on later pages it appends
 * via setMoreJiaoyiInfo. The state shared between the scroll listener and the request callbacks is
 * currentPage, loaded and the paging totals read from the first page. onResume clears the list and
 * reloads from page 1 whenever items are already shown, and it reports page start and end to Umeng
 * analytics.
 */
package com.lanranor.dongkang.fragment_new;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.JiaoyiDetailInfo;
import com.lanranor.dongkang.ui.adapter.fenda.JiaoyiDetailAdapter;
import com.lanranor.dongkang.ui.adapter.fenda.NullProfitAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：交易明细
 */

public class JiaoyiDetailFragment extends BaseFragment {

    /**
     * Base endpoint; getInfo appends the uid and currentPage as query parameters on every request.
     */
    private String url="https://api.service.example/json/userFunds.htm";
    /**
     * The same list instance is handed to JiaoyiDetailAdapter, so later pages only need addAll
     * plus notifyDataSetChanged rather than a new adapter.
     */
    private List<JiaoyiDetailInfo.BodyBean.ObjsBean> jiaoyiObjs;
    private List<String> sList;
    private ListView mListView;
    private LoadingDialog loadingDialog;
    private LinearLayout ll_tixian;
    private static final int TIXIANFINISHED=1;
    private JiaoyiDetailAdapter mAdapter;
    /**
     * rows and totalPage are filled only from the page 1 response in initPager; until then they
     * stay 0, and rows == 0 blocks loading more on scroll.
     */
    private int rows;
    private int pageSize;
    private int totalPage;
    /**
     * Incremented by the scroll listener before a request, rolled back when a later-page request
     * fails, and reset to 1 in onResume.
     */
    private int currentPage=1;// 当前页号
    // 是否加载完成
    private boolean loaded = true;
    private ImageView mLoadingMoreImage;
    private ImageView mEndText;
    private View mFooterView;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_jiaoyi_detail, null);
        mListView=(ListView)view.findViewById(R.id.list_jiaoyi_detail);
        ll_tixian=(LinearLayout)view.findViewById(R.id.ll_tixian);
        // 加载更多
        mFooterView = View.inflate(getActivity(),
                R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView
                .findViewById(R.id.home2_load_more);
        Glide.with(getContext().getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        // Both footer images start hidden; the scroll listener shows one of them, either the
        // loading animation or the end marker, depending on whether more pages remain.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        // The footer counts in getCount, so the bottom check in the scroll listener treats a
        // visible footer as reaching the end.
        mListView.addFooterView(mFooterView);

        return view;
    }

    @Override
    protected void initData() {
        // The dialog is shown only here; the page 1 callbacks and the not-logged-in branch dismiss
        // it.
        loadingDialog=LoadingDialog.getLoading(mActivity);
        loadingDialog.show();
        jiaoyiObjs=new ArrayList<>();
        getInfo();
    }

    private void getInfo() {
        //判断是否登录
        long uid=PrefUtil.getLong("uid",0,getActivity());
        // A stored uid of 0 means no login, so no request is sent.
        if (uid!=0){
            String url3=url+"?uid="+uid+"&currentPage="+currentPage;
            LogUtil.e("交易详情 url==",url3);
            // Page 1 replaces the list content and reads the paging totals; any later page only
            // appends.
            if (currentPage==1) {
                HttpUtil.post(mActivity, url3, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtil.e("交易详情 info==",s);
                        JiaoyiDetailInfo info=JsonUtil.parseJsonToBean(s,JiaoyiDetailInfo.class);
                        if (info==null){
                            LogUtil.e("JSON解析错误");
                            // An unparseable page 1 response gets the empty placeholder adapter
                            // instead of the records adapter.
                            NullProfitAdapter adapter=new NullProfitAdapter(mActivity);
                            mListView.setAdapter(adapter);
                        }else {
                            initPager(info);
                            setJiaoyiInfo(info);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e, String msg) {
                        loadingDialog.dismiss();
                        ToastUtil.show(App.getContext(), msg);
                    }
                });
            }else {
                // Captured so the callback knows which page this request was for, even if
                // currentPage changes while it is in flight.
                final int requestPage = currentPage;
                HttpUtil.post(mActivity, url3, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtil.e("交易详情 info==",s);
                        JiaoyiDetailInfo info=JsonUtil.parseJsonToBean(s,JiaoyiDetailInfo.class);
                        if (info==null){
                            LogUtil.e("JSON解析错误");
                            // Rolls back only if currentPage still equals the requested page. For
                            // example, page 2 fails while currentPage is 2, so it drops back to 1
                            // and the next idle stop at the bottom asks for page 2 again. If
                            // onResume has already reset currentPage to 1, it is left alone.
                            if (requestPage > 1 && requestPage == currentPage) {
                                currentPage--;
                            }
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            loaded = true;
                            return;
                        }
                        setMoreJiaoyiInfo(info);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        loaded = true;
                    }

                    @Override
                    public void onError(Exception e, String msg) {
                        loadingDialog.dismiss();
                        if (requestPage > 1 && requestPage == currentPage) {
                            currentPage--;
                        }
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        loaded = true;
                        ToastUtil.show(App.getContext(), msg);
                    }
                });
            }

        }else {
            loadingDialog.dismiss();
        }
    }

    /**
     * 分页
     * @param info
     */
    private void initPager(JiaoyiDetailInfo info) {
        // The paging metadata is read from the first body element only.
        if (info.body!=null) {
            int currentPage=info.body.get(0).currentPage;
            pageSize=info.body.get(0).pageSize;
            totalPage=info.body.get(0).totalPage;
            rows=info.body.get(0).rows;
        }
    }

    private void setMoreJiaoyiInfo(JiaoyiDetailInfo info) {
        if (info==null){
            return;
        }else {
            // Any missing level skips the append without error; the caller still hides the spinner
            // and sets loaded back to true.
            if (info.body==null||info.body.isEmpty()||info.body.get(0).objs==null){
                return;
            }else {
                jiaoyiObjs.addAll(info.body.get(0).objs);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setJiaoyiInfo(JiaoyiDetailInfo info) {
        // With no records, the footer is removed so neither footer image can appear, and a
        // placeholder adapter is shown with a changed background.
        if (info.body==null||info.body.get(0).objs==null||info.body.get(0).objs.size()<=0){
            ll_tixian.setBackgroundColor(getResources().getColor(R.color.char_color12));
            mListView.removeFooterView(mFooterView);
            NullProfitAdapter adapter=new NullProfitAdapter(mActivity);
            mListView.setAdapter(adapter);
        }else {
            jiaoyiObjs.addAll(info.body.get(0).objs);
            // A new adapter is built on each page 1 load, including the reloads triggered from
            // onResume.
            mAdapter=new JiaoyiDetailAdapter(mActivity,jiaoyiObjs);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // The bottom check runs only when scrolling stops, not on every onScroll callback.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        LogUtil.e(" OnScrollListener ",";loaded=" + loaded+";rows="+rows+";curremtPage="+currentPage+";totalPage="+totalPage);
                        // For example, with currentPage 1, totalPage 3 and rows nonzero, this sets
                        // currentPage to 2 and requests page 2. Once currentPage reaches 3, the
                        // end marker is shown instead.
                        if (loaded && rows != 0
                                && currentPage < totalPage) {

                            mEndText.setVisibility(View.INVISIBLE);
                            mLoadingMoreImage.setVisibility(View.VISIBLE);
                            LogUtil.e("msg", "加载更多" + currentPage + "次");
                            currentPage++;
                            // This is cleared before the request so that another idle stop at the
                            // bottom cannot fetch the same page while this one is in flight. It is
                            // set back to true when the later page request finishes.
                            loaded = false;
                            getInfo();
                        } else {
                            mEndText.setVisibility(View.VISIBLE);
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when records are already displayed. It restarts at page 1 and clears the
        // shared list before the request so the reloaded page does not duplicate old rows.
        if (jiaoyiObjs.size()>0){
            currentPage=1;
            jiaoyiObjs.clear();
            mAdapter.notifyDataSetChanged();
            getInfo();
        }
        String pageName = this.getClass().getName();
        // Paired with onPageEnd in onPause, both keyed by the same class name.
        MobclickAgent.onPageStart(pageName);// 统计页面
        LogUtil.e("友盟开始fragment" + pageName, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        String pageName = this.getClass().getName();
        MobclickAgent.onPageEnd(pageName);
        LogUtil.e("友盟结束fragment" + pageName, "onPause");
    }
}
