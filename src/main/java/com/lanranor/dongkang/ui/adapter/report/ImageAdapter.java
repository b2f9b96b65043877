/*
 * Shows up to nine grid cells for the report screen. String entries are photos, loaded from the
 * network when the path contains "http" and from local storage otherwise; any other entry becomes
 * an add-photo cell. Tapping the add cell requests storage and camera permissions and then opens a
 * photo picker preloaded with the current selection. Tapping a photo opens a preview, and the
 * delete icon asks ReadingReportActivity to drop that entry before the grid is refreshed. The
 * shared photots list is rebuilt before each picker or preview call.
 */
package com.lanranor.dongkang.ui.adapter.report;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.report.ReadingReportActivity;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class ImageAdapter extends BaseAdapter {
    /**
     * Mixed list in which both selectPhoto and lookPhoto skip the last entry, so they expect the
     * add-photo marker to sit at the end.
     */
    private List<Object> images;
    /**
     * Scratch list of paths handed to the picker or the preview; it is cleared and refilled each
     * time, so it holds only the latest request's paths.
     */
    ArrayList<String> photots = new ArrayList<>();
    ReadingReportActivity mActivity;

    public ImageAdapter(ReadingReportActivity mActivity, List<Object> images) {
        this.images = images;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        // Caps the grid at nine cells, matching the picker's photo count: with 9 photos plus the
        // marker (10 entries), only the 9 photos show and the add cell drops off.
        return images == null ? 0 : images.size() >= 9 ? 9 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-String entry, null included, fails the instanceof check and is drawn as the add
        // cell.
        Object image = images.get(position);
        View view = convertView;
        if (convertView == null) {
            view = View.inflate(mActivity, R.layout.report_grid_item, null);
        }
        final ViewHolder viewHolder = ViewHolder.getViewHolder(view);
        if (image instanceof String) {
            viewHolder.im_delete.setVisibility(View.VISIBLE);
            viewHolder.iv_add.setVisibility(View.GONE);
            viewHolder.im_img.setVisibility(View.VISIBLE);
            LogUtil.e("手机照片==", (String) image);
            if (image.toString().contains("http")) {
                ImageUtil.showSquare(viewHolder.im_img, image.toString());
            } else {
                ImageUtil.showLocal(viewHolder.im_img, image.toString());
            }

        } else {
            // INVISIBLE rather than GONE keeps the delete icon's space in the layout.
            viewHolder.im_delete.setVisibility(View.INVISIBLE);
            viewHolder.iv_add.setVisibility(View.VISIBLE);
            viewHolder.im_img.setVisibility(View.GONE);
            viewHolder.iv_add.setImageResource(R.drawable.tupiantianjia2x);
            LogUtil.e("程序照片==", image + "");
        }
        // Listeners are set on all three views on every bind, even the hidden ones, so the
        // position they capture matches the cell now shown.
        viewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
        viewHolder.im_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "查看照片" + position);
                lookPhoto(position);
            }
        });
        viewHolder.im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "删除图片" + position);
                // The activity removes the entry, and notifyDataSetChanged then rebinds every cell
                // so each captured position matches the new order.
                mActivity.dleImages(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private void selectPhoto() {
        // Reads the list from the activity rather than from the field; every entry except the last
        // is passed as already selected, so [a, b, marker] yields [a, b].
        final List<Object> ways = mActivity.getImages();
        photots.clear();
        for (int i = 0; i < ways.size() - 1; i++) {
            photots.add(ways.get(i).toString());
        }
        // The picker is started only from onGranted; onDenied just logs the denied permissions.
        Acp.getInstance(mActivity).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .build()
                , new AcpListener() {
                    @Override
                    public void onGranted() {
                        LogUtil.e("msg", "权限外全部通过");
                        PhotoPicker.builder()
                                .setPhotoCount(9)
                                .setShowCamera(true)
                                .setSelected(photots)
                                .start(mActivity);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e(permissions.toString(), "权限拒绝");
                    }
                });
    }

    private void lookPhoto(int position) {
        photots.clear();
        // The last entry is skipped as the add marker; a list holding only the marker leaves
        // photots empty, and the preview is not opened.
        for (int i = 0; i < images.size() - 1; i++) {
            photots.add(images.get(i).toString());
        }
        if (photots.size() <= 0) return;
            PhotoPreview.builder()
                    .setPhotos(photots)
                    .setCurrentItem(position)
                    .setShowDeleteButton(false)
                    .start(mActivity);
    }

    /**
     * Holder kept in the cell's tag so the three image views are looked up once per inflated cell.
     */
    public static class ViewHolder {
        ImageView iv_add, im_img,im_delete;

        private ViewHolder(View view) {
            im_img = (ImageView) view.findViewById(R.id.iv_item);
            iv_add = (ImageView) view.findViewById(R.id.iv_add);
            im_delete = (ImageView) view.findViewById(R.id.im_delete);
        }

        public static ViewHolder getViewHolder(View view) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }

    }


}
