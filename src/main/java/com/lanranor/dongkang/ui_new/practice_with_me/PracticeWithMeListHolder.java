/*
 * Holds one row of the practice list. The BaseViewHolder constructor inflates the row layout, and
 * the five child views are looked up once here. setData fills them from one ObjsBean: the read
 * count is followed by a fixed suffix, and author and author_bz are joined with "/".
 */
package com.lanranor.dongkang.ui_new.practice_with_me;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PracticeWithMeListInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class PracticeWithMeListHolder extends BaseViewHolder<PracticeWithMeListInfo.ObjsBean> {

    Activity activity;
    ImageView im_head;
    TextView tv_title,tv_name,tv_num,tv_time;

    public PracticeWithMeListHolder(ViewGroup parent, Activity activity) {
        // The row layout is inflated by the parent constructor, so the lookups below must come
        // after this call.
        super(parent, R.layout.holder_practice_with_me_list);
        this.activity = activity;
        im_head= $(R.id.im_head);
        tv_title = $(R.id.tv_title);
        tv_name = $(R.id.tv_name);
        tv_num = $(R.id.tv_num);
        tv_time = $(R.id.tv_time);
    }

    @Override
    public void setData(PracticeWithMeListInfo.ObjsBean bean) {
        super.setData(bean);
        // A null bean leaves the row showing whatever it was last bound to.
        if (bean!=null){
            tv_title.setText(bean.title);
            // readNum is joined to the suffix as text, so no number formatting is applied.
            tv_num.setText(bean.readNum+"人已参加");
            tv_name.setText(bean.author+"/"+bean.author_bz);
            tv_time.setText(bean.time);
            ImageUtil.show(im_head,bean.img);
        }
    }
}
