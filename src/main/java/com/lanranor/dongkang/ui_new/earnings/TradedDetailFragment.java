package com.lanranor.dongkang.ui_new.earnings;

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
 * 交易详情
 */
public class TradedDetailFragment extends BaseFragment {
    private static final int TIXIANFINISHED = 1;
    private ListView mListView;
    private LinearLayout ll_tixian;
    private JiaoyiDetailAdapter mAdapter;
    private String url = "https://api.app-server.example/json/userFunds.htm";

    private View mFooterView;
    private ImageView mLoadingMoreImage;
    private ImageView mEndText;
    private int currentPage = 1;
    /**
     * Filled from the first body element by initPager, along with rows and totalPage.
     */
    private int pageSize;
    private int rows;
    private int totalPage;
    private boolean loaded = true;
    private LoadingDialog loadingDialog;

    private List<JiaoyiDetailInfo.BodyBean.ObjsBean> jiaoyiObjs;
    /**
     * Holds the rows of every loaded page; the adapter is built on this same list, so appending
     * and then notifying the adapter is enough to extend what is shown.
     */
    private List<String> sList;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_jiaoyi_detail, null);
        mListView = (ListView) view.findViewById(R.id.list_jiaoyi_detail);
        ll_tixian = (LinearLayout) view.findViewById(R.id.ll_tixian);
        // The footer has clicks and its enabled state turned off, so tapping it does not count as
        // a list item click.
        mFooterView = View.inflate(getActivity(), R.layout.home2_list_footer, null);//实例化布局文件
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setClickable(false);//设为不可点击
        mFooterView.setEnabled(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        // Glide loads the loading_more drawable into the loading image, using the SOURCE disk
        // cache strategy. Both footer images start hidden until the scroll listener or a response
        // shows one of them.
        Glide.with(getContext().getApplicationContext()).load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mListView.addFooterView(mFooterView);//添加进底部

        return view;
    }

    @Override
    protected void initData() {
        loadingDialog = LoadingDialog.getLoading(mActivity);
        loadingDialog.show();
        jiaoyiObjs = new ArrayList<>();
        getInfo();
    }

    private void getInfo() {
        long uid = PrefUtil.getLong("uid", 0, getActivity());
        // With no stored uid, no request is made and only the dialog is closed.
        if (uid != 0) {
            String URL = url + "?uid=" + uid + "&currentPage=" + currentPage;
            LogUtil.e("交易详情 url==", URL);
            // Page 1 and later pages use separate handlers. Only page 1 sets paging values and
            // replaces the adapter, and only later pages touch loaded and step currentPage back on
            // failure.
            if (currentPage == 1) {
                HttpUtil.post(mActivity, URL, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String sResult) {
                        LogUtil.e("交易详情 info==", sResult);
                        final JiaoyiDetailInfo info = JsonUtil.parseJsonToBean(sResult, JiaoyiDetailInfo.class);
                        if (info == null) {
                            LogUtil.e("JSON解析错误");
                            // A page-1 parse failure shows the empty-state adapter but leaves the
                            // footer attached and the paging fields at their old values.
                            NullProfitAdapter adapter = new NullProfitAdapter(mActivity);
                            mListView.setAdapter(adapter);


                        } else {
                            initPager(info);
                            setJiaoyiInfo(info);

                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception ex, String errorMessage) {
                        loadingDialog.dismiss();
                        ToastUtil.show(App.getContext(), errorMessage);
                    }
                });
            } else {
                HttpUtil.post(mActivity, URL, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String sResult) {
                        LogUtil.e("交易详情 info==", sResult);
                        final JiaoyiDetailInfo info = JsonUtil.parseJsonToBean(sResult, JiaoyiDetailInfo.class);
                        if (info == null) {
                            LogUtil.e("JSON解析错误");
                            // The page counter is stepped back and loaded is set to true, so the
                            // next scroll to the bottom asks for the same page again.
                            --currentPage;
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            loaded = true;
                        } else {
                            setMoreJiaoyiInfo(info);
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            // Re-enables load-more after a later page parses; a page that fails
                            // is requested again on the next scroll.
                            loaded = true;
                        }
                    }

                    @Override
                    public void onError(Exception ex, String errorMessage) {
                        loadingDialog.dismiss();
                        // A failed later page is rolled back in the same way as a parse failure,
                        // and the error text is shown.
                        --currentPage;
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        loaded = true;
                        ToastUtil.show(App.getContext(), errorMessage);
                    }
                });
            }
        } else {
            loadingDialog.dismiss();
        }
    }

    private void initPager(JiaoyiDetailInfo info) {
        if (info.body != null) {
            // The response's page number goes into a local variable, so the field currentPage
            // changes only in the scroll listener, the failure handlers and onResume.
            int currentPage = info.body.get(0).currentPage;
            pageSize = info.body.get(0).pageSize;
            totalPage = info.body.get(0).totalPage;
            rows = info.body.get(0).rows;
        }
    }

    /**
     * Appends only when the body and its first element's objs are present. It relies on mAdapter
     * having been built by an earlier page-1 response.
     */
    private void setMoreJiaoyiInfo(JiaoyiDetailInfo info) {
        if (info != null && info.body != null && info.body.size() > 0) {
            if (info.body.get(0).objs != null) {
                jiaoyiObjs.addAll(info.body.get(0).objs);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setJiaoyiInfo(final JiaoyiDetailInfo info) {
        if (info.body != null && info.body.get(0).objs != null && info.body.get(0).objs.size() > 0) {
            // Rows are added to jiaoyiObjs rather than replacing them. onResume clears the list
            // before it reloads, so the list holds page 1 alone after a reload.
            jiaoyiObjs.addAll(info.body.get(0).objs);
            mAdapter = new JiaoyiDetailAdapter(mActivity, jiaoyiObjs);
            mListView.setAdapter(mAdapter);
        } else {
            ll_tixian.setBackgroundColor(getResources().getColor(R.color.char_color12));
            // With no records, the footer is removed so that no loading image or end marker shows
            // under the empty-state view.
            mListView.removeFooterView(mFooterView);
            NullProfitAdapter adapter = new NullProfitAdapter(mActivity);
            mListView.setAdapter(adapter);

        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE &&
                        absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    LogUtil.e(" OnScrollListener ", ";loaded=" + loaded + ";rows=" + rows + ";curremtPage=" + currentPage + ";totalPage=" + totalPage);
                    // rows and totalPage stay 0 until a page-1 response is parsed, so load-more
                    // cannot start before then. For example, with totalPage 4 and currentPage 2,
                    // page 3 is requested and loaded stays false until its response is handled.
                    if (loaded && rows != 0 && currentPage < totalPage) {
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        LogUtil.e("msg", "加载更多" + currentPage + "次");
                        ++currentPage;
                        loaded = false;
                        getInfo();
                    } else {
                        mEndText.setVisibility(View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded only when it already has rows. It is cleared and the adapter
        // notified first; then the page-1 response refills it. For example, coming back to 30
        // loaded rows resets to page 1 and fetches it again.
        if (jiaoyiObjs.size() > 0) {
            currentPage = 1;
            jiaoyiObjs.clear();
            mAdapter.notifyDataSetChanged();
            getInfo();
        }
        String className = this.getClass().getName();
        MobclickAgent.onPageStart(className);
        LogUtil.e("友盟开始fragment" + className, "onResume");
    }
    @Override
    public void onPause() {
        super.onPause();
        String className = this.getClass().getName();
        MobclickAgent.onPageEnd(className);
        LogUtil.e("友盟结束fragment" + className, "onPause");
    }

}
