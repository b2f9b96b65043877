/*
 * Lets the user create or edit a shipping address and posts it to the server. onCreate loads a
 * province/city/district tree from an asset JSON into list, binds the views and reads any existing
 * address from the launching Intent. A non-empty addressId switches to edit mode, where initData
 * pre-fills the fields and shows the stored phone and ID number masked as hints. The district
 * picker sets districtId and the postcode. saveAddress validates the input, falls back to the
 * Intent values for a blank phone or ID field, posts the form and, on success, finishes with
 * RESULT_OK and an "isRefurbish" extra.
 */
package com.lanranor.dongkang.ui.shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.NewAddressInfo;
import com.lanranor.dongkang.info.QuInfo;
import com.lanranor.dongkang.info.ShengInfo;
import com.lanranor.dongkang.info.ShiInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ProvingUtil;
import com.lanranor.dongkang.utils.ReadingText;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviseAddressActivity extends BaseActivity {
	// 填写新地址
	ImageView mFanhui;
	TextView tv_right_ok,mTitle;
	EditText mName,mPhone,mSite,mPostcode;
	private EditText mIdNum; //身份证号
	TextView mDistrict;
	private TextView mIdentifyStatus;
	ImageView im_msg;
	ReviseAddressActivity context;
	/**
	 * Stays 0 until the picker dialog returns a district, and saveAddress refuses to post while it
	 * is 0. Editing an address therefore needs the area to be picked again, even though initData
	 * shows the old area text.
	 */
	long districtId=0;
	String[] datass;

	/**
	 * Values of the address being edited, read from the launching Intent. mobile and IDCard also
	 * serve as fallbacks when the user leaves those fields blank.
	 */
	String addressId, areaId, trueName, zip, areaInfo, mobile;
	private String IDCard = "";
	private Uri imageUri;
	private int uploadId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);


		getJson();
		findById();
		variousClick();

	}

	SelectPicPopupWindow menuWindow;
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			v.getId();

		}

	};
	private void variousClick() {
		im_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MyDialog dialog = new MyDialog(ReviseAddressActivity.this, "根据海关总署规定,跨境购业务必须提供有效身份证.填写后,我们将加密处理！");
				dialog.show();
				dialog.btnCancel.setVisibility(View.GONE);

				dialog.btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});

		mFanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDistrict.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				selectAddress();
			}
		});
		tv_right_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAddress();
			}
		});
	}

	private void findById() {
		context=this;
		im_msg = (ImageView) findViewById(R.id.im_msg);
		mTitle=(TextView) findViewById(R.id.tv_title);
		mFanhui = (ImageView) findViewById(R.id.im_fanhui);
		tv_right_ok = (TextView) findViewById(R.id.tv_right_ok);
		mName = (EditText) findViewById(R.id.et_name);
		mPhone = (EditText) findViewById(R.id.et_phone);
		mDistrict = (TextView) findViewById(R.id.et_district);
		mSite = (EditText)findViewById(R.id.et_site);
		mPostcode = (EditText)findViewById(R.id.et_postcode);
		mIdNum=(EditText)findViewById(R.id.et_idnum);

		tv_right_ok.setText(" 保存");
		ViewUtils.showViews(View.VISIBLE, tv_right_ok);
		Intent intent=getIntent();
		addressId=intent.getStringExtra("addressId");
		areaId=intent.getStringExtra("areaId");
		trueName=intent.getStringExtra("trueName");
		zip=intent.getStringExtra("zip");
		areaInfo=intent.getStringExtra("areaInfo");
		mobile=intent.getStringExtra("mobile");
		IDCard=intent.getStringExtra("IDCard");


		IDCard=intent.getStringExtra("IDCard");//身份证
		// An empty or absent addressId means a new address. Otherwise the form is pre-filled from
		// the Intent extras.
		if(!TextUtils.isEmpty(addressId)) {
			mTitle.setText("修改地址");
			initData();
		}else{
			mTitle.setText("添加地址");
		}
	}



	/****
	 * 拿到区的id
	 */
	public long getQuId(String sf, String sh, String qu) {
		// Walks province, then city, then district by exact name match. Returns the first matching
		// district id, or 0 when any level has no match. Needs getJson to have filled list first.
		System.out.println("list.size()2==" + list.size());
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).areaName.equals(sf)) {
				ArrayList<ShiInfo> smallList = list.get(i).childs;
				for (int j = 0; j < smallList.size(); j++) {
					if (smallList.get(j).areaName.equals(sh)) {
						ArrayList<QuInfo> bigList = smallList.get(j).childs;
						for (int k = 0; k < bigList.size(); k++) {
							if (bigList.get(k).areaName.equals(qu)) {
								return bigList.get(k).id;
							}
						}
					}
				}
			}
		}
		return 0;
	}


	public List<ShengInfo> list;
	public String json;

	/****
	 * 获取json字符串
	 */
	private void getJson() {
		//从文件中获取
		json = ReadingText.getFromAssets("json.json", this);
		// Builds the three-level area tree that getQuId searches. list is null if parsing fails,
		// which is logged below.
		list = (List<ShengInfo>) JsonUtil.parseJsonToList(json, new TypeToken<ArrayList<ShengInfo>>() {
		}.getType());
		if (list == null) {
			System.out.println("list等于空");
		} else {
			System.out.println("list.size()1==" + list.size());
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 carries an upload id (-1 if absent) and an image Uri. Both are only stored
		// here.
		if(resultCode==1){
			uploadId = data.getIntExtra("uploadId",-1);
			imageUri = (Uri) data.getParcelableExtra("uri");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	protected void saveAddress() {
		String trueName = mName.getText().toString().trim();
		if (TextUtils.isEmpty(trueName)) {
			mName.setText("");
			ToastUtil.showToast(context, "请输入收货人");
			return;
		}

		// The phone is not trimmed. An empty field means keep the stored number: in edit mode that
		// number is only shown as a masked hint, so the Intent value is validated and sent
		// instead.
		String mobile="";
		mobile=""+this.mPhone.getText().toString();
		if(TextUtils.isEmpty(mobile)){
			mobile=this.mobile;
		}
		if (!ProvingUtil.isMobileNO(mobile)) {
			ToastUtil.showToast(context, "请输入正确手机号");
			return;
		}


		String idCard="";
		// Same fallback for the ID number. Unlike the phone, it is optional and is not validated.
		idCard=""+this.mIdNum.getText().toString();
		if(TextUtils.isEmpty(idCard)){
			idCard=this.IDCard;
		}

		String areaInfo = mSite.getText().toString().trim();
		if (TextUtils.isEmpty(areaInfo)) {
			mSite.setText("");
			ToastUtil.showToast(context, "请输入详细地址");
			return;
		}

		// The postcode is not checked and may be sent empty.
		String zip=mPostcode.getText().toString();
		if(districtId==0){
			ToastUtil.show(App.getContext(),"请重新选择地区");
			return;
		}
		String url = "https://api.shop.example/json/buyer/address_save.htm";
		Map<String, Object> map = new HashMap<>();
		map.put("uid", LoginBusiness.getUid());
		map.put("areaId", districtId);
		map.put("trueName", trueName);
		map.put("zip", zip);
		map.put("areaInfo", areaInfo);
		map.put("addressId", String.valueOf(this.addressId));
		map.put("mobile", mobile);
		map.put("idCard", String.valueOf(idCard));
		LogUtil.e("修改地址url", url);
		HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("修改地址result", result);
				NewAddressInfo info = JsonUtil.parseJsonToBean(result, NewAddressInfo.class);
				if (info == null) {
					LogUtil.e("修改地址", "Json封装出错");
				} else {
					// Status "0" is failure. Any other status counts as success, and the server
					// message is shown in both cases.
					if(info.status.equals("0")) {
						LogUtil.e("修改失败", info.msg);
						ToastUtil.showToast(context, info.msg);
					}else{
						LogUtil.e("修改成功", info.msg);
						ToastUtil.showToast(context, info.msg);
						// Returns the launching Intent as the result, so the caller gets its own
						// extras back plus the refresh flag.
						Intent intent=getIntent();
						intent.putExtra("isRefurbish","isRefurbish");
						setResult(RESULT_OK,intent);
						finish();
					}
				}
			}
			@Override
			public void onError(Exception e, String msg) {
				ToastUtil.show(context,msg);
			}
		});
	}
//选择地区
	private void selectAddress() {
		OtherUtils.getAddressDialog(this, new OtherUtils.OnAddressSelect() {
			@Override
			public void onSelect(String address, String postcode, long provinceId, long cityId, long districtId) {
				mPostcode.setText(""+postcode);
				mDistrict.setText(address);
				ReviseAddressActivity.this.districtId = districtId;
			}
		});
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Swallows Enter and D-pad center for both down and up events, so they never reach the
		// focused view. All other keys pass through normally.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return true;    //这里由于break会退出，所以我们自己要处理掉 不然会执行到super.dispatchKeyEvent(event)
		}
		return super.dispatchKeyEvent(event);
	}
	private void initData() {
        // Runs only in edit mode. The stored phone and ID go in as hints, not text, so those
        // fields stay empty unless retyped, and saveAddress then uses the Intent values.
        mIdNum.setText("");
        Log.e("收的ID", "" + !TextUtils.isEmpty(IDCard));
        mName.setText(trueName);
        // The area text shown comes from the "area" extra, separate from areaId.
        String district=getIntent().getStringExtra("area");
        mDistrict.setText(district);
        mSite.setText(areaInfo);
        mPostcode.setText(zip);

        // Keeps the first 3 and last 4 characters, e.g. 13800001234 shows as 138****1234.
        String mobileHide=mobile.substring(0,3)+"****"+mobile.substring(mobile.length()-4,mobile.length());

        mPhone.setHint(mobileHide);
        mPhone.setHintTextColor(getResources().getColor(R.color.char_color0));
        // The literal text "null" is treated as no ID, the same as an empty value.
        if (!TextUtils.isEmpty(IDCard)&&!IDCard.equals("null")) {
            LogUtil.e("IDCard不是null", "" + IDCard.length());
            if (IDCard.length()>10) {
                // Longer than 10 characters: keeps the first 6 and last 4 with 8 stars between, so
                // an 18-character ID still shows 18 characters. Shorter values are shown unmasked.
                String IDHide=IDCard.substring(0, 6)+"********"+IDCard.substring(IDCard.length()-4,IDCard.length());
                mIdNum.setHint(IDHide);
            }else{
                mIdNum.setHint(IDCard);
            }
            mIdNum.setHintTextColor(getResources().getColor(R.color.char_color0));
        } else {
            LogUtil.e("IDCard==null", IDCard);
            mIdNum.setText("");
            mIdNum.setHint("非必填");
        }
    }
}
