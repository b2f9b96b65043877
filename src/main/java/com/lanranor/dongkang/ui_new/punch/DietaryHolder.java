/*
 * Binds one message entry of a paged list into a row: time, round avatar, sender name, text and an
 * optional image grid. setData fills the views from the bean and, when images exist, gives the
 * grid an adapter. A tap on a grid item passes the tapped index and the whole URL list to
 * imageBrower, which opens a full-screen preview.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DietaryInfo;
import com.lanranor.dongkang.ui.adapter.JiuGongGeAdapter;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class DietaryHolder extends BaseViewHolder<DietaryInfo.ObjsBean>  {


    ImageView im_avatar;
    TextView tv_title;
    ImageView im_fenxiang;//占位

    TextView tv_name;
    TextView tv_time;
    TextView tv_info;
    MyGridView grid_view;

    public DietaryHolder(ViewGroup parent) {
        super(parent, R.layout.holder_dietary);
        im_avatar=  $(R.id.im_avatar);

        tv_title= $(R.id.tv_title);
        // The shared row layout has a title and a share icon; the title is removed from layout,
        // while the icon is only made invisible so it still keeps its space.
        tv_title.setVisibility(View.GONE);
        im_fenxiang=  $(R.id.im_fenxiang);
        ViewUtils.showViews(View.INVISIBLE,im_fenxiang);

        tv_name= $(R.id.tv_name);
        tv_time= $(R.id.tv_time);
        tv_info= $(R.id.tv_info);
        grid_view= $(R.id.grid_view);
    }

    @Override
    public void setData(final DietaryInfo.ObjsBean bean) {
        super.setData(bean);

        tv_time.setText(bean.time);
        ImageUtil.showCircle(im_avatar, bean.sendUser.userImg);
        tv_name.setText(bean.sendUser.userName);
        tv_info.setText(bean.content);

        // The grid is shown only for a non-null, non-empty image list; otherwise it is set GONE so
        // a reused row does not keep the grid from an earlier bean.
        if (bean.imgs != null && bean.imgs.size() != 0) {
            grid_view.setVisibility(View.VISIBLE);
            // A fresh adapter and click listener are set on each bind, so clicks always preview
            // this bean's own list.
            JiuGongGeAdapter adapter = new JiuGongGeAdapter(getContext(), bean.imgs);
            grid_view.setAdapter(adapter);
            grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, bean.imgs);
                }
            });
        }else{
            grid_view.setVisibility(View.GONE);
        }
    }


    protected void imageBrower(int position, ArrayList<String> urls2) {
        // An empty list opens nothing; the context is cast to Activity, so the holder must be
        // created inside an Activity.
        if(urls2.size() != 0) {
            LogUtil.e("com", "打开图片查看器");
            PhotoPreview.builder()
                    .setPhotos(urls2)
                    .setCurrentItem(position)
                    .setShowDeleteButton(false)
                    .start((Activity)getContext());
        }
    }

}
