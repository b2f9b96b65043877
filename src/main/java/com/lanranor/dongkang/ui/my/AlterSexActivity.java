/*
 * Screen for choosing the user's gender, where 1 is male and 2 is female. gender holds the
 * on-screen choice, and sex holds the last value the server confirmed. Tapping a row only changes
 * gender and the icons. Submit posts gender with type "3" to the info update endpoint, and only a
 * status of "1" copies it into sex and returns it. Both back paths return sex, which is either the
 * launch value or the confirmed one.
 */
package com.lanranor.dongkang.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AlterSexActivity extends BaseActivity {
    ImageView im_fanhui;
    ImageView im_man;
    ImageView im_woman;
    LinearLayout ll_man;
    LinearLayout ll_woman;
    TextView tv_overall_right;
    /**
     * sex is the confirmed value returned to the caller, gender is the pending selection, and uid
     * is loaded in findById.
     */
    long sex = 0,gender = 0,uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
            setContentView(R.layout.alter_sex);
            findById();
            variousClick();
    }

    public void variousClick(){
        im_fanhui.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AlterSexActivity.this.finish();
            }
        });
        tv_overall_right.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Submits whatever gender is selected, even when it is unchanged or still 0.
                updateInfo(gender);
            }
        });
        // Marks this row as chosen and swaps the two icons, so only one shows the selected
        // drawable.
        ll_man.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                gender = 1;
                im_man.setImageResource(R.drawable.prefect_yixuanzhong2x);
                im_woman.setImageResource(R.drawable.prefect_weixuanzhong2x);
            }
        });
        ll_woman.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                gender = 2;
                im_man.setImageResource(R.drawable.prefect_weixuanzhong2x);
                im_woman.setImageResource(R.drawable.prefect_yixuanzhong2x);
            }
        });
    }

    //修改信息
    private void updateInfo(final long value) {
        Map<String, Object> map = new HashMap<>();
        // uid and value are put into the map as longs, not strings.
        map.put("uid", uid);
        map.put("type", "3");
        map.put("value", value);
        HttpUtil.post(AlterSexActivity.this, "https://api.health-app.example/json/updateInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改信息result",result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result,SimpleInfo.class);
                if(info == null){
                    ToastUtil.show(App.getContext(),"修改失败");
                    return;
                }
                // Any status other than "1" shows the server message and keeps the screen open for
                // another try.
                if(info.status.equals("1")){
                    ToastUtil.show(App.getContext(),"修改成功");
                    // sex changes only here, so backing out after a failed submit still returns
                    // the old value.
                    sex = gender;
                    Intent intent = new Intent();
                    intent.putExtra("sex",sex);
                    setResult(RESULT_OK,intent);
                    AlterSexActivity.this.finish();
                }else {
                    ToastUtil.show(App.getContext(),info.msg);
                }
            }

            // A network error leaves the screen open and shows no message.
            @Override
            public void onError(Exception e, String error) {

            }
        });
    }

    private void findById(){
        // Read before any request can be made, because submit uses this field.
        uid = PrefUtil.getLong("uid",0,App.getContext());
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        im_man = (ImageView) $(R.id.im_man);
        im_woman = (ImageView) $(R.id.im_woman);
        ll_man = (LinearLayout) $(R.id.ll_man);
        ll_woman = (LinearLayout) $(R.id.ll_woman);
        tv_overall_right = (TextView) $(R.id.tv_overall_right);
        tv_overall_right.setVisibility(View.VISIBLE);
        tv_overall_right.setText("提交");
        Intent intent = getIntent();
        ((TextView) $(R.id.tv_Overall_title)).setText("修改性别");
        // 1 男 2 女
        sex = intent.getLongExtra("sex",0);
        gender = sex;
        if(gender == 1){
            im_man.setImageResource(R.drawable.prefect_yixuanzhong2x);
            im_woman.setImageResource(R.drawable.prefect_weixuanzhong2x);
        }else if(gender == 2){
            im_man.setImageResource(R.drawable.prefect_weixuanzhong2x);
            im_woman.setImageResource(R.drawable.prefect_yixuanzhong2x);
        }else{
            im_man.setImageResource(R.drawable.prefect_weixuanzhong2x);
            im_woman.setImageResource(R.drawable.prefect_weixuanzhong2x);
        }
    }
    @Override
    public void onBackPressed() {
        // Returns RESULT_OK even when nothing changed, carrying the current confirmed sex.
        Intent intent = new Intent();
        intent.putExtra("sex",sex);
        setResult(RESULT_OK,intent);
        finish();
        super.onBackPressed();
    }
}
