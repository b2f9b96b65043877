/*
 * Builds a dialog that lists the gift cards from a CheckSignInfo list and reports the tapped row's
 * position to an optional listener. The constructor stores the list before building the views
 * because the build step branches on it: a null or empty list shows only the empty-state view, and
 * any other list gets an adapter, a footer and a click handler. The close image dismisses the
 * dialog.
 */
package com.lanranor.dongkang.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.ui_new.adapter.GiftCardAvailableAdapter;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class SelectionCardDialogView extends DialogViewGroup {

    List<CheckSignInfo.GiftCardInfoListBean> giftCardInfoList;

    public SelectionCardDialogView(Context context,List<CheckSignInfo.GiftCardInfoListBean> giftCardInfoList) {
        super(context);
        // This must be assigned before initView runs, since initView reads it to choose between
        // the empty view and the list.
        this.giftCardInfoList = giftCardInfoList;
        initView(context);
    }

    private void initView(Context context) {
        // These base-class setup calls come before the layout is inflated into contentContainer.
        setDialogOutSideCancelable();
        initViews();
        initAnim();
        View  contentView = LayoutInflater.from(context).inflate(R.layout.dialog_view_selection_card, contentContainer);


        ListView listView = (ListView) contentView.findViewById(R.id.lv_selection_card);
        ImageView closeImage = (ImageView) contentView.findViewById(R.id.img_close);
        View conNull = contentView.findViewById(R.id.con_null);
        // With no cards the ListView gets no adapter and no click listener, so only con_null and
        // the close image respond.
        if (giftCardInfoList == null || giftCardInfoList.size() == 0 ){
            ViewUtils.showViews(View.VISIBLE,conNull);
        }else{
            ViewUtils.showViews(View.GONE,conNull);
            listView.setAdapter(new GiftCardAvailableAdapter(giftCardInfoList));
            View footerView = View.inflate(App.getContext(), R.layout.footer_null_20, null);
            // The footer is added with isSelectable false, so tapping it does not fire
            // onItemClick. Because it sits after the items, a reported position such as 2 still
            // indexes giftCardInfoList directly.
            listView.addFooterView(footerView, null, false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                   // Selecting a card does not dismiss the dialog; the listener is read at click
                   // time, so it can be set after construction.
                   if (onSelectListener != null){
                       onSelectListener.onSelect(position);
                   }
                }
            });
        }

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    OnSelectListener onSelectListener;


    public interface OnSelectListener{
        void onSelect(int position);
    }

}
