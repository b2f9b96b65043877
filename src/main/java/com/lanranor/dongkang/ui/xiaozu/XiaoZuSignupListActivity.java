/*
 * Shows a paged list of sign-ups for the "pid" given in the intent, using a pull-to-refresh
 * recycler with load-more. onRefresh and onLoadMore each post a short delayed task that checks
 * connectivity, sets or advances the page counter and calls getData. getData posts pid, uid and
 * currentPage and replaces or appends rows. page and totalPage are shared by these paths: page 1
 * replaces the list, later pages append, and a page past totalPage is stepped back without a
 * request. The create icon opens XiaoZuAddSignupActivity, and a result with "isOK" true reloads
 * from page 1.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XianZuSignupInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class XiaoZuSignupListActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Runs the delayed refresh and load-more tasks on the main thread.
	 */
	private Handler handler = new Handler();
	private NetworkStateUtil net;
	/**
	 * True until the first reply arrives; it only controls the early loading-dialog show in
	 * getData.
	 */
	private boolean first = true;

	LoadingDialog loadingDialog;
	ImageView im_fanhui;
	TextView tv_Overall_title;
	private EasyRecyclerView recyclerView;
	RecyclerArrayAdapter adapter;
	ImageView im_share;

	/**
	 * Page count from the last successful reply; starting at 1 lets the first page through the
	 * guard in getData.
	 */
	int totalPage = 1;
	int page = 1;
	String pid;
	/**
	 * Request code that ties onActivityResult to the add-sign-up screen.
	 */
	private static final int ADD_ACTIVTIY = 8864;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaozu_signup_list);
		initView();
		initListener();
	}

	private void initView() {
		loadingDialog = LoadingDialog.getLoading(this);
		net = NetworkStateUtil.instance();
		pid = getIntent().getStringExtra("pid");
		im_fanhui = $(R.id.im_fanhui);
		tv_Overall_title = $(R.id.Overall_title);
		tv_Overall_title.setText("报名");

		im_share = $(R.id.im_share);
		// The title bar's share icon is reused as the create button.
		im_share.setImageResource(R.drawable.activity_icon_create);
		im_share.setVisibility(View.VISIBLE);

		recyclerView = $(R.id.recycler_view);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
		DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor
				(R.color.char_color12), DensityUtil.dp2px(App.getContext(), 7));
		itemDecoration.setDrawLastItem(false);
		recyclerView.addItemDecoration(itemDecoration);

		adapter = new RecyclerArrayAdapter(XiaoZuSignupListActivity.this) {
			@Override
			public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
				return new XiaoZuSignupListHolder(parent);
			}
		};
		adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
			}
		});
		recyclerView.setAdapterWithProgress(adapter);
		// Registers this activity as the load-more listener, so reaching the footer calls
		// onLoadMore.
		adapter.setMore(R.layout.em_view_more, this);
		adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
			@Override
			public void onErrorShow() {
			}

			@Override
			public void onErrorClick() {
				// Tapping the error footer resumes the paused load-more.
				adapter.resumeMore();
			}
		});
		recyclerView.setRefreshListener(this);
		// Starts the first load; like every refresh it runs after a 5 ms delay.
		onRefresh();
	}

	private void initListener() {
		im_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		im_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XiaoZuSignupListActivity.this, XiaoZuAddSignupActivity.class);
				intent.putExtra("pid",pid);
				startActivityForResult(intent, ADD_ACTIVTIY);
			}
		});

	}

	private void getData() {
		if (first) {
			loadingDialog.show();
		}
		// A page past totalPage means the last page was already shown: page is stepped back, e.g.
		// totalPage 3 and page 4 goes back to 3, and addAll is called with null instead of sending
		// a request. A totalPage of 0 skips this guard.
		if (page > totalPage && totalPage != 0) {
			page--;
			LogUtil.e("没有数据了", page + "");
			adapter.addAll((Collection) null);
			return;
		}
		long uid = PrefUtil.getLong("uid", 0, App.getContext());

		Map<String, Object> map = new HashMap<>();
		map.put("uid", uid);
		map.put("pid", pid);
		map.put("currentPage", page);
		// The dialog is shown for every request, not only the first.
		loadingDialog.show();
		HttpUtil.post(this, "https://api.service.example/json/getActivityApplyByPage.htm", map, new HttpUtil.OnResultListener
				() {
			@Override
			public void onSuccess(String result) {
				XianZuSignupInfo info = JsonUtil.parseJsonToBean(result, XianZuSignupInfo.class);
				LogUtil.e("result==", result);
				// A parse failure or a null data list adds nothing and leaves totalPage as it was.
				if (info == null || info.body.get(0).data == null) {
					adapter.addAll((Collection) null);
					LogUtil.e("Json解析空或失败", "小组Json");
				} else {
					totalPage = info.body.get(0).totalPage;
					// Page 1 replaces the whole list, so a refresh drops the rows loaded before
					// it.
					if (page == 1) {
						adapter.clear();
						adapter.addAll(info.body.get(0).data);
						if (info.body.get(0).data.size() == 0) {
							LogUtil.e("公告", "没有");
						} else {
							LogUtil.e("公告", "有");
						}
					} else {
						// For later pages the no-more footer is set before appending; tapping it
						// resumes load-more.
						adapter.setNoMore(R.layout.em_view_nomore, new
								RecyclerArrayAdapter.OnNoMoreListener() {
									@Override
									public void onNoMoreShow() {
									}

									@Override
									public void onNoMoreClick() {
										adapter.resumeMore();
									}
								});
						if (info.body.get(0).data.size() == 0) {
							adapter.addAll((Collection) null);
						} else {
							adapter.addAll(info.body.get(0).data);
						}
					}
				}
				loadingDialog.dismiss();
				first = false;
			}

			@Override
			public void onError(Exception e, String msg) {
				// A failed load-more steps page back so the same page is asked for next time; page
				// 1 stays at 1.
				if (page > 1) {
					page--;
				}
				adapter.pauseMore();
				loadingDialog.dismiss();
				recyclerView.setRefreshing(false);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the add screen returned RESULT_OK with isOK true.
		if (resultCode == RESULT_OK && requestCode == ADD_ACTIVTIY) {
			if (data.getBooleanExtra("isOK", false)) {

				onRefresh();
			}
		}
	}


	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Without a network the spinner stops, a toast is shown and page is left
				// unchanged.
				if (!net.isNetworkConnected(XiaoZuSignupListActivity.this)) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtil.showL(App.getContext(), "网络不给力");
					return;
				}
				page = 1;
				getData();
			}
		}, 5);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!net.isNetworkConnected(XiaoZuSignupListActivity.this)) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtil.showL(App.getContext(), "网络不给力");
					return;
				}
				// page is advanced before getData; getData steps it back when it passes totalPage,
				// and onError steps it back on failure.
				page++;
				getData();
			}
		}, 5);
	}

	public RecyclerArrayAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending delayed task so getData is not called after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
}
