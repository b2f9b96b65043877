/*
 * Lists the logged-in user's addresses and can hand one address back to the screen that opened it.
 * onCreate reads the extras and the uid and binds the views, then loads the list, then attaches
 * the click listeners. initHttp keeps the parsed response in addressBean and shows either the
 * address adapter or an empty-state adapter. Returning from AddAddressActivity with an isRefurbish
 * extra reloads the list. On back, fiishBack looks up addressID in the last loaded response and
 * puts its fields into the result.
 */
package com.lanranor.dongkang.ui.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.AddressBean;
import com.lanranor.dongkang.ui.adapter.AddressAdaper;
import com.lanranor.dongkang.ui.adapter.NullAdapterAddress;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.List;

public class AddressManageActivity extends BaseActivity {

    public ListView                    mAddress;
    public AddressAdaper mAdaper;
    LoadingDialog loadingDialog;
    public Activity                    context;
    // ---------------------------------------------
    //------------------------------------头部标题栏
    ImageView mComeback;
    //--------------------------------------新建地址
    TextView mNewBuild;
    /**
     * Value of the CLASSNAME extra, passed on to the list adapter.
     */
    String                             className;
    /**
     * Last parsed response; it is null until a request succeeds, and fiishBack reads it.
     */
    public AddressBean                 addressBean;
    /**
     * Id of the address to return on back; when it is empty, no result is set.
     */
    String addressID;
    /**
     * User id from preferences, defaulting to 0, and used in the list URL.
     */
    long uid;


    private TextView tv_Overall_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AnimUtil.forward(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        loadingDialog = LoadingDialog.getLoading(this);
        // initData must run before initHttp, since it sets uid for the URL and mAddress for the
        // success callback.
        initData();
        initHttp();
        variousClick();
    }

    public void initHttp(){
        // Shown before the request and dismissed in both callbacks.
        loadingDialog.show();
        String url = "https://api.shop.example/json/buyer/address.htm?uid=" + uid;
        LogUtil.e("我的地址", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我的地址result", result);
                addressBean = JsonUtil.parseJsonToBean(result, AddressBean.class);
                if (addressBean == null) {
                    LogUtil.e("我的地址msg", "addressBean封装出错！");
                } else {
                    LogUtil.e("addressBean==", addressBean.toString());
                    // Status "1" means success, and only the first element of body is read.
                    if (addressBean.status.equals("1")) {

                        List<AddressBean.AddressList> addressList = addressBean.body.get(0).addressList;
                        // A missing or empty list shows the empty-state adapter instead.
                        if (addressList != null && addressList.size() != 0) {
                            mAdaper = new AddressAdaper(AddressManageActivity.this, addressBean,
                                    className);
                            mAddress.setAdapter(mAdaper);
                        } else {
                            LogUtil.e("我的地址msg", "没有地址");

                            NullAdapterAddress adapterAddress = new NullAdapterAddress(AddressManageActivity.this);
                            mAddress.setAdapter(adapterAddress);

                        }

                    } else {
                        // On another status only the message is logged, and the list keeps
                        // whatever adapter it had.
                        LogUtil.e("我的地址msg", addressBean.msg);

                    }
                }
                System.out.println();
                LogUtil.e("我的地址result", result);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.show(AddressManageActivity.this, msg);
                loadingDialog.dismiss();
            }
        });
    }

    private void variousClick() {
        mComeback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The back arrow matches hardware back: it sets the result first, then finishes.
                fiishBack();
                finish();
            }
        });
        mNewBuild.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent;
                System.out.println("跳转到新建地址");
                intent = new Intent();
                intent.setClass(AddressManageActivity.this, AddAddressActivity.class);
                // Request code 0; onActivityResult checks neither the codes nor the result, only
                // the extra.
                startActivityForResult(intent, 0);
            }
        });
    }

    public void initData() {
        addressID = getIntent().getStringExtra("AddressID");
        className = getIntent().getStringExtra("CLASSNAME");
        LogUtil.e(TAG + " className", className);

        uid = PrefUtil.getLong("uid", 0, App.getContext());
        context = this;
        // -------------------------------------头部
        mComeback = (ImageView) findViewById(R.id.im_fanhui);
        mNewBuild = (TextView) findViewById(R.id.im_new_build);

        // ------------------------------显示地址列表
        mAddress = (ListView) findViewById(R.id.lv_address);     //find显示地址列表的控件
        tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("地址管理");
    }

    // --------------------------新建地址后刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the child finished without setting a result, for example through its
        // back arrow, so nothing reloads.
        if (data!=null) {
            String isRefurbish = data.getStringExtra("isRefurbish");
            if (!TextUtils.isEmpty(isRefurbish)&&isRefurbish.equals("isRefurbish")) {
                // Reloads the whole list from the server.
                initHttp();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ===============返回键时回传选中的地址
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // The result has to be set before finish, or the caller would not receive it.
            fiishBack();
            finish();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing when addressID is empty or no list is loaded. It scans the list and compares
     * each addressId with addressID; for example, with addressID "12" and ids "10","12", the
     * second entry's fields are written into the launching intent with RESULT_OK. Each value is
     * concatenated with "", so a null field arrives as "null". If nothing matches, no result is
     * set.
     */
    private void fiishBack() {
        if (!TextUtils.isEmpty(addressID)) {
            Intent intent = context.getIntent();
            if (addressBean!=null&&addressBean.body!=null&&addressBean.body.get(0).addressList!=null&&addressBean.body.get(0).addressList.size()>0) {
                for (int i = 0; i < addressBean.body.get(0).addressList.size(); i++) {
                    if (addressBean.body.get(0).addressList.get(i).addressId.equals(addressID)){
                        AddressBean.AddressList addressList=addressBean.body.get(0).addressList.get(i);
                        intent.putExtra("trueName", "" + addressList.trueName);
                        // areaName is added only when the entry has an area, so the caller may not
                        // find that extra.
                        if(addressList.area!=null){
                            intent.putExtra("areaName", "" + addressList.area.areaName);
                        }
                        intent.putExtra("addressInfo", "" + addressList.addressInfo);
                        intent.putExtra("userTel", "" + addressList.mobile);
                        intent.putExtra("userZip", "" + addressList.userZip);
                        intent.putExtra("status", "" + addressList.status);
                        intent.putExtra("addressId", "" + addressList.addressId);
                        intent.putExtra("IDcard", "" + addressList.IDCard);
                        context.setResult(RESULT_OK, intent);
                    }
                }
            }
        }
    }
}
