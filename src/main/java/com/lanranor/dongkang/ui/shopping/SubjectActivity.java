/*
 * Shows a paged list of subject items from the server, with pull-to-refresh and load-more at the
 * bottom. The scroll listener, onRefresh and the getInfo callback share currentPage, loaded, rows
 * and totalPage. A page-1 response replaces the list, rebuilds the adapter and reads the paging
 * totals, while later pages append and notify the adapter. loaded blocks a second page request
 * while one is pending, and a failed page request rolls currentPage back. Tapping an item opens
 * SubjectDetailActivity5 with that item's ids, name and image.
 */
package com.lanranor.dongkang.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SubjectInfo;
import com.lanranor.dongkang.ui.adapter.SubjectAdaper2;
import com.lanranor.dongkang.ui.artcle.SubjectDetailActivity5;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubjectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeLayout;
    private ListView mListView;
    private ImageView im_fanhui;
    private TextView title;
    private View mFooterView;
    private ImageView mLoadingMoreImage, mEndText;
    private SubjectAdaper2 mAdapter;
    private int currentPage = 1;
    private long rows;
    private long totalPage;
    /**
     * True when no load-more request is pending. It is cleared before requesting page 2 or later
     * and set again on success or error. Page-1 loads leave it unchanged.
     */
    private boolean loaded = true;
    private boolean scrollFlag = false;// 标记是否滑动
    private SubjectInfo info;
    private ArrayList<SubjectInfo.Objs> objsList;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        initView();
        initData();
        initListener();

    }


    private void initView() {
        mSwipeLayout = $(R.id.id_swipelayout_subject);
        mListView = $(R.id.lv_waitpay_commodity);
        im_fanhui=$(R.id.im_fanhui);
        title=$(R.id.tv_title);

        title.setText("家人福利");
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, this, this);

        // The footer holds the end marker and the loading animation. It is added here, before
        // getInfo sets the adapter, which older Android versions require for list footers.
        mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
        mFooterView.setClickable(false);
        mFooterView.setVisibility(View.VISIBLE);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);

        // Glide plays the animated loading drawable and caches its source on disk.
        Glide.with(SubjectActivity.this)
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);

        // At start the end marker shows and the spinner is hidden. The scroll listener shows the
        // spinner while a further page loads.
        mEndText.setVisibility(View.VISIBLE); //显示加载到底部
        mLoadingMoreImage.setVisibility(View.INVISIBLE); //不显示每次加载的动画
        mListView.addFooterView(mFooterView);


    }

    private void initData() {
        objsList = new ArrayList<>();

        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        getInfo();
    }

    //获取专题实体类
    private void getInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "them");
        map.put("currentPage", currentPage);
        LogUtil.e("专题url", "https://api.shop.example/json/meteDateListV2.htm");
        HttpUtil.post(this, "https://api.shop.example/json/meteDateListV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Page 1 (first load or refresh) clears the list and builds a new adapter. Later
                // pages only append to the existing adapter.
                if (currentPage == 1) {
                    LogUtil.e("专题result", result);

                    objsList.clear();
                    info = JsonUtil.parseJsonToBean(result, SubjectInfo.class);
                    if (info == null) {
                        LogUtil.e("Json解析失败", "专题");
                    } else {
                        initMyData(info);
                        // Only the first element of body is used.
                        objsList.addAll(info.body.get(0).objs);
                        mAdapter = new SubjectAdaper2(objsList, SubjectActivity.this);
                        mListView.setAdapter(mAdapter);
                    }
                } else {
                    LogUtil.e("专题result", result);
                    SubjectInfo info2 = JsonUtil.parseJsonToBean(result, SubjectInfo.class);
                    if (info2 == null) {
                        LogUtil.e("更多Json解析失败", "专题");
                    } else {
                        objsList.addAll(info2.body.get(0).objs);
                        mAdapter.notifyDataSetChanged();
                    }
                    loaded = true;
                }
                // Runs for every page, so a pull-to-refresh spinner stops whichever branch ran.
                loadingDialog.dismiss();
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                mSwipeLayout.setRefreshing(false);
                LogUtil.e("专题列表", msg);
                ToastUtil.show(SubjectActivity.this, msg);
                // Undoes the increment made by the scroll listener, so the same page is retried on
                // the next bottom scroll. For example, a failed request for page 3 leaves
                // currentPage at 2.
                if (currentPage > 1) {
                    currentPage--;
                    loaded = true;
                }
            }
        });
    }

    /**
     * Called only for page 1. totalPage is what bounds load-more.
     */
    private void initMyData(SubjectInfo info) {
        rows = info.body.get(0).rows;
        totalPage = info.body.get(0).totalPage;
    }

    private void initListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        LogUtil.e("惯性状态", "加载更多");
                        scrollFlag = false;
                        break;
                    case SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // getCount includes the footer row, so this holds when the footer is the
                        // last visible row, i.e. the list is at its end.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // rows != 0 stops paging for an empty result. With totalPage 3,
                            // requests go out for pages 2 and 3 and stop once currentPage reaches
                            // 3.
                            if (loaded && rows != 0 && currentPage < totalPage) {
                                mLoadingMoreImage.setVisibility(View.VISIBLE);
                                LogUtil.e("msg", "加载更多" + currentPage + "次");
                                currentPage++;
                                loaded = false;
                                getInfo();
                            } else if (loaded && currentPage == totalPage) {
                                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        LogUtil.e("手指状态", "加载更多");
                        scrollFlag = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (objsList != null && objsList.size() > 0) {
                    // The footer row's position equals objsList.size(), so this check keeps footer
                    // taps from opening anything.
                    if (position < objsList.size()) {
                        SubjectInfo.Objs objs = objsList.get(position);
                        String mid = "" + objs.mid;
                        String artcleId = "" + objs.artcleId;
                        Intent intent = new Intent(SubjectActivity.this, SubjectDetailActivity5.class);
                        intent.putExtra("mid", mid);
                        intent.putExtra("artcleId", artcleId);
                        intent.putExtra("title", objs.mName);
                        intent.putExtra("img", objs.img);
                        startActivity(intent);
                    }
                }

            }
        });

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, resets to page 1 so getInfo replaces the list instead of
        // appending.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getInfo();
            }
        }, 500);
    }


}
