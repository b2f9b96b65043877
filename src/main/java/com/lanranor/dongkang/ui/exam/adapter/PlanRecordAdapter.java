/*
 * Backs a list of record options that the user ticks by tapping anywhere on a row. getView binds
 * each option's label and restores its ticked state from checkMap, keyed by row position; the row
 * click toggles the box through selectLabel. selectLabel keeps checkMap and the anids list in
 * step, so getAnids returns the anid of each ticked option in the order ticked. Checked state
 * belongs to positions, not to option objects, so it stays with a position if mDatas is reordered.
 */
package com.lanranor.dongkang.ui.exam.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PlanRecordInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PlanRecordAdapter extends CommonAdapter<PlanRecordInfo.OpsBean> {
    /**
     * anid of each ticked option as a string. An entry is appended on tick and its first match is
     * removed on untick.
     */
    private List<String> anids = new LinkedList<>();
    /**
     * Ticked rows, keyed by a string built from the position. Only true values are stored;
     * unticked rows are removed rather than set to false.
     */
    private Map<String, Boolean> checkMap = new HashMap<>();

    public PlanRecordAdapter(Activity context, List<PlanRecordInfo.OpsBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view may be recycled from another position, so its checked state and click listener
        // are both reset on every bind.
        final PlanRecordInfo.OpsBean opsBean = mDatas.get(position);
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView
                , parent, R.layout.record_item, position);
        LinearLayout recordLayout = (LinearLayout) holder.getView(R.id.id_ll_record);
        final CheckBox id_cb_label = (CheckBox) holder.getView(R.id.id_cb_label);
        id_cb_label.setText(opsBean.vals);
        Boolean b = checkMap.get("第 " + position + " 项");
        // A missing key means the row was never ticked or was unticked, so the box is cleared.
        id_cb_label.setChecked((b != null ? b : false) ? true : false);
        // Captured by the listener, so a recycled row toggles the position it was last bound to.
        final int index = position;
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLabel(id_cb_label, opsBean, index);
            }
        });
        return holder.getConvertView();
    }

    private void selectLabel(CheckBox checkBox, PlanRecordInfo.OpsBean opsBean, int pposition) {
        // The box is flipped in code, so its new state decides whether this tap adds or removes
        // the option.
        checkBox.toggle();
        boolean checkResult = checkBox.isChecked();
        if (checkResult) {
            LogUtil.e("第 " + pposition + " 项 ", checkResult + "");
            checkMap.put("第 " + pposition + " 项", true);
            anids.add("" + opsBean.anid);
        } else {
            LogUtil.e("第 " + pposition + " 项 ", checkResult + "");
            checkMap.remove("第 " + pposition + " 项");
            // LinkedList.remove drops only the first equal string, so two ticked options with the
            // same anid leave one entry after one is unticked.
            anids.remove("" + opsBean.anid);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later ticks and can change the
     * adapter's state.
     */
    public List<String> getAnids() {
        return anids;
    }
}
