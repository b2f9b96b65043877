/*
 * Shows a paged list of food nutrition entries for one nutritionType taken from the launching
 * Intent, with pull-to-refresh and load-more. onRefresh and onLoadMore each post a short delayed
 * task that checks connectivity, resets or advances currentPage, and then calls getData. getData
 * picks the endpoint by type and posts the page number. currentPage and the totalPage from the
 * latest response together decide when paging stops. When a request fails, the page is stepped
 * back so a retry asks for the same page again. Type "0" rows open a detail image, and the search
 * bar opens FoodIndexSearchActivity with the same type.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.FoodIndexInfo;
import com.lanranor.dongkang.kotlin.OneImgActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 营养列表页
 */
public class FoodIndexListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

	private EasyRecyclerView recyclerView;
	private RecyclerArrayAdapter adapter;

	RelativeLayout rl_fanhui;
	TextView tv_Overall_title;
	TextView tv_tips_null;
	String nutritionType;

	/**
	 * Both delayed tasks go through this handler, so onDestroy can drop any that are still
	 * pending.
	 */
	protected Handler handler = new Handler();
	/**
	 * Page numbers start at 1; onRefresh puts the value back to 1 before each reload.
	 */
	private long currentPage=1;
	/**
	 * Zero means no response has set it yet, and getData treats zero as "no limit".
	 */
	private long totalPage; //当前后台返回的总页数
	/**
	 * Stays true until the first successful response, and getData shows the loading dialog only
	 * while it is true. An error leaves it true, so the next attempt shows the dialog again.
	 */
	boolean fish =true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_library_list);
		initView();
		initListener();
	}

	protected void initView() {
		// The title extra doubles as the log tag; a null or empty value is replaced by "" before
		// it is shown.
		TAG = this.getIntent().getStringExtra("title");
		nutritionType = this.getIntent().getStringExtra("nutritionType");
		net = NetworkStateUtil.instance();

		recyclerView = $(R.id.recyclerView);
		tv_tips_null = $(R.id.tv_tips_null);
		rl_fanhui = $(R.id.rl_fanhui);
		tv_Overall_title = $(R.id.tv_Overall_title);

		if (TextUtils.isEmpty(TAG)) {
			TAG = "";
		}
		
		tv_Overall_title.setText(TAG);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		recyclerView.setRefreshListener(this);
		recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
		adapter = new RecyclerArrayAdapter<FoodIndexInfo.DataBean>(this) {
			@Override
			public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
				return new FoodIndexHolder(parent,nutritionType);
			}

		};
		recyclerView.setAdapterWithProgress(adapter);
		adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				LogUtil.e(TAG,nutritionType+"=="+position);
				// Only type "0" rows react to a click; for other types the tap is just logged.
				if ("0".equals(nutritionType)) {
					FoodIndexInfo.DataBean dataBean = (FoodIndexInfo.DataBean) adapter.getItem(position);
					String path = dataBean.imgDetail;
					Intent intent = new Intent(FoodIndexListActivity.this, OneImgActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("title", dataBean.name);
					intent.putExtra("isShare", false);
					startActivity(intent);
				}
			}
		});
		intHeaderView();
		// Tapping the error footer resumes load-more, so a tap can retry.
		adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
			@Override
			public void onErrorShow() {
			}

			@Override
			public void onErrorClick() {
				adapter.resumeMore();
			}
		});
		// Registers this activity as the load-more listener, and onLoadMore then advances the
		// page.
		adapter.setMore(R.layout.em_view_more, this);
		// The first load goes through onRefresh, so it gets the same connectivity check and page
		// reset as a pull-to-refresh.
		onRefresh();
	}


	private void initListener() {
		rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				finish();
			}
		});
	}

	private void intHeaderView() {
		//搜索
		$(R.id.rl_search).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				LogUtil.e(TAG,"搜索");
				Intent intent = new Intent(FoodIndexListActivity.this,FoodIndexSearchActivity.class);
				intent.putExtra("nutritionType", nutritionType);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		// The work runs on the handler after 5 ms rather than inline, which lets onDestroy cancel
		// it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// When offline, load-more is paused, the spinner is stopped and a toast is shown,
				// and currentPage is left as it was.
				if (net.isNetworkConnected(FoodIndexListActivity.this)==false) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtil.showL(App.getContext(), "网络不给力");
					return;
				}
				// Resetting to 1 makes the success path clear the adapter, so a refresh replaces
				// the rows instead of appending to them.
				currentPage = 1;
				getData();
			}
		}, 5);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (net.isNetworkConnected(FoodIndexListActivity.this)==false) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtil.showL(App.getContext(), "网络不给力");
					return;
				}
				LogUtil.e("page", "page+1");
				// The page is advanced before the request is sent; getData and its failure paths
				// step it back when nothing is loaded.
				currentPage++;
				getData();
			}
		}, 5);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending delayed tasks so none of them touches views after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private NetworkStateUtil net;
	public void getData(){
		if(fish){loadingDialog.show();}//仅首次加载时显示

		Map<String,Object> map;
		String url ;
		// Type "0" uses its own endpoint and sends no nutritionType; every other type sends its
		// type along with the page.
		if ("0".equals(nutritionType)) {
			url = "https://api.healthapp.example/json/nutriEleList.htm";
			map = new HashMap<>();
		}else {
			url = "https://api.healthapp.example/json/nutritionList.htm";
			map = new HashMap<>();
			map.put("nutritionType", nutritionType);
		}
		map.put("currentPage", currentPage);
		LogUtil.e(TAG, url);
		// Example: with totalPage 3, a load-more moves currentPage from 3 to 4. Since 4 > 3, it is
		// stepped back to 3 and a null collection is added, and no request is sent. While
		// totalPage is still 0, a request is always made.
		if (currentPage>totalPage&&totalPage!=0) {
			//当前页比总页数多，数据加载完了
			//因为每请求一次数据都会加页数，所以要减一
			currentPage--;
			LogUtil.e("没有数据了", currentPage+"");
			adapter.addAll((Collection) null);
		}else{
			HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
				@Override
				public void onSuccess(String info) {
					fish=false;
					loadingDialog.dismiss();
					LogUtil.e(TAG, info);
					FoodIndexInfo newsPop = JsonUtil.parseJsonToBean(info, FoodIndexInfo.class);

					if (newsPop != null && newsPop.body != null && newsPop.body.size() > 0) {
						// totalPage is read from the first body element of each successful
						// response, so later pages can update it.
						totalPage=newsPop.body.get(0).totalPage; //总页数
						// Page 1 clears the existing rows first, and an empty data list on page 1
						// adds a null collection instead.
						if (currentPage ==1) {
							adapter.clear();
							if (newsPop == null || newsPop.body.size() == 0||newsPop.body.get(0).data==null||newsPop.body.get(0).data.size() == 0) {
								adapter.addAll((Collection) null);
							}else {
								adapter.addAll(newsPop.body.get(0).data);
							}
						} else {
							if (newsPop == null || newsPop.body.size() == 0) {
								adapter.addAll((Collection) null);
							}else {
								adapter.addAll(newsPop.body.get(0).data);
							}
						}
					} else {
						// An unparsed or empty body steps the page back (never below 1), stops the
						// spinner and pauses load-more, so tapping the error footer retries the
						// same page.
						LogUtil.e("Json解析失败", TAG);
						if (currentPage > 1) {
							currentPage--;
						}
						recyclerView.setRefreshing(false);
						adapter.pauseMore();
					}
				}

				@Override
				public void onError(Exception ex, String errorMsg) {
					LogUtil.e("mssg", ex.getMessage());
					// The page is stepped back the same way as on a parse failure, so a retry does
					// not skip a page.
					if (currentPage > 1) {
						currentPage--;
					}
					adapter.pauseMore();
					ToastUtil.showToast(App.getContext(), errorMsg);
					recyclerView.setRefreshing(false);

					loadingDialog.dismiss();
				}
			});

		}

	}
	
}
