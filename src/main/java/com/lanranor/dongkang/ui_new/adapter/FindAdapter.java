/*
 * Shows the find page's labels in a RecyclerView, each as a name and an image, and opens
 * InformationListActivity for a tapped label. setFind replaces the whole list and redraws every
 * row. Binding reads the list by position, so the list must be filled through setFind rather than
 * changed in place.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.FindBean;
import com.lanranor.dongkang.kotlin.information.InformationListActivity;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The find page's labels; a tap opens the list of what is filed under that label (its mid).
 */
public class FindAdapter extends RecyclerView.Adapter<FindAdapter.ViewHolder> {

    private final Context context;
    /**
     * The adapter's own list: setFind copies the caller's entries into it, so later changes to the
     * caller's list don't show until setFind runs again.
     */
    private final List<FindBean.BodyBean> finds = new ArrayList<>();

    public FindAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list empties the adapter, the same as an empty one.
     */
    public void setFind(List<FindBean.BodyBean> list) {
        finds.clear();
        if (list != null) {
            finds.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FindBean.BodyBean bean = finds.get(position);
        holder.tv_find_name.setText(bean.getMName());
        ImageUtil.show(holder.im_find, bean.getImg());
        // A new listener is set on each bind, since a recycled row must open the label it now
        // shows, not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InformationListActivity.class);
                intent.putExtra("mid", bean.getMid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return finds.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView im_find;
        TextView tv_find_name;

        ViewHolder(View itemView) {
            super(itemView);
            im_find = (ImageView) itemView.findViewById(R.id.im_find);
            tv_find_name = (TextView) itemView.findViewById(R.id.tv_find_name);
        }
    }
}
