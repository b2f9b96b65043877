/*
 * Displays a single message passed in the launching intent's "value" extra under a fixed title,
 * with a top-to-bottom entry animation. The back image and the back key both finish the activity.
 */
package com.lanranor.dongkang.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.LogUtil;

public class SimpleInformationActivity extends BaseActivity {
	private ImageView mFanhui;
	private TextView tv_Overall_title;
	private String msg;
	private TextView tv_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.e("简单的展示", "SimpleInformationActivity");
		AnimUtil.fromTopToBottom(this);
		setContentView(R.layout.activity_simple_info);
		initView();
		variousClick();
	}


	private void variousClick() {

		mFanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goMain();
			}
		});
	}

	private void initView() {
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		mFanhui = (ImageView) findViewById(R.id.im_fanhui);
		tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
		tv_Overall_title.setText("消息中心");
		// A missing extra gives null, and the TextView shows null as empty text.
		msg = getIntent().getStringExtra("value");
		LogUtil.e("msg", msg);
		tv_msg.setText(msg);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goMain();
	}

	private void goMain() {
		finish();
	}
}
