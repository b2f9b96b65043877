/*
 * Lists course entries taken from the objs of the first body element of a CourseInfo. Each row
 * shows an image sized to the screen width at 16:9, a title and the getEndReport text. Views are
 * recycled, and a ViewHolder is cached in each view's tag so lookups happen once per inflated
 * view.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CourseInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class CourseAdaper extends BaseAdapter {
    CourseInfo courseInfo;
    Activity mActivity;
    List<CourseInfo.BodyBean.ObjsBean> objs;
    public CourseAdaper(CourseInfo courseInfo, Activity activity) {
        this.courseInfo=courseInfo;
        this.mActivity=activity;
        // Only body element 0 is read, so the body must be non-empty and its objs non-null when
        // the adapter is built.
        objs = courseInfo.getBody().get(0).getObjs();
        LogUtil.e("objs_size==",objs.size()+"");
    }

    @Override
    public int getCount() {
        // The count comes from the list captured in the constructor.
        return objs.size();
    }

    @Override
    public CourseInfo.BodyBean.ObjsBean getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseInfo.BodyBean.ObjsBean info = objs.get(position);
        if (convertView==null){
            // Rows are inflated with the application context from App, not with the activity.
            convertView=View.inflate(App.getContext(),R.layout.item_course,null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // 16:9 image at full screen width, centered
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width= OtherUtils.getShieldingWidth(mActivity);
        // Integer arithmetic gives the 16:9 height: width 1080 gives 1080 * 9 / 16 = 607.
        params.height =params.width*9/16;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.img_cou.setLayoutParams(params);
        ImageUtil.show(holder.img_cou, info.getImg());
        holder.tv_name.setText(info.getTitle());
        holder.tv_time.setText(info.getEndReport());
        return convertView;
    }

    public static  class ViewHolder {
        ImageView img_cou;
        TextView tv_time;
        TextView tv_name;
        private ViewHolder(View convertView){
            img_cou = (ImageView) convertView.findViewById(R.id.img_cou);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        }
        /**
         * The holder is looked up from the view's tag and created and stored there on first use,
         * so each view resolves its children once.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

    }
}
