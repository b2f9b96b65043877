/*
 * Shows one food exchange category as a pull-to-refresh list. The page's "fid" argument is posted
 * as "id" to foodExchangeDetail. The first body element's currentDetail and currentDescribe fill a
 * header, and its foodExchanges list fills rows drawn by FoodExchengeHolder. initView reads the
 * argument, builds the list and adapter, registers this fragment for refreshes and calls onRefresh
 * once. onRefresh checks the network 5 ms later through the handler and then calls getData. Any
 * post still pending is dropped in onDestroyView.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.graphics.Color;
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
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info_new.FoodEexchangeInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FoodEexchangeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private NetworkStateUtil net;
    /**
     * Bound to the looper of the thread that constructs the fragment; it is used only for the
     * delayed refresh check.
     */
    private Handler handler = new Handler();
    private EasyRecyclerView recyclerView;
    String fid;
    RecyclerArrayAdapter adapter;
    TextView tv_title_h;
    TextView tv_msg_h;
    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_eexchange, container, false);
    }

    @Override
    public void onRefresh() {
        // Both the first load and every pull run through this delayed check, so neither can
        // request while offline.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offline: more-loading pauses, the spinner stops and a toast shows, and no
                // request is made.
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {

                    getData();
                }
            }
        }, 5);
    }

    @Override
    protected void initView() {
        Bundle bundle=getArguments();
        if (bundle!=null){
            // A bundle without the key gives "1". With no arguments at all, fid stays null and is
            // posted as null.
            fid=bundle.getString("fid","1");
        }
        net = NetworkStateUtil.instance();
        recyclerView = $(R.id.swipe_target);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // Transparent dividers separate the rows, with none drawn after the last item.
        DividerDecoration itemDecoration = new DividerDecoration(Color.TRANSPARENT,1);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);

        // Every row uses FoodExchengeHolder, whatever the view type.
        adapter = new RecyclerArrayAdapter(getContext()) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FoodExchengeHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // Creating the header also binds tv_title_h and tv_msg_h through intHeaderView. getData
        // writes to those fields, so the header must exist before a reply arrives.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {
                View view=View.inflate(getContext(), R.layout.food_exchange_head,null);
                intHeaderView(view);
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // Showing the error view, or tapping it, resumes more-loading.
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
        onRefresh();
    }
    public void getData() {
        Map<String,Object> map=new HashMap<>();
        map.put("id",fid);
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/foodExchangeDetail.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                FoodEexchangeInfo info = JsonUtil.parseJsonToBean(result, FoodEexchangeInfo.class);

                if (info != null) {
                    // As in the activity, only body[0] is read, for both the header text and the
                    // rows.
                    tv_title_h.setText(info.body.get(0).currentDetail);
                    tv_msg_h.setText(info.body.get(0).currentDescribe);
                    // A null or empty list clears the old rows and stops the spinner, so a refresh
                    // never leaves stale rows.
                    if (info.body.get(0).foodExchanges == null || info.body.get(0).foodExchanges.size() == 0) {
                        adapter.clear();
                        adapter.addAll((Collection) null);
                        LogUtil.e(TAG,"nullInfo");
                        recyclerView.setRefreshing(false);

                    } else {
                        LogUtil.e(TAG,"有Info");
                        // Rows are replaced, not appended, so repeated refreshes do not duplicate
                        // entries.
                        adapter.clear();
                        adapter.addAll(info.body.get(0).foodExchanges);
                    }
                } else {
                    adapter.addAll((Collection) null);
                    LogUtil.e(TAG, "Json解析失败");
                }
            }

            @Override
            public void onError(Exception e, String error) {
                // The error text from HttpUtil is toasted and the spinner is stopped, so the list
                // can be pulled again.
                LogUtil.e("mssg",e.getMessage());
                ToastUtil.showToast(App.getContext(), error);
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Dropping the pending refresh means getData cannot start after this fragment's views are
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void intHeaderView(View head) {
        tv_title_h = (TextView) head.findViewById(R.id.tv_title_h);
        tv_msg_h = (TextView) head.findViewById(R.id.tv_msg_h);
    }

    @Override
    protected void initData() {

    }
}
