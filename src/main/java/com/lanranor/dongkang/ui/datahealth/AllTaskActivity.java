/*
 * Shows a paged list of the user's plans, fetched from the personTask endpoint with type 3, with
 * pull-to-refresh and more pages loaded on scroll through a LoadmoreWrapper footer. getInfo
 * requests the page held in currentPage. setPlanInfo rebuilds the adapter for page 1 or appends
 * later pages, and loadFailed rolls the page counter back. Row taps open post, record, write,
 * detail or article screens for a result, and a returned update flag makes getPageInfo refetch the
 * clicked row's page and swap the fresh copy in. Exec and delete buttons go through
 * PlanPresenterImpl, whose reply comes back in setPlanStatusInfo. When from is "mavin", requests
 * send the passed userId instead of the stored uid.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.TodayPlanListInfo;
import com.lanranor.dongkang.ui.adapter.RecyclePlanAdapter;
import com.lanranor.dongkang.ui.adapter.common.LoadmoreWrapper;
import com.lanranor.dongkang.ui.card.holder.BaseViewHolder;
import com.lanranor.dongkang.ui.classes.PostActivity_V2;
import com.lanranor.dongkang.ui.datahealth.present.DialogRecordPresImpl;
import com.lanranor.dongkang.ui.datahealth.present.PhotoPresenterImpl;
import com.lanranor.dongkang.ui.exam.RecordActivity;
import com.lanranor.dongkang.ui.homeData.prestenter.PlanPresenterImpl;
import com.lanranor.dongkang.ui.homeData.view.PlanView;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter reports taps through the three RecyclePlanAdapter listener interfaces, and
 * PlanPresenterImpl reports exec and delete replies through PlanView.setPlanStatusInfo.
 */
public class AllTaskActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecyclePlanAdapter.OnChildItemClickListener, RecyclePlanAdapter.OnClickListener
        , RecyclePlanAdapter.OnItemClickListener,PlanView {

    private RecyclerView id_recycle_plan;

    private ImageView im_fanhui;
    private TextView title;
    private SwipeRefreshLayout mSwipeLayout;
    private NetworkStateUtil mNet;
    private ImageView id_iv_common_null;
    /**
     * Set to true by onRefresh, and no shown code clears it. It is read only by the error
     * callbacks, to delay the error toast while offline.
     */
    private boolean isRefresh;
    private long uid;
    /**
     * Taken from the first body element of each successful page reply and compared with
     * currentPage by the scroll listener.
     */
    private long totalPage;
    private RecyclePlanAdapter mPlanAdapter;
    private TodayPlanListInfo taskInfo;
    private List<TodayPlanListInfo.ObjsBean> planList;
    private DialogRecordPresImpl presenter;
    private PhotoPresenterImpl photoPresenter;
    private PlanPresenterImpl planPresenter;
    private LoadingDialog loadingDialog;
    /**
     * Page that getInfo requests. The scroll listener increments it before the request, and
     * loadFailed decrements it again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Page length from the last successful reply. getPageInfo uses it to map cItem back to a
     * server page.
     */
    private int pageSize;
    private LoadmoreWrapper loadmoreWrapper;
    /**
     * Gate for next-page requests. It is false while a next page is pending or after the last page
     * is reached, and it becomes true again on append, on failure rollback or on refresh.
     */
    private boolean isLoad = true;
    private LinearLayoutManager manager;
    private Handler handler = new Handler();
    /**
     * Request codes passed to startActivityForResult. onActivityResult maps each one to the
     * boolean extra that decides whether to refetch.
     */
    private static final int PHOTOREQUEST=1;
    private static final int NOTEREQUEST=2;
    private static final int PHOTO_REQUEST=3;
    private static final int PLAN_RECORD=4;
    private static final int PLAN_DETAIL=5;
    /**
     * Adapter position of the last tapped row. getPageInfo divides it by pageSize to find which
     * page to reload.
     */
    private int cItem;
    /**
     * "mavin" switches the uid sent with requests. "member" makes the back key return an allTask
     * result.
     */
    private String from;
    private String tid;
    private String userId;
    /**
     * Scratch list, cleared and refilled on every record child tap.
     */
    List<BaseTask.TaskOptionBean> taskOption=new ArrayList<>();
    /**
     * Plan of the last clicked row, used by getPageInfo to find it again after the reload.
     */
    private TodayPlanListInfo.ObjsBean clickedBean;
    /**
     * Plans awaiting a delete reply, keyed by the position passed with the request.
     */
    private Map<Integer, TodayPlanListInfo.ObjsBean> pendingDelete = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_plan);
        photoPresenter=new PhotoPresenterImpl(this);
        presenter=new DialogRecordPresImpl(this,handler);
        planPresenter=new PlanPresenterImpl(this,this);
        // Views are bound before initData because getInfo's callbacks use the swipe layout and the
        // recycler. The scroll listener tolerates a null manager until the first page builds one.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        id_recycle_plan = (RecyclerView) findViewById(R.id.id_recycle_plan);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        id_iv_common_null = (ImageView) $(R.id.id_iv_common_null);
        title=(TextView) findViewById(R.id.tv_title);
        title.setText("全部计划");
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout_plan);
        // Passing this as listener routes pull-to-refresh gestures to onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, this, this);
    }

    private void initData() {
        uid = PrefUtil.getLong("uid", 0, this);
        Bundle bundle=getIntent().getBundleExtra("bundle");
        if(bundle != null){
            tid = bundle.getString("tid");
            userId = bundle.getString("userId");
            from=bundle.getString("from");
            LogUtil.e("tid==",tid+" ;userId="+userId+" ;from=="+from);
        }else {
            // When there is no bundle, from is still null here, so it is read from the plain
            // string extra instead.
            if(TextUtils.isEmpty(from)){
                from=getIntent().getStringExtra("from");
            }
        }
        mNet = NetworkStateUtil.instance();
        loadingDialog=LoadingDialog.getLoading(this);
        planList = new ArrayList<>();
        // Shown before the first request. Both getInfo callbacks dismiss it.
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        Map<String, Object> map = new HashMap<>();
        // The "mavin" source sends the userId string from the bundle. Otherwise the stored uid is
        // sent, which is 0 if none was saved.
        if("mavin".equals(from)){
            map.put("uid", userId);
        }else {
            map.put("uid", uid);
        }
        map.put("type", 3);
        // currentPage is read when the request is built, so callers must set it first, as the
        // scroll listener and onRefresh do.
        map.put("currentPage", currentPage);
        LogUtil.e("全部计划列表url", "https://api.healthapp.example/json/personTask.htm");
        HttpUtil.post(this, "https://api.healthapp.example/json/personTask.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("全部计划列表info", result);
                taskInfo = JsonUtil.parseJsonToBean(result, TodayPlanListInfo.class);
                if (taskInfo != null) {
                    // Requires status "1" and a non-null first body element. Anything else shows
                    // the server message, and the empty view while no rows are loaded.
                    if (taskInfo.status.equals("1") && taskInfo.body != null && taskInfo.body.size() > 0
                            && taskInfo.body.get(0) != null) {
                        setPlanInfo(taskInfo);
                    } else {
                        loadFailed();
                        ToastUtil.show(AllTaskActivity.this, taskInfo.msg);
                    }
                } else {
                    loadFailed();
                    LogUtil.e("全部计划列表", "JSON解析失败");
                }
                // Runs on every success path, including failed parsing and a non-"1" status, so
                // the spinner and dialog never stay up after a reply.
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }
            @Override
            public void onError(final Exception error, final String msg) {
                // Offline during a pull-to-refresh, the spinner stop and the toast wait 2000 ms.
                // loadFailed and the dialog dismissal below still run at once.
                if (!mNet.isNetworkConnected(AllTaskActivity.this) && isRefresh) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mSwipeLayout.setRefreshing(false);
                            LogUtil.e("更多任务列表", String.valueOf(error.getMessage()));
                            ToastUtil.show(AllTaskActivity.this, "" + msg);
                        }
                    }, 2000);
                } else {
                    LogUtil.e("更多任务列表", String.valueOf(error.getMessage()));
                    ToastUtil.show(AllTaskActivity.this, "" + msg);
                    mSwipeLayout.setRefreshing(false);
                }
                loadFailed();
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * Undoes a next-page advance only in the state the scroll listener leaves while a page is
     * pending. Example: the scroll to page 3 fails, so currentPage goes back to 2 and isLoad
     * becomes true, and the next idle scroll retries page 3. The empty view appears only if no
     * rows are loaded at all.
     */
    private void loadFailed() {
        if (currentPage > 1 && !isLoad) {
            currentPage--;
            isLoad = true;
        }
        if (planList.isEmpty()) {
            ViewUtils.viewNull(View.VISIBLE, id_iv_common_null, id_recycle_plan);
        }
    }

    private void setPlanInfo(final TodayPlanListInfo taskInfo) {
        // body.get(0) was null-checked by getInfo before this call.
        totalPage=taskInfo.body.get(0).totalPage;
        LogUtil.e("setPlanInfo 总页数", "" + totalPage);
        pageSize=taskInfo.body.get(0).pageSize;
        // Page 1, from the first load or a refresh, replaces every row and builds a new adapter,
        // wrapper and layout manager, so the list starts again at the top.
        if(currentPage== 1){
            planList.clear();
            planList.addAll(taskInfo.body.get(0).objs);
            mPlanAdapter = new RecyclePlanAdapter(this, planList,"allPlan",from);
            loadmoreWrapper =new LoadmoreWrapper(this,mPlanAdapter);
            loadmoreWrapper.setLoadMoreView(R.layout.default_loading);
            manager = new LinearLayoutManager(this);
            id_recycle_plan.setLayoutManager(manager);
            id_recycle_plan.setAdapter(loadmoreWrapper);
        }else {
            // runOnUiThread runs the append at once on the main thread and queues it otherwise.
            // isLoad is reopened only after the rows are added.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    planList.addAll(taskInfo.body.get(0).objs);
                    loadmoreWrapper.notifyDataSetChanged();
                    isLoad=true;
                }
            });
        }

        if (planList != null && planList.size() > 0) {
            ViewUtils.viewNull(View.GONE, id_iv_common_null, id_recycle_plan);
        } else {
            ViewUtils.viewNull(View.VISIBLE, id_iv_common_null, id_recycle_plan);
        }
        //监听都放在这儿
        mPlanAdapter.setOnClickListener(this);
        mPlanAdapter.setOnItemClickListener(this);
        mPlanAdapter.setOnChildItemClickListener(this);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon always returns RESULT_OK with allTask true, whatever the value of
                // from.
                Intent intent=new Intent();
                intent.putExtra("allTask",true);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        id_recycle_plan.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling stops. Example: with 10 items, first visible 6 and 4
                // children, 6 + 4 >= 10 counts as reaching the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (manager != null) {
                        int count = manager.getChildCount();
                        int itemCount = manager.getItemCount();
                        int firstPosition = manager.findFirstVisibleItemPosition();
                        LogUtil.e("page=" + currentPage + " ;totalPage=" + totalPage);
                        // No further page is requested while one is pending or while a
                        // pull-to-refresh is running.
                        if (isLoad &&  !mSwipeLayout.isRefreshing()) {
                            if (currentPage < totalPage && count + firstPosition >= itemCount) {
                                isLoad = false;
                                currentPage++;
                                loadmoreWrapper.showFootView();
                                getInfo();
                            } else if(currentPage == totalPage) {
                                isLoad = false;
                                loadmoreWrapper.hideFootView();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("onActivityResult planList",""+planList.size());
        // A cancelled child screen, or one that returns no data, never triggers a refetch.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode){
                case PHOTO_REQUEST:
                    update(data,"isPlan");
                    break;
                case PLAN_RECORD:
                    update(data,"isPlanRecord");
                    break;
                case NOTEREQUEST:
                    update(data,"isWrite");
                    break;
                // Both photo request codes read the same "isPlan" flag.
                case PHOTOREQUEST:
                    update(data,"isPlan");
                    break;
                case PLAN_DETAIL:
                    update(data,"plan_detail");
                    break;
            }
        }
    }

    private void update(Intent data,String extra) {
        Boolean isUpdate=data.getBooleanExtra(extra,false);
        LogUtil.e("isUpdate",""+isUpdate);
        // A false or missing flag leaves the list as it is. Otherwise the dialog stays up until
        // getPageInfo's callback dismisses it.
        if(isUpdate){
            loadingDialog.show();
            getPageInfo();
        }
    }

    @Override
    public void onRefresh() {
        // After 5 ms, the page counter and load gate are reset so that setPlanInfo takes its
        // page-1 rebuild path.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isRefresh = true;
                isLoad=true;
                currentPage=1;
                getInfo();
            }
        }, 5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("onDestroy","onDestroy");
    }
    @Override
    public void onChildItemClick(View view, int groupPosition, int childPosition, String type) {
        LogUtil.e("groupPosition",groupPosition+" ;childPosition="+childPosition);
        if(planList != null && groupPosition < planList.size()){
            TodayPlanListInfo.ObjsBean bean=planList.get(groupPosition);
            if("photo".equals(type)){
                if(photoPresenter != null){
                    photoPresenter.photoInfo(bean.tid,childPosition);
                }
            }else if("record".equals(type)){
                taskOption.clear();
                // collect at most five options across all replies
                END:for (int i=0;i < bean.reply.size();i++){
                    BaseTask.ReplyBean replyBean=bean.reply.get(i);
                    if(replyBean != null){
                        for (int j=0;j < replyBean.taskOption.size(); j++){
                            if(taskOption.size() < 5){
                                taskOption.add(replyBean.taskOption.get(j));
                            }else {
                                // The labelled break leaves both loops as soon as a sixth option
                                // would be added.
                                break END;
                            }
                        }
                    }
                }
                LogUtil.e("taskOption size",""+taskOption.size());
                // A childPosition past the collected options, such as 5 or more, is ignored.
                if(taskOption != null && childPosition < taskOption.size()){
                    if (presenter != null) {
                        BaseTask.TaskOptionBean options=taskOption.get(childPosition);
                        LogUtil.e("点击获取的值",options.val);
                        presenter.show(options.val);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v, int groupPosition, int position, String type, BaseViewHolder holder) {
        LogUtil.e("currentPos",groupPosition+" ;position="+position+" ;type=="+type);
        // Uses the holder's current adapter position rather than the passed positions, so the row
        // is still right after earlier rows were removed.
        int pos = holder.getAdapterPosition();
        if(planList != null && pos < planList.size()){
            TodayPlanListInfo.ObjsBean bean=planList.get(pos);
            if(bean != null){
                cItem=pos;
                // Kept so getPageInfo can find this plan again after a child screen returns.
                clickedBean=bean;
                LogUtil.e("点击第几个Item",""+cItem);
                toPlan(bean,"onClick",holder);
            }
        }
    }

    @Override
    public void onBtnClick(View v, BaseViewHolder holder, String type) {
        int pos = holder.getAdapterPosition();
        LogUtil.e("position", pos + " ;type==" + type);
        if (planList != null && pos < planList.size()) {
            TodayPlanListInfo.ObjsBean bean = planList.get(pos);
            if ("exec".equals(type)) {
                // A successful exec sets carry to 1 in setPlanStatusInfo, so tapping again sends
                // no second request.
                if (bean.carry == 0) {
                    planPresenter.execPlan(bean.tid, 1, type, v, pos);
                }
            }else if("delete".equals(type)){
                // The bean is stored under the request position so the reply can find it even if
                // rows shift first. A second delete at the same position before the reply
                // overwrites the earlier entry.
                pendingDelete.put(pos, bean);
                planPresenter.deletePlan(bean.tid,type,pos);
            }

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Whole-row taps take toPlan's detail path, so no holder is needed.
        if(planList != null && position < planList.size()){
            TodayPlanListInfo.ObjsBean bean=planList.get(position);
            if(bean != null){
                cItem=position;
                clickedBean=bean;
                LogUtil.e("点击第几个Item",""+cItem);
                toPlan(bean,"onItemClick",null);
            }
        }
    }

    /**
     * In "onClick" mode, fenlei 2 opens the article by aid. Otherwise type picks the post, record
     * or write screen, each started for a result, or completes an unfinished type-3 plan directly.
     * Other types do nothing. Any other mode opens plan detail for fenlei 1 or the article for
     * fenlei 2.
     */
    private void toPlan(TodayPlanListInfo.ObjsBean bean,String currentPos,BaseViewHolder holder){
        if ("onClick".equals(currentPos)) {
            if (bean.fenlei == 2) {
                toActivity(InformationDetailActivity.class, "artcleId", bean.aid + "");
            } else {
                if (bean.type == 1) {
                    startActivityForResult(PostActivity_V2.class, PHOTO_REQUEST,"from","plan",
                            "tid", bean.tid + "", "planName", bean.name);
                } else if (bean.type == 4) {
                    startActivityForResult(RecordActivity.class, PLAN_RECORD,
                            "tid", bean.tid + "", "planName", bean.name);
                } else if (bean.type == 2) {
                    startActivityForResult(WriteActivity.class, NOTEREQUEST,
                            "tid", bean.tid + "", "planName", bean.name + "");
                } else if (bean.type == 3) {
                    if (bean.finish == 0) {
                        completeTask(holder,bean);
                    }
                }
            }
        } else {
            if (bean.fenlei == 1) {
                Intent intent = new Intent(this, PlanDetailActivity2.class);
                intent.putExtra("tid", bean.tid + "");
                intent.putExtra("type", bean.type + "");
                intent.putExtra("taskStatus", bean.task_status);
                // Every source other than "mavin" is forwarded to the detail screen as "user".
                if("mavin".equals(from)){
                    intent.putExtra("from","mavin");
                }else {
                    intent.putExtra("from","user");
                }
                // The detail screen's "plan_detail" flag triggers getPageInfo when it returns.
                startActivityForResult(intent,PLAN_DETAIL);
            } else if (bean.fenlei == 2) {
                toActivity(InformationDetailActivity.class, "artcleId", bean.aid + "");
            }
        }
    }

    /**
     * Posts the plan tid. On status "1", removes the row at the holder's position at reply time,
     * so rows that moved meanwhile are handled. A null holder or an out-of-range position removes
     * nothing. A missing status throws JSONException, which is only logged.
     */
    private void completeTask(final BaseViewHolder holder,TodayPlanListInfo.ObjsBean bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("tid", bean.tid);
        LogUtil.e("完成计划url", "https://api.healthapp.example/json/clickTask.htm");
        HttpUtil.post(this, "https://api.healthapp.example/json/clickTask.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("完成计划result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String msg = object.optString("msg");
                    if ("1".equals(status) && holder != null) {
                        int pos=holder.getAdapterPosition();
                        if(pos >= 0 && pos < planList.size()){
                            planList.remove(pos);
                            loadmoreWrapper.notifyItemRemoved(pos);
                        }
                    } else {
                        ToastUtil.show(AllTaskActivity.this, msg);
                    }
                } catch (JSONException e) {
                    LogUtil.e("完成计划error", "" + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("完成计划result", "" + error);
                ToastUtil.show(AllTaskActivity.this, msg);
            }
        });
    }

    @Override
    public void setPlanStatusInfo(String json, String type, View v,int position) {
        try {
            LogUtil.e("setPlanStatusInfo==", "" + position);
            JSONObject object = new JSONObject(json);
            String status = object.getString("status");
            String msg = object.optString("msg");
            if ("1".equals(status)) {
                if ("exec".equals(type)) {
                    if(position < planList.size()) {
                        TodayPlanListInfo.ObjsBean planBean = planList.get(position);
                        // Sets the plan's carry flag in place, which disables further exec
                        // requests for it in onBtnClick. The whole wrapper is then redrawn.
                        planBean.carry = 1;
                        planList.set(position, planBean);
                        loadmoreWrapper.notifyDataSetChanged();
                    }
                }else if("delete".equals(type)){
                    // Looks up the bean's current index instead of trusting the old position.
                    // Example: a delete is sent at 4, then row 2 is completed and removed, so the
                    // bean sits at 3 and is removed there. A missing entry gives -1 and removes
                    // nothing.
                    int index = planList.indexOf(pendingDelete.remove(position));
                    if(index >= 0){
                        planList.remove(index);
                        loadmoreWrapper.notifyItemRemoved(index);
                    }
                }
            } else {
                ToastUtil.show(this, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings row n to the top. Rows before or after the visible range are reached with
     * scrollToPosition. A visible row is scrolled up by its own top offset.
     */
    private void moveToPosition(int n) {
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            id_recycle_plan.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = id_recycle_plan.getChildAt(n - firstItem).getTop();
            // getChildAt counts attached views from the first visible row, hence n - firstItem.
            // Example: first visible 3 and n 5 use child 2, and if its top is 240 px the list
            // scrolls 240 px.
            id_recycle_plan.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            id_recycle_plan.scrollToPosition(n);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the "member" source returns an allTask result on back. Every other source finishes
        // with the default behaviour and no result data.
        if("member".equals(from)){
            Intent intent=new Intent();
            intent.putExtra("allTask",true);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            super.onBackPressed();
        }
    }

    //刷新
    private void getPageInfo() {
        // Example: with pageSize 10 and cItem 23 this requests page 3, and the row is entry 3
        // there. The in-page position is only logged.
        int page=cItem / pageSize + 1;
        int position=cItem % pageSize;
        // Taken before the request so that taps made while it runs cannot change which row is
        // replaced.
        final TodayPlanListInfo.ObjsBean clicked = clickedBean;
        LogUtil.e("刷新","第"+page+"页的第"+position+"条");
        Map<String, Object> map = new HashMap<>();
        if ("mavin".equals(from)){
            map.put("uid", userId);
        }else {
            map.put("uid", uid);
        }
        map.put("type", 3);
        map.put("currentPage", page);
        LogUtil.e("全部计划列表url", "https://api.healthapp.example/json/personTask.htm");
        HttpUtil.post(this, "https://api.healthapp.example/json/personTask.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("全部计划列表info", result);
                 TodayPlanListInfo taskInfo = JsonUtil.parseJsonToBean(result, TodayPlanListInfo.class);
                if (taskInfo != null) {
                    if (taskInfo.status.equals("1") && taskInfo.body != null && taskInfo.body.size() > 0) {
                        LogUtil.e("planList.size()",planList.size()+"");
                        LogUtil.e("cItem",cItem+"");
                        // The list may have shrunk since the click (removal or pull-to-refresh),
                        // so nothing is replaced when the clicked plan is no longer in it.
                        int index = planList.indexOf(clicked);
                        if(index >= 0){
                            // The fresh copy with the same tid replaces the stale entry in place.
                            for (TodayPlanListInfo.ObjsBean bean : taskInfo.body.get(0).objs) {
                                // Matched by tid. If the plan is no longer on that server page,
                                // the list stays unchanged.
                                if (bean.tid == clicked.tid) {
                                    planList.set(index, bean);
                                    loadmoreWrapper.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    } else {
                        ToastUtil.show(AllTaskActivity.this, taskInfo.msg);
                    }
                } else {
                    LogUtil.e("全部计划列表", "JSON解析失败");
                }
                // Unlike getInfo, a failure here never calls loadFailed, so the page counter and
                // the empty view are not touched.
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }
            @Override
            public void onError(final Exception error, final String msg) {
                if (!mNet.isNetworkConnected(AllTaskActivity.this) && isRefresh){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mSwipeLayout.setRefreshing(false);
                            LogUtil.e("更多任务列表", String.valueOf(error.getMessage()));
                            ToastUtil.show(AllTaskActivity.this, "" + msg);
                        }
                    }, 2000);
                } else {
                    LogUtil.e("更多任务列表", String.valueOf(error.getMessage()));
                    ToastUtil.show(AllTaskActivity.this, "" + msg);
                    mSwipeLayout.setRefreshing(false);
                }
                loadingDialog.dismiss();
            }
        });
    }
}
