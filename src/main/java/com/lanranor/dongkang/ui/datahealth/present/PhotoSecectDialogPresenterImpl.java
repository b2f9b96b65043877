/*
 * Shows a full-screen dialog of target photos fetched page by page, and hands the tapped photo to
 * a PhotoIView. getPhotoInfo posts type 0 and the current page. A good response goes to
 * setPhotoInfo, which replaces the list on page 1 or appends to it on later pages, then shows the
 * dialog; a failure calls resetLoadMore. Stopping the scroll at the footer requests the next page,
 * and pull-to-refresh restarts from page 1 after 500 ms. page, totalPage and loaded are shared by
 * these paths, and loaded keeps scroll-triggered loads to one at a time.
 */
package com.lanranor.dongkang.ui.datahealth.present;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PhotoListInfo;
import com.lanranor.dongkang.ui.adapter.SelectPhotoAdapter;
import com.lanranor.dongkang.ui.datahealth.view.PhotoIView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择目标图片
 */

public class PhotoSecectDialogPresenterImpl implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener{

    private Activity activity;
    private PhotoIView view;
    private Dialog dialog;
    private View dialog_view;


    /**
     * This class never shows it; it only dismisses it after each response.
     */
    public LoadingDialog loadingDialog;

    private ListView id_list_image;//PhotoSelectDialog图片列表
    private SwipeRefreshLayout id_swipe_photo;

    private SelectPhotoAdapter mPhotoAdapter;
    private List<PhotoListInfo.ListBean> photos;

    /**
     * page is the page to request next and starts at 1. totalPage comes from the latest response
     * and is 0 until then, so no scroll load can start before the first response.
     */
    private int page = 1, totalPage;
    /**
     * True when no load-more request is pending. It is set false just before page++ and set true
     * again on append or reset.
     */
    private boolean loaded = true;
    private View mListFooter;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;

    public PhotoSecectDialogPresenterImpl(Activity activity, PhotoIView view) {
        this.activity = activity;
        this.view = view;
        loadingDialog = LoadingDialog.getLoading(activity);
        photos = new ArrayList<>();
        initDialog();
    }

    private void initDialog() {
        dialog_view = View.inflate(activity, R.layout.photo_select_dialog, null);
        id_list_image = (ListView) dialog_view.findViewById(R.id.id_list_image);
        id_swipe_photo = (SwipeRefreshLayout) dialog_view.findViewById(R.id.id_swipe_photo);

        dialog = new Dialog(activity, R.style.dialog);
        // Must be requested before any content view is set, and show sets the content only later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if(window==null){
            return;
        }

        // Zero decor padding together with MATCH_PARENT width and height makes the dialog fill the
        // screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // The footer is added here, before setPhotoInfo first sets an adapter on the list.
        addFootView();
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_photo, activity, PhotoSecectDialogPresenterImpl.this);
        id_list_image.setOnItemClickListener(this);
        id_list_image.setOnScrollListener(this);
    }

    public void show() {
        if(dialog==null || activity==null ||activity.isDestroyed()|| activity.isFinishing()){
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(dialog_view);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    //图片列表信息
    public void getPhotoInfo() {
        Map<String, Object> map_get_photo = new HashMap<String, Object>();
        map_get_photo.put("type", 0);
        // This may already be advanced by a scroll load.
        map_get_photo.put("currentPage", page);

        String url = "https://api.healthapp.example/json/getPhotoByType.htm";
        LogUtil.e("获取目标图片url",url);

        HttpUtil.post(activity, url, map_get_photo, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                PhotoListInfo info = JsonUtil.parseJsonToBean(json, PhotoListInfo.class);
                if(info==null){
                    LogUtil.e("获取目标图片info","JSON解析失败");
                    resetLoadMore();
                }else{
                    // The status check is null-safe. An empty body counts as a failure and rolls
                    // the page back.
                    if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                        setPhotoInfo(info);
                    } else {
                        ToastUtil.show(activity, info.msg);
                        resetLoadMore();
                    }
                }
                loadingDialog.dismiss();
                // Stops the pull-to-refresh spinner on every success-callback outcome.
                id_swipe_photo.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String error_message) {
                LogUtil.e("获取目标图片error", e + "");
                ToastUtil.show(activity, error_message);
                // After an error the page is rolled back and loaded is reset, so
                // onScrollStateChanged can request the page again.
                resetLoadMore();
                loadingDialog.dismiss();
                id_swipe_photo.setRefreshing(false);
            }
        });
    }

    /**
     * Undoes the page++ from onScrollStateChanged: a failed request for page 3 sets page back to
     * 2, so the next scroll asks for page 3 again. Page 1 is never lowered. It also hides the
     * footer and clears the pending flag.
     */
    private void resetLoadMore() {
        if (page > 1) {
            page--;
        }
        mListFooter.setVisibility(View.GONE);
        loaded = true;
    }

    //设置数据
    public void setPhotoInfo(final PhotoListInfo body) {
        // Only the first body entry is used. getPhotoInfo calls this only when the body is
        // non-empty.
        final PhotoListInfo.BodyBean bodyBean = body.body.get(0);
        if(bodyBean==null){
            return;
        }
        List<PhotoListInfo.ListBean> list = bodyBean.list;
        LogUtil.e("photos url :page=" + page, list + "");
        // Updated on every response, so the scroll check uses the latest page count.
        totalPage = bodyBean.totalPage;
        // Page 1, from the first load or a refresh, replaces the list and installs a new adapter.
        // Later pages append to the same list and adapter.
        if (page == 1) {
            photos.clear();
            photos.addAll(list);
            mPhotoAdapter = new SelectPhotoAdapter(activity, photos);
            id_list_image.setAdapter(mPhotoAdapter);
        }else{
            // After appending, the footer shows the end image instead of the spinner and the next
            // scroll load is allowed. The footer itself stays visible.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    photos.addAll(bodyBean.list);
                    mPhotoAdapter.notifyDataSetChanged();
                    mEndText.setVisibility(View.VISIBLE);
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    loaded = true;
                }
            });
        }
        // Called after each successful load, so getPhotoInfo alone opens the dialog once data
        // arrives.
        show();
    }

    /**
     * Dropping the view means later item clicks only close the dialog. A showing dialog is closed.
     */
    public void ondestory(){
        if(view!=null){
            view = null;
        }
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    //选择目标图片
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every tap closes the dialog. The size check then drops positions beyond the list, such
        // as a footer row.
        dialog.dismiss();
        if(photos==null||position>=photos.size()){
            return;
        }
        PhotoListInfo.ListBean selectPhoto = photos.get(position);
        if(this.view!=null){
            this.view.selectPhoto(selectPhoto);
        }
    }

    //添加底布局加载进度
    private void addFootView() {
        // The footer starts hidden, with both images invisible. Scrolling, appending and
        // resetLoadMore toggle them later.
        mListFooter = View.inflate(activity, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.GONE);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);

        // The spinner drawable is loaded once, and only visibility changes turn it on and off
        // afterwards.
        Glide
                .with(activity)
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        id_list_image.addFooterView(mListFooter);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // ListView's getCount includes the footer, so this is true when the footer row is the
            // last visible row.
            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                // Page 2 of 3 with nothing pending makes page 3 and fetches it. At page 3 of 3 the
                // footer is hidden instead.
                if (loaded && page < totalPage) {
                    loaded = false;
                    mListFooter.setVisibility(View.VISIBLE);
                    mEndText.setVisibility(View.GONE);
                    mLoadingMoreImage.setVisibility(View.VISIBLE);
                    page++;
                    getPhotoInfo();
                } else {
                    // Reached when there is nothing more to load or a request is still pending.
                    mListFooter.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    //查询目标图片
    @Override
    public void onRefresh() {
        // Waits 500 ms, then restarts from page 1 so setPhotoInfo replaces the list. It neither
        // checks nor changes loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getPhotoInfo();
            }
        },500);

    }
}
