/*
 * Loads one article from the server and shows it read-only. onCreate finds the title, author and
 * web views, then posts uid and the article id. The success callback fills those views from the
 * first entry of the response body, and an error shows its message as a toast. Nothing is cached,
 * so each creation of the activity fetches again.
 */
package com.lanranor.dongkang.ui.trylist;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CommentInfo2;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * An article (extra "artcleId") without comments: its title, author, time and text.
 */
public class InformationDetailActivityNoComment extends BaseActivity {

    private TextView tv_title;
    private TextView tv_author;
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail_no_comment);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("文章详情");
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_author = (TextView) findViewById(R.id.tv_author);
        web_view = (WebView) findViewById(R.id.web_view);
        // get returns an Object, so the id is accepted whether the caller put it as a string or a
        // number; String.valueOf turns either into text for the request.
        Object artcleId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("artcleId");
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("artcleId", String.valueOf(artcleId));
        HttpUtil.post(this, "https://api.healthapp.example/json/artcleInfoV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommentInfo2 info = JsonUtil.parseJsonToBean(result, CommentInfo2.class);
                // A missing or empty body leaves all three views blank and shows no message.
                if (info == null || info.body == null || info.body.isEmpty()) {
                    return;
                }
                // Only the first entry is used; any further entries are ignored.
                CommentInfo2.CommentBody body = info.body.get(0);
                tv_title.setText(body.title);
                // Name and time are joined with two spaces, so userName "abc" and time "t" show as
                // "abc  t".
                tv_author.setText(body.userName + "  " + body.time);
                // The article text is HTML and is loaded as data with no base URL, declaring UTF-8
                // so non-ASCII text decodes correctly.
                web_view.loadDataWithBaseURL(null, body.context, "text/html", "UTF-8", null);
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.show(InformationDetailActivityNoComment.this, msg);
            }
        });
    }
}
