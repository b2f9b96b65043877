/*
 * Shows a list of photos from PhotoListInfo entries in rows whose width is the screen width less
 * 30dp and whose height is a third of that. The shared CommonAdapter and CommonViewHolder supply
 * the data list, the context and the row recycling, so this class only sizes the photo container
 * and loads the image.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PhotoListInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

public class SelectPhotoAdapter extends CommonAdapter<PhotoListInfo.ListBean> {
    public SelectPhotoAdapter(Activity context, List<PhotoListInfo.ListBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.select_photo_item, position);
        RelativeLayout llPhoto = (RelativeLayout) holder.getView(R.id.id_ll_photo);
        // The cast needs the container's parent in select_photo_item to be a LinearLayout, or it
        // fails.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) llPhoto.getLayoutParams();
        // If 30dp converts to 90px on a 1080px-wide screen, the width is 990px and the height
        // below is 330px.
        layoutParams.width=ScreenUtil.getScreenWidth(mContext)- DensityUtil.dp2px(mContext,30);
        layoutParams.height=layoutParams.width/3;
        llPhoto.setLayoutParams(layoutParams);
        // The data is read by position from the shared list held by CommonAdapter.
        PhotoListInfo.ListBean bean = mDatas.get(position);
        ImageUtil.showRoundedImage2((ImageView) holder.getView(R.id.id_iv_photo),bean.url);
        return holder.getConvertView();
    }
}
