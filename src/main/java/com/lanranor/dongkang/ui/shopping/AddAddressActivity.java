/*
 * Collects a new shipping address from a form, checks it and posts it to the address-save
 * endpoint. onCreate loads the province/city/district tree from an asset file into list, binds the
 * views, then attaches the listeners. Tapping the district field opens a picker whose callback
 * fills the region label and the postcode field and sets areaId. Saving starts from the top-right
 * text or from the Done action on the postcode field. It returns RESULT_OK with an isRefurbish
 * extra when the server status is not "0", and the calling list reloads on that extra.
 */
package com.lanranor.dongkang.ui.shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanranor.dongkang.App;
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
import java.util.List;

public class AddAddressActivity extends AddressBaseActivity {

    SelectPicPopupWindow menuWindow;
    private int uploadId;
    private Uri imageUri;// 当前拍照的图片刷的地址
    // 选择图片区域
    String photo_path;
    AddAddressActivity context;

    // --------------------------------------头部
    ImageView mFanhui, im_msg;
    TextView tv_right_ok;

    // ---------------------------------中间收货地址
    EditText mName, mPhone,   mSite, mPostcode, mIdNum;
    TextView mDistrict;
    TextView tv_Overall_title;

    /**
     * District id from the picker callback; it stays 0 until a region is chosen, and saveAddress
     * refuses to send while it is 0.
     */
    long areaId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        // findById must run before variousClick, because the listeners are attached to the fields
        // findById assigns; without it they would be null.
        getJson();
        findById();
        variousClick();
    }

    /**
     * find控件Id
     */
    public void findById() {
        // Used as the Context for toasts and for the HTTP call in saveAddress and its callbacks.
        context = this;
        tv_right_ok = (TextView) findViewById(R.id.my_right);// 右上角的确认

        mFanhui = (ImageView) findViewById(R.id.im_fanhui);// 左上角返回手势
        mName = (EditText) findViewById(R.id.et_name);    // 名字
        mPhone = (EditText) findViewById(R.id.et_phone); // 电话
        mDistrict = (TextView) findViewById(R.id.et_district);// 区域
        mSite = (EditText) findViewById(R.id.et_site); // 详细地址
        mPostcode = (EditText) findViewById(R.id.et_postcode);// 邮编
        mIdNum = (EditText) findViewById(R.id.et_idnum);// 身份证号
        im_msg = (ImageView) findViewById(R.id.im_msg);

        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("添加地址");
        tv_right_ok.setText("保存");
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);


    }

    /**
     * Walks the three-level tree and matches each level by exact equals on areaName, returning the
     * first matching district id. If any level has no match it keeps scanning and finally returns
     * 0; for example, a matching province with no matching city yields 0. It reads list, so
     * getJson must have filled it first.
     */
    public long getQuId(String province, String city, String district) {
        long quId = 0;
        LogUtil.e("遍历寻找", "省市区：" + province + city + district);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).areaName.equals(province)) {
                ArrayList<ShiInfo> shiList = list.get(i).childs;
                for (int k = 0; k < shiList.size(); k++) {
                    if (shiList.get(k).areaName.equals(city)){
                        ArrayList<QuInfo> quList = shiList.get(k).childs;
                        for (int l = 0; l < quList.size(); l++) {
                            if (quList.get(l).areaName.equals(district)){
                                return quList.get(l).id;
                            }
                        }
                    }
                }
            }
        }
        return quId;
    }
    /**
     * Region tree parsed from the asset; it is null when parsing fails.
     */
    public List<ShengInfo> list;
    public String json;

    private void getJson() {
        //将Json数据解析成相应的映射对象
        json = ReadingText.getFromAssets("json.json", this);

        {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson can build
            // ShengInfo objects rather than plain maps.
            list = JsonUtil.parseJsonToList(json, new TypeToken<ArrayList<ShengInfo>>() {}.getType());
            if (list != null) {
                System.out.println("list.size()1==" + list.size());
            }else {
                System.out.println("list等于空");
            }
        }
    }

    /**
     * 各种点击事件
     */
    public void variousClick() {
        // Info dialog about the ID-card field; the cancel button is hidden and OK only dismisses.
        im_msg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyDialog dialog = new MyDialog(AddAddressActivity.this,
                        "根据海关总署规定,跨境购业务必须提供有效身份证.填写后,我们将加密处理！");
                dialog.show();
                dialog.btnCancel.setVisibility(View.GONE);
                dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        mPostcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int pos, KeyEvent event) {
                // Done on the postcode keyboard saves directly; returning true consumes it, and
                // other actions return false and keep default handling.
                if (pos == EditorInfo.IME_ACTION_DONE) {
                    saveAddress();
                    return true;
                }
                return false;
            }
        });

        tv_right_ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                saveAddress();
            }
        });

        mFanhui.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishes without setting a result, so the caller receives no isRefurbish extra
                // and does not reload.
                finish();
                overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
            }
        });

        mDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keyboard is hidden before the region picker dialog opens.
                hideKeyboard();
                selectAddress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in order and stop at the first failure: trimmed name, phone via isMobileNO,
     * trimmed detail address, then areaId. The ID card is optional, and the postcode is not
     * checked at all.
     */
    protected void saveAddress() {
        String name = mName.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
        } else {
            // Clears whitespace-only input so the field is really empty.
            mName.setText("");
            ToastUtil.showToast(context, "请输入收货人");
            return;
        }
        String phone = mPhone.getText().toString();
        if (ProvingUtil.isMobileNO(phone)) {
        } else {
            ToastUtil.showToast(context, "请输入正确手机号");
            return;
        }
        String idcard = mIdNum.getText().toString();
        if (ProvingUtil.isPersonId(idcard)) {
        }else {
            // An invalid ID card does not block saving; it is sent as an empty value.
            idcard="";
        }
        String address = mSite.getText().toString().trim();
        if (!TextUtils.isEmpty(address)) {
        } else {
            ToastUtil.showToast(context, "请输入详细地址");
            mSite.setText("");
            return;
        }
        // Holds the postcode text, which is sent as the zip parameter.
        String email = mPostcode.getText().toString();

        if (areaId == 0) {
            ToastUtil.show(App.getContext(), "请重新选择地区");
            return;
        }

        // Every user value passes through encodeParam before being appended to the query string.
        String url = "https://api.shop.example/json/buyer/address_save.htm?uid="
                + LoginBusiness.getUid();
        url += "&areaId=" + areaId;
        url += "&trueName=" + encodeParam(name);
        url += "&zip=" + encodeParam(email);
        url += "&areaInfo=" + encodeParam(address);
        url += "&mobile=" + encodeParam(phone);
        url += "&idCard=" + encodeParam(idcard);
        //空格
        url = url.replace(" ", "");
        LogUtil.e("新增地址url", "" + url);
        HttpUtil.post(context, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("新增地址result", "result=" + result);
                NewAddressInfo newAddress = JsonUtil.parseJsonToBean(result, NewAddressInfo.class);
                if (newAddress == null) {
                    LogUtil.e("新增地址", "Json封装出错");
                    ToastUtil.showToast(context, "添加失败");
                    return;
                }
                // Only status "0" counts as failure; any other status is treated as success and
                // shows the server message.
                if (newAddress.status.equals("0")) {
                    LogUtil.e("添加失败", newAddress.msg);
                    ToastUtil.showToast(context, newAddress.msg);
                } else {
                    LogUtil.e("添加成功", newAddress.msg);
                    ToastUtil.showToast(context, newAddress.msg);
                    // Reuses the launching intent as the result; AddressManageActivity reloads its
                    // list only when it finds this exact extra value.
                    Intent intent = getIntent();
                    intent.putExtra("isRefurbish", "isRefurbish");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.show(context, msg);
            }
        });
    }

    /**
     * Strips spaces, then percent-encodes, so spaces inside values are dropped rather than
     * encoded: "Room 3/B" becomes "Room3%2FB".
     */
    private static String encodeParam(String value) {
        return Uri.encode(value.replace(" ", ""));
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            v.getId();
        }
    };



    /**
     * 拦截确认键和回车键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter and D-pad center are swallowed for the whole activity by returning true, so no
        // focused view receives them; every other key goes to the default dispatch.
        int keyCode = event.getKeyCode();
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            return true;
        default:
            break;
        }
        return super.dispatchKeyEvent(event);
    }

    private void selectAddress() {
        OtherUtils.getAddressDialog(this, new OtherUtils.OnAddressSelect() {
            @Override
            public void onSelect(String address, String postcode,long shengId, long shiId, long quId) {
                mDistrict.setText(address);
                mPostcode.setText(""+postcode);
                areaId = quId;
            }
        });
    }
}
