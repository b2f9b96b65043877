/*
 * Shows the outcome of a medal challenge from the MedalSubmitInfo passed in the launching intent,
 * and lets the user share it or open a details page. onCreate binds views and click handlers, then
 * initData fills the score area from the first body element and starts initHttp, which fills the
 * share title, summary and URL asynchronously. The more button opens a popup whose share row
 * appears only for a passed challenge, and that row calls shareTo only once a share URL has
 * arrived. shareTo adds default text and hands the content to ShareBusiness, whose platform
 * results come back through onActivityResult until onDestroy releases it.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info_new.MedalResultShareInfo;
import com.lanranor.dongkang.info_new.MedalSubmitInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

//勋章结果
public class DecorationResultActivity extends BaseActivity {

	ImageView im_icon;
	ImageView im_touxiang;
	View rl_fanhui;
	ImageView im_overall_right1;
	TextView tv_Overall_title;
	TextView tv_jibai;
	TextView tv_score;
	TextView tv_msg1;
	TextView tv_msg2;
	PopupWindow popupWindow;
	View tx_f;
	View tx_l;
	View tx_line;
	View pop_vie;
	/**
	 * Copied from the submitted result in initData. A value of 1 means passed, and it also decides
	 * which popup rows show and how tall the popup is.
	 */
	int mPassStatus;
	/**
	 * Created in initView and set to null in onDestroy, after which onActivityResult stops
	 * forwarding results.
	 */
	private ShareBusiness mShareBusiness;
	// 分享地址
	private String shareUrl;
	// 分享图片
	private String shareImg;
	// 分享标题
	private String shareTitle;
	// 分享简介
	private String sharezy;
	/**
	 * Detail page address from the result, opened by the popup's second row.
	 */
	private String infoUrl;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decoration_result);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		// The title extra sets TAG and the header text, with 结果 when it is missing; initData later
		// replaces the header with the medal name.
		String title1 = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title1)) {
			TAG = title1;
		} else {
			TAG = "结果";
		}
		LogUtil.e("TAG==", TAG + "0");
		// Share config is set up here so that shareTo can use it whenever the popup's share row is
		// clicked.
		mShareBusiness = new ShareBusiness();
		mShareBusiness.initShareConfig(this);
		im_icon = $(R.id.im_icon);
		im_touxiang = $(R.id.im_touxiang);
		tv_jibai = $(R.id.tv_jibai);
		tv_score = $(R.id.tv_score);
		tv_msg1 = $(R.id.tv_msg1);
		tv_msg2 = $(R.id.tv_msg2);
		rl_fanhui = $(R.id.rl_fanhui);
		tv_Overall_title = $(R.id.tv_Overall_title);
		im_overall_right1 = $(R.id.im_overall_right1);
		im_overall_right1.setVisibility(View.VISIBLE);
		im_overall_right1.setImageResource(R.drawable.icon_more);
		ViewUtils.showViews(View.VISIBLE, im_overall_right1);
		tv_Overall_title.setText(TAG);
	}

	private void initListener() {
		rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
			public void onNoDoubleClick(View v) {
				finish();
			}
		});
		im_overall_right1.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				showPopUp2(v);
			}
		});
	}

	/**
	 * Posts ufid and, when the body parses and is non-empty, stores the first element's title, zy
	 * and share_url. The loading dialog is dismissed on both success and error. The reply arrives
	 * after initData returns, so the popup can be used before these fields are set.
	 */
	private void initHttp(String ufid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ufid", ufid);
		loadingDialog.show();
		HttpUtil.post(this, "https://api.health-app.example/json/familyHealthLevelLogInfo.htm?", map,
				new HttpUtil.OnResultListener() {
					public void onSuccess(String result) {
						loadingDialog.dismiss();
						LogUtil.e(TAG, result);
						// Only a parsed body with at least one element is used. On failure the share
						// fields stay null and shareTo later falls back to its defaults.
						MedalResultShareInfo bean = JsonUtil.parseJsonToBean(
								result, MedalResultShareInfo.class);
						if (bean != null && bean.body != null && !bean.body.isEmpty()) {
							shareTitle = bean.body.get(0).title;
							sharezy = bean.body.get(0).zy;
							shareUrl = bean.body.get(0).share_url;
						} else {
							LogUtil.e(TAG, "JSON解析失败");
						}
					}

					// An error leaves the share fields null, so the share row only logs and does
					// not share.
					public void onError(Exception e, String msg) {
						loadingDialog.dismiss();

					}
				});
	}

	private void initData() {
		Intent intent = getIntent();
		MedalSubmitInfo medalSubmitInfo = intent
				.getParcelableExtra("MedalSubmitInfo");
		// Without the parcel, the screen keeps its default views and no request is made.
		if (medalSubmitInfo == null) {
			LogUtil.e(TAG, "medalSubmitInfo==null");
			return;
		}
		// Only the first body element is read, so the parcel must carry a non-empty body or get(0)
		// throws.
		MedalSubmitInfo.BodyBean bodyBean = medalSubmitInfo.body.get(0);
		tv_Overall_title.setText(bodyBean.name);
		initHttp(bodyBean.ufid);
		shareImg = bodyBean.img;
		infoUrl = bodyBean.infoUrl;
		ImageUtil.showCircle(im_touxiang, bodyBean.user_img);
		mPassStatus = bodyBean.passStatus;
		// Pass branch: shows the medal image, the score in the main colour and the
		// beaten-percentage line. For example, surpass "35%" gives 击败全国35%的玩家, and an empty value
		// becomes 0%.
		if (mPassStatus == 1) {
			ViewUtils.showViews(View.VISIBLE, tv_jibai);
			ImageUtil.show_no_img(im_icon, bodyBean.img);
			tv_score.setText("" + bodyBean.score);
			tv_score.setTextColor(OtherUtils.getColor(R.color.main_color));
			String surpass = bodyBean.surpass;
			if (TextUtils.isEmpty(surpass)) {
				surpass = "0%";
			}
			tv_jibai.setText("击败全国" + surpass + "的玩家");
			tv_msg1.setTextColor(OtherUtils.getColor(R.color.main_color));
			tv_msg1.setText("祝贺你，获得" + bodyBean.name + "勋章！");
			tv_msg2.setTextColor(OtherUtils.getColor(R.color.char_color9));
			String energy = bodyBean.energy;
			String addString = OtherUtils.addString("奖励", energy, "能量值    ");
			// Colours the energy value inside the reward text. When getHighlight returns null, the
			// plain text is shown instead.
			SpannableStringBuilder highlight = OtherUtils.getHighlight(
					addString, energy,
					OtherUtils.getColor(R.color.char_ff7000), true);
			if (null != highlight) {
				tv_msg2.setText(highlight);
			} else {
				tv_msg2.setText(addString);
			}
		} else {
			// Fail branch: shows the failure image, a red score and the rule that 80 or more
			// counts as a pass.
			ViewUtils.showViews(View.VISIBLE, tv_jibai);
			tv_jibai.setText("80分以上为挑战成功");
			im_icon.setImageResource(R.drawable.dec_image_failure);
			tv_score.setText("" + bodyBean.score);
			tv_score.setTextColor(OtherUtils.getColor(R.color.char_f42121));
			tv_msg1.setTextColor(OtherUtils.getColor(R.color.char_f42121));
			tv_msg1.setText("很遗憾，你未通过挑战！");
			tv_msg2.setTextColor(OtherUtils.getColor(R.color.char_color9));
			tv_msg2.setText("请再接再厉！");
		}

	}

	@Override
	public void setBackgroundAlpha(float bgAlpha) {
	}

	/**
	 * Builds a fresh popup on each click of the more button, wiring its share and detail rows
	 * before sizing and placing it.
	 */
	private void showPopUp2(View v) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		pop_vie = inflater.inflate(R.layout.activity_pop_bj_black, null);
		tx_f = findView(pop_vie, R.id.tx_fx);
		tx_l = findView(pop_vie, R.id.tx_lb);
		tx_line = findView(pop_vie, R.id.tx_line);
		tx_f.setOnClickListener(new NoDoubleClickListener(1000) {
			@Override
			public void onNoDoubleClick(View v) {
				// The share row dismisses the popup first, then shares only when initHttp has
				// delivered a share URL.
				popupWindow.dismiss();
				if (!TextUtils.isEmpty(shareUrl)) {
					shareTo();

				} else {
					LogUtil.e("msg", "没有分享地址");
				}
			}
		});
		tx_l.setOnClickListener(new NoDoubleClickListener(1000) {
			@Override
			public void onNoDoubleClick(View v) {
				// The detail row opens the web page at infoUrl, titled with shareTitle, which is
				// still null if the share request has not returned.
				popupWindow.dismiss();
				setBackgroundAlpha(1f);
				Intent intent = new Intent(DecorationResultActivity.this,
						WebViewX5Activity.class);
				intent.putExtra("path", infoUrl);
				intent.putExtra("title", shareTitle);
				startActivity(intent);
			}
		});
		int height;
		// Two rows need 85dp and the single remaining row
		// 45dp; the window width is fixed at 105dp.
		if (mPassStatus == 1) {
			ViewUtils.showViews(View.VISIBLE, tx_f, tx_line);
			height = 85;
		} else {
			ViewUtils.showViews(View.GONE, tx_f, tx_line);
			height = 45;
		}
		// Width and height are converted from dp, and passing true makes the window focusable.
		popupWindow = new PopupWindow(pop_vie, DensityUtil.dp2px(this, 105),
				DensityUtil.dp2px(App.getContext(), height), true);

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// With outside touch enabled and a background drawable set, a tap outside the window
		// dismisses it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_combinedshape));
		int[] location = new int[2];
		// The window is placed 75dp left of and 54dp below the button's top-left screen corner.
		// For example, if those come to 225 and 162 pixels, a button at (900, 60) puts the window
		// at (675, 222).
		v.getLocationOnScreen(location);
		// 添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new poponDismissListener());
		setBackgroundAlpha(0.6f);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
				- DensityUtil.dp2px(App.getContext(), 75), location[1]
				+ DensityUtil.dp2px(App.getContext(), 54));
		popupWindow.update();
	}

	/**
	 * Restores full background alpha whenever the popup closes, whichever way it is dismissed.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			setBackgroundAlpha(1f);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity from the default EventBus and from ShareBusiness. Nulling the
		// field also stops onActivityResult from forwarding results.
		EventBus.getDefault().unregister(this);
		if (mShareBusiness != null) {
			mShareBusiness.removeListener(this);
			mShareBusiness = null;
		}
	}

	/**
	 * Reached only with a non-empty shareUrl. It checks connectivity first and fills missing title
	 * and summary with defaults. It then picks the app drawable as the image when shareImg is
	 * empty, or the result image URL otherwise, and opens the share panel.
	 */
	private void shareTo() {
		// 断网时提示用户网络不给力
		if (!NetworkStateUtil.instance().isNetworkConnected(
				DecorationResultActivity.this)) {
			ToastUtil.show(DecorationResultActivity.this, "网络不给力");
			LogUtil.e("msg", "分享没网");
			return;
		}
		// The completion callback is empty, so nothing on this screen changes after a share.
		mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
			public void complete() {
			}
		});

		if (TextUtils.isEmpty(sharezy)) {
			sharezy = "我在乐活种下了一颗能量树，邀你一起加入！";
		}
		if (TextUtils.isEmpty(shareTitle)) {
			shareTitle = "乐活能量树";
		}
		if (TextUtils.isEmpty(shareImg)) {
			mShareBusiness.setContent(shareTitle, sharezy, shareUrl,
					R.drawable.dongkang);
			LogUtil.e("img1", "没图");
		} else {
			mShareBusiness
					.setContent(shareTitle, sharezy, shareUrl, shareImg, new String[0]);
			LogUtil.e("img1", "有图" + shareImg);

		}
		mShareBusiness.openSharePanel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mShareBusiness != null) {
			// Share platforms report back through this activity, so results go to the share SDK
			// for as long as ShareBusiness is alive.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}
}
