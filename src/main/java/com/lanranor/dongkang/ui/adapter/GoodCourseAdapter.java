/*
 * `RecyclerView` adapter for course cards. Each card has a fixed 150dp width and a 16:9 image
 * area, a cover, a learner count, a time string and a title. `onCreateViewHolder` inflates the
 * card and caches its views on the holder. `onBindViewHolder` sizes the card, sets margins by
 * position, and fills the data. A click listener is attached only if one was set through
 * `setOnItemClickLitener` before binding.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassCourseInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class GoodCourseAdapter extends RecyclerView.Adapter<GoodCourseAdapter.ViewHolder> {


    /**
     * Optional. It is checked at bind time, so cards bound before it is set get no click handling.
     */
    private OnItemClickLitener mOnItemClickLitener;

    private Context mContext;
    private List<ClassCourseInfo.BodyBean.CourseInfosBean> mDatas;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public GoodCourseAdapter(Context context, List<ClassCourseInfo.BodyBean.CourseInfosBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // Count comes straight from the list passed in the constructor, so the list must not be
        // null.
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  View.inflate(mContext, R.layout.course_recycle_item1, null);

        ViewHolder viewHolder = new ViewHolder(view);
        // Views are looked up once per created holder and reused on every later bind.
        viewHolder.mImg=(ImageView) view.findViewById(R.id.id_iv_course);
        viewHolder.tv_study_num=(TextView)view.findViewById(R.id.tv_study_num);
        viewHolder.tv_study_time=(TextView)view.findViewById(R.id.tv_study_time);
        viewHolder.id_tv_coursename=(TextView)view.findViewById(R.id.id_tv_coursename);
        viewHolder.rl_course=(RelativeLayout)view.findViewById(R.id.rl_course);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) viewHolder.rl_course.getLayoutParams();
        // Width is 150dp, and height is width × 9 / 16 with integer division. For example, at
        // density 2 this gives 300px wide and 2700 / 16 = 168px high.
        int widtd= DensityUtil.dp2px(mContext,150);
        int height=widtd*9/16;
        layoutParams.width=widtd;
        layoutParams.height=height;

        RelativeLayout.LayoutParams layoutParams1=(RelativeLayout.LayoutParams) viewHolder.id_tv_coursename.getLayoutParams();
        layoutParams.width=DensityUtil.dp2px(mContext,150);

        // The first card and its title get a 16dp left margin. Others set it back to 0, so reused
        // views do not keep the first item's inset.
        if(position==0){
            layoutParams.leftMargin=DensityUtil.dp2px(mContext,16);
            layoutParams1.leftMargin=DensityUtil.dp2px(mContext,16);
        }else{
            layoutParams.leftMargin=DensityUtil.dp2px(mContext,0);
            layoutParams1.leftMargin=DensityUtil.dp2px(mContext,0);
        }
        // Every card gets a 10dp right margin as the gap to the next card.
        layoutParams.rightMargin=DensityUtil.dp2px(mContext,10);

        viewHolder.rl_course.setLayoutParams(layoutParams);
        viewHolder.id_tv_coursename.setLayoutParams(layoutParams1);

        ClassCourseInfo.BodyBean.CourseInfosBean mBean = mDatas.get(position);
        String img= mBean.img;
        ImageUtil.showRoundedImage(viewHolder.mImg,img);
        // A learner count of "0" makes the label `INVISIBLE`, keeping its space. Any other value
        // shows it as "N人学习".
        if(mBean.learnNum.equals("0")){
            viewHolder.tv_study_num.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.tv_study_num.setVisibility(View.VISIBLE);
            viewHolder.tv_study_num.setText(mBean.learnNum+"人学习");
        }

        // Concatenating with "" turns the values into strings for `setText`.
        viewHolder.tv_study_time.setText(mBean.timeStr+"");
        viewHolder.id_tv_coursename.setText(mBean.title+"");

        // The listener captures the bind-time `position` and reports it together with the card's
        // root view.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });

        }

    }



    /**
     * Fields are filled by `onCreateViewHolder` after construction, not by the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView tv_study_num,tv_study_time,id_tv_coursename;
        RelativeLayout rl_course;
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Callback fired with the tapped card's view and its adapter position at bind time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
