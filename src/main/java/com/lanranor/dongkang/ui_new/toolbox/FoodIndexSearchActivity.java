/*
 * Runs a keyword search over the same nutrition lists used by FoodIndexListActivity, for the type
 * passed in the Intent. Nothing loads when the screen opens. A search starts only when the user
 * submits a non-empty word from the keyboard's search action or the search button. Submitting
 * stores searchWord, resets currentPage to 1 and calls getData, which adds the word as "name" to
 * the request. onLoadMore reuses the stored word on the next page. The ll_null panel is shown when
 * the first page comes back empty or the response cannot be parsed.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 营养搜索页
 */
public class FoodIndexSearchActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener {

	private EasyRecyclerView recyclerView;
	private RecyclerArrayAdapter adapter;

	RelativeLayout rl_fanhui;
	TextView tv_Overall_title;
	TextView tv_tips_null;
	String nutritionType;

	protected Handler handler = new Handler();
	private long currentPage=1;
	/**
	 * Zero means unknown, and getData's stop check treats zero as "no limit".
	 */
	private long totalPage; //当前后台返回的总页数
	LinearLayout ll_null;
	private boolean first = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_index_search_list);
		initView();
		initListener();
	}

	protected void initView() {
		nutritionType = this.getIntent().getStringExtra("nutritionType");
		// The title and log tag come from the type; any other value leaves TAG as it was before
		// this method ran.
		if ("0".equals(nutritionType)) {
			TAG = "参考摄入量";
		}else if ("1".equals(nutritionType)) {
			TAG = "嘌呤含量";
		}else if ("2".equals(nutritionType)) {
			TAG = "升糖指数";
		}
		net = NetworkStateUtil.instance();

		recyclerView = $(R.id.recyclerView);
		tv_tips_null = $(R.id.tv_tips_null);
		ll_null = $(R.id.ll_null);
		tv_tips_null = $(R.id.tv_tips_null);
		rl_fanhui = $(R.id.rl_fanhui);
		tv_Overall_title = $(R.id.tv_Overall_title);
		
		// The empty-result panel stays hidden until a search comes back with no rows.
		ViewUtils.showViews(View.INVISIBLE, ll_null);
		
		
		tv_Overall_title.setText(TAG);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
		adapter = new RecyclerArrayAdapter<FoodIndexInfo.DataBean>(this) {
			@Override
			public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
				return new FoodIndexHolder(parent,nutritionType);
			}

		};
		// Unlike the list screen, no request is made here; the list stays empty until the first
		// search is submitted.
		recyclerView.setAdapterWithProgress(adapter);
		adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// As on the list screen, only type "0" rows open the detail image.
				if ("0".equals(nutritionType)) {
					//"0": "参考摄入量",
					FoodIndexInfo.DataBean dataBean = (FoodIndexInfo.DataBean) adapter.getItem(position);
					String path = dataBean.imgDetail;
					Intent intent = new Intent(FoodIndexSearchActivity.this, OneImgActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("title", dataBean.name);
					intent.putExtra("isShare", false);
					startActivity(intent);
				}
			}
		});
		intHeaderView();
		adapter.setMore(R.layout.em_view_more, this);
		adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
			@Override
			public void onErrorShow() {
			}

			@Override
			public void onErrorClick() {
				adapter.resumeMore();
			}
		});
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (net.isNetworkConnected(FoodIndexSearchActivity.this)==false) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtil.showL(App.getContext(), "网络不给力");
					return;
				}
				LogUtil.e("page", "page+1");
				// This uses the last submitted searchWord, so text typed into the box without
				// submitting does not affect later pages.
				currentPage++;
				getData(searchWord);
			}
		}, 5);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private NetworkStateUtil net;
	
	private void initListener() {
		rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				finish();
			}
		});
	}

	EditText et_search;
	TextView tv_search;
	String searchWord;
	 
	private void intHeaderView() {
		//搜索
		et_search = $(R.id.et_search);
		tv_search = $(R.id.tv_search);

		OtherUtils.setEditTextInhibitInputSpaChat(et_search);
		openKey(et_search);

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the search action is consumed and returns true; any other action returns
				// false and keeps its normal handling.
				switch (actionId) {
					
					case EditorInfo.IME_ACTION_SEARCH:
						hideKeyboard();
						// The text is trimmed first, so a box holding only spaces counts as empty
						// and shows the toast instead of searching.
						searchWord = et_search.getText().toString().trim();
						if (!TextUtils.isEmpty(searchWord)) {
							// A new search restarts at page 1, so the success path clears the
							// previous results before adding the new ones.
							currentPage = 1;
							getData(searchWord);
						}else {
							ToastUtil.show(App.getContext(),"不能为空");
						}
						return true;
					default:
						break;
				}
				return false;
			}
		});
		tv_search.setOnClickListener(new NoDoubleClickListener(1000) {
			@Override
			public void onNoDoubleClick(View v) {
				hideKeyboard();
				// The button follows the same steps as the keyboard search action.
				searchWord = et_search.getText().toString().trim();
				if (!TextUtils.isEmpty(searchWord)) {
					currentPage = 1;
					getData(searchWord);
				}else {
					ToastUtil.show(App.getContext(),"不能为空");
				}
			}
		});
	}
	
	public void getData(String searchWord) {
		// The dialog is shown for every first-page request, so each new search shows it, not only
		// the first one.
		if (currentPage == 1) {
			loadingDialog.show();
		}
		// Example: with totalPage 2 and currentPage advanced to 3, the page goes back to 2 and a
		// null collection is added without sending a request.
		if (currentPage > totalPage && totalPage != 0) {
			//因为每请求一次数据都会加页数，所以要减一
			currentPage--;
			LogUtil.e("没有数据了", currentPage + "");
			adapter.addAll((Collection) null);
			return;
		}
		String url;
		Map<String, Object> map = new HashMap<>();
		if ("0".equals(nutritionType)) {
			url = "https://api.healthapp.example/json/nutriEleList.htm";
		}else {
			url = "https://api.healthapp.example/json/nutritionList.htm";
			map.put("nutritionType", nutritionType);
		}
		// The keyword is sent as "name" together with the page; type "0" requests carry no
		// nutritionType.
		map.put("name", searchWord);
		map.put("currentPage", currentPage);
		HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String info) {
				loadingDialog.dismiss();
				LogUtil.e(TAG, info);
				FoodIndexInfo newsPop = JsonUtil.parseJsonToBean(info, FoodIndexInfo.class);
				if (newsPop != null && newsPop.body != null&&newsPop.body.size() != 0) {
					// totalPage is taken from the first body element, so each successful response
					// can change the paging limit.
					totalPage = newsPop.body.get(0).totalPage; //总页数
					if (currentPage  == 1) {
						adapter.clear();
						// An empty first page adds a null collection and shows the empty panel; a
						// non-empty first page hides the panel again.
						if (newsPop.body.get(0).data == null || newsPop.body.get(0).data.size() == 0) {
							adapter.addAll((Collection) null);
							ViewUtils.showViews(View.VISIBLE, ll_null);
						} else {
							ViewUtils.showViews(View.INVISIBLE, ll_null);
							adapter.addAll(newsPop.body.get(0).data);
						}
					} else {
						if (newsPop == null || newsPop.body.size() == 0) {
							adapter.addAll((Collection) null);
						} else {
							adapter.addAll(newsPop.body.get(0).data);
						}
					}
				} else {
					// An unparsed or empty body shows the empty panel on any page, and currentPage
					// is left where it is.
					adapter.addAll((Collection) null);
					ViewUtils.showViews(View.VISIBLE, ll_null);
					LogUtil.e("Json解析失败", TAG);
				}

				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception ex, String errorMsg) {
				LogUtil.e("mssg", ex.getMessage());
				// The page is stepped back (never below 1) so that tapping the error footer
				// retries the same page.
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
