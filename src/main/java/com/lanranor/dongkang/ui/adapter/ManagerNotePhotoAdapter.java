/*
 * Shows note photo URLs in a grid of square cells, each sized from the screen width. At most the
 * first nine URLs are shown, and a null list gives an empty grid.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

class ManagerNotePhotoAdapter extends CommonAdapter<String> {
    public ManagerNotePhotoAdapter(Activity mContext, List<String> mDatas) {
        super(mContext, mDatas);
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // Rows with no photos are given a null list, which yields zero cells.
        if (mDatas == null) return 0;
        // Caps the cell count at 9; a list of 12 URLs still shows only the first nine.
        return mDatas.size() <= 9 ? mDatas.size() : 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.grid_photo_item, position);
        String report = mDatas.get(position);

        ImageView id_iv_report = holder.getView(R.id.id_iv_report);

        ViewGroup.LayoutParams layoutParams = id_iv_report.getLayoutParams();
        // Side length is (screen width − 178dp) / 3. Example: a 1080px screen at density 3 gives
        // 178dp = 534px, so (1080 − 534) / 3 = 182px per cell.
        layoutParams.width = layoutParams.height = (OtherUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 178)) / 3;
        id_iv_report.setLayoutParams(layoutParams);
        ImageUtil.showSquare(id_iv_report, report);
        return holder.getConvertView();
    }
}
