/*
 * Drives a report photo grid on top of CommonAdapter, showing at most maxPhoto cells; String
 * entries are local photos and any other entry is an add cell. Each bind sizes the photo and add
 * views as squares of one third of the screen width after a 60 dp gap, and installs a
 * position-bound MyOnClickListener on the add, photo and delete views. Add and delete taps are
 * forwarded to the listener set through setOnClickListener, leaving picking and removing to the
 * caller. Photo taps open a preview of every entry except the last.
 */
package com.lanranor.dongkang.ui.adapter.report;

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

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * des: 报告GridView的适配器
 */
public class ReportImageAdapter extends CommonAdapter<Object> {
    private List<Object> images;
    /**
     * The default of 3 is always replaced by the constructor argument.
     */
    private int maxPhoto = 3;
    private Activity mActivity;
    private OnClickListener onClickListener;

    public ReportImageAdapter(Activity mActivity, List<Object> images, int maxPhoto) {
        super(mActivity, images);
        this.images = images;
        this.mActivity = mActivity;
        this.maxPhoto = maxPhoto;
    }

    @Override
    public int getCount() {
        // With maxPhoto 3 and entries [a, b, c, marker], getCount is 3, so the add cell is hidden
        // once the limit is reached.
        return images == null ? 0 : images.size() >= maxPhoto ? maxPhoto : images.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = CommonViewHolder.getHolder(mActivity, convertView, parent, R.layout.send_grid_item, position);
        Object image = images.get(position);
        ImageView iv_item = (ImageView) commonViewHolder.getView(R.id.iv_item);
        ImageView iv_add = (ImageView) commonViewHolder.getView(R.id.iv_add);
        ImageView im_delete = (ImageView) commonViewHolder.getView(R.id.im_delete);

        //获得屏幕宽度 减去间隙 除3 得到 子Item的大小
        //设置 子Item的大小
        int width = (ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 60)) / 3;
        ViewGroup.LayoutParams params = iv_item.getLayoutParams();
        // The same params object is then given to iv_add, so both views share one square size.
        params.width = params.height = width;
        iv_item.setLayoutParams(params);
        iv_add.setLayoutParams(params);

        if (image instanceof String) {
            im_delete.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.GONE);
            iv_item.setVisibility(View.VISIBLE);
            ImageUtil.showLocal(iv_item, image.toString());
            LogUtil.e("手机照片==", (String) image);
        } else {
            im_delete.setVisibility(View.INVISIBLE);
            iv_add.setVisibility(View.VISIBLE);
            iv_item.setVisibility(View.GONE);
            iv_add.setImageResource(R.drawable.add_report);
            LogUtil.e("程序照片==", image + "");
        }

        // Each view gets a new listener on every bind, carrying the current position, so a
        // recycled cell never acts on a stale index.
        iv_add.setOnClickListener(new MyOnClickListener(position));
        iv_item.setOnClickListener(new MyOnClickListener(position));
        im_delete.setOnClickListener(new MyOnClickListener(position));
        return commonViewHolder.getConvertView();
    }

    private final class MyOnClickListener implements View.OnClickListener {
        private int position;
        public MyOnClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View view) {

            // Dispatch goes by view id so one listener class serves all three views; add and
            // delete both reach the same callback, so a caller has to check view.getId() to tell
            // them apart.
            switch (view.getId()) {
                case R.id.im_delete:
                case R.id.iv_add:
                    // With no listener set, add and delete taps do nothing.
                    if (onClickListener != null) {
                        onClickListener.onClick(view, position);
                    }
                    break;
                case R.id.iv_item:
                    lookPhoto(position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reused list for the preview, refilled from images on every photo tap.
     */
    private ArrayList<String> photos = new ArrayList<>();

    private void lookPhoto(int position) {
        photos.clear();
        // Leaves out the last entry as the add marker, so [a, b, marker] previews [a, b], starting
        // at the tapped index.
        for (int i = 0; i < images.size() - 1; i++) {
            photos.add(images.get(i).toString());
        }
        if (photos.size() <= 0) return;
        PhotoPreview.builder()
                .setPhotos(photos)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(mActivity);
    }

    /**
     * May be called at any time, because the listener is read on each tap rather than at bind
     * time.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }


}
