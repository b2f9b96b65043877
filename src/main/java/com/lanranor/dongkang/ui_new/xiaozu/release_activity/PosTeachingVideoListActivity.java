/*
 * Lets the user pick one or several video series from a paged server list and returns the picks to
 * the caller. Beans passed in as "videoBeans" seed the selection, and each loaded page flags the
 * rows whose mid matches a selected bean. Row taps and the holder's select callback run the same
 * toggle: in mode 2 each tap adds or removes the item, otherwise a tap makes it the only pick or
 * clears it. Confirm rejects an empty selection and otherwise returns videoBeans with RESULT_OK.
 * onRefresh and onLoadMore share page and totalPage with getData, which stops paging once page
 * passes totalPage.
 */
package com.lanranor.dongkang.ui_new.xiaozu.release_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lanranor.dongkang.info_new.PostTeachingVideoListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PosTeachingVideoListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    RecyclerArrayAdapter adapter;
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title, tv_right_ok;
    EasyRecyclerView recyclerView;
    int page = 1;
    /**
     * Page count from the last response. It starts at 1, and a value of 0 turns off the stop check
     * in getData.
     */
    int totalPage = 1;
    int tpye;   //用来判断是选择一个课程还是多个课程   tpye==(1 单选)(2 多选)
    /**
     * The current selection. It is shared by both selection handlers, by the preselect matching in
     * getData, and by the returned result. initView ensures it is never null.
     */
    ArrayList<PostTeachingVideoListInfo.ObjsBean> videoBeans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_goods_list);
        initView();
        initListener();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(v->{
            finish();
        });
        tv_right_ok.setOnClickListener(v->{
            if (videoBeans == null || videoBeans.size() == 0) {
                ToastUtil.show(App.getContext(), "请选择一个系列课程");
                return;
            } else {
                myFinish();
            }
        });

    }

    private void initView() {
       // Defaults to 1, single choice, when the extra is absent.
       tpye=getIntent().getIntExtra("tpye",1);
        // The caller's earlier picks. When absent, an empty list replaces them so that the
        // handlers can add to it directly.
        videoBeans=getIntent().getParcelableArrayListExtra("videoBeans");
        if (videoBeans==null){
            videoBeans=new ArrayList<>();
        }
        TAG = "发布系列课程";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_right_ok = $(R.id.tv_right_ok);
        tv_right_ok.setText("确认");
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);
        tv_Overall_title.setText(TAG);
        recyclerView = $(R.id.recyclerView);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        DividerDecoration decoration = new DividerDecoration(getResources().getColor(R.color.char_e9e9e9_50), DensityUtil.dp2px(this, 8));
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // The holder's select callback runs the same toggle as the row click handler
                // below.
                return new PostTeachingVideoListHolder(parent, new PostTeachingVideoListHolder.OnSelectListene() {
                    @Override
                    public void onSelect(int position) {
                        if (tpye==2){
                            // Multi-choice: an unselected item gets flag 1 and is appended; a
                            // selected one gets flag 0 and is removed through List.remove, which
                            // matches by equals.
                            PostTeachingVideoListInfo.ObjsBean item = (PostTeachingVideoListInfo.ObjsBean) adapter.getItem(position);
                           if ( item.select==0){
                               item.select=1;
                               videoBeans.add(item);
                           }else {
                               item.select=0;
                               videoBeans.remove(item);
                           }
                        }else {
                            // Single choice rebuilds the selection from scratch. Example with rows
                            // A (selected) and B: tapping B clears A, flags B and leaves
                            // videoBeans as [B]; tapping B again only unflags it, leaving
                            // videoBeans empty.
                            videoBeans.clear();
                            List<PostTeachingVideoListInfo.ObjsBean> allData = adapter.getAllData();

                            if (allData.get(position).select == 1) {
                                allData.get(position).select = 0;
                            } else {
                                for (int i = 0; i < allData.size(); i++) {
                                    PostTeachingVideoListInfo.ObjsBean objsBean = allData.get(i);
                                    objsBean.select = 0;
                                }
                                videoBeans.add((PostTeachingVideoListInfo.ObjsBean) adapter.getItem(position));
                                allData.get(position).select = 1;


                            }

                        }
                        // Redraws every row, because in single-choice mode several rows can change
                        // their flag at once.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {


                // Same toggle as the holder callback above, for taps on the row itself.
                if (tpye==2){
                    PostTeachingVideoListInfo.ObjsBean item = (PostTeachingVideoListInfo.ObjsBean) adapter.getItem(position);
                    if ( item.select==0){
                        item.select=1;
                        videoBeans.add(item);
                    }else {
                        item.select=0;
                        videoBeans.remove(item);
                    }
                }else {
                    videoBeans.clear();
                    List<PostTeachingVideoListInfo.ObjsBean> allData = adapter.getAllData();

                    if (allData.get(position).select == 1) {
                        allData.get(position).select = 0;

                    } else {
                        for (int j = 0; j < allData.size(); j++) {
                            PostTeachingVideoListInfo.ObjsBean objsBean = allData.get(j);
                            objsBean.select = 0;

                        }
                        videoBeans.add((PostTeachingVideoListInfo.ObjsBean) adapter.getItem(position));
                        allData.get(position).select = 1;
                    }
                }
                adapter.notifyDataSetChanged();

            }
        });
        // resumeMore runs both when the error footer appears and when it is tapped, so load-more
        // restarts without needing a tap.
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
        // An empty View serves as the load-more footer: nothing shows, but reaching it still calls
        // onLoadMore.
        adapter.setMore(new View(this), this);
        recyclerView.setRefreshListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the rows and resets page before asking for the first page again.
                adapter.clear();
                page = 1;
                getData();
            }
        }, 5);
    }

    @Override
    public void onLoadMore() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advances page; getData then decides whether that page lies past the last one.
                page++;
                getData();
            }
        }, 5);


    }

    public void getData() {
        // isFirstLoad is inherited, and both onSuccess and onError clear it, so the dialog shows
        // only until the first response of either kind.
        if (isFirstLoad) {
            loadingDialog.show();
        }
        // Example: with totalPage 3, page 4 skips the request and passes null, which adds no rows
        // and ends paging. When totalPage is 0 this branch never runs.
        if (page > totalPage && totalPage != 0) {
            adapter.addAll((Collection<?>) null);
            return;
        }
        String url = "https://api.app.example/json/lsVideoList.htm?currentPage=" + page;
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {

                LogUtil.e(TAG, result);
                PostTeachingVideoListInfo info = JsonUtil.parseJsonToBean(result, PostTeachingVideoListInfo.class);
                if (info != null && info.body != null) {
                    totalPage = info.body.get(0).totalPage;
                    // An empty or missing objs list adds no rows and ends paging without clearing
                    // the rows already shown.
                    if (info.body.get(0).objs != null && info.body.get(0).objs.size() != 0) {
                        if (page == 1) {
                            adapter.clear();
                        }
                        List<PostTeachingVideoListInfo.ObjsBean> objs = info.body.get(0).objs;
                        // Flags every row whose mid equals the mid of a selected bean before the
                        // rows are added, so earlier picks show as checked after paging or
                        // refreshing. The cost is the selection size times the page size.
                        if (videoBeans != null && videoBeans.size() > 0 && objs != null && objs.size() > 0) {
                            for (int i = 0; i < videoBeans.size(); i++) {
                                PostTeachingVideoListInfo.ObjsBean selectobjsBean = videoBeans.get(i);
                                for (int j = 0; j < objs.size(); j++) {
                                    PostTeachingVideoListInfo.ObjsBean objsBean = objs.get(j);
                                    if (selectobjsBean.mid.equals(objsBean.mid)) {
                                        objsBean.select = 1;
                                    }
                                }
                            }
                        }
                        adapter.addAll(info.body.get(0).objs);
                    } else {
                        adapter.addAll((Collection<?>) null);
                    }
                } else {
                    LogUtil.e("Json解析失败", "全部小组");
                }
                loadingDialog.dismiss();
                isFirstLoad = false;
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                // Stops the pull-to-refresh spinner. page is left unchanged.
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
                isFirstLoad = false;
            }
        });
    }

    /**
     * Returns videoBeans under "videoBeans". finish runs whether or not the result was set.
     */
    private void myFinish() {
        if (adapter != null) {
            Intent intent = new Intent();
            intent.putExtra("videoBeans", videoBeans);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public interface OnSelectListene {
        void onSelect(int position);
    }
}
