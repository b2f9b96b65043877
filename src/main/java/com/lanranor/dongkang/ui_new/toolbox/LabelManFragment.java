/*
 * Shows a fixed set of label text views from the fragment_label_man layout; tapping one sends its
 * visible text as a keyword to the share-lookup endpoint. When the reply has at least one entry,
 * it opens WebViewX5ShareActivity on that first entry's share URL, with the share details passed
 * as extras. initListener uses the fields that initView fills, so initView must run first. It
 * works like LabelChildFragment but has nineteen labels and sends shape "1".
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

public class LabelManFragment extends BaseFragment {

    /**
     * Nineteen labels, each bound in initView to the matching tv_label id; their text comes from
     * the layout, not from code.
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


    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the caller attaches it.
        return inflater.inflate(R.layout.fragment_label_man, container, false);
    }

    @Override
    protected void initView() {
        // Each lookup assumes the layout holds a TextView with this id; a missing id leaves the
        // field null, and registering its listener would then fail.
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
    }

    @Override
    protected void initListener() {
        // All nineteen listeners do the same thing, forwarding the tapped view to OnClickLabel;
        // only the label's text tells them apart.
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
    }

    private void OnClickLabel(View view) {
        // The cast holds because this method is only registered on the TextView label fields.
        TextView tv = (TextView) view;
        // The keyword is the label's shown text, so editing a label's text in the layout changes
        // what is requested.
        String keyWord = tv.getText().toString();
        LogUtil.e(TAG + "点击=", keyWord);
        LogUtil.e(TAG + "点击=", keyWord);
        initHttpData(keyWord);
    }

    private void initHttpData(final String keyWord) {
        // Request body: the keyword plus a fixed shape of "1"; LabelChildFragment sends "3" to the
        // same endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("keyWord", keyWord);
        map.put("shape", "1");
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        loadingDialog.show();
        HttpUtil.post(getContext()
                , "https://api.wellness.example/json/examinationItemShare.htm"
                , map
                , new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        // Dismissed before parsing, so the dialog closes even when the reply is
                        // unusable.
                        loadingDialog.dismiss();
                        ExaminationShareInfo shareInfo =
                                JsonUtil.parseJsonToBean(json, ExaminationShareInfo.class);
                        // Guards against a failed parse, a null body and an empty body; only the
                        // first element is read and any others are ignored.
                        if (shareInfo != null && shareInfo.body != null && !shareInfo.body.isEmpty()) {
                            String path = shareInfo.body.get(0).share_url;
                            String zy = shareInfo.body.get(0).zy;
                            String title = shareInfo.body.get(0).title;
                            String img = shareInfo.body.get(0).img;
                            // Extras are passed as alternating keys and values; the page title is
                            // the tapped keyword, while the server's title goes only into
                            // share_title, and share_url repeats the page path.
                            startActivity(WebViewX5ShareActivity.class
                                    , "path", path
                                    , "title", keyWord
                                    , "isShare", true
                                    , "share_url", path
                                    , "share_zy", zy
                                    , "share_title", title
                                    , "share_icon", img
                            );
                        } else {
                            // An unusable reply is only logged; the user sees the dialog close and
                            // no page opens.
                            LogUtil.e(TAG, "Json解析异常");
                        }
                    }

                    @Override
                    public void onError(Exception exception, String msg) {
                        // The exception and message are dropped; only the dialog is closed.
                        loadingDialog.dismiss();
                    }
                });

    }

    /**
     * Empty, because data is fetched only when a label is tapped.
     */
    @Override
    protected void initData() {

    }
}
