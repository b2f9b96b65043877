/*
 * Binds one row of a teaching-video list. The constructor inflates the row layout and looks up
 * four views once, and setData fills them from an ObjsBean on each bind: image, description text
 * and title come straight from the bean, and one icon switches between two drawables on its select
 * value.
 */
package com.lanranor.dongkang.ui_new.xiaozu.release_activity;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PostTeachingVideoListInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class PostTeachingVideoListHolder extends BaseViewHolder<PostTeachingVideoListInfo.ObjsBean> {

    ImageView ll_teaching_video_img, im_xuan;
    TextView ll_teaching_video_name, ll_teaching_video_info;
    OnSelectListene onSelectListene;

    public PostTeachingVideoListHolder(ViewGroup viewGroup, OnSelectListene onSelectListene) {
        // The base holder inflates this layout for the row; each $ lookup below searches that
        // inflated row by id.
        super(viewGroup, R.layout.holder_list_post_teaching_video);

        this.onSelectListene = onSelectListene;
        im_xuan = (ImageView) $(R.id.im_xuan);
        ll_teaching_video_img = (ImageView) $(R.id.ll_teaching_video_img);
        ll_teaching_video_name = (TextView) $(R.id.ll_teaching_video_name);
        ll_teaching_video_info = (TextView) $(R.id.ll_teaching_video_info);
    }

    @Override
    public void setData(final PostTeachingVideoListInfo.ObjsBean data) {
        super.setData(data);
        // With null data nothing is set, so a reused row keeps whatever its last bind put into
        // these views.
        if (data != null) {
            ImageUtil.showSquare(ll_teaching_video_img, data.img);
            ll_teaching_video_info.setText(data.zy);
            ll_teaching_video_name.setText(data.title);

            // Only a value of exactly 1 picks the first drawable; 0 or any other value shows the
            // second.
            if (data.select == 1){
                im_xuan.setImageResource(R.drawable.team_goods_xuan_yes);
            }else {
                im_xuan.setImageResource(R.drawable.team_goods_xuan_no);
            }

        }


    }
    public interface OnSelectListene{

        public void onSelect(int position);
    }
}
