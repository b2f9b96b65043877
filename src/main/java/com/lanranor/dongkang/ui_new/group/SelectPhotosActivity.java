/*
 * Lists a paged photo library and lets the user pick one image as a background. Requests send type
 * 0 and the current page. Page 1 replaces the list and its adapter; later pages are appended when
 * the list comes to rest on its last row. The fields page, totalPage and loaded gate load-more:
 * the scroll handler raises page and clears loaded before requesting, and restoreLoadMore lowers
 * page and sets loaded again when a request yields no page. Tapping a photo posts its url with the
 * stored uid; on status "1" the activity returns RESULT_OK with isGoal and imgUrl extras and
 * finishes. Pull-to-refresh is enabled only while the list is scrolled to its top.
 */
package com.lanranor.dongkang.ui_new.group;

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
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PhotoListInfo;
import com.lanranor.dongkang.ui.adapter.SelectPhotoAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPhotosActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView im_fanhui;
    private TextView tv_title;

    private SwipeRefreshLayout id_swipe_img;
    private ListView id_list_img;

    /**
     * Pages are counted from 1; getPhotoInfo reads this field, so it must be set before each
     * request.
     */
    private int page = 1;//当前页
    /**
     * totalPage is 0 until the first response arrives, so the page < totalPage check blocks
     * load-more until then.
     */
    private int totalPage;//总页数

    private List<PhotoListInfo.ListBean> photos;
    //底部footerview
    private View mListFooter;//底部布局
    private ImageView mEndText;//"-----我是有底线-----"
    private ImageView mLoadingMoreImage;//正在加载more
    /**
     * True when load-more may start; cleared before a page request and set again once an appended
     * page is shown or the request does not yield one.
     */
    private boolean loaded = true;//防止listview滑动时，多次加载
    private SelectPhotoAdapter mPhotoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_img);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) this.findView(R.id.im_fanhui);
        tv_title = (TextView) this.findView(R.id.tv_title);
        id_swipe_img = (SwipeRefreshLayout) this.findView(R.id.id_swipe_img);
        id_list_img = (ListView) this.findView(R.id.id_list_img);

        tv_title.setText("图片库");
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_img, this, this);
        addFootView();
    }
    private void addFootView() {
        // The footer is added here, before any setAdapter call, which ListView requires on older
        // Android releases.
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);//-----我是有底线-----
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);//正在加载
        Glide.with(App.getContext()).load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        // Both footer images start invisible but still take up space, so the footer row stays a
        // fixed height.
        mEndText.setVisibility(View.INVISIBLE);//-----我是有底线-----
        mLoadingMoreImage.setVisibility(View.INVISIBLE);//正在加载
        id_list_img.addFooterView(mListFooter);
    }
    private void initData() {
        photos = new ArrayList<>();
        loadingDialog.show();
        getPhotoInfo();
    }

    /**
     * 获取图片库列表
     */
    public void getPhotoInfo(){
        Map<String, Object> paramMap = new HashMap<>();
        // The type is fixed at 0 and the page comes from the field, which lets refresh and
        // load-more share this method.
        paramMap.put("type",0);
        paramMap.put("currentPage",page);
        String url = "https://api.app-backend.example/json/getPhotoByType.htm";
        LogUtil.e("获取目标图片url",url);
        HttpUtil.post(this, url, paramMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                PhotoListInfo listInfo = JsonUtil.parseJsonToBean(s, PhotoListInfo.class);
                if (listInfo == null) {
                    LogUtil.e("获取目标图片info", "JSON解析失败");
                    // A parse failure rolls back a load-more page bump so that the same page can
                    // be requested again.
                    restoreLoadMore();
                } else {
                    // An empty body is treated like a bad status: the server message is shown as a
                    // toast and load-more is restored.
                    if ("1".equals(listInfo.status) && listInfo.body != null && listInfo.body.size() > 0) {
                        setPhotoInfo(listInfo);
                    } else {
                        ToastUtil.show(SelectPhotosActivity.this, listInfo.msg);
                        restoreLoadMore();
                    }
                }
                // The dialog and the refresh spinner end on every onSuccess outcome.
                loadingDialog.dismiss();
                id_swipe_img.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("获取目标图片error",e+"");
                ToastUtil.show(SelectPhotosActivity.this, msg);
                restoreLoadMore();
                loadingDialog.dismiss();
                id_swipe_img.setRefreshing(false);
            }
        });
    }
    //设置图片列表
    public void setPhotoInfo(PhotoListInfo t){
            // totalPage is refreshed from the first body element before the list is updated, so
            // the end-marker check uses the new total.
            final PhotoListInfo.BodyBean bodyBean = t.body.get(0);
            initPage(bodyBean);
            // Page 1 is used for both the first load and a refresh. In that case photos takes the
            // response's own list and a new adapter replaces the old one.
            if (page == 1) {
                photos = bodyBean.list;
                mPhotoAdapter = new SelectPhotoAdapter(SelectPhotosActivity.this,photos);
                id_list_img.setAdapter(mPhotoAdapter);
            } else {//加载更多
                // In the appended case, for example page 3 of totalPage 3, the end marker becomes
                // visible; for page 2 of 3 it stays invisible. Setting loaded to true lets the
                // next scroll fetch again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photos.addAll(bodyBean.list);
                        id_list_img.requestLayout();
                        mPhotoAdapter.notifyDataSetChanged();
                        mEndText.setVisibility(page >= totalPage ? View.VISIBLE : View.INVISIBLE);//-----我是有底线-----
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);//正在加载图片处
                        loaded = true;
                    }
                });
            }
    }

    private void initPage(PhotoListInfo.BodyBean bodyBean) {
        // A null body leaves totalPage at its previous value.
        if (bodyBean != null) {
            totalPage = bodyBean.totalPage;
        }
    }

    private void restoreLoadMore() {
        // For example, a scroll raises page from 2 to 3 and that request fails, so page goes back
        // to 2 and the next scroll requests 3 again. Page never drops below 1.
        if (page > 1) {
            page--;
        }
        loaded = true;
        mLoadingMoreImage.setVisibility(View.INVISIBLE);//正在加载图片处
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_list_img.setOnItemClickListener(this);
        id_list_img.setOnScrollListener(this);
        id_swipe_img.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits at position photos.size(), for example 10 when there are 10 photos,
        // so taps on it fail this check.
        if (position < photos.size()) {
            final String imageUrl = photos.get(position).url;
            loadingDialog.show();
            //上传服务器
            selectPhotoInfo(imageUrl);
        }
    }
    private void selectPhotoInfo(final String imageUrl) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", PrefUtil.getLong("uid", 0, this));
        paramMap.put("url", imageUrl);
        String url = "https://api.app-backend.example/json/setUpBackImge.htm";
        HttpUtil.post(this, url, paramMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("选择图片",s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = jsonObject.optString("msg");
                    // A missing status makes getString throw a JSONException, which is caught and
                    // logged. The finally block dismisses the dialog on every path, including
                    // malformed JSON.
                    if ("1".equals(jsonObject.getString("status"))) {
                        Intent intent = new Intent();
                        intent.putExtra("isGoal",true);
                        intent.putExtra("imgUrl",imageUrl);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        ToastUtil.show(SelectPhotosActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("选择图片",e.getMessage());
                ToastUtil.show(SelectPhotosActivity.this, msg);
                loadingDialog.dismiss();
            }
        });
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count includes the footer, so with 10 photos the count is 11 and the check passes
        // once position 10, the footer, is visible while the list is idle.
        if( scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition()==(view.getCount()-1)){
            LogUtil.e("当前页 ===",page+" ; "+"总页数===" + totalPage);
            // loaded stops a second request while one is in flight, and page < totalPage stops
            // requests after the last page.
            if (loaded && page < totalPage) {
                loaded = false;
                mEndText.setVisibility(View.INVISIBLE);//-----我是有底线-----
                mLoadingMoreImage.setVisibility(View.VISIBLE);//正在加载图片处
                // page is raised before the request because getPhotoInfo reads the field to choose
                // the page.
                page++;//加载更多
                getPhotoInfo();
            }
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is enabled only while the first row sits exactly at the top, so upward
        // scrolling in the list is not taken as a refresh; an empty list leaves it enabled.
        boolean enable = true;
        if(id_list_img != null && id_list_img.getChildCount() > 0){
            // check if the first cell of the list is visibile and
            // check if the first item of the list is visibile
            boolean firstItemVisible = id_list_img.getFirstVisiblePosition() == 0;
            // A first child whose top is not 0 has been partly scrolled off, for example a top of
            // -20 px, so refresh is disabled even though position 0 is visible.
            boolean onTop = id_list_img.getChildAt(0).getTop() == 0;
            if(firstItemVisible && onTop) {// if the top is visible
                enable = true;
            } else {
                enable = false;
            }
        }
        id_swipe_img.setEnabled(enable);
    }

    @Override
    public void onRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to page 1 makes setPhotoInfo replace the list instead of appending to
                // it.
                page = 1;
                getPhotoInfo();
            }
        },500);
    }
}
