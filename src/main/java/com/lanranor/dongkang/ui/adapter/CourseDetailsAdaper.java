/*
 * Lists courses from a CourseListInfo body. Each row shows an image 16:9 inside side margins, the
 * name, the getZy text and a state badge chosen by lessonStatus. Views are recycled, and a
 * ViewHolder is cached in each view's tag so child lookups happen once per inflated view. The list
 * captured in the constructor drives both the count and the binding.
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
import com.lanranor.dongkang.info.CourseListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class CourseDetailsAdaper extends BaseAdapter {
    CourseListInfo courseInfo;
    Activity mActivity;
    List<CourseListInfo.BodyBean> objs;
    public CourseDetailsAdaper(CourseListInfo courseInfo, Activity activity) {
        this.courseInfo=courseInfo;
        this.mActivity=activity;
        // The whole body list is used, and it must be non-null, since the constructor reads its
        // size straight away.
        objs = courseInfo.getBody();
        LogUtil.e("objs_size==",objs.size()+"");
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public CourseListInfo.BodyBean getItem(int position) {
        // Returns the bean at the position, so callers can read the clicked course.
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseListInfo.BodyBean info = objs.get(position);
        if (convertView==null){
            // Rows are inflated with the application context from App, not with the activity.
            convertView=View.inflate(App.getContext(),R.layout.item_details_course,null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // 16:9 image, screen width minus 17dp margins on both sides, centered
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Worked example: a 1080 px screen where 17dp converts to 51 px gives a width of 1080 -
        // 102 = 978 and a height of 978 * 9 / 16 = 550.
        params.width= OtherUtils.getShieldingWidth(mActivity)- DensityUtil.dp2px(mActivity,17)*2;
        params.height =params.width*9/16;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.img_cou.setLayoutParams(params);
        ImageUtil.show(holder.img_cou, info.getImg());
        holder.tv_name.setText(info.getName());
        holder.tv_zy.setText(info.getZy());
        // Status 0 shows a green badge with the start time followed by "开课". Status 1 shows a red
        // "上课中......" badge. Any other status hides the badge. Visibility is set in every branch,
        // so a recycled row never keeps the previous row's badge.
        if (info.getLessonStatus()==0){
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setBackgroundResource(R.drawable.course_green);
            holder.tv_state.setText(info.getStartTime()+"开课");
        }else if (info.getLessonStatus()==1){
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setBackgroundResource(R.drawable.course_red);
            holder.tv_state.setText("上课中......");
        }else{
            holder.tv_state.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static  class ViewHolder {
        ImageView img_cou;
        TextView tv_state;
        TextView tv_name;
        TextView tv_zy;
        private ViewHolder(View convertView){
            img_cou = (ImageView) convertView.findViewById(R.id.img_cou);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            tv_zy = (TextView) convertView.findViewById(R.id.tv_zy);
        }
        /**
         * The holder is looked up from the view's tag and created and stored there on first use,
         * so each view finds its four children once.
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
