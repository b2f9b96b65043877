/*
 * Shows the user's habit challenges in a grid and routes taps on them. onCreate binds views and
 * registers with EventBus, wires the rule-page and back buttons, then posts the uid to the
 * challenge-list endpoint; a parsed reply fills the grid from the first body entry's data. Tapping
 * an entry with status 0 opens DareQuestionActivity, and any other status shows that entry's
 * content in a dialog. EventBus events from other screens reload the list or close this one, and
 * the registration made in initView is undone in onDestroy.
 */
package com.lanranor.dongkang.ui_new.dare_punch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info_new.DareListInfo;
import com.lanranor.dongkang.info_new.DareResultEvent;
import com.lanranor.dongkang.info_new.EventDareResult;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogDare;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DareListActivity extends BaseActivity {
    GridView grid_view;
    DareAdapter adapter;
    View rl_fanhui;
    ImageView im_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dare_list);
        // initView must run before initListener, which sets listeners on the views that initView
        // looks up.
        initView();
        initListener();
        initHttp();
    }

    private void initView() {
        // Registers so the onEventMainThread handlers below receive posted events on the main
        // thread.
        EventBus.getDefault().register(this);
        grid_view = (GridView) $(R.id.grid_view);
        rl_fanhui = $(R.id.rl_fanhui);
        im_share = (ImageView) $(R.id.im_share);
        im_share.setImageResource(R.drawable.dare_icon_wenhao);
        ViewUtils.showViews(android.view.View.VISIBLE, im_share);
    }

    private void initListener() {
        im_share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                // Opens the rules page in the in-app WebView screen, passing its address as "path"
                // and its title as "title".
                Intent it = new Intent(DareListActivity.this, WebViewX5Activity.class);
                it.putExtra("path", "https://m.habitapp.example/dk_native/xy/rule_habit_battle.html");//惯挑战规则说明
                it.putExtra("title","惯挑战规则");
                startActivity(it);

            }
        });
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                finish();
            }
        });
    }

    private void initHttp() {
        Map<String, Object> map = new HashMap();
        map.put("uid", uid);
        loadingDialog.show();
        // The loading dialog is dismissed on both success and error; a reply that fails to parse
        // leaves the grid as it was.
        HttpUtil.post(this, "https://api.habitapp.example/json/xiguanExamList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                LogUtil.e(TAG, data);
                DareListInfo info = JsonUtil.parseJsonToBean(data, DareListInfo.class);
                if (info != null) {
                    initData(info);
                }
            }

            @Override
            public void onError(Exception e, String data) {
                loadingDialog.dismiss();
            }
        });
    }


    private void initData(DareListInfo info) {
        if (info.body == null || info.body.size() == 0) {
            return;
        }
        // Only the first body entry is used; its data list becomes the adapter's backing list and
        // is captured by the click listener below.
        final List<DareListInfo.DataBean> datas = info.body.get(0).data;
        if (datas == null || datas.size() == 0) {
            LogUtil.e(TAG,"没有习惯");
            return;
        }
        // Each reload builds a new adapter and listener, replacing those from any earlier
        // response.
        adapter = new DareAdapter(this, datas);
        grid_view.setAdapter(adapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int position, long id) {
                LogUtil.e(TAG, position + "点击ITEM");
                // Status 0 is the case that shows no badge in DareAdapter; it starts the quiz with
                // the entry's examId as "eid", its id as "oid" and type "blue".
                if (datas.get(position).status == 0) {
                    startActivity(DareQuestionActivity.class, "eid", datas.get(position).examId, "oid", datas.get(position).id, "type", "blue");

                } else {
                    showDialogDare(datas.get(position).content);
                }
            }
        });

    }

    private void showDialogDare(String s) {
        // Information dialog: the cancel button is shown and the OK button is hidden.
        MyDialogDare dialogDare = new MyDialogDare(this, "提示", R.drawable.dare_icon_tishi,
                s);
        ViewUtils.showViews(View.VISIBLE, dialogDare.btnCancel);
        ViewUtils.showViews(View.GONE, dialogDare.btnOK);
        dialogDare.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventDareResult event) {
        // Only events carrying the message "DareList" reload the list.
        if ("DareList".equals(event.getMsg())) {
            initHttp();//触发网络请求，刷新数据
        }
    }

    /**
     * Any UpdateHome event, such as the one DareResultActivity posts after adding a habit,
     * triggers a fresh request.
     */
    public void onEventMainThread(UpdateHome event) {
        initHttp();
    }

    /**
     * DareResultActivity posts this event when its dialog is confirmed under the isOtherAccount
     * preference, so this screen closes along with it.
     */
    public void onEventMainThread(DareResultEvent event) {
        finish();
    }
}
