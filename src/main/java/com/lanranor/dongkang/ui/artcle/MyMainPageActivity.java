/*
 * Shows a user's profile page. onCreate shows a loading dialog, initView binds the views and reads
 * the two ids, initHttp posts those ids, and on success putData fills in the counts, name,
 * signature, avatar and a blurred background. The shared state is uid, the logged-in id read from
 * prefs ("0" when none); fid, the profile owner; and IsGZl, which is true when the button
 * currently offers to follow. When uid is "0", the follow button opens LoginActivity instead, and
 * onActivityResult re-reads uid and reloads the page.
 */
package com.lanranor.dongkang.ui.artcle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.MainPageInfo;
import com.lanranor.dongkang.ui.my.Concern;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.AnimBlur;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人主页
 */
public class MyMainPageActivity extends BaseActivity {
	private ImageView mFanhui;
	private TextView  tvTitle;
	

	private ImageView imBj;
	private ImageView imTx;
	private TextView  tvName;
	private TextView  tvJj;
	
	private TextView btnGz;
	private TextView tv_ht;
	private TextView tv_tgz;
	private TextView tv_gzt;
	
	private MainPageInfo mainPageInfo;
	/** 是否关注了 */
	private boolean IsGZl=true;
	String uid="";
	String fid="";
	LoadingDialog loading;


	TextView huati;
	TextView guanzhu;
	TextView guanzhuwo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_main_page);
		if (loading == null) {
			loading = LoadingDialog.getLoading(this);
		}
		loading.show();
		// initView must run before initHttp, because initView sets the fid and uid that the
		// request sends.
		initView();
		initHttp();
		variousClick();
	}

	private void initHttp() {
		Map<String,Object> map=new HashMap<>();
		String p="";
		// A missing or empty fid means the user's own page, so uid is sent as fid; for example,
		// with no "uid" extra and a stored id of 42, both fields are "42".
		if(TextUtils.isEmpty(fid)){
			p=uid;
		}else
			p=fid;
		map.put("uid", uid);
		map.put("fid", p);
		HttpUtil.post(this, "https://api.health-app.example/json/personPages.htm", map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String response) {
				mainPageInfo=JsonUtil.parseJsonToBean(response, MainPageInfo.class);
				// If parsing fails, the dialog is dismissed and the views keep their layout text.
				if(mainPageInfo==null){
					loading.dismiss();
					return;
				}
				putData();
			}
			@Override
			public void onError(Exception e, String errorMsg) {
				loading.dismiss();
				ToastUtil.show(MyMainPageActivity.this, errorMsg);
			}
		});
	}

	private void putData() {
		Log.i("AndroidRuntime", "putData()");
		//1判断看他人或者我
		if(TextUtils.isEmpty(fid)||fid.equals(uid)){
			btnGz.setVisibility(View.GONE);
			huati.setText("我的话题");
			guanzhu.setText("我关注的人");
			guanzhuwo.setText("关注我的人");
		}else{
			btnGz.setVisibility(View.VISIBLE);
			huati.setText("他的话题");
			guanzhu.setText("他关注的人");
			guanzhuwo.setText("关注他的人");
		}

		//是否关注了
		if(mainPageInfo.body.get(0).follow==0){
			btnGz.setText("关注");
			btnGz.setBackgroundResource(R.drawable.gz_style);
			IsGZl=true;
		}else{
			btnGz.setText("取消关注");
			btnGz.setBackgroundResource(R.drawable.gz_no_style);
			IsGZl=false;
		}

		tv_ht.setText(mainPageInfo.body.get(0).artcleNum+"");// 话题
		tv_tgz.setText(mainPageInfo.body.get(0).noticeOther+"");// 他关注人
		// putData writes this count as a plain integer string, which the follow click later parses
		// and adjusts by one.
		tv_gzt.setText(mainPageInfo.body.get(0).noticeMe+"");// 关注他人
		tvName.setText(mainPageInfo.body.get(0).trueName+"");// 姓名
		if(TextUtils.isEmpty(mainPageInfo.body.get(0).remark)){
			tvJj.setText("（这家伙未编辑个性签名）");
		}else
		tvJj.setText(mainPageInfo.body.get(0).remark+"");// 简介

		final String url = mainPageInfo.body.get(0).user_img;
		ImageUtil.showCircle(imTx, url);// 头像
		// The avatar is downloaded again on a worker thread, decoded, blurred with radius 10, and
		// the result is posted back to the UI thread. IOException is only printed, so a failed
		// download leaves the background unchanged.
		new Thread(){
			public void run(){
				try {
					InputStream in = new URL(com.lanranor.dongkang.http.ServerAddress.rewrite(url)).openStream();
					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					final Bitmap flurBitmap= AnimBlur.fastblur(MyMainPageActivity.this, bitmap, 10);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							imBj.setImageBitmap(flurBitmap);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
		// This runs right after the thread starts, so the dialog closes before the blurred
		// background arrives.
		loading.dismiss();
	}

	/**各种点击*/
	private void variousClick() {
		mFanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_right2,
						R.anim.out_to_left2);
			}
		});
		
		btnGz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// uid is "0" when prefs hold no id, which is the getLong default of 0.
				if(!uid.equals("0")){
					//如果（没关注，，就是点击关注）
					if(IsGZl==true){
						btnGz.setText("取消关注");
						btnGz.setBackgroundResource(R.drawable.gz_no_style);
						// Counts the new follow on screen at once; for example, "5" becomes "6"
						// before Concern.start is called with uid and fid.
						tv_gzt.setText((Integer.parseInt(tv_gzt.getText().toString())+1)+"");
						new Concern().start(uid, fid, MyMainPageActivity.this);
						IsGZl=false;
						// The return stops the second check from seeing the flipped flag and
						// undoing this click.
						return;
					}
					//如果（关注了，，就是点击取消关注）
					if(IsGZl==false){
						btnGz.setText("关注");
						btnGz.setBackgroundResource(R.drawable.gz_style);
						tv_gzt.setText((Integer.parseInt(tv_gzt.getText().toString())-1)+"");
						new Concern().stop(uid, fid, MyMainPageActivity.this);
						IsGZl=true;
						return;
					}
					
				}else{
					Intent intent = new Intent(MyMainPageActivity.this, LoginActivity.class);
					intent.putExtra("CLASSNANE", "com.lanranor.dongkang.ui.myinfo.MyMainPageActivity");
					// Request code 0; onActivityResult ignores the code and the result, and
					// reloads whatever the login outcome was.
					startActivityForResult(intent, 0);
				}
			}
		});
	}

	private void initView() {
		tvTitle = (TextView) findViewById(2131299833);tvTitle.setText("个人主页");
		mFanhui = (ImageView) findViewById(R.id.im_fanhui);
		imBj = (ImageView) findViewById(R.id.im_bj);
		imTx = (ImageView) findViewById(R.id.im_tx);
		
		tvName = (TextView) findViewById(R.id.tv_name);
		tvJj = (TextView) findViewById(R.id.tv_jj);
		
		btnGz = (TextView) findViewById(R.id.btn_gz);
		
		tv_ht = (TextView) findViewById(R.id.tv_ht);
		tv_tgz = (TextView) findViewById(R.id.tv_tgz);
		tv_gzt = (TextView) findViewById(R.id.tv_gzt);
		huati = (TextView) findViewById(R.id.huati);
		guanzhu = (TextView) findViewById(R.id.guanzhu);
		guanzhuwo = (TextView) findViewById(R.id.guanzhuwo);

		Intent intent = getIntent();
	    // The profile owner's id comes from the "uid" extra, while uid is the stored login id
	    // turned into text.
	    fid=intent.getStringExtra("uid");
	    uid=PrefUtil.getLong("uid", 0, this)+"";
	}

	/**点击返回上一页面时*/
	public void onBackPressed() {
		// Matches the back arrow: finishes with the same slide animation instead of calling super.
		finish();
		overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
	}

	/**重新登录后执行的操作*/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uid=PrefUtil.getLong("uid", 0, this)+"";
		initHttp();
	};
}
