/*
 * Lists the ID-card entries the server holds for the uid stored in preferences and, when opened
 * with a CLASSNAME extra of "OrderConfirmActivity", hands a tapped entry back to the caller as the
 * activity result. onCreate builds the views and list footer, reads the uid, fetches page 1, then
 * wires the clicks. objsEntities is the one list behind both the adapter and the item clicks.
 * getInfo only appends to it, so a pull-to-refresh or a return from the add screen clears it first
 * and then fetches again. The adapter is created on the first successful load and only notified
 * after that.
 */
package com.lanranor.dongkang.ui.shopping;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.IDCardInfo;
import com.lanranor.dongkang.info.UserIDInfo;
import com.lanranor.dongkang.ui.adapter.IdInfoListAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择身份证信息列表页
 */
public class IDInfoListActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	ImageView ivBack;
	Button btnIdAdd;
	ListView idCardListView;
	/**
	 * Base list endpoint; getInfo appends the uid and a fixed currentPage=1 as query parameters.
	 */
	private String url = "https://api.shop.example/json/idCardList.htm";
	private UserIDInfo userIDInfo;
	private long uid;
	private IDCardInfo idCardInfo;
	/**
	 * Created once in initData and never replaced: reloads clear and refill it in place, and item
	 * clicks index it by list position.
	 */
	private List<UserIDInfo.BodyEntity.ObjsEntity> objsEntities;
	private List<UserIDInfo> userIDInfos;
	private IdInfoListAdapter mAdapter;
	private SwipeRefreshLayout mSwipeLayout;

	private int currentPage = 1;//请求哪一页
	private int rows;//服务器返回的单页条数
	private int mPageSize = 10;//自定义的客户端单页条目数量，必须大于等于服务器端的单页条目数量

	private boolean isToEnd;//是否已经加载至最后一页了
	private boolean isFirstVisibleEquals0;//第一个可见的item是否等于0
	private boolean isFirstExe;
	private ArrayList<Boolean> alreadyLoads = new ArrayList<>();
	private boolean isLastRow;//是否是加载完最后一行了。
	/**
	 * getMoreInfo recomputes it after a load as (page - 1) * mPageSize + mPageSize / 2; the start
	 * value 5 is that formula for page 1, 0 * 10 + 5.
	 */
	private int mLoadMoreIndex = 5;
	private View mListFooter;//listview的尾巴
	private ImageView mLoadingMoreImage;//加载更多的图标
	private ImageView mEndText;//底部文字，静止GIFimage
	private String pushTime = "";
	private int mCurrentPageIndex = 1;
	private int mPageCount = 1;
	Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_idinfo);
		// initView must run before initData because getInfo's callbacks use the ListView and the
		// SwipeRefreshLayout, and initListener needs the views already found.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.im_fanhui);
		btnIdAdd= (Button) findViewById(R.id.btn_id_add);
		idCardListView = (ListView) findViewById(R.id.id_card_listView);
		//设置加载更多时的footer
		mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
		mListFooter.setClickable(true);
		mListFooter.setEnabled(true);
		mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
		mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
		Glide.with(getApplicationContext()).load(R.drawable.loading_more)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
		//必须在setadapter以前调用listView.addFooterView(mListFooter);
		mListFooter.setVisibility(View.VISIBLE);
		idCardListView.addFooterView(mListFooter);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout);
		SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, this, this);
	}

	/**
	 * 设置监听
	 */
	private void initListener() {
		idCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//将该返回值中 idCardCode和name ，放在Intent中（返回时带回）
				UserIDInfo.BodyEntity.ObjsEntity objsEntity = objsEntities.get(position);
				// Picking only happens when the caller set CLASSNAME to "OrderConfirmActivity";
				// from any other caller a tap does nothing.
				if (TextUtils.isEmpty(getIntent().getStringExtra("CLASSNAME")) == false &&
						"OrderConfirmActivity".equals(getIntent().getStringExtra("CLASSNAME"))) {
					int status = objsEntity.status;
					// Entries with status 2 are refused with a toast and the screen stays open; an
					// entry with any other status is returned.
					if(status!=2){
						Integer cardId = objsEntity.cardId;
						String name = objsEntity.name;
						String cardNum = objsEntity.cardNum;
						LogUtil.e("objsEntity == ", objsEntity.toString());
						// The launching intent is reused as the result, so the caller also gets
						// back the extras it sent, such as CLASSNAME.
						Intent intent = getIntent();
						intent.putExtra("idCardId", cardId + "");
						intent.putExtra("idCardNum", cardNum);
						intent.putExtra("idCardName", name);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						ToastUtil.show(IDInfoListActivity.this,"请选择有效的身份证！");
					}
				}
			}
		});
		ivBack.setOnClickListener(this);
		btnIdAdd.setOnClickListener(this);
	}

	/**
	 * Requests the next page from the yingyang.htm endpoint: shows the loading image, hides the
	 * end image, and sets isToEnd when the page about to be requested equals mPageCount. On
	 * success it updates only mLoadMoreIndex, and only while objsEntities is non-null.
	 */
	private void getMoreInfo() {
		int pageSes = mCurrentPageIndex + 1;
		if (pageSes == mPageCount) {
			isToEnd = true;
		}
		mListFooter.setVisibility(View.VISIBLE);
		mEndText.setVisibility(View.INVISIBLE);
		mLoadingMoreImage.setVisibility(View.VISIBLE);
		long uid = PrefUtil.getLong("uid", 0,this);
		String loadMore;
		if (uid==0) {//没登录过
			// The pre-increment both advances the field and names the page, e.g. from 1 the
			// request asks for currentPage=2 and the field becomes 2.
			loadMore = "https://api.shop.example/json/yingyang.htm?" + "currentPage="+(++mCurrentPageIndex) ;
		}else{//登录过
			loadMore = "https://api.shop.example/json/yingyang.htm?" + "currentPage="+(++mCurrentPageIndex)+"&uid="+uid;
		}

		alreadyLoads.set(mCurrentPageIndex-1,true);
		LogUtil.e("请求"+pageSes);
		HttpUtil.post(this, loadMore, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("营养首页result=",result);
				UserIDInfo.BodyEntity.ObjsEntity userIDInfo = JsonUtil.parseJsonToBean(result,UserIDInfo.BodyEntity.ObjsEntity.class);
				if (objsEntities==null) {
					LogUtil.e("营养首页JSON解析错误");
					return;
				}else{
					// Places the next trigger halfway into the page just loaded: page 3 gives 2 *
					// 10 + 10 / 2 = 25.
					mLoadMoreIndex = (mCurrentPageIndex - 1) * mPageSize + mPageSize / 2;
				}
			}
			@Override
			public void onError(Exception ex, String msg) {
				ToastUtil.show(IDInfoListActivity.this,msg);
			}
		});
	}

	private void initData() {
		initProperty();
		// 获取用户的UID
		uid = PrefUtil.getLong("uid", 0, this);
		userIDInfos=new ArrayList<>();
		objsEntities = new ArrayList<>();
		getInfo();
	}

	/**
	 * 获取服务器上的 身份证已经填写的信息
	 */
	private void getInfo() {
		// Always the first page, e.g. uid 42 gives idCardList.htm?uid=42&currentPage=1.
		String requestUrl = url+"?uid="+uid+"&currentPage=1";
		LogUtil.e("uid === "+uid);
		HttpUtil.post(IDInfoListActivity.this, requestUrl, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				Log.i("getResult ", result);
				userIDInfo = JsonUtil.parseJsonToBean(result, UserIDInfo.class);
				if (userIDInfo!=null) {
					// Only the first body element's objs are shown; the response must contain at
					// least one body element.
					List<UserIDInfo.BodyEntity.ObjsEntity> objs = userIDInfo.body.get(0).objs;
					// Appends rather than replaces, so reload paths clear objsEntities first to
					// avoid showing entries twice.
					objsEntities.addAll(objs);
					if (mAdapter == null) {//第一次，或者本地没有数据
						mAdapter = new IdInfoListAdapter(IDInfoListActivity.this, objsEntities);
						idCardListView.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				}
				mSwipeLayout.setRefreshing(false);
			}

			@Override
			public void onError(Exception ex, String msg) {
				ToastUtil.show(IDInfoListActivity.this, msg);
				mSwipeLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_fanhui:
				finish();
				break;
			case R.id.btn_id_add://添加身份证信息
				Intent intent = new Intent(IDInfoListActivity.this, IDCardInfoActivity.class);
				startActivityForResult(intent, 1);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the returning screen set result code 1; RESULT_OK (-1) and
		// RESULT_CANCELED (0) leave the list as it is.
		switch (resultCode) {
			case 1: //添加或者修改身份证后回到此页面
				objsEntities.clear();
				getInfo();
				break;
		}
	}

	MyAsyncTask mTask;
	@Override
	public void onRefresh() {
		// Waits 500 ms on a Handler made on the UI thread, then clears and refetches there, so the
		// clear and the adapter update happen on one thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				objsEntities.clear();
				getInfo();
			}
		}, 500);
	}

	/**
	 * 异步加载数据类
	 */
		private class MyAsyncTask extends AsyncTask<Void,Void, UserIDInfo> {

			@Override
			protected UserIDInfo doInBackground(Void... params) {//不可直接操作UI线程
				// getInfo is called from the background thread; after a 500 ms pause the method
				// returns whatever userIDInfo holds at that point.
				getInfo();
				SystemClock.sleep(500);
				return userIDInfo;
			}
			@Override
			protected void onPostExecute(UserIDInfo newInfo) {
				super.onPostExecute(newInfo);
				List<UserIDInfo.BodyEntity.ObjsEntity> objs_1 = newInfo.body.get(0).objs;
				objsEntities.addAll(objs_1);
				Log.i("onPostExecute ", newInfo.toString());
				if (mAdapter == null) {//第一次，或者本地没有数据
					mAdapter = new IdInfoListAdapter(IDInfoListActivity.this, objsEntities);
					idCardListView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}
		}

	/**
	 * 初始化变量
	 */
	private void initProperty() {
	}
}
