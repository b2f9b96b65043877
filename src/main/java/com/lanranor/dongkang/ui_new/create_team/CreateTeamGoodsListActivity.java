/*
 * Shows a pull-to-refresh list of goods fetched from the server and lets the user pick goods for a
 * team's promotion, then hands the picks back to the caller as the activity result. The caller
 * passes a selection mode under the "tpye" extra and any goods chosen earlier under "goodsbeans".
 * initView wires two paths to the same toggle logic: the holder's select icon, through
 * OnSelectListene, and the row click. It then triggers the first onRefresh, and getData marks
 * fetched items whose lsid matches an earlier choice as selected. The objsBeans list and each
 * bean's select flag are kept in step, and myFinish packs objsBeans into the result when the back
 * button or back key is pressed.
 */
package com.lanranor.dongkang.ui_new.create_team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CreateTeamGoodsListInfo;
import com.lanranor.dongkang.info_new.CreateTeamGoodsListInfo.ObjsBean;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CreateTeamGoodsListActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener {
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    EasyRecyclerView recyclerView;
    /**
     * Built in initView; myFinish sets a result only once this exists.
     */
    RecyclerArrayAdapter adapter;
    //存放选中的商品
    ArrayList<CreateTeamGoodsListInfo.ObjsBean> objsBeans;
    /**
     * A caller that omits the extra gets 2, so multi-select is the default mode.
     */
    int tpye;//2: 可多选(最多8个), 其他: 只能选一个
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_goods_list);
        initView();
        initListener();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myFinish runs before finish so the result is already set when the activity
                // closes; Android delivers the result as the activity finishes.
                myFinish();
                finish();
            }
        });
    }

    private void initView() {
        tpye = getIntent().getIntExtra("tpye",2);
        objsBeans = getIntent().getParcelableArrayListExtra("goodsbeans");
        // The caller may pass no earlier picks; an empty list keeps the later size checks and add,
        // remove and clear calls from failing on null.
        if (objsBeans == null) {
            objsBeans = new ArrayList<>();
        }
        TAG = "小组推广商品库";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        recyclerView = $(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CreateTeamGoodsListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Rows are split by an 8dp divider, and setDrawLastItem(false) leaves no divider under the
        // last row.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.char_e9e9e9_50), DensityUtil.dp2px(CreateTeamGoodsListActivity.this,8));
        itemDecoration. setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new RecyclerArrayAdapter(CreateTeamGoodsListActivity.this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each holder reports taps on its select icon here, and the code runs the same
                // toggle as the row click handler below.
                return new CreateTeamGoodsListHolder(parent, new CreateTeamGoodsListActivity.OnSelectListene() {
                    @Override
                    public void onSelect(int position) {
                        // Multi-select caps the picks at 8: with 8 chosen, tapping an unselected
                        // item only shows the toast, while tapping a selected item still deselects
                        // it and frees a slot.
                        if (tpye==2) {
                            ObjsBean objsBean = (ObjsBean) adapter.getItem(position);
                            if (objsBean.select == 0) {//未选中
                                if (objsBeans.size() >= 8) {
                                    ToastUtil.showImg(App.getContext(), "最多选择8个商品");
                                    return;
                                }
                                objsBean.select = 1;
                                objsBeans.add(objsBean);
                            } else {//选中
                                objsBean.select = 0;
                                objsBeans.remove(objsBean);
                            }
                        } else {//有限制的话 只能选择一个
                            // Single-select clears the list first, so it holds at most one bean.
                            // Tapping the item that is already selected deselects it and leaves
                            // the list empty; otherwise every flag is reset and only the tapped
                            // item is marked and added.
                            objsBeans.clear();
                            List<ObjsBean> allData = adapter.getAllData();
                            //先将之前的取消
                            //判断点击的上一次是否选中
                            if (allData.get(position).select==1) {
                                allData.get(position).select = 0;
                            } else {
                                for (int i = 0; i < allData.size(); i++) {
                                    allData.get(i).select =0;
                                }
                                //在选中当前
                                objsBeans.add((ObjsBean) adapter.getItem(position));
                                allData.get(position).select = 1;
                            }
                        }
                        // A full refresh is used because single-select can change the flags of
                        // many rows at once.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // The progress view shows until the adapter first receives data.
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Row taps repeat the icon logic: the 8-item cap in multi-select, or one selection
                // at most in single-select.
                if (tpye==2) {
                    ObjsBean objsBean = (ObjsBean) adapter.getItem(position);
                    if (objsBean.select == 0) {//未选中
                        if (objsBeans.size() >= 8) {
                            ToastUtil.showImg(App.getContext(), "最多选择8个商品");
                            return;
                        }
                        objsBean.select = 1;
                        objsBeans.add(objsBean);
                    } else {//选中
                        objsBean.select = 0;
                        objsBeans.remove(objsBean);
                    }
                } else {//有限制的话 只能选择一个
                    objsBeans.clear();
                    List<ObjsBean> allData = adapter.getAllData();
                    //先将之前的取消
                    //判断点击的上一次是否选中
                    if (allData.get(position).select==1) {
                        allData.get(position).select = 0;
                    } else {
                        for (int i = 0; i < allData.size(); i++) {
                            allData.get(i).select =0;
                        }
                        //在选中当前
                        objsBeans.add((ObjsBean) adapter.getItem(position));
                        allData.get(position).select = 1;
                    }
                }
               // Needed so every row redraws its select icon from the changed flags.
               adapter.notifyDataSetChanged();
            }
        });
        //设置自定义错误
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
        // Pull-to-refresh and the first load share onRefresh, so the list is always cleared before
        // new data is fetched.
        recyclerView.setRefreshListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the adapter rows are cleared; objsBeans keeps the user's picks, and getData
                // marks them again by lsid.
                adapter.clear();
                getData();//实际请求数据，并设置加载完成
            }
        }, 5);
    }

    public void getData() {
        // isFirstLoad is cleared in both callbacks, so the loading dialog appears only on the
        // first fetch and later refreshes show only the swipe indicator.
        if (isFirstLoad) {
            loadingDialog.show();
        }
        String url = "https://api.teamshop.example/json/lightServiceList.htm?type=1";
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG,json);
                CreateTeamGoodsListInfo createTeamGoodsListInfo = JsonUtil.parseJsonToBean(json,CreateTeamGoodsListInfo.class);
                // Only the first body entry's objs list is shown; a null or empty response body
                // counts as a parse failure.
                if (createTeamGoodsListInfo != null && createTeamGoodsListInfo.body != null && !createTeamGoodsListInfo.body.isEmpty()) {
                    if (createTeamGoodsListInfo.body.get(0).objs !=null && createTeamGoodsListInfo.body.get(0).objs.size()!=0) {
                        //在此判断，如果传递进来的元素不为空，就循环判断，如果lsid相同，就修改状态
                        List<ObjsBean> objs = createTeamGoodsListInfo.body.get(0).objs;
                        // Each earlier pick is compared by lsid against every fetched item. For
                        // example, with picks A and C and fetched A, B, C, rows A and C arrive
                        // with select set to 1 before they are added.
                        if (objsBeans !=null && objsBeans.size()>0 && objs !=null && objs.size()>0) {
                            for (int i = 0; i < objsBeans.size();i++) {
                                ObjsBean objsBean = objsBeans.get(i);
                                for (int j = 0 ; j < objs.size(); j++) {
                                    ObjsBean objsBean2 = objs.get(j);
                                    if (objsBean.lsid.equals(objsBean2.lsid)) {
                                        objsBean2.select = 1;
                                    }
                                }
                            }
                        }
                        adapter.addAll(createTeamGoodsListInfo.body.get(0).objs);
                    } else {
                        // An empty objs list still goes through addAll, with a null collection, so
                        // the adapter gets a result and leaves its progress state.
                        adapter.addAll((Collection) null);
                    }
                } else {//json解析失败
                    LogUtil.e("Json解析失败","全部小组");
                    adapter.addAll((Collection) null);
                    // Only this branch stops the refresh indicator here.
                    recyclerView.setRefreshing(false);
                }
                loadingDialog.dismiss();
                isFirstLoad = false;
            }

            @Override
            public void onError(Exception e, String message) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), message);
                //setRefreshing关闭
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
                isFirstLoad = false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set first; super then runs the normal back handling, which closes the
            // activity.
            myFinish();
        }
        return super.onKeyDown(keyCode, event);
    }



    private void myFinish() {
        if (adapter != null) {
            Intent intent = new Intent();
            // The Intent carries the current objsBeans list, so an empty list means the user
            // deselected everything.
            intent.putExtra("goodsbeans",objsBeans);
            setResult(Activity.RESULT_OK,intent);
        }
    }

    /**
     * CreateTeamGoodsListHolder calls this with the data position of the tapped select icon.
     */
    public interface OnSelectListene{
        public void onSelect(int position);
    }
}
