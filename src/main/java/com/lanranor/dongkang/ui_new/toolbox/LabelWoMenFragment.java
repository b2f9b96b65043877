/*
 * Lists 21 tappable keyword labels for the women's exam guide. Tapping a label sends its visible
 * text as a search keyword to a sharing endpoint, then opens the first returned result in a web
 * view that can be shared. The views flow in order: initLayout inflates them, initView binds them,
 * initListener attaches the handlers, and OnClickLabel and initHttpData carry a tap through to the
 * request. The loading dialog is shown before each request and closed in both result callbacks.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info_new.ExaminationShareInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.widget.webview.WebViewX5ShareActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 体检指引 - 女士
 */
public class LabelWoMenFragment extends BaseFragment {
    /**
     * The 21 labels share one click path, and the label's own text is the query, so adding or
     * renaming a label in the layout changes what is searched.
     */
    TextView tv_label_1;
    TextView tv_label_2;
    TextView tv_label_3;
    TextView tv_label_4;
    TextView tv_label_5;
    TextView tv_label_6;
    TextView tv_label_7;
    TextView tv_label_8;
    TextView tv_label_9;
    TextView tv_label_10;
    TextView tv_label_11;
    TextView tv_label_12;
    TextView tv_label_13;
    TextView tv_label_14;
    TextView tv_label_15;
    TextView tv_label_16;
    TextView tv_label_17;
    TextView tv_label_18;
    TextView tv_label_19;
    TextView tv_label_20;
    TextView tv_label_21;


    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout params; attachToRoot is false because the
        // fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_label_women, container, false);
    }

    @Override
    protected void initView() {
        // Each cast assumes the id is a TextView in fragment_label_women; any other view type
        // throws ClassCastException here.
        tv_label_1 = (TextView) $(R.id.tv_label_1);
        tv_label_2 = (TextView) $(R.id.tv_label_2);
        tv_label_3 = (TextView) $(R.id.tv_label_3);
        tv_label_4 = (TextView) $(R.id.tv_label_4);
        tv_label_5 = (TextView) $(R.id.tv_label_5);
        tv_label_6 = (TextView) $(R.id.tv_label_6);
        tv_label_7 = (TextView) $(R.id.tv_label_7);
        tv_label_8 = (TextView) $(R.id.tv_label_8);
        tv_label_9 = (TextView) $(R.id.tv_label_9);
        tv_label_10 = (TextView) $(R.id.tv_label_10);
        tv_label_11 = (TextView) $(R.id.tv_label_11);
        tv_label_12 = (TextView) $(R.id.tv_label_12);
        tv_label_13 = (TextView) $(R.id.tv_label_13);
        tv_label_14 = (TextView) $(R.id.tv_label_14);
        tv_label_15 = (TextView) $(R.id.tv_label_15);
        tv_label_16 = (TextView) $(R.id.tv_label_16);
        tv_label_17 = (TextView) $(R.id.tv_label_17);
        tv_label_18 = (TextView) $(R.id.tv_label_18);
        tv_label_19 = (TextView) $(R.id.tv_label_19);
        tv_label_20 = (TextView) $(R.id.tv_label_20);
        tv_label_21 = (TextView) $(R.id.tv_label_21);

    }

    /**
     * Left empty because nothing is preloaded; each request is made on demand when a label is
     * tapped.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The fields are read here, so initView must already have run, or setOnClickListener is
        // called on null.
        tv_label_1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_4.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_5.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_6.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_7.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_8.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_9.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_10.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_11.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_12.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_13.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_14.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_15.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_16.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_17.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_18.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_19.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_20.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
        tv_label_21.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnClickLabel(v);

            }
        });
    }

    /**
     * 标签事件点击
     */
    private void OnClickLabel(View view) {
        // The cast holds because only the TextView labels are registered with this handler; the
        // keyword is the text exactly as displayed.
        String keyWord=((TextView)view).getText().toString();
        LogUtil.e(TAG+"点击=",keyWord);
        initHttpData(keyWord);

    }

    /**
     * keyWord 搜索关键字；shape 传 2（女士）
     */
    private void initHttpData(final String keyWord) {
        // All labels post to this one endpoint; only the keyWord and shape values differ between
        // requests.
        String url = "https://api.health-app.example/json/examinationItemShare.htm";//体检指引图文分享接口
        Map<String, Object> params = new HashMap<>();
        params.put("keyWord",keyWord);
        // The value is sent as the string "2", not an int, because the params map holds Objects as
        // given.
        params.put("shape","2");
        // Showing the dialog before posting blocks further taps while the request runs; both
        // onSuccess and onError dismiss it.
        loadingDialog.show();
        HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                // Only body.get(0) is used; any further items in body are ignored.
                ExaminationShareInfo info = JsonUtil.parseJsonToBean(result, ExaminationShareInfo.class);
                // These three checks guard the get(0) calls below against a failed parse, a
                // missing body, or an empty list.
                if (info != null && info.body != null && !info.body.isEmpty()) {
                    String share_url = info.body.get(0).share_url;
                    String zy = info.body.get(0).zy;
                    String title = info.body.get(0).title;
                    String icon = info.body.get(0).img;
                    // The extras are key/value pairs. share_url is used both as the page to load
                    // ("path") and as the link to share. The page title is the tapped keyword,
                    // while the server's title goes only into share_title.
                    startActivity(WebViewX5ShareActivity.class, "path", share_url,
                            "title",keyWord,
                            "isShare", true,
                            "share_url",share_url,
                            "share_zy",zy,
                            "share_title",title,
                            "share_icon",icon
                    );
                } else {
                    // When the JSON is unusable, only a log line is written and no screen opens;
                    // the dialog was already dismissed above.
                    LogUtil.e(TAG, "Json解析异常");
                }
            }
            @Override
            public void onError(Exception e, String error) {
                // The exception and the message are not used; the dialog is closed and nothing
                // else happens.
                loadingDialog.dismiss();
            }
        });
    }

}
