/*
 * Shows the current user's waiting questions as a paged list from the fenDaList endpoint, with a
 * footer that shows a loading spinner or an end image. Page 1 goes through setWaitAnswerInfo,
 * which refills objs, while later pages are appended by setMoreAnswerInfo. The scroll listener,
 * getInfo and refreshData share currentPage, loaded, rows and totalPage to decide when another
 * page may be requested. A later-page response is dropped if currentPage has moved since its
 * request. EventBus answer events trigger refreshData, and tapping a row opens a record or listen
 * screen by its status.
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
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 虫虫分答 等待回答
 */

public class WaitAnswerFragment extends BaseFragment {
    /**
     * Request code for the recording screen started from an item tap.
     */
    private static final int ANSWERFINISHED = 1;
    private ListView listview_answer;
    private LinearLayout ll;

    /**
     * Last page-1 response; later pages are parsed into a local and never stored here.
     */
    private FendaListInfo fendaListInfo;


    /**
     * Base endpoint; getInfo appends the user id, a fixed status of 1 and the page number as query
     * parameters.
     */
    private String url= "https://api.dongkang.example/json/fenDaList.htm";

    private View mFooterView;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    private AnswerAdapter mAdapter;
    /**
     * False while a next-page request is in flight, so scrolling cannot request the same page
     * twice. setMoreAnswerInfo, a failed next-page load or a refresh sets it back to true.
     */
    private boolean loaded = true;

    private int currentPage = 1;
    /**
     * rows, totalPage and pageSize are set only from page-1 responses through initPage; a rows
     * value of 0 blocks loading more.
     */
    private int rows;
    private int totalPage;
    private int pageSize;
    private LoadingDialog loadingDialog;
    /**
     * Backing list shared with mAdapter, so it is changed in place rather than replaced.
     */
    private List<FendaListInfo.BodyEntity.ObjsEntity> objs = new ArrayList<FendaListInfo.BodyEntity.ObjsEntity>();

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_waitanswer, null);
        listview_answer = (ListView) view.findViewById(R.id.listview_answer);
        ll = (LinearLayout) view.findViewById(R.id.ll);

        mFooterView = View.inflate(getActivity(),R.layout.home2_list_footer,null);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        // Glide loads the loading_more drawable into the spinner image, caching its source on
        // disk.
        Glide.with(getContext().getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);

        // Both footer images start invisible; the scroll listener and the load callbacks toggle
        // them.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);

        listview_answer.addFooterView(mFooterView);

        return view;
    }

    @Override
    protected void initData() {
        // 注册eventBus
        EventBus.getDefault().register(this);
        // Each page-1 callback dismisses this dialog; later pages show only the footer spinner.
        loadingDialog = LoadingDialog.getLoading(getActivity());
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        long uid = PrefUtil.getLong("uid", 0, getActivity());
        long a_user_id = uid;

        // Example: uid 42 on page 2 gives "...fenDaList.htm?a_user_id=42&status=1&currentPage=2".
        // The uid is 0 when none is stored.
        final String url1 = url + "?a_user_id="+a_user_id+"&status=1&currentPage="+currentPage;
        LogUtil.e("待回答 url===",url1);
        // Page 1 replaces the whole list; any other page is appended.
        if(this.currentPage ==1){
            HttpUtil.post(mActivity, url1, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.e("分答信息 info",response);
                    fendaListInfo = JsonUtil.parseJsonToBean(response, FendaListInfo.class);
                    if (fendaListInfo == null) {
                        listview_answer.setAdapter(new NullAdapterAnswer(mActivity));
                    } else {
                        // A status of "0" with a message stops here with a toast; a "0" with an
                        // empty message falls through and is shown like a normal response.
                        if ("0".equals(fendaListInfo.status)) {
                            if (!TextUtils.isEmpty(fendaListInfo.msg)) {
                                ToastUtil.show(mActivity, fendaListInfo.msg);
                                loadingDialog.dismiss();
                                return;
                            }
                        }
                            initPage(fendaListInfo);
                        setWaitAnswerInfo(fendaListInfo); // 设置信息给适配器
                    }
                    loadingDialog.dismiss();
                }
                @Override
                public void onError(Exception e, String msg) {
                    LogUtil.e("分答信息 onError", e+"");
                    ToastUtil.show(mActivity, msg);
                    loadingDialog.dismiss();
                }
            });
        }else{
            // Captured so a late response can be checked against currentPage, which refreshData
            // may have reset.
            final int page = currentPage;
            HttpUtil.post(mActivity, url1, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.e("分答信息 info",response);
                    FendaListInfo fendaListInfo1= JsonUtil.parseJsonToBean(response, FendaListInfo.class);
                    // Example: page 2 was requested, then a refresh set currentPage to 1; the
                    // page-2 response arrives here and is ignored.
                    if (page != currentPage) {
                        return;
                    }
                    if (fendaListInfo1 == null || fendaListInfo1.body == null) {
                        resetLoadMore(page);
                        return;
                    } else {
                        setMoreAnswerInfo(fendaListInfo1);
                    }
                }
                @Override
                public void onError(Exception e, String msg) {
                    LogUtil.e("分答信息 error", e+"");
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
        // On a match, e.g. page 3 failing while currentPage is 3, the counter goes back to 2 so
        // the next scroll to the bottom requests page 3 again.
        if (page == currentPage) {
            currentPage--;
            loaded = true;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }
    }

    private void initPage(FendaListInfo fendaListInfo) {
        // Only the first body entry carries paging fields; a null body keeps the previous values.
        if (fendaListInfo.body != null) {
            rows = fendaListInfo.body.get(0).rows;
            totalPage = fendaListInfo.body.get(0).totalPage;
            pageSize = fendaListInfo.body.get(0).pageSize;
        }
    }

    // 设置待回答信息给适配器
    public void setWaitAnswerInfo(FendaListInfo fendaListInfo) {
        // An absent or empty first entry swaps in NullAdapterAnswer, drops the footer and tints
        // the background.
        if (fendaListInfo.body == null || fendaListInfo.body.get(0).objs == null || fendaListInfo.body.get(0).objs.size() <= 0) {
            ll.setBackgroundColor(getResources().getColor(R.color.char_color12));
            listview_answer.removeFooterView(mFooterView);
            listview_answer.setAdapter(new NullAdapterAnswer(mActivity));
        } else {
            // objs is refilled in place, and the adapter is created only on the first non-empty
            // page; later refreshes just notify it.
            objs.clear();
            objs.addAll(fendaListInfo.body.get(0).objs);
            if(mAdapter == null){
                mAdapter = new AnswerAdapter(getActivity(), objs);
                listview_answer.setAdapter(mAdapter);
            }else{
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 加载更多数据，设置给适配器
     */
    public void setMoreAnswerInfo(FendaListInfo fendaListInfo1){
        // Only a null list adds nothing. Either way the spinner is hidden and loaded is set back
        // to true.
        if (fendaListInfo1.body.get(0).objs != null) {
            objs.addAll(fendaListInfo1.body.get(0).objs);
            mAdapter.notifyDataSetChanged();
        }
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        loaded = true;
    }


    @Override
    protected void initListener() {
        super.initListener();

        listview_answer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The footer counts in getCount, so this fires when the footer row is the last
                // visible position after scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view
                        .getCount() - 1 ) {
                    LogUtil.e(" OnScrollListener ",
                            ";loaded="+loaded+";rows="+rows+";curremtPage="+currentPage+";totalPage="+totalPage);
                    // Example: currentPage 1, totalPage 3 and loaded true request page 2; at page
                    // 3, with rows 0, or while a request is pending, the end image shows instead.
                    if(loaded && rows != 0 && currentPage < totalPage) {
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        LogUtil.e("msg","加载更多"+(currentPage)+"次");
                        currentPage++;
                        // Cleared before the request so a second idle scroll cannot ask for the
                        // same page; the callbacks set it back.
                        loaded = false;
                        getInfo();
                    }else{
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
                // Positions at or past objs.size() belong to the footer and are ignored.
                if (position>=objs.size()){
                    return;
                }
                FendaListInfo.BodyEntity.ObjsEntity objsEntity = objs.get(position);

                String status = objsEntity.status;
                if (status.equals("1")) {
                    FragmentActivity activity = getActivity();
                    // Status "1" opens the recording screen for this question id and waits for a
                    // result.
                    startActivity(activity, FendaRecordActivity.class, "FDID", "" + objsEntity.fid, "ANSWERTYPE", "answer", "QUESTION", "waitQuestion");
                } else if (status.equals("2")) { // 已回答；查看回答记录；
                    // Status "2" opens the listen screen and closes the hosting activity; other
                    // statuses do nothing.
                    Intent intent = new Intent(getActivity(), ListenExpertActivity2.class);
                    intent.putExtra("FDID", "" + objsEntity.fid);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });
    }


    /**
     * Puts three string extras, each key followed by its value, and starts for a result with
     * ANSWERFINISHED; the context argument only builds the Intent.
     */
    private void startActivity(Context context, Class<?> clazz, String str1, String content1, String str2, String content2,
                               String str3, String content3) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(str1, content1);
        intent.putExtra(str2, content2);
        intent.putExtra(str3, content3);
        startActivityForResult(intent, ANSWERFINISHED);
    }

    //刷新页面
    public void refreshData() {
        // Paging is reset before getInfo so the request takes the page-1 path, and any pending
        // later-page response is dropped as stale.
        loadingDialog.show();
        currentPage = 1;
        loaded = true;
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        // Clearing objs and notifying empties the visible list while the new page 1 loads.
        objs.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        getInfo();
    }

    @Override
    public void onDestroy() {
        // 解注册eventBus
        EventBus.getDefault().unregister(this);
        // Pairs with the register call in initData.
        super.onDestroy();
    }

    /**
     * eventBus 回答成功后刷新页面
     * @param event
     */
    public void onEventMainThread(Object event) {
        // As an onEventMainThread method taking Object, EventBus delivers every posted event here
        // on the main thread; only an AnswerEvent with isAnswer or a FendaEvent with isFinish true
        // refreshes.
        boolean isRefresh = false;
        if (event instanceof AnswerEvent) {
            AnswerEvent answerEvent = (AnswerEvent) event;
            isRefresh = answerEvent.isAnswer();
        } else if (event instanceof FendaEvent){
            FendaEvent fendaEvent = (FendaEvent) event;
            isRefresh = fendaEvent.isFinish();
        }

        if (isRefresh) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The full class name is the page key; onPause ends the same key.
        String simpleName = this.getClass().getName();
        MobclickAgent.onPageStart(simpleName); // 友盟页面统计
        LogUtil.e("友盟开始fragment"+simpleName,"onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        String simpleName = this.getClass().getName();
        MobclickAgent.onPageEnd(simpleName); // 友盟页面统计
        LogUtil.e("友盟结束fragment"+simpleName,"onPause");
    }
}
