/*
 * Builds a system multi-choice dialog from the label list each time show is called, and seeds each
 * check box from that label's select flag. The check listener and the OK listener share one set of
 * positions. The check listener updates the set as boxes are toggled, so the caller receives list
 * positions, not label objects. Cancel, or an activity that is not ready, leaves the caller
 * uncalled.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanranor.dongkang.info.Lableinfo;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Picks the data labels shown on the hosted page: one check box per label, those with select 1
 * ticked first. Confirming hands the caller the positions of the ticked labels in the list.
 */
public class MyDialogSwitchHostedLabel {

    public interface OnConfirmnClick {
        void onSelectIds(Set<Integer> selectIds);
    }

    private Activity context;
    private List<Lableinfo.Body> labels;

    public MyDialogSwitchHostedLabel(Activity context, List<Lableinfo.Body> labels) {
        this.context = context;
        this.labels = labels;
    }

    public void show(final OnConfirmnClick onConfirmnClick) {
        // A finishing activity cannot show the dialog, so nothing is shown and the callback never
        // runs. An empty list still shows a dialog with no rows.
        if (context == null || context.isFinishing() || labels == null) {
            return;
        }
        String[] names = new String[labels.size()];
        boolean[] checked = new boolean[labels.size()];
        // TreeSet keeps the positions ascending and without duplicates: with labels 0 and 2
        // selected, ticking 1 gives {0, 1, 2}, and unticking 0 gives {1, 2}.
        final Set<Integer> selected = new TreeSet<>();
        for (int i = 0; i < labels.size(); i++) {
            names[i] = labels.get(i).mName;
            checked[i] = labels.get(i).select == 1;
            if (checked[i]) {
                selected.add(i);
            }
        }
        new AlertDialog.Builder(context)
                .setTitle("切换标签")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            selected.add(which);
                        } else {
                            selected.remove(which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirmnClick != null) {
                            onConfirmnClick.onSelectIds(selected);
                        }
                    }
                })
                .show();
    }
}
