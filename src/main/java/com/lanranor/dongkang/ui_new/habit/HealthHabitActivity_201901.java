/*
 * Shows a paged list of health habits fetched from the server, lets the user add one, and reports
 * on exit whether anything was added. initView builds a list whose rows are HealthHolder_201901
 * objects, and each row's add button calls addHabit. It also starts the first fetch through
 * onRefresh. onRefresh and onLoadMore each post a delayed task that checks the network, sets or
 * advances page and calls getData. getData fills both the adapter and mHabits, and item clicks and
 * addHabit look up beans by position in mHabits. addHabit sets isAdd, which back and onBackPressed
 * return to the caller.
 */
package com.lanranor.dongkang.ui_new.habit;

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
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info_new.HealthHabitListInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogPunchCaption;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthHabitActivity_201901 extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
	private EasyRecyclerView recyclerView;
	RecyclerArrayAdapter adapter;
	/**
	 * The 1-based page to request: onRefresh resets it to 1 and onLoadMore increments it, while
	 * getData and onError step it back when it runs past the end or a request fails.
	 */
	private int page = 1;
	/**
	 * Taken from the last parsed response; it starts at 1 so the first request goes out, and a
	 * value of 0 turns off the end-of-list check in getData.
	 */
	private int totalPage = 1;
	/**
	 * Stays true until a reply for the current page is handled in onSuccess, so the loading dialog
	 * shows for the first fetch but not for later pages.
	 */
	private boolean isLoad = true;

	private ImageView im_fanhui;
	private TextView tv_title;
	private NetworkStateUtil net;
	private Handler handler = new Handler();
	boolean isAdd = false;
	private LoadingDialog loadingDialog;
	/**
	 * Holds the same rows as the adapter, in the same order, so positions from click callbacks
	 * index the matching bean.
	 */
	private List<HealthHabitListInfo.ObjsBean> mHabits;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hosted_list);
		initView();
		initListener();
	}

	private void initListener() {
		im_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				back();
			}
		});
	}

	private void initView() {
		recyclerView = $(R.id.RecyclerView);
		im_fanhui = $(R.id.im_fanhui);
		tv_title = $(R.id.tv_title);
		tv_title.setText("打卡列表");
		loadingDialog = LoadingDialog.getLoading(this);
		mHabits = new ArrayList<>();

		net = NetworkStateUtil.instance();
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

		adapter = new RecyclerArrayAdapter<HealthHabitListInfo.ObjsBean>(this) {
			@Override
			public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
				HealthHolder_201901 holder = new HealthHolder_201901(parent);
				holder.setOnClickListener(new HealthHolder_201901.OnClickListener() {
					@Override
					public void onClick(View view, int position) {
						addHabit(position);
					}
				});
				return holder;
			}
		};
		recyclerView.setAdapterWithProgress(adapter);
		// A tap on a row shows that bean's zy text in a dialog.
		adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				//展示打卡说明
				new MyDialogPunchCaption(HealthHabitActivity_201901.this).show(mHabits.get(position).zy, "", "");
			}
		});

		// Returning true consumes the long press, so it does nothing.
		adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(int position) {
				return true;
			}
		});

		// Registers this activity's onLoadMore as the load-more callback, with em_view_more as the
		// footer.
		adapter.setMore(R.layout.em_view_more, this);
		// Tapping the error footer calls resumeMore, which lets load-more run again after onError
		// paused it.
		adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
			@Override
			public void onErrorShow() {
			}

			@Override
			public void onErrorClick() {
				adapter.resumeMore();
			}
		});
		recyclerView.setRefreshListener(this);
		onRefresh();
	}


	private void getData() {
		Map<String, Object> map = new HashMap<>();
		map.put("currentPage", page);
		// Captures the page this request was made for; onSuccess drops the reply if page has
		// changed since, for example when a refresh resets it to 1 while page 3 is still in
		// flight.
		final int requestPage = page;
		map.put("uid", uid);
		LogUtil.e("健康习惯列表url", "https://api.habitapp.example/json/defautHabitList.htm");
		if (isLoad) {
			loadingDialog.show();
		}

		// Example: with totalPage 3, onLoadMore moves page to 4. It is rolled back to 3 and no
		// rows are added, with no network call.
		if (page > totalPage && totalPage != 0) {
			page--;
			LogUtil.e("没有数据了", page + "");
			adapter.addAll((Collection) null);
			return;
		} else {
			HttpUtil.post(this, "https://api.habitapp.example/json/defautHabitList.htm", map, new HttpUtil.OnResultListener() {
				@Override
				public void onSuccess(String info) {
					LogUtil.e("健康习惯列表", info);
					if (requestPage != page) {
						return;
					}
					HealthHabitListInfo healthHabitListInfo = JsonUtil.parseJsonToBean(info, HealthHabitListInfo.class);
					LogUtil.e("page==", page + "");
					LogUtil.e("totalPage", totalPage + "");
					// A null parse, an empty body or null objs adds nothing and leaves totalPage unchanged.
					if (healthHabitListInfo == null || healthHabitListInfo.body == null || healthHabitListInfo.body.isEmpty() || healthHabitListInfo.body.get(0).objs == null) {
						adapter.addAll((Collection) null);
						LogUtil.e("Json解析空或失败", "健康习惯列表Json");
					} else {
						// totalPage is updated only from a successful parse, so an empty or failed
						// reply keeps the previous limit.
						totalPage = healthHabitListInfo.body.get(0).totalPage;
						// Page 1 replaces the adapter and mHabits together so a refresh does not
						// duplicate rows, and later pages append the same list to both so their
						// positions stay aligned.
						if (page == 1) {
							adapter.clear();
							adapter.addAll(healthHabitListInfo.body.get(0).objs);

							mHabits.clear();
							mHabits.addAll(healthHabitListInfo.body.get(0).objs);

							if (healthHabitListInfo.body.get(0).objs.size() == 0) {
								LogUtil.e("健康习惯列表", "没有");
							} else {
								LogUtil.e("健康习惯列表", "有");
							}
						} else {
							if (healthHabitListInfo.body.get(0).objs.size() == 0) {
								adapter.addAll((Collection) null);
							} else {
								adapter.addAll(healthHabitListInfo.body.get(0).objs);

								mHabits.addAll(healthHabitListInfo.body.get(0).objs);
							}
						}
					}
					loadingDialog.dismiss();
					isLoad = false;
				}

				@Override
				public void onError(Exception e, String json) {
					// Undoes the increment from onLoadMore so a retry asks for the same page
					// again; page 1 is never stepped below 1.
					if (page > 1) {
						page--;
					}
					adapter.pauseMore();
					loadingDialog.dismiss();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending delayed refresh and load tasks so they cannot run after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	//刷新
	@Override
	public void onRefresh() {
		// After 500 ms, if there is no network it stops the refresh spinner, pauses load-more and
		// shows a toast; otherwise it reloads from page 1.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!net.isNetworkConnected(HealthHabitActivity_201901.this)) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtil.showL(App.getContext(), "网络不给力");
					return;
				}
				page = 1;
				HealthHabitActivity_201901.this.getData();
			}
		}, 500);
	}

	//加载更多
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!net.isNetworkConnected(HealthHabitActivity_201901.this)) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtil.showL(App.getContext(), "网络不给力");
					return;
				}
				// The page is advanced before getData runs, and getData rolls it back if it passes
				// totalPage.
				page++;
				getData();
			}
		}, 500);
	}


	/**
	 * Posts the bean's dhId and the user id. The dialog is dismissed in both callbacks. A status
	 * of "1" marks the bean as joined and rebinds the rows so the label shows it was added; any
	 * other status only shows msg in a toast. A reply without "status" throws JSONException, which
	 * is logged.
	 */
	private void addHabit(final int position) {
		loadingDialog.show();
		final HealthHabitListInfo.ObjsBean habit = mHabits.get(position);
		Map<String, Object> map = new HashMap<>();
		map.put("hdId", "" + habit.dhId);
		map.put("keeper", "" + uid);
		LogUtil.e("添加健康习惯", "https://api.habitapp.example/json/addHabit.htm");
		HttpUtil.post(this, "https://api.habitapp.example/json/addHabit.htm", map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String info) {
				LogUtil.e("添加健康习惯info", info);
				loadingDialog.dismiss();
				try {
					JSONObject object = new JSONObject(info);
					String status = object.getString("status");
					String msg = object.optString("msg");
					if ("1".equals(status)) {
						// Setting joinStatus to 1 also makes the row's click handler ignore
						// further taps on its add label.
						habit.joinStatus = 1;
						adapter.notifyDataSetChanged();
						isAdd = true;
						ToastUtil.show(HealthHabitActivity_201901.this, msg);

						//发EVENTBUS，通知首页更新
						EventBus.getDefault().post(new UpdateHome(true));

					} else {
						ToastUtil.show(HealthHabitActivity_201901.this, msg);
					}
				} catch (JSONException e) {
					LogUtil.e("添加健康习惯error", e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Exception e, String json) {
				LogUtil.e("添加健康习惯error", e.getMessage());
				ToastUtil.show(HealthHabitActivity_201901.this, json);
				loadingDialog.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Only after an add does back return RESULT_OK with the flag; otherwise the default back
		// behaviour runs and sets no result.
		if (isAdd) {
			back();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The back arrow always comes here, so it returns RESULT_OK even when isAdd is false.
	 */
	private void back() {
		Intent intent = new Intent();
		intent.putExtra("isAdd", isAdd);
		setResult(RESULT_OK, intent);
		finish();
	}
}
