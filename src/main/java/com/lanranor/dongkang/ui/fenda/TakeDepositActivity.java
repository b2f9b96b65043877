/*
 * Withdraws wallet change to a bank card. On creation it binds the views, wires the listeners and
 * fetches the user's balance, fee rate, minimum amount and saved card type from the server. Every
 * edit of the amount, name or card number, and each bank pick from the popup list, goes through
 * setBtn, which recomputes the net payout and enables the submit button only when all inputs pass.
 * The card field is regrouped into blocks of four as the user types, while cardNo keeps the bare
 * digits and isBandNum records whether they pass a Luhn check. Submitting asks for confirmation,
 * posts the amount, name, digits and bank code, and on status "1" finishes with a TIXIAN extra.
 */
package com.lanranor.dongkang.ui.fenda;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.YuEInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 个人中心--零钱--提现
 */
public class TakeDepositActivity extends BaseActivity {

    EditText et_name, et_card_num;
    TextView tv_bank, tv_ssf, tv_shi, tv_price, tv_yu_e;
    ImageView im_delete, im_select_band, im_fanhui;
    PopupWindow popupWindow;
    SimpleAdapter adapter;
    ListView pop_list_view;
    Button btn_tixian;
    boolean isBandNum = false;// 是否银行卡
    /**
     * Re-entry guard for the card number watcher: onTextChanged calls setText, which fires the
     * watcher again, and this flag makes that nested call return at once so each user edit is
     * reformatted exactly once.
     */
    private boolean isRun = false;
    /**
     * Card number as displayed, with a space after every fourth digit; rebuilt from scratch on
     * each reformat.
     */
    private String spacedCardNumber = "";
    /**
     * Bare card digits, refreshed in beforeTextChanged; this is the value checked with Luhn and
     * sent on submit.
     */
    private String cardNo = "";//输入的银行卡号
    TextView tv_guize;
    ScrollView scroll_view;
    RelativeLayout rl_price;
    double i_price = 0;//输入金额
    boolean haveCard = false;
    /**
     * True only when the amount is at least the minimum and no more than the balance; setBtn
     * leaves it unchanged in the below-minimum branch, so the separate i_price >= least_amount
     * test is what blocks the button there.
     */
    boolean valid = false;
    EditText et_price;
    /**
     * Current balance from the server; stays 0 until initData runs, which keeps the button
     * disabled through the ye > 0 test.
     */
    private double ye = 0;
    TextView tv_Overall_title;
    /**
     * Fee fraction taken from the amount, 0.1 meaning 10%; replaced by the server value in
     * initData.
     */
    double raiseCash_scale = 0.1;
    double least_amount = 50;//最少提现金额50元
    /**
     * bankType holds a code "1".."5" matching the popup order; "0" is treated as no bank chosen in
     * setBtn.
     */
    String name,bankType,bankNo,bid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        // Resize mode shrinks the layout when the soft keyboard opens so the bank popup and fields
        // are not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 防止虚拟软键盘被弹出菜单遮住
        initView();
        variousClick();
        // The request is asynchronous, so until initData runs setBtn works with the default fee,
        // minimum and a zero balance.
        initHttp();
    }

    Handler mHandler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        // 获取焦点
        mHandler.postDelayed(new Runnable() {
            public void run() {
                et_price.setFocusable(true);
                et_price.setFocusableInTouchMode(true);
            }
        }, 500);
    }

    private void variousClick() {
        btn_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every submit goes through this confirmation; only OK calls goSubmit, and the
                // dialog is dismissed either way.
                final MyDialog dialog = new MyDialog(TakeDepositActivity.this, "请核姓与卡号是否正确");
                dialog.show();
                dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goSubmit();
                        dialog.dismiss();
                    }
                });

            }
        });
        // setOnClickListener makes a view clickable, so this must come after registering the
        // listener or the button would start enabled.
        btn_tixian.setClickable(false);
        tv_guize.setOnClickListener(new View.OnClickListener() {//提现规则
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TakeDepositActivity.this, WithdrawalRulesActivity.class);
                startActivity(intent);
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_price.addTextChangedListener(new TextWatcher() {//输入金额

            @Override
            public void beforeTextChanged(final CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // 判断小数点后只能输入两位
                if (s.toString().contains(".")) {
                    // Trims to two decimals: for "12.345" the dot is at 2, 6-1-2 = 3 > 2, so the
                    // text becomes subSequence(0, 5) = "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        CharSequence s1 = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText re-enters this watcher, so the nested call runs setBtn on the
                        // corrected text.
                        et_price.setText(s1);
                        et_price.setSelection(s1.length());
                    }
                }
                // 判断小数点前面第一位不可以输入小数点
                if (s.toString().trim().substring(0).equals(".")) {
                    String s1 = "0" + s;
                    et_price.setText(s1);
                    et_price.setSelection(2);
                }
                // 如果第一个数字为0，第二个不为点，就不允许输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_price.setText(s.subSequence(0, 1));
                        et_price.setSelection(1);
                    }
                }
                setBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_card_num.setText("");
            }
        });

        tv_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before opening the list so the popup is placed against the
                // settled layout.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_name.getWindowToken() ,0);
                try {
                    Thread.sleep(100);
                }catch (Exception e){
                    LogUtil.e("msg",e.getMessage());
                }

                // The popup is anchored to the arrow icon, not to the tapped text, and opened
                // after a 100 ms delay.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        showPopUp(im_select_band);
                    }
                }, 100);
                // Runs before a bank is picked, so it reflects the old selection; the item click
                // listener calls setBtn again after the choice.
                setBtn();
            }
        });
        im_select_band.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_name.getWindowToken() ,0);
                showPopUp(v);
            }
        });
        et_card_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.e("this——  ", "beforeTextChanged");
                cardNo = s.toString().replace(" ", "");
                // Only more than 14 digits are Luhn-checked; shorter input always counts as
                // invalid.
                if (cardNo.length() > 14) {
                    LogUtil.e("是不是银行卡——  ", checkBankCard(cardNo) + "");
                    if (checkBankCard(cardNo)) {
                        isBandNum = true;
                    } else {
                        isBandNum = false;
                    }
                } else {
                    isBandNum = false;
                }
                setBtn();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e("this——  ", "onTextChanged");
                // Second pass caused by the setText below: clear the flag and stop, leaving the
                // formatted text in place.
                if (isRun) {
                    isRun = false;
                    return;
                }
                isRun = true;
                spacedCardNumber = "";
                int curIndex = 0;
                int nextIndex = 0;
                String temp = s.toString();
                String tempNoSpaceString = temp.replace(" ", "");
                // 每4位插入一个空格
                while ((nextIndex = curIndex + 4) < tempNoSpaceString.length()) {
                    spacedCardNumber += tempNoSpaceString.substring(curIndex, nextIndex) + " ";
                    curIndex = nextIndex;
                }
                spacedCardNumber += tempNoSpaceString.substring(curIndex, tempNoSpaceString.length());
                // Cursor position in the unformatted edited text, taken before setText moves it.
                int selectionIndex = et_card_num.getSelectionStart();
                et_card_num.setText(spacedCardNumber);
                // 设置新光标所在的位置
                try {
                    // When inserting (before == 0) puts the cursor on a block boundary, skip the
                    // newly inserted space: typing the fifth digit of "12345" puts the cursor at
                    // 5, the text becomes "1234 5" and the cursor moves to 6.
                    if (selectionIndex % 5 == 0 && before == 0) {
                        if (selectionIndex + 1 <= spacedCardNumber.length()) {
                            et_card_num.setSelection(selectionIndex + 1);
                        } else {
                            et_card_num.setSelection(spacedCardNumber.length());
                        }
                    } else if (before == 1 && selectionIndex < spacedCardNumber.length()) {
                        // 删除光标之前的字符
                        et_card_num.setSelection(selectionIndex);
                    } else if (before == 0 && selectionIndex < spacedCardNumber.length()) {
                        et_card_num.setSelection(selectionIndex);
                    } else {
                        et_card_num.setSelection(spacedCardNumber.length());
                    }
                } catch (Exception e) {
                    LogUtil.e("卡号输入异常", e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e("this——  ", "afterTextChanged");
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initHttp() {
        // uid 0 means no stored login: a toast is shown and no request is made, so the defaults
        // stay in force.
        long uid = PrefUtil.getLong("uid", 0, this);
        final String url = "https://api.wallet.example/json/raiseCashMsg.htm?uid="+uid;
        if(uid == 0){
            ToastUtil.show(this,"未登录");
            return;
        }
        LogUtil.e("余额url",url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("余额result",result);
                // A null parse result is only logged, leaving balance and limits at their
                // defaults.
                YuEInfo info = JsonUtil.parseJsonToBean(result, YuEInfo.class);
                if(info==null){
                    LogUtil.e("json解析失败","余额result");
                }else{
                    initData(info);
                }

            }
            @Override
            public void onError(Exception ex, String error) {
                ToastUtil.show(App.getContext(),error);
            }
        });
    }

    /**
     * Expects body to hold at least one element and uses only the first; an empty list throws.
     */
    private void initData(YuEInfo info) {
        ye = info.body.get(0).now;
        bankNo = info.body.get(0).bankNo;
        bankType = info.body.get(0).bankType;
        raiseCash_scale = info.body.get(0).raiseCash_scale;
        least_amount = info.body.get(0).least_amount;
        bid = info.body.get(0).ubcId;

        tv_yu_e.setText("当前零钱余额¥"+ye);
        // The rate is shown as a whole percent: 0.1 * 100 gives "10%", and the cast truncates any
        // fraction.
        tv_ssf.setText("收益"+(int)(raiseCash_scale*100)+"%作为手续费最少提现"+ (int)least_amount +"元");
    }

    private void initView() {
        et_name = (EditText) $(R.id.et_name);
        et_card_num = (EditText) $(R.id.et_card_num);
        tv_bank = (TextView) $(R.id.tv_bank);
        im_delete = (ImageView) $(R.id.im_delete);
        im_select_band = (ImageView) $(R.id.im_select_band);
        tv_ssf = (TextView) $(R.id.tv_ssf);
        tv_shi = (TextView) $(R.id.tv_shi);
        tv_price = (TextView) $(R.id.tv_price);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("零钱提现");
        et_price = (EditText) $(R.id.et_price);
        tv_yu_e = (TextView) $(R.id.tv_yu_e);
        tv_yu_e.setText("当前零钱余额¥"+ ye);

        tv_guize = (TextView) $(R.id.tv_guize);
        btn_tixian = (Button) $(R.id.btn_tixian);
        btn_tixian.setClickable(false);
        scroll_view = (ScrollView) $(R.id.scroll_view);
        rl_price = (RelativeLayout) $(R.id.rl_price);
    }

    /**
     * 设置提交按钮的状态
     */
    private void setBtn() {
        String price = et_price.getText().toString();
        if (!TextUtils.isEmpty(price)) {
            // "0." and "12." parse as 0.0 and 12.0, which the amount watcher guarantees by
            // prefixing a lone dot with 0.
            i_price = Double.parseDouble(price);
            if(i_price<least_amount){ //最少提现金额
                tv_ssf.setText("收益"+(int)(raiseCash_scale*100)+"%作为手续费,最少提现"+(int)least_amount+"元");
            }else{
                // Amounts from the minimum up to the full balance are accepted; anything larger
                // shows the over-balance warning in red.
                if(i_price!=0 && i_price <= ye){
                    tv_yu_e.setText("当前零钱余额¥" + ye);
                    valid = true;
                    tv_yu_e.setTextColor(getResources().getColor(R.color.char_color1));
                    //应提现钱
                    tv_shi.setVisibility(View.VISIBLE);
                    tv_price.setVisibility(View.VISIBLE);
                    // Net payout is the amount minus its fee: 100 at rate 0.1 gives 90.0, and
                    // 60.01 gives about 54.009, which changeDouble rounds to 54.01.
                    double shiti_price = i_price - raiseCash_scale*i_price ;//实提现钱 = 应提现 - (应提现钱*手续费比例)
                    LogUtil.e("手续费",""+i_price*0.1);
                    LogUtil.e("实际钱",""+changeDouble(shiti_price));
                    tv_price.setText(changeDouble(shiti_price) + "元");
                }else{
                    tv_yu_e.setText("输入金额超出零钱余额");
                    valid = false;
                    tv_yu_e.setTextColor(getResources().getColor(R.color.xl_search8));
                    tv_shi.setVisibility(View.GONE);
                    tv_price.setVisibility(View.GONE);
                }
            }

        } else {
            i_price = 0;
            valid = false;
            tv_shi.setVisibility(View.GONE);
            tv_price.setVisibility(View.GONE);
        }

        //判断按钮是否可点击
        LogUtil.e("isBandNum",isBandNum+"");
        LogUtil.e("bankType",bankType+"");
        LogUtil.e("valid",valid+"");
        LogUtil.e("ye",ye+"");
        LogUtil.e("i_price",i_price+"");
        LogUtil.e("least_amount",least_amount+"");
        LogUtil.e("tv_bank",tv_bank+"");
        LogUtil.e("et_name",et_name+"");
        LogUtil.e("et_card_num",et_card_num+"");
        // Name, bank label and card text must all be non-empty; the card text includes the spaces
        // added by formatting.
        String str1 = et_name.getText().toString();
        String str2 = tv_bank.getText().toString();
        String str3 = et_card_num.getText().toString();

        // bankType comes from the server or a popup pick, and must not be the "0" code.
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3) && !bankType.equals("0") && isBandNum && valid && ye>0 && i_price>=least_amount) {
            btn_tixian.setClickable(true);
            // Besides clickability, the background drawable swaps to show the enabled or disabled
            // state.
            btn_tixian.setBackgroundResource(R.drawable.bnt_add_style_ok);
        } else {
            btn_tixian.setClickable(false);
            btn_tixian.setBackgroundResource(R.drawable.bnt_add_style);
        }
    }
    private void goSubmit() {
        long uid = PrefUtil.getLong("uid", 0, this);
        if(uid == 0){
            ToastUtil.show(this,"未登录");
            return;
        }
        String price = et_price.getText().toString();
        // Spaces are removed from the name; cardNo is already free of spaces, and every value is
        // URL-encoded before being put in the query.
        name = et_name.getText().toString().replace(" ", "");
        String url = "https://api.wallet.example/json/raiseCash.htm?uid="+uid+"&price="+encodeParam(price)+"&name="+encodeParam(name)+"&cardNo="+encodeParam(cardNo)+"&type="+encodeParam(bankType);
        LogUtil.e("提交url",url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("提交result",result);
                final SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if(info==null){
                    LogUtil.e("Json解析失败","提现Json");
                }else{
                    // The server message is shown whatever the status; only status "1" closes the
                    // screen when OK is tapped.
                    final MyDialog dialog = new MyDialog(TakeDepositActivity.this,info.msg);
                    dialog.show();
                    dialog.btnCancel.setVisibility(View.GONE);
                    dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if(info.status.equals("1")){
                                Intent intent = new Intent();
                                intent.putExtra("TIXIAN", true);
                                // The result code is RESULT_CANCELED, so the
                                // caller must read the TIXIAN extra to detect success.
                                setResult(RESULT_CANCELED, intent);
                                finish();
                            }
                        }
                    });
                }

            }
            @Override
            public void onError(Exception ex, String error) {
                ToastUtil.show(App.getContext(),error);
            }
        });
    }

    /**
     * Null becomes an empty parameter; UTF-8 is a charset every Java platform must support, so the
     * catch is not expected to run.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Double类型保留两位小数
     */
    public double changeDouble(Double d) {
        // Locale.US fixes '.' as the decimal separator so Double.parseDouble can read the result;
        // rounding uses DecimalFormat's default HALF_EVEN mode.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        //直接将数据丢入format，返回出来的是保留两位后的字符串型
        String string = df.format(d);
        //最后只要转一下double类型即可
        return Double.parseDouble(string);
    }

    /**
     * Maps the codes "1".."5" to bank names in the same order as getData, the reverse of the
     * position + 1 rule in showPopUp; other codes give "".
     */
    private String getBandName(String code){
        if(code.equals("1")){
            return "中国农业银行";
        }else if(code.equals("2")){
            return "中国建设银行";
        }else if(code.equals("3")){
            return "中国工商银行";
        }else if(code.equals("4")){
            return "中国银行";
        }else if(code.equals("5")){
            return "招商银行";
        }else{
            return "";
        }
    }

    /**
     * 判断是否为银行卡号
     */
    public static boolean checkBankCard(String bankcard) {
        boolean flag = false;
        char bit = getBankCardCheckCode(bankcard.substring(0, bankcard.length() - 1));
        if (bit == bankcard.charAt(bankcard.length() - 1)) {
            flag = true;
        }
        return flag;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     */
    public static char getBankCardCheckCode(String nonCheckCodeBankCard) {
        // Null, blank or non-digit input is rejected with IllegalArgumentException.
        if (nonCheckCodeBankCard == null || nonCheckCodeBankCard.trim().length() == 0
                || !nonCheckCodeBankCard.matches("\\d+")) {
            throw new IllegalArgumentException("Bank card code must be number!");
        }
        char[] chs = nonCheckCodeBankCard.trim().toCharArray();
        int luhmSum = 0;
        // j counts from the rightmost digit, so the rightmost digit and every second one to its
        // left are doubled, which is where the check digit sits once appended.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // A doubled value above 9 is replaced by its digit sum: 8 doubles to 16 and
                // becomes 1 + 6 = 7.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Returns the digit that brings the sum to a multiple of 10: for "7992739871" the doubled
        // digits give 28, the others 39, total 67, so the check digit is 10 - 7 = '3'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    private void showPopUp(View v) {
        // 一个自定义的布局，作为显示的内容
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup layout's root is itself the ListView, hence the direct cast.
        View contentView = inflater.inflate(R.layout.pop_select_bank, null);
        pop_list_view = (ListView) contentView;
        // A new adapter, list and window are built on each call; each row shows the "bank" value
        // of one getData map in the tx view.
        adapter = new SimpleAdapter(this, getData() //数据源
                , R.layout.pop_select_bank_item //Item布局
                , new String[]{"bank"} //新建一个Item的map的key的集合
                , new int[]{R.id.tx});
        pop_list_view.setFocusable(true);
        pop_list_view.setItemsCanFocus(true);
        pop_list_view.setAdapter(adapter);
        pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   tv_bank.setText(getData().get(position).get("bank").toString());// 点击的银行显示到输入框
                   // Position 0..4 becomes code "1".."5", so the order of getData decides which
                   // code is sent on submit.
                   bankType = position+1+"";
                   popupWindow.dismiss();
                   setBtn();
               }
           });
        // Fixed popup size of 326 x 276 dp converted to pixels for the current screen density.
        popupWindow = new PopupWindow(pop_list_view, DensityUtil.dip2px(this, 326), DensityUtil.dip2px(this, 276));
        popupWindow.setFocusable(true);// 设置PopUpWindow可获得焦点
        popupWindow.setTouchable(true);//设置PopupWindow可触摸
        // With focus, outside touch and a background drawable set, a tap outside the popup
        // dismisses it.
        popupWindow.setOutsideTouchable(true);//设置非PopupWindow区域可触摸
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tianjiayinhangkaditu));
        //确定PopupWindow的位置
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Shown below the anchor icon, shifted 247 dp to the left and 14 dp up so it lines up with
        // the bank field.
        popupWindow.showAsDropDown(v, -DensityUtil.dip2px(this,247), DensityUtil.dip2px(this,-14));

    }

    /**
     * Builds a fresh list on each call; entry order must stay in step with the codes in
     * getBandName and the position + 1 rule.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;

        map = new HashMap<String, Object>();
        map.put("bank", "中国农业银行");
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("bank", "中国建设银行");
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("bank", "中国工商银行");
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("bank", "中国银行");
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("bank", "招商银行");
        list.add(map);
        return list;
    }

    /**
     * 隐藏软键盘
     */
    private void hideNotAlways() {
        // Nothing to hide when no view has focus or it is not attached to a window.
        if (getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null)
            return;
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened explicitly rather than
        // implicitly.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
