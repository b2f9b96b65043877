/*
 * Shows a group's growth notes as a paged list and opens a separate screen for writing a new note.
 * onRefresh and onLoadMore post a 500 ms delayed task that checks the network, sets page and calls
 * getData, which requests one page and appends the posts. The fields page, totalPage and
 * generation are shared as on the message board: totalPage stops paging after the last page, and
 * generation drops replies that come back after a refresh. When the note screen returns RESULT_OK
 * with "isPost" set to true, the list is reloaded through onRefresh.
 */
package com.lanranor.dongkang.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.NotesInfo;
import com.lanranor.dongkang.ui.adapter.holder.NotesListHolder;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:成长笔记的页面
 */
public class NotesActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    ImageView im_fanhui;
    ImageView im_camera;
    EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    private NetworkStateUtil net;//网络工具类
    private boolean hasNetWork=true;//网络是否连接
    private Handler handler;
    int page=1;//分页第几页
    int totalPage=1;
    private int generation=0;//每次刷新递增，用于丢弃过期的返回
    /**
     * Read once in initView; a value stored later is not picked up until the activity is created
     * again. It is 0 when nothing is stored.
     */
    long uid;
    private String gid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        initView();
        // initView schedules the first load 500 ms ahead, so gid, which is read here, is already
        // set when getData first runs.
        initListener();
    }

    private void initListener() {
        //返回
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Null if the caller passed no "gid" extra; it is then sent as the group id unchanged.
        gid=getIntent().getStringExtra("gid");
        LogUtil.e("成长笔记页面gid==",gid);
        //发表笔记
        im_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(NotesActivity.this,PostActivity1.class);
                intent.putExtra("from","note");
                intent.putExtra("gid",gid);
                // Started for a result so that onActivityResult can reload the list after a note
                // is posted.
                startActivityForResult(intent, WRITENOTE);
            }
        });
    }


    private void initView() {
        net = NetworkStateUtil.instance();//实例化网络工具类
        uid= PrefUtil.getLong("uid",0, App.getContext());
        im_fanhui=(ImageView)$(R.id.im_fanhui);
        im_camera=(ImageView)$(R.id.im_camera);
        recyclerView=(EasyRecyclerView)$(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(NotesActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Bound to the looper of the thread running onCreate, which is the main thread, so the
        // delayed tasks can update the views.
        handler=new Handler();
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        DividerDecoration itemDecoration = new DividerDecoration(Color.TRANSPARENT, space);
        itemDecoration.setDrawLastItem(false);//最后一项不画分割线
        recyclerView.addItemDecoration(itemDecoration);
        adapter=new RecyclerArrayAdapter(NotesActivity.this){
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new NotesListHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);//添加适配器，有滚动条
        adapter.setMore(R.layout.em_view_more,this);
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }
            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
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
        onRefresh();//下拉刷新

    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is cleared and generation raised before the network check, so a refresh
                // with no network leaves an empty list, and any reply still in flight is ignored.
                adapter.clear();
                generation++;
                if(!net.isNetworkConnected(NotesActivity.this)){//网络不给力
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(),"网络不给力");
                }
                else{
                    // Only the online path resets page; offline, page keeps its old value.
                    page=1;
                    getData();
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!net.isNetworkConnected(NotesActivity.this)){//网络不给力
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(),"网络不给力");
                }
                else{
                    // Raised before the request; onError lowers it back if the request fails.
                    page=page+1;
                    getData();
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed tasks before the activity is torn down so getData cannot run
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    //获取笔记列表
    private void getData() {
        // For example, with totalPage 2 and page 3 no request is sent and adding null ends paging;
        // a totalPage of 0 never stops a request.
        if(page>totalPage&&totalPage!=0){
            adapter.addAll((Collection) null);
        }
        else{
            Map<String,Object> params=new HashMap<>();
            params.put("uid",uid);
            params.put("source","5");
            params.put("type","1");
            params.put("groupId",gid);
            params.put("currentPage",page);
            // Captured so that both callbacks can tell whether a refresh has cleared the list
            // since this request was sent.
            final int requestGen=generation;
            HttpUtil.post(NotesActivity.this, "https://api.group-app.example/json/classPostList.htm", params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String response) {
                    if(requestGen!=generation) return;
                    LogUtil.e("笔记",response);
                    //直接解析Json
                    NotesInfo notesInfo =JsonUtil.parseJsonToBean(response, NotesInfo.class);
                    // Any missing level in the reply is handled like an empty page, which ends
                    // paging.
                    if(notesInfo == null || notesInfo.body == null || notesInfo.body.isEmpty() || notesInfo.body.get(0).classPostList == null){//Json解析失败
                        adapter.addAll((Collection) null);
                        LogUtil.e("Json解析失败","笔记Json");
                    }else {
                        // totalPage is refreshed from every successful page; only later pages
                        // treat an empty list as the end of paging.
                        if(page==1){
                            totalPage=notesInfo.body.get(0).totalPage;
                            adapter.addAll(notesInfo.body.get(0).classPostList);
                        }else{
                            totalPage=notesInfo.body.get(0).totalPage;
                            if(notesInfo.body.get(0).classPostList.size() == 0){
                                adapter.addAll((Collection) null);
                            }else{
                                adapter.addAll(notesInfo.body.get(0).classPostList);
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    if(requestGen!=generation) return;
                    // A failed page 2 sets page back to 1, so the retry triggered by tapping the
                    // error footer asks for page 2 again.
                    if(page>1){
                        page--;
                    }
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                }
            });
        }
    }
    /**
     * Request code shared by the camera button's startActivityForResult and the check in
     * onActivityResult.
     */
    private static final int WRITENOTE = 1;
    //回调处理，发表笔记后刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            case WRITENOTE:
                // Reloads only when the note screen reports RESULT_OK and sets "isPost" to true; a
                // missing result intent or a false flag leaves the list as it is.
                if (Activity.RESULT_OK == resultCode) {
                    if (result != null) {
                        boolean isFabiao = result.getBooleanExtra("isPost", false);//是否有发表文章
                        if (isFabiao) {
                            onRefresh();//回调处理
                        }
                    }
                }
                break;
        }
    }

}
