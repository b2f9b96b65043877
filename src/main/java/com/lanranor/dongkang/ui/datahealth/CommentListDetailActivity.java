/*
 * Shows one comment in full using the intent extras set by the comment list: avatar, author name,
 * time and text, plus a fixed review label. onCreate binds the views, then fills them from the
 * intent, then wires the back button to close the screen.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ImageUtil;

/**
 * 类名  点评列表详情页CommentListDetailActivity
 */
public class CommentListDetailActivity extends BaseActivity {

    private ImageView im_fanhui, id_iv_comment_photo;
    private TextView id_tv_nutrition_name, id_tv_time;
    private TextView id_tv_review, id_tv_comment_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentListDetailActivity.this.finish();
            }
        });
    }

    private void initView() {
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        id_iv_comment_photo = (ImageView) $(R.id.id_iv_comment_photo);
        id_tv_nutrition_name = (TextView) $(R.id.id_tv_nutrition_name);
        // The time field is bound to the id_tv_share_time view, not to an id matching its own
        // name.
        id_tv_time = (TextView) $(R.id.id_tv_share_time);
        id_tv_review = (TextView) $(R.id.id_tv_review);
        id_tv_comment_content = (TextView) $(R.id.id_tv_comment_content);
        ((TextView) $(R.id.tv_title)).setText("营养师点评");
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent, the views keep whatever their layout defines.
        if (null == intent) {
            return;
        }
        String userImg = intent.getStringExtra("userImg");
        String userName = intent.getStringExtra("userName");
        String addTime = intent.getStringExtra("addTime");
        // The text arrives under the key "context", which is the key CommentListActivity uses when
        // it starts this screen.
        String content = intent.getStringExtra("context");

        //营养师头像
        ImageUtil.showCircle(id_iv_comment_photo, userImg);

        id_tv_nutrition_name.setText(userName);
        id_tv_time.setText(addTime);
        id_tv_comment_content.setText(content);
        // The review label is a fixed string and does not come from the extras.
        id_tv_review.setText("营养家");
    }
}
