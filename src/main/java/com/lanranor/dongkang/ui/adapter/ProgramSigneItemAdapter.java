/*
 * Lists ProgramSignedInfo manager entries as rows with an avatar, a name line and a description.
 * getView reuses or inflates nav_two_item, gets the ViewHolder cached in the view's tag, and fills
 * it from the entry at that position.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ProgramSignedInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class ProgramSigneItemAdapter extends BaseAdapter {

    /**
     * A null list shows as empty, because getCount reports 0.
     */
    private List<ProgramSignedInfo.ManagerBean> members;
    Context context;

    public ProgramSigneItemAdapter(Context context, List<ProgramSignedInfo.ManagerBean> members) {
        this.members = members;
        this.context = context;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    /**
     * Returns the typed bean, so callers need no cast.
     */
    @Override
    public ProgramSignedInfo.ManagerBean getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProgramSignedInfo.ManagerBean current = members.get(position);
        View view = convertView;
        if (view == null) {
            view = View.inflate(App.getContext(), R.layout.nav_two_item, null);
        }

        ViewHolder viewHolder = ViewHolder.getViewHolder(view);
        // The name line joins trueName and honor with two spaces, for example "A  B". A null part
        // prints as "null".
        viewHolder.tv_boss_name.setText(current.trueName+"  "+current.honor);
        // The avatar comes from userImg and is loaded through ImageUtil.showCircle.
        ImageUtil.showCircle(viewHolder.im_avatar, current.userImg);
        viewHolder.tv_boss_signature.setText(current.desc);


        return view;
    }

    public static class ViewHolder {
        ImageView im_avatar;
        TextView tv_boss_name;
        TextView tv_boss_signature;

        private ViewHolder(View view) {//findViewById
            im_avatar = view.findViewById(R.id.im_avatar);
            tv_boss_name = view.findViewById(R.id.tv_boss_name);
            tv_boss_signature = view.findViewById(R.id.tv_boss_signature);
        }

        /**
         * A new view gets its holder built and tagged here, and a recycled view returns the one it
         * already carries.
         */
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
