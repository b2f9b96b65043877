/*
 * Shows a grid of picture cells for an Activity. Each list entry is a local image path (String), a
 * drawable resource id (Integer, the add button) or any other object, which is drawn with a
 * default add icon. getView sizes each cell and picks which of the two ImageViews is visible. It
 * also wires all three views of the cell to one click listener per position. Tapping a picture
 * opens a full-screen preview built by lookPhoto, and tapping the add or delete view hands the
 * view and position to the OnClickListener the caller set.
 */
package com.lanranor.dongkang.kotlin.lightService;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class InterpretationIAdapter extends CommonAdapter<Object> {

    /**
     * The same list instance the base adapter receives, so a caller's changes to it show here
     * after a refresh.
     */
    private List<Object> images = new ArrayList<Object>();//要显示的图片的地址
    private Activity mActivity;
    private OnClickListener onClickListener;

    public InterpretationIAdapter(Activity activity, List<Object> images) {
        super(activity, images);
        this.images = images;
        mActivity = activity;
    }

    /**
     * When false, no delete badges are shown and lookPhoto treats every entry as a picture. When
     * true, the last entry is taken to be the add placeholder.
     */
    private boolean isEdit = true;

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public int getCount() {
        return null == images ? 0 : images.size();
    }

    /**
     * Reused for each preview and cleared before it is refilled.
     */
    private ArrayList<String> photos = new ArrayList<>();

    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder mHolder = CommonViewHolder.getHolder(mActivity, convertView, parent, R.layout.send_grid_item, position);
        Object item = images.get(position);
        ImageView iv_item = (ImageView) mHolder.getView(R.id.iv_item);
        ImageView iv_add = (ImageView) mHolder.getView(R.id.iv_add);
        ImageView im_delete = (ImageView) mHolder.getView(R.id.im_delete);

        // Cell side in pixels. For example, a 1080 px wide screen with 100 dp equal to 300 px at
        // density 3 gives (1080 - 300) / 3 = 260.
        int mWidth = (ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 100)) / 3;
        ViewGroup.LayoutParams layoutParams = iv_item.getLayoutParams();
        // The same LayoutParams object is then given to iv_add, so both images share one size.
        layoutParams.height = layoutParams.width = mWidth;
        iv_item.setLayoutParams(layoutParams);
        iv_add.setLayoutParams(layoutParams);

        if (!isEdit) {
            ViewUtils.showViews(View.GONE, im_delete);
        } else {
            if (item instanceof Integer) { //加号
                ViewUtils.showViews(View.GONE, im_delete);
            } else {
                ViewUtils.showViews(View.VISIBLE, im_delete);
            }
        }

        if (item instanceof String) { //本地图片地址
            iv_add.setVisibility(View.GONE);
            iv_item.setVisibility(View.VISIBLE);
            ImageUtil.showLocal(iv_item, item.toString());
            LogUtil.e("String照片==", "" + item.toString());
        } else if (item instanceof Integer) { //加号
            iv_add.setVisibility(View.VISIBLE);
            iv_item.setVisibility(View.GONE);
            iv_add.setImageResource((Integer) item);
            LogUtil.e("int照片==", "" + item);
        } else {
            iv_add.setVisibility(View.VISIBLE);
            iv_item.setVisibility(View.GONE);
            iv_add.setImageResource(R.drawable.tupiantianjia2x);
            LogUtil.e("其他照片==", "" + item);
        }

        // A new listener on each bind keeps the current item's position even when the holder view
        // is recycled.
        MyOnClickListener listener = new MyOnClickListener(position);
        iv_add.setOnClickListener(listener);
        iv_item.setOnClickListener(listener);
        im_delete.setOnClickListener(listener);
        return mHolder.getConvertView();
    }

    /**
     * 点击图片放大查看
     */
    private void lookPhoto(int position) {
        photos.clear();
        // In edit mode the last entry is left out, so 3 paths plus the add icon give 3 photos. The
        // position is passed unchanged as the starting page.
        int index = isEdit ? (images.size() - 1) : images.size();
        for (int i = 0; i < index; i++) {
            photos.add(images.get(i).toString());
        }

        // With nothing to preview, no screen is started.
        if (photos.size() <= 0) return;
        PhotoPreview.builder().setPhotos(photos).setCurrentItem(position).setShowDeleteButton(false).start(mActivity);
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private final class MyOnClickListener implements View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            LogUtil.e("SendImageAdapter position" + position);
            switch (v.getId()) {
                case R.id.iv_item: //放大
                    lookPhoto(position);
                    break;
                case R.id.im_delete: //删除
                // Delete and add share one callback, and the receiver tells them apart by
                // v.getId().
                case R.id.iv_add: //加号添加
                    if (onClickListener != null)
                        onClickListener.onDeleteADDItemClick(v, position);
                    break;
            }
        }
    }

    public interface OnClickListener {
        public void onDeleteADDItemClick(View v, int position);
    }

}
