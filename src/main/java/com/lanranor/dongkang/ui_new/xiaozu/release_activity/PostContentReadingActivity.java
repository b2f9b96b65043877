/*
 * Reads typeV2 and sid from the Intent, shows the list row only for types that need a list, and
 * wires the back, pick and submit buttons. pick() opens the list screen for the type and passes
 * the current choice along, so the earlier selection carries over. onActivityResult turns the
 * reply into ids and names. The check-in and questionnaire screens return ready id and title
 * strings, while goods and videos come back as parcelable lists that are joined with commas.
 * submit() checks the title and, for list types, that something was picked, then posts the form;
 * on status "1" it posts EventPaly and closes.
 */
package com.lanranor.dongkang.ui_new.xiaozu.release_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventPaly;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.CreateTeamGoodsListInfo;
import com.lanranor.dongkang.info_new.PostTeachingVideoListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.create_team.CreateTeamGoodsListActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Publishes an activity of a group ("sid"): its title and text and, by its type ("typeV2", chosen in
 * TypeSelectionActivity), the list it is about: a check-in (2), goods (3), a short video (4), a
 * series of videos (5) or a questionnaire (7), each picked on its list screen. Reading (0) and data
 * upload (9) post no list. Once published, EventPaly closes the type choice and reloads the
 * group's activities.
 */
public class PostContentReadingActivity extends BaseActivity {

    /**
     * One request code serves every list screen; the reply is told apart by typeV2, not by this
     * code.
     */
    private static final int PICK = 1;

    int typeV2;
    String sid;
    EditText et_title, et_content;
    TextView tv_select;
    /** What was picked: ids sent as "ids" (comma separated) and the names shown. */
    String ids = "";
    String names = "";
    /**
     * The last picked videos and goods, handed back to their list screens when the user picks
     * again.
     */
    ArrayList<PostTeachingVideoListInfo.ObjsBean> videoBeans = new ArrayList<>();
    ArrayList<CreateTeamGoodsListInfo.ObjsBean> goodsBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_content_reading);
        // A missing extra gives 0, which counts as a type without a list.
        typeV2 = getIntent().getIntExtra("typeV2", 0);
        sid = getIntent().getStringExtra("sid");
        ((TextView) findViewById(R.id.tv_Overall_title)).setText(getIntent().getStringExtra("title"));
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_select = (TextView) findViewById(R.id.tv_select);
        // Because the row is hidden for types without a list, pick() is only reached for types 2,
        // 3, 4, 5 and 7.
        ViewUtils.showViews(hasList() ? View.VISIBLE : View.GONE, findViewById(R.id.rl_select));
        findViewById(R.id.rl_fanhui).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_select).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pick();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
    }

    private boolean hasList() {
        // Types 0 and 9, and any other value, return false, and their request posts ids as "".
        return typeV2 == 2 || typeV2 == 3 || typeV2 == 4 || typeV2 == 5 || typeV2 == 7;
    }

    /** Opens the list screen of this type. */
    private void pick() {
        Intent intent;
        if (typeV2 == 2) {
            // The current id and title go out under the same keys they come back with, so
            // reopening the screen keeps the selection.
            intent = new Intent(this, PostPunchListActivity.class).putExtra("punchId", ids).putExtra("punchTitle", names);
        } else if (typeV2 == 3) {
            intent = new Intent(this, CreateTeamGoodsListActivity.class).putExtra("goodsbeans", goodsBeans).putExtra("tpye", 1);
        } else if (typeV2 == 7) {
            intent = new Intent(this, PostQuestionnaireListActivity.class).putExtra("questionnaireId", ids).putExtra("questionnaireTitle", names);
        } else {
            // Only types 4 and 5 reach here: "tpye" is 1 for type 4 and 2 for type 5, and both get
            // the current videoBeans.
            intent = new Intent(this, PosTeachingVideoListActivity.class).putExtra("tpye", typeV2 == 4 ? 1 : 2).putExtra("videoBeans", videoBeans);
        }
        startActivityForResult(intent, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null Intent leaves the earlier choice as it
        // was.
        if (requestCode != PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (typeV2 == 2) {
            // A missing extra clears the choice to "" instead of null, and submit() then asks the
            // user to pick again.
            ids = nonNull(data.getStringExtra("punchId"));
            names = nonNull(data.getStringExtra("punchTitle"));
        } else if (typeV2 == 7) {
            ids = nonNull(data.getStringExtra("questionnaireId"));
            names = nonNull(data.getStringExtra("questionnaireTitle"));
        } else if (typeV2 == 3) {
            ArrayList<CreateTeamGoodsListInfo.ObjsBean> goods = data.getParcelableArrayListExtra("goodsbeans");
            // A missing list becomes empty, which leaves ids as "".
            goodsBeans = goods == null ? new ArrayList<CreateTeamGoodsListInfo.ObjsBean>() : goods;
            StringBuilder i = new StringBuilder(), n = new StringBuilder();
            for (CreateTeamGoodsListInfo.ObjsBean bean : goodsBeans) {
                // For example, lsid values "a", "b" and "c" give ids "a,b,c"; the goods names are
                // joined the same way for display.
                join(i, bean.lsid);
                join(n, bean.goodsName);
            }
            ids = i.toString();
            names = n.toString();
        } else {
            ArrayList<PostTeachingVideoListInfo.ObjsBean> videos = data.getParcelableArrayListExtra("videoBeans");
            videoBeans = videos == null ? new ArrayList<PostTeachingVideoListInfo.ObjsBean>() : videos;
            StringBuilder i = new StringBuilder(), n = new StringBuilder();
            for (PostTeachingVideoListInfo.ObjsBean bean : videoBeans) {
                join(i, bean.mid);
                join(n, bean.title);
            }
            ids = i.toString();
            names = n.toString();
        }
        tv_select.setText(names);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static void join(StringBuilder to, String value) {
        // The comma goes only between values, so there is none at the start or the end.
        if (to.length() > 0) {
            to.append(',');
        }
        to.append(value);
    }

    private void submit() {
        // The title is trimmed, so one made only of spaces counts as empty.
        String title = et_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(App.getContext(), "请输入活动标题");
            return;
        }
        // Types without a list skip this check, so their empty ids are accepted.
        if (hasList() && TextUtils.isEmpty(ids)) {
            ToastUtil.show(App.getContext(), "请选择活动内容");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        params.put("uid", uid);
        params.put("typeV2", typeV2);
        params.put("title", title);
        // The trimmed body text is sent under the key "context".
        params.put("context", et_content.getText().toString().trim());
        params.put("ids", ids);
        // The loading dialog is dismissed in both callbacks.
        getLoading().show();
        HttpUtil.post(this, "https://api.health-app.example/json/saveGroupAnnouncement.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                getLoading().dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                // When the response cannot be parsed, the screen stays open and shows no message.
                if (info == null) {
                    return;
                }
                ToastUtil.show(App.getContext(), info.msg);
                // Only status "1" posts the event and closes the screen; any other status keeps
                // the form so the user can try again.
                if ("1".equals(info.status)) {
                    EventBus.getDefault().post(new EventPaly("publish"));
                    finish();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                getLoading().dismiss();
                // A failed request keeps the form open and shows the error text.
                ToastUtil.show(App.getContext(), msg);
            }
        });
    }
}
