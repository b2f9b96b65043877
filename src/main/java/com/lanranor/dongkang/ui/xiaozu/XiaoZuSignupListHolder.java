/*
 * Binds one sign-up row, showing phone, name and sex, and lets the user delete that sign-up. The
 * delete button opens a confirmation dialog, and OK calls delHttp with the row's aid and adapter
 * position. delHttp posts the delete and, on status "1", removes the captured row object from the
 * owning adapter and refreshes it. A loading dialog tied to the hosting activity covers the
 * request.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XianZuSignupInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.MyDialog;

import java.util.HashMap;
import java.util.Map;

public class XiaoZuSignupListHolder extends BaseViewHolder<XianZuSignupInfo.DataBean> {
	private TextView tv_phone;    //电话
	private TextView tv_sex; //性别
	private TextView tv_name;   //姓名
	private TextView tv_del;   //删除

	LoadingDialog loadingDialog;

	public XiaoZuSignupListHolder(ViewGroup parent) {
		super(parent, R.layout.item_signup_list_xiaozu);

		tv_phone = $(R.id.tv_phone);
		tv_sex = $(R.id.tv_sex);
		tv_name = $(R.id.tv_name);
		tv_del = $(R.id.tv_del);
		// The holder's context is cast to Activity, so this row must be shown inside an activity.
		loadingDialog = LoadingDialog.getLoading((Activity) getContext());

	}

	@Override
	public void setData(final XianZuSignupInfo.DataBean data) {
		super.setData(data);
		if (data != null) {

			tv_phone.setText(data.phone);
			tv_name.setText(data.userName);
			// Only sex == 1 gets the first label; every other value, including 0, shows the other
			// one.
			if (data.sex == 1) {
				tv_sex.setText("男");
			} else {
				tv_sex.setText("女");
			}

			// A new listener is set on each bind, so it always acts on the data bound last to this
			// holder.
			tv_del.setOnClickListener(new NoDoubleClickListener(500) {
				@Override
				public void onNoDoubleClick(View v) {
					// Nothing is deleted until the user confirms; Cancel only closes the dialog.
					final MyDialog dialog = new MyDialog(getContext(), "确认删除报名吗？");
					dialog.show();
					dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.btnOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The position is read when OK is tapped, and the row at that position
							// is the one removed after the request returns.
							delHttp(data.aid, getAdapterPosition());
						}
					});
				}
			});

		}
	}

	/**
	 * getAdapterPosition gives -1 when the row is no longer in the adapter; then no item is
	 * captured and a successful reply only refreshes the list.
	 */
	private void delHttp(String aid, final int position) {
		Map<String, Object> map = new HashMap();
		map.put("aid", aid);
		// The row object is captured now, so a later change to the list cannot shift which row is removed.
		final Object item = position >= 0 ? ((RecyclerArrayAdapter) getOwnerAdapter()).getItem(position) : null;
		loadingDialog.show();
		HttpUtil.post(getContext(), "https://api.service.example/json/deleteActivityApply.htm", map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
				// Only status "1" changes the list; any other reply or a parse failure leaves the
				// rows as they are, and the dialog is dismissed either way.
				if (simpleInfo != null && simpleInfo.status.equals("1")) {
					if (item != null) {
						((RecyclerArrayAdapter) getOwnerAdapter()).remove(item);
					}
					((RecyclerArrayAdapter) getOwnerAdapter()).notifyDataSetChanged();
				}
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception e, String msg) {
				loadingDialog.dismiss();
			}
		});
	}
}
