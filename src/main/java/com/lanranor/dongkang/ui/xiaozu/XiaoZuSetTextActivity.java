/*
 * Lets the user edit a short text for the item given by the "sid" extra, starting from the text in
 * the "jianjie" extra, and sends it to the server as an update of type "2". initView fills in the
 * field, cut to maxLength, and the text watcher keeps the remaining-count label in step with each
 * edit. Pressing OK posts sid, type and value. When the reply status is "1", the new text goes
 * back to the caller under "Text" with RESULT_OK and the screen closes.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class XiaoZuSetTextActivity extends BaseActivity {
	/**
	 * Upper bound used both to cut the incoming text and to work out the remaining-count label.
	 */
	static final int maxLength = 35;

	TextView tv_Overall_title;
	ImageView im_fanhui;
	EditText et_content;
	TextView tv_tip;
	TextView tv_num;
	TextView tv_ok;

	LoadingDialog loadingDialog;
	/**
	 * Item id read from the launching intent and sent with every update request.
	 */
	String sid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaozu_settext);
		initView();
		initListener();
	}

	private void initView() {
		loadingDialog = LoadingDialog.getLoading(this);
		TAG = "修改简介";
		sid = getIntent().getStringExtra("sid");
		tv_ok = $(R.id.tv_ok);
		tv_tip = $(R.id.tv_tip);
		im_fanhui = $(R.id.im_fanhui);
		et_content = $(R.id.et_content);
		tv_Overall_title = $(R.id.Overall_title);
		tv_num = $(R.id.tv_num);
		tv_Overall_title.setText(TAG);
		tv_tip.setText("只能输入35个");
		String jianjie = getIntent().getStringExtra("jianjie");
		if (!TextUtils.isEmpty(jianjie)) {
			// A prefilled text longer than the limit keeps only its first 35 characters, e.g. a
			// 40-character text keeps characters 0 to 34.
			if (jianjie.length() > 35) {
				jianjie = jianjie.substring(0, maxLength);
			}
			et_content.setText(jianjie);
			// Moves the cursor to the end of the prefilled text so typing continues after it.
			et_content.setSelection(jianjie.length());
			// Remaining count, e.g. 20 prefilled characters show 15; with no prefilled text the
			// label keeps its layout value until the first edit.
			int temp = maxLength - jianjie.length();
			tv_num.setText(temp + "");
		}

		openKey(et_content);
	}

	private void initListener() {
		et_content.addTextChangedListener(new TextWatcher() { // 添加监听事件
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputed from the whole current text on every change, so pasting or deleting
				// several characters is counted correctly.
				int temp = maxLength - s.length();
				tv_num.setText(temp + "");
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		im_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_ok.setOnClickListener(new NoDoubleClickListener(1000) {
			@Override
			public void onNoDoubleClick(View v) {
				String content = et_content.getText().toString();
				// An empty field is rejected with a toast and no request is sent; whitespace-only
				// text still passes this check.
				if (TextUtils.isEmpty(content)) {
					ToastUtil.show(App.getContext(), "请输入简介");
					return;
				}

				httpXG("2", content);
			}
		});
	}

	/**
	 * The loading dialog is shown before posting and both callbacks dismiss it, so it stays up
	 * until the request ends.
	 */
	private void httpXG(String type, final String value) {
		loadingDialog.show();
		Map<String, Object> map = new HashMap<>();
		map.put("sid", sid);
		map.put("type", type);
		map.put("value", value);

		HttpUtil.post(this, "https://api.service.example/json/updateSocialCircle.htm", map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("修改信息result", result);
				SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
				// A reply that cannot be parsed only closes the dialog, with no message to the
				// user.
				if (simpleInfo == null) {
					loadingDialog.dismiss();
				} else {
					loadingDialog.dismiss();
					ToastUtil.show(App.getContext(), simpleInfo.msg);
					// Only status "1" returns the text to the caller and closes the screen; any
					// other status shows the server message and leaves the screen open for another
					// try.
					if (simpleInfo.status.equals("1")) {
						Intent intent = new Intent();
						intent.putExtra("Text", value);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}

			@Override
			public void onError(Exception e, String msg) {
				loadingDialog.dismiss();
			}
		});
	}
}
