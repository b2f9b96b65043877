/*
 * Binds one code entry into a card row of a list. It sizes and spaces the card from the screen
 * width and the row's position, shows the masked code and the validity range, and picks the title,
 * background and copy button from the entry's ftype and flag. Only entries whose flag is 3 show
 * the copy button. Tapping that button hands the data position and the full code to the listener
 * set through setOnListener.
 */
package com.lanranor.dongkang.ui_new.fcode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MyFCodeInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class MyFCodeListHolder extends BaseViewHolder<MyFCodeInfo.ObjBean> {
    /**
     * These initializers run after the superclass constructor has inflated holder_my_fcode_list,
     * so the view lookups find their targets.
     */
    private RelativeLayout rl_bj = $(R.id.rl_bj);
    private TextView tv_title = $(R.id.tv_title);
    private TextView tv_num = $(R.id.tv_num);
    private ImageView im_copy = $(R.id.im_copy);
    private TextView tv_time = $(R.id.tv_time);

    public MyFCodeListHolder(ViewGroup parent) {
        super(parent, R.layout.holder_my_fcode_list);
    }

    @Override
    public void setData(final MyFCodeInfo.ObjBean data) {
        super.setData(data);

        // Card width is the screen width minus 40dp, which covers the two 20dp side margins, and
        // the height keeps a 335:96 ratio. For example, a 1080px screen at density 3 gives width
        // 1080-120=960 and height 960*96/335=275 after integer division.
        int width = DensityUtil.getScreenWidth(getContext())  - DensityUtil.dp2px(getContext(), 40);
        int height = width * 96 / 335;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
        params.leftMargin = DensityUtil.dp2px(getContext(), 20);
        params.rightMargin = DensityUtil.dp2px(getContext(), 20);
        // The first row gets a larger top gap and the last row gets a bottom gap, so a list with
        // one item gets both.
        if (getAdapterPosition() == 0) {
            params.topMargin = DensityUtil.dp2px(getContext(), 16);
        } else {
            params.topMargin = DensityUtil.dp2px(getContext(), 10);
        }
        if (getAdapterPosition() == getOwnerAdapter().getItemCount()-1) {
            params.bottomMargin = DensityUtil.dp2px(getContext(), 16);
        } else {
            params.bottomMargin = 0;
        }
        rl_bj.setLayoutParams(params);

        // The row shows hideCode, while the copy callback passes code.
        tv_num.setText(data.hideCode);
        tv_time.setText("有效日期："+data.startTime+"-"+data.endTime);
        if (data != null) {
            if (data.ftype == 1) {
                tv_title.setText("签约专用");
            } else {
                tv_title.setText("管理专用");
            }

            // Flag 3 selects the coloured style with a visible copy button; any other flag shows
            // gray and hides the button.
            if (data.flag == 3) {
                if (data.ftype == 1) {
                    rl_bj.setBackgroundResource(R.drawable.fcode_bg_orange);
                    im_copy.setImageResource(R.drawable.fcode_btn_orange);
                } else {
                    rl_bj.setBackgroundResource(R.drawable.fcode_bg_green);
                    im_copy.setImageResource(R.drawable.fcode_btn_green);
                }
                ViewUtils.showViews(View.VISIBLE,im_copy);
            } else {
                rl_bj.setBackgroundResource(R.drawable.fcode_bg_gray);
                im_copy.setImageResource(R.drawable.fcode_btn_gray);
                ViewUtils.showViews(View.GONE,im_copy);
            }

            im_copy.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // The flag is checked again at click time against the data this listener
                    // closed over.
                    if (onListener != null && data.flag == 3) {
                        onListener.onCopy(getDataPosition(),data.code);
                    }
                }
            });
        }
    }

    public interface OnListener{
        void onCopy(int position,String str);
    }
    /**
     * Public and null by default; copy taps are ignored while it is unset.
     */
    public OnListener onListener;

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }
}
