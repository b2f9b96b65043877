/*
 * Shows a list of CityBean entries in a RecyclerView, one name per row from a single inflated
 * layout. Each bind reads the name and id at that position and attaches a click handler to the
 * row's root view. The handler sends position, name and id to the listener set through
 * setOnClickListener, which may be registered after binding because it is read only when a click
 * happens.
 */
package com.lanranor.dongkang.ui_new.health_library.index_bar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui_new.health_library.index_bar.bean.CityBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<CityBean> mDatas;
    OnClickListener onClickListener;

    public CityAdapter(Context context, List<CityBean> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    public List<CityBean> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the list reference and returns this for chaining; it does not notify the
     * RecyclerView, so rows change only after a notify call.
     */
    public CityAdapter setDatas(List<CityBean> list) {
        mDatas = list;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(mInflater.inflate(R.layout.activity_health_lib_item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContactHolder) {
            // Name and id are captured as finals at bind time, so a click reports the values and
            // position the row was last bound with.
            final String select = mDatas.get(position).getName();
            final String nameId = mDatas.get(position).getId();
            ContactHolder contactHolder = (ContactHolder) holder;
            contactHolder.mTextView.setText(select);

            contactHolder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("点击=" , "字母" +select);
                    Log.e("点击=" , "字nameId" +nameId);
                    // With no listener registered, a click only writes the two log lines.
                    if (onClickListener != null) {
                        onClickListener.onItemClick(position, select, nameId);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never reads from it.
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        // 回调重要信息或者数据至Activity
        void onItemClick(int pos, String content, String contentNum);
    }

    /**
     * Both views are found by id once per holder; root_view receives the click handler and
     * contact_name shows the name.
     */
    public class ContactHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        View root_view;

        ContactHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.contact_name);
            root_view = itemView.findViewById(R.id.root_view);
        }
    }
}
