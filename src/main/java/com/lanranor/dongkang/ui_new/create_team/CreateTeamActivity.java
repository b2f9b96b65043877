/*
 * Collects a form for creating a group, checks it when the submit button is tapped, and posts it
 * to a server endpoint. Service type, service content and goods are picked in separate activities
 * started with startActivityForResult. onActivityResult then stores each result in the fields that
 * the submit handler reads later. Two toggles set the isPublic and isFree flags, which show or
 * hide parts of the form and decide which checks run and which parameters are sent. The goods list
 * and the self-set price field both feed calculatePrice, whose formatted subtotal and total are
 * read back as strings at submit time.
 */
package com.lanranor.dongkang.ui_new.create_team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.CreateTeamGoodsListInfo;
import com.lanranor.dongkang.info_new.ExpertLabelInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CommonEditText;
import com.lanranor.dongkang.view.MyListView;
import com.lanranor.dongkang.view.MyScrollView;
import com.lanranor.dongkang.view.ToggleButton;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the whole form state in fields, so the listeners, the activity-result handler and the
 * price calculation all read and write the same lists and flags.
 */
public class CreateTeamActivity extends BaseActivity {

    TextView tv_Overall_title, tv_name_tips, tv_num, id_tv_max_num,
            tv_err_code, tv_price_num_googs, tv_yuan_num_total, tv_submit;
    EditText et_name, et_publicize, ed_code;
    EditText ed_yuan_price_zdy, et_server_day;
    ImageView im_name_quchu, im_quchu_publicize, im_code_quchu, im_go_dan, im_go_duo;
    CommonEditText id_et_desc;

    ToggleButton bnt_off_if_public, bnt_off_fee;

    View rl_fanhui, root_xiaozu_code, root_spread;
    RelativeLayout rl_goods_add;
    LinearLayout rl_null;
    /**
     * Both stay null until a chooser returns a result, and each is replaced wholesale by the
     * returned list; submit requires both to be non-empty and sends only the first element of
     * metes_dan.
     */
    ArrayList<ExpertLabelInfo.MetesBean> metes_dan, metes_duo;
    TagFlowLayout label_dan, label_duo;
    CreateTeamGoodsListAdapter createTeamGoodsAdapter;
    MyListView list_view_goods;
    MyScrollView scroll_view;

    /**
     * With these starting values a freshly opened form counts as non-public and free until a
     * toggle fires, so submit asks for an invitation code and skips the price checks.
     */
    int isPublic = 0, isFree = 1;//是否公开小组(1公开)  是否免费(1免费)
    /**
     * Request codes that tell the three child-activity results apart in onActivityResult.
     */
    private static final int DAN_NUM = 1, DUO_NUM = 2, GOODS_NUM = 3;
    /**
     * Inclusive upper bound for the self-set price at submit: 20000 passes, 20000.01 is rejected.
     */
    private static final int ZDYPRICE = 20000;
    /**
     * Filled in place by the goods result and the remove callback, handed to the list adapter, and
     * sent back to the goods picker as the current selection; only the first entry's lsid is
     * submitted.
     */
    ArrayList<CreateTeamGoodsListInfo.ObjsBean> objsBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initListener because the listeners use the view fields it assigns.
        setContentView(R.layout.activity_create_team);
        initView();
        initListener();
    }

    private void initListener() {
        tv_submit.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "提交");
                LogUtil.e("是否公开", "" + isPublic);
                LogUtil.e("是否免费", "" + isFree);
                /*校验规则
                    -01 小组名称：不能为空
                    -02 小组宣传语：不能为空
                    -03 小组介绍：不能为空
                    -04 小组服务类型、服务内容：必须选择
*/
                //小组名称
                String name = et_name.getText().toString();
                // Checks run in a fixed order and each failure shows one toast and returns, so the
                // user sees only the first problem; isEmpty does not trim, so whitespace-only text
                // passes.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showImg(App.getContext(), "请输入小组名称");
                    return;
                }
                //小组宣传语
                String advertisement = et_publicize.getText().toString();
                if (TextUtils.isEmpty(advertisement)) {
                    ToastUtil.showImg(App.getContext(), "请输入小组宣传语");
                    return;
                }
                //小组介绍
                String intro = id_et_desc.getText().toString();
                if (TextUtils.isEmpty(intro)) {
                    ToastUtil.showImg(App.getContext(), "请输入小组介绍");
                    return;
                }
                // A null list here means the chooser was never opened, or it returned no extra.
                if (metes_dan == null || metes_dan.size() == 0) {
                    ToastUtil.showImg(App.getContext(), "请选择服务类型");
                    return;
                }
                if (metes_duo == null || metes_duo.size() == 0) {
                    ToastUtil.showImg(App.getContext(), "请选择服务内容");
                    return;
                }
                String code = ed_code.getText().toString();
                // The invitation code is required only while the group is non-public (isPublic 0).
                if (isPublic == 0) {
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.showImg(App.getContext(), "请输入邀请码");
                        return;
                    }
                }
                int  serviceTime=0;
                double servicePrice=0;
                // Paid groups must have a whole-number service period above zero: "abc" fails the
                // parse, "0" and "-3" fail the range check, and "30" gives serviceTime 30.
                if (isFree == 0) {//付费小组
                    //服务周期
                    String servicePage = et_server_day.getText().toString();
                    if(TextUtils.isEmpty(servicePage)){
                        ToastUtil.showImg(App.getContext(), "请输入服务周期");
                        return;
                    }
                    try {
                        serviceTime=Integer.parseInt(servicePage);
                    } catch (NumberFormatException e) {
                        ToastUtil.showImg(App.getContext(), "请正确输入服务周期");
                        return;
                    }
                    if(serviceTime<=0){
                        ToastUtil.showImg(App.getContext(), "请正确输入服务周期");
                        return;
                    }
                    //自定义价格
                    String zdyPrice = ed_yuan_price_zdy.getText().toString();
                    if(TextUtils.isEmpty(zdyPrice)){
                        ToastUtil.showImg(App.getContext(), "请输入自定义价格");
                        return;
                    }
                    servicePrice=Double.parseDouble(zdyPrice);
                    if(servicePrice<=0){
                        ToastUtil.showImg(App.getContext(), "请正确输入自定义价格");
                        return;
                    }
                    // Together with the check above, the self-set price must lie in the range
                    // greater than 0 and up to ZDYPRICE.
                    if(servicePrice>ZDYPRICE){
                        ToastUtil.showImg(App.getContext(), "输入价格过大");
                        return;
                    }
                }
                // This loop only logs the chosen type names.
                for(ExpertLabelInfo.MetesBean bean:metes_dan){
                  LogUtil.e("小组服务类型",bean.mName);

                }
                // Builds a query string with one repeated parameter per chosen content, e.g. ids 3
                // and 7 give "?serviceInfoIds=3&serviceInfoIds=7"; submitHttp appends it to the
                // URL.
                String serviceInfoIds="";
                for (int i = 0; i < metes_duo.size(); i++) {//服务内容
                    LogUtil.e("小组服务内容",metes_duo.get(i).mName);
                    if(i==0){
                        serviceInfoIds+= "?serviceInfoIds=" + metes_duo.get(i).mid;
                    }else {
                        serviceInfoIds+= "&serviceInfoIds=" + metes_duo.get(i).mid;
                    }
                }
//商品ID
                String lsid = "";
                // Empty string when no goods are chosen; with several goods, only the first one's
                // id is used.
                if (objsBeans.size() > 0) {
                    lsid = objsBeans.get(0).lsid;
                }
                // The prices are taken from the text that calculatePrice last wrote, so they are
                // the MoneyUtil-formatted strings rather than freshly computed numbers.
                String goodsPrice = tv_price_num_googs.getText().toString();
                String totalPrice = tv_yuan_num_total.getText().toString();
                LogUtil.e("小组名称", name);
                LogUtil.e("小组宣传语", advertisement);
                LogUtil.e("小组介绍", intro);
                // The invitation code is masked in the log; only whether it is present shows.
                LogUtil.e("小组邀请码", "^_^" + (TextUtils.isEmpty(code) ? "" : "***"));
                LogUtil.e("小组服务周期", "^_^" + serviceTime);
                LogUtil.e("小组服务自定义价格", "^_^" + servicePrice);
                LogUtil.e("小组服务商品价格", "^_^" + goodsPrice);
                LogUtil.e("小组服务总价格", "^_^" + tv_yuan_num_total.getText().toString());
                LogUtil.e("小组服务商品ID", "^_^" + lsid);
                // isPublic goes into submitHttp's isInvitation parameter, and serviceTypeId is the
                // first chosen type's mid as a string.
                submitHttp(name, advertisement,intro,metes_dan.get(0).mid+"", serviceInfoIds, isFree,isPublic,code, lsid,  serviceTime,  goodsPrice, servicePrice, totalPrice);
            }
        });
        // Switching on marks the group public and hides the invitation-code section; switching off
        // shows it again and makes the code required.
        bnt_off_if_public.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    isPublic = 1;
                    ViewUtils.showViews(View.GONE, root_xiaozu_code);
                } else {
                    isPublic = 0;
                    ViewUtils.showViews(View.VISIBLE, root_xiaozu_code);
                }
            }
        });
        // Switching on marks the group as paid (isFree 0) and shows root_spread; switching off
        // hides it and drops the paid-only checks and parameters.
        bnt_off_fee.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    isFree = 0;
                    ViewUtils.showViews(View.VISIBLE, root_spread);
                } else {
                    isFree = 1;
                    ViewUtils.showViews(View.GONE, root_spread);
                }
            }
        });
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each of these three icons empties its own text field.
        im_code_quchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_code.setText("");
            }
        });
        im_name_quchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_name.setText("");
            }
        });
        im_quchu_publicize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_publicize.setText("");
            }
        });

        // Keeps the character counter in step with the description, using the text length the
        // custom edit text reports.
        id_et_desc.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String s) {
                tv_num.setText(s.length() + "");
            }
        });
        // Opens the label chooser for service type with chooseType 1 and the current selection
        // under "myMetes"; the result comes back under DAN_NUM.
        im_go_dan.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "选服务类型");
                Intent intent = new Intent(CreateTeamActivity.this, CreateTeamLableActivity.class);
                intent.putExtra("type", "lslx");
                intent.putExtra("chooseType", 1);
                intent.putExtra("Overall_title", "小组服务类型 *");
                intent.putExtra("deputy_title", "(单选)");
                intent.putExtra("myMetes", metes_dan);
                startActivityForResult(intent, DAN_NUM);
            }
        });
        // Same chooser for service content, sent without chooseType; the result comes back under
        // DUO_NUM.
        im_go_duo.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "选服务内容");
                Intent intent = new Intent(CreateTeamActivity.this, CreateTeamLableActivity.class);
                intent.putExtra("type", "lxnr");
                intent.putExtra("Overall_title", "小组服务内容 *");
                intent.putExtra("deputy_title", "(多选)");
                intent.putExtra("myMetes", metes_duo);
                startActivityForResult(intent, DUO_NUM);
            }
        });


        // Opens the goods picker with the current list; the new selection comes back under
        // GOODS_NUM.
        rl_goods_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加商品
                LogUtil.e(TAG, "挑选商品");
                Intent intent = new Intent(CreateTeamActivity.this, CreateTeamGoodsListActivity.class);
                intent.putExtra("goodsbeans", objsBeans);
                intent.putExtra("tpye", 1);
                startActivityForResult(intent, GOODS_NUM);
            }
        });

        // Recomputes the subtotal and total on every change to the self-set price.
        ed_yuan_price_zdy.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //实时更新价格
                calculatePrice();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps the price text in a money format; setText here fires the text watchers again with
        // the corrected text.
        ed_yuan_price_zdy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //监听一： 控制只能输入两位小数
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the point: "12.345" is cut to "12.34" and the
                    // cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        ed_yuan_price_zdy.setText(s);
                        ed_yuan_price_zdy.setSelection(s.length());
                    }
                }
                //监听二:  剔除以"."开头得到数值
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    ed_yuan_price_zdy.setText(s);
                    ed_yuan_price_zdy.setSelection(2);
                }
                //监听三：剔除连续输入0的情况
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        ed_yuan_price_zdy.setText(s.subSequence(0, 1));
                        ed_yuan_price_zdy.setSelection(1);
                    }
                }
                setPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled chooser leaves the previous selection in
        // place.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case DAN_NUM:
                    // Replaces the type selection; an empty or missing list hides the tag row, and
                    // submit will then ask for a type again.
                    metes_dan = data.getParcelableArrayListExtra("label_xuan");
                    if (metes_dan != null && metes_dan.size() > 0) {
                        ViewUtils.showViews(View.VISIBLE, label_dan);
                        // Each chosen bean is drawn as a white-text tag showing its mName.
                        label_dan.setAdapter(new TagAdapter<ExpertLabelInfo.MetesBean>(metes_dan) {
                            @Override
                            public View getView(FlowLayout parent, int position, ExpertLabelInfo.MetesBean mTagBean) {
                                TextView textView = (TextView) View.inflate(App.getContext(), R.layout.team_lable_item_select, null);
                                textView.setBackgroundResource(R.drawable.report_bg_team_lable);
                                textView.setTextColor(OtherUtils.getColor(R.color.white));
                                textView.setText(mTagBean.mName);
                                return textView;
                            }
                        });
                    } else {
                        ViewUtils.showViews(View.GONE, label_dan);
                    }
                    break;
                case DUO_NUM:
                    metes_duo = data.getParcelableArrayListExtra("label_xuan");
                    if (metes_duo != null && metes_duo.size() > 0) {
                        ViewUtils.showViews(View.VISIBLE, label_duo);
                        label_duo.setAdapter(new TagAdapter<ExpertLabelInfo.MetesBean>(metes_duo) {
                            @Override
                            public View getView(FlowLayout parent, int position, ExpertLabelInfo.MetesBean mTagBean) {
                                TextView textView = (TextView) View.inflate(App.getContext(), R.layout.team_lable_item_select, null);
                                textView.setBackgroundResource(R.drawable.report_bg_team_lable);
                                textView.setTextColor(OtherUtils.getColor(R.color.white));
                                textView.setText(mTagBean.mName);
                                return textView;
                            }
                        });
                    } else {
                        ViewUtils.showViews(View.GONE, label_duo);
                    }
                    break;
                case GOODS_NUM:
                    // The returned goods replace the contents of objsBeans in place, then the
                    // list, the totals and the choice between the empty placeholder and the list
                    // are refreshed.
                    ArrayList<CreateTeamGoodsListInfo.ObjsBean> newobjsBeans = data.getParcelableArrayListExtra("goodsbeans");
                    LogUtil.e("newobjsBeans==", ""+newobjsBeans.size());
                    objsBeans.clear();
                    objsBeans.addAll(newobjsBeans);
                    createTeamGoodsAdapter.notifyDataSetChanged();
                    calculatePrice();
                    if (objsBeans != null && objsBeans.size() > 0) {
                        ViewUtils.showViews(View.GONE, rl_null);
                        ViewUtils.showViews(View.VISIBLE, list_view_goods);
                    } else {
                        ViewUtils.showViews(View.VISIBLE, rl_null);
                        ViewUtils.showViews(View.GONE, list_view_goods);
                    }
                    break;
            }
        }

    }


    private void initView() {
        // TAG doubles as the log tag and the screen title.
        TAG = "小组创建流程";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);

        scroll_view = $(R.id.scroll_view);

        tv_name_tips = $(R.id.tv_name_tips);
        et_name = $(R.id.et_name);
        im_name_quchu = $(R.id.im_name_quchu);


        et_publicize = $(R.id.et_publicize);
        im_quchu_publicize = $(R.id.im_quchu_publicize);


        id_et_desc = $(R.id.id_et_desc);
        tv_num = $(R.id.tv_num);
        id_tv_max_num = $(R.id.id_tv_max_num);

        label_dan = $(R.id.label_dan);

        label_duo = $(R.id.label_duo);

        im_go_dan = $(R.id.im_go_dan);
        im_go_duo = $(R.id.im_go_duo);

        root_xiaozu_code = $(R.id.root_xiaozu_code);

        bnt_off_if_public = $(R.id.bnt_off_if_public);


        tv_err_code = $(R.id.tv_err_code);
        ed_code = $(R.id.ed_code);
        im_code_quchu = $(R.id.im_code_quchu);


        bnt_off_fee = $(R.id.bnt_off_fee);
        rl_goods_add = $(R.id.rl_goods_add);
        root_spread = $(R.id.root_spread);

        list_view_goods = $(R.id.list_view_goods);
        rl_null = $(R.id.rl_null);

        et_server_day = $(R.id.et_server_day);
        ed_yuan_price_zdy = $(R.id.ed_yuan_price_zdy);
        tv_price_num_googs = $(R.id.tv_price_num_googs);
        tv_yuan_num_total = $(R.id.tv_yuan_num_total);

        tv_submit = $(R.id.tv_submit);
        // Rejects the whole inserted chunk if any character is not a letter or digit (Han
        // characters count as letters): pasting "ab c" inserts nothing, while returning null keeps
        // the input as typed.
        et_name.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //只允许字母、数字和汉字
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;


            }
        }});

        //商品列表：可删除商品，删除后及时更新价格
        createTeamGoodsAdapter = new CreateTeamGoodsListAdapter(objsBeans, new CreateTeamGoodsListAdapter.OnRemove() {
            // Removes the entry at tagNum from the shared list, refreshes the adapter and totals,
            // and shows the placeholder when the list becomes empty.
            @Override
            public void onRemove(int tagNum) {

                //删除某一项商品
                objsBeans.remove(tagNum);
                createTeamGoodsAdapter.notifyDataSetChanged();
//                更新价格
                calculatePrice();
                if (objsBeans.size() == 0) {
                    ViewUtils.showViews(View.VISIBLE, rl_null);
                    ViewUtils.showViews(View.GONE, list_view_goods);
                } else {
                    ViewUtils.showViews(View.GONE, rl_null);
                    ViewUtils.showViews(View.VISIBLE, list_view_goods);
                }
            }
        });
        list_view_goods.setAdapter(createTeamGoodsAdapter);
        // Tapping any goods row reopens the picker with the whole current selection instead of
        // acting on that row.
        list_view_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //添加商品
                LogUtil.e(TAG, "挑选商品");
                Intent intent = new Intent(CreateTeamActivity.this, CreateTeamGoodsListActivity.class);
                intent.putExtra("goodsbeans", objsBeans);
                intent.putExtra("tpye", 1);
                startActivityForResult(intent, GOODS_NUM);
            }
        });
    }

    /***
     * 计算价格  手动添加价格框价格 选中商品价格 --
     */
    private void calculatePrice() {

        // Empty or unparsable self-set text counts as 0; e.g. goods priced 10 and 5.5 with "3"
        // typed give a subtotal of 15.5 and a total of 18.5, both formatted by MoneyUtil.
        String selfSetPrice = ed_yuan_price_zdy.getText().toString();
        double set_price = 0d;
        if (!TextUtils.isEmpty(selfSetPrice)) {
            try {
                set_price = Double.parseDouble(selfSetPrice);
            } catch (NumberFormatException e) {
                set_price = 0d;
            }
        }
        double goods_price = 0d;
        for (CreateTeamGoodsListInfo.ObjsBean bean : objsBeans) {
            goods_price += bean.price;
        }
        tv_price_num_googs.setText(MoneyUtil.formatPriceByString(goods_price));
        tv_yuan_num_total.setText(MoneyUtil.formatPriceByString(goods_price + set_price));
    }


    private void setPrice() {

    }

    /**
     * Reads the stored uid (0 if absent), appends the serviceInfoIds query string to the URL, and
     * sends the other fields as a map; the paid-only and invitation fields are added only in their
     * cases.
     */
    private void submitHttp(String name, String advertisement,String intro, String serviceTypeId,String serviceInfoIds,
                            int free,int isInvitation,String code, String lsid, int serviceTime, String goodsPrice,
                            double servicePrice, String totalPrice) {
        long uid = PrefUtil.getLong("uid",0,App.getContext());
        String url= "https://api.shop.example/json/saveSocialCircleByUser.htm"+serviceInfoIds;

        Map<String, Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("name",name);
        map.put("advertisement",advertisement);
        map.put("intro",intro);
        map.put("serviceTypeId",serviceTypeId);
        map.put("free",free);
        map.put("isInvitation",isInvitation);

        //付费小组才提交价格信息
        if(free==0) {
            // servicePrice goes as a double, while goodsPrice and totalPrice go as the formatted
            // display strings.
            map.put("lsid", lsid);
            map.put("serviceTime", serviceTime);
            map.put("goodsPrice", goodsPrice);
            map.put("servicePrice", servicePrice);
            map.put("totalPrice", totalPrice);
        }
        // The invitation code is sent only for non-public groups, the same case in which submit
        // required it.
        if(isInvitation==0) {
            map.put("code", code);
        }

        /** 打开加载条画面 **/
        loadingDialog.show();
        /** 请求创建小组接口 **/
        HttpUtil.post(CreateTeamActivity.this, url, map,new HttpUtil.OnResultListener() {
            // A status of "1" opens the success screen with the server message, or a default text
            // if that is empty, and closes this form; any other status just dismisses the loading
            // dialog and shows nothing.
            @Override
            public void onSuccess(String result) {
                LogUtil.e("提交接口",result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result,SimpleInfo.class);
                if("1".equals(simpleInfo.status)){
                    Intent successIntent = new Intent(CreateTeamActivity.this,CreateTeamSuccessActivity.class);
                    if(TextUtils.isEmpty(simpleInfo.msg))
                        simpleInfo.msg="你提交的申请已受理\n请耐心等待审核...";

                    successIntent.putExtra("title","小组创建流程");
                    successIntent.putExtra("msg",simpleInfo.msg);
                    startActivity(successIntent);
                    finish();
                }
                /** 关闭加载条 **/
                loadingDialog.dismiss();
            }
            // On a request error only the loading dialog is closed, so the form stays filled in
            // for another try.
            @Override
            public void onError(Exception e, String error) {
                /** 关闭加载条 **/
                loadingDialog.dismiss();
            }
        });
    }
}
