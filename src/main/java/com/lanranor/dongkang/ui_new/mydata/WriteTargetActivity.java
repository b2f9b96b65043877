/*
 * Lets the user type a personal goal, or pick one from a server-supplied list of suggestions, and
 * save it. onCreate binds the views, attaches the listeners, requests the suggestions and then
 * raises the soft keyboard on the input. Tapping a suggestion copies its text into the editor.
 * Tapping the save icon posts the text with the uid, and a status of "1" broadcasts an EventTarget
 * that carries the text on EventBus. tv_num keeps a running character count of the input.
 */
package com.lanranor.dongkang.ui_new.mydata;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventTarget;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.TjPurposeInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CommonEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WriteTargetActivity extends BaseActivity {

    View rl_fanhui;
    ImageView im_overall_right1;
    CommonEditText et_content;
    TextView id_tv_max_num, tv_num;
    ListView lv_pre_selection;

    /**
     * Set when the suggestion request succeeds; the item click reads body from it to turn a list
     * position back into a goal string.
     */
    TjPurposeInfo tjPurposeInfo;//推荐目标的对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_target);
        initView();
        initListener();
        initHttp();
        showKeyboard(et_content);
    }

    private void initView() {
        // Replaces the base class tag used in this screen's log calls.
        TAG = "添加目标";
        rl_fanhui = $(R.id.rl_fanhui);
        im_overall_right1 = (ImageView) $(R.id.im_overall_right1);
        et_content = (CommonEditText) $(R.id.et_content);
        id_tv_max_num = (TextView) $(R.id.id_tv_max_num);
        tv_num = (TextView) $(R.id.tv_num);
        lv_pre_selection = (ListView) $(R.id.lv_pre_selection);

        ViewUtils.showViews(View.VISIBLE, im_overall_right1);
        im_overall_right1.setImageResource(R.drawable.savetarget);

    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        im_overall_right1.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                String context = et_content.getText().toString();
                // An empty input only shows a toast; any non-empty text, even spaces alone, is
                // sent.
                if (TextUtils.isEmpty(context)) {
                    ToastUtil.show(App.getContext(), "请输入目标");
                } else {
                    httpSaveTarget(context);
                }
            }
        });

        et_content.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String s) {
                // The counter shows the length of the current text; for example, "跑步" shows "2".
                tv_num.setText(s.length() + "");
            }
        });
    }

    //请求获取推荐的目标
    private void initHttp() {
        loadingDialog.show();
        String url = "https://api.health.example/json/tjPurpose.htm";
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                tjPurposeInfo = JsonUtil.parseJsonToBean(response, TjPurposeInfo.class);
                // The loading dialog is dismissed after either branch and in onError, so each
                // result of the request closes it.
                if (tjPurposeInfo != null) {
                    initData(tjPurposeInfo.body);
                } else {
                    LogUtil.e(TAG, "JSon解析出错");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData(List<String> list) {
        // A null or empty list leaves the list view with no adapter, so no suggestions appear.
        if (list == null || list.size() == 0)
            return;

        WriteTargetAdater<String> adater =
                new WriteTargetAdater<String>(this, list);
        lv_pre_selection.setAdapter(adater);
        lv_pre_selection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions match the adapter's rows because initData was given this same body
                // list.
                String purpose = tjPurposeInfo.body.get(position);
                tv_num.setText(purpose.length() + "");
                et_content.setText(purpose);
            }
        });
    }

    /**
     * 请求保存目标
     */
    private void httpSaveTarget(final String context) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("context", context);
        loadingDialog.show();
        String url = "https://api.health.example/json/addUserPurposeV3.htm";
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                SimpleInfo jBean = JsonUtil.parseJsonToBean(response, SimpleInfo.class);
                // The server's msg is toasted whatever the status is; only status "1" posts the
                // event, and the screen stays open in both cases.
                if (jBean != null) {
                    ToastUtil.show(App.getContext(), jBean.msg);
                    if ("1".equals(jBean.status)) {//状态码 1正常
                        EventBus.getDefault().post(new EventTarget(context));
                    }
                } else {
                    LogUtil.e(TAG, "JSon解析出错");
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });

    }

    //键盘展示
    private void showKeyboard(final EditText editText) {
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);

        //延时再调用一次，等界面布局完成
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                // Cancelling after the single run ends the timer's background thread.
                timer.cancel();
            }

        }, 598);
    }

}
