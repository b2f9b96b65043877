/*
 * Shows a paged list of plans for the group whose id arrives in the "tid" extra. The list is
 * fetched from the task-list endpoint, the first page on open, pull-to-refresh, a returned post or
 * a PostEvent, and later pages when the list is scrolled to its footer. The "from" extra decides
 * whose plans are requested, whether the add button appears and which mode the adapter gets.
 * Tapping a photo in a plan fetches that plan's replies and opens a full-screen preview; tapping a
 * plan's reply control opens the post screen and reloads page 1 when it reports a post.
 * currentPage, isLoad and totalPage are shared by the scroll listener and both request callbacks
 * and keep only one load-more in flight.
 */
package com.lanranor.dongkang.ui.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.util.DensityUtil;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.MoreTaskInfo;
import com.lanranor.dongkang.info.PhotoInfo;
import com.lanranor.dongkang.info.PostEvent;
import com.lanranor.dongkang.ui.adapter.MorePlanAdapter;
import com.lanranor.dongkang.ui.adapter.PlanNullAdapter;
import com.lanranor.dongkang.ui.classes.PostActivity_V2;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

/**
 * 计划列表
 */
public class AllTaskActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener  {

    /**
     * Rows shown by the adapter; page 1 replaces its contents and later pages are appended to it.
     */
    private List<MoreTaskInfo.ObjsBean> taskList;
    private TextView title;
    private SwipeRefreshLayout mSwipeLayout;
    private ListView mListPlan;
    private LoadingDialog loadingDialog;
    private NetworkStateUtil mNet;
    /**
     * Set once a pull-to-refresh has fired; onError then delays its feedback when the device is
     * offline.
     */
    private boolean isRefresh;
    /**
     * 1-based page being requested or last loaded; set back to 1 before every full reload.
     */
    private int currentPage=1;
    /**
     * images, comments and times are index-aligned lists of one plan's replies, refilled for each
     * preview.
     */
    private ArrayList<String> images;
    private ArrayList<String> comments;
    private ArrayList<String> times;
    private View mListFooter;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    /**
     * Page count reported with page 1; it stays 0 until page 1 succeeds, which keeps load-more
     * off.
     */
    private long totalPage;
    /**
     * True while no load-more request is pending; the scroll listener clears it and every
     * later-page outcome sets it again.
     */
    private boolean isLoad = true;

    private String tid;
    private long uid;
    private ImageView im_fanhui;

    private MorePlanAdapter mPlanAdapter;
    private String userId;
    private String from;
    private ImageView iv_add_task;

    /**
     * Request codes that tell onActivityResult which launch of PostActivity_V2 returned.
     */
    private static final int SENDPOST=1;
    private static final int REPLYTASK=2;
    /**
     * 0 requests by keeper = own uid, 2 by keeper = userId extra, 1 by uid; an unknown or missing
     * "from" leaves the default 0.
     */
    private int fromType;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_plan);
        // initView must run before initData, which touches iv_add_task and shows the dialog, and
        // before initListener, which attaches to the views.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mListPlan = (ListView) findViewById(R.id.id_list_plan);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.text_title);
        iv_add_task = (ImageView) findViewById(R.id.iv_add_task);
        title.setText("全部计划");

        mSwipeLayout=(SwipeRefreshLayout) findViewById(R.id.id_swipelayout_plan);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout,this,this);


        // The footer is added before any adapter is set, and is neither clickable nor enabled, so
        // a tap on it does not count as an item click.
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);

        // Loads the loading_more drawable into the footer spinner once; the spinner is only made
        // visible while a later page is being fetched.
        Glide
                .with(getApplicationContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);

        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mListPlan.addFooterView(mListFooter);
    }

    private void setSiwpeLayout() {
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        mSwipeLayout.setSize(DensityUtil.dip2px(this, 50));
        mSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeLayout.setOnRefreshListener(this);
    }

    private void initData() {
        uid = PrefUtil.getLong("uid", 0, this);
        tid = getIntent().getStringExtra("tid");
        userId = getIntent().getStringExtra("userId");
        from = getIntent().getStringExtra("from");
        LogUtil.e("userId==", userId + " gid==" + tid);
        mNet = NetworkStateUtil.instance();
        images = new ArrayList<>();
        comments = new ArrayList<>();
        times = new ArrayList<>();
        loadingDialog=LoadingDialog.getLoading(this);

        taskList = new ArrayList<>();

        // Only the "infomation" entry shows the add-task button and uses the userId extra as
        // keeper.
        if ("infomation".equals(from)) {
            iv_add_task.setImageResource(R.drawable.add_task);
            iv_add_task.setVisibility(View.VISIBLE);
            fromType=2;
        }
        else if ("expert".equals(from)) {
            fromType=1;
        }else if ("member".equals(from)) {
            fromType=0;
        }

        // The dialog is dismissed by either callback of the first getInfo, except when onSuccess
        // drops a response for a later page.
        loadingDialog.show();
        getInfo();
    }

    /**
     * Builds the request for currentPage and hands the response to the page-1 or later-page path.
     * Page 1 replaces the list and reads totalPage, and a later page appends to the current
     * adapter.
     */
    private void getInfo() {
        Map<String, Object> map =new HashMap<>();

        map.put("tid", tid);
        // The filter key depends on fromType. For example "member" sends keeper = uid, and
        // "expert" sends uid = uid instead of keeper.
        if (fromType==0) {
            map.put("keeper", uid);
        }else if (fromType==2) {
            map.put("keeper", userId);
        }else if (fromType==1) {
            map.put("uid", uid);
        }

        map.put("currentPage", currentPage);
        // Captured so each callback knows which page it answers even after currentPage has moved
        // on.
        final int requestPage = currentPage;

        String url="https://api.health-app.example/json/taskList.htm";
        LogUtil.e("更多任务列表url",url);

        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                // A later page whose request was overtaken by a reload from page 1 is dropped.
                if (requestPage > 1 && requestPage != currentPage) {
                    isLoad = true;
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    return;
                }
                LogUtil.e("更多任务列表info",json);
                MoreTaskInfo info = JsonUtil.parseJsonToBean(json, MoreTaskInfo.class);
                if (info == null) {
                    LogUtil.e("更多任务列表","JSON解析失败");
                    mListPlan.setAdapter(new PlanNullAdapter(AllTaskActivity.this,null,"还没有计划"));
                } else {
                    // A page counts as loaded only with status "1" and a non-empty body. Otherwise
                    // the server message is shown and, for page 1, the empty placeholder replaces the list.
                    if (info.status.equals("1")&&info.body != null&&info.body.size()>0) {
                        // Page 1 builds a fresh adapter through setPlanInfo, so later pages can
                        // only append once a page-1 response has arrived with rows.
                        if (requestPage == 1) {
                            initPage(info);
                            List<MoreTaskInfo.ObjsBean> tempList = info.body.get(0).objs;
                            if(tempList != null&&tempList.size()>0){
                                taskList.clear();
                                taskList.addAll(tempList);
                                setPlanInfo(taskList);
                            }else {
                                // An empty first page swaps the list's adapter for the placeholder
                                // adapter showing "还没有计划".
                                mListPlan.setBackgroundColor(getResources().getColor(R.color.char_color12));
                                mListPlan.setAdapter(new PlanNullAdapter(AllTaskActivity.this,null,"还没有计划"));
                            }
                        } else {
                            // A later page with null objs still refreshes the adapter and re-arms
                            // load-more.
                            if (info.body.get(0).objs != null) {
                                taskList.addAll(info.body.get(0).objs);
                            }
                            setPlanMoreInfo();
                            isLoad = true;
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        ToastUtil.show(AllTaskActivity.this,info.msg);
                        pageFailed(requestPage);
                    }
                }
                // Every success path that is not dropped ends here, so the spinner and the dialog
                // close even when the data was unusable.
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(final Exception error, final String msg) {
                if (requestPage > 1 && requestPage != currentPage) {
                    isLoad = true;
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    return;
                }
                // Offline during a pull-to-refresh, the spinner stays up for 2000 ms more before
                // it stops and the message shows; any other error reports at once.
                if (!mNet.isNetworkConnected(AllTaskActivity.this) && isRefresh) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeLayout.setRefreshing(false);
                            LogUtil.e("更多任务列表",""+error.getMessage());
                            ToastUtil.show(AllTaskActivity.this, ""+msg);
                        }
                    }, 2000);
                } else {
                    LogUtil.e("更多任务列表",""+error.getMessage());
                    ToastUtil.show(AllTaskActivity.this, ""+msg);
                    mSwipeLayout.setRefreshing(false);
                }
                // Runs right away in both branches, so the page counter and placeholder change
                // before the delayed toast.
                pageFailed(requestPage);
                loadingDialog.dismiss();
            }
        });
    }

    /** A later page that failed is asked for again on the next scroll; a failed page 1 shows the empty placeholder. */
    private void pageFailed(int requestPage) {
        if (requestPage > 1) {
            // Undoes the increment made by the scroll listener. For example, a failed page 3 puts
            // currentPage back to 2, and the next scroll to the bottom asks for page 3 again.
            currentPage--;
            isLoad = true;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        } else {
            mListPlan.setBackgroundColor(getResources().getColor(R.color.char_color12));
            mListPlan.setAdapter(new PlanNullAdapter(AllTaskActivity.this,null,"还没有计划"));
        }
    }

    /**
     * Only page 1 reads totalPage, so the count stays as the server gave it with the first page.
     */
    private void initPage(MoreTaskInfo info) {
        totalPage = info.body.get(0).totalPage;

    }

    /**
     * Relies on mPlanAdapter from the last page-1 load, which was given taskList, the list just
     * appended to.
     */
    private void setPlanMoreInfo() {
        mPlanAdapter.notifyDataSetChanged();
    }

    /**
     * Creates a new adapter over planList and wires its two callbacks. "infomation" and "expert"
     * pass their name to the adapter as its mode, and every other entry passes "".
     */
    private void setPlanInfo(final List<MoreTaskInfo.ObjsBean> planList) {
        if ("infomation".equals(from)||"expert".equals(from)) {
            mPlanAdapter = new MorePlanAdapter(this, planList,from);
            mListPlan.setAdapter(mPlanAdapter);
        } else {
            mPlanAdapter = new MorePlanAdapter(this, planList,"");
            mListPlan.setAdapter(mPlanAdapter);
        }

        //gridView的item点击事件
        mPlanAdapter.setOnItemClickLitener(new MorePlanAdapter.OnItemClickLitener()
        {
            @Override
            public void onItemClick(View view, int p, int position)
            {
                if (taskList != null && taskList.size() > 0) {
                    LogUtil.e("setPlanInfo position==",""+position);
                    MoreTaskInfo.ObjsBean objsBean = taskList.get(position);
                    int tid = objsBean.tid;
                    loadingDialog.show();
                    photoInfo(tid, p);
                }
            }
        });
        mPlanAdapter.setOnClickListener(new MorePlanAdapter.OnClickListener()
        {
            @Override
            public void onClick(View view, int position) {
                // Reads from planList, the list this adapter was built with. In this class that is
                // always taskList.
                MoreTaskInfo.ObjsBean objsBean = planList.get(position);
                int tid = objsBean.tid;
                toReplyTask(tid);


            }
        });

    }

    private void toReplyTask(int tid) {
        Intent intent=new Intent(this, PostActivity_V2.class);
        intent.putExtra("from","replyTask");
        // The id is sent as a String extra, and REPLYTASK makes onActivityResult reload page 1
        // when a post is reported.
        intent.putExtra("tid",tid+"");
        startActivityForResult(intent,REPLYTASK);

    }


    /**
     * Fetches all replies of one plan and passes position through as the preview's starting photo.
     * The loading dialog shown by the item click is dismissed in every outcome.
     */
    private void photoInfo(int tid, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        String url="https://api.health-app.example/json/getTaskReply.htm";
        LogUtil.e("任务列表图片详情接口url",url);

        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("任务列表图片详情info",json);
                PhotoInfo info = JsonUtil.parseJsonToBean(json, PhotoInfo.class);
                if (info == null) {
                    LogUtil.e("任务列表图片详情","JSON解析失败");
                } else {
                    // Unlike the list request, an empty but non-null body passes here, and
                    // setPhotoInfo then opens nothing.
                    if (info.body != null&&info.status.equals("1")) {
                        List<PhotoInfo.BodyBean> body = info.body;
                        setPhotoInfo(body,position);
                    }else {
                        ToastUtil.show(AllTaskActivity.this,info.msg);
                    }

                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(final Exception error, final String msg) {
                LogUtil.e("任务列表图片详情",""+error.getMessage());
                ToastUtil.show(AllTaskActivity.this,msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the three parallel lists from body so that index i of images, comments and times
     * all describe reply i. It then opens the preview at tag with deletion hidden.
     */
    private void setPhotoInfo(List<PhotoInfo.BodyBean> body, int tag) {
        if (body != null&&body.size()>0) {
            images.clear();
            comments.clear();
            times.clear();
            for (int i = 0; i < body.size(); i++) {
                PhotoInfo.BodyBean bodyBean = body.get(i);
                String img = bodyBean.img;
                String context = bodyBean.context;
                String addTime = bodyBean.addTime;
                images.add(img);
                comments.add(context);
                times.add(addTime);
            }

            PhotoPreview.builder()
                    .setPhotos(images)
                    .setComs(comments)
                    .setTimes(times)
                    .setCurrentItem(tag)
                    .setShowDeleteButton(false)
                    .start(this);
        }
    }


    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The new-plan screen is always opened in "expert" mode with this group's tid and the
        // userId extra, and SENDPOST routes its result back here.
        iv_add_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AllTaskActivity.this, PostActivity_V2.class);
                intent.putExtra("from","expert");
                intent.putExtra("tid",tid);
                intent.putExtra("userId",userId);
                startActivityForResult(intent,SENDPOST);
            }
        });


        mListPlan.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so this fires only when the footer row is visible
                // after scrolling stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    LogUtil.e("当前页 ===",currentPage + " ; 总页数===" + totalPage);
                    // Example: with totalPage 3 and currentPage 1, this requests page 2 and clears
                    // isLoad so further idle events do nothing until that page settles. When
                    // currentPage reaches 3 the condition fails.
                    if (isLoad && totalPage>1  && currentPage<totalPage) {
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        currentPage++;
                        isLoad = false;
                        getInfo();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when row 0 is visible with its top at the list
                // edge; an empty list keeps it enabled.
                boolean enable = true;
                if (mListPlan != null && mListPlan.getChildCount() > 0) {
                    boolean firstItemVisible = mListPlan.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = mListPlan.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeLayout.setEnabled(enable);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload from page 1 only when the returned intent carries isPost =
        // true; a cancelled or data-less result changes nothing.
        if (requestCode==SENDPOST) {
            if (resultCode==RESULT_OK&&data!=null) {
                boolean isPost = data.getBooleanExtra("isPost", false);
                if (isPost) {
                    currentPage=1;
                    getInfo();
                }
            }
        }

        else if (requestCode==REPLYTASK) {
            if (resultCode==RESULT_OK&&data!=null) {
                boolean isPost = data.getBooleanExtra("isPost", false);
                if (isPost) {
                    currentPage=1;
                    getInfo();
                }
            }
        }

    }



    /**
     * EventBus calls this on the main thread for each posted PostEvent while the activity is
     * registered. A true flag reloads page 1 behind the loading dialog.
     */
    public void onEventMainThread(PostEvent event) {
        LogUtil.e("onEventMainThread event",event.isB()+"");
        if (event.isB()){
            currentPage=1;
            loadingDialog.show();
            getInfo();
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the default bus would keep delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // The reload starts 500 ms after the gesture, and only then are isRefresh and currentPage
        // set. The spinner stops when that request completes.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh=true;
                        currentPage=1;
                        getInfo();

                    }
                }, 500);
    }


}
