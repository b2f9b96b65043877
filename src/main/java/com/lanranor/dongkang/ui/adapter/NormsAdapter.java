/*
 * Shows the options of one specification type of a product as checkable labels and keeps exactly
 * one of them selected. Each instance handles the type numbered wave. The chosen option id for
 * each type goes into the static specID map shared by all instances. setKC joins those ids into a
 * key, finds the matching SpecificationInfo, and writes its price, stock and confirm-button state
 * into fields of GoodsDetailActivity2. Binding row 0 auto-selects it when nothing is chosen yet,
 * and checking another label records its id, rebinds the list and recomputes stock.
 */
package com.lanranor.dongkang.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SpecificationInfo;
import com.lanranor.dongkang.ui.shopping.GoodsDetailActivity2;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class NormsAdapter extends BaseAdapter {
    /**
     * Static, so entries from every adapter instance share one map keyed by specification type;
     * nothing in this class removes entries.
     */
    public static TreeMap<Integer, Integer> specID = new TreeMap<>();//商品规格key
    /**
     * Static and shared by all instances. A row whose position equals it is checked after its
     * listener is attached, so an unchecked box fires the listener and becomes the selection.
     */
    public static int temp = -1;
    TreeMap<Integer, Boolean> isSelect = new TreeMap<>();//当前位置 和是否被选中
    ArrayList<String> labels = new ArrayList<>();//所有的规格名字
    List<SpecificationInfo> specInfos;//所有的规格object
    /**
     * Reverse of the constructor's map, from option name to option id, so a checked label can be
     * turned back into its id. Duplicate names keep only the last id, while labels keeps both
     * names.
     */
    private TreeMap<String, Integer> mySpecVal=new TreeMap<>();//所有的规格名字 和ID
    /**
     * Null until an option is chosen; TextUtils.isEmpty treats null and "" alike, which triggers
     * the auto-select.
     */
    private String str;//当前被选中的string
    private LayoutInflater mInflater;
    private GoodsDetailActivity2 context;
    int wave;//第几种规格类型
    int kc;//默认库存

    public NormsAdapter(GoodsDetailActivity2 context, TreeMap<Integer, String> myspecVal, int wave, List<SpecificationInfo> specs, int kc) {
        specInfos = specs;
        this.kc = kc;
        this.wave = wave;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // TreeMap iterates keys in ascending order, so labels are listed by ascending option id.
        for (Integer i : myspecVal.keySet()) {
            String str = myspecVal.get(i);
            mySpecVal.put(str, i);
            labels.add(str);
        }
    }


    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public String getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String label = labels.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.norms_item, null);

        }
        NormsAdapter.ViewHolder viewHolder = NormsAdapter.ViewHolder.getViewHolder(convertView);
        viewHolder.tv_label.setText(label);
        // Cleared before any setChecked call so a recycled row's old listener, bound to another
        // position, does not fire while the row's state is reset.
        viewHolder.tv_label.setOnCheckedChangeListener(null);
        // Only binding position 0 with no selection auto-selects: it marks the first label,
        // records its id for this type and recomputes price and stock.
        if (position == 0) {
            if (TextUtils.isEmpty(str)) {
                viewHolder.tv_label.setChecked(true);
                str = label;
                specID.put(wave, mySpecVal.get(label));
                setKC(wave);

            }
        }
        // The selected label is made unclickable so a tap cannot uncheck it, which keeps one
        // option chosen at all times.
        if (label.equals(str)) {//                不可在点击
            viewHolder.tv_label.setChecked(true);
            viewHolder.tv_label.setClickable(false);
        } else {
            viewHolder.tv_label.setChecked(false);
            viewHolder.tv_label.setClickable(true);
        }


        viewHolder.tv_label.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                isSelect.put(position, isChecked);
                if (checkBox.isChecked()) {
                    // The body runs once for each other position and records the same label and id
                    // each time. With a single label it never runs.
                    for (int i = 0; i < labels.size(); i++) {
                        if (i == position) {
                            continue;
                        }
                        isSelect.put(i, false);
                        // Storing the new label in str and rebinding every row shows it checked
                        // and unclickable, and shows the previous choice unchecked.
                        notifyDataSetChanged(label);
                        LogUtil.e(wave + "种规格的", label);
                        LogUtil.e("ID", mySpecVal.get(label) + "");
                        specID.put(wave, mySpecVal.get(label));
                        setKC(wave);

                    }
                }
            }
        });
        if (temp == position) {
            viewHolder.tv_label.setChecked(true);
        }

        return convertView;
    }

    public void notifyDataSetChanged(String str) {
        this.str = str;
        notifyDataSetChanged();
    }

    /**
     * Gathers every selected id from specID in key order, sorts them in descending order and joins
     * each id with a trailing "_". For example, ids 3 and 12 give the list [12, 3] and the key
     * "12_3_". The key depends only on which ids are chosen, not on which type chose them.
     */
    private void setKC(int wave) {//设置库存
        Set<Integer> keySet = specID.keySet();
        ArrayList list = new ArrayList<>();
        Iterator<Integer> iterator = keySet.iterator();
        int j = 0;
        while (iterator.hasNext()) {
            Integer a = iterator.next();
            list.add(j, specID.get(a));
            j++;
        }
        Collections.sort(list);
        Collections.reverse(list);
        String specIdKey = "";
        for (int i = 0; i < list.size(); i++) {
            String tag=list.get(i)+"_";
            specIdKey = specIdKey + tag ;

        }
        LogUtil.e("specIdKey拼的规格是",specIdKey);

        //判断当前的规格是否已经卖完了
        context.kcCount = kc;
        for (SpecificationInfo info : specInfos) {
            if (info.getId().equals(specIdKey)) {
                String price = MoneyUtil.formatPriceByString(info.getPrice());
                context.mSpecPrice.setText(price);

                String count1 = info.getCount();
                // parseInt throws NumberFormatException if the count is not an integer string.
                int count2 = Integer.parseInt(count1);
                // A zero or negative count displays as 0, but kcCount below still stores the raw
                // value.
                if (count2 <=0) {
                        context.mSpecInventory.setText("(库存"+0+"个)");
                } else {
                    context.mSpecInventory.setText("(库存"+count1+"个)");
                }
                // The int cast drops any fractional part of the price.
                context.goodsSpecPrice = (int) info.getPrice();
                context.kcCount = Integer.parseInt(count1);
                // The main color is shown only when stock is positive and the wanted quantity
                // fits. For example, stock 5 with goodsNum 6 falls to the gray branch.
                if (context.kcCount > 0 && (context.goodsNum ) <= context.kcCount) {
                    context.mConfirm.setBackgroundColor(context.getResources().getColor(R.color.main_color));
                    context.mConfirm.setEnabled(true);
                    context.mConfirm.setClickable(true);

                } else {
                    context.mConfirm.setBackgroundColor(Color.GRAY);
                    context.mConfirm.setEnabled(true);
                    context.mConfirm.setClickable(false);

                }

            }
        }
    }

    public static class ViewHolder {
        CheckBox tv_label;

        private ViewHolder(View convertView) {

            tv_label = (CheckBox) convertView.findViewById(R.id.label);

        }

        public static ViewHolder getViewHolder(View convertView) {
            // Reuses the holder tagged on a recycled row, or finds the CheckBox once and tags the
            // new holder.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}
