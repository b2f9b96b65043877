/*
 * Shows the signed-in user's asked questions as a paged list. onCreate shows a loading dialog,
 * binds views and listeners, then initHttp loads page 1 for the uid stored in preferences and
 * installs a new adapter over the returned list. initPage stores totalPage and rows from that
 * response and attaches the footer when there is more than one page. Scrolling to the bottom while
 * idle raises currentPage and calls initHttp2, which appends the next page to dataList and
 * refreshes the adapter. currentPage, totalPage, rows and loaded are shared by the scroll listener
 * and the response callbacks, and together decide whether another page may be requested.
 */
package com.lanranor.dongkang.ui.fenda;

import android.content.Intent;
import android.os.Bundle;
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
import com.lanranor.dongkang.info.MyAskedInfo;
import com.lanranor.dongkang.ui.adapter.fenda.MyAskedAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAskedActivity extends BaseActivity {
    ImageView im_fanhui, im_heard;
    TextView tv_Overall_title;
    ListView lv_heard;
    LoadingDialog loadingDialog;
    List<MyAskedInfo.BodyEntity.ObjsEntity> dataList;
    MyAskedAdapter mAdapter;

    /**
     * 1-based page number sent as currentPage. The scroll listener raises it before each next-page
     * request, and it is lowered again when that request errors or its body fails to parse.
     */
    private long currentPage = 1;
    /**
     * Starts at 1, so currentPage < totalPage is false and no paging happens until initPage stores
     * the server's value.
     */
    private long totalPage = 1;
    /**
     * Row count from the server. It stays 0 until initPage runs, and the scroll listener refuses
     * to page while it is 0, for example after an empty or unparseable first load.
     */
    private long rows;

    /**
     * False while a next-page request is in flight, which blocks a second request from the same
     * bottom scroll. The response callbacks set it back to true.
     */
    boolean loaded = true;
    /**
     * Footer row holding a loading spinner (mLoadingMoreImage) and an end marker (mImg). Both
     * start GONE and are swapped by the scroll listener.
     */
    private View mListFooter;
    private ImageView mLoadingMoreImage;
    private ImageView mImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_asked);
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        initView();
        initListener();
        initHttp();
    }

    private void initView() {
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        lv_heard = (ListView) $(R.id.lv_heard);
        tv_Overall_title.setText("我问过的");
        // Placeholder list so the item click bound check has a list before the first response
        // arrives; initHttp replaces it with the parsed list.
        dataList = new ArrayList<MyAskedInfo.BodyEntity.ObjsEntity>();
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        mImg = (ImageView) mListFooter.findViewById(R.id.home2_end);
        // Loads the loading_more drawable into the spinner through Glide, caching the source data
        // on disk.
        Glide.with(getApplicationContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        mImg.setVisibility(View.GONE);
        mLoadingMoreImage.setVisibility(View.GONE);
        im_heard = (ImageView) $(R.id.im_heard);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_heard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits after the data rows at position dataList.size(), so this bound
                // keeps a footer click from indexing past the list.
                if (dataList.size() > position) {
                    Intent intent = new Intent(MyAskedActivity.this, ListenExpertActivity2.class);
                    // The id is passed as a string extra under FDID; prefixing an empty string
                    // converts whatever getFid returns.
                    intent.putExtra("FDID", "" + dataList.get(position).getFid());
                    startActivity(intent);
                }
            }
        });

        lv_heard.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部

                    LogUtil.e("currentPage==", currentPage + "");
                    LogUtil.e("totalPage==", totalPage + "");
                    LogUtil.e("rows==", rows + "");
                    LogUtil.e("loaded==", loaded + "");

                    // getCount includes the footer once it is attached. With 10 data rows and a
                    // footer, this fires when position 10 is visible.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

                        // Example: totalPage 3, currentPage 1, loaded true, rows 25. currentPage
                        // becomes 2, loaded goes false and page 2 is requested, and further bottom
                        // scrolls are ignored until a callback sets loaded back to true.
                        if (loaded == true && rows != 0l) {
                            if (currentPage < totalPage) {
                                currentPage++;
                                loaded = false;
                                initHttp2();
                            }


                        }
                    }
                    // Runs on every idle state, not only at the bottom. It shows the spinner while
                    // a request is pending and the end marker otherwise.
                    if (mImg != null && mLoadingMoreImage != null) {
                        if (!loaded) {
                            mImg.setVisibility(View.INVISIBLE);
                            mLoadingMoreImage.setVisibility(View.VISIBLE);
                        } else {
                            mImg.setVisibility(View.VISIBLE);
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        }
                    }


                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**
     * 我问过的
     */
    private void initHttp() {
        // A stored uid of 0, the default when none is saved, is treated as signed out, and no
        // request is made.
        long uid = PrefUtil.getLong("uid", 0, MyAskedActivity.this);
        if (uid == 0) {
            ToastUtil.show(this, "未登录");
            loadingDialog.dismiss();
        } else {
            // currentPage is still 1 here because onCreate calls this once, before any scrolling.
            String new_url = "https://api.health-app.example/json/myAsked.htm?q_user_id=" + uid + "&currentPage=" + currentPage;
            LogUtil.e("我问过的url", new_url);
            HttpUtil.post(this, new_url, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("我问过的result", result);
                    MyAskedInfo info = JsonUtil.parseJsonToBean(result, MyAskedInfo.class);
                    if (info != null) {
                        // Replaces the placeholder list. Later pages are appended to this same
                        // reference by initHttp2.
                        dataList = info.getBody().get(0).getObjs();
                        if (dataList != null && dataList.size() != 0) {
                            im_heard.setVisibility(View.GONE);
                            lv_heard.setVisibility(View.VISIBLE);

                            // Only a non-empty first page reaches initPage, so the empty and
                            // parse-failure branches leave rows at 0, which disables paging. It
                            // runs before setAdapter, so the footer is added before the adapter is
                            // set.
                            initPage(info);

                            mAdapter = new MyAskedAdapter(MyAskedActivity.this, dataList);
                            lv_heard.setAdapter(mAdapter);
                            loadingDialog.dismiss();
                            loaded = true;
                        } else {
                            im_heard.setVisibility(View.VISIBLE);
                            lv_heard.setVisibility(View.GONE);
                            loadingDialog.dismiss();
                            loaded = true;
                        }
                    } else {
                        // A null parse result shows the same empty-state image as an empty list.
                        LogUtil.e("Json解析出错", "我问过的Json");
                        im_heard.setVisibility(View.VISIBLE);
                        lv_heard.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                        loaded = true;
                    }
                }

                @Override
                public void onError(Exception ex, String error) {
                    LogUtil.e("我问过的error", error);
                    ToastUtil.show(MyAskedActivity.this, error);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * 我问过的
     */
    private void initHttp2() {
        // Reached only from the scroll listener, after it has already raised currentPage and
        // cleared loaded.
        long uid = PrefUtil.getLong("uid", 0, MyAskedActivity.this);
        if (uid == 0) {
            ToastUtil.show(this, "未登录");
        } else {
            String new_url = "https://api.health-app.example/json/myAsked.htm?q_user_id=" + uid + "&currentPage=" + currentPage;
            LogUtil.e("更多我问过的url", new_url);
            HttpUtil.post(this, new_url, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("更多我问过的result", result);
                    MyAskedInfo info = JsonUtil.parseJsonToBean(result, MyAskedInfo.class);
                    if (info != null) {
                        // An empty page keeps the raised currentPage and switches the footer to
                        // the end marker.
                        if (info.getBody().get(0).getObjs() != null && info.getBody().get(0).getObjs().size() > 0) {
                            dataList.addAll(info.getBody().get(0).getObjs());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mImg.setVisibility(View.VISIBLE);
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        LogUtil.e("更多Json解析失败", "我问过的Json");
                        // Rolls back the scroll listener's increment so the same page number is
                        // asked for again.
                        currentPage--;
                    }
                    // This runs after any response that reached onSuccess, even one that failed to
                    // parse. The next bottom scroll can then request the same page again.
                    loaded = true;
                }

                @Override
                public void onError(Exception ex, String error) {
                    // Restores currentPage so the next bottom scroll retries this page, and
                    // switches the footer back to the end marker.
                    currentPage--;
                    loaded = true;
                    mImg.setVisibility(View.VISIBLE);
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                }
            });
        }
    }


    /**
     * Reads paging data from the first body element. Only a totalPage of exactly 1 hides the
     * footer without adding it; any other value, 0 included, makes the footer visible and adds it
     * to the list.
     */
    private void initPage(MyAskedInfo info) {
        totalPage = info.getBody().get(0).getTotalPage();
        rows = info.getBody().get(0).getRows();
        if (totalPage == 1) {
            mListFooter.setVisibility(View.GONE);
            LogUtil.e("msg", "不显示脚");
        } else {
            mListFooter.setVisibility(View.VISIBLE);
            LogUtil.e("msg", "显示脚");
            lv_heard.addFooterView(mListFooter);
        }
    }

}
