/*
 * Adapter for a grid of selectable labels on MyLabelActivity. Each item shows a label name in a
 * CheckBox styled by the label's select flag. Tapping it toggles that flag and adds or removes the
 * label's mid in the activity's labelsID. That collection is shared with the activity and limited
 * to 6 entries. After each tap the whole list is redrawn, so recycled views always match the
 * select flags.
 */
package com.lanranor.dongkang.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.Lableinfo;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    ArrayList<Lableinfo.Body> labels;
    /**
     * Kept as MyLabelActivity, not a plain Context, because the click handler reads and changes
     * its labelsID field directly.
     */
    private MyLabelActivity context;

    public FeedbackAdapter(MyLabelActivity context, ArrayList<Lableinfo.Body> labels) {
        this.mInflater = LayoutInflater.from(context);
        this.labels = labels;
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null label list counts as empty, so the view draws nothing instead of failing.
        return labels == null ? 0 : labels.size();
    }

    @Override
    public Lableinfo.Body getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {

        final Lableinfo.Body label = labels.get(position);

        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.feedback_item, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertview);
        holder.tv_label.setText(label.mName);
        // Appearance comes only from label.select (1 means selected); every bind sets both color
        // and background, so a recycled view keeps no style from its previous label.
        if(label.select==1){
            holder.tv_label.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_label.setBackgroundResource(R.drawable.label_style_opt);
        }else {
            holder.tv_label.setTextColor(context.getResources().getColor(R.color.char_color1));
            holder.tv_label.setBackgroundResource(R.drawable.label_style);
        }
        holder.tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (label.select==1) {
                    LogUtil.e("不选中",label.mName);
                    label.select=0;
                    context.labelsID.remove(label.mid);
                } else {
                    // The limit is checked against labelsID, not the select flags: with 6 ids
                    // already chosen, a tap on an unselected label only shows a toast and changes
                    // nothing.
                    if(context.labelsID.size()>=6){
                        ToastUtil.show(App.getContext(),"最多选"+6+"个");
                    }else {
                        LogUtil.e("选中",label.mName);
                        label.select=1;
                        context.labelsID.add(label.mid);
                    }
                }
                FeedbackAdapter.this.notifyDataSetChanged();
            }
        });
        return convertview;
    }

    static class ViewHolder {

        CheckBox tv_label;

        private ViewHolder(View view) {
            tv_label = (CheckBox) view.findViewById(R.id.label);
        }

        /**
         * The holder is stored in the view's tag, so findViewById runs once per inflated view and
         * recycled views reuse it.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
