/*
 * Builds a screen where the user picks one body measurement from a horizontal strip of tabs made
 * from the "HealthLable" intent extra, sets a value for it, and posts that value to a server.
 * initData creates one TextView per item and posts two runnables. The 5 ms one measures the tabs
 * into widths, centerWidths and scopes. The 500 ms one scrolls to the first tab and sizes the
 * underline view. Tab clicks and the strip going idle after a scroll both go through huadong,
 * which moves the underline, loads the item and restyles the tabs. setData picks one of three
 * inputs by the item's type: a circular seek bar, a ruler or a text field. Each input writes the
 * shared mValue, and the save button sends it with mData and the stored uid.
 */
package com.lanranor.dongkang.ui.datahealth.input_data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HealthLableInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.ObservableScrollView;
import com.lanranor.dongkang.view.RulerView;
import com.lanranor.dongkang.widget.CircleSeekBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen state is held in package-private fields that the posted runnables and listeners read at
 * the time they run, not when they are created.
 */
public class NavActivity extends BaseActivity {

    private RulerView ruler_height;
    CircleSeekBar mSeekbar;
    TextView tv_Overall_title,tv_value,tv_unit,tv_value2,tv_unit2,tv_bc,tv_bu_n;
    ArrayList<String> datas;
    /**
     * Measured pixel width of each tab, indexed like datas; filled by the 5 ms runnable and null
     * until initData allocates it.
     */
    int[] widths ;
    /**
     * X of each tab's center inside ll_root; used as the scroll target that brings that tab under
     * the underline.
     */
    int[] centerWidths ;
    /**
     * Right edge of each tab's right margin inside ll_root; consecutive entries bound the scroll
     * range that snaps to a tab.
     */
    int[] scopes ;
    /**
     * Last horizontal offset reported by onScroll; read only when the scroll goes idle.
     */
    int scrollX;
    LinearLayout ll_l,ll_root,ll_shou;
    HealthLableInfo lableInfo;
    ObservableScrollView scrollView;
    ArrayList<TextView> textViews = new ArrayList<>();
    Handler mHandler = new Handler();
    RelativeLayout rl_o;
    ImageView im_fanhui;
    int mWidth = 0;
    List<String> items = new ArrayList<>();
    /**
     * Text of the value that save sends; replaced by each setData and by the ruler and seek bar
     * listeners.
     */
    String mValue = "";
    /**
     * The current item's word, sent as the "data" parameter.
     */
    String mData = "";
    /**
     * Seek bar maximum in steps of 10^-digits above min.
     */
    int maxNum = 100;
    EditText et_num;
    /**
     * Seek bar starting progress, in the same steps as maxNum.
     */
    int default_num_int;
    View view;
    /**
     * Input type of the current item: 0 seek bar, 1 ruler, 2 text field; save checks it for 2.
     */
    int mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);

        // initData reads the views that initView finds, and initListener reads arrays that
        // initData allocates, so this order is required.
        initView();
        initData();
        initListener();
    }

    private void initView() {

        ll_root = $(R.id.ll_root);
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_fanhui = $(R.id.im_fanhui);
        LinearLayout.LayoutParams layoutparamss = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Half the screen width as left and right margin lets the first and last tabs scroll far
        // enough to sit in the middle; scrolling to centerWidths[j] puts tab j's center w pixels
        // from the scroll view's left edge.
        int w = getScreenWidth(this)/2;
        layoutparamss.setMargins(w,0,w,0);
        ll_root.setLayoutParams(layoutparamss);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        view = findViewById(R.id.view);
        // Kept hidden until the 500 ms runnable has scrolled to the first tab and sized the
        // underline.
        scrollView.setVisibility(View.INVISIBLE);
        view.setVisibility(View.INVISIBLE);
        rl_o = $(R.id.rl_o);
        mSeekbar = $(R.id.seekbar);
        tv_value = $(R.id.tv_value);
        tv_unit = $(R.id.tv_unit);
        ll_l = $(R.id.ll_l);
        ruler_height = $(R.id.ruler_height);
        tv_value2 = $(R.id.tv_value2);
        tv_unit2 = $(R.id.tv_unit2);
        et_num = $(R.id.et_num);
        tv_bc = $(R.id.tv_bc);
        tv_bu_n = $(R.id.tv_bu_n);
        ll_shou = $(R.id.ll_shou);

    }

    private void initData() {
        lableInfo = getIntent().getParcelableExtra("HealthLable");
        String title = getIntent().getStringExtra("title");
        tv_Overall_title.setText(title);

        datas = new ArrayList<>();
        // Without the extra, only placeholder titles are stored and the method returns before any
        // tab, array or input is built.
        if (lableInfo==null){
            datas.add("低密度脂蛋白胆固醇");
            datas.add("低密度脂蛋白胆固醇");
            datas.add("测试3");
            LogUtil.e("msg","info==null");
            return;
        }
        for (int i=0;i<lableInfo.bodys.size();i++){
            datas.add(lableInfo.bodys.get(i).title);
        }

        widths = new int[datas.size()];
        centerWidths = new int[datas.size()];
        scopes = new int[datas.size()];


        textViews.clear();
        ll_root.removeAllViews();
        // Each tab is as wide as 16sp in pixels times its character count; at scaledDensity 3 that
        // is 48 px per character, so a 4-character title gets 192 px.
        for (int i=0;i<datas.size();i++){
            TextView textView = new TextView(this);
            int size = sp2px(this,16);
            int length = datas.get(i).length();
            int size1 = size*length;
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    size1, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutparams.setMargins(dp2px(this,27),0,dp2px(this,27),0);
            textView.setLayoutParams(layoutparams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(datas.get(i));
            // The first tab starts in the selected style that huadong gives to the chosen tab.
            if (i==0){
                textView.setTextColor(getResources().getColor(R.color.main_color));
                textView.setTextSize(16);
            }else {
                textView.setTextColor(getResources().getColor(R.color.c9c));
                textView.setTextSize(14);
            }
            ll_root.addView(textView);
            textViews.add(textView);

        }
        for (int i=0;i<textViews.size();i++){
            // Copies the loop index into a local that the click listener can capture.
            int p1 = i;
            textViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabOnClick(p1);
                }
            });
        }

        // Posted rather than run inline, so the children's measured sizes are read after onCreate
        // returns and not during it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                mWidth = ll_root.getMeasuredWidth();
                Log.e("getMeasuredWidth===",mWidth+"");
                for (int j=0;j<datas.size();j++){
                    widths[j] = ll_root.getChildAt(j).getMeasuredWidth();
                    switch (j){
                        case 0:
                            // Each tab carries a 27dp margin on both sides, so the center of tab j
                            // is the sum of the earlier widths, plus 2 × 27dp for each earlier
                            // tab, plus half its own width, plus its own left margin. With margin
                            // 81px, widths 64 and 96: centerWidths[0] = 32 + 81 = 113 and
                            // centerWidths[1] = 64 + 162 + 48 + 81 = 355. Indexes from 9 on are
                            // summed in the default case.
                            centerWidths[0] = widths[0]/2+dp2px(NavActivity.this,27);
                            break;
                        case 1:
                            centerWidths[1] = widths[0]+dp2px(NavActivity.this,27)*2+widths[1]/2+dp2px(NavActivity.this,27);
                            break;
                        case 2:
                            centerWidths[2] = widths[0]+widths[1]+dp2px(NavActivity.this,27)*4+widths[2]/2+dp2px(NavActivity.this,27);
                            break;
                        case 3:
                            centerWidths[3] = widths[0]+widths[1]+widths[2]+dp2px(NavActivity.this,27)*6+widths[3]/2+dp2px(NavActivity.this,27);
                            break;
                        case 4:
                            centerWidths[4] = widths[0]+widths[1]+widths[2]+widths[3]+dp2px(NavActivity.this,27)*8+widths[4]/2+dp2px(NavActivity.this,27);
                            break;
                        case 5:
                            centerWidths[5] = widths[0]+widths[1]+widths[2]+widths[3]+widths[4]+dp2px(NavActivity.this,27)*10+widths[5]/2+dp2px(NavActivity.this,27);
                            break;
                        case 6:
                            centerWidths[6] = widths[0]+widths[1]+widths[2]+widths[3]+widths[4]+widths[5]+dp2px(NavActivity.this,27)*12+widths[6]/2+dp2px(NavActivity.this,27);
                            break;
                        case 7:
                            centerWidths[7] = widths[0]+widths[1]+widths[2]+widths[3]+widths[4]+widths[5]+widths[6]+dp2px(NavActivity.this,27)*14+widths[7]/2+dp2px(NavActivity.this,27);
                            break;
                        case 8:
                            centerWidths[8] = widths[0]+widths[1]+widths[2]+widths[3]+widths[4]+widths[5]+widths[6]+widths[7]+dp2px(NavActivity.this,27)*16+widths[8]/2+dp2px(NavActivity.this,27);
                            break;
                        default: {
                            int sum = 0;
                            for (int k=0;k<j;k++){
                                sum += widths[k];
                            }
                            centerWidths[j] = sum+dp2px(NavActivity.this,27)*2*j+widths[j]/2+dp2px(NavActivity.this,27);
                            break;
                        }
                    }
                    // With margin 81 and widths 64 and 96, scopes[0] = 113 + 32 + 81 = 226 and
                    // scopes[1] = 355 + 48 + 81 = 484, which are the right ends of each tab's
                    // margin box.
                    scopes[j] = centerWidths[j]+widths[j]/2+dp2px(NavActivity.this,27);
                }

                for (int j=0;j<datas.size();j++){
                    Log.e("中间点===",centerWidths[j]+"");
                    Log.e("数据范围===",scopes[j]+"");
                }

            }
        },5);

        // Runs after the 5 ms measurement, so centerWidths[0] and widths[0] hold measured values;
        // the underline is as wide as the first tab and 2dp tall.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(centerWidths[0],0);
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                        widths[0], dp2px(NavActivity.this,2));

                view.setLayoutParams(layoutparams);
                scrollView.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }
        },500);


        // The first item is loaded at once, without waiting for the tab measurements.
        setData(lableInfo.bodys.get(0));

    }

    private void tabOnClick(int i) {
        // The tab's measured center is the scroll target and its width becomes the underline
        // width.
        huadong(i,centerWidths[i],widths[i]);
    }

    /**
     * Hides all three input panels first, so only the one for the new type is shown; any other
     * type leaves all three hidden but still sets mType and mData.
     */
    private void setData(HealthLableInfo.Obj info) {
        mType = info.type;
        ll_shou .setVisibility(View.GONE);
        ll_l .setVisibility(View.GONE);
        rl_o .setVisibility(View.GONE);
        tv_bc.setVisibility(View.VISIBLE);
        mData=info.word;
        if (info.type==0){//o
           rl_o .setVisibility(View.VISIBLE);
            init_O(info);
        }else if (info.type==1){//l
            init_L(info);
            ll_l.setVisibility(View.VISIBLE);
        }else if (info.type==2){//shou
            ll_shou.setVisibility(View.VISIBLE);
            init_R(info);
        }

    }

    private void init_R(HealthLableInfo.Obj info) {

        // The default is truncated to an int, so 72.6 shows as "72"; the value sent on save is
        // read from et_num at that time.
        mValue  =  String.valueOf((int) info.default_num);
        et_num.setText(String.valueOf((int) info.default_num));
        // Puts the cursor after the last digit.
        et_num.setSelection(mValue.length());

    }


    private void init_L(HealthLableInfo.Obj info) {
        // mValue starts as the shown default, or stays empty for an unsupported digit count, until
        // the ruler reports a change.
        mValue  = "";
        items.clear();
        if (TextUtils.isEmpty(info.unit)){
            tv_unit2.setText("");
        }else {
            tv_unit2.setText(info.unit);
        }

        // digits picks the ruler step 10^-digits: 0 gives 1, 1 gives 0.1, 2 gives 0.01, 3 gives
        // 0.001; the shown default is formatted with the same number of decimals.
        int digits = info.digits;
        switch (digits) {
            case 0:

                mValue = formatPrice0(info.default_num);
                tv_value2.setText(mValue);
                ruler_height.setValue((float) info.default_num, (float) info.min, (float) info.max, 1f);
                break;
            case 1:
                mValue = formatPrice1(info.default_num);
                tv_value2.setText(mValue);
                ruler_height.setValue((float) info.default_num, (float) info.min, (float) info.max, 0.1f);
                break;
            case 2:

                mValue = formatPrice2(info.default_num);
                tv_value2.setText(mValue);
                ruler_height.setValue((float) info.default_num, (float) info.min, (float) info.max, 0.01f);
                break;
            case 3:

                mValue = formatPrice3(info.default_num);
                tv_value2.setText(mValue);
                ruler_height.setValue((float) info.default_num, (float) info.min, (float) info.max, 0.001f);
                break;

        }
        ruler_height.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String value) {
                // The ruler's string is taken as it is and becomes the value saved.
                mValue = value;
                tv_value2.setText(mValue);
            }
        });

    }

    /**
     * The seek bar works in integer steps, with value = min + progress × 10^-digits. For digits 1,
     * min 30.0, max 42.0 and default 36.5: maxNum = 420 − 300 = 120 and default_num_int = 365 −
     * 300 = 65.
     */
    private void init_O(HealthLableInfo.Obj info) {

        //设置单位
        if (TextUtils.isEmpty(info.unit)){
            tv_unit.setText("");
        }else {
            tv_unit.setText(info.unit);
        }


        int digits = info.digits;
        switch (digits) {
            case 0:
                //保留整数

                mValue = String.valueOf((int) info.default_num);
                double max0 = info.max;
                double min0 =info.min;
                // Both the default offset and the range are cast to int; max 200.8 and min 50.3
                // give maxNum 200 − 50 = 150.
                default_num_int = (int) (info.default_num - info.min);
                maxNum = (int) max0-(int)min0;

                break;
            case 1:
                //保留1位小数
                mValue = formatPrice1(info.default_num);
//                默认刻度
                double max1 = info.max*10;
                double min1 =info.min*10;
                default_num_int = (int) ((info.default_num*10)-min1);
                maxNum = (int) (max1-min1);

                break;
            case 2:
                //保留2位小数
                mValue = formatPrice2(info.default_num);
//                默认刻度
                double max2 = info.max*100;
                double min2 =info.min*100;
                // Only this case rounds the scaled default; cases 1 and 3 cast, which truncates
                // toward zero.
                default_num_int = (int) Math.round((info.default_num*100)-min2);
                maxNum = (int) (max2-min2);

                break;
            case 3:
                //保留3位小数
                mValue = formatPrice3(info.default_num);
//                默认刻度
                double max3 = info.max*1000;
                double min3 =info.min*1000;
                default_num_int = (int) ((info.default_num*1000)-min3);
                maxNum = (int) (max3-min3);

                break;

        }
        // The fields are read when this runs, 500 ms later, so it applies whatever item setData
        // loaded last.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_value.setText(mValue);
                mSeekbar.setMaxProcess(maxNum);//设置最大值
                mSeekbar.setCurProcess(default_num_int);//设置进度值
            }
        },500);

        // The listener captures this item's info, so progress is converted with the min and digits
        // of the item active when it was registered.
        mSeekbar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {


            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                // Reverses the scaling in init_O: with min 30.0 and digits 1, progress 65 gives 65
                // / 10 + 30.0 = 36.5, shown as "36.5".
                int digits = info.digits;
                switch (digits) {
                    case 0:
                        //保留整数

                        mValue = String.valueOf(curValue + (int) info.min) ;

                        break;
                    case 1:
                        //保留1位小数

                        mValue = formatPrice1(curValue*1.0/10 +info.min ) ;

                        break;
                    case 2:
                        //保留2位小数

                        mValue = formatPrice2(curValue*1.0/100 +info.min ) ;

                        break;
                    case 3:
                        //保留3位小数

                        mValue = formatPrice3(curValue*1.0/1000 +info.min ) ;
                        break;

                }
                tv_value.setText(mValue);

            }
        });


    }

    private void initListener() {

        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int x, int y) {
                // Stored on every scroll event so the idle handler knows where the strip stopped.
                scrollX = x;
            }

            @Override
            public void onScrollChanged(ObservableScrollView.ScrollType scrollType) {
                // On idle, the strip snaps to the tab whose range (scopes[j−1], scopes[j]]
                // contains scrollX. With scopes 226 and 484, scrollX 300 selects tab 1 and scrolls
                // to its center. The scopes.length checks keep each index in range. Explicit
                // ranges cover tabs 0 to 9, and any other offset snaps to the last tab.
                if(scrollType== ObservableScrollView.ScrollType.IDLE){
                    Log.e("msg","滑动停止");
                    //第一个tab的范围
                    if (scrollX<=scopes[0]){
                        huadong(0,centerWidths[0],widths[0]);

                    }else if (scopes.length>1&&scrollX>scopes[0]&&scrollX<=scopes[1]){
                        huadong(1,centerWidths[1],widths[1]);

                    }else if (scopes.length>2&&scrollX>scopes[1]&&scrollX<=scopes[2]){
                        huadong(2,centerWidths[2],widths[2]);

                    }else if (scopes.length>3&&scrollX>scopes[2]&&scrollX<=scopes[3]){
                        huadong(3,centerWidths[3],widths[3]);

                    }else if (scopes.length>4&&scrollX>scopes[3]&&scrollX<=scopes[4]){
                        huadong(4,centerWidths[4],widths[4]);

                    }else if (scopes.length>5&&scrollX>scopes[4]&&scrollX<=scopes[5]){
                        huadong(5,centerWidths[5],widths[5]);

                    }else if (scopes.length>6&&scrollX>scopes[5]&&scrollX<=scopes[6]){
                        huadong(6,centerWidths[6],widths[6]);

                    }else if (scopes.length>7&&scrollX>scopes[6]&&scrollX<=scopes[7]){
                        huadong(7,centerWidths[7],widths[7]);

                    }else if (scopes.length>8&&scrollX>scopes[7]&&scrollX<=scopes[8]){
                        huadong(8,centerWidths[8],widths[8]);

                    }else if (scopes.length>9&&scrollX>scopes[8]&&scrollX<=scopes[9]){
                        huadong(9,centerWidths[9],widths[9]);

                    }else {
                        huadong(centerWidths.length-1,centerWidths[centerWidths.length-1],widths[widths.length-1]);
                    }

                }else if(scrollType== ObservableScrollView.ScrollType.TOUCH_SCROLL){



                }else if(scrollType== ObservableScrollView.ScrollType.FLING){

                }
            }
        });


        tv_bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存记录
                if (mType==2){
                    // The text field has no change listener, so its text is read only at save
                    // time; the other types have already written mValue.
                    mValue = et_num.getText().toString();
                }
                // Falls back to uid 0 when none is stored.
                long uid = PrefUtil.getLong("uid", 0, App.getContext());
                goHttp(uid,mData,mValue);

            }
        });

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavActivity.this.finish();
            }
        });


    }

    @Override
    protected <T extends View> T $(int id) {
        // The generic return type lets callers assign the view without a cast.
        return findViewById(id);
    }

    /**
     * sp 转 px
     */
    public int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest pixel: 27 at a factor of 3 is 81.5,
        // which becomes 81.
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * dp 转 px
     */
    public int dp2px(Context context, float dpValue){
        // Returns 0 when context is null instead of failing.
        int r = 0;
        if(null != context)
        {
            final float scale = context.getResources().getDisplayMetrics().density;
            r= (int)(dpValue * scale + 0.5f);
        }
        return r;
    }

    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display.
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * position picks the item, width is the scroll target (tab center) and width2 the underline
     * width. The 50 ms step runs before the 100 ms restyle on the same handler.
     */
    private void huadong(int position,int width,int width2) {


        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                        width2, dp2px(NavActivity.this,2));

                view.setLayoutParams(layoutparams);
                // Reloading the item resets mValue, so a value not yet saved is dropped on any tab
                // change.
                setData(lableInfo.bodys.get(position));
                scrollView.smoothScrollTo(width,0);
            }
        },50);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Exactly one tab, the chosen one, gets the 16sp highlighted style; all others
                // return to 14sp grey.
                for (int j=0;j<textViews.size();j++){
                    if (j==position){
                        textViews.get(j).setTextColor(getResources().getColor(R.color.main_color));//选中状态  字体的颜色
                        textViews.get(j).setTextSize(16);//选中状态  字体大小
                    }else {
                        textViews.get(j).setTextColor(getResources().getColor(R.color.c9c));//设置默认状态  字体的颜色
                        textViews.get(j).setTextSize(14);//设置默认状态  字体大小
                    }
                }

            }
        },100);


    }
    /**
     * Sends uid, the item's word and the value as the three request parameters; on success the
     * reply is parsed into SimpleInfo and its msg is shown in a toast only if parsing gave an
     * object.
     */
    private  void  goHttp(long uid,String data,String value){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("data",data);
        params.put("value",value);
        LogUtil.e("选择的值是：",data);
        LogUtil.e("选择的值是mData：",value);
        HttpUtil.post(NavActivity.this, "https://api.healthapp.example/json/saveOneBodyMeta.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("提交数据", json);
                SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                if(info!=null) {
                    ToastUtil.show(NavActivity.this,info.msg);
                }
            }

            @Override
            public void onError(Exception e, String json) {


            }
        });


    }

    public  String formatPrice0( double salesPrice){
        // DecimalFormat uses HALF_EVEN rounding; formatPrice1 to 3 always use a dot as decimal
        // separator. The number of fraction digits is fixed by the pattern:
        // formatPrice1(3) gives "3.0".
        DecimalFormat df = new DecimalFormat("0");
        // With no fraction digits, HALF_EVEN turns 2.5 into "2" and 3.5 into "4".
        return df.format(salesPrice);
    }

    public  String formatPrice1( double salesPrice){
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(salesPrice);
    }

    public  String formatPrice2( double salesPrice){
        // An exact tie also rounds to even here: 0.125 gives "0.12".
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(salesPrice);
    }

    public  String formatPrice3( double salesPrice){
        // Pads to three decimals, so 36.5 gives "36.500".
        DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(salesPrice);
    }

}
