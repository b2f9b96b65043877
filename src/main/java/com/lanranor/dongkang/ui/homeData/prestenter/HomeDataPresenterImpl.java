/*
 * Fetches home-screen data over HTTP POST and pushes each parsed result to a HomeDataIView: banner
 * entries, the home payload, a today's-report record, a category list and the outcome of
 * completing a task. Each request is asynchronous. Its callback parses the reply with JsonUtil
 * and, in most cases, treats status "1" as success. It calls the view only while the view field is
 * non-null, so once onDestroy clears it, late replies reach no view. completeTask chains into
 * getHomeInfo("plan") and then opens the plan detail screen.
 */
package com.lanranor.dongkang.ui.homeData.prestenter;

import android.content.Context;
import android.content.Intent;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.info_new.home.HomeLiveInfo;
import com.lanranor.dongkang.info_new.home.MeteDataInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;
import com.lanranor.dongkang.ui.datahealth.PlanDetailActivity2;
import com.lanranor.dongkang.ui.homeData.view.HomeDataIView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataPresenterImpl implements HomeDataPresenter {
	public Context mContext;
	public HomeDataIView view;
	/**
	 * User id read from preferences once at construction, 0 when none is saved; only
	 * getPlayTodayReport uses it, so a uid saved later is not picked up there.
	 */
	private long uid;

	public HomeDataPresenterImpl(Context context, HomeDataIView view) {
		this.mContext = context;
		this.view = view;
		uid = PrefUtil.getLong("uid", 0, this.mContext);
	}

	@Override
	public void getBannerInfo(ConvenientBanner convenientBanner) {
		String url = "https://api.health-app.example/json/gztHomeV2.htm";
		LogUtil.e("带直播首页轮播图 url====", url);
		Map<String, Object> map = new HashMap<>();
		map.put("id", "262165"); //固定值
		HttpUtil.post(mContext, url, map, new HttpUtil.OnResultListener() {
			@Override public void onSuccess(String response) {
				BannerInfo bannerInfo = JsonUtil.parseJsonToBean(response, BannerInfo.class);
				if(bannerInfo != null && bannerInfo.body != null){
					if("1".equals(bannerInfo.status)){
						if(view != null){
							view.setBannerInfo(bannerInfo);
						}
					}else{
						ToastUtil.show(mContext,bannerInfo.msg);
					}
				}else{
					LogUtil.e("带直播首页 info","JSON解析失败");
				}
			}

			@Override
			public void onError(Exception e, String error) {
				LogUtil.e("带直播首页 onError",e.getMessage());
				// error+"" turns a null error text into "null" instead of handing null to the
				// toast.
				ToastUtil.show(mContext,error+"");
			}
		});
	}

	@Override
	public void getHomeInfo(final String... types) {
		long uid = PrefUtil.getLong("uid", 0, mContext);
		Map<String, Object> map = new HashMap<>();
		map.put("uid", uid);
		String url = "https://api.health-app.example/json/dkHome.htm";
		LogUtil.e("新首页带直播url", url);
		HttpUtil.post(mContext, url, map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String response) {
				LogUtil.e("新首页带直播info", response);
				// There is no status or null check here: if parsing fails, null goes straight to
				// setHomeInfo.
				HomeLiveInfo homeInfo = JsonUtil.parseJsonToBean(response, HomeLiveInfo.class);
				if (view != null) {
					view.setHomeInfo(homeInfo, types);
				}
			}

			@Override
			public void onError(Exception e, String error) {
				LogUtil.e("新首页带直播info", e+"");
				if(view != null){
					view.error();
				}
			}
		});
	}

	/**
	 * 获取今日播报
	 * @param tid
	 */
	public void getPlayTodayReport(int tid){
		String url = "https://api.health-app.example/json/playTodayReport.htm";
		LogUtil.e("今日播报 id", tid + "");
		Map<String, Object> map = new HashMap<>();
		map.put("uid",uid);
		map.put("tid", tid + "");
		HttpUtil.post(mContext,url,map,new HttpUtil.OnResultListener() {
			@Override public void onSuccess(String response) {
				PlayTodayReportInfo reportInfo = JsonUtil.parseJsonToBean(response, PlayTodayReportInfo.class);
				if(reportInfo == null){
					LogUtil.e("获取今日播报人数 onSuccess","JSON解析失败");
				}else{
					if("1".equals(reportInfo.status)){
						if(view != null){
							view.onTodayReportInfo(reportInfo);
						}
					}else{
						ToastUtil.show(mContext,reportInfo.msg);
					}
				}
			}

			@Override
			public void onError(Exception e, String error) {
				LogUtil.e("获取今日播报人数 onError",e.getMessage());
			}
		});
	}

	/**
	 * The type goes in the query string and no body map is sent. The view is called only when
	 * status is "1" and body has at least one entry; an empty list falls through to the toast with
	 * the server msg.
	 */
	public void get(){
		String url = "https://api.health-app.example/json/meteDateListByType.htm" + "?type=dkhm" ;
		LogUtil.e("小组分类数据接口url",url);
		HttpUtil.post(mContext, url, new HttpUtil.OnResultListener() {
			@Override public void onSuccess(String response) {
				LogUtil.e("小组分类数据接口result", response);
				MeteDataInfo info = JsonUtil.parseJsonToBean(response, MeteDataInfo.class);
				if(info == null){
					LogUtil.e("小组分类数据接口","JSON解析失败");
				}else{
					if("1".equals(info.status) && info.body != null && info.body.size() > 0){
						if(view != null){
							view.meteDateListInfo(info);
						}
					}else{
						// Toasts here use App.getContext() rather than mContext.
						ToastUtil.show(App.getContext(),info.msg);
					}
				}
			}
			@Override public void onError(Exception ex, String error) {
				LogUtil.e("小组分类数据接口error",ex.getMessage());
				ToastUtil.show(App.getContext(),error);
			}
		});
	}


	/**
	 * 完成计划
	 * @param taskBean
	 * @param mDialog
	 */
	public void completeTask(final BaseTask taskBean, final LoadingDialog mDialog){
		String url = "https://api.health-app.example/json/clickTask.htm";
			Map<String, Object> map = new HashMap<>();
			map.put("tid", taskBean.tid);
			LogUtil.e("完成计划url",url);
			HttpUtil.post(mContext, url, map, new HttpUtil.OnResultListener() {
				@Override public void onSuccess(String response) {
					LogUtil.e("完成计划result",response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						// getString throws JSONException when status is absent, which lands in the
						// catch. optString turns a missing msg into an empty string.
						String status = jsonObject.getString("status");
						String msg = jsonObject.optString("msg");
						if("1".equals(status)){
							getHomeInfo("plan");
							//跳转详情
							Intent intent = new Intent(mContext, PlanDetailActivity2.class);
							intent.putExtra("tid",""+taskBean.tid);
							intent.putExtra("type",""+taskBean.type);
							intent.putExtra("taskStatus","1");
							intent.putExtra("from","user");
							intent.putExtra("isTop",true);
							mContext.startActivity(intent);
						}else{
							ToastUtil.show(mContext,msg);
						}
					} catch (JSONException e) {
						LogUtil.e("完成计划error",e.getMessage());
						e.printStackTrace();
					} finally {
						mDialog.dismiss();
					}
				}

				@Override
				public void onError(Exception e, String error) {
					LogUtil.e("完成计划result", e + "");
					ToastUtil.show(mContext,error);
					mDialog.dismiss();
				}
			});
	}

	/** 级联退出 */
	public void onDestroy(){
		if(view != null){
			view = null;
		}
	}

}
