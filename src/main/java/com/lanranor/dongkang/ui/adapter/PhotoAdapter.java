/*
 * Shows a list of local image paths as square thumbnails in a RecyclerView. The adapter keeps the
 * very list passed to the constructor, and setPhotos replaces its contents in place, so the
 * caller's list changes too.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private List<String> photoPaths;
    private Activity mContext;
    private LayoutInflater inflater;
    private int maxPhoto;

    public PhotoAdapter(Activity context, List<String> paths) {
        photoPaths = paths;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }
    public void setMaxPhoto(int maxPhoto){
        this.maxPhoto=maxPhoto;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.picker_item_photo2, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both sides are a fifth of OtherUtils.getShieldingWidth, e.g. 1080 gives 216-pixel
        // squares. The params are rebuilt on each bind, so every recycled holder gets the same
        // size.
        lp.width = lp.height = OtherUtils.getShieldingWidth(mContext) / 5;
        holder.ivPhoto.setLayoutParams(lp);
        ImageUtil.showLocal(holder.ivPhoto,photoPaths.get(position));
    }

    @Override
    public int getItemCount() {

        return photoPaths.size();
    }
    /**
     * Clears the shared list and refills it. No change notification is sent here, so the caller
     * must refresh the adapter for the new photos to appear.
     */
    public void setPhotos(ArrayList<String> paths){
        photoPaths.clear();
        photoPaths.addAll(paths);
    }
    public static class PhotoViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivPhoto;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto= (ImageView) itemView.findViewById(R.id.im_photo);
        }
    }
}
