/*
 * Binds one medical-record entry into a list row: its date, a lock icon, up to three hashtag
 * labels, a column of PDF rows and an image grid backed by JiuGongGeAdapter. setData redoes all of
 * this each time the row is bound. It clears the PDF container and sets the visibility of the
 * labels, lock, grid and more icon on every call, so a recycled row keeps nothing from its
 * previous item. Clicks on the lock icon, the more icon and the photo pager toolbar go to the
 * OnListener given through setOnListener, and do nothing while none is set. Taps on a PDF row open
 * PDFViewActivity directly.
 */
package com.lanranor.dongkang.ui_new.upload_medical_report;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MRListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.JiuGongGeAdapter;
import com.lanranor.dongkang.ui.classes.PDFViewActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPreview;

public class MRListHolder extends BaseViewHolder<MRListInfo.ObjsBean> {
    MyGridView grid_view;
    TextView tv_date,tv_name_pdf,tv_lab_1,tv_lab_2,tv_lab_3;
    /**
     * Display mode fixed by the creator. A value of 2 hides the more icon, and the value is also
     * handed to every image grid adapter this row builds.
     */
    int oType;
    LinearLayout ll_pdf_add;
    ImageView im_more,im_lock;
    /**
     * Stays null until setOnListener is called, so each click handler checks it before forwarding.
     */
    OnListener onListener;
    public MRListHolder(ViewGroup parent, int oType) {
        super(parent, R.layout.holder_mr_list);
        this.oType = oType;
        grid_view = $(R.id.grid_view);
        tv_date = $(R.id.tv_date);
        ll_pdf_add = $(R.id.ll_pdf_add);
        tv_name_pdf = $(R.id.tv_name_pdf);
        tv_lab_1 = $(R.id.tv_lab_1);
        tv_lab_2 = $(R.id.tv_lab_2);
        tv_lab_3 = $(R.id.tv_lab_3);
        im_more = $(R.id.im_more);
        im_lock = $(R.id.im_lock);
    }

    @Override
    public void setData(MRListInfo.ObjsBean data) {
        super.setData(data);
        if(data != null){
            // An empty date is written as empty text rather than skipped, so a reused row never
            // shows the previous item's date.
            if(TextUtils.isEmpty(data.addTime)){
                tv_date.setText("");
            }else {
                tv_date.setText(data.addTime);
            }
            // Only isShow equal to 1 shows the lock; any other value removes it from the layout
            // with GONE.
            if(data.isShow == 1){
                ViewUtils.showViews(View.VISIBLE,im_lock);
            }else {
                ViewUtils.showViews(View.GONE,im_lock);
            }
            // The handler is replaced on every bind so that it captures the current data.
            // getDataPosition is read at click time, not at bind time.
            im_lock.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(onListener != null){
                        onListener.setOnLockListener(data,getDataPosition());
                    }
                }
            });

            //标签
            if(data.sheetTipsList != null && data.sheetTipsList.size()>0){
                // All three labels are hidden first, then only as many as there are tips are
                // revealed. For example, two tips make tv_lab_1 and tv_lab_2 visible while
                // tv_lab_3 stays INVISIBLE and keeps its space.
                ViewUtils.showViews(View.INVISIBLE,tv_lab_1,tv_lab_2,tv_lab_3);
                // Stops at three even if the list is longer, so tips past the third are never
                // shown.
                for (int i = 0;i<3 && i<data.sheetTipsList.size();i++){
                    if(i == 0){
                        tv_lab_1.setText("#"+data.sheetTipsList.get(i).title+"#");
                        ViewUtils.showViews(View.VISIBLE,tv_lab_1);
                    }else if(i==1){
                        tv_lab_2.setText("#"+data.sheetTipsList.get(i).title+"#");
                        ViewUtils.showViews(View.VISIBLE,tv_lab_2);
                    }else if(i==2){
                        tv_lab_3.setText("#"+data.sheetTipsList.get(i).title+"#");
                        ViewUtils.showViews(View.VISIBLE,tv_lab_3);
                    }
                }
            }else {
                ViewUtils.showViews(View.INVISIBLE,tv_lab_1,tv_lab_2,tv_lab_3);
            }
            // Without this, a recycled row would keep adding PDF rows on top of those from earlier
            // items. When sheetType is not 1 the container stays empty.
            ll_pdf_add.removeAllViews();

            if(data.sheetType == 1){
                // Expects pdfs to be non-null whenever sheetType is 1, because its size is read
                // without a check.
                for (int i = 0;i<data.pdfs.size();i++){
                    View view = View.inflate(App.getContext(), R.layout.item_pdf_view,null);
                    TextView tv = view.findViewById(R.id.tv_name_pdf);
                    String title = data.pdfs.get(i).name;
                    String pdfUrl = data.pdfs.get(i).url;
                    if(TextUtils.isEmpty(title)){
                        tv.setText("");
                    }else {
                        tv.setText(title);
                    }
                    // title and pdfUrl are captured for each row. A row with an empty URL shows a
                    // toast instead of opening the viewer.
                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if(TextUtils.isEmpty(pdfUrl)){
                                ToastUtil.show(App.getContext(),"没有文件");
                                return;
                            }
                            Intent intent = new Intent(getContext(), PDFViewActivity.class);
                            intent.putExtra("title",title);
                            intent.putExtra("pdfUrl",pdfUrl);
                            // The record's content travels with each PDF, so every PDF of one
                            // record passes the same content.
                            intent.putExtra("content",data.content);
                            getContext().startActivity(intent);
                        }
                    });
                    ll_pdf_add.addView(view);
                }
            }

            // A null or empty image list hides the grid entirely, so no empty adapter is ever set.
            if(data.sheetImages == null || data.sheetImages.size() == 0){
                grid_view.setVisibility(View.GONE);
            }else {
                grid_view.setVisibility(View.VISIBLE);
                JiuGongGeAdapter adapter = new JiuGongGeAdapter(
                        getContext(),
                        data.sheetImages,
                        DensityUtil.dp2px(App.getContext(), 10),
                        DensityUtil.dp2px(App.getContext(), 4));
                adapter.setoType(oType);
                // Tells the adapter which data position this grid belongs to, alongside the
                // display mode and the record content.
                adapter.setItemp(getDataPosition());
                adapter.setYu(DensityUtil.dp2px(App.getContext(), 20));
                adapter.setCon(data.content);
                grid_view.setAdapter(adapter);
            }

            // The setter is called on PhotoPagerActivity itself, not on an instance, so every bind
            // of any row registers a new callback. The callback forwards the pager's own itemp,
            // not this row's position, to the three-argument setOnMoerListener.
            PhotoPagerActivity.setOnToolbarImgClickListener(new PhotoPagerActivity.OnToolbarImgClickListener() {
                @Override
                public void OnTClickLis(View view, int itemp, Activity activity) {
                    LogUtil.e("点击ITem","图片中的回调="+getDataPosition());
                    LogUtil.e("点击ITem","图片中的回调itemp="+itemp);
                    if(onListener != null){
                        onListener.setOnMoerListener(itemp,view,activity);
                    }
                }
            });

            // Only logs the value it receives and returns false.
            grid_view.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    LogUtil.e("点击ITem",motionEvent+"");
                    return false;
                }
            });
            // INVISIBLE rather than GONE keeps the icon's space in the row when oType is 2.
            if(oType == 2){
                ViewUtils.showViews(View.INVISIBLE,im_more);
            }else {
                ViewUtils.showViews(View.VISIBLE,im_more);
            }
            im_more.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(onListener != null){
                        onListener.setOnMoerListener(data,getDataPosition());
                    }
                }
            });
        }

    }

    /**
     * Does nothing for an empty list. The cast requires the holder's context to be an Activity;
     * with any other context it throws ClassCastException.
     */
    protected void imageBrower(int position, ArrayList<String> urls2,String com) {
        if(urls2.size() != 0){
            LogUtil.e("com","打开图片查看器"+com);
            PhotoPreview.builder()
                    .setPhotos(urls2)
                    .setCurrentItem(position)
                    .setCom(com)
                    .setShowDeleteButton(false)
                    .start((Activity) getContext());
        }
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * The two-argument setOnMoerListener comes from the row's more icon with its data and
     * position. The three-argument overload comes from the photo pager toolbar with the pager's
     * index, view and activity.
     */
    public interface OnListener {
         void setOnLockListener(MRListInfo.ObjsBean data, int itemp);
         void setOnMoerListener(MRListInfo.ObjsBean data, int itemp);
         void setOnMoerListener(int itemp, View view, Activity activity);
    }
}
