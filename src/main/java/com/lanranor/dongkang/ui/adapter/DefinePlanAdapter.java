/*
 * Shows a fixed run of twenty plan rows, each with a checkbox, and remembers each row's checked
 * state in a map keyed by position. Because of that map, a recycled view shows the state of the
 * row it now displays rather than the row it was first built for.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义方案Adapter
 */
public class DefinePlanAdapter extends CommonAdapter {

    /**
     * Holds only the positions the user has toggled; a missing key is shown as unchecked.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    public DefinePlanAdapter(Activity activity, List datas) {
        super(activity, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.plan_list_item, position);
        CheckBox id_cb_plan = holder.getView(R.id.id_cb_plan);

        //对复选框进行状态记录
        id_cb_plan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.e("onCheckedChanged", isChecked + "");
                map.put(position, isChecked);
            }
        });
        // The new listener for this position is set before the state is restored, so if setChecked
        // fires it, the listener rewrites the same value under this position. Without that order
        // the value would be written under the recycled view's old position.
        Boolean aBoolean = map.get(position);
        if (aBoolean != null) {
            if (aBoolean) {
                id_cb_plan.setChecked(true);
            } else {
                id_cb_plan.setChecked(false);
            }
        } else {
            id_cb_plan.setChecked(false);
        }
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        // The row count is fixed at 20 whatever list was passed in, so the map keys stay within 0
        // to 19.
        return 20;
    }
}
