/*
 * Shows a group's message board as a paged list and lets a logged-in user post a new message to
 * it. onRefresh and onLoadMore wait 500 ms on the main-thread handler, check the network, then set
 * page and call getData, which posts one list request and appends the returned posts to the
 * adapter. The fields page, totalPage and generation are shared by all three: totalPage stops
 * paging past the last page, and generation lets getData drop replies that arrive after the list
 * was cleared. Posting runs toCommentPopWindow, then getHttp, and on success clears the list and
 * reloads page 1 the same way a refresh does.
 */
package com.lanranor.dongkang.ui.group;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.group.MessageBoardInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.holder.MassageBoardListHolder;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogComment;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:留言板页面
 */

public class MessageBoardActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{
    TextView tv_Overall_title;
    EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    private NetworkStateUtil net;//网络工具类
    private boolean hasNetWork=true;//网络是否连接
    private Handler handler;
    /**
     * Holds the page the list should reach next; onLoadMore raises it before the request and a
     * failed request lowers it again, so a retry asks for the same page.
     */
    int page=1;//分页第几页
    /**
     * Overwritten from every successful list reply; getData sends no request once page is above
     * it, except when the server reported 0.
     */
    int totalPage=1;
    private int generation=0;//每次清空列表递增，用于丢弃过期的返回
    LoadingDialog loadingDialog;//加载中的Dialog
    LinearLayout llBottom;//底部发表留言
    ImageView im_fanhui;//返回
    /**
     * Replaced in initView by the "groupId" intent extra, which is null when the caller did not
     * pass one, and then sent as is with both requests.
     */
    String groupId="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_boar);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The two click listeners are set again on every resume, each call replacing the previous
        // ones on the same views.
        initListener();
    }

    private void initListener() {
        llBottom.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                toCommentPopWindow();//底部点击评论弹出评论弹框
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed refresh or load-more task so it cannot run getData after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 点击评论弹出评论弹框
     */
    private void toCommentPopWindow(){
        // Checks run in order: network first, then login, and only then is the input dialog
        // opened.
        if(!NetworkStateUtil.instance().isNetworkConnected(MessageBoardActivity.this)){
            ToastUtil.show(MessageBoardActivity.this,"网络不给力");
        }else{
            if (!LoginBusiness.isLogin()) {
                LoginBusiness.goToLogin(this,"MainActivity");
            } else {
                // The input box is prefilled with the draft saved under
                // "MessageBoardActivity_text", or with nothing when no draft is stored.
                MyDialogComment.showInputComment2(MessageBoardActivity.this, "此刻的想法", PrefUtil.getString("MessageBoardActivity_text", "", App.getContext())
                        , new MyDialogComment.CommentDialogListener() {
                            @Override
                            public void onClickPublish(Dialog dialog, EditText et, TextView tv_finish) {
                                String commentContent = et.getText().toString();
                                // Whitespace-only text is rejected, but accepted text is sent as
                                // typed, with its leading and trailing spaces kept.
                                if(commentContent.trim().equals("")){
                                    ToastUtil.show(App.getContext(),"不能为空");
                                }
                                else if(commentContent.length()<1){
                                    ToastUtil.show(App.getContext(),"最短长度为1");
                                }
                                else{
                                    //网络评论
                                    getHttp(commentContent);
                                    // The dialog is closed as soon as the request starts, before
                                    // the server has answered.
                                    dialog.dismiss();
                                }
                            }
                            @Override
                            public void onDismiss(EditText et) {//关闭时保存未发表的评论文字
                                String text=et.getText().toString();
                                // An empty box saves nothing, so any draft saved earlier stays in
                                // preferences.
                                if(!TextUtils.isEmpty(text)){
                                    LogUtil.e("msg",et.getText().toString());
                                    PrefUtil.putString("MessageBoardActivity_text",text, App.getContext());
                                }
                            }
                            @Override
                            public void onShow(int[] locations) {
                            }
                        });
            }

        }


    }

    /**
     * 调用评论上传接口
     */
    private void getHttp(String trim) {
        // The loading dialog stays up until the reply or the error arrives; both callbacks dismiss
        // it.
        loadingDialog.show();
        Map<String,Object> params=new HashMap<>();
        // Falls back to 0 when no uid has been stored.
        params.put("uid",PrefUtil.getLong("uid",0, App.getContext()));
        params.put("title","留言");
        params.put("context",trim);
        params.put("source","3");
        params.put("type","1");
        params.put("groupId",groupId);
        HttpUtil.post(MessageBoardActivity.this, "https://api.group-app.example/json/writeClassPost.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("留言结果==",response);
                SimpleInfo simpleInfo= JsonUtil.parseJsonToBean(response,SimpleInfo.class);
                if(simpleInfo == null){
                    LogUtil.e("msg","留言结果");
                }else{
                    // Only status "1" counts as success; it deletes the saved draft, and any other
                    // status shows the server's msg and keeps the draft.
                    if(simpleInfo.status.equals("1")){
                        PrefUtil.remove("MessageBoardActivity_text", App.getContext());
                        //刷新列表
                        adapter.clear();
                        // Same reset as onRefresh, but with no delay and no network check; raising
                        // generation makes any list reply still in flight be ignored.
                        generation++;
                        page=1;
                        getData();
                    }
                    else{
                        ToastUtil.showToast(App.getContext(),simpleInfo.msg);
                    }
                }
                // Runs right after getData has only started its request, so the dialog closes
                // before the reloaded list arrives.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.show(App.getContext(),msg);
                loadingDialog.dismiss();
            }
        });
    }

    private void initView() {
        loadingDialog=LoadingDialog.getLoading(MessageBoardActivity.this);
        // The dialog stays up until the first list reply or error, or until the delayed refresh
        // finds no network.
        loadingDialog.show();
        net = NetworkStateUtil.instance();//实例化网络工具类
        groupId=getIntent().getStringExtra("groupId");
        LogUtil.e("留言板groupId==",""+groupId);
        recyclerView=(EasyRecyclerView)$(R.id.recyclerView);
        llBottom=(LinearLayout)$(R.id.llBottom);
        im_fanhui=(ImageView)$(R.id.im_fanhui);
        tv_Overall_title=(TextView)$(R.id.tv_Overall_title);
        tv_Overall_title.setText("留言板");
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(MessageBoardActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Bound to the main looper so the delayed tasks touch the views on the UI thread.
        handler=new Handler(Looper.getMainLooper());
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Converts 10 dp to pixels for the transparent gap between rows; at a density of 3.0 that
        // is 30 px.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        DividerDecoration itemDecoration = new DividerDecoration(Color.TRANSPARENT, space);
        itemDecoration.setDrawLastItem(false);//最后一项不画分割线
        recyclerView.addItemDecoration(itemDecoration);
        adapter=new RecyclerArrayAdapter(MessageBoardActivity.this){
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MassageBoardListHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);//添加适配器，有滚动条
        // A tap on the no-more or error footer calls resumeMore, so load-more fires
        // again. The totalPage check in getData then decides whether a request goes out.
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
        // The first load goes through the same 500 ms delay and network check as a
        // pull-to-refresh.
        onRefresh();//下拉刷新

    }

    @Override
    public void onRefresh() {
        // page stays 0 until the delayed task runs; if there is no network it stays 0, so a later
        // load-more raises it to 1 and fetches the first page.
        page=0;//每次进来page要为0
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!net.isNetworkConnected(MessageBoardActivity.this)){//网络不给力
                    // Stops load-more until a tap on a footer calls resumeMore; the refresh
                    // spinner and the loading dialog are closed so the screen is not left waiting.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    loadingDialog.dismiss();
                    ToastUtil.showL(App.getContext(),"网络不给力");
                }
                else{
                    // Clearing the list, raising generation and resetting page together keep old
                    // replies from being appended to the fresh list.
                    adapter.clear();
                    generation++;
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
                if(!net.isNetworkConnected(MessageBoardActivity.this)){//网络不给力
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(),"网络不给力");
                }
                else{
                    // The page is raised before the request; onError lowers it again if the
                    // request fails.
                    page=page+1;
                    getData();
                }
            }
        }, 500);
    }

    /**
     * 获取留言列表
     */
    private void getData() {
        // With totalPage 3 and page 4, no request goes out and adding null ends paging; a
        // totalPage of 0 never blocks a request.
        if(page>totalPage&&totalPage!=0){
            adapter.addAll((Collection) null);
        }
        else{
            Map<String, Object> params = new HashMap<>();
            params.put("uid", PrefUtil.getLong("uid",0, App.getContext()));
            params.put("source","3");
            params.put("type","1");
            params.put("groupId",groupId);
            params.put("currentPage",page);
            // Snapshot of the list generation, e.g. 2 for a page-3 request; if a refresh raises
            // generation to 3 before the reply, both callbacks return at once.
            final int requestGen=generation;
            HttpUtil.post(MessageBoardActivity.this, "https://api.group-app.example/json/classPostList.htm", params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String response) {
                    if(requestGen!=generation) return;
                    LogUtil.e("留言板", response);
                    MessageBoardInfo messageBoardInfo = JsonUtil.parseJsonToBean(response, MessageBoardInfo.class);
                    // A failed parse, an empty body or a missing classPostList are all handled
                    // like an empty page, which ends paging.
                    if (messageBoardInfo == null || messageBoardInfo.body == null || messageBoardInfo.body.isEmpty() || messageBoardInfo.body.get(0).classPostList == null) {
                        adapter.addAll((Collection) null);
                        LogUtil.e("Json解析失败", "小组Json");
                    } else {
                        // Page 1 is added even when empty, which lets the adapter show its empty
                        // state; on later pages an empty list ends paging.
                        if(page==1){
                            totalPage=messageBoardInfo.body.get(0).totalPage;
                            adapter.addAll(messageBoardInfo.body.get(0).classPostList);
                        }else{
                            totalPage=messageBoardInfo.body.get(0).totalPage;
                            if(messageBoardInfo.body.get(0).classPostList.size() == 0){
                                adapter.addAll((Collection) null);
                            }else{
                                adapter.addAll(messageBoardInfo.body.get(0).classPostList);
                            }
                        }
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception error, String msg) {
                    if(requestGen!=generation) return;
                    // Rolls back the increment from onLoadMore, e.g. a failed page 3 leaves page
                    // at 2 so the next load-more asks for 3 again; page 1 is never lowered to 0.
                    if(page>1){
                        page--;
                    }
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    loadingDialog.dismiss();
                }
            });
        }

    }
}
