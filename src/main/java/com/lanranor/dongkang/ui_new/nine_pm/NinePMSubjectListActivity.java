/*
 * Shows one topic's items in a paged, pull-to-refresh EasyRecyclerView with a header card on top.
 * The topic id, title, summary, read count and image come in as Intent extras: they fill the
 * toolbar title and the header, and the id is sent with every request. onRefresh resets to page 1
 * and onLoadMore moves to the next page, then both call getData, which posts the page, user id and
 * topic id to the topicList endpoint. Each page that arrives is added both to the adapter and to
 * dataList, and item taps read dataList to open JrbbDetailActivity.
 */
package com.lanranor.dongkang.ui_new.nine_pm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info_new.CommonVoiceInfo;
import com.lanranor.dongkang.info_new.NinePMSubjectListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.home.JrbbDetailActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//晚九点 专题列表
public class NinePMSubjectListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    //Head
    View header;
    ImageView im_head;
    ImageView im_head_sb;
    TextView tv_head_ttile;
    TextView tv_head_num;
    TextView tv_head_list_num;
    TextView tv_head_paly_all;

    TextView tv_Overall_title;

    /**
     * Intent extras read in initView; mid is the topic id sent with each request, and the other
     * four fill the header and toolbar title.
     */
    String mid;
    String title;
    String zy;
    String readNum;
    String img;

    private NetworkStateUtil net;

    /**
     * One-based page to fetch next; getData rolls it back when a page is past the end or a request
     * fails.
     */
    int currentPage = 1;
    /**
     * Page count from the last response; it starts at 1 so page 1 can always be fetched, and 0
     * turns off the end-of-list check in getData.
     */
    int totalPage = 1;
    /**
     * Only set here and cleared after a successful response, so the loading dialog in getData
     * shows only while this is true.
     */
    private boolean first = false;
    private long uid = 0;
    RelativeLayout rl_fanhui;

    private LoadingDialog loading;
    /**
     * Carries the short delayed refresh and load-more posts; onDestroy clears it so no post runs
     * after the screen is gone.
     */
    private Handler handler = new Handler();
    /**
     * Mirrors the adapter's data in the same order, because item clicks look up the tapped
     * position here rather than in the adapter.
     */
    List<CommonVoiceInfo> dataList=new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine_pm_subject_list);
        setLayoutStatusTranslucent();
        initView();
        initListener();
    }

    /**
     * Reads the extras, builds the list and header, then calls onRefresh once so the first page
     * loads without a pull.
     */
    private void initView() {
        TAG="晚九点 列表";
        mid=getIntent().getStringExtra("mid");
        title=getIntent().getStringExtra("title");
        zy=getIntent().getStringExtra("zy");
        readNum=getIntent().getStringExtra("readNum");
        img=getIntent().getStringExtra("img");

        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();
        recyclerView = $(R.id.recyclerView);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title=$(R.id.tv_Overall_title);
        tv_Overall_title.setText(title);
        // Guarded so the dialog is only built once for this activity.
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
            loading.setFinish(false);
        }
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new NinePMSubjecListtHolder(parent,NinePMSubjectListActivity.this);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.e(TAG,position+"");
                // The position is used directly as an index into dataList, which holds the same
                // items as the adapter in the same order.
                CommonVoiceInfo commonVoiceInfo=dataList.get(position);
                Intent intent = new Intent(NinePMSubjectListActivity.this, JrbbDetailActivity.class);
                intent.putExtra("shareUrl", commonVoiceInfo.shareUrl);
                intent.putExtra("title", commonVoiceInfo.title);
                intent.putExtra("zy",commonVoiceInfo.zy);
                intent.putExtra("image",commonVoiceInfo.logo);
                intent.putExtra("tid",commonVoiceInfo.tid+"");
                startActivity(intent);
            }
        });

        // Showing or tapping the error footer calls resumeMore, so that footer can lead to another
        // load-more attempt.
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
                header = View.inflate(NinePMSubjectListActivity.this, R.layout.activity_nine_pm_subject_head, null);
                // Kept invisible until intHeaderView has filled it from the extras and made it
                // visible again.
                ViewUtils.showViews(View.INVISIBLE,header);
                intHeaderView(header);
                return header;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        recyclerView.setRefreshListener(this);
        onRefresh();
    }



    /**
     * Caches the header's views in fields, because getData later writes the item count into
     * tv_head_list_num.
     */
    private void intHeaderView(View header) {
        //获取头部控件
        im_head=(ImageView)header.findViewById(R.id.im_head);
        im_head_sb=(ImageView) header.findViewById(R.id.im_head_sb);
        tv_head_ttile=(TextView)header.findViewById(R.id.tv_head_ttile);
        tv_head_num=(TextView)header.findViewById(R.id.tv_head_num);
        tv_head_list_num=(TextView)header.findViewById(R.id.tv_head_list_num);
        tv_head_paly_all=(TextView)header.findViewById(R.id.tv_head_paly_all);
        initHttpHead();

    }

    @Override
    public void onRefresh() {
        // Runs after a 5 ms delay; with no network it pauses load-more, stops the spinner and
        // shows a toast instead of fetching.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                   /*
                   * 无网状态,显示网络出错布局
                   */
                if (!net.isNetworkConnected(NinePMSubjectListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                //刷新数据
                currentPage = 1;
                getData();
            }
        }, 5);

    }

    @Override
    public void onLoadMore() {
            /*
           * 无网状态,显示网络出错布局
           */

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(NinePMSubjectListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                // Moves on one page; getData undoes this when the page is past totalPage or the
                // request fails.
                currentPage++;
                getData();
            }
        }, 5);
    }


    /**
     * Fetches currentPage and merges it into the list. Page 1 replaces the data, and later pages
     * are added to the end.
     */
    public void getData() {
        if(first){
            loading.show();
        }
        Map<String, Object> parms = new HashMap<>();
        parms.put("currentPage", currentPage);
        parms.put("uid", uid);
        parms.put("mid",mid);
        // Stops at the end without a request. Example: totalPage 3, currentPage goes up to 4, so 4
        // > 3 puts it back to 3 and returns. When totalPage is 0 this check is skipped.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", "" + currentPage);
            // A null collection goes to the adapter in place of a page, so no items are added.
            adapter.addAll((Collection) null);
            return;
        }
        LogUtil.e(TAG, "https://api.healthapp.example/json/topicList.htm");
        HttpUtil.post(this, "https://api.healthapp.example/json/topicList.htm", parms, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {

                    NinePMSubjectListInfo info= JsonUtil.parseJsonToBean(string,NinePMSubjectListInfo.class);

                    // Only reads totalPage and the rows from the first body entry when its item
                    // list is present; otherwise it just logs.
                    if (info != null && info.body.get(0).objs != null) {
                        totalPage = info.body.get(0).totalPage;
                        int rows=info.body.get(0).rows;
                        // Shows the total row count from the server in the header, for example
                        // "（共12首）" when rows is 12.
                        tv_head_list_num.setText("（共"+rows+"首）");
                        if (currentPage == 1) {
                                //获取成功
                                adapter.clear();
                            dataList.clear();
                            dataList.addAll(info.body.get(0).objs);
                                adapter.addAll(info.body.get(0).objs);
                                // On page 1 the list is hidden when the result is empty and shown
                                // again when it has items.
                                if(dataList.size()==0){//为空
                                    ViewUtils.showViews(View.INVISIBLE,recyclerView);
                                }else{
                                    ViewUtils.showViews(View.VISIBLE,recyclerView);
                                }

                        } else {
                                //获取到数据
                                if (info.body.get(0).objs.size() == 0) {
                                    ArrayList<CommonVoiceInfo> blobs = null;
                                    adapter.addAll(blobs);
                                } else {
                                    dataList.addAll(info.body.get(0).objs);
                                    adapter.addAll(info.body.get(0).objs);

                                }
                        }

                    } else {
                        LogUtil.e("Json解析失败", "兑换货");
                    }
                    loading.dismiss();
                    first = false;
            }
            @Override
            public void onError(Exception ex, String error) {
                LogUtil.e("mssg", ex.getMessage());
                // Takes back the page increment so the next load-more asks for the same page
                // again. Example: page 3 fails, so currentPage goes to 2, and the next load goes
                // up to 3 again.
                if (currentPage > 1) {
                    currentPage--;
                }
                ToastUtil.showToast(App.getContext(), error);
                recyclerView.setRefreshing(false);
                loading.dismiss();
            }
        });
    }

    /**
     * Fills the header from the Intent extras. The blurred backdrop is only drawn when img is
     * non-empty, but the rounded cover is always asked for, and then the header is made visible.
     */
    private void initHttpHead() {

        LogUtil.e("img==",img);
        LogUtil.e("zy==",zy);
        LogUtil.e("readNum==",readNum);
        LogUtil.e("title==",title);
        if(!TextUtils.isEmpty(img)){
            ImageUtil.show_gaosi(im_head,img,20);
        }
        ImageUtil.showRoundedImage_centerCrop(im_head_sb, img, DensityUtil.dp2px(this,8));
        tv_head_ttile.setText(zy);
        tv_head_num.setText(readNum);

        ViewUtils.showViews(View.VISIBLE,header);

        // Clicks closer together than 500 ms are filtered out; the handler only writes a log line.
        tv_head_paly_all.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG,"播放全部");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the pending refresh and load-more posts before the activity is torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initListener() {

        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area just closes this screen.
                finish();
            }
        });

    }
}
