/*
 * Shows punch-recording posts in a list, one row per post: time, round avatar, name, text and an
 * optional picture grid that opens a full-screen preview when a picture is tapped. getView reuses
 * recycled rows, and ViewHolder.getViewHolder keeps each row's looked-up views in the view's tag,
 * so findViewById runs only once per inflated row. The adapter keeps the list reference passed to
 * the constructor, so its count and items follow whatever that list holds.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PunchRecordingInfo;
import com.lanranor.dongkang.ui.adapter.JiuGongGeAdapter;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/*
* 饮食管理计划的适配器
* */
public class DietaryManagementPlanAdapter extends BaseAdapter {

    LoadingDialog loadingDialog;
    Activity mActivity;
    private List<PunchRecordingInfo.ObjsBean> objsBean;

    public DietaryManagementPlanAdapter(Activity activity,List<PunchRecordingInfo.ObjsBean> datas){

        mActivity=activity;
        this.objsBean=datas;

        if(loadingDialog==null){
            loadingDialog=LoadingDialog.getLoading(activity);
        }

    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, since its size is read directly
        // here.
        return objsBean.size();
    }

    @Override
    public PunchRecordingInfo.ObjsBean getItem(int position) {
        return objsBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final PunchRecordingInfo.ObjsBean bean = objsBean.get(position);
        // A layout is inflated only when the list has no recycled row to offer; otherwise the old
        // row is rebound below.
        if(convertView==null){
            convertView=View.inflate(App.getContext(), R.layout.holder_punch,null);
        }
        // The first call on a new row builds and tags a holder, and later calls on a recycled row
        // return the cached one.
        ViewHolder viewHolder=ViewHolder.getViewHolder(convertView);

        // 头布局时间
        viewHolder.tv_time.setText(bean.time);
        ImageUtil.showCircle(viewHolder.im_avatar  , bean.userImg);
        viewHolder.tv_name.setText(bean.trueName);

        // 正文
        viewHolder.tv_info.setText(bean.content);

        // A null or empty picture list hides the grid with GONE, so it takes no space. The else
        // branch sets VISIBLE again because a recycled row may have been hidden for an earlier
        // post.
        if(bean.imgs==null||bean.imgs.size()==0){//如果图片是空布局隐藏
            viewHolder.grid_view.setVisibility(View.GONE);
        }else{
            viewHolder.grid_view.setVisibility(View.VISIBLE);
            // A new grid adapter and click listener are set on every bind, so a recycled row never
            // shows or opens the previous post's pictures; the listener captures this row's bean.
            JiuGongGeAdapter gridViewAdapter=new JiuGongGeAdapter(mActivity,bean.imgs);
            viewHolder.grid_view.setAdapter(gridViewAdapter);
            viewHolder.grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // This position shadows the row position. It is the index of the tapped picture within
                // bean.imgs.
                imageBrower(position,bean.imgs);
                }
            });

        }


        return convertView;
    }

    /**
     * Opens the photo previewer on the whole list, starting at index i with deleting turned off;
     * an empty list opens nothing.
     */
    protected void imageBrower(int i, ArrayList<String> imgs) {

        if(imgs.size()!=0){
            LogUtil.e("com","打开图片查看器");
            PhotoPreview.builder()
                    .setPhotos(imgs)
                    .setCurrentItem(i)
                    .setShowDeleteButton(false)
                    .start(mActivity);
        }
    }


    public static class ViewHolder{

        ImageView im_avatar;//头像
        TextView tv_title;//主题
        ImageView im_fenxiang;//分享
        TextView tv_name;//名字
        TextView tv_time;//时间
        TextView tv_info;//描述

        MyGridView grid_view;

        /**
         * Share and title are hidden here, once per new row; nothing in getView changes them, so
         * recycled rows keep them hidden.
         */
        private ViewHolder(View view){
            im_avatar = (ImageView) view.findViewById(R.id.im_avatar);
            tv_title = (TextView)view.findViewById(R.id.tv_title);
            im_fenxiang = (ImageView) view.findViewById(R.id.im_fenxiang);
            tv_name = (TextView)view.findViewById(R.id.tv_name);
            tv_time = (TextView)view.findViewById(R.id.tv_time);
            tv_info = (TextView)view.findViewById(R.id.tv_info);

            grid_view = (MyGridView)view.findViewById(R.id.grid_view);



            // 默认不显示分享按钮
            ViewUtils.showViews(View.INVISIBLE,im_fenxiang);
            //默认标题不显示
            ViewUtils.showViews(View.GONE,tv_title);

        }

        public static ViewHolder getViewHolder(View view){

            ViewHolder viewHolder=(ViewHolder)view.getTag();
            if(viewHolder==null){
                viewHolder=new ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}
