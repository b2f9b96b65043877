/*
 * Shows the user's post feed as a paged list that can be pulled to refresh and loads more posts at
 * the bottom. Refresh and load-more each post a delayed task that checks the network, sets
 * currentPage and calls getData. getData sends the page request and passes a good reply to
 * setFamilyInfo, which replaces or extends the adapter's items. currentPage and totalPage are
 * shared across these calls: requests past totalPage are refused, and currentPage is stepped back
 * when a load fails. The post button and item taps both start a screen with request code HAIR, and
 * onActivityResult then either reloads the list or updates the tapped row in place.
 */
package com.lanranor.dongkang.ui.xiaozu;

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
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.FamilyInfo;
import com.lanranor.dongkang.ui.adapter.holder.FriendsCircleHolder;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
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
 * 我的健康家庭-好友圈圈
 */
public class FriendsCircleActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in onCreate and checked again in initView; shown before the first request and
     * dismissed in both callbacks.
     */
    private LoadingDialog loading;
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    private Handler handler = new Handler();
    private NetworkStateUtil net;
    /**
     * Set in initView, but getData sends a uid read from preferences through a local variable, not
     * this field.
     */
    private long uid = 0;//用户id
    /**
     * Shared by the post screen and the comment-detail screen, so both kinds of result reach
     * onActivityResult with this code.
     */
    private static final int HAIR = 8;//发帖请求码
    /**
     * Cleared only on a successful response, so after a failed first load the loading dialog shows
     * again on the next request.
     */
    private boolean first = true;
    /**
     * Page sent to the server; set to 1 by onRefresh, raised by onLoadMore, and stepped back when
     * a load fails.
     */
    private int currentPage = 1;//当前页面
    /**
     * Starts at 1 so the first request passes the end-of-list check in getData; replaced by each
     * non-empty reply in setFamilyInfo.
     */
    private int totalPage = 1;//总页面数
    private ImageView im_fanhui;
    private TextView tv_Overall_title;
    private ImageView		im_fatie;
    /**
     * Index of the last tapped item; onActivityResult updates the row at this index, and it stays
     * 0 until something is tapped.
     */
    private int position=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_circle);
        loading=LoadingDialog.getLoading(FriendsCircleActivity.this);
        initView();
    }

    protected void initView() {
        im_fanhui= (ImageView) this.$(R.id.im_fanhui);
        tv_Overall_title= (TextView)this.$(R.id.tv_Overall_title);
        im_fatie= (ImageView) this.$(R.id.im_fatie);
        tv_Overall_title.setText("我的好友圈");
        if (loading==null) {
            loading = LoadingDialog.getLoading(FriendsCircleActivity.this);
        }
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();

        recyclerView = (EasyRecyclerView) $(R.id.recyclerview);
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_fatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FriendsCircleActivity.this,PostActivity1.class);
                intent.putExtra("from","family");
                startActivityForResult(intent,HAIR);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Transparent 2dp gap between rows; setDrawLastItem(false) leaves out the gap after the
        // final row.
        DividerDecoration itemDecoration = new DividerDecoration(Color.TRANSPARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);

        // setAdapterWithProgress shows the list's progress view until the adapter gets its first
        // items.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FriendsCircleHolder(parent);
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FriendsCircleActivity.this.position=position;
                FamilyInfo.BodyBean.ObjsBean objsBean= (FamilyInfo.BodyBean.ObjsBean) adapter.getItem(position);
                Intent intent=new Intent(FriendsCircleActivity.this, CommentDetailsActivity.class);
                intent.putExtra("pId",objsBean.pId+"");
                startActivityForResult(intent,HAIR);
            }
        });
        // Registers this activity as the load-more listener, so onLoadMore runs when the footer
        // comes into view.
        adapter.setMore(R.layout.em_view_more2, this);
        // pauseMore in the failure paths shows this error footer, and tapping it calls resumeMore
        // to try the next page again.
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
        // The first page loads through the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // If there is no network, the spinner stops and currentPage is left unchanged; otherwise
        // currentPage goes back to 1, so setFamilyInfo clears the list before adding items.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(FriendsCircleActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                currentPage=1;
                getData();
            }
        }, 5);
    }

    @Override
    public void onLoadMore() {
        // currentPage is raised before getData runs; getData or its failure callbacks lower it
        // again if there is no such page or the request fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NetworkStateUtil.instance().isNetworkConnected(FriendsCircleActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                recyclerView.setRefreshing(false);
                currentPage++;
                getData();
            }
        }, 500);
    }

    /**
     * 请求健康社区
     */
    public void getData() {
        LogUtil.e("totalPage", "" + totalPage);
        LogUtil.e("currentPage", "" + currentPage);
        // Example: with totalPage 3, a load-more that raises currentPage to 4 lowers it back to 3
        // and adds an empty collection, so the adapter is told the page added nothing. When
        // totalPage is 0 this check is skipped and the request still goes out.
        if ((currentPage > totalPage)) {
            if (totalPage != 0) {//总页数！=0
                currentPage--;
                adapter.addAll((Collection) null);
                return;
            }
        }
        if (first) {
            loading.show();
        }
        Long uid = PrefUtil.getLong("uid", 0, this);
        /**请求参数*/
        Map<String, Object> params = new HashMap<String, Object>();
        // status "1" and type "0" are fixed request values; only currentPage changes between
        // requests.
        params.put("status", "1");
        params.put("uid", uid);
        params.put("type", "0");
        params.put("currentPage", currentPage);
        String url = "https://api.example/json/postingList.htm";
        LogUtil.e("健康家庭圈url",url);
        HttpUtil.post(FriendsCircleActivity.this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("健康家庭圈info", result);
                FamilyInfo info= JsonUtil.parseJsonToBean(result, FamilyInfo.class);
                // A reply that cannot be parsed adds an empty collection and changes neither
                // currentPage nor totalPage.
                if (info==null){
                    adapter.addAll((Collection) null);
                    LogUtil.e("健康家庭圈info", "JSON解析失败");
                } else {
                    if("1".equals(info.status)) {
                        if (info.body != null && info.body.size() > 0) {
                            // The no-more view is registered again on every non-empty response.
                            // Clicking it resumes load-more.
                            adapter.setNoMore(R.layout.em_view_nomore2, new RecyclerArrayAdapter.OnNoMoreListener() {
                                @Override
                                public void onNoMoreShow() {
                                }

                                @Override
                                public void onNoMoreClick() {
                                    adapter.resumeMore();
                                }
                            });
                            setFamilyInfo(info);
                        } else {
                            // An empty body shows the server message and adds an empty result, so
                            // the load-more footer does not hang; the list and totalPage stay unchanged.
                            ToastUtil.show(App.getContext(), info.msg);
                            adapter.addAll((Collection) null);
                        }
                    }else {
                        // A status other than "1" is a failed load: the page step is undone (page
                        // 1 is kept), load-more halts on the error footer and the refresh spinner
                        // stops.
                        ToastUtil.show(App.getContext(), info.msg);
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        adapter.pauseMore();
                        recyclerView.setRefreshing(false);
                    }
                }
                // Runs on every success branch, including parse failure and an empty body.
                first=false;
                loading.dismiss();
            }
            @Override
            public void onError(Exception e, String erroInfo) {
                LogUtil.e("健康家庭圈info", ""+erroInfo);
                ToastUtil.show(App.getContext(), erroInfo);
                // Same rollback as a non-"1" status; first is not cleared here.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.pauseMore();
                recyclerView.setRefreshing(false);
                loading.dismiss();
            }
        });
    }

    private void setFamilyInfo(FamilyInfo info) {
        // Only the first element of body is used, and it supplies both totalPage and the items.
        FamilyInfo.BodyBean body =info.body.get(0);
        if (body==null) {
            return;
        }
        totalPage=body.totalPage;
        // Page 1 replaces the whole list, which is how a refresh drops old rows. Later pages
        // append their items, or add an empty collection when none arrived.
        if (currentPage==1){
            adapter.clear();
            adapter.addAll(body.objs);
        }else {
            if (body.objs!=null&&body.objs.size()>0) {
                adapter.addAll(body.objs);
            }else {
                adapter.addAll((Collection) null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes refresh or load-more tasks that are still pending, so none run after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("FR","onActivityResult");
        // Only RESULT_OK is handled; any other result code leaves the list unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == HAIR) {
                    boolean isFamily=data.getBooleanExtra("isfamily",false);
                    // A result with isfamily true reloads from page 1; otherwise it falls through
                    // to update the remembered row.
                    if (isFamily){
                        LogUtil.e("msg","刷新了");
                        onRefresh();
                        return;
                    }else {
                        LogUtil.e("msg","不用刷新");
                    }
                }
                //指定位置更改首相数据 界面怎么点赞就怎么更改
                FamilyInfo.BodyBean.ObjsBean dataBean= (FamilyInfo.BodyBean.ObjsBean) adapter.getItem(position);
                if (adapter!=null&&dataBean!=null) {
                    if (requestCode == HAIR) {
                        LogUtil.e("onActivityResult","notifyDataSetChanged");
                        boolean zanStatus=data.getBooleanExtra("zanStatus",false);
                        int commentNum=data.getIntExtra("commentNum",0);
                        LogUtil.e("赞了没有",zanStatus+"");
                        LogUtil.e("评论了没有",commentNum+"");
                        // Example: a result with zanStatus true and commentNum 3, on a row with 10
                        // likes and 5 comments, leaves 11 likes, zanStatus 1 and 8 comments;
                        // notifyDataSetChanged then redraws the list.
                        if(zanStatus) {//动态是否点赞状态，0未点赞，1为点赞
                            dataBean.zanStatus = 1;
                            dataBean.zanNum = dataBean.zanNum + 1;
                        }
                        if(commentNum>0) {//当前动态的评论总数
                            dataBean.commentNum = dataBean.commentNum + commentNum;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        LogUtil.e("onActivityResult","adapter==null");
                    }
                }else {
                    LogUtil.e("onActivityResult","adapter==null");
                }
                break;
        }
    }
}
