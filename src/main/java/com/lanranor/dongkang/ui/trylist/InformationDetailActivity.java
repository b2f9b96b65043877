package com.lanranor.dongkang.ui.trylist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.artcle.Home2ArticleFragment;

/**
 * 文章详情: the article of extra "artcleId" with its comments, likes, favourite, reward, vote and
 * share, shown by Home2ArticleFragment. Extra "className" names the screen it came from.
 */
public class InformationDetailActivity extends BaseActivity {

    protected String artcleId;
    protected Home2ArticleFragment mArticleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        artcleId = extra("artcleId");
        if (artcleId == null) {
            artcleId = extra("articleId");
        }
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("文章详情");
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            mArticleFragment = new Home2ArticleFragment();
            mArticleFragment.mArticleId = artcleId == null ? "" : artcleId;
            getSupportFragmentManager().beginTransaction().add(R.id.fl_article, mArticleFragment).commit();
        }
    }

    /**
     * An extra as text whether it was put as a string or a number; null when absent.
     */
    protected String extra(String key) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        return value == null ? null : String.valueOf(value);
    }
}
