/*
 * Shows a paged, pull-to-refresh list of the user's stored records, fetched from a sheet-list
 * endpoint; the oType argument picks medication records, diet records or exam reports. initView
 * registers with EventBus, builds an adapter whose item holders route their "more" and lock taps
 * into menus and confirm dialogs, then calls onRefresh. onRefresh and onLoadMore wait 500 ms,
 * check the network, then reset or advance currentPage and call getData. getData replaces the list
 * for page 1 and appends for later pages, with totalPage bounding how far paging goes. The
 * per-item actions (visibility toggle, delete, forward) each post to the server and, when the
 * reply status is "1", update the adapter in place; an EventMRInfo event triggers a full refresh.
 */
package com.lanranor.dongkang.ui_new.upload_medical_report;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.EventMRInfo;
import com.lanranor.dongkang.info_new.EventPeerList;
import com.lanranor.dongkang.info_new.MRListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogJ;
import com.lanranor.dongkang.utils.MyDialogMRQuestion;
import com.lanranor.dongkang.utils.MyDialogMRQuestionOK;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理档案
 * */
public class MRListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener,
		RecyclerArrayAdapter.OnLoadMoreListener {
	/**
	 * Runs the 500 ms delayed refresh and load-more tasks on the main thread; onDestroy clears it
	 * so no queued task runs after the fragment is destroyed.
	 */
	private Handler handler = new Handler();
	private EasyRecyclerView recyclerView;
	private RecyclerArrayAdapter adapter;
	private NetworkStateUtil net;
	View ll_null;
	TextView tv_null;
	/**
	 * 1 means medication records and 2 means diet records; any other value, including the default
	 * 0 when no argument is given, means exam reports. It is sent with each list request and
	 * passed to every holder.
	 */
	int oType;

	/**
	 * currentPage is 1-based and only changes inside the delayed refresh and load-more tasks or
	 * the page guard in getData; totalPage starts at 1 and is replaced by the server's value.
	 */
	int currentPage = 1;
	int totalPage = 1;
	/**
	 * Makes getData show the blocking loading dialog only until the first list response is
	 * handled; onError does not clear it, so the dialog also shows on the call after a failed one.
	 */
	private boolean first = true;


	@Override
	protected View initLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mr_list, container,false);

		return view;
	}

	@Override
	protected void initView(){
		// Paired with the unregister in onDestroy; the registration is what lets onEventMainThread
		// receive EventMRInfo.
		EventBus.getDefault().register(this);
		net = NetworkStateUtil.instance();
		recyclerView = (EasyRecyclerView)$(R.id.recyclerView);
		 ll_null=$(R.id.ll_null);
		tv_null=(TextView)$(R.id.tv_null);

		// Arguments are optional; with none, oType stays 0 and the exam-report empty text is used.
		Bundle bundle=this.getArguments();
		if(bundle!=null){
			oType=bundle.getInt("oType",0);
		}
		if(oType==1){
			tv_null.setText("暂无服药记录");
		}else if(oType==2){
			tv_null.setText("暂无膳食记录");
		}else {
			tv_null.setText("暂无体检报告");
		}
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setRefreshingColor(getResources().getColor(
				R.color.main_color));
		adapter = new RecyclerArrayAdapter<MRListInfo.ObjsBean>(getContext()) {
			@Override
			public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
				// Every holder gets oType and the same three callbacks: the two-argument "more"
				// opens the visibility/delete menu, the three-argument one opens the diet menu
				// with forward/delete, and the lock callback asks to make the item public.
				MRListHolder vh = new MRListHolder(parent,oType);
				vh.setOnListener(new MRListHolder.OnListener() {
					@Override
					public void setOnMoerListener(MRListInfo.ObjsBean info,int p) {
						showDialogDel(info,p);
					}

					@Override
					public void setOnMoerListener(int p, final View view, final Activity activity) {
						showDialogDel(p, view, activity);
					}

					@Override
					public void setOnLockListener(final MRListInfo.ObjsBean info, final int p) {
						//锁
						LogUtil.e(MRListFragment.this.TAG,"设置为公开");
						final MyDialogJ j = new MyDialogJ(getContext(), "确定此条存储信息向健康管理师公开？");
						j.btnCancel.setTextColor(OtherUtils.getColor(R.color.char_color1));
						j.show();
						j.setOnDialogListener(new MyDialogJ.OnDialogListener() {
							@Override
							public void onClick() {
								// Status 0 makes the record public, matching sheetisShow, which
								// sets isShow to 0 for that status.
								sheetisShow(info,0,p);
							}
							@Override
							public void onDismiss() {

							}
						});
					}
				});
				return vh;
			}
		};
		// The adapter must be set before onRefresh runs; this variant shows a progress view until
		// data arrives.
		recyclerView.setAdapterWithProgress(adapter);
		adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
			}
		});
		// On both showing and tapping the error view, loading more is resumed so paging is not
		// left stuck after a failed page.
		adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
			@Override
			public void onErrorShow() {
				adapter.resumeMore();
			}
			@Override
			public void onErrorClick() {
				adapter.resumeMore();
			}
		});
		adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
			@Override
			public View onCreateView(ViewGroup parent) {
				return View.inflate(MRListFragment.this.getContext(), R.layout.footer_null_20, null);
			}
			@Override
			public void onBindView(View headerView) {
			}
		});

		// The listener is set before the first onRefresh, so the initial load takes the same
		// delayed path as a swipe.
		recyclerView.setRefreshListener(this);
		onRefresh();
	}
	private void intHeaderView(View view) {
		TextView tv_go_ask=(TextView)view.findViewById(R.id.tv_go_ask);
		tv_go_ask.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				startActivity(SendManageNoteActivity.class,"from","MRListActivity");
			}
		});
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With no network, load-more is paused, the refresh spinner is stopped and a toast
				// is shown; currentPage is left unchanged.
				if(net.isNetworkConnected(getContext())){
					currentPage = 1;
					getData();
				}else{
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtil.showL(App.getContext(), "网络不给力");
				}
			}
		}, 500);
	}

	@Override public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(net.isNetworkConnected(getContext())){
					LogUtil.e("page","page+1" );
					// Incremented before getData; if it passes totalPage, getData takes it back
					// down without sending a request.
					currentPage++;
					getData();
				}else{
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtil.showL(App.getContext(), "网络不给力");
				}
			}
		}, 500);
	}


	@Override
	protected void initData() {


	}

	public void getData() {
		if(first){
			// The loading dialog comes from the base fragment and is dismissed in each response
			// callback.
			loadingDialog.show();
		}
		Map<String,Object> map = new HashMap<>();
		map.put("currentPage",currentPage);
		map.put("uid", uid);
		map.put("oType",oType);

		// Stops paging once the page number passes the server's count. Example: totalPage 3,
		// load-more moves currentPage to 4, it drops back to 3, a null collection goes to the
		// adapter and no request is made. A totalPage of 0 skips this check.
		if(currentPage >totalPage&&totalPage!=0){
			currentPage--;
			LogUtil.e("没有数据了", "" + currentPage);
			adapter.addAll((Collection)null);
            return;
        }
		LogUtil.e(TAG, "https://api.healthapp.example/json/getSheetListV2.htm");
		HttpUtil.post(getContext(),"https://api.healthapp.example/json/getSheetListV2.htm", map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String s) {
				MRListInfo info;
				info = JsonUtil.parseJsonToBean(s, MRListInfo.class);
				if (info != null && info.body != null) {
					// totalPage comes from the first body entry, when there is one, and bounds later
					// load-more calls.
					if (info.body.size() > 0) totalPage=info.body.get(0).totalPage;
					// Page 1 clears the adapter first, so a refresh replaces rather than
					// duplicates; the empty view is shown only when that page has no records.
					if(currentPage==1){
                        // An empty body gives null here, which counts as an empty page and shows
                        // the empty view.
                        List<MRListInfo.ObjsBean> objs = info.body.size() == 0 ? null : info.body.get(0).objs;
	                    adapter.clear();
                        adapter.addAll(objs);
                        if(objs==null||objs.size()==0){
                            ViewUtils.showViews(View.VISIBLE,ll_null);
                        }else{
                            ViewUtils.showViews(View.INVISIBLE,ll_null);
						}
					}else{
	                    // Later pages only append; the empty view is not touched after page 1.
	                    if (info.body.size() == 0) {
	                        adapter.addAll((Collection)null);
	                    } else {
	                        adapter.addAll(info.body.get(0).objs);
	                    }

					}
				} else {
					// A reply that does not parse, or has no body, only stops the spinner; the
					// list is left as it was.
					LogUtil.e("Json解析失败", "兑换货");
					recyclerView.setRefreshing(false);
				}
				// Reached on both the parsed and the unparsed path, so the dialog never stays open
				// after a reply.
				loadingDialog.dismiss();
				first=false;
			}
			@Override
			public void onError(Exception ex, String errorInfo) {
				// The server's error text is shown to the user; currentPage and first keep their
				// values.
				LogUtil.e("mssg", ex.getMessage());
				ToastUtil.showToast(App.getContext(), errorInfo);
				recyclerView.setRefreshing(false);
				loadingDialog.dismiss();
			}
		});
	}

	private void showDialogTiWen(final String cid, final int p) {
		LogUtil.e(TAG,"去提问"+cid);
		MyDialogMRQuestion dialog =new MyDialogMRQuestion(getActivity());
		dialog.show(new MyDialogMRQuestion.OnValueListener() {
			@Override
			public void getStarValur(String value) {
				goQuestionHttp(cid, value,p);
			}
			@Override
			public void onIgnore() {

			}
		});
	}

	private void goQuestionHttp(String cid, String value, final int p) {
		Map<String,Object> map = new HashMap<>();
		map.put("cid",cid);
		map.put("questionStr", value);
		loadingDialog.show();
		HttpUtil.post(getContext(),"https://api.healthapp.example/json/sheetQuestion.htm", map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String s) {
				LogUtil.e(TAG, s);
				loadingDialog.dismiss();
				SimpleInfo info = JsonUtil.parseJsonToBean(s, SimpleInfo.class);
				if (info != null) {
					if("1".equals(info.status)){
						showDialogTiWenOK();
						((MRListInfo.ObjsBean)adapter.getItem(p)).questionStatus=1;
						adapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void onError(Exception ex, String errorInfo) {
				loadingDialog.dismiss();
			}
		});
	}

	private void showDialogTiWenOK() {
		MyDialogMRQuestionOK dialog=new MyDialogMRQuestionOK(getActivity());
		dialog.show(new MyDialogMRQuestionOK.OnListener() {
			@Override
			public void ondismiss() {

			}
		});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any refresh or load-more task still queued, since those tasks use the view and the
		// adapter.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Any EventMRInfo posted on the bus reloads the list from page 1 on the main thread.
	 */
	public void onEventMainThread(EventMRInfo event) {
		onRefresh();
	}

	/**
	 * Menu for a diet record at adapter position p; the item is read from the adapter when the
	 * menu opens, so p must still point at it.
	 */
	private void showDialogDel(final int p, final View view, final Activity activity) {
		final MRListInfo.ObjsBean info=(MRListInfo.ObjsBean)adapter.getItem(p);
		LogUtil.e(TAG,"回调弹窗正确p="+p);
		LogUtil.e(TAG,"回调弹窗正确cid="+info.cid);
		OtherUtils.showAlert(activity,new String[]{"转发到同行圈","删除此条膳食记录"}, new OtherUtils.AlertItemClick() {
			@Override
			public void onItemClick(Object o, int which) {
				if (which == 0) {
					final MyDialogJ j = new MyDialogJ(activity, "确定此条膳食记录转发到同行圈？");
					j.btnCancel.setTextColor(OtherUtils.getColor(R.color.char_color1));
					j.show();
					j.setOnDialogListener(new MyDialogJ.OnDialogListener() {
						@Override
						public void onClick() {
							// The record's cid is sent as the forwarded item's id.
							zfHttp(info.cid);
						}

						@Override
						public void onDismiss() {

						}
					});
				} else if (which == 1) {
					LogUtil.e(TAG, "删除");
					final MyDialogJ j = new MyDialogJ(activity, "确定要删除此条膳食记录吗？");
					j.show();
					j.btnCancel.setTextColor(OtherUtils.getColor(R.color.main_color));
					j.btnOK.setTextColor(OtherUtils.getColor(R.color.char_color1));
					j.setOnDialogListener(new MyDialogJ.OnDialogListener() {
						@Override
						public void onClick() {
							delHttp(info.cid, p);
							// delHttp only starts the request, so the activity finishes before the
							// delete reply arrives.
							activity.finish();
						}

						@Override
						public void onDismiss() {

						}
					});
				}
			}
		});
	}

	/**
	 * Menu for a stored record; the first entry's label and action depend on isShow. With isShow
	 * 0, the record is hidden at once (status 1); otherwise a confirm dialog must be accepted
	 * before it is made public (status 0).
	 */
	private void showDialogDel(final MRListInfo.ObjsBean info, final int p) {
		String[] items={"此条不向健管公开","删除此条存储信息"};
		if(info.isShow==0){
			items[0] ="此条不向健管公开";
		}else{
			items[0] ="此条向健管公开";
		}

		OtherUtils.showAlert(getContext(),items, new OtherUtils.AlertItemClick() {
			@Override
			public void onItemClick(Object o, int which) {
				if(which==0) {
					if (info.isShow == 0) {
						LogUtil.e(TAG, "设置为不公开");
						sheetisShow(info, 1, p);
					} else {
						LogUtil.e(TAG, "设置为公开");
						final MyDialogJ j = new MyDialogJ(getContext(), "确定此条存储信息向健康管理师公开？");
						j.btnCancel.setTextColor(OtherUtils.getColor(R.color.char_color1));
						j.show();
						j.setOnDialogListener(new MyDialogJ.OnDialogListener() {
							@Override
							public void onClick() {
								sheetisShow(info,0,p);
							}
							@Override
							public void onDismiss() {

							}
						});
					}

				}else if(which==1){
					LogUtil.e(TAG,"删除");
					final MyDialogJ j=new MyDialogJ(getContext(),"确定要删除此条存储信息吗？");
					j.show();
					j.btnCancel.setTextColor(OtherUtils.getColor(R.color.char_color1));
					j.setOnDialogListener(new MyDialogJ.OnDialogListener() {
						@Override
						public void onClick() {
							delHttp(info.cid,p);
						}

						@Override
						public void onDismiss() {

						}
					});
				}
			}
		});
	}

	/**
	 * Changes whether the health manager can see a record. On a "1" reply, status 1 sets the
	 * bean's isShow to 1 and any other status sets it to 0, and the whole list is redrawn. Other
	 * replies change nothing.
	 */
	private void sheetisShow(final MRListInfo.ObjsBean info, final int status, final int p) {
		Map<String,Object> map =new HashMap<>();
		map.put("uid",uid);
		map.put("cid",info.cid);
		map.put("status",status);
		loadingDialog.show();
		HttpUtil.post(getContext(),"https://api.healthapp.example/json/sheetIsShow.htm", map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String s) {
				LogUtil.e(TAG, s);
				loadingDialog.dismiss();
				SimpleInfo result=JsonUtil.parseJsonToBean(s, SimpleInfo.class);
				if(result!=null){
					// 调用接口成功，
					if("1".equals(result.status)){
						if(status==1){
							info.isShow=1;
							LogUtil.e(TAG, "info==不公开了");
						}else{
							info.isShow=0;
							LogUtil.e(TAG, "info==公开了");
						}
						adapter.notifyDataSetChanged();
					}
				}else{
					LogUtil.e(TAG, "info==null");
				}
			}
			@Override
			public void onError(Exception ex, String errorInfo) {
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * Deletes the record with this cid. On a "1" reply, a list of one item or fewer is reloaded
	 * from page 1, so the empty view can appear; otherwise the server message is toasted and
	 * position p is removed.
	 */
	private void delHttp(String cid, final int p) {
		Map<String,Object> map =new HashMap<>();
		map.put("uid",uid);
		map.put("cid",cid);
		loadingDialog.show();
		HttpUtil.post(getContext(),"https://api.healthapp.example/json/sheetDel.htm", map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String s) {
				LogUtil.e(TAG, s);
				loadingDialog.dismiss();
				SimpleInfo info = JsonUtil.parseJsonToBean(s, SimpleInfo.class);
				if (info != null) {
					if("1".equals(info.status)){
						// Counts only data items, not the header.
						if(adapter.getAllData().size()<=1){
							onRefresh();
						}else{
							ToastUtil.show(App.getContext(), info.msg);
							adapter.remove(p);
						}
					}
				}
			}
			@Override
			public void onError(Exception ex, String errorInfo) {
				loadingDialog.dismiss();

			}
		});
	}
	/**
	 * Forwards a record to the peer circle. On a "1" reply, the server message is toasted and an
	 * EventPeerList is posted so its subscribers can reload.
	 */
	private void zfHttp(String sid) {
		Map<String,Object> map =new HashMap<>();
		map.put("uid",uid);
		map.put("sid",sid);
		loadingDialog.show();
		HttpUtil.post(getContext(), "https://api.healthapp.example/json/hotTopicCommentSaveSheetFood.htm", map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String s) {
				LogUtil.e(TAG, s);
				loadingDialog.dismiss();
				SimpleInfo info = JsonUtil.parseJsonToBean(s, SimpleInfo.class);
				if (info != null) {
					if("1".equals(info.status)) {
						ToastUtil.show(App.getContext(), info.msg);
						EventBus.getDefault().post(new EventPeerList("1"));
					}
				}
			}
			@Override
			public void onError(Exception ex, String errorInfo) {
				loadingDialog.dismiss();
			}
		});
	}

	@Override
	protected void initListener() {
	}
}
