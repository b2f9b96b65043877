/*
 * Shows a pull-to-refresh list of FuLi goods and opens a goods detail screen for the tapped item.
 * onCreate calls initView, which builds the adapter and its listeners and then starts the first
 * load through onRefresh. onRefresh posts a short delayed task that checks the network, resets
 * page to 1 and calls getData. getData posts the saved uid to the exchange-list endpoint and fills
 * the adapter from the first body entry of the parsed FuLiInfo. Leaving through the back icon, or
 * a back press while isAdd is set, returns RESULT_OK with the isAdd extra.
 */
package com.lanranor.dongkang.ui_new.tree_new;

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
import com.lanranor.dongkang.info_new.FuLiInfo;
import com.lanranor.dongkang.ui.shopping.GoodsDetailActivity2;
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

/**
 * 福利页面
 */

public class FuLiActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView recyclerView;
    /**
     * Holds FuLiInfo.GoodsListBean rows drawn by FuLiListHolder; the click listener reads rows
     * back from it by position.
     */
    RecyclerArrayAdapter adapter;
    /**
     * Read from preferences in initView with 0 as the default, and sent as the only request
     * parameter.
     */
    long uid;
    private ImageView im_fanhui;
    private TextView tv_title;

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
            public void onClick(View v) {
                back();
            }
        });
    }

    private void initView() {
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = (TextView) $(R.id.tv_title);
        TAG = "福利";
        tv_title.setText(TAG);
        uid= PrefUtil.getLong("uid",0,this);
        loadingDialog = LoadingDialog.getLoading(this);
        net = NetworkStateUtil.instance();

        mLayoutMananger = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutMananger);
        recyclerView.setRefreshingColor(
                getResources().
                        getColor(
                                R.color.main_color));

        // setAdapterWithProgress shows the list's progress view until the adapter first receives
        // data.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FuLiListHolder(parent);
            }
        });



        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.e("点击了Item==",position+"");
                // The cast holds because every row added in getData comes from a goodsList of
                // GoodsListBean.
                FuLiInfo.GoodsListBean goodsList = (FuLiInfo.GoodsListBean) adapter.getItem(position);
                // Opens the detail screen, pairing goodsId with the item's oid and isFuLi with
                // "1".
                startActivity(GoodsDetailActivity2.class,new Object[]{"goodsId",goodsList.oid,
                "isFuLi","1"});
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press, so it has no further effect.
                return true;
            }
        });

        // Both showing and tapping the error view call resumeMore so that loading can go on.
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
        recyclerView.setRefreshListener(this);

        // The first load goes through the same path as pull-to-refresh, so the network check and
        // the page reset apply to it too.
        onRefresh();
    }

    /**
     * page is the page being loaded; totalPage starts at 1, and 0 turns off the upper-bound check
     * in getData.
     */
    private int page=1;
    private int totalPage=1;
    private void getData() {

        Map<String, Object> params=new HashMap<>();
                params.put("uid",uid);
        LogUtil.e(TAG,"https://api.shop.example/json/integralExchangesList.htm");
        // isLoad starts true and is cleared after the first successful response, so the blocking
        // dialog appears only until a load succeeds; later refreshes show only the swipe
        // indicator.
        if(isLoad)
            loadingDialog.show();
        // Past the last page no request is sent: for example, page 3 with totalPage 2 sets page
        // back to 2 and hands the adapter an empty batch.
        if(page>totalPage&&totalPage!=0){
            page--;
            LogUtil.e(TAG, "" + page);
            adapter.addAll((Collection<FuLiInfo.GoodsListBean>) null);
        }else {
            HttpUtil.post(this, "https://api.shop.example/json/integralExchangesList.htm", params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String body) {
                    LogUtil.e(TAG, body);
                    FuLiInfo fuLiInfo =JsonUtil.parseJsonToBean(body, FuLiInfo.class);
                    LogUtil.e("page==",""+page);
                    LogUtil.e("totalPage",""+totalPage);
                    if (fuLiInfo != null && fuLiInfo.body != null) {

                        // Page 1 clears the list before adding, so a refresh replaces the rows
                        // instead of appending to them.
                        if(page == 1){
                            adapter.clear();
                            adapter.addAll(fuLiInfo.body.get(0).goodsList);
                        }else {
                            // On later pages, a null or empty goodsList is passed as an empty
                            // batch instead of being added.
                            if(fuLiInfo.body.get(0).goodsList==null||fuLiInfo.body.get(0).goodsList.size()==0){
                                adapter.addAll((Collection<FuLiInfo.GoodsListBean>) null);
                            }else{
                                adapter.addAll(fuLiInfo.body.get(0).goodsList);
                            }
                        }
                    } else {
                        // When parsing gives null or no body, the adapter still gets a batch, so
                        // it stops waiting for data.
                        adapter.addAll((Collection<FuLiInfo.GoodsListBean>) null);
                        LogUtil.e("Json解析空或失败", TAG);
                    }
                    loadingDialog.dismiss();
                    isLoad = false;
                }

                @Override
                public void onError(Exception e, String errMsg) {
                    // On failure only the dialog and the refresh indicator are cleared; isLoad is
                    // left unchanged, so the next load shows the dialog again.
                    loadingDialog.dismiss();
                    recyclerView.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
    }

    private LinearLayoutManager mLayoutMananger;
    private boolean isLoad = true;
    /**
     * Sent back as the isAdd extra; while it is false, a back press uses the default behaviour and
     * sets no result.
     */
    boolean isAdd=false;
    @Override
    public void onRefresh() {
        // The load runs as a posted task 5 ms later; onDestroy removes pending tasks, so it never
        // runs after the screen is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, the adapter and the indicator are stopped and page keeps its old
                // value.
                if(!net.isNetworkConnected(FuLiActivity.this)){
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
    public void onBackPressed() {
        if (isAdd)
            back();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, including a queued refresh.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void back(){
        // The result intent always carries isAdd, even when it is false, and is returned with
        // RESULT_OK.
        Intent intent=new Intent();
        intent.putExtra("isAdd",isAdd);
        setResult(RESULT_OK, intent);
        finish();
    }
    private NetworkStateUtil net;
    private Handler handler = new Handler();
}
