/*
 * Shows one paged list of the user's F-codes, filtered by the "flag" argument (-1 when there are
 * no arguments) and sent with uid and the page number. Refresh and load-more post a 500 ms delayed
 * task that checks connectivity and then calls getData, which shares currentPage and totalPage
 * with those callbacks in the same way as the management screen. The empty-state view ll_null
 * appears when page 1 has no items or cannot be parsed. Each row holder reports copy taps, and the
 * fragment puts the text on the clipboard and shows a toast.
 */
package com.lanranor.dongkang.ui_new.fcode;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info_new.MyFCodeInfo;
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

//我的F码
public class MyFCodeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private EasyRecyclerView recyclerView;
    /**
     * Placeholder shown only when page 1 yields nothing.
     */
    LinearLayout ll_null;//空占位符
    TextView tv_tips_null;
    protected Handler handler = new Handler();

    private NetworkStateUtil net;
    private RecyclerArrayAdapter<Object> adapter;

    private long currentPage = 1;
    private long totalPage;
    /**
     * True until the first successful response, so only the first request shows the loading
     * dialog.
     */
    boolean fish = true;

    /**
     * Filter value sent as "flag"; it stays -1 only when no arguments bundle exists, while a
     * bundle without the key gives 0 from getInt.
     */
    int flag=-1;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_f_code_list, container, false);
    }

    @Override
    protected void initView() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("flag");
        }

        LogUtil.e("flag=",flag+"");

        TAG="我的F码";

        net = NetworkStateUtil.instance();

        recyclerView = $(R.id.recyclerView);

        ll_null = $(R.id.ll_null);
        tv_tips_null = $(R.id.tv_tips_null);
        // Hidden until the first page-1 response decides whether the list is empty.
        ViewUtils.showViews(View.GONE, ll_null);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // Typed as Object, so items from the response are added without a cast.
        adapter = new RecyclerArrayAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                MyFCodeListHolder holder = new MyFCodeListHolder(parent);
                // Each new holder gets a listener that copies the row's text to the clipboard;
                // position is not used.
                holder.setOnListener(new MyFCodeListHolder.OnListener() {
                    @Override
                    public void onCopy(int position,String datas) {
                        LogUtil.e(TAG,"复制"+datas);

                        ToastUtil.show(App.getContext(),"已复制到剪贴板");

                        OtherUtils.copyText(getContext(),datas);
                    }
                });
                return holder;
            }
        };
        recyclerView.setAdapterWithProgress(adapter);

        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        adapter.setMore(R.layout.em_view_more, this);

        // The first load runs during view setup through the same delayed path as a
        // pull-to-refresh.
        onRefresh();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onRefresh() {

        // Offline, paging state is left as is and only the loading indicators are stopped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                currentPage = 1;
                getData();
            }
        }, 500);

    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }

                LogUtil.e("page", "page+1");
                // The increment happens before the request; getData and its callbacks step it back
                // when the page is past the end or fails.
                currentPage = currentPage + 1;
                getData();

            }
        }, 500);
    }

    public void getData() {

        if (fish) {
            loadingDialog.show();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", currentPage);
        params.put("uid", uid);
        // flag selects which subset of codes the server returns for this tab.
        params.put("flag", flag);
        LogUtil.e(TAG, "https://api.sample.example/json/fCodeList.htm");
        // Example: with totalPage 2, a request for page 3 is set back to 2 and sends nothing, and
        // the adapter gets an addAll call with no items.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
        } else {
            HttpUtil.post(getContext(), "https://api.sample.example/json/fCodeList.htm", params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e(TAG, result);

                    fish = false;

                    final MyFCodeInfo myFCodeInfo = JsonUtil.parseJsonToBean(result, MyFCodeInfo.class);

                    // Only a parsed, non-empty body counts as valid, and only then is totalPage
                    // updated.
                    if (myFCodeInfo != null && myFCodeInfo.body != null && myFCodeInfo.body.size() > 0) {
                        totalPage = myFCodeInfo.body.get(0).totalPage;

                        if (currentPage == 1) {
                            adapter.clear();

                            // Page 1 is cleared and replaced; with no items the placeholder is
                            // shown, otherwise it is hidden.
                            if (myFCodeInfo == null || myFCodeInfo.body.size() == 0 || myFCodeInfo.body.get(0).obj == null || myFCodeInfo.body.get(0).obj.size() == 0) {
                                adapter.addAll((Collection) null);
                                ll_null.setVisibility(View.VISIBLE);

                            } else {
                                adapter.addAll(myFCodeInfo.body.get(0).obj);
                                ll_null.setVisibility(View.GONE);
                            }

                        } else {
                            // Later pages append the items to the list.
                            if (myFCodeInfo == null || myFCodeInfo.body.size() == 0) {
                                adapter.addAll((Collection) null);
                            } else {
                                adapter.addAll(myFCodeInfo.body.get(0).obj);
                            }
                        }
                        loadingDialog.dismiss();
                    } else {
                        LogUtil.e("Json解析失败", TAG);
                        // An unparsable page 1 empties the list and shows the placeholder, while a
                        // later page steps back so the next load-more retries it.
                        if (currentPage == 1) {
                            adapter.clear();
                            adapter.addAll((Collection) null);
                            ll_null.setVisibility(View.VISIBLE);
                        } else {
                            currentPage--;
                            adapter.pauseMore();
                        }
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception ex, String msg) {
                    LogUtil.e("mssg", ex.getMessage());
                    // On failure the page is restored and the load-more and refresh indicators are
                    // stopped; page 1 stays at 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Pending delayed tasks are removed before teardown, so none calls getData after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
