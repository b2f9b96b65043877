/*
 * Shows the signed-in user's listened-to items as a paged list. onCreate shows a loading dialog,
 * binds views and listeners, then initHttp fetches page 1 for the stored uid, stores paging data
 * through initPage and installs an adapter over the returned list. A bottom scroll while idle
 * raises currentPage and calls initHttp2, which appends the next page and notifies the adapter.
 * currentPage, totalPage, rows and loaded are shared by the scroll listener and the response
 * callbacks, and together decide whether another page may be requested.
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
import com.lanranor.dongkang.info.HelperInfo;
import com.lanranor.dongkang.ui.adapter.MyHeardAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHeardActivity extends BaseActivity {
    ImageView im_fanhui, im_heard;
    TextView tv_Overall_title;
    ListView lv_heard;
    MyHeardAdapter mAdapter;
    List<HelperInfo.BodyEntity.ObjsEntity> dataList;
    LoadingDialog loadingDialog;

    private long currentPage = 1;
    /**
     * Starts at 0, so no next-page request is possible until initPage stores the server's value.
     */
    private long totalPage;
    /**
     * Stays 0 until initPage sets it. The scroll listener will not page while it is 0.
     */
    private long rows;

    /**
     * False while a next-page request is pending. Both onSuccess and onError in initHttp2 reset
     * it.
     */
    boolean loaded = true;

    private View mListFooter;
    private ImageView mLoadingMoreImage;
    private ImageView mImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_heard);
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
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("我听过的");
        // Placeholder so the item click bound check has a list before the first response arrives.
        dataList = new ArrayList<HelperInfo.BodyEntity.ObjsEntity>();
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        mImg = (ImageView) mListFooter.findViewById(R.id.home2_end);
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
                // Positions at or past dataList.size() belong to the footer and are ignored.
                if (position >= dataList.size()) {
                    return;
                }
                Intent intent = new Intent(MyHeardActivity.this, ListenExpertActivity2.class);
                // The id comes from getFdId and is passed as a string extra under FDID.
                intent.putExtra("FDID", "" + dataList.get(position).getFdId());
                startActivity(intent);
            }
        });

        lv_heard.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // Example: totalPage 4, currentPage 4. The bottom is reached but nothing
                        // is requested, because the last page is already loaded.
                        if (loaded == true && rows != 0l) {
                            if (currentPage < totalPage) {
                                currentPage++;
                                loaded = false;
                                initHttp2();
                            }
                        }
                    }
                    // Checked on every idle state: spinner while loaded is false, end marker
                    // otherwise.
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
     * 我听过的
     */
    private void initHttp() {
        // A uid of 0 means no stored login. The toast is shown and the dialog is dismissed without
        // a request.
        long uid = PrefUtil.getLong("uid", 0, MyHeardActivity.this);
        if (uid == 0) {
            ToastUtil.show(this, "未登录");
            loadingDialog.dismiss();
        } else {
            String new_url = "https://api.health-app.example/json/myselfListen.htm?uid=" + uid + "&currentPage=" + currentPage;
            LogUtil.e("我听过的url", new_url);
            HttpUtil.post(this, new_url, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("我听过的result", result);
                    HelperInfo info = JsonUtil.parseJsonToBean(result, HelperInfo.class);
                    if (info != null) {
                        // Replaced with the server's list. initHttp2 appends to this same
                        // reference.
                        dataList = info.getBody().get(0).getObjs();
                        // Called before the emptiness check, so totalPage and rows are stored even
                        // when the first page is empty. Whether paging is then allowed depends on
                        // the rows value the server sends.
                        initPage(info);
                        if (dataList != null && dataList.size() != 0) {
                            im_heard.setVisibility(View.GONE);
                            lv_heard.setVisibility(View.VISIBLE);
                            mAdapter = new MyHeardAdapter(MyHeardActivity.this, dataList);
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
                        LogUtil.e("Json解析失败", "我听过的Json");
                        im_heard.setVisibility(View.VISIBLE);
                        lv_heard.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                        loaded = true;
                    }
                }

                @Override
                public void onError(Exception ex, String error) {
                    // Paging state is left untouched, so rows stays 0 and bottom scrolls never
                    // request more.
                    LogUtil.e("我听过的error", "" + ex);
                    ToastUtil.show(MyHeardActivity.this, error);
                    loadingDialog.dismiss();
                }
            });
        }
    }


    /**
     * 我听过的
     */
    private void initHttp2() {
        // Reached only from the scroll listener, after currentPage was raised and loaded cleared.
        long uid = PrefUtil.getLong("uid", 0, MyHeardActivity.this);
        if (uid == 0) {
            ToastUtil.show(this, "未登录");
        } else {
            String new_url = "https://api.health-app.example/json/myselfListen.htm?uid=" + uid + "&currentPage=" + currentPage;
            LogUtil.e("更多我听过的url", new_url);
            HttpUtil.post(this, new_url, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("更多我听过的result", result);
                    HelperInfo info = JsonUtil.parseJsonToBean(result, HelperInfo.class);
                    if (info != null) {
                        // An empty page is not appended. currentPage keeps its raised value and
                        // the footer images are left as they are.
                        if (info.getBody().get(0).getObjs() != null && info.getBody().get(0).getObjs().size() > 0) {
                            dataList.addAll(info.getBody().get(0).getObjs());
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        LogUtil.e("更多Json解析失败", "我听过的Json");
                        // Undoes the listener's increment so the same page number is retried.
                        currentPage--;
                    }
                    // Reset after parse failures too, so a later bottom scroll can request the
                    // same page again.
                    loaded = true;
                }

                @Override
                public void onError(Exception ex, String error) {
                    LogUtil.e("更多我听过的result", "" + ex);
                    ToastUtil.show(MyHeardActivity.this, error);
                    // Restores the page number so the next bottom scroll retries it. The footer
                    // images are switched back only at the next idle scroll state.
                    currentPage--;
                    loaded = true;
                }
            });
        }
    }


    /**
     * Takes totalPage and rows from the first body element. A totalPage of exactly 1 hides the
     * footer without adding it; any other value, 0 included, shows the footer and adds it to the
     * list.
     */
    private void initPage(HelperInfo info) {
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
