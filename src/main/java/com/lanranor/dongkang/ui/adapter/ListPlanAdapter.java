/*
 * Turns a list of plan entries into list rows, picking one of five layouts per entry from its
 * fenlei and type fields. Each binder fills the row's texts and a "来自" source line whose
 * two-character prefix is greyed. The icon and photo rows also fill a horizontal nested list of
 * the entry's replies. Every binder ends in setCommon, which sets button and icon visibility from
 * task_status and wires the click handlers. Taps reach the two listener fields set through
 * setOnClickListener and setOnChildItemClickListener; while a field is null, those taps are
 * dropped.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.TodayPlanListInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

/**
 * 今日计划列表适配器
 */

public class ListPlanAdapter extends CommonAdapter<TodayPlanListInfo.ObjsBean> {

    /**
     * The same list reference handed to the superclass; getCount, getItemViewType and every binder
     * read it directly by position.
     */
    private List<TodayPlanListInfo.ObjsBean> plans;
    private Context mContext;
    private String from,userType;
    /**
     * Built once in the constructor and attached to the source text of every row rather than
     * created per bind.
     */
    private ForegroundColorSpan fromSpan;
    /**
     * View type ids must stay within 0 to getViewTypeCount()-1, which is why there are exactly
     * five constants and getViewTypeCount returns 5.
     */
    private final int PLANRKEY = 0;
    private final int PLANRECORD = 1;
    private final int PLANPHOTO = 2;
    private final int PLANICON = 3;
    private final int PLANSCHEME = 4;//方案

    /**
     * others needs at least one element, because others[0] is read without a length check;
     * userType is set only when a second, non-null value is given, otherwise it stays null.
     */
    public ListPlanAdapter(Activity activity, List<TodayPlanListInfo.ObjsBean> objs, String... others) {
        super(activity, objs);
        this.mContext = activity;
        this.plans = objs;
        this.from = others[0];
        if(others.length > 1 && others[1] != null){
            userType = others[1];
        }
        this.fromSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.char_color878787));
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getCount() {
        return plans != null ? plans.size() : 0;
    }

    /**
     * 0 是打卡，1 是记录，2 是拍照，3 是图标，4 是方案
     */
    @Override
    public int getItemViewType(int position) {
        // A position past the end yields -1, which matches no case in getView, so getView then
        // returns null.
        if (position >= plans.size()) {
            return -1;
        }

        int type = plans.get(position).type;
        int fenlei = plans.get(position).fenlei;
        // fenlei 2 wins over type: an entry with fenlei 2 and type 3 gets the scheme layout (4),
        // not the check-in layout (0).
        if (fenlei == 2) {
            return PLANSCHEME;
        }

        // type 3 maps to 0, 2 to 1 and 1 to 2; any other value, such as 0 or 5, falls through to
        // the icon layout (3).
        if (type == 3) {
            return PLANRKEY;
        } else if (type == 2) {
            return PLANRECORD;
        } else if (type == 1) {
            return PLANPHOTO;
        } else {
            return PLANICON;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type decides both the layout passed to CommonViewHolder.getHolder and which
        // binder fills it.
        int itemViewType = getItemViewType(position);
        View convert = null;
        CommonViewHolder commonViewHolder = null;
        switch (itemViewType) {
            case PLANRKEY:
                commonViewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.plan_yjdk_item, position);
                setKeyHolder(commonViewHolder, position);
                break;
            case PLANRECORD:
                commonViewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.plan_record_item, position);
                setRecordHolder(commonViewHolder, position);
                break;
            case PLANPHOTO:
                commonViewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.plan_photo_item, position);
                setPhotoHolder(commonViewHolder, position);
                break;
            case PLANICON:
                commonViewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.plan_icon_item, position);
                setIconHolder(commonViewHolder, position);
                break;
            case PLANSCHEME:
                commonViewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.plan_scheme_item, position);
                setSchemeHolder(commonViewHolder, position);
                break;
        }

        // Stays null only when the view type matched no case.
        if (commonViewHolder != null) {
            convert = commonViewHolder.getConvertView();
        }

        return convert;
    }

    //方案holder
    private void setSchemeHolder(CommonViewHolder scheme, int position) {
        // The scheme row shows name twice, once alone and once after the "[ 方案 ] " tag, and
        // appends "人已采用" to readNum.
        final TodayPlanListInfo.ObjsBean taskBean = plans.get(position);
        scheme.showImage(R.id.id_iv_scheme, taskBean.img);
        scheme.setText(R.id.id_tv_scname, taskBean.name);
        scheme.setText(R.id.id_tv_plan_type, "[ 方案 ] " + taskBean.name);
        scheme.setText(R.id.id_tv_sccontent, taskBean.zy);
        scheme.setText(R.id.id_tv_scnum, taskBean.readNum + "人已采用");
        SpannableStringBuilder ssb = new SpannableStringBuilder("来自" + taskBean.from);
        // Span range 0 to 2 covers exactly the "来自" characters; if from is null, string
        // concatenation shows "来自null".
        ssb.setSpan(fromSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView schemename = (TextView) scheme.getView(R.id.id_tv_scheme_name);
        schemename.setText(ssb);
        setCommon(scheme, taskBean, position, R.drawable.scheme_card);
    }

    //计划icon
    private void setIconHolder(CommonViewHolder icon, int position) {
        final TodayPlanListInfo.ObjsBean taskBean = plans.get(position);
        icon.setText(R.id.id_tv_plan_type, "[ 图标 ] " + taskBean.name);
        icon.setText(R.id.id_tv_plan_name, taskBean.context);

        //record
        final RecyclerView recycleRecord = (RecyclerView) icon.getView(R.id.id_recycle_record);
        // A new horizontal layout manager and a new TaskRecordAdapter are created on every bind,
        // so a reused row never keeps the previous entry's replies.
        LinearLayoutManager lm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recycleRecord.setLayoutManager(lm);
        TaskRecordAdapter taskRecordAdapter = new TaskRecordAdapter(mContext, taskBean.reply);
        recycleRecord.setAdapter(taskRecordAdapter);
        // The listener remembers this row's position and the tag "record", so a tap inside the
        // nested list reports both the outer row and the reply index.
        taskRecordAdapter.setOnItemClickLitener(new MyItemClickListener(position, "record"));

        SpannableStringBuilder ssb = new SpannableStringBuilder("来自" + taskBean.from);
        ssb.setSpan(fromSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView schemename = (TextView) icon.getView(R.id.id_tv_scheme_name);
        schemename.setText(ssb);

        setCommon(icon, taskBean, position, R.drawable.biaoq);
    }

    //图片holder
    private void setPhotoHolder(CommonViewHolder photo, int position) {
        final TodayPlanListInfo.ObjsBean taskBean = plans.get(position);
        photo.setText(R.id.id_tv_plan_type, "[ 拍照 ] " + taskBean.name);
        photo.setText(R.id.id_tv_plan_name, taskBean.context);
        SpannableStringBuilder ssb = new SpannableStringBuilder("来自" + taskBean.from);
        ssb.setSpan(fromSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView schemename = (TextView) photo.getView(R.id.id_tv_scheme_name);
        schemename.setText(ssb);
        setCommon(photo, taskBean, position, R.drawable.paizhoa);
        RecyclerView recycleviewPhoto = (RecyclerView) photo.getView(R.id.id_recycle_photo);
        LinearLayoutManager lm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recycleviewPhoto.setLayoutManager(lm);
        // Same nested-list setup as the icon row, but with TaskPhotoAdapter and the tag "photo".
        TaskPhotoAdapter taskPhotoAdapter = new TaskPhotoAdapter(mContext, taskBean.reply);
        recycleviewPhoto.setAdapter(taskPhotoAdapter);
        taskPhotoAdapter.setOnItemClickLitener(new MyItemClickListener(position, "photo"));
    }

    //文字holder
    private void setRecordHolder(CommonViewHolder record, int position) {
        final TodayPlanListInfo.ObjsBean taskBean = plans.get(position);
        record.setText(R.id.id_tv_plan_type, "[ 记录 ] " + taskBean.name);
        record.setText(R.id.id_tv_plan_name, taskBean.context);
        SpannableStringBuilder ssb = new SpannableStringBuilder("来自" + taskBean.from);
        ssb.setSpan(fromSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView schemename = (TextView) record.getView(R.id.id_tv_scheme_name);
        schemename.setText(ssb);
        setCommon(record, taskBean, position, R.drawable.wenzi);
    }

    //打卡holder
    private void setKeyHolder(CommonViewHolder jidakaHolder, int position) {
        final TodayPlanListInfo.ObjsBean taskBean = plans.get(position);
        jidakaHolder.setText(R.id.id_tv_plan_type, "[ 打卡 ] " + taskBean.name);
        jidakaHolder.setText(R.id.id_tv_plan_name, taskBean.context);

        SpannableStringBuilder ssb = new SpannableStringBuilder("来自" + taskBean.from);
        ssb.setSpan(fromSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView schemename = (TextView) jidakaHolder.getView(R.id.id_tv_scheme_name);
        schemename.setText(ssb);

        // setCommon reads only ids[0] as the default icon image.
        setCommon(jidakaHolder, taskBean, position, R.drawable.daka, R.drawable.daka_selected);
    }

    /**
     * Status "2" hides the action buttons and icon and shows the end label plus delete; status "1"
     * shows the buttons and picks the icon. Any other status runs neither branch, so visibility
     * stays as the layout or the previous bind left it. The click handlers are attached whatever
     * the status.
     */
    public void setCommon(final CommonViewHolder holder, final BaseTask taskBean, final int pos, final int... ids) {
        final ImageView taskIcon = (ImageView) holder.getView(R.id.id_iv_plan);
        Button exec = (Button) holder.getView(R.id.id_btn_exec);
        Button noExec = (Button) holder.getView(R.id.id_btn_noexec);
        Button del = (Button) holder.getView(R.id.id_btn_del);
        TextView ysx = (TextView) holder.getView(R.id.id_tv_end);
        if ("2".equals(taskBean.task_status)) {
            ViewUtils.showViews(View.GONE, exec, noExec, taskIcon);
            ViewUtils.showViews(View.VISIBLE, ysx, del);
        } else if ("1".equals(taskBean.task_status)) {
            ViewUtils.showViews(View.VISIBLE, exec, noExec, del, taskIcon);
            ViewUtils.showViews(View.GONE, ysx);
            // exec text, color and background are reset here because a reused row may carry
            // styling from an earlier bind.
            exec.setText("优先执行");
            exec.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
            exec.setBackgroundResource(R.drawable.plan_btn_shape);

            // With no iconUrl, the default drawable ids[0] is shown; a non-empty iconUrl is loaded
            // as a circle image instead.
            if (TextUtils.isEmpty(taskBean.iconUrl)) {
                if (taskBean.type == 3) {//打卡
                    // For a check-in task, finish 1 swaps the icon for the end label. finish 0
                    // shows the default icon. Any other finish value leaves the icon visible
                    // without setting its image here.
                    if (taskBean.finish == 1) {
                        ViewUtils.showViews(View.VISIBLE, ysx);
                        ViewUtils.showViews(View.GONE, taskIcon);
                    } else if (taskBean.finish == 0) {
                        ViewUtils.showViews(View.GONE, ysx);
                        ViewUtils.showViews(View.VISIBLE, taskIcon);
                        taskIcon.setImageResource(ids[0]);
                    }
                } else {
                    ViewUtils.showViews(View.GONE, ysx);
                    ViewUtils.showViews(View.VISIBLE, taskIcon);
                    taskIcon.setImageResource(ids[0]);
                }
            } else {
                ViewUtils.showViews(View.VISIBLE, taskIcon);
                ImageUtil.showCircle(taskIcon, taskBean.iconUrl);
            }

        }

        //默认图标点击
        taskIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // type 1 reports "photo" and every other type reports "record"; the int argument
                // is always 0 from this handler.
                if (taskBean.type == 1) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v, 0, pos, "photo", holder);
                    }
                } else {
                    if (onClickListener != null) {
                        onClickListener.onClick(v, 0, pos, "record", holder);
                    }
                }
            }
        });

        // Each button gets its own listener instance; the instance tells the buttons apart by view
        // id when clicked.
        exec.setOnClickListener(new MyBtnClickListener(holder, pos));
        noExec.setOnClickListener(new MyBtnClickListener(holder, pos));
        del.setOnClickListener(new MyBtnClickListener(holder, pos));
    }

    /**
     * Links a tap in a nested reply list back to the outer row: itemPos is the plan row and the
     * callback's position is the reply index inside it.
     */
    private class MyItemClickListener implements CommonRecyclerViewAdapter.OnItemClickLitener {
        private int itemPos;
        private String type;

        public MyItemClickListener(int itemPos, String type) {
            this.itemPos = itemPos;
            this.type = type;
        }

        @Override
        public void onItemClick(View view, int position) {

            if (onChildItemClickListener != null) {
                onChildItemClickListener.onChildItemClick(view, itemPos, position, type);
            }
        }
    }

    private class MyBtnClickListener implements View.OnClickListener {

        private CommonViewHolder holder;
        private int position;
        private String type;

        public MyBtnClickListener(CommonViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // type is a field, so an id matching none of the cases would resend the previous
            // click's value, or null before any click.
            switch (v.getId()) {
                case R.id.id_btn_exec:
                    type = "exec";
                    break;
                case R.id.id_btn_noexec:
                    type = "noexec";
                    break;
                case R.id.id_btn_del:
                    type = "delete";
                    break;

            }

            // Button taps go to the same listener as icon taps, but through onBtnClick.
            if (onClickListener != null) {
                onClickListener.onBtnClick(v, holder, type, position);
            }
        }
    }

    /**
     * Both fields are read at click time, so a listener set after the rows are bound still
     * receives their taps.
     */
    private OnClickListener onClickListener;
    private OnChildItemClickListener onChildItemClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    /**
     * onClick carries icon taps, with when set to "photo" or "record"; onBtnClick carries button
     * taps, with type set to "exec", "noexec" or "delete".
     */
    public interface OnClickListener {
        void onClick(View view, int type, int position,String when,CommonViewHolder holder);
        void onBtnClick(View view, CommonViewHolder holder, String type, int position);
    }

    /**
     * groupPosition is the outer plan row, childPosition the index in its reply list, and type is
     * "record" or "photo".
     */
    public interface OnChildItemClickListener {
        void onChildItemClick(View view, int groupPosition, int childPosition, String type);
    }
}
