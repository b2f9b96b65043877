/*
 * Shows a paged list of bulletin posts with pull-to-refresh and load-more, and opens a detail
 * screen when a row, or a blank area of its photo grid, is tapped. The page and totalPage fields
 * hold the paging state shared by onRefresh, the load-more callback and getData. Refresh resets to
 * page 1, each load-more increments page, and getData either posts a request for that page or
 * stops paging once page passes totalPage. A response for page 1 replaces the list and toggles the
 * empty view, and later pages append. A bulletin event received through EventBus triggers a
 * refresh, and onDestroy drops pending refresh tasks and the subscription.
 */
package com.lanranor.dongkang.ui_new.gonggao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInGongGao;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.info_new.CommonInfo;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BulletinFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    EasyRecyclerView recyclerView;
    View noMore;
    RecyclerArrayAdapter adapter;
    View ll_null_gg;
    /**
     * Current page number. It is 0 only between onRefresh and its delayed task, or after a refresh
     * made while offline.
     */
    int page=1;
    private NetworkStateUtil net;
    private int position=0;
    /**
     * Page count from the last response; while it is 0, getData does not stop paging.
     */
    int totalPage=1;
    private Handler handler = new Handler();
    String sid;

    @Override
    protected View initView() {
        view= View.inflate(mActivity, R.layout.fragment_blletin,null);
        initUI();
        return view;
    }

    private void initUI() {
        // Paired with the unregister in onDestroy; onEventMainThread only receives bulletin events
        // while this registration is active.
        EventBus.getDefault().register(this);//注册发布事件
        net= NetworkStateUtil.instance();
        uid= PrefUtil.getLong("uid", 0, App.getContext());
        Bundle b = getArguments();
        if (b != null) {
            sid = b.getString("sid");
        }
        ll_null_gg=$(R.id.ll_null_gg);
        recyclerView=$(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        recyclerView.setRefreshListener(this);
        // Each holder gets the no-image click listener when it is created, so a blank tap in a
        // post's photo grid opens the same detail screen as a row tap.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<XiaoZuListInfo.ObjsBean>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                BulletinHolder holder=new BulletinHolder(parent);
                holder.setonNoImgClickListener(new BulletinHolder.OnNoImgClickListener() {
                    @Override
                    public void onClich(int position) {
                        goToDetails(position);
                    }
                });
                return holder;
            }
        });
        DividerDecoration itemDecoration = new DividerDecoration(OtherUtils.getColor(R.color.e6), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        itemDecoration.setDrawLastItem(false);//是否关闭最后一行分割线
        recyclerView.addItemDecoration(itemDecoration);
        // The error view appears after a failed load. Tapping it resumes load-more, which fires
        // onMoreShow and requests again the page that onError rolled back.
        adapter.setError(R.layout.em_view_nomore,new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        adapter.setMore(R.layout.em_view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // When offline, paging pauses without changing page, so a later resume asks for
                // the same next page.
                if (!net.isNetworkConnected(getContext())) {
                    //停止
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    page++;
                    getData();
                }

            }

            @Override
            public void onMoreClick() {
                LogUtil.e(TAG,"onMoreClick");
            }
        });
        // Inflated here as a view, rather than passed as a layout id, so that getData can show or
        // hide this footer directly.
        noMore=View.inflate(App.getContext(),R.layout.em_view_nomore,null);
        adapter.setNoMore(noMore,new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                goToDetails(position);
            }
        });
        // Starts the first load as soon as the view is built.
        onRefresh();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }


    //查看动态详情
    private void goToDetails(int position){
        // Remembers which row opened the detail screen, which is launched with request code 8.
        BulletinFragment.this.position=position;
        Intent i = new Intent(getContext(), CommentDetailsActivity.class);
        XiaoZuListInfo.ObjsBean item = (XiaoZuListInfo.ObjsBean)adapter.getItem(position);
        i.putExtra("title", "公告");
        i.putExtra("pId", item.pId);
        i.putExtra("shareMsg", item.shareMsg);
        startActivityForResult(i, 8);
    }
    @Override
    public void onRefresh() {
        // page stays 0 until the task runs. If the network is down it remains 0, so the next
        // onMoreShow increments it to 1 and loads the first page.
        page=0;
        // Runs the network check 5ms later on the main-thread handler; onDestroy removes the task
        // if the fragment goes away first.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!net.isNetworkConnected(getContext())){
                    //停止
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(),"网络不给力");

                }else{
                    page=1;
                    getData();
                }
            }
        }, 5);

    }
    private void getData(){
        LogUtil.e("圈子生活","totalPage="+totalPage);
        LogUtil.e("圈子生活","page="+page);
        // Stops paging once page passes the known total. For example, with totalPage 3 and page 4,
        // page is put back to 3, an empty load is reported and load-more pauses. When totalPage is
        // 0 this check is skipped.
        if(page>totalPage&&totalPage!=0){//没有数据了
            page--;
            adapter.addAll((List<XiaoZuListInfo.ObjsBean>)null);
            LogUtil.e("圈子生活","没有更多="+page);
            adapter.pauseMore();
            return;
        }
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("currentPage",page);
        map.put("uid",uid);
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/postingListV3.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String mss) {
                LogUtil.e("圈子生活","加载l "+page);
                LogUtil.e("圈子生活",mss);
                // Both totalPage and the items are read from the first element of body.
                XiaoZuListInfo objectlist=JsonUtil.parseJsonToBean(mss,XiaoZuListInfo.class);
                if(objectlist!=null){
                    totalPage=objectlist.body.get(0).totalPage;
                    LogUtil.e("圈子生活","totalPage="+totalPage);
                    // Page 1 clears the adapter before adding, so a refresh replaces the list
                    // rather than appending to it.
                    if(page==1){//第一页
                        adapter.clear();
                        if(objectlist.body.get(0).objs!=null&&objectlist.body.get(0).objs.size()!=0){
                            adapter.addAll(objectlist.body.get(0).objs);
                            ViewUtils.showViews(View.GONE,ll_null_gg);//隐藏空数据
                            ViewUtils.showViews(View.VISIBLE,noMore);//显示没有更多
                        }else{
                            // An empty first page still calls addAll with null, so the adapter
                            // records a load that brought zero items.
                            adapter.addAll((List<XiaoZuListInfo.ObjsBean>)null);
                            LogUtil.e("圈子生活",page+"空数据1");
                            ViewUtils.showViews(View.VISIBLE,ll_null_gg);//显示空数据
                            ViewUtils.showViews(View.INVISIBLE,noMore);//隐藏没有更多

                        }
                    }else{
                        if(objectlist.body.get(0).objs!=null&&objectlist.body.get(0).objs.size()!=0){
                            ViewUtils.showViews(View.GONE,ll_null_gg);//隐藏空数据
                            adapter.addAll(objectlist.body.get(0).objs);
                        }else{
                            LogUtil.e("圈子生活",page+"空数据");
                            adapter.addAll((List<XiaoZuListInfo.ObjsBean>)null);
                        }
                    }
                }else {

                    LogUtil.e("圈子生活",page+"空数据");
                    adapter.addAll((List<XiaoZuListInfo.ObjsBean>)null);
                    LogUtil.e("Json解析失败","小组Json");
                }

            }
            @Override
            public void onError(Exception e, String mss) {
                LogUtil.e("mssg",e.getMessage());
                // Rolls back the increment made in onMoreShow so that a retry requests the same
                // page; page 1 is kept as it is, so page never drops to 0 here.
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), mss);
                recyclerView.setRefreshing(false);
            }
        });
    }

    /**
     * 删除动态
     */
    private void deleteDynamic(final int position) {
        List<XiaoZuListInfo.ObjsBean> all = adapter.getAllData();
        // A null list or an out-of-range position ends here without sending a request.
        if (all == null || position >= all.size()) {
            return;
        }
        XiaoZuListInfo.ObjsBean item = all.get(position);
        LogUtil.e(TAG + " deleteDynamic position", "" + position);
        loadingDialog.show();
        final Map<String,Object> map=new HashMap<>();
        map.put("uid",uid);
        map.put("pid",item.pId);
        LogUtil.e("圈子删除动态url","https://api.healthapp.example/json/postingDelV2.htm");
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/postingDelV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String mss) {
                LogUtil.e("圈子删除动态info",mss);
                CommonInfo info = JsonUtil.parseJsonToBean(mss, CommonInfo.class);
                if (info == null) {
                    LogUtil.e("圈子删除动态","JSON解析失败");
                } else {
                    if ("1".equals(info.status)) {
                        // On page 1 the whole first page is fetched again from the server; on
                        // later pages the row is only removed locally.
                        if (page == 1){
                            page=1;
                            getData();
                        }else{
                            adapter.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // The server message is shown whether or not status was "1".
                if (info != null) {
                    ToastUtil.show(App.getContext(), info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String mss) {
                LogUtil.e("圈子删除动态error",e.getMessage());
                ToastUtil.show(App.getContext(), mss);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Drops the pending delayed refresh so it cannot touch views after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);//解绑事件接收者
    }

    //收到公告事件后刷新
    public void onEventMainThread(EventInGongGao eventInGongGao) {
        // greenrobot EventBus delivers events to methods named onEventMainThread on the main
        // thread.
        onRefresh();
    }
}
