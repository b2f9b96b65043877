/*
 * RecyclerView adapter for a strip of health-metric cells, each one third of the screen wide and
 * 70 dp tall. The cells are built from four lists in MetaListInfo that are read at the same index:
 * names, values, units and a highlight flag. A cell whose isShow flag is true gets the main-color
 * background, white text and a visible arrow. Every cell from index isShow.size() - 1 onward is
 * relabeled "全部数据". The item count comes from nameList.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.MetaListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.ArrayList;

public class HealthDataAdapter extends RecyclerView.Adapter<HealthDataAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * These four lists are the same objects MetaListInfo holds, not copies, and they are public.
     * Changing isShow and then notifying the adapter moves the highlight.
     */
    public ArrayList<String> nameList;
    public ArrayList<String> valueList;
    public ArrayList<String> uintList;
    public ArrayList<Boolean> isShow;


    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Keeps references to the info object's lists. Each list must cover every index of nameList,
     * except valueList, whose missing entries are caught in onBindViewHolder.
     */
    public HealthDataAdapter(Context context, MetaListInfo info) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        nameList = info.nameList;
        uintList = info.unitList;
        valueList = info.valueList;
        isShow = info.isShow;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets RecyclerView attach the view itself.
        // onBindViewHolder later casts id_ll_health's params to RelativeLayout.LayoutParams, so
        // that view's parent in the layout must be a RelativeLayout.
        View view = mInflater.inflate(R.layout.recycle_health_item, parent, false);
        ViewHolder vHolder = new ViewHolder(view);
        vHolder.id_img_arrow = (ImageView) view.findViewById(R.id.id_img_arrow);
        vHolder.id_tv_data_name = (TextView) view.findViewById(R.id.id_tv_data_name);
        vHolder.id_tv_data_num = (TextView) view.findViewById(R.id.id_tv_data_num);
        vHolder.id_ll_health = (LinearLayout) view.findViewById(R.id.id_ll_health);
        return vHolder;
    }

    // FOOTERTYPE标记footer布局
    private static final int FOOTERTYPE = -8;


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // 每项宽度为屏幕宽度的三分之一
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.id_ll_health.getLayoutParams();
        // On a screen 1080 px wide each cell is 360 px wide, and its height is 70 dp converted to
        // pixels.
        lp.width = DensityUtil.getScreenWidth(mContext) / 3;
        lp.height = DensityUtil.dp2px(mContext, 70);

        viewHolder.id_ll_health.setLayoutParams(lp);

        // Both branches set the arrow, background and both text colors, because a recycled holder
        // keeps whatever styling its last cell had.
        if (isShow.get(position)) {
            viewHolder.id_img_arrow.setVisibility(View.VISIBLE);
            viewHolder.id_ll_health.setBackgroundColor(OtherUtils.getColor(R.color.main_color));
            viewHolder.id_tv_data_name.setTextColor(OtherUtils.getColor(R.color.white));
            viewHolder.id_tv_data_num.setTextColor(OtherUtils.getColor(R.color.white));

        } else {
            viewHolder.id_img_arrow.setVisibility(View.INVISIBLE);
            viewHolder.id_ll_health.setBackgroundColor(OtherUtils.getColor(R.color.white));
            viewHolder.id_tv_data_name.setTextColor(OtherUtils.getColor(R.color.char_color1));
            viewHolder.id_tv_data_num.setTextColor(OtherUtils.getColor(R.color.main_color));


        }
        // The value defaults to "-" if the lookup throws, for example when valueList is shorter
        // than nameList. "-" is shown on its own. Any other value is followed by a newline and the
        // unit at the same index.
        String healthData = "-";
        try {
            healthData = valueList.get(position);
        } catch (Exception e) {

        }
        if (healthData.equals("-")) {
            viewHolder.id_tv_data_num.setText(healthData);
        } else {
            viewHolder.id_tv_data_num.setText(healthData + "\n" + uintList.get(position));
        }
        viewHolder.id_tv_data_name.setText(nameList.get(position));

        // This overrides the texts set above. With four isShow entries, position 3 becomes the
        // "all data" cell with an empty name.
        if (position >= isShow.size() - 1) {
            viewHolder.id_tv_data_name.setText("");
            viewHolder.id_tv_data_num.setText("全部数据");


        }


        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // The listener is attached only if it was set before binding, and the callback gets
            // the position captured when the cell was bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // nameList alone sets the count, so isShow and uintList must be at least as long.
        return nameList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView id_img_arrow;
        TextView id_tv_data_name;
        TextView id_tv_data_num;
        LinearLayout id_ll_health;

        public ViewHolder(View view) {
            super(view);

        }
    }

    public interface OnItemClickLitener {
        void onItemClick(ViewHolder viewHolder, int position);
    }
}
