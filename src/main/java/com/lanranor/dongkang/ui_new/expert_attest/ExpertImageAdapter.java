/*
 * Backs a photo grid whose list mixes String entries, drawn as photos, with non-String entries,
 * drawn as an add tile. The number of tiles is capped at maxPhotot. Every tap on a tile is
 * forwarded with its position to the single OnDeleteListener given by the owner, which handles
 * delete, pick and view.
 */
package com.lanranor.dongkang.ui_new.expert_attest;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

public class ExpertImageAdapter extends BaseAdapter {
    Activity mActivity;
    private List<Object> images;
    /**
     * Upper limit on the tiles shown; the constructor replaces the default of 1.
     */
    int maxPhotot = 1;
    OnDeleteListener onDeleteListener;

    public ExpertImageAdapter(Activity mActivity, List<Object> images, int maxPhotot, OnDeleteListener onDeleteListener) {
        this.images = images;
        this.maxPhotot = maxPhotot;
        this.mActivity = mActivity;
        this.onDeleteListener = onDeleteListener;

    }

    @Override
    public int getCount() {
        // Returns the smaller of the list size and maxPhotot. With 5 entries and a cap of 3, only
        // positions 0 to 2 are drawn; a null list gives 0.
        if (images == null) {
            return 0;
        } else {
            if (images.size() >= maxPhotot) {
                return maxPhotot;
            } else {
                return images.size();
            }
        }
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
        // The entry's type decides the tile kind: a String is a photo, anything else is the add
        // tile.
        Object o = images.get(position);
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.expert_grid_item, null);
        }

        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        if (o instanceof String) {
            holder.im_delete.setVisibility(View.VISIBLE);
            holder.iv_add.setVisibility(View.GONE);
            holder.im_img.setVisibility(View.VISIBLE);
            LogUtil.e("手机照片==", (String) o);
            // A string containing "http" anywhere is loaded as a remote square image; otherwise it
            // is loaded as a local file.
            if (o.toString().contains("http")) {
                ImageUtil.showSquare(holder.im_img, o.toString());

            } else {
                ImageUtil.showLocal(holder.im_img, o.toString());
            }
        } else {
            // The log line casts the entry to int, so every non-String entry must be an Integer or
            // getView throws ClassCastException.
            holder.im_delete.setVisibility(View.INVISIBLE);
            holder.iv_add.setVisibility(View.VISIBLE);
            holder.im_img.setVisibility(View.GONE);
            holder.iv_add.setImageResource(R.drawable.tupiantianjia2x);
            LogUtil.e("程序照片==", (int) o + "");
        }

        // Listeners are set on every call because a recycled row may now stand for another
        // position; each listener passes on the position captured in this call.
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteListener.onSelectPhoto(v, position);
            }
        });
        holder.im_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "查看照片" + position);
                onDeleteListener.onLookPhoto(v, position);
            }
        });
        holder.im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "删除图片" + position);
                onDeleteListener.onDelete(v, position);
            }
        });
        return convertView;
    }

    public interface OnDeleteListener {
        void onDelete(View v, int position);

        void onSelectPhoto(View v, int position);

        void onLookPhoto(View v, int position);
    }





    /**
     * Kept in the row's tag, so the three findViewById lookups run only when a row is first built.
     */
    public static class ViewHolder {
        ImageView im_img;
        ImageView iv_add;
        ImageView im_delete;

        private ViewHolder(View convertView) {
            im_img = (ImageView) convertView.findViewById(R.id.iv_item);
            iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            im_delete = (ImageView) convertView.findViewById(R.id.im_delete);
        }

        public static ViewHolder getViewHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }

            return holder;
        }
    }
}
