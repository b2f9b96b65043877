/*
 * Wraps a raw list in the ui_new CommonAdapter and returns null from getView, so it builds no row
 * views of its own.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;

import java.util.List;

public class FendaPhotoAdapter extends CommonAdapter {

    public FendaPhotoAdapter(Activity context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return null;
    }
}
