/*
 * Hosts AllXiaoZuFragment2 in the container below a title bar whose back icon finishes the
 * activity.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;

public class AllXiaoZuActivity extends BaseActivity {

	private ImageView im_fanhui;
	private TextView tv_Overall_title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_xiao_zu);
		// The fragment is added only on first creation; after recreation the FragmentManager
		// restores the existing one, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			AllXiaoZuFragment2 fragment = new AllXiaoZuFragment2();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().add(R.id.xiaozu_container, fragment).commit();
		}
		initView();
		initListener();
	}

	private void initView() {
		// TAG is also used as the title text.
		TAG="全部圈子";

		im_fanhui = (ImageView) $(R.id.im_fanhui);
		tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
		tv_Overall_title.setText(TAG);
	}

	private void initListener() {
		im_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
