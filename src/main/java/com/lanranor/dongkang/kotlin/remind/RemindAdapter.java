/*
 * Lists reminders stored as CalendarBean items in a RecyclerView. Each row shows AM/PM, a 12-hour
 * time from dtstart, a repeat label decoded from the rrule text, and an on/off toggle. The caller
 * pushes a new list through notifyDataSetChanged(list). Toggle changes go back through the static
 * OnToggleChanged listener with the row position and its bean. Because the listener and the
 * context are static, every adapter instance and every ViewHolder share the last ones set.
 */
package com.lanranor.dongkang.kotlin.remind;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.room.CalendarBean;
import com.lanranor.dongkang.ui.adapter.BaseAdapterR;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.view.ToggleButton;

import java.util.ArrayList;

/**
 * recyclerview的adapter
 * 提醒设置
 */
public class RemindAdapter extends BaseAdapterR<RemindAdapter.ViewHolder> {
    /**
     * Null until the first list arrives, which makes the item count 0.
     */
    private ArrayList<CalendarBean> objs;
    static Context context;

    public RemindAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The list must be non-null, since its size is logged before the refresh. The reference is
     * kept, not copied.
     */
    public void notifyDataSetChanged(ArrayList<CalendarBean> objs) {
        this.objs = objs;
        LogUtil.e("objs_size", "" + objs.size());
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return objs == null ? 0 : objs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View v = getInflater().inflate(R.layout.holder_remind, parent, false);
        holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CalendarBean calendarBean = objs.get(position);
        holder.setData(calendarBean);
    }

    /**
     * Static so the static ViewHolder can reach it. Setting it on any adapter replaces it for all.
     */
    static OnToggleChanged onToggleChanged;

    /**
     * 开关改变监听
     *
     * @param onToggleChanged
     */
    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    public interface OnToggleChanged {
        public void onToggle(int position, boolean on, CalendarBean calendarBean);
    }

    /**
     * The rule's "BYDAY=" segment wherever it stands (the last one if repeated), or "" when it has
     * none. The list and both edit screens read the day codes from it.
     */
    static String byDay(String rrule) {
        String byday = "";
        // For example, "FREQ=WEEKLY;BYDAY=TU,TH" yields "BYDAY=TU,TH".
        for (String part : rrule.split(";")) {
            if (part.startsWith("BYDAY=")) {
                byday = part;
            }
        }
        return byday;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ampm;
        TextView tv_time;
        TextView tv_zhou;
        ToggleButton bnt_off;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_ampm = (TextView) itemView.findViewById(R.id.tv_ampm);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_zhou = (TextView) itemView.findViewById(R.id.tv_zhou);
            bnt_off = (ToggleButton) itemView.findViewById(R.id.bnt_off);
        }

        public void setData(final CalendarBean calendarBean) {
            LogUtil.e("设置数据", "1=" + calendarBean.toString());
            //AM PM
            String ampm = TimeUtil.getAM_PM(calendarBean.dtstart);
            tv_ampm.setText(ampm);

            //时

            String time = TimeUtil.getOneDayString(calendarBean.dtstart, " hh:mm");
            tv_time.setText(time);

            // Empty or null means no repeat. The exact string "FREQ=DAILY;INTERVAL=1" means every
            // day. Otherwise the BYDAY ';' segment is read as the day list.
            if (TextUtils.isEmpty(calendarBean.rrule)) {
                tv_zhou.setText("不重复");
            } else if ("FREQ=DAILY;INTERVAL=1".equals(calendarBean.rrule)) {
                tv_zhou.setText("每天");
            } else {
                String rrule = calendarBean.rrule;
                String[] split = rrule.split(";");
                int len = split.length;
                if (len > 0) {
                    // Counts how many day codes matched, to tell all seven days and no days apart.
                    int week_index = 0;
                    // Only the BYDAY segment is checked. Codes are matched by substring,
                    // so "FREQ=WEEKLY;BYDAY=MO,WE" gives "周一 周三".
                    String byday = byDay(rrule);
                    String weeks = "";
                    if (byday.contains("MO")) {
                        weeks += "周一";
                        week_index++;
                    }
                    if (byday.contains("TU")) {
                        weeks += " 周二";
                        week_index++;
                    }
                    if (byday.contains("WE")) {
                        weeks += " 周三";
                        week_index++;
                    }
                    if (byday.contains("TH")) {
                        weeks += " 周四";
                        week_index++;
                    }
                    if (byday.contains("FR")) {
                        weeks += " 周五";
                        week_index++;
                    }
                    if (byday.contains("SA")) {
                        weeks += " 周六";
                        week_index++;
                    }
                    if (byday.contains("SU")) {
                        weeks += " 周日";
                        week_index++;
                    }
                    // All seven codes read as every day. If no code matches, the raw rule text is
                    // shown, e.g. "FREQ=MONTHLY;BYMONTHDAY=1".
                    if (week_index == 7 || "FREQ=DAILY;INTERVAL=1".equals(calendarBean.rrule)) {
                        tv_zhou.setText("每天");
                    } else if (week_index == 0) {
                        tv_zhou.setText(rrule);
                    } else {
                        tv_zhou.setText(weeks);
                    }
                }
            }

            // The bean's off flag drives the toggle directly: true switches it on.
            if (calendarBean.off) {
                bnt_off.setToggleOn();
            } else {
                bnt_off.setToggleOff();
            }

            // Replaced on every bind so the callback carries the bean shown now. The position is
            // read at tap time with getAdapterPosition, which RecyclerView reports as NO_POSITION
            // for a row no longer in the adapter.
            bnt_off.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    LogUtil.e("开关ada", "开关=" + on);
                    if (onToggleChanged != null) {
                        onToggleChanged.onToggle(getAdapterPosition(), on,calendarBean);
                    }
                }
            });
        }
    }

}
