/*
 * Profile screen that fetches the signed-in user's data with a POST on creation, fills the
 * birthday, gender, height, weight, activity-level and two label-grid rows from the first body
 * entry, and opens a separate editor activity for each row. Every editor is started for a result,
 * and any RESULT_OK return triggers a full reload through initHttp instead of applying the
 * returned data, so what is shown comes from a fresh fetch. The field info is shared between the
 * load callback and the click handlers, which read body index 0 and so wait on noProfile until a
 * non-empty profile has been parsed.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.UserInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *
 *  个人资料界面
 *
 *
 *
 */
public class MyInformationAlterActivity extends BaseActivity {

    private RelativeLayout rl_birthday,rl_gender, rl_shengao,rl_huodong,rl_tizhong;
    private RelativeLayout rl_jiankang;
    private RelativeLayout rl_shenghuo;
    private MyGridView gv_jiankang;
    private MyGridView gv_shenghuo;
    ImageView im_fanhui;
    View id_rl_title;
    TextView tv_Overall_title;
    TextView tv_overall_right;
    TextView tv_edit;
    private TextView tv_birthday;
    private TextView tv_gender;
    private TextView tv_hongdong;
    private TextView tv_shenga;
    private TextView tv_tizhong;

    /**
     * Request codes for the editors; onActivityResult ignores which code comes back, so all of
     * them lead to the same reload.
     */
    private static final int SETING3 = 13;
    private static final int SETING4 = 14;
    private static final int SETING8 = 18;
    private static final int SETING9 = 19;
    private static final int SETING10 = 20;
    private static final int SETING11 = 21;
    private static final int SETING12 = 22;
    /**
     * Replaced on every successful HTTP response, so a failed parse (null) or an empty body makes
     * noProfile true again and disables the rows that read it.
     */
    private UserInfo info;
    /**
     * Recreated on each load in initData, which is why their position listeners are set there
     * again each time rather than in initListener.
     */
    private MyInfoLabelAdapter healthAdapter;
    private MyInfoLabelAdapter liveAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information_alter);
        // Views must be bound first, because initData, reached from the response callback of
        // initHttp, writes to the fields initView assigns.
        initView();
        initHttp();
        initListener();
    }

    /** True until a profile with a body entry has arrived; the rows read body index 0. */
    private boolean noProfile() {
        return info == null || info.body == null || info.body.isEmpty();
    }

    private void initListener() {
        // The confirm button saves nothing here; it hands this screen's own path and title extras
        // to the web view and finishes, so going back skips this screen.
        tv_overall_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                String path = getIntent().getStringExtra("path");
                String title = getIntent().getStringExtra("title");
                Intent intent = new Intent(MyInformationAlterActivity.this, WebViewX5Activity.class);
                intent.putExtra("path",path);
                intent.putExtra("title",title);
                startActivity(intent);
                finish();
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gv_jiankang.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                LogUtil.e("点击ITem","=m="+motionEvent);

                return false;
            }
        });

        gv_shenghuo.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                LogUtil.e("点击ITem","=m="+motionEvent);
                return false;
            }
        });

        // Grid item taps, the row tap and the adapter's CheckBox callback all open the same
        // care-label editor with SETING11; the tapped position is only logged, so the editor is
        // not told which label was chosen.
        gv_jiankang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("点击ITem","=p="+position);
                Intent intent = new Intent();
                intent.setClass(MyInformationAlterActivity.this, InformationLabelCareActivity.class);
                startActivityForResult(intent, SETING11);
            }
        });
        // Same pattern for the life-status grid, using SETING12 and the life-label editor.
        gv_shenghuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("点击ITem","=p="+position);
                Intent intent = new Intent();
                intent.setClass(MyInformationAlterActivity.this, InformationLabelLifeActivity.class);
                startActivityForResult(intent, SETING12);
            }
        });



        rl_huodong.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Skipped until a profile has loaded, because the current labourIntensity is read
                // from body index 0 and passed as the editor's starting value.
                if (noProfile()) return;
                Intent intent = new Intent();
                intent.setClass(MyInformationAlterActivity.this, InformationStrengthActivity.class);
                intent.putExtra("labourIntensity",info.body.get(0).labourIntensity);
                startActivityForResult(intent, SETING10);
            }
        });
        // These two rows pass no extras, so they need no noProfile guard and work even before the
        // profile arrives.
        rl_jiankang.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyInformationAlterActivity.this, InformationLabelCareActivity.class);
                startActivityForResult(intent, SETING11);
            }
        });
        rl_shenghuo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyInformationAlterActivity.this, InformationLabelLifeActivity.class);
                startActivityForResult(intent, SETING12);
            }
        });
        // The remaining rows follow the same guarded pattern, each handing its current value from
        // body index 0 under its own extra key and request code.
        rl_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noProfile()) return;
                Intent intent = new Intent();
                intent.setClass(MyInformationAlterActivity.this, InformationBirthdayActivity2.class);
                intent.putExtra("birthday",info.body.get(0).birthday);
                startActivityForResult(intent, SETING3);
            }
        });
        rl_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noProfile()) return;
                Intent intent = new Intent();
                intent.setClass(MyInformationAlterActivity.this, InformationGenderActivity.class);
                intent.putExtra("sex",info.body.get(0).sex);
                startActivityForResult(intent, SETING4);
            }
        });
        rl_shengao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noProfile()) return;
                Intent intent = new Intent();
                intent.setClass(MyInformationAlterActivity.this, InformationHeightActivity.class);
                intent.putExtra("Shengao",info.body.get(0).Shengao);
                startActivityForResult(intent, SETING8);
            }
        });
        rl_tizhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noProfile()) return;
                Intent intent = new Intent();
                intent.setClass(MyInformationAlterActivity.this, InformationWeightActivity.class);
                intent.putExtra("Tizhong",info.body.get(0).Tizhong);
                startActivityForResult(intent, SETING9);
            }
        });
    }

    private void initHttp() {
        // uid comes from the base class; 0 is treated as not logged in, so no request is made and
        // the fields stay empty.
        if (uid == 0) {
            ToastUtil.show(this,"未登录");
            return;
        }
        // The dialog is dismissed in both onSuccess and onError, including when parsing fails.
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        HttpUtil.post(this, "https://api.health-app.example/json/userInfo.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("个人资料", json);

                // A null result means the JSON could not be parsed; a result with no body entries
                // is kept but not displayed, leaving earlier values on screen.
                info = JsonUtil.parseJsonToBean(json, UserInfo.class);
                if (info == null) {
                    LogUtil.e("Json解析失败", "个人资料Json");
                } else {
                    if (info.body != null && !info.body.isEmpty()) {
                        initData(info);
                    }

                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
                LogUtil.e("个人资料", e.getMessage() + "");
                ToastUtil.show(MyInformationAlterActivity.this, error);
            }
        });
    }



    private void initView() {
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_overall_right = $(R.id.tv_overall_right);
        tv_edit = $(R.id.tv_edit);

        tv_birthday = $(R.id.tv_birthday);
        rl_birthday = $(R.id.rl_birthday);

        rl_gender = $(R.id.rl_gender);
        tv_gender = $(R.id.tv_gender);
        tv_Overall_title.setText("个人资料");

        id_rl_title = $(R.id.id_rl_title);


        rl_shengao = $(R.id.rl_shengao);
        rl_tizhong = $(R.id.rl_tizhong);
        tv_tizhong = $(R.id.tv_tizhong);
        tv_shenga = $(R.id.tv_shenga);

        rl_huodong = $(R.id.rl_huodong);
        rl_jiankang = $(R.id.rl_jiankang);
        gv_jiankang = $(R.id.gv_jiankang);
        rl_shenghuo = $(R.id.rl_shenghuo);
        gv_shenghuo = $(R.id.gv_shenghuo);

        tv_hongdong = $(R.id.tv_hongdong);

        tv_overall_right.setText(" 确定");

        ViewUtils.showViews(View.VISIBLE);
    }

    private void initData(UserInfo bean) {
        // Only the first body entry is displayed; initHttp calls this only after checking that
        // body is non-empty.
        UserInfo.InofBody inofBody = bean.body.get(0);
        String userImg =inofBody.userImg;
        String trueName=inofBody.trueName;
        tv_shenga.setText(inofBody.Shengao);
        tv_tizhong.setText(inofBody.Tizhong);
        /**
         * 保存用户昵称和头像信息
         */
        PrefUtil.putString("trueName", trueName, this);
        PrefUtil.putString("portraitUrl", userImg, this);
        /***
         * 更新当前用户头像
         */
        DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(userImg);

        // Reads back the value just stored, with trueName as the fallback, and pushes it to the
        // user profile manager; a false return is only logged.
        String nickName = PrefUtil.getString("trueName", trueName, MyInformationAlterActivity.this);
        LogUtil.e("昵称是",nickName);

        if (!DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(nickName)) {
            LogUtil.e(TAG, "更新昵称失败");
        } else {
            LogUtil.e(TAG, "更新昵称成功");
        }

        tv_birthday.setText(bean.body.get(0).birthday);

        // A sex of 1 or 2 maps to one of the two gender labels; any other value clears the text.
        if (bean.body.get(0).sex == 1) {
            tv_gender.setText("男");
        } else if (bean.body.get(0).sex == 2) {
            tv_gender.setText("女");
        } else {
            tv_gender.setText("");
        }

        /***
         * 运动强度
         */
        if ("1".equals(inofBody.labourIntensity)) {
            tv_hongdong.setText("轻体力");
        } else if ("2".equals(inofBody.labourIntensity)) {
            tv_hongdong.setText("较轻体力");
        } else if ("3".equals(inofBody.labourIntensity)) {
            tv_hongdong.setText("中体力");
        } else if ("4".equals(inofBody.labourIntensity)) {
            tv_hongdong.setText("重体力");
        }
        // New adapters are built on each load over the lists from the response; a null list gives
        // an empty grid because getCount returns 0.
        healthAdapter = new MyInfoLabelAdapter(inofBody.careHealthList);
        liveAdapter = new MyInfoLabelAdapter(inofBody.liveStatusList);
        gv_jiankang.setAdapter(healthAdapter);
        gv_shenghuo.setAdapter(liveAdapter);

        healthAdapter.setOnPositionClickListener(new MyInfoLabelAdapter.OnPositionClickListener() {
            @Override
            public void setOnPositionClickListener(int position) {
                LogUtil.e("点击ITem","=hAdapter="+position);
                Intent intent = new Intent();
                intent.setClass(MyInformationAlterActivity.this, InformationLabelCareActivity.class);
                startActivityForResult(intent, SETING11);
            }
        });
        liveAdapter.setOnPositionClickListener(new MyInfoLabelAdapter.OnPositionClickListener() {
            @Override
            public void setOnPositionClickListener(int position) {
                LogUtil.e("点击ITem","=lAdapter="+position);
                Intent intent = new Intent();
                intent.setClass(MyInformationAlterActivity.this, InformationLabelLifeActivity.class);
                startActivityForResult(intent, SETING12);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "onActivityResult");
        // Cancelled or failed edits change nothing; any OK result, whatever the request code,
        // re-fetches the whole profile instead of reading data from the returned intent.
        if (resultCode != RESULT_OK) {
            return;
        }
        initHttp();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
