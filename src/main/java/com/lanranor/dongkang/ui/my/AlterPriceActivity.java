/*
 * Edits how the account's price is set. priceType "0" (off_ding on) uses one price typed into
 * et_ding_price, which must lie within the minimum and maximum passed by the launcher. priceType
 * "1" (off_dong on) sends no price. The two ToggleButtons act as one switch: each flips the other,
 * and setKuang restyles the fields to highlight the active mode. Submit posts uid, param and, in
 * mode "0", price to updateMavinInfo.htm. The server message appears in a dialog, and on status
 * "1" pressing OK returns the values through the launching Intent with RESULT_OK; without a stored
 * login, LoginActivity opens instead.
 */
package com.lanranor.dongkang.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.ToggleButton;

import java.util.HashMap;
import java.util.Map;

public class AlterPriceActivity extends BaseActivity {
    /**
     * The min and max fields are TextViews that only display the limits received at launch; only
     * et_ding_price is edited.
     */
    TextView tv_Overall_title, tv_right_ok,et_min_priace,et_max_priace;
    EditText et_ding_price;
    ImageView im_fanhui;
    ToggleButton off_ding, off_dong;
    /**
     * Price mode, "0" or "1"; initView overwrites it with the launch extra, which must be present
     * because equals is called on it.
     */
    String priceType = "";
    /**
     * Launch values, read as long extras that default to 0; with both limits at 0, only a typed
     * price of 0 passes the range check.
     */
    long fd_max_price,fd_min_price,fd_price;
    /**
     * Price returned to the caller: the launch price at first, replaced by the typed price after a
     * mode "0" submit passes the checks; in mode "1" it keeps the launch value.
     */
    String mPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_price_activity);
        initView();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();


            }
        });

        off_ding.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {

                // Turning one toggle on turns the other off, and turning it off turns the other
                // on; priceType follows the toggle the user touched.
                if (on) {
                    off_dong.setToggleOff();
                    priceType = "0";
                } else {
                    off_dong.setToggleOn();
                    priceType = "1";
                }
                // setKuang reads priceType, so it must run after the assignment above.
                setKuang();
            }
        });

        off_dong.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    off_ding.setToggleOff();
                    priceType = "1";
                } else {
                    off_ding.setToggleOn();
                    priceType = "0";
                }
                setKuang();

            }
        });
        tv_right_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long uid = PrefUtil.getLong("uid",0,AlterPriceActivity.this);
                // Without a stored uid, the user is sent to log in, nothing is posted, and this
                // screen stays open underneath.
                if (uid == 0){
                    Intent intent = new Intent(AlterPriceActivity.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Map<String,Object> paramMap = new HashMap<>();
                // Unlike the map in the number screen, uid is sent here as a string.
                paramMap.put("uid",uid+"");
                // Mode "1" sends param "1" and no price; any other value, including "0", goes
                // through the price checks.
                if (priceType.equals("1")){
                    paramMap.put("param","1");
                }else {
                    String price = et_ding_price.getText().toString();
                    if (TextUtils.isEmpty(price)){
                        ToastUtil.show(AlterPriceActivity.this,"请输入价格");
                        return;
                    }
                    // Long.parseLong accepts only an optionally signed whole number; any other
                    // text throws, and nothing in this listener catches it.
                    long priceint = Long.parseLong(price);
                    // The bounds are inclusive: with min 50 and max 200, a price of 50 or 200
                    // passes, while 49 or 201 is rejected.
                    if (priceint>fd_max_price||priceint<fd_min_price){
                        ToastUtil.show(AlterPriceActivity.this,"请输入区间内的价格");
                        return;
                    }
                    mPrice = price;
                    paramMap.put("param","0");
                    paramMap.put("price",price);
                }
                HttpUtil.post(AlterPriceActivity.this, "https://api.app.example/json/updateMavinInfo.htm", paramMap, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("改价格result",result);
                        final SimpleInfo info = JsonUtil.parseJsonToBean(result,SimpleInfo.class);
                        // A parse failure is only logged; no dialog appears and the screen stays
                        // as it was.
                        if (info == null){
                            LogUtil.e("Json解析失败","改价格Json");
                        }else {
                                final MyDialog dialog = new MyDialog(AlterPriceActivity.this,info.msg);
                                dialog.btnCancel.setVisibility(View.GONE);
                                dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // The extras are written into the launching Intent on
                                        // every OK press, but only status "1" returns them;
                                        // otherwise the dialog just closes and the user can edit
                                        // and submit again. "price" holds the literal text
                                        // "price", and the limits go back as strings, not longs.
                                        getIntent().putExtra("price","price");
                                        getIntent().putExtra("fd_price",mPrice);
                                        getIntent().putExtra("priceType",priceType);
                                        getIntent().putExtra("fd_max_price",fd_max_price+"");
                                        getIntent().putExtra("fd_min_price",fd_min_price+"");
                                        if ("1".equals(info.status)) {
                                            setResult(RESULT_OK,getIntent());
                                            finish();
                                        }
                                    }
                                });
                                dialog.show();
                        }
                    }

                    // Network errors are not reported to the user; the screen stays as it was.
                    @Override
                    public void onError(Exception e, String msg) {

                    }
                });
            }
        });
    }

    private void initView() {
        tv_right_ok = $(R.id.tv_right_ok);
        im_fanhui = $(R.id.im_fanhui);
        et_ding_price = $(R.id.et_ding_price);
        et_min_priace = $(R.id.et_min_priace);
        et_max_priace = $(R.id.et_max_priace);
        off_ding = $(R.id.off_ding);
        off_dong = $(R.id.off_dong);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText("支付金额");
        tv_right_ok.setText("提交");
        ViewUtils.showViews(View.VISIBLE,tv_right_ok);
        // The fd_* values are read with getLongExtra, so a launcher that stored them under another
        // type gets the defaults of 0.
        priceType = getIntent().getStringExtra("priceType");
        fd_price = getIntent().getLongExtra("fd_price",0);
        fd_min_price = getIntent().getLongExtra("fd_min_price",0);
        fd_max_price = getIntent().getLongExtra("fd_max_price",0);
        mPrice = fd_price+"";
        et_min_priace.setText(""+fd_min_price);
        et_max_priace.setText(""+fd_max_price);
        // Applies the same styling as setKuang and also sets both toggles; mode "0" additionally
        // pre-fills the price field with the launch price, while mode "1" leaves it empty.
        if (priceType.equals("1")) {
            off_dong.setToggleOn();
            off_ding.setToggleOff();
            et_ding_price.setTextColor(getResources().getColor(R.color.char_colorB));
            et_min_priace.setTextColor(getResources().getColor(R.color.main_color));
            et_max_priace.setTextColor(getResources().getColor(R.color.main_color));
            et_ding_price.setBackgroundResource(R.drawable.shape_my_info_price_grey);
            et_min_priace.setBackgroundResource(R.drawable.shape_my_info_price);
            et_max_priace.setBackgroundResource(R.drawable.shape_my_info_price);
        } else {
            off_dong.setToggleOff();
            off_ding.setToggleOn();
            String price  = fd_price+"";
            et_ding_price.setText(price);
            // Puts the cursor after the pre-filled digits, for example after the third character
            // for a launch price of 150.
            et_ding_price.setSelection(price.length());
            et_ding_price.setTextColor(getResources().getColor(R.color.main_color));
            et_min_priace.setTextColor(getResources().getColor(R.color.char_colorB));
            et_max_priace.setTextColor(getResources().getColor(R.color.char_colorB));
            et_ding_price.setBackgroundResource(R.drawable.shape_my_info_price);
            et_min_priace.setBackgroundResource(R.drawable.shape_my_info_price_grey);
            et_max_priace.setBackgroundResource(R.drawable.shape_my_info_price_grey);
        }
    }
    /**
     * Highlights the fields that matter for the current priceType. In mode "1" the min and max
     * fields get main_color and the normal shape while the price field is greyed; any other value
     * reverses this.
     */
    private void setKuang() {
        if (priceType.equals("1")) {
            et_ding_price.setTextColor(getResources().getColor(R.color.char_colorB));
            et_min_priace.setTextColor(getResources().getColor(R.color.main_color));
            et_max_priace.setTextColor(getResources().getColor(R.color.main_color));
            et_ding_price.setBackgroundResource(R.drawable.shape_my_info_price_grey);
            et_min_priace.setBackgroundResource(R.drawable.shape_my_info_price);
            et_max_priace.setBackgroundResource(R.drawable.shape_my_info_price);
        } else {
            et_ding_price.setTextColor(getResources().getColor(R.color.main_color));
            et_min_priace.setTextColor(getResources().getColor(R.color.char_colorB));
            et_max_priace.setTextColor(getResources().getColor(R.color.char_colorB));
            et_ding_price.setBackgroundResource(R.drawable.shape_my_info_price);
            et_min_priace.setBackgroundResource(R.drawable.shape_my_info_price_grey);
            et_max_priace.setBackgroundResource(R.drawable.shape_my_info_price_grey);
        }
    }

}
