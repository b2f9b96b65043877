/*
 * Shows one expert answer, looked up by the fdId from the launching intent, and plays its voice
 * answer. The answer includes the question text, up to three pictures, the expert's details, and
 * listen and like counts. initData posts the detail request, and setQuestInfo fills the views and
 * stores the playable path. From voicePlay, playback takes one of three routes: the intent path
 * when opened from "home"; a known path after a storage permission check and a local cache lookup;
 * or otherwise a WeChat payment, whose success event fetches the path. Play, pause and completion
 * share the wake lock, audio focus and voice animation, which onPause, onDestroy and permanent
 * focus loss also tear down.
 */
package com.lanranor.dongkang.ui.fenda;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.PraiseInfo;
import com.lanranor.dongkang.info.QuestInfo;
import com.lanranor.dongkang.info.VoiceUrlInfo;
import com.lanranor.dongkang.info.WeixinPayFendaInfo;
import com.lanranor.dongkang.info.login.UserInfo2;
import com.lanranor.dongkang.info_new.MediaEvent;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;

public class ListenExpertActivity2 extends BaseActivity implements View.OnClickListener {

	private ImageView im_fanhui;
	private ImageView im_fenxiang;
	private TextView title;

	private TextView tv_question;
	private ImageView iv_01;
	private ImageView iv_02;
	private ImageView iv_03;

	private TextView tv_expert_name;
	private TextView tv_expert_dec;
	private ImageView iv_expert_touxiang;
	private RelativeLayout ll_voice_listen;
	private TextView tv_listen_num;
	private TextView tv_agree_num;

	private ImageView iv_agree;
	private ImageView iv_voice;
	private ImageView iv_Zan;
	private LinearLayout ll_agree;

	private LoadingDialog loadingDialog;
	/**
	 * Network helper set in initData; voicePlay and shareTo call it, so neither may run before
	 * initData.
	 */
	private NetworkStateUtil instance;
	/**
	 * Intent extra "FDID"; it is sent with every request and forms the suffix of the
	 * cache-completion preference key.
	 */
	private String fdId;
	private QuestInfo questInfo;
	private ShareBusiness mShareBusiness;
	/**
	 * Picture URLs of the question, passed to the preview; setImageView clears it before
	 * refilling, so reloading the detail doesn't duplicate entries.
	 */
	private ArrayList<String> images = new ArrayList<>();

	private LinearLayout ll_image;
	private RelativeLayout rl;
	
	private LinearLayout ll_03;
	private RelativeLayout rl_02;
	private LinearLayout ll_expert;

	/**
	 * Intent "path" extra, played as is when from is "home".
	 */
	private String mPath;
	/**
	 * Voice URL from the detail or from paySuccess; while empty, voicePlay starts a payment
	 * instead of playing.
	 */
	private String path;
	/**
	 * Launch source: "home" skips payment entirely, and "banner" adds type=free to the detail
	 * request.
	 */
	private String from;
	private int status;
	private boolean isPay;
	private AnimatorSet animSet;

	private AnimationDrawable animationDrawable;

	private TextView tv_ting;

	/**
	 * Set by listenVoice when a cached file named by the MD5 of the path is found; only then is
	 * streaming the online URL skipped.
	 */
	private boolean isHaveCache = false;

	/**
	 * Assigned in onCreate; the request callbacks use it for toasts.
	 */
	private Activity mContext;

	/**
	 * Keeps the CPU awake during playback; it is not reference counted, so one release undoes any
	 * number of acquires, and releasing it when not held does nothing.
	 */
	private PowerManager.WakeLock mWakeLock;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen);
		initView();
		// 工具加载，和url
		initData();
		initListener();
		// Set after initData has already issued the detail request whose callbacks toast with
		// mContext.
		mContext = this;
		// Needed for the FirstEvent (payment) and UserInfo2 (login) handlers below; the matching
		// unregister is in onDestroy.
		EventBus.getDefault().register(this);
	}

	private void initView() {
		mShareBusiness = new ShareBusiness();
		// Share configuration is prepared here so shareTo only has to set content and open the
		// panel.
		mShareBusiness.initShareConfig(this);

		im_fanhui = (ImageView) findView(R.id.im_fanhui);
		im_fenxiang = (ImageView) findView(R.id.im_fenxiang);
		title = (TextView) findView(R.id.title);
		im_fenxiang.setVisibility(View.VISIBLE);
		title.setText("收听专家");

		tv_question = (TextView) findView(R.id.tv_question);
		iv_01 = (ImageView) findView(R.id.iv_01);
		iv_02 = (ImageView) findView(R.id.iv_02);
		iv_03 = (ImageView) findView(R.id.iv_03);

		tv_expert_name = (TextView) findView(R.id.tv_expert_name);
		tv_expert_dec = (TextView) findView(R.id.tv_expert_dec);
		iv_expert_touxiang = (ImageView) findView(R.id.iv_expert_touxiang);
		ll_voice_listen = (RelativeLayout) findView(R.id.ll_voice_listen);
		tv_listen_num = (TextView) findView(R.id.tv_listen_num);
		tv_agree_num = (TextView) findView(R.id.tv_agree_num);
		iv_agree = (ImageView) findView(R.id.iv_agree);
		iv_Zan = (ImageView) findView(R.id.iv_Zan);
		iv_voice = (ImageView) findView(R.id.id_iv_voice);
		ll_agree = (LinearLayout) findView(R.id.ll_agree);

		ll_image = (LinearLayout) findView(R.id.ll_image);

		rl = (RelativeLayout) findView(R.id.rl);
		// Kept invisible until setQuestInfo has real data to show.
		rl.setVisibility(View.INVISIBLE);

		ll_03 = (LinearLayout) findView(R.id.ll_03);
		rl_02 = (RelativeLayout) findView(R.id.rl_02);

		ll_expert = (LinearLayout) findView(R.id.ll_expert);
		tv_ting = (TextView) findView(R.id.id_tv_listen);

	}

	private void initListener() {
		im_fanhui.setOnClickListener(this);
		iv_01.setOnClickListener(this);
		iv_02.setOnClickListener(this);
		iv_03.setOnClickListener(this);
		ll_agree.setOnClickListener(this);
		im_fenxiang.setOnClickListener(this);
		ll_voice_listen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_fanhui://返回
			finish();
			break;
		case R.id.im_fenxiang: //分享
			shareTo(questInfo);
			break;
		case R.id.iv_01:
			// Index 0..2 selects which picture the preview opens on.
			imageBrower(0, images);
			break;
		case R.id.iv_02:
			imageBrower(1, images);
			break;
		case R.id.iv_03:
			imageBrower(2, images);
			break;
		case R.id.ll_agree:// 点赞
			agreeInfo();
			break;
		case R.id.ll_voice_listen://语音条点击
			voicePlay();
			break;
		}
	}

	/**
	 * 进行语音播放
	 */
	private void voicePlay() {
		// A uid of 0 means no logged-in user. The checks run in order: network, login, home
		// source, known path, WeChat installed, then payment.
		long uid = PrefUtil.getLong("uid", 0, this);
		if(!instance.isNetworkConnected(mContext)){
			ToastUtil.show(this, "网络不给力");
		}else {
            if(uid == 0){
                toActivity(LoginActivity.class);
            }else {
                if("home".equals(from)){//从首页进入
                    // Opening from "home" plays the intent path directly; no payment or cache
                    // lookup happens.
                    playVoice(mPath);

                    return;
                }

                if(!TextUtils.isEmpty(path)){//已经获取到了path
                    // With a path already known, playback goes through the permission request and
                    // cache lookup instead of paying.
                    setVoiceInfo(path);
                    return;
                }else {
                    if (!isWXAppInstalledAndSupported()) {
                        ToastUtil.show(this, "请先安装微信");
                        return;
                    }
                    if (TextUtils.isEmpty(path)) {
                        // The dialog is dismissed by getWeiXinInfo's failure branches or by
                        // toPayByWeixin.
                        loadingDialog.show();
                        getWeiXinInfo();
                    }
                }
            }

        }



	}

	private void initData() {
		loadingDialog = LoadingDialog.getLoading(this);
		instance = NetworkStateUtil.instance();

		Intent intent = getIntent();
		fdId = intent.getStringExtra("FDID");
		mPath = intent.getStringExtra("path");
		from = intent.getStringExtra("from");

		mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voiceLock");
		// Non-counted, so the several release calls in pause, completion, onPause and onDestroy
		// cannot unbalance it.
		mWakeLock.setReferenceCounted(false);
		// requestAudioFocus treats a null manager as focus not granted.
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		getQuestInfo();
	}

	private String questUrl = "https://api.healthapp.example/json/fenDaInfo.htm";//专家详情
	/**
	 * 获取问题详情
	 */
	private void getQuestInfo() {
		long uid = PrefUtil.getLong("uid", 0, this);
		loadingDialog.show();
		String url = questUrl;
		Map<String, Object> params2 = new HashMap<String, Object>();
		params2.put("uid", uid);
		params2.put("fdId", fdId);
		if("banner".equals(from)){//banner跳转
			// Banner launches ask the server for the free version of the answer.
			params2.put("type", "free");
		}
		LogUtil.e("收听专家 url", url);
		HttpUtil.post(this, url, params2, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("收听专家 info", result);
				questInfo = JsonUtil.parseJsonToBean(result, QuestInfo.class);
				if (questInfo == null) {
					LogUtil.e("收听专家 info", "JSON解析失败");
				} else {
					// Only status "1" with a non-empty body fills the page; any other status, or
					// an empty body, toasts the server message.
					if ("1".equals(questInfo.status)) {
						if (questInfo.body == null || questInfo.body.isEmpty()) {
							ToastUtil.show(mContext, questInfo.msg);
						} else {
							setQuestInfo(questInfo);
						}
					} else {
						ToastUtil.show(mContext, questInfo.msg);
					}
				}
				// Dismissed on every success branch, including a parse failure.
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception e, String msg) {
				LogUtil.e("收听专家 error", "" + e);
				ToastUtil.show(mContext, msg);
				loadingDialog.dismiss();
			}

		});
	}

	/**
	 * 设置收听专家详情数据展示
	 */
	private void setQuestInfo(QuestInfo result) {
		// Only the first body entry is displayed.
		QuestInfo.BodyEntity question = result.body.get(0);//提问信息
		rl.setVisibility(View.VISIBLE);

		QuestInfo.AUserEntity a_user = question.a_user;
		// A missing answering user shows empty image, name and title instead of failing.
		ImageUtil.showCircle(iv_expert_touxiang, a_user != null ? a_user.user_img : "");
		tv_expert_name.setText(a_user != null ? a_user.trueName : "");
		tv_expert_dec.setText(a_user != null ? a_user.title : "");

		tv_listen_num.setText(question.listen + "人听过");
		tv_agree_num.setText(question.zan + "人赞过");
		tv_question.setText(result.body.get(0).question);

		//设置配图
		setImageView(question);
		if("home".equals(from)){
			tv_ting.setText("点击播放");
		}else {
			if(!TextUtils.isEmpty(question.path)){
				// The path is stored only outside "home"; whether it is empty decides if voicePlay
				// pays or plays.
				path = question.path;
				tv_ting.setText("点击播放");
			}else {
				tv_ting.setText("一元听健康");
			}
		}
		LogUtil.e(TAG + " 语音播放路径 path", path);
		status = question.status;
		// Only status 2 shows the three sections; 1 and any other value hide them.
		if (status == 1) {
			ViewUtils.showViews(View.GONE, ll_03, rl_02, ll_expert);
		} else if (status == 2) {
			ViewUtils.showViews(View.VISIBLE, ll_03, rl_02, ll_expert);
		} else {//其他隐藏
			ViewUtils.showViews(View.GONE, ll_03, rl_02, ll_expert);
		}

		// zanStatus 1 shows the selected like icon; any other value shows the plain one.
		int fontId = question.zanStatus == 1 ? R.drawable.dianzan_selected
				: R.drawable.dianzan;
		iv_agree.setImageResource(fontId);


		//设置语音长度
		voiceExtend(Float.valueOf(question.videoTime));

	}




	/**
	 * 设置图片
	 */
	private void setImageView(QuestInfo.BodyEntity question) {
		List<QuestInfo.PicDescEntity> questImgInfos = question.picDesc;
		// A null or empty picture list hides the whole picture row.
		if (questImgInfos != null
				&& questImgInfos.size() > 0) {
			ll_image.setVisibility(View.VISIBLE);
			images.clear();
			for (QuestInfo.PicDescEntity description : questImgInfos) {
				images.add(description.accessory);
			}
			showImage(images, iv_01, iv_02, iv_03);
		} else {
			ll_image.setVisibility(View.GONE);
		}
	}

	/**
	 * @param images
	 *            进行展示的图片地址
	 * @param imageViews
	 *            imageview的数组
	 */
	public void showImage(List<String> images, ImageView... imageViews) {
		// Image i goes to imageViews[i]; views past the image count keep the visibility they have
		// in the layout.
		for (int i = 0; images != null && i < images.size(); i++) {
			imageViews[i].setVisibility(View.VISIBLE);
			ImageUtil.showRoundedImage(imageViews[i], images.get(i));
		}
	}

	/**
	 * 语音播放圆角长度,最长60s
	 */
	private void voiceExtend(float length) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
				(DensityUtil.dp2px(this,142),DensityUtil.dp2px(this,36));
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		if (length <= 60) {
			// Each second adds 50/60 dp. For example, 30s gives 142 + 25 = 167dp and 60s gives 142
			// + 50 = 192dp, the same width as the cap below, so the bar width is continuous at
			// 60s.
			float scale = 50 / 60f;
			LogUtil.e(TAG + " scale", scale + "");
			layoutParams.width += DensityUtil.dp2px(this, scale * length);
		} else {
			layoutParams.width = DensityUtil.dp2px(this, 192);
		}
		ll_voice_listen.setLayoutParams(layoutParams);
	}
	
	/** 
	 * 根据路径获得所有文件 
	 * @param path 
	 */  
	private void getFiles(List<File> fileList, String path) {  
		File realFile = new File(path);  
		// listFiles returns null when the path is not a readable directory; listVoice creates the
		// cache folder before calling this.
		File[] subfile = realFile.listFiles();

		for (int i = 0; i < subfile.length; i++) {  
			if (subfile[i].isFile()) {  
				fileList.add(subfile[i]); 
			} else if (subfile[i].isDirectory()) {  
				// Recurses, so files in nested folders are collected too.
				getFiles(fileList, subfile[i].getAbsolutePath());  
			}  
		}
	}

	/**
	 * 给用户点赞，点赞后进行接口调用改变点赞数。
	 */
	private void agreeInfo() {
		long uid = PrefUtil.getLong("uid", 0, this);
		// A uid of 0 means not logged in; the user is sent to the login screen instead of liking.
		if (uid == 0) {
			ToastUtil.show(ListenExpertActivity2.this, "你尚未登录，请先登录");
			startActivity(new Intent(mContext, LoginActivity.class));
		} else {
			getAgreeInfo();
		}
	}

	/**
	 * 分享方法，对接口进行封装
	 * @param info 初始化数据
	 */
	private void shareTo(QuestInfo info) {
		if(!instance.isNetworkConnected(this)){
			ToastUtil.show(this, "网络不给力");
			return;
		}
		// If the detail is not loaded yet or a_user is null, the exception is logged here and the
		// panel is not opened.
		try {
			QuestInfo.BodyEntity question = info.body.get(0);
			mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
				@Override
				public void complete() {
					LogUtil.e("回调", "分享成功的回调");
				}
			});
			// Title is the question, the description is "name | title", the link is shareUrl and
			// the image is the expert avatar; only WeChat is offered.
			mShareBusiness.setContent(question.question, question.a_user.trueName
							+ " | " +  question.a_user.title,
					question.shareUrl, question.a_user.user_img, new String[]{"weixin"});
			mShareBusiness.openSharePanelWX();
		} catch (Exception e) {
			LogUtil.e(TAG + " 分享异常" , e.getMessage());
		}

	}

	/**
	 * 点赞的提交 网络请求
	 */
	private void getAgreeInfo() {
		long uid = PrefUtil.getLong("uid", 0, this);
		String url = "https://api.healthapp.example/json/zanclick.htm";
		Map<String, Object> params2 = new HashMap<String, Object>();
		params2.put("uid", uid);
		params2.put("type", "3");
		// The answer's fdId is the liked item's id.
		params2.put("id", fdId);
		LogUtil.e("收听专家点赞 url", url);
		HttpUtil.post(this, url, params2, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("偷听点赞 info", result);
				PraiseInfo praiseInfo = JsonUtil.parseJsonToBean(result, PraiseInfo.class);
				if (praiseInfo == null) {
					LogUtil.e("偷听点赞", "JSON解析失败");
				} else {
					if ("1".equals(praiseInfo.status)) {
						if (praiseInfo.body == null || praiseInfo.body.isEmpty()) {
							ToastUtil.show(mContext, praiseInfo.msg);
						} else {
							PraiseInfo.BodyBean body = praiseInfo.body.get(0);
							// Count and icon come from the server's reply, so the UI follows the
							// server rather than toggling locally; zanNowStatus "1" means liked.
							tv_agree_num.setText(body.zanNowCount + "人赞过");
							if("1".equals(body.zanNowStatus)){
								iv_agree.setImageResource(R.drawable.dianzan_selected);
							}else {
								iv_agree.setImageResource(R.drawable.dianzan);
							}
						}
					} else {
						ToastUtil.show(mContext, praiseInfo.msg);
					}
				}
			}

			@Override
			public void onError(Exception e, String msg) {
				LogUtil.e("偷听点赞 error", e +"");
				ToastUtil.show(ListenExpertActivity2.this, msg);
			}

		});
	}

	/**
	 * 根据url进行缓存判断
	 * @param path 传递的url
	 */
	private void setVoiceInfo(final String path) {
		// Filled by listenVoice with every file under the cache folder.
		final List<File> filesList = new ArrayList<File>();
		AcpOptions options = new AcpOptions.Builder()
				.setPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
						"android.permission.READ_EXTERNAL_STORAGE")
				.build();
		// Storage permissions are requested before the cache folder is read or written; on denial
		// the dialog is dismissed and nothing plays.
		Acp.getInstance(this).request(options, new AcpListener() {
			@Override
			public void onGranted() {// 权限通过
				LogUtil.e("热听", "权限通过");
				listenVoice(path, filesList);
			}

			@Override
			public void onDenied(List<String> permissions) {// 权限被拒绝
				LogUtil.e("热听", "权限被拒绝");
				loadingDialog.dismiss();
			}
		});

	}

	/**
	 * 热听播放语音：本地有缓存则播放缓存文件，否则播放线上url并下载缓存
	 *
	 * @param path
	 * @param filesList
	 */
	private void listenVoice(String path, List<File> filesList) {
		 //缓存文件夹
		File catchPath = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				|| !Environment.isExternalStorageRemovable() ? getExternalCacheDir()
				: getCacheDir();
		// The cache sits in external cache when storage is mounted or built in, otherwise in
		// internal cache, under the "yydj_fenda" subfolder.
		File file = new File(catchPath.getAbsolutePath(),
				"yydj_fenda");
		if (!file.exists()) {
			file.mkdirs();
		}
		LogUtil.e("缓存 路径 ===", file.getAbsolutePath());
		getFiles(filesList, file.getAbsolutePath());

		// This key is written only in downloadSave's onResponse, so a cached file counts only
		// after a download has completed.
		String fenFdId = PrefUtil.getString("fdId" + fdId, "", this);//用来判断是否下载完成
		if (filesList != null && filesList.size()>0 && !TextUtils.isEmpty(fenFdId)) {//播放
			for (File file1 : filesList) {
				LogUtil.e(TAG + " 热听语音文件name", file1.getName());
				// Cached files are named by the lowercase MD5 of the URL, the same name
				// downloadSave writes.
				String name = md5(path);
				if(name.equals(file1.getName())){//播放
					LogUtil.e(TAG + " 本地缓存找到文件name", file1.getName());
					playVoice(file1.getAbsolutePath());
					isHaveCache = true;
					break;
				}
			}

			if(!isHaveCache){
				// If the flag is set but no file name matches, the online URL is streamed without
				// starting another download.
				playVoice(path);  //播放线上url
			}
		} else {//是否开启线程下载
			LogUtil.e("下载 地址 ===", path);
			// Without a completed cache, the URL is streamed while the same file is downloaded in
			// parallel.
			playVoice(path);
			downloadSave(path, file);
		}
	}

	/** 下载保存语音 **/
	private void downloadSave(final String path, final File file) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The file name must match listenVoice's md5(path) lookup for the cache to be
				// found later.
				final String name = md5(path);
				LogUtil.e("下载保存语音文件保存的绝对路径 ===", file.getAbsolutePath()+"/"+name);
				OkHttpUtils.get()
						.url(com.lanranor.dongkang.http.ServerAddress.rewrite(path))
						.build()
						.execute(new FileCallBack(file.getAbsolutePath(),name) {

							@Override
							public void onError(Call call, Exception e, int id) {
								LogUtil.e("下载错误  ", e.getMessage());
								loadingDialog.dismiss();
							}

							@Override
							public void onResponse(File response, int id) {
								LogUtil.e("下载保存语音文件保存的绝对路径  ", response.getAbsolutePath());
								loadingDialog.dismiss();
								// Marks the download as complete for this answer; listenVoice only
								// checks that the value is non-empty.
								PrefUtil.putString("fdId"+fdId, fdId, mContext);
							}
						});

			}

		}.start();
	}

	/**
	 * 从服务器获取信息，得到反馈
	 */
	private void getWeiXinInfo() {
		long uid = PrefUtil.getLong("uid", 0, this);
		String url = "https://api.healthapp.example/json/pay_othen_listen.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("fdId", fdId);
		params.put("payType", "0");
		LogUtil.e("热听微信支付 url===", url);
		HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("热听微信支付 info ===", result);
				WeixinPayFendaInfo wxPayInfo = JsonUtil.parseJsonToBean(result,
						WeixinPayFendaInfo.class);
				if (wxPayInfo == null) {
					LogUtil.e("热听微信支付", "Json解析失败");
					loadingDialog.dismiss();
				} else {
					// Status "1" launches the payment; any other status is toasted and the dialog
					// is dismissed.
					if ("1".equals(wxPayInfo.status)) {
						// 调起微信支付接口
						toPayByWeixin(wxPayInfo);
					} else {
						ToastUtil.show(mContext, wxPayInfo.status);
						loadingDialog.dismiss();
					}
				}
			}

			@Override
			public void onError(Exception e, String msg) {
				LogUtil.e("微信支付 error ===", e + "");
				ToastUtil.show(ListenExpertActivity2.this, msg);
				loadingDialog.dismiss();
			}

		});
	}

	/****
	 * 此处用来启动微信去支付
	 */
	private void toPayByWeixin(WeixinPayFendaInfo result) {
		isPay = true;
		WechatPayBusiness.getInstance().init(this);
		// Uses the first body entry's prepay_id; the result comes back as a FirstEvent with the
		// message "支付成功".
		WechatPayBusiness.getInstance().callpay(
				result.body.get(0).prepay_id);
		loadingDialog.dismiss();
	}



	private AudioManager mAudioManager;

	/**
	 * 播放语音
	 */
	private void playVoice(String path) {
		// Acts as a toggle: a tap while playing pauses, and a tap while paused resumes.
		if (MediaManager.isPlaying()) {
			LogUtil.e(TAG + " 健康热听", "暂停播放");
			MediaManager.pause();//播放暂停
			stopAnimation();
			mWakeLock.release();
		} else {
			// Without focus nothing plays and the wake lock is not taken.
			if(requestAudioFocus()){
				// Held during playback and released on pause, or in resetFendaPlay on completion or
				// permanent focus loss.
				mWakeLock.acquire();
				startAnimation();
				// A paused player resumes where it stopped, so the path argument is ignored in
				// that case.
				if(MediaManager.isPause()){
					LogUtil.e(TAG + " 健康热听", "继续播放");
					MediaManager.resume();
				}else {
					MediaManager.playSound(ListenExpertActivity2.this, path,
							new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									LogUtil.e(TAG + " 健康热听", "播放完成");
									resetFendaPlay();
									// Resetting after completion means the next tap takes the
									// playSound branch again.
									mp.reset();
								}
							},new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {//播放语音
									mp.start();
									// Announces over EventBus that detail-page audio has started.
									EventBus.getDefault().post(new MediaEvent("fendaDetail"));
									LogUtil.e(TAG + " 健康热听", "开始播放");
								}
							});
				}
			}else {
				LogUtil.e(TAG, "健康热听语音焦点没获取到");
			}

		}

		// Registered on every call. Returning false means that, for a MediaPlayer, the completion
		// listener also runs, which resets the page.
		MediaManager.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				LogUtil.e(TAG + " 健康热听", "报错了 " + what);
				return false;
			}
		});
	}

	/**
	 * Shared teardown for playback completion and permanent focus loss.
	 */
	private void resetFendaPlay() {
		stopAnimation();
		mWakeLock.release();
		abandonAudioFocus();
	}

	private boolean requestAudioFocus(){
		// Requests full focus on the music stream; a null manager yields 0, which is not
		// AUDIOFOCUS_REQUEST_GRANTED.
		int result = mAudioManager != null ? mAudioManager.requestAudioFocus(focusChangeListener,
				AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN) : 0;
		return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;//int:1
	}

	private void abandonAudioFocus(){
		mAudioManager.abandonAudioFocus(focusChangeListener);
	}

	/**
	 * A single final instance, so the listener given to abandonAudioFocus is the same one given to
	 * requestAudioFocus.
	 */
	private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			LogUtil.e(TAG + " focusChangeListener", focusChange + "");
			switch (focusChange){
				case AudioManager.AUDIOFOCUS_GAIN : //获得焦点
					break;
				// Only permanent loss resets. This pauses MediaManager and stops the animation,
				// wake lock and focus. Transient losses are ignored.
				case AudioManager.AUDIOFOCUS_LOSS : //长时间丢失焦点
					if (MediaManager.isPlaying()) {
						MediaManager.pause();
					}
					resetFendaPlay();
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT : //暂时性丢失焦点
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK : //暂时性丢失焦点 并下调音量
					break;
			}
		}
	};
	/**
	 * MD5摘要，转成小写16进制字符串
	 */
	private String md5(String paramString) {
		byte[] digest;
		try {
			MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
			digest = localMessageDigest.digest(paramString
					.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		StringBuilder hex = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			// Masking maps each signed byte to 0..255; for example, byte -1 becomes 255, giving
			// "ff", and 5 becomes "05" through the padding. The 16-byte digest always yields 32
			// characters.
			int value = b & 0xff;
			if (value < 16) {// 不足两位补0
				hex.append("0");
			}
			hex.append(Integer.toHexString(value));
		}
		return hex.toString();
	}

	public void onEventMainThread(FirstEvent event) {
		// Only the exact message "支付成功" triggers fetching the voice URL; the static pay_status is
		// then cleared.
		if (!TextUtils.isEmpty(event.getMsg())
				&& "支付成功".equals(event.getMsg())) {
			paySuccess();
			MainActivity.pay_status = "";
		}
	}

	/**
	 * 微信支付成功了要调用接口
	 */
	private void paySuccess() {
		long uid = PrefUtil.getLong("uid", 0, this);
		LogUtil.e("paySuccess ==", "微信支付成功了");

		Map<String, Object> params2 = new HashMap<String, Object>();
		String url = "https://api.healthapp.example/json/getFD_video.htm";
		params2.put("uid", uid);
		params2.put("fdId", fdId);

		LogUtil.e("微信支付成功调用接口 url==", url);
		HttpUtil.post(this, url, params2, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("微信支付成功调用接口 info==", result);
				VoiceUrlInfo voiceUrlInfo = JsonUtil.parseJsonToBean(result,
						VoiceUrlInfo.class);
				if(voiceUrlInfo != null && voiceUrlInfo.body != null && voiceUrlInfo.body.size()>0){
					// Stores the URL and changes the label but does not start playback; the next
					// tap takes the cache and permission route instead of paying.
					path = voiceUrlInfo.body.get(0);
					LogUtil.e("微信支付成功 path===", path + "");
					tv_ting.setText("点击播放");
				}
			}

			@Override
			public void onError(Exception e, String msg) {
				LogUtil.e("微信支付成功 error", e + "");
				ToastUtil.show(mContext, msg);
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (mShareBusiness != null) {
			mShareBusiness.removeListener(this);
		}

		// The player, focus and wake lock are all let go when the page is destroyed.
		MediaManager.release();
		abandonAudioFocus();
		mWakeLock.release();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopAnimation();
		// Audio focus is kept while paused; only a playing player is paused and the wake lock
		// released.
		if(MediaManager.isPlaying()){
			MediaManager.pause();
			mWakeLock.release();
		}
	}

	private void startAnimation() {
		iv_voice.setBackgroundResource(R.drawable.animation_voice);
		// The background is set first so the fetched drawable is the animation, and stopping a
		// running one makes start begin again from the first frame.
		animationDrawable = (AnimationDrawable) iv_voice.getBackground();
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		animationDrawable.start();
	}

	private void stopAnimation() {
		// Does nothing when no animation has started or it has already stopped; otherwise it swaps
		// in the static end image.
		if (animationDrawable != null && animationDrawable.isRunning()) {
			iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
			animationDrawable.stop();
		}
	}

	/***
	 * 图片浏览
	 * @param position 当前点击的position
	 * @param urls 图片的url
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		// Opens the preview on the tapped index with the delete button hidden.
		PhotoPreview.builder()
				.setPhotos(urls)
				.setCurrentItem(position)
				.setShowDeleteButton(false)
				.start(this);
	}

	/**
	 * 判断是否安装了微信客户端
	 */
	private boolean isWXAppInstalledAndSupported() {
		UMShareAPI shareAPI = UMShareAPI.get(this);
		return shareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
	}

	public void onEventMainThread(UserInfo2 userInfo2) {
		LogUtil.e("退登", "有回调");
		// A login reloads the detail so path and like state match the new user; a logout does
		// nothing.
		if(userInfo2.login){//已登录则重新获取详情
			getQuestInfo();
		}
	}


}
