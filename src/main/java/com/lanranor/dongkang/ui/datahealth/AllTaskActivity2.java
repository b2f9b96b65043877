/*
 * Shows the keeper's plan tasks as a paged list, with pull-to-refresh and loading of the next page
 * when the list is scrolled to its footer. getInfo posts currentPage to the task list service. A
 * page-1 reply replaces planList and builds a new adapter; a later page appends to planList and
 * only notifies that adapter. The fields currentPage, totalPage and isLoad are shared by the
 * scroll listener, endLoadMore, onRefresh and onActivityResult. Row and icon taps open a detail
 * screen, open a post or write screen for a result, or mark a task complete. A result reporting a
 * change reloads page 1.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PhotoInfo;
import com.lanranor.dongkang.info.PlanListInfo;
import com.lanranor.dongkang.ui.adapter.PlanListAdapter;
import com.lanranor.dongkang.ui.classes.PostActivity_V2;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

import org.json.JSONException;
import org.json.JSONObject;

public class AllTaskActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ListView mListPlan;
    private SwipeRefreshLayout mSwipeLayout;
    private PlanListAdapter mPlanAdapter;
    private long totalPage;//总页数
    private int currentPage = 1;
    /**
     * Load-more gate, so only one later-page request runs at a time. It is cleared when a later
     * page is requested, and any later-page response or error sets it back to true.
     */
    private boolean isLoad = true;
    /**
     * Current user id read from preferences, defaulting to 0. It is sent as the keeper unless the
     * screen was opened with from "mavin".
     */
    private long uid;

    /**
     * The rows on screen. A page-1 reply clears and refills this same list before building the
     * adapter on it. Later pages add to it and only call notifyDataSetChanged on that adapter.
     */
    private List<PlanListInfo.ObjsBean> planList;
    /**
     * images, comments and times are parallel lists: index j in each comes from the same reply
     * entry. They are rebuilt for each photo preview.
     */
    private ArrayList<String> images;
    private ArrayList<String> comments;
    private ArrayList<String> times;
    private View mListFooter;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    private ImageView im_fanhui;
    private NetworkStateUtil mNet;
    /**
     * Set by onRefresh. onError reads it to decide whether to delay the error toast while offline.
     */
    private boolean isRefresh;
    private LoadingDialog loadingDialog;
    private TextView title;//标题

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the post and write
     * screens apart by them.
     */
    private static final int PHOTOREQUEST = 1;
    private static final int NOTEREQUEST = 2;
    private String tid;
    /**
     * Sent as the keeper instead of uid when from is "mavin".
     */
    private String userId;
    private String from;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_plan);
        // initView must run before initData, because initData starts the first request and its
        // callbacks use the swipe layout and footer images built in initView.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mListPlan = (ListView) findViewById(R.id.id_list_plan);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);//返回
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("全部计划");
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout_plan);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, this, this);

        // Footer holding the end and loading images; both start invisible and are toggled by the
        // scroll listener, endLoadMore and onError.
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.loading_more))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);

        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        // The footer is added here, before setPlanInfo first calls setAdapter; older Android
        // releases only accept a footer added before the adapter is set.
        mListPlan.addFooterView(mListFooter);
    }

    private void initData() {
        uid = PrefUtil.getLong("uid", 0, this);
        Intent intent = getIntent();
        Bundle bundle1 = intent.getBundleExtra("bundle");
        if (bundle1 != null) {
            tid = bundle1.getString("tid");
            userId = bundle1.getString("userId");
            from = bundle1.getString("from");
            LogUtil.e("tid==", "" + tid + " ;userId=" + userId + " ;from==" + from);
        }

        mNet = NetworkStateUtil.instance();
        images = new ArrayList<String>();
        comments = new ArrayList<String>();
        times = new ArrayList<String>();
        loadingDialog = LoadingDialog.getLoading(this);
        planList = new ArrayList<>();
        // The dialog stays up until the first reply; both result callbacks of getInfo dismiss it.
        loadingDialog.show();
        getInfo();
    }


    private void getInfo() {

        Map<String, Object> param = new HashMap<>();
        // Keeper choice: from "mavin" sends the userId string from the bundle, anything else sends
        // the long uid.
        if ("mavin".equals(from)) {
            param.put("keeper", userId);
        } else {
            param.put("keeper", uid);
        }
        param.put("currentPage", currentPage);
        // Captures the requested page, because currentPage can change before the reply arrives.
        // For example, page 3 is requested and the user then refreshes, so currentPage becomes 1;
        // the page-3 reply matches neither 1 nor currentPage and its rows are dropped.
        final int page = currentPage;
        LogUtil.e("更多计划列表url", "https://api.app-service.example/json/taskListV2.htm");
        HttpUtil.post(this, "https://api.app-service.example/json/taskListV2.htm", param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("更多计划列表info", result);
                PlanListInfo planListInfo = JsonUtil.parseJsonToBean(result, PlanListInfo.class);
                boolean ok = false;
                if (planListInfo == null) {
                    LogUtil.e("更多计划列表", "JSON解析失败");
                } else {
                    // A reply counts as good only with status "1" and at least one body entry; the
                    // rows are read from body[0].objs.
                    if (planListInfo.status.equals("1") && planListInfo.body != null && planListInfo.body.size() > 0) {
                        ok = true;
                        // Page 1 also sets totalPage, which gates every later load-more.
                        if (page == 1) {
                            initPage(planListInfo);

                            planList.clear();
                            planList.addAll(planListInfo.body.get(0).objs);
                            setPlanInfo(planList);

                        } else if (page == currentPage) {
                            planList.addAll(planListInfo.body.get(0).objs);
                            setPlanMoreInfo();
                        }
                    } else {
                        ToastUtil.show(AllTaskActivity2.this, planListInfo.msg);
                    }
                }
                // Runs whatever the reply held, so the load-more gate always reopens after a later
                // page answers.
                endLoadMore(page, ok);
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(final Exception e, final String msg) {
                // When offline during a swipe refresh, the spinner and toast are held back for 2
                // seconds before they appear; otherwise they appear at once.
                if (!mNet.isNetworkConnected(AllTaskActivity2.this) && isRefresh) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeLayout.setRefreshing(false);
                            LogUtil.e("更多任务列表", String.valueOf(e.getMessage()));
                            ToastUtil.show(AllTaskActivity2.this, msg + "");
                        }
                    }, 2000);
                } else {
                    LogUtil.e("更多任务列表", String.valueOf(e.getMessage()));
                    ToastUtil.show(AllTaskActivity2.this, msg + "");
                    mSwipeLayout.setRefreshing(false);
                }
                // A failed later page is stepped back by endLoadMore. The footer then shows the
                // end image whichever page failed.
                endLoadMore(page, false);
                mEndText.setVisibility(View.VISIBLE);
                mLoadingMoreImage.setVisibility(View.GONE);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Reopens the load-more gate after a later page's reply. A failed page that is still current
     * is stepped back, so the next scroll asks for it again.
     */
    private void endLoadMore(int page, boolean ok) {
        // Page-1 replies never touch the gate or currentPage; load-more requests are only ever for
        // page 2 and above.
        if (page == 1) {
            return;
        }
        // Example: page 3 fails while currentPage is 3, so currentPage becomes 2; the next scroll
        // to the footer raises it to 3 and asks again.
        if (!ok && page == currentPage) {
            currentPage = page - 1;
        }
        isLoad = true;
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
    }

    private void initPage(PlanListInfo planListInfo) {
        // Total page count comes from the first body entry of a page-1 reply.
        totalPage = planListInfo.body.get(0).totalPage;
    }

    private void setPlanMoreInfo() {
        mPlanAdapter.notifyDataSetChanged();
    }

    private void setPlanInfo(final List<PlanListInfo.ObjsBean> planList) {
        // A new adapter is built for every page-1 reply, on the same planList object.
        mPlanAdapter = new PlanListAdapter(this, planList);
        mListPlan.setAdapter(mPlanAdapter);

        mPlanAdapter.setOnClickLitener(new PlanListAdapter.OnClickListener() {
            @Override
            public void onClick(View v, int position, ImageView im_icon) {
                if (planList != null && planList.size() > 0) {
                    PlanListInfo.ObjsBean objsBean = planList.get(position);
                    // Rows with task_status 2 ignore icon taps.
                    if (objsBean.task_status == 2) {
                        return;
                    }

                    if (objsBean.type == 1) {
                        // Type 1 opens the post screen and type 2 the write screen, each for a
                        // result. Type 3 is completed in place, and only while finish is 0.
                        startActivity(PostActivity_V2.class, "from", "plan", "tid", "" + objsBean.tid, PHOTOREQUEST);
                    } else if (objsBean.type == 2) {
                        startActivity(WriteActivity.class, "tid", "" + objsBean.tid, "", "", NOTEREQUEST);
                    } else if (objsBean.type == 3) {
                        if (objsBean.finish == 0) {
                            completeTask(im_icon, objsBean);
                        }
                    }
                    LogUtil.e("点击的 postion", "" + position);
                }

            }
        });
    }

    /**
     * Wraps startActivityForResult with two string extras. The write screen call passes an empty
     * key and value, which are still added to the intent.
     */
    private void startActivity(Class clazz, String key1, String value1, String key2, String value2, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        startActivityForResult(intent, requestCode);

    }

    /**
     * On success the tapped row's icon and its bean's finish flag change. The list is not reloaded.
     */
    private void completeTask(final ImageView im_icon, final PlanListInfo.ObjsBean body) {
        // Sends only the task id. A reply without status throws JSONException, which is logged and
        // changes nothing.
        Map<String, Object> param = new HashMap<>();
        param.put("tid", body.tid);
        LogUtil.e("完成计划url", "https://api.app-service.example/json/clickTask.htm");
        HttpUtil.post(this, "https://api.app-service.example/json/clickTask.htm", param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("完成计划result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.optString("msg");
                    if ("1".equals(status)) {
                        im_icon.setImageResource(R.drawable.plan_wancheng);
                        // Setting finish to 1 stops a second tap on this type-3 row from sending
                        // the request again.
                        body.finish = 1;

                    } else {
                        ToastUtil.show(AllTaskActivity2.this, msg);

                    }
                } catch (JSONException e) {
                    LogUtil.e("完成计划error", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("完成计划result", e + "");
                ToastUtil.show(AllTaskActivity2.this, msg);
            }
        });


    }

    /**
     * Fetches the reply photos of task tid and opens a preview starting at position. The loading
     * dialog is dismissed on both success and error.
     */
    private void photoInfo(int tid, final int position) {
        Map<String, Object> param = new HashMap<>();
        param.put("tid", tid);
        LogUtil.e("计划列表图片详情接口url", "https://api.app-service.example/json/getTaskReply.htm");
        HttpUtil.post(this, "https://api.app-service.example/json/getTaskReply.htm", param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("计划列表图片详情info", result);
                PhotoInfo photoInfo = JsonUtil.parseJsonToBean(result, PhotoInfo.class);
                if (photoInfo == null) {
                    LogUtil.e("计划列表图片详情", "JSON解析失败");
                } else {
                    // The preview opens only with status "1" and a non-null body; otherwise the
                    // server message is shown.
                    if (photoInfo.body != null && photoInfo.status.equals("1")) {
                        List<PhotoInfo.BodyBean> photoList = photoInfo.body;
                        setPhotoInfo(photoList, position);
                    } else {
                        ToastUtil.show(AllTaskActivity2.this, photoInfo.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("计划列表图片详情", e.getMessage().toString());
                ToastUtil.show(AllTaskActivity2.this, msg);
                loadingDialog.dismiss();
            }
        });
    }

    private void setPhotoInfo(List<PhotoInfo.BodyBean> photoList, int position) {
        // A null or empty photo list leaves the three lists untouched and opens nothing.
        if (photoList != null && photoList.size() > 0) {
            images.clear();
            comments.clear();
            times.clear();

            for (int j = 0; j < photoList.size(); j++) {
                images.add(photoList.get(j).img);
                comments.add(photoList.get(j).context);
                times.add(photoList.get(j).addTime);

            }
            // The preview receives the three parallel lists and starts at position, so position
            // must be an index into photoList.
            PhotoPreview.builder()
                    .setPhotos(images).setComs(comments).setTimes(times)
                    .setCurrentItem(position)
                    .setShowDeleteButton(false)
                    .start(AllTaskActivity2.this);


        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListPlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到详情页面
                // the footer view also reports clicks, with a position past the data
                if (planList != null && planList.size() > 0 && position < planList.size()) {
                    PlanListInfo.ObjsBean objsBean = planList.get(position);
                    Intent intent = new Intent(AllTaskActivity2.this, PlanDetailActivity.class);
                    // The detail screen receives tid as a string.
                    intent.putExtra("tid", "" + objsBean.tid);
                    startActivity(intent);
                }
            }
        });

        mListPlan.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the footer, so this is true only when the footer is in
                    // view. For example, with 10 rows, count is 11 and the last visible position
                    // must be 10.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //加载更多
                        LogUtil.e("当前页 ===", currentPage + " ; 总页数===" + totalPage);
                        if (isLoad) {
                            // Before the first good reply totalPage is 0, so nothing loads. With
                            // totalPage 3, pages 2 and 3 are requested, then it stops.
                            if (totalPage > 1 && currentPage < totalPage) {
                                mEndText.setVisibility(View.INVISIBLE);
                                mLoadingMoreImage.setVisibility(View.VISIBLE);
                                // currentPage is advanced before the request and the gate closed,
                                // so getInfo sends the new page and further scrolls wait for
                                // endLoadMore.
                                currentPage++;
                                isLoad = false;
                                getInfo();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no child views, refresh stays enabled; otherwise it is enabled only when
                // the first row's top is at the very top of the list.
                boolean enable = true;
                if (mListPlan != null && mListPlan.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mListPlan.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mListPlan.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeLayout.setEnabled(enable);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries an intent is read; the post screen reports changes with
        // isPlan and the write screen with isWrite.
        if (resultCode == RESULT_OK) {
            if (data == null)
                return;
            switch (requestCode) {

                case PHOTOREQUEST:
                    Boolean isPlan = data.getBooleanExtra("isPlan", false);
                    if (isPlan) {
                        //刷新计划列表
                        currentPage = 1;
                        getInfo();
                    }
                    break;
                case NOTEREQUEST:
                    Boolean isWrite = data.getBooleanExtra("isWrite", false);
                    if (isWrite) {
                        //刷新计划列表
                        currentPage = 1;
                        getInfo();
                    }
                    break;
            }

        }
    }


    @Override
    public void onRefresh() {
        // After a 500 ms delay the list reloads from page 1, and isRefresh is set for onError.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                currentPage = 1;
                getInfo();
            }
        }, 500);
    }
}
