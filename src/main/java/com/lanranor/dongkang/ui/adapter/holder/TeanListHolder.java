/*
 * Shows one team card: a banner image sized from the screen width and an optional count line with
 * part of its text colored. The constructor records the card's margins from the inflated layout.
 * setLayoutParams uses that copy to restore them after the first row has been given its own
 * margins. setData recomputes size and margins on every bind, since the same holder can be reused
 * at a different position.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.HomeTeamInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

public class TeanListHolder extends BaseViewHolder<HomeTeamInfo.ObjsBean> {
    private TextView id_tv_teamNum;
    private ImageView id_iv_team;
    private FrameLayout id_fl_team;
    /**
     * Left, top, right and bottom margins as inflated, used for every position except 0.
     */
    private int[] id_fl_team_margins;



    public void setData(HomeTeamInfo.ObjsBean data) {
        super.setData(data);

        if (data != null) {
            setLayoutParams(id_fl_team);
            ImageUtil.show(id_iv_team, data.professorInfoImage);
            // A count of zero or below makes the line INVISIBLE, which keeps its space in the
            // layout.
            if(data.num<=0){
                id_tv_teamNum.setVisibility(View.INVISIBLE);
            }else{
                id_tv_teamNum.setVisibility(View.VISIBLE);
                // An empty msg is set as is; only non-empty text gets a color span.
                if(TextUtils.isEmpty(data.msg)){
                    id_tv_teamNum.setText(data.msg);
                }else{
                    SpannableString spannableString= new SpannableString(data.msg);
                    ForegroundColorSpan color = new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.char_color_2fc27d));
                    // The colored range starts at index 3 and is as long as num's decimal digits.
                    // For num 12 it covers indexes 3 and 4, so msg must hold at least five
                    // characters.
                    int num = String.valueOf(data.num).length() + 3;
                    spannableString.setSpan(color, 3, num, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    id_tv_teamNum.setText(spannableString);
                }
            }
        }

    }
    public TeanListHolder(ViewGroup parent) {
        super(parent, R.layout.item_holder_teanlist);
        id_tv_teamNum = $(R.id.id_tv_teamNum);
        id_iv_team = $(R.id.id_iv_team);
        id_fl_team = $(R.id.id_fl_team);
        // The cast needs the card's params to support margins. The copy is taken here, before any
        // bind changes them.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) id_fl_team.getLayoutParams();
        id_fl_team_margins = new int[]{params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin};

    }

    private void setLayoutParams(FrameLayout id_fl_team) {
        // This cast requires the card's parent to be a LinearLayout. Width is the screen width
        // less 30dp, and height is 0.497 of it, truncated. On a 1080px screen where dp2px gives 90
        // for 30dp, width is 990 and height is 492.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) id_fl_team.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(getContext())- DensityUtil.dp2px(getContext(),30);
        layoutParams.height = (int) ((layoutParams.width)*0.497);
        // Only the item at adapter position 0 gets 10dp top and bottom margins. Other items get
        // the margins their params carried when the holder was created.
        if(getAdapterPosition()==0){
            layoutParams.setMargins(0, DensityUtil.dp2px(getContext(),10),0,DensityUtil.dp2px(getContext(),10));
        }else{
            layoutParams.setMargins(id_fl_team_margins[0], id_fl_team_margins[1], id_fl_team_margins[2], id_fl_team_margins[3]);
        }


        // Setting the params back requests a new layout with the changed size and margins.
        id_fl_team.setLayoutParams(layoutParams);
    }
}
