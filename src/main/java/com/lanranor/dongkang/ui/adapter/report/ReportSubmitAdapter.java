/*
 * Shows a read-only grid of local photo paths for a submitted report, one cell per path, with no
 * cap and no add or delete controls. The view holder, kept in the row's tag, hides the add and
 * delete icons once when it is created. Each bind loads the photo and sets a tap listener that
 * opens a preview of the whole list at the tapped index.
 */
package com.lanranor.dongkang.ui.adapter.report;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class ReportSubmitAdapter extends BaseAdapter {
    private ArrayList<String> images;
    Activity mActivity;

    public ReportSubmitAdapter(Activity mActivity, ArrayList<String> images) {
        this.images = images;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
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
        // Entries are loaded with showLocal only, without the "http" check that ImageAdapter
        // makes.
        Object image = images.get(position);
        View view = convertView;
        if (convertView == null) {
            view = View.inflate(mActivity, R.layout.report_grid_item, null);
        }
        final ViewHolder viewHolder = ViewHolder.getViewHolder(view);

        ImageUtil.showLocal(viewHolder.im_img, image.toString());
        // Rebound on every call so a recycled cell previews the position it now shows.
        viewHolder.im_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "查看照片" + position);
                lookPhoto(position);
            }
        });
        return view;
    }

    private void lookPhoto(int position) {
        // No entry is skipped here: all paths are previewed, so three paths and a tap on the
        // second open the preview at index 1.
        if (images.size() <= 0) return;
        PhotoPreview.builder()
                    .setShowDeleteButton(false)
                    .setPhotos(images)
                    .setCurrentItem(position)
                    .start(mActivity);
    }

    public static class ViewHolder {
        ImageView iv_add, im_img, im_delete;

        private ViewHolder(View view) {
            im_img = (ImageView) view.findViewById(R.id.iv_item);
            iv_add = (ImageView) view.findViewById(R.id.iv_add);
            im_delete = (ImageView) view.findViewById(R.id.im_delete);
            // Hidden once per holder; no bind shows them again, so recycled cells stay read-only.
            im_delete.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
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
