/*
 * Edits a low-to-high range goal for the indicator named by the "indexName" intent extra. initData
 * sets the title, labels and units, and shows the second input row only for names containing "血压".
 * On OK, addOrUpdateGoal checks that the visible fields are filled and numeric, and orders each
 * pair with swap. It then sends "low,high", or two such pairs joined by "-", to AddGoalPresenter
 * under a key chosen from the name. When the reply's status is "1", addGoalSuccess rebuilds the
 * pairs from the stored texts, posts them as "low~high" in an AddGoalEvent and closes the screen.
 */
package com.lanranor.dongkang.ui_new.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.AddGoalEvent;
import com.lanranor.dongkang.mvp.presenter.data.AddGoalPresenter;
import com.lanranor.dongkang.mvp.view.IAddGoalView;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于设置范围目标值(血压、空腹血糖、餐后血糖、随机血糖、体重，含有一项或两项范围指标项)
 */
public class SetRangeGoalActivity extends BaseActivity implements IAddGoalView {

    private LinearLayout mLlIndex1;
    private LinearLayout mLlIndex2;
    private TextView mTvIndex1Name;
    private TextView mTvIndex2Name;
    private TextView mTvIndex1Unit;
    private TextView mTvIndex2Unit;
    private EditText mEtStart1;
    private EditText mEtStart2;
    private EditText mEtEnd1;
    private EditText mEtEnd2;
    private Button mBtnOk;
    private ImageView mFanhui;
    private TextView mTvTitle;
    private AddGoalPresenter mGoalPresenter;
    /**
     * Read once in initData. addOrUpdateGoal and addGoalSuccess both branch on it with the same
     * tests, so the sent format matches the posted event.
     */
    private String mIndexName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_range_goal);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mLlIndex1 = (LinearLayout) findView(R.id.ll_index1);
        mLlIndex2 = (LinearLayout) findView(R.id.ll_index2);
        mTvIndex1Name = (TextView) findView(R.id.tv_index1_name);
        mTvIndex2Name = (TextView) findView(R.id.tv_index2_name);
        mTvIndex1Unit = (TextView) findView(R.id.tv_index1_unit);
        mTvIndex2Unit = (TextView) findView(R.id.tv_index2_unit);
        mEtStart1 = (EditText) findView(R.id.et_start1);
        mEtStart2 = (EditText) findView(R.id.et_start2);
        mEtEnd1 = (EditText) findView(R.id.et_end1);
        mEtEnd2 = (EditText) findView(R.id.et_end2);
        mBtnOk = (Button) findView(R.id.btn_ok);
        mFanhui = (ImageView) findView(R.id.im_fanhui);
        mTvTitle = (TextView) findView(R.id.tv_title);
        mGoalPresenter = new AddGoalPresenter(this, this);
    }

    private void initData(){
        mIndexName = getIntent().getStringExtra("indexName");
        LogUtil.e(TAG + " 指标项名称",mIndexName);

        // The three blood-sugar names must match exactly, while the last two branches only need
        // the name to contain the word. The isEmpty checks keep contains from running on a null
        // name. A name that matches none of them leaves the layout's own texts unchanged.
        if("空腹血糖".equals(mIndexName)){
            mTvTitle.setText("空腹血糖");
            mTvIndex1Name.setText("空腹血糖");
            mTvIndex1Unit.setText("mmol/L");
        }else if("餐后血糖".equals(mIndexName)){
            mTvTitle.setText("餐后血糖");
            mTvIndex1Name.setText("餐后血糖");
            mTvIndex1Unit.setText("mmol/L");
        }else if("随机血糖".equals(mIndexName)){
            mTvTitle.setText("随机血糖");
            mTvIndex1Name.setText("随机血糖");
            mTvIndex1Unit.setText("mmol/L");
        }else if(!TextUtils.isEmpty(mIndexName) && mIndexName.contains("血压")){
            mTvTitle.setText("血压");
            mTvIndex1Name.setText("高血压");
            mTvIndex1Unit.setText("mmHg");
            mTvIndex2Name.setText("低血压");
            mTvIndex2Unit.setText("mmHg");
            // Only this branch makes the second row visible. That visibility later decides whether
            // the second pair is checked and parsed.
            mLlIndex2.setVisibility(View.VISIBLE);
        }else if(!TextUtils.isEmpty(mIndexName) && mIndexName.contains("体重")){
            mTvTitle.setText("体重");
            mTvIndex1Name.setText("体重");
            mTvIndex1Unit.setText("kg");
        }
    }

    private void initListener() {
        mFanhui.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_ok:
                addOrUpdateGoal();
                break;

            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    /**
     * The raw trimmed texts of the four inputs, kept in fields so that addGoalSuccess can rebuild
     * the posted values after the reply arrives.
     */
    private String mEtValue1;
    private String mEtValue2;
    private String mEtValue3;
    private String mEtValue4;

    /**
     * 添加（修改）目标
     */
    private void addOrUpdateGoal(){
        mEtValue1 = mEtStart1.getText().toString().trim();
        mEtValue2 = mEtEnd1.getText().toString().trim();
        mEtValue3 = mEtStart2.getText().toString().trim();
        mEtValue4 = mEtEnd2.getText().toString().trim();

        if(TextUtils.isEmpty(mEtValue1) || TextUtils.isEmpty(mEtValue2)){
            ToastUtil.show(this,"输入内容不能为空!");
            return;
        }
        // The second row's fields are checked only when that row is showing, so for a single-range
        // indicator its empty fields are ignored.
        if(mLlIndex2.getVisibility() == View.VISIBLE){
            if(TextUtils.isEmpty(mEtValue3) || TextUtils.isEmpty(mEtValue4) ){
                ToastUtil.show(this,"输入内容不能为空!");
                return;
            }
        }

        // This round of swap calls only parses the input. A bad number ends here with a toast
        // before any request is made. The results are discarded, and the pairs are parsed again
        // below.
        try {
            swap(mEtValue1, mEtValue2);
            if(mLlIndex2.getVisibility() == View.VISIBLE){
                swap(mEtValue3, mEtValue4);
            }
        } catch (NumberFormatException e) {
            ToastUtil.show(this,"请输入正确的数值!");
            return;
        }

        // Example: 140 and 90 in the first row and 80 and 60 in the second give
        // "90.0,140.0-60.0,80.0". Each pair is sorted, and each float prints with a decimal point.
        if(mIndexName.contains("血压")){
            float[] floats1 = swap(mEtValue1, mEtValue2);
            float[] floats2 = swap(mEtValue3, mEtValue4);
            String value = floats1[0] + "," + floats1[1] + "-" + floats2[0] + "," + floats2[1];
            LogUtil.e(TAG + " value",value);
            mGoalPresenter.addOrUpdateGoal("bloodPressure", value);
        }else{
            float[] floats1 = swap(mEtValue1, mEtValue2);
            String value = floats1[0] + "," + floats1[1];
            LogUtil.e(TAG + " value",value);
            // The key is chosen by the same name tests that initData used for the labels.
            String key = "";
            if("空腹血糖".equals(mIndexName)){
                key = "beforeMealBloodSugar";
            }else if("餐后血糖".equals(mIndexName)){
                key = "afterMealBloodSugar";
            }else if("随机血糖".equals(mIndexName)){
                key = "randomMealBloodSugar";
            }else if(mIndexName.contains("体重")){
                key = "weight";
            }
            mGoalPresenter.addOrUpdateGoal(key, value);
        }
    }

    /**
     * 交换数值，返回从小到大排列的两个数
     */
    public float[] swap(String str1 ,String str2){
        // Both strings must parse as floats. Float.valueOf throws NumberFormatException otherwise,
        // so addOrUpdateGoal checks the input through this method before any other use.
        Float aFloat1 = Float.valueOf(str1);
        // Example: "7.5" and "3.9" give {3.9, 7.5}, and equal values keep their order. A new array
        // is returned and the strings are untouched, so callers must use the returned array.
        Float aFloat2 = Float.valueOf(str2);
        float[] floats = new float[]{aFloat1, aFloat2};
        if(floats[0] > floats[1]){
            float temp = floats[1];
            floats[1] = floats[0];
            floats[0] = temp;
        }

        return floats;
    }

    @Override
    public void addGoalSuccess(String o) {
        String result = o;
        LogUtil.e(TAG + " 添加目标result",result);
        try {
            JSONObject object = new JSONObject(result);
            String status = object.getString("status");
            String msg = object.optString("msg");
            // The event text joins low and high with "~", unlike the "," sent in the request; for
            // example, 6.1 and 3.9 post "3.9~6.1". The parsing cannot fail here, because the same
            // stored texts already passed swap before the request.
            if("1".equals(status)){
                if (mIndexName.contains("血压")) {
                    float[] floats1 = swap(mEtValue1, mEtValue2);
                    float[] floats2 = swap(mEtValue3, mEtValue4);
                    // For blood pressure the event carries two range strings, one for each row.
                    EventBus.getDefault().post(new AddGoalEvent(mIndexName, floats1[0] + "~" + floats1[1], floats2[0] + "~" + floats2[1]));
                }else{
                    float[] floats1 = swap(mEtValue1, mEtValue2);
                    EventBus.getDefault().post(new AddGoalEvent(mIndexName, floats1[0] + "~" + floats1[1]));
                }
                finish();
            }else{
                // A status other than "1" shows the reply's "msg" as a toast and keeps the screen
                // open so the user can edit the values.
                ToastUtil.show(this,msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG + " 添加目标error",e.getMessage());
        }
    }

    @Override
    public void addGoalFailed(String msg) {
        // A failed request is only logged; the screen stays open and no toast is shown.
        LogUtil.e(TAG + " 添加目标msg",msg);
    }
}
