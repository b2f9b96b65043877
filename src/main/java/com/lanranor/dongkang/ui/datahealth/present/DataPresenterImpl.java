/*
 * Fetches health-app data for one screen over HTTP POST and passes the parsed results to a
 * DataIView: health check status, the nutritionist home, the user home and plan, family-circle and
 * comment pages, and the home banner. Each request builds a parameter map and parses the JSON
 * reply with JsonUtil into an info bean. It calls the view only when status is "1" and the body is
 * non-empty; the banner only needs a non-null body. Otherwise it shows the server message as a
 * toast. The type field set by checkInfo decides whether later admin and home requests show the
 * shared loading dialog, and callbacks skip view calls once destory has cleared the view.
 */
package com.lanranor.dongkang.ui.datahealth.present;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CheckInfoV2;
import com.lanranor.dongkang.info.CommentInfo;
import com.lanranor.dongkang.info.DakaWenInfo;
import com.lanranor.dongkang.info.FamilyInfo;
import com.lanranor.dongkang.info.HomeInfo;
import com.lanranor.dongkang.info.MavinHomeInfo;
import com.lanranor.dongkang.ui.datahealth.PlanDetailActivity2;
import com.lanranor.dongkang.ui.datahealth.view.DataIView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPresenterImpl implements DataPresenter {
	private Activity context;
	private DataIView view;
	public LoadingDialog loadingDialog;
	/**
	 * Read once from preferences at construction, with 0 when absent; checkInfo and getCommentInfo
	 * fall back to it, while the other requests re-read the preference on each call.
	 */
	private final long uid;
	private Bundle bundle;
	/**
	 * Last type passed to checkInfo; getAdminInfo and getHomeInfo show the loading dialog only
	 * when it is "initPermission", so checkInfo must run first for them to show it.
	 */
	private String type;
	
	public DataPresenterImpl(Activity activity, DataIView dataIView) {
		this.context = activity;
		this.view = dataIView;
		loadingDialog = LoadingDialog.getLoading(activity);
		loadingDialog.setFinish(false);
		bundle = new Bundle();
		uid = PrefUtil.getLong("uid", 0, context);
	}
	
	/**
	 * 检测已健康接口
	 * userId
	 */
	public void checkInfo(String userId, final String type) {
		this.type = type;
		if ("initPermission".equals(type))loadingDialog.show();
		Map<String, Object> map = new HashMap<String, Object>();
		// An empty or null userId sends the stored uid as a long; otherwise the given id is sent
		// as a string.
		if (TextUtils.isEmpty(userId)){
			map.put("uid", uid);
		}else {
			map.put("uid", userId);
		}
		LogUtil.e("检测用户接口url", "https://api.health-app.example/json/checkHealthV2.htm");
		HttpUtil.post(context, "https://api.health-app.example/json/checkHealthV2.htm", map, new HttpUtil.OnResultListener() {

			@Override
			public void onSuccess(String result) {
				LogUtil.e("检测用户接口Info",result);
				final CheckInfoV2 info = JsonUtil.parseJsonToBean(result, CheckInfoV2.class);
				if (info == null) {
					LogUtil.e("检测用户","JSON解析失败");
				}else {
					// A missing or empty body and a status other than "1" both end in a toast of
					// the server message, while a parse failure only logs.
					if (info.body!=null&&info.body.size()>0) {
						if ("1".equals(info.status)) {
							if (view != null) {
								view.setCheckInfo(info,type);
							}
						}else {
							ToastUtil.show(context, info.msg);
						}
					}else {
						ToastUtil.show(context, info.msg);
					}
				}
				// Runs after every success branch, including a parse failure, so a dialog shown
				// for "initPermission" is closed whatever the reply held.
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception ex, String msg) {
				if (view != null) {
					view.error();
				}
				LogUtil.e("检测用户error",""+ex);
				ToastUtil.show(context, msg);
				loadingDialog.dismiss();
			}
		});
	}
	/**
	 * 营养师首页接口
	 */
	public void getAdminInfo(String... args) {
		// Uses type from the last checkInfo call; before any call it is null and no dialog
		// appears.
		if ("initPermission".equals(type))loadingDialog.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", PrefUtil.getLong("uid", 0, context));
		LogUtil.e("营养师首页url==", "https://api.health-app.example/json/adminHome.htm");
		HttpUtil.post(context, "https://api.health-app.example/json/adminHome.htm", map, new HttpUtil.OnResultListener() {
			
			@Override
			public void onSuccess(String result) {
				LogUtil.e("营养师首页info==", result);
				MavinHomeInfo info = JsonUtil.parseJsonToBean(result, MavinHomeInfo.class);
				if (info == null) {
					LogUtil.e("营养师首页info==","JSON解析失败");
				}else {
					if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
						if (view != null) {
							view.setAdminInfo(info);
						}
					}else {
						ToastUtil.show(context, info.msg);
					}
				}
				loadingDialog.dismiss();
			}
			
			@Override
			public void onError(Exception ex, String msg) {
				LogUtil.e("营养师首页info==",""+ex);
				ToastUtil.show(context, msg);
				loadingDialog.dismiss();
				if (view != null) {
					view.error();
				}
			}
		});
		
	}
	
	/**用户信息*/
	@Override
	public <T> void getHomeInfo(String tId, String from, T... args1) {
		if ("initPermission".equals(type))loadingDialog.show();
		String url = "";
		long uid = PrefUtil.getLong("uid", 0, context);
		Map<String, Object> map = new HashMap<>();
		String userId = null;
		// args1 is positional: index 0 may be an EasyRecyclerView whose refresh spinner is stopped
		// after the reply, index 1 a user id string that replaces the stored uid, and index 2
		// "plan" to refresh only the plan section. For example, completeTask passes (null, null,
		// "plan"), so the stored uid is sent, only setPlanInfo runs and no list is touched.
		if (args1 !=null&&args1.length>1 && args1[1] != null) {
			userId = (String) args1[1];
		}
		if (TextUtils.isEmpty(userId)){
			map.put("uid", uid);
		}else {
			map.put("uid", userId);
		}
		// from picks the endpoint: "none" posts the uid only, "member" also adds tId, and any
		// other value leaves url empty.
		if ("none".equals(from)) {//没有签约 用户
			url = "https://api.health-app.example/json/homeNoneV2.htm";
			LogUtil.e("用户没有签约的url", "https://api.health-app.example/json/homeNoneV2.htm");
		}else if ("member".equals(from)) {//用户签约
			map.put("tId", tId);
			LogUtil.e("用户签约的url", "https://api.health-app.example/json/homeMemberV2.htm");
			url = "https://api.health-app.example/json/homeMemberV2.htm";
		}
		// With no endpoint the dialog is dismissed and no request is sent.
		if (TextUtils.isEmpty(url)) {
			loadingDialog.dismiss();
			return;
		}
		HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("用户信息 info", result);
				HomeInfo info = JsonUtil.parseJsonToBean(result, HomeInfo.class);
				if (info == null) {
					LogUtil.e("用户信息 info","JSON解析失败");
				}else {
					if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
						if (args1 != null && args1.length > 2 && args1[2].equals("plan")) {
							HomeInfo.BodyBean bodyBean = info.body.get(0);
							if (view != null && bodyBean != null)
								view.setPlanInfo(bodyBean);
						} else {
							setHomeInfo(info);
						}
					}else {
						ToastUtil.show(context, info.msg);
					}
				}
				// Stops the pull-to-refresh spinner on both success and error, whatever the reply
				// contained.
				if (args1 != null && args1.length > 0 && args1[0] instanceof EasyRecyclerView){
					((EasyRecyclerView) args1[0]).setRefreshing(false);
				}
				loadingDialog.dismiss();
			}
			
			@Override
			public void onError(Exception ex, String msg) {
				LogUtil.e("用户信息 error",""+ex);
				ToastUtil.show(context, msg);
				loadingDialog.dismiss();
				if (view != null) {
					view.error();
				}
				if (args1 != null && args1.length > 0 && args1[0] instanceof EasyRecyclerView){
					((EasyRecyclerView) args1[0]).setRefreshing(false);
				}
			}
		});
	}

	/**给view 赋值*/
	private void setHomeInfo(HomeInfo info) {
		// Callers reach this only after checking that body is non-empty, so get(0) exists; the
		// first body entry fills all five view sections in this order.
		HomeInfo.BodyBean bodyBean = info.body.get(0);
		if (bodyBean != null && view != null) {
			view.setUserInfo(bodyBean);
			view.setPlanInfo(bodyBean);
			view.setReport(bodyBean);
			view.setGoalInfo(bodyBean);
			view.setAnswerInfo(bodyBean);
		}
	}
	/**
	 * 健康家庭圈
	 */
	@Override
	public void getFamilyInfo(final int totalPage, int currentpage, final RecyclerArrayAdapter familyAdapter) {
		LogUtil.e("totalPage", totalPage+"");
		LogUtil.e("currentPage", currentpage+"");
		// A page past the last known page passes the adapter a null collection and sends no
		// request, while totalPage 0 turns this check off. For example, totalPage 3 with
		// currentpage 4 stops here.
		if (currentpage > totalPage && totalPage != 0) {
			familyAdapter.addAll((Collection) null);
			return;
		}
		Long uid = PrefUtil.getLong("uid", 0, context);
		Map<String, Object> map = new HashMap<>();
		map.put("status", "1");
		map.put("uid", uid);
		map.put("type", "0");
		map.put("currentPage", currentpage);
		LogUtil.e("健康家庭圈url", "https://api.health-app.example/json/postingList.htm");
		HttpUtil.post(context, "https://api.health-app.example/json/postingList.htm", map, new HttpUtil.OnResultListener() {
			
			@Override
			public void onSuccess(String result) {
				LogUtil.e("健康家庭圈info", result);
				FamilyInfo info = JsonUtil.parseJsonToBean(result, FamilyInfo.class);
				if (info == null) {
					// Only a parse failure gives the adapter the null collection; a bad status
					// just shows a toast, and on success the first body entry's objs are appended
					// as the next page.
					familyAdapter.addAll((Collection) null);
					LogUtil.e("健康家庭圈info", "JSON解析失败");
				}else if (!"1".equals(info.status) || info.body == null || info.body.size() <= 0) {
					ToastUtil.show(context, info.msg);
				}else {
					familyAdapter.addAll(info.body.get(0).objs);
				}
			}
			
			@Override
			public void onError(Exception ex, String msg) {
				LogUtil.e("健康家庭圈info", ""+msg);
				// A failure here only shows a toast and does not call view.error().
				ToastUtil.show(context, msg);
			}
		});
	}
	/**
	 * 完成计划的接口
	 */
	public void completeTask(final View view, final HomeInfo.TaskBean taskBean,final String from) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the task id is sent, and the reply is read as raw JSON rather than as a bean.
		map.put("tid", taskBean.tid);
		LogUtil.e("完成计划url", "https://api.health-app.example/json/clickTask.htm");
		HttpUtil.post(context, "https://api.health-app.example/json/clickTask.htm", map, new HttpUtil.OnResultListener() {
			
			@Override
			public void onSuccess(String result) {
				LogUtil.e("完成计划result", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws JSONException when status is missing. The catch
					// below then only dismisses the dialog.
					String status = jsonObject.getString("status");
					String msg = jsonObject.optString("msg");
					if ("1".equals(status)) {
						// When the tapped view is an ImageView, it is marked done in place and the
						// plan is reloaded; the early return leaves dismissing the loading dialog
						// to getHomeInfo's callback.
						if (view !=null && view instanceof ImageView){
							((ImageView) view).setImageResource(R.drawable.daka_selected);
							loadingDialog.show();
							getHomeInfo(taskBean.tid+"",from,null,null,"plan");
							return;
						}else {
							LogUtil.e("completeTask from",from);
							// Any other view opens the plan detail screen with taskStatus "1" and
							// from set to "user", regardless of the from argument.
							Intent intent = new Intent(context, PlanDetailActivity2.class);
							intent.putExtra("tid", taskBean.tid+"");
							intent.putExtra("type", taskBean.type+"");
							intent.putExtra("taskStatus", "1");
							intent.putExtra("from", "user");
							intent.putExtra("isTop",true);
							context.startActivity(intent);
						}
					}else {
						ToastUtil.show(context, msg);
					}
					loadingDialog.dismiss();
				} catch (JSONException e) {
					loadingDialog.dismiss();
					LogUtil.e("完成计划error", e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Exception ex, String msg) {
				LogUtil.e("完成计划result", ""+ex);
				ToastUtil.show(context, msg);
				loadingDialog.dismiss();
			}
		});
	}
	
	@Override
	public void startActivity(Class classz, String[] key,String[] value) {
		Intent intent = new Intent(context, classz);
		// key and value are paired by index, so value needs at least key.length entries; a null
		// key starts the activity with no extras.
		if (key != null) {
			for (int i = 0; i < key.length; i++) {
				intent.putExtra(key[i], value[i]);
			}
		}
		context.startActivity(intent);
	}
	/** 营养点评 type=1*/
	@Override
	public <T> void getCommentInfo(final int totalPage,  int currentPage,
			final RecyclerArrayAdapter commentAdapter, final T... args) {
		LogUtil.e("totalPage", totalPage+"");
		LogUtil.e("currentPage", currentPage+"");
		if (currentPage > totalPage && totalPage != 0) {
			commentAdapter.addAll((Collection) null);
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("type", "1");
		// A non-empty args[0] string picks whose comments are listed; otherwise the uid cached at
		// construction is sent as keeper.
		if (args != null && args.length>0 && !TextUtils.isEmpty((String) args[0])) {
				map.put("keeper", ((String) args[0]));
		} else {
			map.put("keeper", uid);
		}
		map.put("status", "1");
		map.put("currentPage", currentPage);
		LogUtil.e("营养点评url=", "https://api.health-app.example/json/postingList.htm");
		HttpUtil.post(context, "https://api.health-app.example/json/postingList.htm", map, new HttpUtil.OnResultListener() {
			
			@Override
			public void onSuccess(String result) {
				final CommentInfo info = JsonUtil.parseJsonToBean(result, CommentInfo.class);
				if (info == null) {
					// On a parse failure the list is cleared before the null collection is added.
					commentAdapter.clear();
					commentAdapter.addAll((Collection) null);
					LogUtil.e("营养点评", "JSON解析失败");
				}else if (!"1".equals(info.status) || info.body == null || info.body.size() <= 0) {
					ToastUtil.show(context, info.msg);
				}else if (view != null) {
					view.setCommentInfo(info);
				}
			}

			@Override
			public void onError(Exception ex, String msg) {
				LogUtil.e("营养点评", ""+ex);
				ToastUtil.show(context, msg);
				if (view != null) {
					view.error();
				}
			}
		});
	}
	
	/**
	 * Returns true for a string made only of ASCII digits, including the empty string, which
	 * "[0-9]*" also matches.
	 */
	public boolean isNumber(String str){  
        Pattern pattern = Pattern.compile("[0-9]*");   
        Matcher isNum = pattern.matcher(str);  
        return isNum != null && isNum.matches();  
    } 
	
	/**首页—轮播图*/
	public void getBannerInfo(final ConvenientBanner banner) {
		LogUtil.e("首页轮播图 url====", "https://api.health-app.example/json/gztHomeV2.htm?id=262163");
		// The query id is fixed in the URL and no parameter map is sent; no loading dialog is used
		// for the banner.
		HttpUtil.post(context, "https://api.health-app.example/json/gztHomeV2.htm?id=262163", new HttpUtil.OnResultListener() {
			
			@Override
			public void onSuccess(String result) {
				LogUtil.e("首页轮播图 info", result);
				DakaWenInfo info = JsonUtil.parseJsonToBean(result, DakaWenInfo.class);
				if (info == null) {
					LogUtil.e("JSON解析失败", "首页轮播图");
				}else {
					// Here the body only has to be non-null, not non-empty.
					if ("1".equals(info.status) && info.body != null && view != null) {
						view.setBannerInfo(info);
					}else {
						ToastUtil.show(context, ""+info.msg);
					}
				}
			}
			
			@Override
			public void onError(Exception ex, String msg) {
				LogUtil.e("首页", ""+ex);
				ToastUtil.show(context, ""+msg);
				if (view != null) {
					view.error();
				}
			}
		});
	}
	/**
	 * Drops the view reference so that replies arriving after the screen is gone skip every view
	 * call; toasts and dialog dismissals still run.
	 */
	public void destory(){
		if (this.view != null)this.view = null;
	}

	/**
	 * Shows a one-button notice, and on OK reloads the plan section the same way completeTask does
	 * for an ImageView.
	 */
	private void tan(final HomeInfo.TaskBean taskBean, final String from) {
		MyDialog dialog = new MyDialog(context, "任务已完成");
		dialog.show();
		dialog.btnCancel.setVisibility(View.GONE);
		dialog.btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				loadingDialog.show();
				getHomeInfo(taskBean.tid+"",from,null,null,"plan");
			}
		});
	}
}
