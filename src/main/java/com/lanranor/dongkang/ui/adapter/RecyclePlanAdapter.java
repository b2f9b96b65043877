/*
 * A RecyclerView adapter for plan cards. getItemViewType maps each ObjsBean's fenlei and type to
 * one of six view types, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder sends each holder to a per-type setter, which fills the title, content and a
 * "来自" source line, then calls setCommon to choose button and icon visibility from userType,
 * task_status, finish, carry and from. Clicks go out through three listeners registered from
 * outside: whole-row clicks, icon and button clicks through OnClickListener, and clicks inside
 * nested photo or record lists through OnChildItemClickListener. dakaMaps holds finish flags by
 * position that setFinish writes and setCommon reads during binding.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.TodayPlanListInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.card.holder.BaseViewHolder;
import com.lanranor.dongkang.ui.card.holder.ErrorViewHolder;
import com.lanranor.dongkang.ui.card.holder.IconViewHolder;
import com.lanranor.dongkang.ui.card.holder.KeyViewHolder;
import com.lanranor.dongkang.ui.card.holder.PhotoViewHolder;
import com.lanranor.dongkang.ui.card.holder.RecordViewHolder;
import com.lanranor.dongkang.ui.card.holder.SchemeViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclePlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //打卡计划,记录计划,拍照计划,图标计划,方案计划
    private final int PLANRKEY = 0, PLANRECORD = 1, PLANPHOTO = 2, PLANICON = 3, PLANSCHEME = 4, ERROR = 5;//错误类型
    private Context mContext;
    private List<TodayPlanListInfo.ObjsBean> plans;
    /**
     * Optional second constructor vararg, null unless supplied; the value "mavin" selects the
     * branch of setCommon that hides all action buttons and attaches no click listeners.
     */
    private String userType;
    /**
     * One span instance is shared by every row and only colours the "来自" prefix of each source
     * line.
     */
    private ForegroundColorSpan fromSpan;
    private String from;
    private OnClickListener onClickListener;
    private OnChildItemClickListener onChildItemClickListener;
    /**
     * Keyed by adapter position, not by task, so flags stay with positions if items are inserted,
     * removed or reordered.
     */
    private Map<Integer, Boolean> dakaMaps;

    /**
     * Does not notify the adapter; the stored flag only takes effect when the row at that position
     * is bound again.
     */
    public void setFinish(int position, boolean isFinish) {
        dakaMaps.put(position, isFinish);
    }

    /**
     * Positions with no stored entry report false. For example, after only setFinish(5, true),
     * isFinish(5) returns true and isFinish(3) returns false.
     */
    public boolean isFinish(int position) {
        // The null check keeps a missing entry from being unboxed into a NullPointerException.
        if (dakaMaps.get(position) == null) {
            return false;
        }
        return dakaMaps.get(position);
    }

    public RecyclePlanAdapter(Context context, List<TodayPlanListInfo.ObjsBean> data, String... userType) {
        mContext = context;
        plans = data;
        // At least one vararg is required, otherwise this throws ArrayIndexOutOfBoundsException;
        // the value is compared with "allPlan" and "homePlan" in setCommon.
        from = userType[0];
        if (userType.length > 1 && userType[1] != null) {
            this.userType = userType[1];
        }
        dakaMaps = new HashMap<>();
        // The colour is resolved once here rather than on every bind.
        fromSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.char_color878787));
    }

    @Override
    public int getItemCount() {
        return plans != null ? plans.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // fenlei 2 yields PLANSCHEME for any type; fenlei 1 with type 2 yields PLANRECORD; fenlei
        // 1 with type 5, or any fenlei other than 1 or 2, yields ERROR.
        int type = plans.get(position).type;
        int fenlei = plans.get(position).fenlei;
        if (fenlei == 2) return PLANSCHEME;
        if (fenlei == 1) {
            if (type == 3) return PLANRKEY;//打卡
            if (type == 2) return PLANRECORD;//记录
            if (type == 1) return PLANPHOTO;//拍照
            if (type == 4) return PLANICON;//图标
        }
        return ERROR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case PLANRKEY:
                //打卡
                v = View.inflate(mContext, R.layout.plan_yjdk_item, null);
                return new KeyViewHolder(v);
            case PLANRECORD:
                //记录
                v = View.inflate(mContext, R.layout.plan_record_item, null);
                return new RecordViewHolder(v);
            case PLANPHOTO:
                //拍照
                v = View.inflate(mContext, R.layout.plan_photo_item, null);
                return new PhotoViewHolder(v);
            case PLANICON:
                //图标
                v = View.inflate(mContext, R.layout.plan_icon_item, null);
                return new IconViewHolder(v);
            case PLANSCHEME:
                //方案
                v = View.inflate(mContext, R.layout.plan_scheme_item, null);
                return new SchemeViewHolder(v);
            case ERROR:
                //错误类型
                v = View.inflate(mContext, R.layout.error_item, null);
                return new ErrorViewHolder(v);
        }
        // Each value getItemViewType can return has a case above, so null is reached only for
        // other viewType values.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // ErrorViewHolder matches no branch, so error rows get nothing bound except the row click
        // listener below.
        if (holder instanceof KeyViewHolder) {
            setKeyHolder((KeyViewHolder) holder, position);
        } else if (holder instanceof RecordViewHolder) {
            setRecordHolder((RecordViewHolder) holder, position);
        } else if (holder instanceof PhotoViewHolder) {
            setPhotoHolder((PhotoViewHolder) holder, position);
        } else if (holder instanceof IconViewHolder) {
            setIconHolder((IconViewHolder) holder, position);
        } else if (holder instanceof SchemeViewHolder) {
            setSchemeHolder((SchemeViewHolder) holder, position);
        }
        // A new listener is attached on every bind, and only while mOnItemClickListener is set;
        // rows bound before setOnItemClickListener get none until rebound. getAdapterPosition is
        // read at click time so the position reflects later moves, and it is -1 (NO_POSITION) if
        // the item has been removed.
        if (mOnItemClickListener != null && holder != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }
    }

    private void setKeyHolder(KeyViewHolder holder, int position) {
        TodayPlanListInfo.ObjsBean taskInfo = plans.get(position);
        holder.id_tv_plan_type.setText("[ 打卡 ] " + taskInfo.name);
        holder.id_tv_plan_name.setText(taskInfo.context);
        SpannableStringBuilder fromBuilder = new SpannableStringBuilder("来自" + taskInfo.from);
        // Span range 0 to 2 covers exactly the two prefix characters, so the source name keeps the
        // default text colour.
        fromBuilder.setSpan(fromSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.id_tv_scheme_name.setText(fromBuilder);
        // resIds[0] is the default plan icon used by setCommon when the task has no iconUrl.
        setCommon(holder, taskInfo, position, R.drawable.daka, R.drawable.daka_selected);
    }

    private void setRecordHolder(RecordViewHolder holder, int position) {
        TodayPlanListInfo.ObjsBean taskInfo = plans.get(position);
        holder.id_tv_plan_type.setText("[ 记录 ] " + taskInfo.name);
        holder.id_tv_plan_name.setText(taskInfo.context);
        SpannableStringBuilder fromBuilder = new SpannableStringBuilder("来自" + taskInfo.from);
        fromBuilder.setSpan(fromSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.id_tv_scheme_name.setText(fromBuilder);
        setCommon(holder, taskInfo, position, R.drawable.wenzi);
    }

    private void setPhotoHolder(PhotoViewHolder holder, int position) {
        TodayPlanListInfo.ObjsBean taskInfo = plans.get(position);
        holder.id_tv_plan_type.setText("[ 拍照 ] " + taskInfo.name);
        holder.id_tv_plan_name.setText(taskInfo.context);
        SpannableStringBuilder fromBuilder = new SpannableStringBuilder("来自" + taskInfo.from);
        fromBuilder.setSpan(fromSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.id_tv_scheme_name.setText(fromBuilder);
        setCommon(holder, taskInfo, position, R.drawable.paizhoa);

        // A fresh layout manager and nested adapter are created on every bind, replacing those
        // from the recycled holder's previous task.
        holder.id_recycle_photo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        TaskPhotoAdapter adapter = new TaskPhotoAdapter(mContext, taskInfo.reply);
        holder.id_recycle_photo.setAdapter(adapter);

        // Taps in the nested photo list are reported to onChildItemClickListener with type
        // "photo".
        adapter.setOnItemClickLitener(new MyItemClickListener("photo", holder));
    }

    private void setIconHolder(IconViewHolder holder, int position) {
        TodayPlanListInfo.ObjsBean taskInfo = plans.get(position);
        holder.id_tv_plan_type.setText("[ 图标 ] " + taskInfo.name);
        holder.id_tv_plan_name.setText(taskInfo.context);
        holder.id_recycle_photo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Icon cards reuse the nested list with TaskRecordAdapter, and their taps are reported
        // with type "record".
        TaskRecordAdapter adapter = new TaskRecordAdapter(mContext, taskInfo.reply);
        holder.id_recycle_photo.setAdapter(adapter);
        adapter.setOnItemClickLitener(new MyItemClickListener("record", holder));
        SpannableStringBuilder fromBuilder = new SpannableStringBuilder("来自" + taskInfo.from);
        fromBuilder.setSpan(fromSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.id_tv_scheme_name.setText(fromBuilder);
        setCommon(holder, taskInfo, position, R.drawable.biaoq);
    }

    private void setSchemeHolder(SchemeViewHolder holder, int position) {
        TodayPlanListInfo.ObjsBean taskInfo = plans.get(position);
        ImageUtil.show(holder.id_iv_scheme, taskInfo.img);
        holder.id_tv_plan_type.setText("[ 方案 ] " + taskInfo.name);
        holder.id_tv_scname.setText(taskInfo.name);
        holder.id_tv_sccontent.setText(taskInfo.zy);
        // For example, readNum 12 shows "12人已采用".
        holder.id_tv_scnum.setText(taskInfo.readNum + "人已采用");
        SpannableStringBuilder fromBuilder = new SpannableStringBuilder("来自" + taskInfo.from);
        fromBuilder.setSpan(fromSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.id_tv_scheme_name.setText(fromBuilder);
        setCommon(holder, taskInfo, position, R.drawable.scheme_card);
    }


    /**
     * Shared visibility and listener logic for all card types. Views are recycled, so any view a
     * branch does not touch keeps its state from the previous bind; a task_status other than "1"
     * or "2" changes no visibility at all.
     */
    public void setCommon(final BaseViewHolder holder, final BaseTask taskBean, final int position, final int... resIds) {
        // Read-only mode: the icon is shown again only for scheme tasks (fenlei 2) with status
        // "1", and no click listeners are attached here.
        if ("mavin".equals(userType)) {
            ViewUtils.showViews(View.GONE, holder.id_btn_exec, holder.id_btn_noexec, holder.id_btn_del, holder.id_iv_plan);
            if ("2".equals(taskBean.task_status)) {
                ViewUtils.showViews(View.VISIBLE, holder.id_tv_end);
                ViewUtils.showViews(View.GONE, holder.id_iv_plan, holder.id_view_line);

            } else if ("1".equals(taskBean.task_status)) {
                ViewUtils.showViews(View.GONE, holder.id_tv_end);
                if (taskBean.fenlei == 2) {
                    ViewUtils.showViews(View.VISIBLE, holder.id_iv_plan, holder.id_view_line);
                    if (TextUtils.isEmpty(taskBean.iconUrl)) {
                        holder.id_iv_plan.setImageResource(resIds[0]);
                    } else {
                        ImageUtil.showCircle(holder.id_iv_plan, taskBean.iconUrl);
                    }

                } else if (taskBean.fenlei == 1) {
                    ViewUtils.showViews(View.GONE, holder.id_iv_plan, holder.id_view_line);
                }
            }
        } else {
            // Stays false unless the task is type 3 with no iconUrl and status "1"; only then is
            // the local dakaMaps flag consulted.
            boolean isFinish = false;
            if ("2".equals(taskBean.task_status)) {
                ViewUtils.showViews(View.GONE, holder.id_btn_exec, holder.id_btn_noexec, holder.id_iv_plan);
                ViewUtils.showViews(View.VISIBLE, holder.id_tv_end, holder.id_btn_del);

            } else if ("1".equals(taskBean.task_status)) {
                if (TextUtils.isEmpty(taskBean.iconUrl)) {
                    if (taskBean.type == 3) {
                        isFinish = isFinish(position);

                        LogUtil.e("setCommon", isFinish + "");
                        // A finish value other than 0 or 1 leaves the icon as the recycled view
                        // had it.
                        if (taskBean.finish == 1) {
                            holder.id_iv_plan.setVisibility(View.GONE);
                        } else if (taskBean.finish == 0) {
                            holder.id_iv_plan.setVisibility(View.VISIBLE);
                            holder.id_iv_plan.setImageResource(resIds[0]);

                        }
                    } else {
                        holder.id_tv_end.setVisibility(View.GONE);
                        holder.id_iv_plan.setVisibility(View.VISIBLE);
                        holder.id_iv_plan.setImageResource(resIds[0]);
                    }
                } else {//任务图片非空
                    holder.id_iv_plan.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(holder.id_iv_plan, taskBean.iconUrl);
                }

                // Here finish == 1 or a local setFinish flag overrides the icon visibility chosen
                // above. Example: type 3, finish 0, after setFinish(position, true) the icon is
                // first made visible, then id_tv_end is shown and the icon hidden.
                if ("allPlan".equals(from)) {//全部计划
                    holder.id_btn_exec.setText("执行");
                    if (taskBean.finish == 1 || isFinish) {
                        ViewUtils.showViews(View.VISIBLE, holder.id_tv_end);
                        ViewUtils.showViews(View.GONE, holder.id_iv_plan);

                    } else if (taskBean.finish == 0) {
                        ViewUtils.showViews(View.VISIBLE, holder.id_iv_plan);
                        ViewUtils.showViews(View.GONE, holder.id_tv_end);
                    }
                    ViewUtils.showViews(View.VISIBLE, holder.id_btn_exec, holder.id_btn_del);
                    ViewUtils.showViews(View.GONE, holder.id_btn_noexec);

                    // carry 1 gives the exec button the grey text and plan_btn_shape1 background;
                    // carry 0 uses main_color and plan_btn_shape.
                    if (taskBean.carry == 1) {
                        holder.id_btn_exec.setTextColor(ContextCompat.getColor(mContext, R.color.char_color888888));
                        holder.id_btn_exec.setBackgroundResource(R.drawable.plan_btn_shape1);
                    } else if (taskBean.carry == 0) {
                        holder.id_btn_exec.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                        holder.id_btn_exec.setBackgroundResource(R.drawable.plan_btn_shape);
                    }

                } else if ("homePlan".equals(from)) {//今日计划
                    // The today view shows all three buttons and the icon whatever the finish
                    // state, and always uses the main-colour style.
                    holder.id_btn_exec.setText("优先执行");
                    holder.id_btn_exec.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                    holder.id_btn_exec.setBackgroundResource(R.drawable.plan_btn_shape);
                    ViewUtils.showViews(View.VISIBLE, holder.id_btn_exec, holder.id_btn_noexec, holder.id_btn_del, holder.id_iv_plan);
                    ViewUtils.showViews(View.GONE, holder.id_tv_end);

                }
            }
            // Attached for every task_status in this branch, including "2" where the icon is
            // hidden. position is the one captured at bind time, not re-read like
            // getAdapterPosition, and 0 is always passed as the first position argument.
            holder.id_iv_plan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (taskBean.type == 1) {
                        if (onClickListener != null) {
                            onClickListener.onClick(view, 0, position, "photo", holder);
                        }

                    } else {
                        if (onClickListener != null) {
                            onClickListener.onClick(view, 0, position, "record", holder);
                        }

                    }

                }
            });
            // Each button gets its own listener instance, which works out its action from the
            // clicked view's id.
            holder.id_btn_exec.setOnClickListener(new MyBtnClickListener(holder));
            holder.id_btn_noexec.setOnClickListener(new MyBtnClickListener(holder));
            holder.id_btn_del.setOnClickListener(new MyBtnClickListener(holder));

        }

    }

    public void setOnClickListener(OnClickListener clickListener) {
        onClickListener = clickListener;
    }

    /**
     * Turns a button id into "exec", "noexec" or "delete"; for any other id, type keeps its value
     * from the previous click, which is null on the first.
     */
    private class MyBtnClickListener implements View.OnClickListener {
        private BaseViewHolder holder;
        private String type;

        public MyBtnClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.id_btn_exec:
                    type = "exec";//执行
                    break;
                case R.id.id_btn_noexec:
                    type = "noexec";//未执行
                    break;
                case R.id.id_btn_del:
                    type = "delete";//删除
                    break;
            }
            if (onClickListener != null) {
                onClickListener.onBtnClick(view, holder, type);
            }
        }
    }

    /**
     * Links a nested list tap to its card: it reports the parent holder's current adapter position
     * together with the position inside the nested list.
     */
    private class MyItemClickListener implements CommonRecyclerViewAdapter.OnItemClickLitener {
        private BaseViewHolder holder;
        private String type;

        public MyItemClickListener(String type, BaseViewHolder holder) {
            this.type = type;
            this.holder = holder;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (onChildItemClickListener != null) {
                // Read at click time so the parent position stays correct after the outer list
                // changes; it is -1 if the card has been removed.
                int layoutPosition = holder.getAdapterPosition();
                onChildItemClickListener.onChildItemClick(view, layoutPosition, position, type);
            }

        }
    }

    public void setOnChildItemClickListener(OnChildItemClickListener childItemClickListener) {
        onChildItemClickListener = childItemClickListener;
    }

    public interface OnChildItemClickListener {
        public void onChildItemClick(View view, int layoutPosition, int position, String type);
    }

    public interface OnClickListener {
        /**
         * position is the position inside the card, which setCommon always passes as 0;
         * mainPosition is the card's position from bind time.
         */
        public void onClick(View view, int position, int mainPosition, String type, BaseViewHolder holder);

        /**
         * type is "exec", "noexec" or "delete", taken from the clicked button's id.
         */
        public void onBtnClick(View view, BaseViewHolder holder, String type);
    }

    /**
     * Must be set before rows are bound, since onBindViewHolder attaches row click handlers only
     * while it is non-null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the adapter's own list, not a copy, so callers that change it must notify the
     * adapter themselves.
     */
    public List getPlans() {
        return plans;
    }
}
