/*
 * `RecyclerView` adapter for fixed-size course cards. Each card has a width of 123dp and a 10:13
 * portrait shape, showing a rounded cover and two text lines. `onCreateViewHolder` inflates the
 * card and caches its views. `onBindViewHolder` sizes the card, sets margins by position, and
 * fills the text. Click handling is wired only if a listener was set before binding.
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
import com.lanranor.dongkang.info.NutritionInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class GoodCourseAdapter1 extends RecyclerView.Adapter<GoodCourseAdapter1.ViewHolder> {


    /**
     * Optional. It is checked during binding, so it must be set before cards are bound for taps to
     * be reported.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private Context mContext;
    private List<NutritionInfo.DyKcBean> mDatas;

    public GoodCourseAdapter1(Context context, List<NutritionInfo.DyKcBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null; its size is the item count.
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  View.inflate(mContext, R.layout.course_recycle_item2, null);

        ViewHolder viewHolder = new ViewHolder(view);
        // Views are found once per holder and reused on later binds.
        viewHolder.mImg=(ImageView) view.findViewById(R.id.id_iv_course);
        viewHolder.tv_study_num=(TextView)view.findViewById(R.id.tv_study_num);
        viewHolder.tv_study_time=(TextView)view.findViewById(R.id.tv_study_time);
        viewHolder.rl_course=(RelativeLayout)view.findViewById(R.id.rl_course);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) viewHolder.rl_course.getLayoutParams();
        // Width is 123dp, and height is width × 13 / 10 with integer division. For example, at
        // density 3 this gives 369px wide and 4797 / 10 = 479px high.
        int widtd= DensityUtil.dp2px(mContext,123);
        int height=widtd*13/10;
        layoutParams.width=widtd;
        layoutParams.height=height;
        // Only the first card has a 16dp left inset. Others are reset to 0, since reused views
        // keep old params.
        if(position==0){
            layoutParams.leftMargin=DensityUtil.dp2px(mContext,16);
        }else{
            layoutParams.leftMargin=DensityUtil.dp2px(mContext,0);
        }
        // A 10dp right margin on every card spaces it from the next.
        layoutParams.rightMargin=DensityUtil.dp2px(mContext,10);

        viewHolder.rl_course.setLayoutParams(layoutParams);
        NutritionInfo.DyKcBean mBean = mDatas.get(position);
        String img=mBean.img;
        // Loads the cover rounded, passing 6 as the corner argument.
        ImageUtil.showRoundedImage2(viewHolder.mImg,img,6);

        // `title` goes into `tv_study_num` and `title1` into `tv_study_time`.
        viewHolder.tv_study_num.setText(mBean.title);
        viewHolder.tv_study_time.setText(mBean.title1);

        // The listener keeps the bind-time position and reports it with the card's root view.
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
     * Fields are set in `onCreateViewHolder`, not in this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView tv_study_num,tv_study_time;
        RelativeLayout rl_course;
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
