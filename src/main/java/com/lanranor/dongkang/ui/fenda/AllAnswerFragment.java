/*
 * Shows a paged list of fenda answer items for the stored user: page 1 loads on init, and later
 * pages are appended when the list comes to rest with its footer row visible. getInfo builds the
 * request from currentPage. A page-1 response replaces objs and builds a new adapter. A later-page
 * response is appended to objs by setMoreAnswerInfo, or rolled back by resetLoadMore if it fails.
 * The loaded flag keeps a second load-more from starting until the current one ends. An
 * AnswerEvent or FendaEvent on EventBus resets the list to page 1 through refreshData, and tapping
 * a row opens a record or a reply screen depending on its status.
 */
package com.lanranor.dongkang.ui.fenda;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.AnswerEvent;
import com.lanranor.dongkang.info.FendaListInfo;
import com.lanranor.dongkang.info_new.FendaEvent;
import com.lanranor.dongkang.ui.adapter.fenda.AnswerAdapter;
import com.lanranor.dongkang.ui.adapter.fenda.NullAdapterAnswer;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllAnswerFragment extends BaseFragment {
    private ListView listview_answer;
    private LinearLayout ll;
    private String url = "https://api.service.example/json/fenDaList.htm";
    private AnswerAdapter mAdapter;
    private View mFooterView;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    /**
     * pageSize, rows and totalPage are copied by initPage from the first body element of a page-1
     * response, so they stay fixed while later pages load.
     */
    private int pageSize;
    private int rows;
    private int totalPage;
    /**
     * One-based page number; the scroll listener advances it before calling getInfo, so getInfo
     * always requests the page it holds.
     */
    private int currentPage = 1;
    private FendaListInfo fendaListInfo;
    /**
     * False while a later page is in flight; the scroll listener starts a load-more only when it
     * is true.
     */
    private boolean loaded = true;
    /**
     * Single backing list handed to AnswerAdapter; it is mutated in place so notifyDataSetChanged
     * shows appended or cleared rows without a new adapter.
     */
    private List<FendaListInfo.BodyEntity.ObjsEntity> objs = new ArrayList<>();
    /**
     * Request code passed with startActivityForResult by the three-extra startActivity helper.
     */
    private static final int ANSWERFINISHED = 1;

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_waitanswer, null);
        listview_answer = (ListView) view.findViewById(R.id.listview_answer);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        // The footer is added here, before any adapter is set in the response handlers, and it
        // counts toward the list's item count used by the scroll check.
        mFooterView = View.inflate(getActivity(), R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        // Glide loads the loading_more drawable once; the view stays invisible until a load-more
        // starts.
        Glide.with(getContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        listview_answer.addFooterView(mFooterView);
        return view;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        getInfo();
    }

    private void getInfo() {
        long a_user_id = PrefUtil.getLong("uid", 0, getActivity());
        // For a stored uid of 42 on page 2 this gives
        // "...fenDaList.htm?a_user_id=42&currentPage=2"; a missing uid is sent as 0.
        String url = this.url + "?a_user_id=" + a_user_id + "&currentPage=" + currentPage;
        LogUtil.e("待回答 url===", url);
        // Page 1 replaces the whole list; any other page appends to it.
        if (currentPage == 1) {
            HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("分答信息 info", result);
                    fendaListInfo = JsonUtil.parseJsonToBean(result, FendaListInfo.class);
                    if (fendaListInfo == null) {
                        listview_answer.setAdapter(new NullAdapterAnswer(mActivity));
                    } else {
                        // A "0" status with a message only shows the toast and leaves the list and
                        // paging totals untouched.
                        if ("0".equals(fendaListInfo.status) && !TextUtils.isEmpty(fendaListInfo.msg)) {
                            ToastUtil.show(mActivity, fendaListInfo.msg);
                            return;
                        }
                        initPage(fendaListInfo);
                        setWaitAnswerInfo(fendaListInfo);
                    }
                }

                @Override
                public void onError(Exception e, String msg) {
                    LogUtil.e("分答信息 error", e + "");
                    ToastUtil.show(mActivity, msg);
                }
            });
        } else {
            // The page is captured so a response can be matched against currentPage when it
            // arrives.
            final int page = currentPage;
            // 获取更多分答订单
            HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("分答信息 info", result);
                    FendaListInfo fenDaInfo = JsonUtil.parseJsonToBean(result, FendaListInfo.class);
                    // Drops a stale response: if page 3 is in flight and refreshData resets
                    // currentPage to 1, the page-3 reply arrives with 3 != 1 and is ignored.
                    if (page != currentPage) {
                        return;
                    }
                    if (fenDaInfo == null || fenDaInfo.body == null) {
                        resetLoadMore(page);
                        return;
                    }
                    setMoreAnswerInfo(fenDaInfo);
                }

                @Override
                public void onError(Exception e, String msg) {
                    LogUtil.e("分答信息 error", e + "");
                    ToastUtil.show(mActivity, msg);
                    resetLoadMore(page);
                }
            });
        }
    }

    /**
     * Steps back from a later page whose load failed, unless a refresh has reset the page since.
     */
    private void resetLoadMore(int page) {
        if (page == currentPage) {
            // Steps back so the next idle scroll asks for the same page again; a failed page 3
            // returns currentPage to 2, and the next trigger requests 3.
            currentPage--;
            loaded = true;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Paging totals come from body.get(0); only the page-1 path calls this, just before
     * setWaitAnswerInfo.
     */
    private void initPage(FendaListInfo fendaListInfo) {
        if (this.fendaListInfo.body == null) {
            return;
        } else {
            rows = fendaListInfo.body.get(0).rows;
            totalPage = fendaListInfo.body.get(0).totalPage;
            pageSize = fendaListInfo.body.get(0).pageSize;
        }
    }

    /**
     * A non-empty first page replaces objs and binds a new AnswerAdapter over it. An empty or
     * missing one changes the background, removes the load-more footer and shows
     * NullAdapterAnswer, so no later page can be triggered.
     */
    public void setWaitAnswerInfo(FendaListInfo fenDaInfo) {
        if (fenDaInfo.body != null && fenDaInfo.body.get(0).objs != null && fenDaInfo.body.get(0).objs.size() > 0) {
            objs.clear();
            objs.addAll(fenDaInfo.body.get(0).objs);
            listview_answer.setAdapter(mAdapter = new AnswerAdapter(mActivity, objs));
        } else {
            ll.setBackgroundColor(getResources().getColor(R.color.char_color12));
            listview_answer.removeFooterView(mFooterView);
            listview_answer.setAdapter(new NullAdapterAnswer(mActivity));
        }
    }

    /**
     * Needs the adapter that page 1 built. loaded goes back to true after a page is appended
     * here or a later page load fails.
     */
    public void setMoreAnswerInfo(FendaListInfo fendaListInfo) {
        // Rows are appended to the shared objs and the existing adapter is notified. If objs in
        // the response is null, nothing changes and loaded stays false, so the scroll listener
        // requests no further page.
        if (fendaListInfo.body.get(0).objs != null && fendaListInfo.body.get(0).objs.size() >= 0) {
            objs.addAll(fendaListInfo.body.get(0).objs);
            mAdapter.notifyDataSetChanged();
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
            loaded = true;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        listview_answer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Because the footer is the last row, this fires when the list stops scrolling
                // with the footer in view.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    LogUtil.e(" OnScrollListener ", ";loaded=" + loaded + ";rows=" + rows + ";curremtPage=" + currentPage + ";totalPage=" + totalPage);
                    // With loaded true, rows 25, currentPage 1 and totalPage 3, page 2 is
                    // requested. Once currentPage reaches 3, the else branch shows the end image
                    // instead.
                    if (loaded && rows != 0 && currentPage < totalPage) {
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        LogUtil.e("msg", "加载更多" + currentPage + "次");
                        currentPage++;
                        loaded = false;
                        getInfo();
                    } else if (currentPage == totalPage) {
                        //最后一页显示
                        mEndText.setVisibility(View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listview_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FendaListInfo.BodyEntity.ObjsEntity objsEntity;
                //1--已经回答过的问题列表，2--待回答的列表
                if (position >= objs.size()) return;
                objsEntity = objs.get(position);
                String status = objsEntity.status;
                // Status "1" opens FendaRecordActivity for a result; status "2" opens
                // ListenExpertActivity2 with only the id. Any other status does nothing.
                if (status.equals("1")) {
                    //查看我已回答的问题
                    startActivity(getActivity(), FendaRecordActivity.class,
                            "FDID", objsEntity.fid + "", "ANSWERTYPE",
                            "answer", "QUESTION", "allQuestion");
                } else if (status.equals("2")) {
                    //待回答
                    Intent intent = new Intent(getActivity(), ListenExpertActivity2.class);
                    intent.putExtra("FDID", objsEntity.fid + "");
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * Puts three string extras on the intent and starts it for a result with ANSWERFINISHED.
     */
    private void startActivity(Context context, Class activity, String key1, String value1, String key2, String value2, String key3, String value3) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        startActivityForResult(intent, ANSWERFINISHED);
    }

    /**
     * Clears objs and notifies the adapter so the old rows vanish at once. currentPage returns to
     * 1, so getInfo takes the page-1 path that rebuilds the adapter, and any later-page reply
     * still in flight is discarded.
     */
    public void refreshData() {
        currentPage = 1;
        loaded = true;
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        objs.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        getInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * greenrobot EventBus calls onEventMainThread on the main thread; with an Object parameter it
     * receives every posted event. Only an AnswerEvent with isAnswer() true or a FendaEvent with
     * isFinish() true triggers a refresh.
     */
    public void onEventMainThread(Object o) {
        if ((o instanceof AnswerEvent) ? ((AnswerEvent) o).isAnswer() : (o instanceof FendaEvent) ? ((FendaEvent) o).isFinish() : false) {
            //刷新数据
            refreshData();
        }

    }

}
