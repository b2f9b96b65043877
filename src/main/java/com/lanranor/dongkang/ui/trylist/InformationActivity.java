/*
 * Shows a paged article list with pull-to-refresh and load-more when scrolled to the bottom. The
 * intent's TITLENAME picks the header text and, for "tjyd", a separate endpoint queried by sid.
 * Otherwise type (or "rwjx" when from is "home") and currentPage are posted. getInfo captures the
 * page it asked for and drops any response whose page no longer matches currentPage. Page 1
 * rebuilds the adapter, later pages append, and onPageFailed rolls currentPage back. Item clicks
 * open article details; under "ztfa" they first check answer and pass state and may show an exam
 * dialog whose toAnswer opens the exam screen. An EventBus exam event reloads page 1.
 */
package com.lanranor.dongkang.ui.trylist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CommonInfo;
import com.lanranor.dongkang.info.EventExam;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.listener.NoDoubleListItemClickListener;
import com.lanranor.dongkang.ui.adapter.InformationAdaper;
import com.lanranor.dongkang.ui.datahealth.present.DialogPresenterImplV2;
import com.lanranor.dongkang.ui.datahealth.view.DialogIView;
import com.lanranor.dongkang.ui_new.exam.ui.ExamActivityV2;
import com.lanranor.dongkang.ui.fenda.SearchAllActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, DialogIView {

    ListView mListView;
    InformationAdaper mAdapter;
    /**
     * 1-based page index. The scroll listener increments it before a request, and refresh and the
     * exam event reset it to 1.
     */
    private long currentPage = 1;
    /**
     * totalPage and rows come from the latest successful body through initPage. A rows value of 0,
     * or currentPage reaching totalPage, blocks load-more.
     */
    private long totalPage, rows,totalPage1;
    CommonInfo commonInfo;
    ImageView im_fanhui;
    LinearLayout ll_search;
    TextView tv_Overall_title;
    String title = "";
    // 底部加载更多的视图
    private View mFooterView;
    private ImageView mLoadingMoreImage, mEndText;
    /**
     * Guards load-more against overlapping requests. It is cleared when a page request starts and
     * set back when a page has been shown or a page request has failed.
     */
    private boolean isLoad = true;
    /**
     * The same list instance backs every adapter: page 1 clears and refills it, and later pages
     * append to it.
     */
    private List<CommonInfo.Objs> objsList;
    private SwipeRefreshLayout id_swipe_artcle;
    private DialogPresenterImplV2 dialogPresenter;
    /**
     * Read from the intent in initHttp. They choose the request parameters and the click
     * behaviour.
     */
    private String from, type, sid;
    /**
     * The most recently clicked item, which toAnswer reads later.
     */
    private CommonInfo.Objs objsBean;
    LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
        }


        loading.show();
        initView();
        initHttp();
        initListener();
        LogUtil.e("msg","后InformationActivity");
    }


    private void initView() {
        // Registration here is paired with unregister in onDestroy and is needed for
        // onEventMainThread to receive EventExam.
        EventBus.getDefault().register(this);
        dialogPresenter = new DialogPresenterImplV2(this, this);
        mListView = $(R.id.lv_listviwe);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_title);
        id_swipe_artcle = this.$(R.id.id_swipe_artcle);
        ll_search = $(R.id.ll_search);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_artcle, this, this);
        addFootView();
    }

    /**
     * The footer starts hidden, with the spinner gone and the end image invisible. The scroll
     * listener reveals it while a later page loads. It is added before any adapter is set, which
     * older ListView versions require for footers.
     */
    private void addFootView() {
        // 加载更多
        mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
        mFooterView.setClickable(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        ImageUtil.showGIF(mLoadingMoreImage, R.drawable.loading_more);
        mEndText.setVisibility(View.INVISIBLE);
        mFooterView.setVisibility(View.GONE);
        mLoadingMoreImage.setVisibility(View.GONE);
        mListView.addFooterView(mFooterView);
    }

    /**
     * For page 2 and beyond, this undoes the scroll listener's increment so the same page is asked
     * for next time; a failed page 3 puts currentPage back to 2. A page 1 failure leaves
     * currentPage as it is. isLoad is re-enabled in every case.
     */
    private void onPageFailed(long page) {
        if (page > 1) {
            currentPage = page - 1;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
            mFooterView.setVisibility(View.GONE);
        }
        isLoad = true;
    }

    private void initHttp() {
        ViewUtils.showViews(View.GONE, ll_search);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("TITLENAME");
            type = intent.getStringExtra("type");
            from = intent.getStringExtra("from");
            sid = intent.getStringExtra("sid");
        }
        // A null or unrecognised TITLENAME falls through to the last header text.
        if ("daka".equals(title)) {
            tv_Overall_title.setText("营养前沿");
        } else if ("family".equals(title)) {
            tv_Overall_title.setText("家庭营养");
        } else if ("nutrition".equals(title)) {
            tv_Overall_title.setText("营养说");
        } else if ("xyrp".equals(title)) {
            tv_Overall_title.setText("小Y热评");
        } else if ("artcle".equals(title)) {
            tv_Overall_title.setText("热文精选");
        } else if ("ztfa".equals(title)) {
            tv_Overall_title.setText("主题方案");
        } else if ("yysd".equals(title)) {
            tv_Overall_title.setText("数选商城");
        } else if ("tjyd".equals(title)) {
            tv_Overall_title.setText("延伸阅读");
        } else {
            tv_Overall_title.setText("大牌驾到");
        }
        // The list must exist before the first request, because setArtcleInfo adds to it.
        objsList = new ArrayList<>();
        getInfo();
    }


    private void getInfo() {
        final String url;
        // Captured so the callbacks can tell whether currentPage has moved on since this request
        // was sent.
        final long requestPage = currentPage;
        Map<String, Object> pmap = new HashMap<>();
        long uid = PrefUtil.getLong("uid", 0, this);
        // The "tjyd" branch posts only sid: no currentPage, type or uid.
        if ("tjyd".equals(title)) {
            pmap.put("sid",sid);
            url = "https://api.app.example/json/getTJArticleInfo.htm";
        } else {
            pmap.put("currentPage", currentPage);
            // Coming from "home" overrides the intent's type with "rwjx".
            if ("home".equals(from)) {
                pmap.put("type", "rwjx");
            } else {
                pmap.put("type", type);
            }
            // uid is sent as a string, and only when one is stored.
            if (uid != 0) {
                pmap.put("uid", uid+"");
            }
            url = "https://api.app.example/json/yingyangV2.htm";
        }
        LogUtil.e("文章列表url", url);
        HttpUtil.post(this, url, pmap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("文章列表info", result);
                // Suppose a load-more for page 2 is in flight and a refresh resets currentPage to
                // 1. The page 2 response then has requestPage 2, not 1, and is ignored. The return
                // also skips the indicator and dialog updates below, which are left to the current
                // page's own callback.
                if (requestPage != currentPage) {
                    return;
                }
                commonInfo = JsonUtil.parseJsonToBean(result, CommonInfo.class);
                if (commonInfo == null) {
                    LogUtil.e("文章列表info", "JSON解析失败");
                    onPageFailed(requestPage);
                } else {
                    if ("1".equals(commonInfo.status)) {
                        // A parsed body list that is null or empty is handled like a failed page.
                        if (commonInfo.body != null && commonInfo.body.size() > 0) {
                            CommonInfo.Body body = commonInfo.body.get(0);
                            // initPage runs first so totalPage and rows match the page about to be
                            // shown.
                            initPage(body);
                            setArtcleInfo(body);
                        } else {
                            onPageFailed(requestPage);
                        }
                    } else {
                        ToastUtil.show(InformationActivity.this, commonInfo.msg);
                        onPageFailed(requestPage);
                    }
                }
                // Reached on every non-stale outcome, so the refresh spinner and loading dialog
                // clear whether the page succeeded or failed.
                id_swipe_artcle.setRefreshing(false);
                loading.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("文章列表error", error + "");
                if (requestPage != currentPage) {
                    return;
                }
                // Rolls back the page and re-enables load-more before the error message is shown.
                onPageFailed(requestPage);
                ToastUtil.show(InformationActivity.this, msg);
                id_swipe_artcle.setRefreshing(false);
                loading.dismiss();
            }
        });
    }


    /**
     * @param body 功能描述:文章设置
     */
    private void setArtcleInfo(final CommonInfo.Body body) {
        if (body != null) {
            // Page 1 empties the list and sets a fresh adapter, so refreshes and exam events
            // replace the content rather than append to it.
            if (currentPage == 1) {
                objsList.clear();
                objsList.addAll(body.objs);
                mAdapter = new InformationAdaper(objsList, this);
                mListView.setAdapter(mAdapter);
                isLoad = true;
                mFooterView.setVisibility(View.GONE);
            } else {
                // Later pages are appended on the UI thread. Restoring isLoad here re-enables
                // load-more.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        objsList.addAll(body.objs);
                        mAdapter.notifyDataSetChanged();
                        isLoad = true;
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        mFooterView.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // A null first body entry empties the list, but only once an adapter exists.
            if (mAdapter != null) {
                objsList.clear();
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    private void initPage(CommonInfo.Body body) {
        // When body is null, the previous totalPage and rows are kept.
        if (body != null) {
            totalPage = body.totalPage;
            rows = body.rows;
            LogUtil.e("currentPage", currentPage + " ;totalPage=" + totalPage + " ;rows=" + rows);
        }
    }


    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when all of these hold: scrolling is idle, the last
                // row is visible, no page load is pending, rows is non-zero, more pages remain and
                // no refresh is running. With totalPage 3 it fetches pages 2 and 3, then stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1) && isLoad && rows != 0 && currentPage < totalPage && !id_swipe_artcle.isRefreshing()) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mEndText.setVisibility(View.INVISIBLE);
                    mLoadingMoreImage.setVisibility(View.VISIBLE);
                    LogUtil.e("msg", "加载更多" + currentPage + "次");
                    // Incremented before the request so getInfo sends the next page; onPageFailed
                    // reverses it on failure.
                    currentPage++;
                    // Blocks further load-more triggers until this request's callback restores
                    // isLoad.
                    isLoad = false;
                    getInfo();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        mListView.setOnItemClickListener(new NoDoubleListItemClickListener() {
            @Override
            public void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position objsList.size(), so the bounds check ignores
                // taps on it. Taps during a refresh are ignored too.
                if (objsList != null && position < objsList.size() && !id_swipe_artcle.isRefreshing()) {
                    objsBean = objsList.get(position);
                    // Under "ztfa", isAnswer 0 prompts the exam dialog. isAnswer 1 with isPass 0
                    // shows the item's own msg in that dialog. isPass 1 opens the details. Any
                    // other value does nothing.
                    if ("ztfa".equals(from)) {
                        if (objsBean.isAnswer == 0) {
                            dialogPresenter.show();
                            dialogPresenter.id_tv_exam_content.setText("参与问卷测试，获取科学有效的方案指导");
                        } else if (objsBean.isAnswer == 1) {
                            if (objsBean.isPass == 0) {
                                dialogPresenter.show();
                                dialogPresenter.id_tv_exam_content.setText(objsBean.msg);
                            } else if (objsBean.isPass == 1) {
                                startActivity(InformationDetailActivityJustbuy.class, "className", "InformationActivity", "artcleId", objsBean.artcleId + "");// 跳转文章详情
                            }
                        }
                    } else {
                        // Outside "ztfa", the details screen also gets the item's zy, title and
                        // img.
                        startActivity(InformationDetailActivityJustbuy.class, "className", "InformationActivity", "artcleId", objsBean.artcleId + "", "zy", objsBean.zy, "title", objsBean.title, "img", objsBean.img);// 跳转文章详情
                    }
                }
            }
        });
        ll_search.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "搜索");
                startActivity(SearchAllActivity.class);

            }
        });
    }

    /**
     * Arguments are taken as key/value pairs: at each odd index i, the key at i - 1 is put with
     * the value at i. An odd trailing key is dropped, so ("a", "1", "b") adds only a=1.
     */
    public void startActivity(Class<?> cls, String... keysAndValues) {
        Intent intent = new Intent(this, cls);
        for (int i = 0; keysAndValues != null && i < keysAndValues.length; i++) {
            if ((i % 2) == 1) {
                intent.putExtra(keysAndValues[i - 1], keysAndValues[i]);
                LogUtil.e("key", keysAndValues[i - 1]);
                LogUtil.e("value", keysAndValues[i]);
            }
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, page 1 is requested again. The Handler is created on the main
        // thread, so the runnable runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getInfo();
            }
        }, 500);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread. Only events whose isExam
     * is true reload page 1.
     */
    public void onEventMainThread(EventExam messageEvent) {
        if (messageEvent.isExam()) {
            currentPage=1;
            getInfo();
            LogUtil.e("onEventMainThread","刷新文章列表");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the item saved by the last list click; nothing happens if no item has been clicked yet.
     */
    @Override
    public void toAnswer() {
        if (objsBean != null) {
            startActivity(ExamActivityV2.class, "from", "article", "eid", objsBean.eid + "", "artcleId", objsBean.artcleId + "");//跳转答题页面
        }
    }
}
