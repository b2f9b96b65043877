/*
 * Binds one breadcrumb entry to a button in a RecyclerView row: setData shows the model's current
 * name and sends clicks to an optional listener with the holder's data position. The null check
 * runs at click time, so the listener may be set before or after binding.
 */
package com.lanranor.dongkang.widget.filepicker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.widget.filepicker.model.BreadModel;

public class BreadAdapter2 extends BaseViewHolder<BreadModel> {
    Button btn_bread;
    OnClickItemChildListener onClickItemChildListener;
    public BreadAdapter2(ViewGroup parent) {
        super(parent, R.layout.bread_item);
        btn_bread = $(R.id.btn_bread);
    }

    @Override
    public void setData(BreadModel data) {
        super.setData(data);
        btn_bread.setText(data.getCurName());
        // Each bind installs a fresh click handler on the button, replacing the one from the row's
        // previous data.
        btn_bread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItemChildListener!=null){
                    onClickItemChildListener.setOnClickItemChildListener(view,getDataPosition());
                }
            }
        });

    }

    public void setOnClickItemChildListener(OnClickItemChildListener onClickItemChildListener) {
        this.onClickItemChildListener = onClickItemChildListener;
    }

    /**
     * Receives the clicked button and the entry's data position; clicks made while no listener is
     * set are ignored.
     */
    public interface OnClickItemChildListener{
        void setOnClickItemChildListener(View view,int pos);
    }
}
