package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.BaseAdapterR;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * RecyclerView adapter for a list of picture URLs, each drawn as a circular image.
 */
public class XiaozuPalyImgsAdapter extends BaseAdapterR<XiaozuPalyImgsAdapter.ViewHolder> {

    private List<String> objs;

    public XiaozuPalyImgsAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's list by reference without copying it, so later changes made by the caller
     * show up on the next refresh.
     */
    public void notifyDataSetChanged(List<String> objs){
        this.objs = objs;
        super.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return objs == null ? 0 : objs.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_xiaozu_paly_imgs, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(objs.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Needs a list set beforehand, and that list must be mutable.
     */
    public void removeData(int position) {
        objs.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * The item is always appended at the end. position is used only for the insert notice, so the
     * two agree only when position equals the old size.
     */
    public void addData(String obj, int position) {
        objs.add(obj);
        notifyItemInserted(position);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView im_touxiang;

        public ViewHolder(View itemView) {
            super(itemView);
            im_touxiang = (ImageView) itemView.findViewById(R.id.im_touxiang);
        }

        public void setData(String pic) {
            ImageUtil.showCircle(im_touxiang, pic);
        }
    }

}
