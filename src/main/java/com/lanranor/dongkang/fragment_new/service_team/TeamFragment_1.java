/*
 * A home screen fragment that shows a header (banner carousel with its own indicator dots, plus
 * three sized tiles) above a paged list of team entries fetched over HTTP. A refresh, run once
 * from initView and again on each pull, resets to page 1 and fires three independent requests:
 * banner, header VIP info and the first list page. Load-more increments the page and requests the
 * next one. Rows are held both in the adapter and in objsBeans, and every row and item callback
 * looks up objsBeans by position, so the two lists must be changed together.
 */
package com.lanranor.dongkang.fragment_new.service_team;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.info_new.TeamFragmentInfo;
import com.lanranor.dongkang.info_new.TeamVipHeadInfo;
import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.ui_new.create_team.CreateTeamIntroductionActivity;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.ui_new.hosted.HostedActivity;
import com.lanranor.dongkang.ui.fenda.SearchAllActivity;
import com.lanranor.dongkang.ui_new.xiaozu.JoinXiaozuActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MD5Util;
import com.lanranor.dongkang.utils.MyDialogHealthManagerList;
import com.lanranor.dongkang.utils.MyDialogTeamLable;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.SchemeCbHolderView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TeamFragment_1 extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener , com.bigkoo.convenientbanner.listener.OnItemClickListener{
	/**
	 * Holds the same bean objects as objsBeans, because getData adds one dataList to both, so
	 * mutating a bean (as httpZan does) changes what the adapter shows.
	 */
	RecyclerArrayAdapter adapter;
	ImageView im_join, im_fine, im_vip;
	private EasyRecyclerView recyclerView;
	private LoadingDialog loading;
	private NetworkStateUtil net; // 判断是否有网络
	/**
	 * Read once in initView and sent with the header and list requests; httpZan reads its own uid
	 * from preferences instead.
	 */
	private long uid = 0;
	/**
	 * One-based list page: set to 1 by onRefresh, raised by onLoadMore, and lowered again when a
	 * request fails or runs past totalPage.
	 */
	int page = 1;
	private ShareBusiness mShareBusiness;
	private int position = 0;
	/**
	 * Taken from the latest successful list response; a value of 0 turns off the past-the-end
	 * check in getData.
	 */
	int totalPage = 1;
	/**
	 * Used only to defer refresh and load-more work by 5 ms.
	 */
	private Handler handler = new Handler();
	ArrayList<TeamFragmentInfo.DataListBean> objsBeans = new ArrayList<>();
	LinearLayoutManager layoutManager;
	RelativeLayout rl_join , rl_vip,rl_fine,rl_search;
	View header;
	int viewNUm = 0;
	/**
	 * Lets getData show the blocking loading dialog only for the first page-1 request; it goes
	 * false after any list response, success or error.
	 */
	boolean isFirstLoading = true;

	/**------------------------床头灯--------------------------**/
	private List<BannerInfo.BodyBean> imagesList = new ArrayList<>();
	ConvenientBanner id_cb_home;
	private LinearLayout ll_inside;
	/**
	 * One dot view per banner item, in carousel order, rebuilt by initCircle and recoloured by
	 * changePoints.
	 */
	private List<TextView> mTextViews = new ArrayList<>();
	@Override
	protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_team_1, container, false);
	}

	@Override
	protected void initData() {

	}
    /**
     * Stays null until a header response parses, and the VIP tile ignores clicks while it is null.
     */
    TeamVipHeadInfo headInfo;
	@Override
	protected void initView() {
		TAG = "首页小组";
		// 初始化分享模块
		mShareBusiness = new ShareBusiness();
		mShareBusiness.initShareConfig(getActivity());

		if (loading == null) {
			loading = LoadingDialog.getLoading(getActivity());
			loading.setFinish(false);
		}
		net = NetworkStateUtil.instance();
		uid = LoginBusiness.getUid();
		recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));


		// Adds a 20dp gap in null_color between rows and none after the last one.
		DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.null_color), DensityUtil.dp2px(getContext(),20));
		itemDecoration.setDrawLastItem(false);
		recyclerView.addItemDecoration(itemDecoration);
		// Each row holder gets a listener whose callbacks receive the row position and index
		// objsBeans with it.
		adapter = new RecyclerArrayAdapter(getContext()) {
			@Override
			public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
				        TeamFragmentHolder holder =new TeamFragmentHolder(parent);
						holder.setOnListener(new TeamFragmentHolder.OnListener() {
							@Override
							public void onClickZan(View v, int position) {
								LogUtil.e("点赞了",position+"");
								httpZan(position);
							}

							@Override
							public void onClickShare(View v, int position) {
								LogUtil.e("分享了",position+"");
								// Sharing waits for external storage read and write permission;
								// only onGranted continues to shareTo, and a denial is only
								// logged.
								Acp.getInstance(getContext()).request(new AcpOptions.Builder()
												.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
														Manifest.permission.READ_EXTERNAL_STORAGE).build(),
										new AcpListener() {
											@Override
											public void onGranted() {
												shareTo(position);
											}

											@Override
											public void onDenied(List<String> permissions) {
												LogUtil.e("msg", "设备权限没拿到");
											}
										});

							}

							@Override
							public void onClickJoin(View v, int position) {
								LogUtil.e("加入了",position+"");
								TeamFragmentInfo.DataListBean bean = objsBeans.get(position);
								Intent intent=new Intent(getContext(),JoinXiaozuActivity.class);
								intent.putExtra("lsid",bean.lsid);
								startActivity(intent);
							}

							@Override
							public void onClickDetails(View v, int position) {
								LogUtil.e("看详情",position+"");
								TeamFragmentInfo.DataListBean bean = objsBeans.get(position);
	                          // Opens the health manager list dialog with this row's admin list
	                          // plus its advertisement, name and zy text.
	                          showHealthManager(bean.adminList,bean.advertisement,bean.name,bean.zy);
							}

							@Override
							public void onlookHealthManager(View v, int position) {
								LogUtil.e("管理师",position+"");
								showHealthManager(objsBeans.get(position).adminList);
							}

							@Override
							public void onlookLable(View v, int positionL, int positionC) {
								LogUtil.e("标签",positionL+"=="+positionC);
								// positionL selects the row and positionC selects the entry in
								// that row's mdList whose name and zy text are shown.
								showTeamLable(objsBeans.get(positionL).mdList.get(positionC).mdName,
										objsBeans.get(positionL).mdList.get(positionC).mdZy);
							}

							@Override
							public void onlookInfo(View v, int position) {
								LogUtil.e("详情inf",position+"=="+position);
								// Reuses the label dialog with an empty title to show the row's zy
								// text.
								showTeamLable("",objsBeans.get(position).zy);
							}
						});
				return holder;
			}
		};
		recyclerView.setAdapterWithProgress(adapter);
		adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				TeamFragmentInfo.DataListBean dataListBean = objsBeans.get(position);
				Intent intent=new Intent(getContext(),JoinXiaozuActivity.class);
				intent.putExtra("lsid",dataListBean.lsid);
				startActivity(intent);
			}
		});
		recyclerView.setRefreshListener(this);
		// The header view is inflated only when the adapter first needs it; intHeaderView then
		// binds the header fields, so id_cb_home and ll_inside are null until then.
		adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
			@Override
			public View onCreateView(ViewGroup parent) {
				header = View.inflate(getContext(), R.layout.header_team_2, null);
				intHeaderView();

				return header;
			}

			@Override
			public void onBindView(View headerView) {

			}
		});
		// The more footer triggers onLoadMore when it appears; tapping the no-more footer calls
		// resumeMore so the user can retry.
		adapter.setMore(R.layout.em_view_more_65dp, this);
		adapter.setNoMore(R.layout.em_view_nomore_65dp,
				new RecyclerArrayAdapter.OnNoMoreListener() {
					@Override
					public void onNoMoreShow() {
					}
					@Override
					public void onNoMoreClick() {
						adapter.resumeMore();
					}
				});

		recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		// Starts the first load as soon as the view is set up.
		onRefresh();
	}

	@Override

	public void onRefresh() {
		// Runs after 5 ms. With no network it stops the footer and spinner and shows a toast;
		// otherwise it resets to page 1 and fires the banner, header and list requests. Page 1
		// always passes the guard in getData, since totalPage is either 0 or at least 1.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!net.isNetworkConnected(getContext())) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtil.showL(App.getContext(), "网络不给力");
					return;
				}
				page = 1;

				initBannerHttp();
				initHeaderHttp();
				getData();
			}
		}, 5);

	}


	private void initHeaderHttp() {
		// Uses the inherited loadingDialog rather than the loading field; it is dismissed on both
		// success and error.
		loadingDialog.show();
		Map<String,Object> params = new HashMap<>();
		params.put("uid",uid);
		final String url = "https://api.service.example/json/teamVip.htm";
		LogUtil.e("详情头url=", url);
		HttpUtil.post(getActivity(), url, params, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("详情头", result);
				// On a parse failure the body is parsed again as a SimpleInfo so any server
				// message can be shown; headInfo stays null in that case.
				headInfo = JsonUtil.parseJsonToBean(result, TeamVipHeadInfo.class);
				if(headInfo == null){
					LogUtil.e("Json解析出错了=", "详情头");
					SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
					if(info != null && !TextUtils.isEmpty(info.msg)){
						ToastUtil.showToast(App.getContext(), info.msg);
					}
				}
				loadingDialog.dismiss();
				showView(1);
			}

			@Override
			public void onError(Exception ex, String errorMsg) {
				LogUtil.e("mssg", ex.getMessage());
				ToastUtil.showToast(App.getContext(), errorMsg);
				showView(1);
				loadingDialog.dismiss();
			}
		});
	}


	private void getData() {
		// Example: totalPage is 3 and onLoadMore raised page to 4, so page drops back to 3 and an
		// empty add switches the footer to its no-more view without any request.
		if (page > totalPage && totalPage != 0) {
			page--;
			adapter.addAll((Collection) null);
			return ;
		}
		// Later refreshes rely on the swipe spinner instead of the dialog.
		if (page == 1 && isFirstLoading){
			loadingDialog.show();
		}
		// Captures the page this request is for, since page may change before the response
		// arrives.
		final int requestPage = page;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("currentPage", requestPage);
		params.put("uid", uid);
		final String url = "https://api.service.example/json/lightServiceHomePage.htm";
		HttpUtil.post(getContext(), url, params,
				new HttpUtil.OnResultListener() {
					@Override
					public void onSuccess(String result) {
						LogUtil.e("列表", result);
						// Drops responses for a page beyond the current one. Example: page 3 is in
						// flight when a refresh sets page to 1; 3 > 1, so the stale page-3 rows
						// are not appended to the fresh list.
						if (requestPage > page) {
							return;
						}
						TeamFragmentInfo info = JsonUtil.parseJsonToBean(result, TeamFragmentInfo.class);
						if (info != null && info.body != null && !info.body.isEmpty()) {
							 // Paging data comes from the first body element only.
							 totalPage = info.body.get(0).totalPage;
							// Page 1 replaces both lists; later pages append, and an empty later
							// page is turned into an empty add that ends loading more.
							if(requestPage == 1){
								objsBeans.clear();
								objsBeans.addAll(info.body.get(0).dataList);
								adapter.clear();
								adapter.addAll(info.body.get(0).dataList);
							} else {
								if(info.body.get(0).dataList == null
										|| info.body.get(0).dataList.size()== 0){
									adapter.addAll((Collection) null);
								}else{
								objsBeans.addAll(info.body.get(0).dataList);
								adapter.addAll(info.body.get(0).dataList);
								}
							}
						} else {
							// A parse failure or an empty body is handled like "no more data", so
							// the footer stops.
							adapter.addAll((Collection) null);
							LogUtil.e("Json解析失败", "公告列表Json");

						}

						loadingDialog.dismiss();
						isFirstLoading = false;
						showView(1);
					}

					@Override
					public void onError(Exception ex, String errorMsg) {
						LogUtil.e("mssg", ex.getMessage());
						ToastUtil.showToast(App.getContext(), errorMsg);
						// Rolls page back so the next load-more asks for the same page again;
						// pauseMore shows the error footer.
						if (page > 1) {
							page--;
						}
						adapter.pauseMore();
						recyclerView.setRefreshing(false);
						showView(1);
						isFirstLoading = false;
						loadingDialog.dismiss();
					}
				});
	}



	@Override
	public void onLoadMore() {
		// Same network check as onRefresh. page is raised before getData so that getData's guard
		// can undo it when the end is passed.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!net.isNetworkConnected(getContext())) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtil.showL(App.getContext(), "网络不给力");
					return;
				}
				page++;
				getData();
			}
		}, 5);
	}





	/**
	 * 初始化头布局
	 */
	private void intHeaderView() {
		// Runs from the header's onCreateView, so every field bound here refers to views inside
		// that header.
		rl_search = (RelativeLayout) header.findViewById(R.id.rl_search);
		im_vip = (ImageView) header.findViewById(R.id.im_vip);
		im_join = (ImageView) header.findViewById(R.id.im_join);
		im_fine = (ImageView) header.findViewById(R.id.im_fine);
		//----------------------------床头灯-----------------------------//
		id_cb_home = (ConvenientBanner) header.findViewById(R.id.id_cb_home);
		ll_inside = (LinearLayout) header.findViewById(R.id.ll_inside);
		// This fragment's onItemClick is replaced once setBannerInfo installs its own listener;
		// both open the same banner item.
		id_cb_home.setOnItemClickListener(this);

		rl_vip = (RelativeLayout) header.findViewById(R.id.rl_vip);
		rl_fine = (RelativeLayout) header.findViewById(R.id.rl_fine);
		rl_join = (RelativeLayout) header.findViewById(R.id.rl_join);

		// Tile sizes are shares of the screen width in 72 parts. Example at 720px: VIP is 400 wide
		// and 300 high, and the other two tiles are each 300 wide and 150 high.
		int screenWidth = DensityUtil.getScreenWidth(getContext());


		RelativeLayout.LayoutParams vip_ll=new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		vip_ll.width=screenWidth*40/72;
	    vip_ll.height=vip_ll.width*30/40;
		rl_vip.setLayoutParams(vip_ll);

		RelativeLayout.LayoutParams fine_ll=new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		fine_ll.width=screenWidth*30/72;
		fine_ll.height=fine_ll.width*15/30;
		rl_fine.setLayoutParams(fine_ll);


		RelativeLayout.LayoutParams join_ll=new RelativeLayout.LayoutParams(
				   ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		join_ll.width=fine_ll.width;
		join_ll.height=join_ll.width*15/30;
		rl_join.setLayoutParams(join_ll);

		rl_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				    Intent intent =new Intent(getContext(), SearchAllActivity.class);
					startActivity(intent);
			}
		});

		rl_vip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.e(TAG, "VIP调理");
				// Clicks do nothing until the header request has parsed. A judgeVip of 0 opens the
				// group detail screen with a fixed tid; any other value opens HostedActivity.
				if(headInfo != null){
					if(headInfo.body.get(0).judgeVip == 0){
						Intent intent = new Intent(getContext(), GroupNewDetailsActivity.class);
						intent.putExtra("tid", "23");
						startActivity(intent);
					}else{
						startActivity(HostedActivity.class);
					}
				}
			}
		});

		rl_fine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.e(TAG, "案例墙");
			}
		});

		rl_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.e(TAG, "创建小组");
				startActivity(CreateTeamIntroductionActivity.class);
			}
		});
	}



//--------------------------------------床头灯----------------------------------------

	public void initBannerHttp() {
		// Posts a fixed id. On status "1" the banner is filled, but only when the inherited view
		// field is set; any other status shows the server message, and network errors are only
		// logged.
		final String url = "https://api.service.example/json/gztHomeV2.htm";
		LogUtil.e("带直播首页轮播图 url====", url);
		Map<String, Object> params = new HashMap<>();
		params.put("id", "262165");
		HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("轮播图result====", result);
				BannerInfo info = JsonUtil.parseJsonToBean(result, BannerInfo.class);
				if (info != null && info.body != null) {
					if ("1".equals(info.status)) {
						if (view != null) {
							setBannerInfo(info);
						}
					} else {
						ToastUtil.show(getContext(), info.msg);
					}
				} else {
					LogUtil.e("带直播首页 info", "JSON解析失败");
				}
			}

			@Override
			public void onError(Exception ex, String errorMsg) {
				LogUtil.e("带直播首页 onError", ex.getMessage());
			}
		});
	}

	public void setBannerInfo(BannerInfo info) {

		// The banner list is replaced rather than appended, and the dots are rebuilt from it
		// before the pages are set.
		imagesList.clear();
		imagesList.addAll(info.body);
		initCircle();

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) id_cb_home.getLayoutParams();
		// Width is the screen minus 30dp, with height at a 660:238 ratio. Example: a 660px width
		// gives a 238px height.
		params.width = ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 30);
		params.height = params.width * 238 / 660;
		id_cb_home.setPointViewVisible(false);
		id_cb_home.setLayoutParams(params);


		id_cb_home.setPages(new CBViewHolderCreator() {
			@Override
			public Object createHolder() {
				return new SchemeCbHolderView();
			}
		}, imagesList).setPageIndicator(new int[]{R.drawable.shape_circle_dcf2c7, R.drawable.shape_circle_main}).setPageIndicatorAlign(
				ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
		// Auto-advances the carousel every 5000 ms.
		id_cb_home.startTurning(5000);

		id_cb_home.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				LogUtil.e("轮播图-内", position + "===" + imagesList.size());
				// Ignores positions outside the current list, which can happen if a click arrives
				// while the list is being replaced.
				if(imagesList !=null && position < imagesList.size()) {
					BannerInfo.BodyBean bean = imagesList.get(position);
					ViewUtils.skip(mActivity,bean);
				}
			}
		});

		id_cb_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the custom dots in ll_inside in step with the visible page.
				changePoints(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * 滚动的指示点的变化
	 *
	 * @param i
	 */
	private void changePoints(int i) {
		// Gives the dot at index i the main shape and every other dot the plain one; an i outside
		// the list leaves every dot plain.
		if (mTextViews != null) {
			for (int j = 0; j < mTextViews.size(); j++) {
				if (i == j) {
					mTextViews.get(j).setBackgroundResource(R.drawable.shape_circle_main);
				} else {
					mTextViews.get(j).setBackgroundResource(R.drawable.shape_circle_dcf2c7);
				}
			}
		}
	}


	/**
	 * 动态添加点
	 */
	private void initCircle() {
		// Returns early while the header has not been built. Otherwise it builds one 6dp dot per
		// banner item with the first one highlighted; its margins are raw pixels, not dp.
		if (ll_inside == null) {
			return;
		}
		mTextViews.clear();
		ll_inside.removeAllViews();
		int roundWH = DensityUtil.dp2px(getContext(), 6);
		for (int i = 0; i < imagesList.size(); i++) {
			TextView imageView = new TextView(getContext());
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.shape_circle_main);
			} else {
				imageView.setBackgroundResource(R.drawable.shape_circle_dcf2c7);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(roundWH, roundWH);
			layoutParams.setMargins(7, 7, 7, 7);
			imageView.setLayoutParams(layoutParams);
			mTextViews.add(imageView);
			ll_inside.addView(imageView);
		}
	}


	@Override
	public void onItemClick(int position) {
		LogUtil.e("轮播图-外", position + "===" + imagesList.size());
		if(imagesList !=null && position < imagesList.size()) {
			BannerInfo.BodyBean bean = imagesList.get(position);
			ViewUtils.skip(mActivity,bean);
		}
	}







	/**
	 * 点赞
	 *
	 * @param position
	 */
	private void httpZan(int position) {
		// The bean is captured before the request, so the reply updates that same row object even
		// if the list changes meanwhile. The fixed type and the row's lsid are posted, and on
		// success the first body element's count and status are copied into the bean and the whole
		// list is redrawn. Failures only show a toast.
		TeamFragmentInfo.DataListBean bean =  objsBeans.get(position);
		long uid = PrefUtil.getLong("uid", 0, getContext());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "8");
		params.put("uid", uid);
		params.put("id", bean.lsid);
		HttpUtil.post(getContext(), "https://api.service.example/json/zanclick.htm", params,
				new HttpUtil.OnResultListener() {
					@Override
					public void onSuccess(String result) {
						LogUtil.e("点赞", result);
						DianZanInfo info = JsonUtil.parseJsonToBean(result, DianZanInfo.class);
						if (info != null && info.body != null && info.body.size() != 0) {
							bean.zanNum = info.body.get(0).zanNowCount;
							bean.zanStatus = info.body.get(0).zanNowStatus;
							adapter.notifyDataSetChanged();
						}
					}
					@Override
					public void onError(Exception ex, String errorMsg) {
						LogUtil.e("mssg", ex.getMessage());
						ToastUtil.showToast(getContext(), errorMsg);
					}
				});

	}



	/**
	 * 分享
	 *
	 * @param position
	 */
	private void shareTo(int position) {
		// Checks the network first, then replaces blank intro, title, mini program path and share
		// id with fixed fallback values. It builds a thumbnail from the row's image URL and opens
		// the share panel through ShareBusiness.
		TeamFragmentInfo.DataListBean bean = objsBeans.get(position);
		String shareUrl = bean.url;
		String shareImgUrl = bean.shareImg;
		String shareIntroduction = bean.zy;
		String shareTitle = bean.name;
        String  path = bean.path;
        String  shareId = bean.shareId;

		if (!NetworkStateUtil.instance().isNetworkConnected(getContext())) {
			ToastUtil.show(App.getContext(), "网络不给力");
			LogUtil.e("msg", "分享没网");
			return;
		}
		// The completion callback does nothing.
		mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
			@Override
			public void complete() {

			}
		});
		if (TextUtils.isEmpty(shareIntroduction)) {
			shareIntroduction = ".";
		}
		if (TextUtils.isEmpty(shareTitle)) {
			shareTitle = "分享";
		}
		if (TextUtils.isEmpty(path)){
			path = "pages/punch-clock/punch-clock";
		}
		if (TextUtils.isEmpty(shareId)){
			shareId="YOUR_MINIPROGRAM_ID";
		}
		LogUtil.e(TAG, "shareTitle==" + shareTitle);
		LogUtil.e(TAG, "sharezy==" + shareIntroduction);
		LogUtil.e(TAG, "shareUrl==" + shareUrl);
		LogUtil.e(TAG, "shareId==" + shareId);
		LogUtil.e(TAG, "path==" + path);
		UMImage thumb =  new UMImage(getContext(), shareImgUrl);
		mShareBusiness.showWeixin(shareTitle,shareIntroduction,shareUrl,thumb,"weixin_xcx",shareId,path);
		mShareBusiness.openSharePanel();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards activity results to UMShareAPI so a share started from this fragment can
		// finish; this happens only after initView has created mShareBusiness.
		if(mShareBusiness != null){
			UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
		}
	}



	/**
	 * 健管师
	 */
	private void showHealthManager(List<TeamFragmentInfo.AdminListBean> list) {
		// Opens a new dialog on each call; nothing keeps a reference to it.
		new MyDialogHealthManagerList(getActivity()).show(list);
	}

	private void showHealthManager( List<TeamFragmentInfo.AdminListBean> list, String baoming, String name, String details) {
		new MyDialogHealthManagerList(getActivity()).show(list,baoming,name,details);
	}



	/**
	 * 小组详情，服务标签
	 */
	private void showTeamLable(String serviceName , String serviceIntroduction) {
		// The title may be empty, as onlookInfo passes "".
		new MyDialogTeamLable(getActivity(),serviceName,serviceIntroduction).show();
	}




	/**
	 * 计算列表滚动距离
	 *
	 * @return
	 */
	public int getScollYDistance() {

		//获取第一个可见的Item的位置
		int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

		//获取可见的第一个Item的View
		View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);

		//这个方法得到的是当前可见第一个Item的position * Item的高度  - Item的顶端距离RecycleView顶端的距离
		int itemRecyclerViewTop = firstVisibleItemPosition * firstVisibleView.getHeight() - firstVisibleView.getTop();

		return itemRecyclerViewTop;

	}

	/**
	 * 截图
	 *
	 * @param view 要被截图的 view
	 */
	private Bitmap screenshotView(View view) {
		// Renders the view onto a screen-wide, 120dp-tall ARGB_4444 bitmap with a white
		// background; anything drawn below 120dp is cut off.
		int height = DensityUtil.dp2px(getContext(),120);
		Bitmap bitmap = Bitmap.createBitmap(OtherUtils.getScreenWidth(getActivity()) , height , Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.WHITE);

		//画布的内容在图像上绘制
		view.draw(c);
		return bitmap;
	}


	File saveFile;

	/**
	 * bitmap 保存为文件
	 *
	 * @throws IOException
	 */
	public File bitmapSaveFile(Bitmap bitmap) throws IOException {
		// Uses the external storage root when it is mounted and not removable, otherwise the app's
		// external cache directory, and creates a shareHabit folder there if needed.
		File path;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& !Environment.isExternalStorageRemovable()) {
			path = Environment.getExternalStorageDirectory();
		} else {
			path = getActivity().getExternalCacheDir();
		}
		File appDir = new File(path.getAbsolutePath(), "shareHabit");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// The file name is the MD5 of a random UUID, so each call writes a new file instead of
		// overwriting an earlier one.
		String fileName = UUID.randomUUID().toString();
		String imgName = MD5Util.md5(fileName);
		LogUtil.e("bitmapSaveFile imgName", imgName);
		File file = new File(appDir.getAbsolutePath(), imgName + ".jpg");
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		// Writes a JPEG at quality 60; the stream is closed in finally even if compression or
		// flushing throws, and the IOException still reaches the caller.
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
			bos.flush();
		} finally {
			bos.close();
		}
		return file;
	}




	private void showView(int num) {
	}




}
