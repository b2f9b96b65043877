/*
 * Shows one health-schedule entry, identified by the "sid" intent extra, as a header card above a
 * paged list of comment records. The recycler adapter creates the header lazily, and
 * `intHeaderView` binds the header views and then calls `onRefresh`. After 500 ms `onRefresh` runs
 * `initHttp`, which fetches the entry and hands it to `intDataHead` to style the action button by
 * the entry's type. For a finished type-4 entry, `intDataHead` also starts `getData`, which pages
 * the comment list using `page` and `totalPage`. The button handler in `initListener` branches on
 * the same type to open a questionnaire, article, photo upload, audio course or scheme editor.
 * Child screens report back through `onActivityResult` (`EDIT`, `QUESTION`, camera and gallery
 * codes), and `EventPlan` events arrive in `onEventMainThread`; both can trigger a fresh
 * `onRefresh`.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DietaryManagementPlanInfo;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.info_new.DietaryInfo;
import com.lanranor.dongkang.info_new.EventFinishHosted;
import com.lanranor.dongkang.info_new.EventPlan;
import com.lanranor.dongkang.kotlin.UtilsKtKt;
import com.lanranor.dongkang.kotlin.audioCourse.AudioCourseDetailsListActivity;
import com.lanranor.dongkang.kotlin.other.SchemeEditActivity;
import com.lanranor.dongkang.kotlin.other.SchemeFromActivity;
import com.lanranor.dongkang.kotlin.question.QuestionStartActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivity;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivityNoComment;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogJ;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DietaryManagementPlanActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Photo limits passed on to `SendManageNoteActivity`; `maxPhoto` also caps how many images the
     * gallery picker may return.
     */
    private final int minPhoto = 0;
    private final int maxPhoto = 30;
    EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    RelativeLayout rl_fanhui;
    /**
     * One-based page of the comment list. `onRefresh` resets it to 1, `onLoadMore` increments it,
     * and `getData` steps it back when a request fails or runs past `totalPage`.
     */
    int page = 1;
    View header;
    TextView tv_xxx;
    TextView tv_msg_info;
    long uid;
    static final String TVMSG1 = "你还需要做以下问卷调查，以便我们分析你的健康情况";
    /**
     * The BTN labels are written to `tv_xxx` in `intDataHead` by entry type: BTN1 for 1, BTN2 for
     * 2, BTN4 or BTN4_2 for 4, BTN5 for 5 and 7, BTN6 for 6, and BTN7 or BTN8 for 8.
     */
    static final String BTN1 = "健康问卷";
    static final String TVMSG2 = "请查阅你本阶段的健康管理方案";
    static final String BTN2 = "健康方案";
    static final String TVMSG4 = "点击下方按钮上传你的数据";
    static final String BTN4 = "去上传图片";
    static final String BTN4_2 = "继续上传图片";
    static final String TITLE4 = "信息完善";
    static final String TVMSG5 = "营养师给推送了一篇精选文章";
    static final String BTN5 = "查看文章";
    static final String BTN6 = "前去听课";
    static final String BTN8 = "你已提交此方案";
    static final String BTN7 = "点击查看方案";
    TextView tv_comment_x, tv_name_keep_x, tv_name_send_x, tv_time_x;
    TextView tv_comment_x_2, tv_name_keep_x_2, tv_name_send_x_2, tv_time_x_2;
    TextView tv_Overall_title;
    private LinearLayout line_root;

    /**
     * Page count reported by the last list response. `getData` treats 0 as "no limit known" and
     * does not stop paging on it.
     */
    int totalPage = 1;
    /**
     * Schedule entry id from the launching intent. It is sent as "sid" to the entry request and as
     * "oid" to the comment-list request.
     */
    String sid;

    View im_fanhui;//返回
    /**
     * Runs the delayed refresh and load-more tasks. `onDestroy` clears it so a pending task cannot
     * touch views after the screen is gone.
     */
    private Handler handler = new Handler();
    /**
     * True until a response arrives, and set true again by a list error. Only while it is true do
     * `initHttp` and `getData` show the blocking loading dialog; swipe refreshes rely on the
     * recycler's own spinner.
     */
    boolean isFish = true;

    /**
     * Latest parsed entry response, null until the first successful `initHttp`. The button handler
     * checks it for null; `strtActivityPhotos` reads it directly, so that path must only run once
     * it is set.
     */
    DietaryManagementPlanInfo planInfo;
    MyGridView grid_view;
    private int type;
    /**
     * Change flags returned by a child started with `EDIT`. Any of them being true makes
     * `onActivityResult` reload the entry.
     */
    private boolean isEDIT;
    private boolean isExam;
    private boolean isAdd;
    /**
     * Questionnaire state returned under `QUESTION`. It is passed back into `SchemeEditActivity`
     * and `SchemeFromActivity` so they can continue from it.
     */
    private QuestionInfos questionInfo;
    private NetworkStateUtil net;
    /**
     * Request codes for child screens: `EDIT` results may trigger a reload, and `QUESTION` results
     * only store `questionInfo`.
     */
    public static final int EDIT = 895;
    public static final int QUESTION = 996;
    View ll_hui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dietary_management_plan2);
        initView();
    }

    private void initView() {
        // Registration comes first so `EventPlan` events reach `onEventMainThread` for the whole
        // lifetime; `onDestroy` unregisters.
        EventBus.getDefault().register(this);
        uid = PrefUtil.getLong("uid", 0, this);
        sid = getIntent().getStringExtra("sid");
        from = getIntent().getStringExtra("from");
        LogUtil.e(TAG + " sid=", sid);
        net = NetworkStateUtil.instance();
        recyclerView = $(R.id.layout_recylerview);
        im_fanhui = $(R.id.im_fanhui);
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // `TAG` is reassigned here and later shown as the page title in `intDataHead`.
        TAG = "健康信箱";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new DietaryHolder(parent);
            }
        };
        // The adapter shows its progress view until the first `addAll` or `clear` gives it
        // content.
        recyclerView.setAdapterWithProgress(adapter);
        // A 20 dp gap drawn in `null_color` separates rows. `setDrawLastItem(false)` leaves no gap
        // after the final row.
        DividerDecoration itemDecoration = new DividerDecoration(OtherUtils.getColor(R.color.null_color), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20f, getResources().getDisplayMetrics()));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setRefreshListener(this);
        // Tapping the error view resumes load-more, so paging retries instead of staying stopped.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Registers this activity as the load-more listener, so scrolling to the footer calls
        // `onLoadMore`.
        adapter.setMore(R.layout.em_view_more, this);
        // The header view is built only when the adapter first needs it. `intHeaderView` starts
        // the first data load from there, so every header field is bound before `intDataHead`
        // writes to it. The header stays INVISIBLE until a response makes it visible.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                header = View.inflate(DietaryManagementPlanActivity.this, R.layout.activity_head_hosted, null);
                ViewUtils.showViews(View.INVISIBLE, header);
                intHeaderView(header);
                return header;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

    }

    /**
     * Binds the header's views, then starts loading. `onRefresh` only posts a delayed task, so
     * `initListener` below is attached before any data arrives.
     */
    private void intHeaderView(View view) {
        tv_xxx = view.findViewById(R.id.tv_xxx);
        tv_msg_info = view.findViewById(R.id.tv_msg_info);
        tv_name_keep_x = view.findViewById(R.id.tv_name_keep_x);
        tv_comment_x = view.findViewById(R.id.tv_comment_x);
        tv_name_send_x = view.findViewById(R.id.tv_name_send_x);
        tv_time_x = view.findViewById(R.id.tv_time_x);
        line_root = view.findViewById(R.id.line_root);
        grid_view = view.findViewById(R.id.grid_view);
        ll_hui = view.findViewById(R.id.ll_hui);
        tv_name_keep_x_2 = view.findViewById(R.id.tv_name_keep_x_2);
        tv_comment_x_2 = view.findViewById(R.id.tv_comment_x_2);
        tv_name_send_x_2 = view.findViewById(R.id.tv_name_send_x_2);
        tv_time_x_2 = view.findViewById(R.id.tv_time_x_2);
        onRefresh();
        initListener();
    }

    @Override
    public void onBackPressed() {
        // Posts the same `ManagePlanEvent(true)` that the top back bar and every header load send,
        // then leaves normally.
        EventBus.getDefault().post(new ManagePlanEvent(true));
        super.onBackPressed();
    }

    /**
     * Camera target set when the user picks "take photo" in `showMyDialog`. It is read back in the
     * camera branch of `onActivityResult` to rebuild the photo path.
     */
    String PHOTO_FILE_NAME;
    File targetFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; cancelled children fall straight through to the
        // super call.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // Request code 1 matches the last argument given to `photoKt`. The single captured
                // photo is wrapped in a list so camera and gallery share `strtActivityPhotos`.
                case 1://相机
                    try {
                        String photoPath = UtilsKtKt.getPhotoPathKt(targetFile, PHOTO_FILE_NAME);
                        ArrayList<String> mSelectPath = new ArrayList<>();
                        mSelectPath.add(photoPath);
                        strtActivityPhotos(mSelectPath);
                        LogUtil.e("相机拍照返回photoPath", photoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The gallery result carries its paths in "SELECTED_PHOTOS". A missing intent or
                // missing list is ignored rather than opening the upload screen empty.
                case 233://相册
                    ArrayList<String> mSelectPath =null;
                    if (data != null) {
                        mSelectPath = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (mSelectPath != null) {
                        strtActivityPhotos(mSelectPath);
                    }
                    break;
                // A child started with `EDIT` reports what changed. The entry is reloaded only if
                // it edited, completed an exam or added data.
                case EDIT:
                    if (data != null) {
                         isEDIT = data.getBooleanExtra("isEDIT", false);
                         isExam = data.getBooleanExtra("isExam", false);
                         isAdd = data.getBooleanExtra("isAdd", false);
                        LogUtil.e("添加了数据", isEDIT + "");
                        if (isEDIT || isExam||isAdd) {
                            onRefresh();
                        }
                    }
                    break;
                // The scheme editor's returned state is kept for its next launch; nothing is
                // reloaded here.
                case QUESTION:
                    if (data != null) {
                        questionInfo = data.getParcelableExtra("questionInfo");
                    }
                    break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After 500 ms, checks connectivity. If offline, it pauses load-more, stops the spinner and
     * shows a toast. Otherwise it resets to page 1 and reloads the entry. The comment list is
     * refetched only through `intDataHead`, for finished type-4 entries.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(DietaryManagementPlanActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                page = 1;
                initHttp();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(DietaryManagementPlanActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                page++;
                getData();
            }
        }, 500);
    }

    /**
     * Fetches the entry for `sid`. Success and failure both dismiss the dialog, stop the spinner
     * and clear `isFish`. A response that fails to parse is only logged, leaving the previous
     * `planInfo` and header in place.
     */
    private void initHttp() {
        from = getIntent().getStringExtra("from");
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        if (isFish) {
            loadingDialog.show();
        }
        HttpUtil.post(this, "https://api.healthapp.example/json/scheduleInfo.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                planInfo = JsonUtil.parseJsonToBean(result, DietaryManagementPlanInfo.class);
                if (planInfo == null) {
                    LogUtil.e(TAG, "Json解析失败");
                } else {
                    intDataHead(planInfo);
                }
                loadingDialog.dismiss();
                recyclerView.setRefreshing(false);
                isFish = false;
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                recyclerView.setRefreshing(false);
                isFish = false;
            }
        });
    }

    private void intDataHead(DietaryManagementPlanInfo planInfo) {
        // Reads only the first body element, so the response must contain at least one. `type` is
        // cached from it before the header is filled.
        EventBus.getDefault().post(new ManagePlanEvent(true));
        final DietaryManagementPlanInfo.BodyBean bodyBean = planInfo.body.get(0);
        type = bodyBean.type;
        tv_name_keep_x.setText("To：" + bodyBean.keeperName);
        tv_name_send_x.setText("Fm：" + bodyBean.senderName);
        tv_time_x.setText(bodyBean.addTime);
        tv_comment_x.setText(bodyBean.msg);
        // Draws ruled lines behind the letter once the comment text has been laid out. The line
        // count is the text lines plus 3. The spacing is the combined height of comment, sender
        // and time plus 90 dp, divided by that count. Example: 4 text lines with heights 200, 40
        // and 40 px, and 90 dp = 270 px at density 3, give 550 / 7 = 78 px between seven 2 px
        // lines. The listener removes itself after one pass; returning false skips that frame, so
        // the next frame draws with the lines.
        tv_comment_x.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int line = tv_comment_x.getLineCount();//获取行===
                Log.e("内容字获取行===", line + "");

                int height = tv_comment_x.getMeasuredHeight();
                int height1 = tv_name_send_x.getMeasuredHeight();
                int height2 = tv_time_x.getMeasuredHeight();
                int height_All = height + height1 + height2 + DensityUtil.dp2px(App.getContext(), 90);
                int viewTotalCount = line + 3;

                LogUtil.e("旧一行的高度=", DensityUtil.dp2px(DietaryManagementPlanActivity.this, 34) + "");
                int height_Only = height_All / viewTotalCount;
                LogUtil.e("新一行的高度=", height_Only + "");
                line_root.removeAllViews();
                for (int i = 0; i < viewTotalCount; i++) {
                    View view = new View(DietaryManagementPlanActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    if (i != 0) {
                        params.topMargin = height_Only;
                    }
                    view.setLayoutParams(params);
                    view.setBackgroundColor(OtherUtils.getColor(R.color.char_ece3db));
                    line_root.addView(view);
                }

                tv_comment_x.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        // The default button is 136×40 dp. Type 1 widens it to 206 dp, and the other types keep
        // this size.
        ViewGroup.LayoutParams layoutParams = tv_xxx.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(this, 40);
        layoutParams.width = DensityUtil.dp2px(this, 136);
        tv_xxx.setLayoutParams(layoutParams);

        tv_Overall_title.setText(TAG);
        if (bodyBean.type == 1) {
            layoutParams.height = DensityUtil.dp2px(this, 40);
            layoutParams.width = DensityUtil.dp2px(this, 206);
            tv_xxx.setLayoutParams(layoutParams);
            ViewUtils.showViews(View.VISIBLE, tv_msg_info, tv_xxx, header);
            tv_xxx.setText(BTN1);
            tv_msg_info.setText("");
            // A finished questionnaire shows a completed label on the grey `f5` background. An
            // unfinished one shows a prompt on the yellow background, both with `char_color13`
            // text.
            if (planInfo.body.get(0).isFinish == 1) {
                tv_xxx.setText("你已答过此问卷");
                tv_xxx.setTextColor(OtherUtils.getColor(R.color.char_color13));
                tv_xxx.setBackgroundResource(R.drawable.shape_btn_f5_5dp);
            } else {
                tv_xxx.setText("点击此处，填写问卷");
                tv_xxx.setTextColor(OtherUtils.getColor(R.color.char_color13));
                tv_xxx.setBackgroundResource(R.drawable.shape_btn_fff3b1_5dp);
            }
        } else if (bodyBean.type == 2) {
            ViewUtils.showViews(View.VISIBLE, tv_msg_info, tv_xxx, header);
            tv_xxx.setText(BTN2);
            tv_msg_info.setText("");
            tv_msg_info.setVisibility(View.GONE);
            ViewUtils.showViews(View.VISIBLE, header);
        } else if (bodyBean.type == 4) {
            ViewUtils.showViews(View.VISIBLE, tv_xxx, header);
            ViewUtils.showViews(View.GONE, tv_msg_info);
            // A finished upload entry relabels the button "continue uploading" and loads the
            // uploaded-records list. `page` is 1 here when reached from `onRefresh`.
            if (planInfo.body.get(0).isFinish == 1) {
                tv_xxx.setText(BTN4_2);
                tv_xxx.setTextColor(OtherUtils.getColor(R.color.white));
                tv_xxx.setBackgroundResource(R.drawable.shape_btn_main_5dp);
                getData();
            } else {
                ViewUtils.showViews(View.GONE, ll_hui);
                tv_xxx.setText(BTN4);
                tv_xxx.setTextColor(OtherUtils.getColor(R.color.white));
                tv_xxx.setBackgroundResource(R.drawable.shape_btn_main_5dp);
            }
            // `ll_hui` is hidden for type 4 whether or not it is finished.
            ViewUtils.showViews(View.GONE, ll_hui);
        } else if (bodyBean.type == 5) {
            ViewUtils.showViews(View.VISIBLE, tv_msg_info, tv_xxx, header);
            tv_xxx.setText(BTN5);
            tv_msg_info.setText("");
        } else if (bodyBean.type == 6) {
            ViewUtils.showViews(View.VISIBLE, header, tv_xxx);
            tv_xxx.setText(BTN6);
        } else if (bodyBean.type == 7) {
            ViewUtils.showViews(View.VISIBLE, tv_msg_info, tv_xxx, header);
            tv_xxx.setText(BTN5);
            tv_msg_info.setText("");
            ViewUtils.showViews(View.VISIBLE, header);
        } else if (bodyBean.type == 8) {
            // For type 8, `isFinish` decides between the grey submitted label (BTN8) and the
            // clickable view-scheme label (BTN7). The click handler does nothing for the finished
            // case.
            ViewUtils.showViews(View.VISIBLE, header, tv_xxx);
            tv_msg_info.setText("");
            if (bodyBean.isFinish == 1) {
                tv_xxx.setTextColor(OtherUtils.getColor(R.color.char_color13));
                tv_xxx.setBackgroundResource(R.drawable.shape_btn_f5_5dp);
                tv_xxx.setText(BTN8);
            } else {
                tv_xxx.setTextColor(OtherUtils.getColor(R.color.white));
                tv_xxx.setBackgroundResource(R.drawable.shape_btn_main_5dp);
                tv_xxx.setText(BTN7);
            }
        } else if (bodyBean.type == 20) {
            ViewUtils.showViews(View.VISIBLE, header);
        } else {
            ViewUtils.showViews(View.VISIBLE, header);
        }
        // Attached images appear in a grid only when the list is non-empty. Tapping one opens the
        // photo viewer at that index over the same list.
        if (bodyBean.accessorys == null || bodyBean.accessorys.size() == 0) {
            grid_view.setVisibility(View.GONE);
        } else {
            grid_view.setVisibility(View.VISIBLE);
            JiuGongGeDMAdapter adapter = new JiuGongGeDMAdapter(this, bodyBean.accessorys);
            grid_view.setAdapter(adapter);
            grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    OtherUtils.lookPhotos(DietaryManagementPlanActivity.this, bodyBean.accessorys, position);
                }
            });
        }

        // Touches outside any grid cell are only logged. Returning false leaves the event to
        // normal handling.
        grid_view.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                LogUtil.e("点击ITem", motionEvent + "");
                return false;
            }
        });
    }

    /**
     * Loads one page of comment records. Past the last page, it steps `page` back and hands the
     * adapter a null `addAll` instead of sending a request. Example: with `totalPage` 3, a request
     * for page 4 becomes page 3 again.
     */
    private void getData() {
        LogUtil.e("列表", "page=" + page);
        LogUtil.e("列表", "totalPage=" + totalPage);

        if (page > totalPage && totalPage != 0) {
            page--;
            adapter.addAll((Collection) null);
            LogUtil.e("列表", "return");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", page);
        // The list is requested with a fixed type "6", the user's `uid` and the entry id as "oid".
        params.put("type", "6");
        params.put("uid", uid);
        params.put("oid", sid);
        if (isFish) {
            loadingDialog.show();
        }
        LogUtil.e("列表", "https://api.healthapp.example/json/commentListV3.htm");
        HttpUtil.post(this, "https://api.healthapp.example/json/commentListV3.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                recyclerView.setRefreshing(false);
                LogUtil.e("列表", result);
                DietaryInfo dietaryInfo = JsonUtil.parseJsonToBean(result, DietaryInfo.class);
                if (dietaryInfo != null) {
                    // `totalPage` is refreshed from every response. Page 1 replaces the list, and
                    // later pages append. An empty later page gets the same null `addAll` as the
                    // past-end case.
                    totalPage = dietaryInfo.body.get(0).totalPage;
                    if (page == 1) {
                        adapter.clear();
                        adapter.addAll(dietaryInfo.body.get(0).objs);
                    } else {
                        if (dietaryInfo.body.get(0).objs == null || dietaryInfo.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(dietaryInfo.body.get(0).objs);
                        }
                    }
                    // `isFish` is cleared only when parsing succeeds, so a parse failure keeps the
                    // loading dialog for the next attempt.
                    isFish = false;
                } else {
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析失败", "小组Json");
                }
                ViewUtils.showViews(View.VISIBLE, header);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                ViewUtils.showViews(View.VISIBLE, header);
                LogUtil.e("mssg", e.getMessage());
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), msg);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
                isFish = true;
            }

        });
    }

    private void initListener() {
        tv_xxx.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                // Branches on the entry type, in the same cases `intDataHead` uses to label the
                // button.
                if (planInfo != null) {
                    if (planInfo.body.get(0).type == 1) {
                        // A finished questionnaire only shows a notice. Otherwise the
                        // questionnaire opens under `EDIT`, with "eid" carrying the entry's `oid`.
                        if (planInfo.body.get(0).isFinish == 1) {
                            shwoDialogtx();
                        } else {
                            Intent intent = new Intent(DietaryManagementPlanActivity.this, QuestionStartActivity.class);
                            intent.putExtra("sid", planInfo.body.get(0).sid);
                            intent.putExtra("eid", planInfo.body.get(0).oid);
                            intent.putExtra("examObjName", planInfo.body.get(0).examObjName);
                            intent.putExtra("from", "managePlan");
                            startActivityForResult(intent, EDIT);
                        }
                    } else if (planInfo.body.get(0).type == 2) {
                        // Opens the scheme article without comments and finishes this screen at
                        // once, so its `EDIT` result is not handled here.
                        Intent intent = new Intent(DietaryManagementPlanActivity.this, InformationDetailActivityNoComment.class);
                        intent.putExtra("artcleId", planInfo.body.get(0).oid);
                        intent.putExtra("className", "DietaryManagementPlanActivity");
                        startActivityForResult(intent, EDIT);
                        DietaryManagementPlanActivity.this.finish();
                    } else if (planInfo.body.get(0).type == 4) {
                        showMyDialog();
                    } else if (planInfo.body.get(0).type == 5) {
                        // Marks the entry finished on the server before opening the commentable
                        // article. The reload after the article returns can then show the new
                        // state.
                        httpFinish(planInfo.body.get(0).sid);
                        Intent intent = new Intent(DietaryManagementPlanActivity.this, InformationDetailActivity.class);
                        intent.putExtra("artcleId", planInfo.body.get(0).oid);
                        intent.putExtra("className", "GroupFragment2");
                        startActivityForResult(intent, EDIT);
                    } else if (planInfo.body.get(0).type == 6) {
                        // Opens the audio course, with "cvid" carrying the entry's `oid`.
                        startActivity(AudioCourseDetailsListActivity.class, "cvid", planInfo.body.get(0).oid);
                    } else if (planInfo.body.get(0).type == 7) {
                        httpFinish(planInfo.body.get(0).sid);
                        Intent intent = new Intent(DietaryManagementPlanActivity.this, InformationDetailActivityNoComment.class);
                        intent.putExtra("artcleId", planInfo.body.get(0).oid);
                        startActivityForResult(intent, EDIT);

                    } else if (planInfo.body.get(0).type == 8) {
                        // The scheme editor opens only while unfinished, with the last saved
                        // `questionInfo` so earlier answers carry over.
                        if (planInfo.body.get(0).isFinish != 1) {
                            startActivityForResult(SchemeEditActivity.class, QUESTION, "eid", planInfo.body.get(0).oid, "sid", planInfo.body.get(0).sid,
                                    "questionInfo", questionInfo);
                        }
                    } else {
                        // Any other type behaves like type 7: it marks the entry finished and
                        // opens the article without comments.
                        httpFinish(planInfo.body.get(0).sid);
                        Intent intent = new Intent(DietaryManagementPlanActivity.this, InformationDetailActivityNoComment.class);
                        intent.putExtra("artcleId", planInfo.body.get(0).oid);
                        startActivityForResult(intent, EDIT);
                    }
                } else {
                    LogUtil.e("msg", "planInfo==null");
                }
            }
        });

        // The top back bar posts `ManagePlanEvent(true)` and closes, the same as the system back
        // key.
        rl_fanhui.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                EventBus.getDefault().post(new ManagePlanEvent(true));
                finish();
            }
        });
    }

    /**
     * Fire-and-forget status change. The result is only logged and errors are ignored, so no
     * reload follows from here.
     */
    private void httpFinish(String sid) {

        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        HttpUtil.post(this, "https://api.healthapp.example/json/changeScheduleType2Finish.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("result==", result);
            }

            @Override
            public void onError(Exception e, String msg) {

            }
        });
    }

    /**
     * EventBus calls methods with this name on the main thread. The "scheme" message closes the
     * screen. Any other message reads the unread-letter count saved for either the own or another
     * account, and offers a dialog. A refresh is posted after either branch.
     */
    public void onEventMainThread(EventPlan event) {
        if ("scheme".equals(event.getMsg())) {
            finish();
        } else {
            int scheduleNewNum = 0;
            if (OtherUtils.isMyAccount(uid)) {
                scheduleNewNum = PrefUtil.getInt("scheduleNum", 0, App.getContext());
            } else {
                scheduleNewNum = PrefUtil.getInt("scheduleNumOther", 0, App.getContext());
            }
            LogUtil.e("未读信的数量==", scheduleNewNum + "");
            if (scheduleNewNum > 0) {
                showMyDialogJ("请返回信箱，继续处理新信件。");
            } else {
                showMyDialogJ("没有新信件可处理了!");
            }
        }
        onRefresh();
    }


    /**
     * Only the cancel button ("got it") stays visible. Its dismissal goes to the main screen's
     * first tab and closes this one; the click callback would open `SchemeFromActivity` under
     * `QUESTION`.
     */
    private void showMyDialogK() {
        final MyDialogJ myDialog = new MyDialogJ(DietaryManagementPlanActivity.this, "健管团队将分析你的资料，请处理下一封信。");
        myDialog.setLeft();
        myDialog.show();
        myDialog.btnCancel.setText("知道了");
        myDialog.btnOK.setText("返回查看");
        myDialog.btnOK.setVisibility(View.GONE);
        myDialog.setOnDialogListener(new MyDialogJ.OnDialogListener() {
            @Override
            public void onClick() {
                startActivityForResult(SchemeFromActivity.class, QUESTION, "questionInfo", questionInfo);
            }

            @Override
            public void onDismiss() {
                startActivity(MainActivity.class, "label", "one");
                finish();
            }
        });
    }

    //提示对话框
    private void showMyDialogJ(String msg) {
        final MyDialogJ myDialog = new MyDialogJ(DietaryManagementPlanActivity.this, msg);
        myDialog.setLeft();
        myDialog.show();
        myDialog.btnCancel.setVisibility(View.GONE);
        myDialog.btnOK.setText("确定");
        myDialog.setOnDialogListener(new MyDialogJ.OnDialogListener() {
            @Override
            public void onClick() {
                EventBus.getDefault().post(new EventFinishHosted("1"));
                finish();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed refresh or load-more so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Information-only notice for an already answered questionnaire; both callbacks are empty.
     */
    private void shwoDialogtx() {
        final MyDialogJ myDialog = new MyDialogJ(DietaryManagementPlanActivity.this, "健管将收到信息，根据你的数据分析情况，会跟你联系。");
        myDialog.setLeft();
        myDialog.show();
        myDialog.btnCancel.setVisibility(View.GONE);
        myDialog.btnOK.setTextColor(OtherUtils.getColor(R.color.color_d7ba1a));
        myDialog.btnOK.setText("我知道了");
        myDialog.setOnDialogListener(new MyDialogJ.OnDialogListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Asks for storage and camera permissions, then offers camera or gallery. A denial is only
     * logged, so the button appears to do nothing then.
     */
    private void showMyDialog() {
        Acp.getInstance(DietaryManagementPlanActivity.this)
                .request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        final String[] STR_S = {"拍照", "相册"};
                        OtherUtils.showAlert((BaseActivity) DietaryManagementPlanActivity.this, STR_S, new OtherUtils.AlertItemClick() {
                            @Override
                            public void onItemClick(Object view, int position) {
                                if (position == 0) {
                                    // The target file and name are stored in fields before the
                                    // camera starts, because the result arrives later in
                                    // `onActivityResult` request 1 and is rebuilt from them.
                                    targetFile = UtilsKtKt.getTargetFileKt(DietaryManagementPlanActivity.this);
                                    PHOTO_FILE_NAME = UtilsKtKt.getPhotoNameKt();//拍照图的名字
                                    UtilsKtKt.photoKt(DietaryManagementPlanActivity.this, targetFile,PHOTO_FILE_NAME,1);
                                } else if (position == 1) {
                                    // The gallery picker is limited to `maxPhoto` images.
                                    UtilsKtKt.fromGalleryKt(DietaryManagementPlanActivity.this, maxPhoto);
                                }
                            }
                        });

                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e(permissions.toString(), "权限拒绝");
                    }
                });

    }
    /**
     * Passes the chosen photos to the upload screen under `EDIT`, so a returned `isAdd` reloads
     * this entry. The second "from" extra replaces the first, so the upload screen receives
     * "DietaryManagementPlanActivity".
     */
    private void strtActivityPhotos(ArrayList<String> mSelectPath){
        Intent intent = new Intent(this, SendManageNoteActivity.class);
        intent.putExtra("from", "mrl_photo");
        intent.putExtra("minPhoto", minPhoto);
        intent.putExtra("maxPhoto", maxPhoto);
        intent.putExtra("tid", planInfo.body.get(0).tid);
        intent.putExtra("sid", planInfo.body.get(0).sid);
        intent.putExtra("from", "DietaryManagementPlanActivity");
        intent.putStringArrayListExtra("photos", mSelectPath);
        startActivityForResult(intent, EDIT);
    }

}
