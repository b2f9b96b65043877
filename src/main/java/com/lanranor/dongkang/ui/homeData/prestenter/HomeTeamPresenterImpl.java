/*
 * Drives the team-oriented home screen through a HomeTeamIView. It sends the same banner request
 * as the data presenter, plus a V2 home payload, a today's-report record and a paged team list.
 * Callbacks touch the view only while it is non-null. Here a null parse result triggers
 * view.error() rather than being handed on. It also keeps an isTodayReport flag that
 * getPlayTodayReport updates from each outcome; callers can read or override it through its
 * accessors.
 */
package com.lanranor.dongkang.ui.homeData.prestenter;

import android.content.Context;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.info_new.home.NewHomeTeamInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;
import com.lanranor.dongkang.info_new.home.TeamListInfo;
import com.lanranor.dongkang.ui.homeData.view.HomeTeamIView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeTeamPresenterImpl implements HomeDataPresenter {
	public Context mContext;
	public HomeTeamIView view;
	private long uid;
	/**
	 * False until set. getPlayTodayReport sets it to true when parsing fails, when status is not
	 * "1" or when the request errors, and to false on status "1".
	 */
	private boolean isTodayReport;


	public HomeTeamPresenterImpl(Context context, HomeTeamIView view, LoadingDialog dialog) {
		this.mContext = context;
		this.view = view;
		// uid defaults to 0 when none is saved.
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
				ToastUtil.show(mContext,error+"");
			}
		});
	}

	@Override
	public void getHomeInfo(final String... types) {
		long uid = PrefUtil.getLong("uid", 0, mContext);
		Map<String, Object> map = new HashMap<>();
		map.put("uid", uid);
		String url = "https://api.health-app.example/json/dkHomeV2.htm";
		LogUtil.e("新首页带直播url", url);
		HttpUtil.post(mContext, url, map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String response) {
				LogUtil.e("新首页带直播info", response);
				NewHomeTeamInfo teamInfo = JsonUtil.parseJsonToBean(response, NewHomeTeamInfo.class);
				if (view != null && teamInfo != null) {
					view.setHomeInfo(teamInfo, types);
				}else if(view != null){
					view.error();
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
	public void getPlayTodayReport(String tid){
		String url = "https://api.health-app.example/json/playTodayReport.htm";
		Map<String, Object> map = new HashMap<>();
		map.put("uid",uid);
		map.put("tid", tid + "");
		HttpUtil.post(mContext,url,map,new HttpUtil.OnResultListener() {
			@Override public void onSuccess(String response) {
				PlayTodayReportInfo reportInfo = JsonUtil.parseJsonToBean(response, PlayTodayReportInfo.class);
				if(reportInfo == null){
					isTodayReport = true;
					LogUtil.e("获取今日播报人数 onSuccess","JSON解析失败");
					if(view != null){
						view.error();
					}
				}else{
					if("1".equals(reportInfo.status)){
						isTodayReport = false;
						if(view != null){
							view.onTodayReportInfo(reportInfo);
						}
					}else{
						isTodayReport = true;
						ToastUtil.show(mContext,reportInfo.msg);
					}
				}
			}

			@Override
			public void onError(Exception e, String error) {
				isTodayReport = true;
				LogUtil.e("获取今日播报人数 onError",e.getMessage());
			}
		});
	}

	public void setTodayReport(boolean todayReport) {
		isTodayReport = todayReport;
	}

	public boolean isTodayReport() {
		return isTodayReport;
	}

	/**
	 * Fetches one page of teams with type "0". nextPage is sent unchanged as currentPage, so the
	 * caller keeps the paging, e.g. passing 1 and then 2. The uid field is refreshed first, so
	 * later today's-report requests also use the new value.
	 */
	public void getTeamInfo(int nextPage){
		String url = "https://api.health-app.example/json/getTeamByMeteV7.htm";
		Map<String, Object> map = new HashMap<>();
		uid = PrefUtil.getLong("uid", 0, mContext);
		map.put("uid",uid);
		map.put("type","0");
		map.put("currentPage",nextPage);
		HttpUtil.post(mContext, url, map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("小组result", result);
				TeamListInfo teamListInfo = JsonUtil.parseJsonToBean(result, TeamListInfo.class);
				if(view != null && teamListInfo != null){
					view.setTeamInfo(teamListInfo);
				}else if(view != null){
					view.error();
				}
			}

			@Override
			public void onError(Exception e, String error) {
				LogUtil.e("获取小组信息 onError",e.getMessage());
				if(view != null){
					view.error();
				}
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
