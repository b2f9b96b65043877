/*
 * RecyclerView adapter that shows each string in the list as a circular image in
 * list_class_intro_item. The holder's image view is looked up in onCreateViewHolder and filled in
 * onBindViewHolder.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class ClassIntroAdapter extends RecyclerView.Adapter<ClassIntroAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mDatas;
    

    public ClassIntroAdapter(Context context, List<String> lists) {
        this.mDatas = lists;
        this.mContext = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView id_iv_photo;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(mContext, R.layout.list_class_intro_item,null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        // The ViewHolder constructor leaves id_iv_photo unset, so it is filled in here right after
        // the holder is created.
        viewHolder.id_iv_photo = (ImageView) inflate.findViewById(R.id.id_iv_photo);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String s = mDatas.get(position);
        ImageUtil.showCircle(holder.id_iv_photo,""+s);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows and size is never called
        // on null.
        if (mDatas == null || mDatas.size() == 0) {
            return 0;
        }
        return mDatas.size();
    }

}
