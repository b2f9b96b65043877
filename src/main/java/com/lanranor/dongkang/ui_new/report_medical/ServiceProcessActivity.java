/*
 * Shows the progress of one health service order as a numbered list of steps and lets the viewer
 * act on the current step. onCreate binds the views, reads the "from" role and the "hlid" order id
 * from the launching intent, and calls getInfo, which posts the order and user id and hands the
 * first body entry to setInfo. setInfo titles the screen by service type, and matchService stores
 * the stage number in mProcessType; each set* method then compares that number with the stage
 * constants to mark steps done, current or pending, and to pick which controls the "user" or
 * "mavin" role sees. onActivityResult, pull-to-refresh and a successful time booking all call
 * getInfo again, so the shared fields are refreshed through that single path.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CommonSubmitInfo;
import com.lanranor.dongkang.info_new.ServiceProcessInfo;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.ui_new.adapter.ReportImageAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.exam.ui.ExamActivityV2;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

/**
 * Acts as the click listener for its own views (through BaseActivity's onClick), for taps on
 * report thumbnails, and for pull-to-refresh on the swipe layout.
 */
public class ServiceProcessActivity extends BaseActivity implements BaseRecycleAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private CustomSwipeToRefresh mSwipeProcess;
    private ImageView mImFanhui;
    private TextView mTvReportTitle;
    private TextView mTvUserInfo;
    private ImageView mIvReportPoint;
    private TextView mTvUploadReport;
    private RecyclerView mRecycleReport;
    private FrameLayout mFlReportRead;
    private ImageView mIvReportReadPoint;
    private ImageView mIvReportSummaryPoint;
    private ImageView mIvReportSummary;
    private TextView mTvLookReport;
    private ImageView mIvServiceCommentPoint;
    private TextView mTvReportComment;
    private TextView mServiceCommentStatus;
    private RatingBar mRbProfession;
    private RatingBar mRbService;
    private RatingBar mRbAgree;
    private TextView mTvReportRead;
    private TextView mTvReportReadStatus;
    private Button mBtnSetTime;
    private TextView mTvReportUploadStatus;
    private TextView mTvReportSummaryStatus;
    /**
     * Viewer role from the intent; the code compares it with "user" and "mavin" to decide which
     * action buttons appear.
     */
    private String from;
    /**
     * Order id sent with every request and passed to child screens; getInfo replaces an empty
     * value with a hard-coded id.
     */
    private String hlid;
    private String mUserInfoUrl;
    private TextView mUserInfoTitle;
    private RelativeLayout mRlUserInfo;
    private RelativeLayout mRlReportUpload;
    private RelativeLayout mRlReportRead;
    private RelativeLayout mRlServiceComment;
    private TextView mTvServiceMark;
    private RelativeLayout mReportReadMsg;
    private ImageView mIvExpertPhoto;
    private TextView mTvExpertName;
    private TextView mTvServiceTime;
    private TextView mReportReadTitle;
    private RelativeLayout mRlReportReadSummary;
    private TextView mReportSummaryTitle;
    /**
     * Taken from the server body and passed to ExamActivityV2 when the user still has to fill in
     * personal info.
     */
    private String eid;
    /**
     * Highest completed stage reported by the server. Values 1 to 4 match the constants below; a
     * value of 5 means the service has been rated.
     */
    private int mProcessType;
    /**
     * Report id that the summary step's "look" button passes to ProcessSchemeDetailActivity. It is
     * set only once the stage reaches SERVICE_COMMENT.
     */
    private String mReportId;
    private LinearLayout mLlReportSummary;
    /**
     * These four values are used both as stage thresholds compared with mProcessType and as
     * request codes for toActivityForResult, so onActivityResult can tell which step returned.
     */
    private static final int USER_INFO = 1;
    private static final int UPLOAD_REPORT = 2;
    private static final int READ_REPORT = 3;
    private static final int SERVICE_COMMENT = 4;
    private TextView mReportUploadTitle;
    private TextView mCommentTitle;
    private LinearLayout mLlProcessComment;
    /**
     * Minute-precision formatter for the booking time; getTimeInfo appends the seconds before
     * sending.
     */
    private SimpleDateFormat mFormat;
    private LinearLayout mLlProcess;
    private ReportImageAdapter mReportImgAdapter;
    /**
     * The same list instance is shared with mReportImgAdapter and PhotoPreview, so it is refilled
     * in place rather than replaced.
     */
    private ArrayList<String> mImages;
    /**
     * Chat group id for the expert consultation. Zero or less means no group exists yet, and
     * tapping the expert card then shows a waiting toast instead of opening the chat.
     */
    private long mGroupId;
    private String mCommentUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_process);
        // Views must be bound before initData, because the network callback from getInfo writes
        // into them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mImFanhui = ((ImageView) findView(R.id.im_fanhui));
        ((TextView) findView(R.id.tv_title)).setText("解读报告");
        mTvReportTitle = ((TextView) findView(R.id.tv_report_title));
        mTvUserInfo = ((TextView) findView(R.id.tv_user_info));
        mIvReportPoint = ((ImageView) findView(R.id.iv_report_point));
        mTvUploadReport = ((TextView) findView(R.id.tv_report_upload));
        mTvReportUploadStatus = ((TextView) findView(R.id.tv_report_upload_status));
        mRecycleReport = ((RecyclerView) findView(R.id.recycle_report));
        mIvReportReadPoint = ((ImageView) findView(R.id.iv_report_read_point));
        mTvReportRead = ((TextView) findView(R.id.tv_report_read));
        mTvReportReadStatus = ((TextView) findView(R.id.tv_report_read_status));
        mReportReadMsg = ((RelativeLayout) findView(R.id.rl_report_read_msg));
        mIvExpertPhoto = ((ImageView) findView(R.id.iv_expert_photo));
        mTvExpertName = ((TextView) findView(R.id.tv_expert_name));
        mTvServiceTime = ((TextView) findView(R.id.tv_service_time));
        mTvServiceMark = ((TextView) findView(R.id.tv_service_mark));
        mFlReportRead = ((FrameLayout) findView(R.id.fl_report_read));
        mIvReportSummaryPoint = ((ImageView) findView(R.id.iv_report_summary_point));
        mTvReportSummaryStatus = ((TextView) findView(R.id.tv_report_summary_status));
        mLlReportSummary = ((LinearLayout) findView(R.id.ll_report_summary));
        mTvReportOwner = ((TextView) findView(R.id.tv_report_owner));
        mTvLookReport = ((TextView) findView(R.id.tv_look_report));
        mIvReportSummary = ((ImageView) findView(R.id.iv_report_summary));
        mBtnSetTime = ((Button) findView(R.id.btn_set_time));
        mIvServiceCommentPoint = ((ImageView) findView(R.id.iv_service_comment_point));
        mTvReportComment = ((TextView) findView(R.id.tv_report_comment));
        mServiceCommentStatus = ((TextView) findView(R.id.tv_service_comment_status));
        mLlProcessComment = ((LinearLayout) findView(R.id.ll_process_comment));
        mRbProfession = ((RatingBar) findView(R.id.rb_profession));
        mRbService = ((RatingBar) findView(R.id.rb_service));
        mRbAgree = ((RatingBar) findView(R.id.rb_agree));
        mRlUserInfo = ((RelativeLayout) findView(R.id.rl_user_info));
        mRlReportUpload = ((RelativeLayout) findView(R.id.rl_report_upload));
        mRlReportRead = ((RelativeLayout) findView(R.id.rl_report_read));
        mRlReportReadSummary = ((RelativeLayout) findView(R.id.rl_report_read_summary));
        mRlServiceComment = ((RelativeLayout) findView(R.id.rl_service_comment));
        mUserInfoTitle = ((TextView) findView(R.id.tv_user_info_title));
        mReportUploadTitle = ((TextView) findView(R.id.tv_report_upload_title));
        mReportReadTitle = ((TextView) findView(R.id.tv_report_read_title));
        mReportSummaryTitle = ((TextView) findView(R.id.tv_report_summary_title));
        mCommentTitle = ((TextView) findView(R.id.tv_comment_title));
        mLlProcess = ((LinearLayout) findView(R.id.ll_process));
        mSwipeProcess = ((CustomSwipeToRefresh) findView(R.id.swipe_process));
        // Registers this activity as the refresh listener, so a pull gesture triggers onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(mSwipeProcess, this, this);

    }

    private void initData() {
        // The pattern has no seconds, which is why getTimeInfo appends ":00" before sending.
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mImages = new ArrayList<>();
        // loadingDialog is inherited from BaseActivity. Every request path below shows it before
        // sending and relies on the callbacks to dismiss it.
        loadingDialog = LoadingDialog.getLoading(this);
        from = getIntent().getStringExtra("from");
        hlid = getIntent().getStringExtra("hlid");
        LogUtil.e(TAG + " from", from + " ;hlid=" + hlid);
        loadingDialog.show();
        // The process list stays hidden until a successful response sets mLlProcess visible.
        getInfo();
    }


    private void getInfo() {
        // A missing uid is sent as 0.
        long uid = PrefUtil.getLong("uid", 0, this);
        if (TextUtils.isEmpty(hlid)) {
            hlid = "21";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("hlid", hlid);
        map.put("uid", uid);
        LogUtil.e(TAG + " 服务流程url", "https://api.health-service.example/json/userHealthLogInfo.htm");
        HttpUtil.post(this, "https://api.health-service.example/json/userHealthLogInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 服务流程result", result);
                ServiceProcessInfo info = JsonUtil.parseJsonToBean(result, ServiceProcessInfo.class);
                if (info == null) {
                    LogUtil.e("服务流程", "JSON解析失败");
                } else {
                    // Only status "1" with a non-empty body counts as success, and only the first
                    // body entry is rendered. Any other reply just shows the server message and
                    // leaves the current views as they are.
                    if ("1".equals(info.status) && info.body != null && !info.body.isEmpty()) {
                        mLlProcess.setVisibility(View.VISIBLE);
                        setInfo(info.body.get(0));
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                }
                // Dismissing here and in onError ends both the initial loading dialog and a
                // pull-to-refresh spinner, whichever one started this request.
                loadingDialog.dismiss();
                mSwipeProcess.setRefreshing(false);

            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtil.e(TAG + " 服务流程error", ex.getMessage());
                ToastUtil.show(App.getContext(), errorMsg);
                loadingDialog.dismiss();
                mSwipeProcess.setRefreshing(false);
            }
        });
    }

    /**
     * Types 0 to 3 only change the header text; every one of them then goes through the same
     * matchService. Any other stype leaves the steps unpopulated, even though the container is
     * already visible.
     */
    private void setInfo(ServiceProcessInfo.BodyBean info) {
        int stype = info.stype;
        switch (stype) {
            //0：体检报告解读，1,体检方案设计,2,营养评估,3:保健品推荐
            case 0:
                mTvReportTitle.setText("体检报告解读");
                matchService(info);
                break;
            case 1:
                mTvReportTitle.setText("体检方案设计");
                matchService(info);
                break;
            case 2:
                mTvReportTitle.setText("营养评估");
                matchService(info);
                break;
            case 3:
                mTvReportTitle.setText("保健品推荐");
                matchService(info);
                break;
        }
    }

    private void matchService(ServiceProcessInfo.BodyBean info) {
        // Must be stored before the set* calls below, since each of them branches on mProcessType.
        mProcessType = info.processType;
        eid = info.eid;
        setUserInfo(info);
        setReportUploadInfo(info);
        setReportReadInfo(info);
        setReportSummary(info);
        setServiceCommentInfo(info);
    }

    /**
     * Step 1 is complete at any stage of USER_INFO or higher; its button then opens the stored
     * info page. Otherwise the "complete" button is shown only to the "user" role.
     */
    private void setUserInfo(ServiceProcessInfo.BodyBean info) {
        if (mProcessType >= USER_INFO) {
            mUserInfoUrl = info.baseInfoUrl;
            mUserInfoTitle.setText("1.个人信息已完善");
            mTvUserInfo.setText("查看");
        } else {
            mUserInfoTitle.setText("1.请完善个人基本信息");
            mTvUserInfo.setVisibility("user".equals(from) ? View.VISIBLE : View.GONE);
            mTvUserInfo.setText("去完善");
        }
    }

    private void setReportUploadInfo(ServiceProcessInfo.BodyBean info) {
        // Once the stage reaches UPLOAD_REPORT, the uploaded images replace the upload button and
        // status text.
        if (mProcessType >= UPLOAD_REPORT) {
            mRecycleReport.setVisibility(View.VISIBLE);
            mIvReportPoint.setImageResource(R.drawable.report_selected);
            ViewUtils.showViews(View.GONE, mTvUploadReport, mTvReportUploadStatus);

            // Refilling the shared list in place keeps the existing adapter valid, so a refresh
            // only needs notifyDataSetChanged.
            mImages.clear();
            mImages.addAll(info.img);

            // The layout manager and adapter are created on the first successful load only; later
            // loads reuse them.
            if (mReportImgAdapter == null) {
                mRecycleReport.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                mRecycleReport.setHasFixedSize(true);
                mReportImgAdapter = new ReportImageAdapter(this, mImages);
                mRecycleReport.setAdapter(mReportImgAdapter);
            } else {
                mReportImgAdapter.notifyDataSetChanged();
            }

            mReportImgAdapter.setOnItemClickListener(this);

        } else {
            mTvReportUploadStatus.setVisibility(View.VISIBLE);
            mRecycleReport.setVisibility(View.GONE);
            mTvUploadReport.setVisibility("user".equals(from) ? View.VISIBLE : View.GONE);
            mTvUploadReport.setText("上传");
            // A pending step is highlighted when it is the next one. At stage USER_INFO the upload
            // point and button use the selected style; at stage 0 both stay greyed.
            if (mProcessType == USER_INFO) {
                mIvReportPoint.setImageResource(R.drawable.report_selected);
                mTvUploadReport.setBackgroundColor(ContextCompat.getColor(this, R.color.main_color));
            } else {
                mIvReportPoint.setImageResource(R.drawable.report_normal);
                mTvUploadReport.setBackgroundColor(ContextCompat.getColor(this, R.color.char_color9));
            }

        }
    }

    private void setReportReadInfo(ServiceProcessInfo.BodyBean info) {
        mReportUploadTitle.setText("2.上传体检报告");
        // Types 2 and 3 have no expert reading step. That step is hidden and the later titles are
        // renumbered 3 and 4 instead of 4 and 5. In this branch mGroupId is never set, so it keeps
        // its previous value.
        if (info.stype == 2 || info.stype == 3) {
            mRlReportRead.setVisibility(View.GONE);
            mReportSummaryTitle.setText("3.体检解读报告汇总");
            mCommentTitle.setText("4.评价本次服务");
        } else {
            mRlReportRead.setVisibility(View.VISIBLE);
            mReportReadTitle.setText("3.专家一对一体检解读");
            mReportSummaryTitle.setText("4.体检解读报告汇总");
            mCommentTitle.setText("5.评价本次服务");
            // With the reading stage reached, the expert card replaces the set-time button. The
            // reminder text is shown to the "user" role and the reading frame to the "mavin" role.
            if (mProcessType >= READ_REPORT) {
                mGroupId = info.groupId;
                ViewUtils.showViews(View.GONE, mBtnSetTime, mTvReportReadStatus);
                mReportReadMsg.setVisibility(View.VISIBLE);
                mIvReportReadPoint.setImageResource(R.drawable.report_selected);
                ImageUtil.showCircle(mIvExpertPhoto, info.mavinImg);
                mTvExpertName.setText("解读专家：" + info.mavinName);
                mTvServiceTime.setText("预约时间：" + info.serviceTime);
                mTvServiceMark.setText("请确保预约时间准时在线");
                mTvServiceMark.setVisibility("user".equals(from) ? View.VISIBLE : View.GONE);
                mFlReportRead.setVisibility("mavin".equals(from) ? View.VISIBLE : View.GONE);
            } else {
                mTvReportReadStatus.setVisibility(View.VISIBLE);
                mReportReadMsg.setVisibility(View.GONE);
                // Only at stage UPLOAD_REPORT can the "mavin" role book a time. For every other
                // lower stage the button stays hidden and the point is greyed.
                if (mProcessType == UPLOAD_REPORT) {
                    mBtnSetTime.setVisibility("mavin".equals(from) ? View.VISIBLE : View.GONE);
                    mIvReportReadPoint.setImageResource(R.drawable.report_selected);
                } else {
                    mBtnSetTime.setVisibility(View.GONE);
                    mIvReportReadPoint.setImageResource(R.drawable.report_normal);
                }

            }
        }

    }

    /**
     * Declared here but bound in initView along with the other views; setReportSummary fills it
     * with the report owner's name.
     */
    private TextView mTvReportOwner;

    private void setReportSummary(ServiceProcessInfo.BodyBean info) {
        // The summary becomes viewable from stage SERVICE_COMMENT. Before that, its point is
        // highlighted only when reading (stage 3) is the last step done.
        if (mProcessType >= SERVICE_COMMENT) {
            mTvReportSummaryStatus.setVisibility(View.GONE);
            mLlReportSummary.setVisibility(View.VISIBLE);
            mIvReportSummaryPoint.setImageResource(R.drawable.report_selected);
            mTvReportOwner.setText(info.rName);
            mReportId = info.rid;
        } else {
            mTvReportSummaryStatus.setVisibility(View.VISIBLE);
            mLlReportSummary.setVisibility(View.GONE);
            mIvReportSummaryPoint.setImageResource(mProcessType == READ_REPORT ? R.drawable.report_selected : R.drawable.report_normal);

        }
    }

    private void setServiceCommentInfo(ServiceProcessInfo.BodyBean info) {
        // At exactly SERVICE_COMMENT the rating button is offered to the "user" role. Above that
        // stage the service has been rated, so the three stored scores are shown instead.
        if (mProcessType >= SERVICE_COMMENT) {
            mCommentUrl = info.evaluateUrl;
            mIvServiceCommentPoint.setImageResource(R.drawable.report_selected);
            if (mProcessType == SERVICE_COMMENT) {
                mTvReportComment.setVisibility("user".equals(from) ? View.VISIBLE : View.GONE);
                mTvReportComment.setBackgroundColor(ContextCompat.getColor(this, R.color.main_color));
                mLlProcessComment.setVisibility(View.GONE);

            } else {
                mTvReportComment.setVisibility(View.GONE);
                mLlProcessComment.setVisibility(View.VISIBLE);
                // The scores arrive as text. If any of them does not parse, the exception is only
                // logged, and the bars set before the failure keep their new values.
                try {
                    mRbProfession.setRating(Float.valueOf(info.profession));
                    mRbService.setRating(Float.valueOf(info.serviceAttitude));
                    mRbAgree.setRating(Float.valueOf(info.satisfaction));
                } catch (Exception e) {
                    LogUtil.e("setServiceCommentInfo", e.getMessage());
                }

            }
        } else {
            mLlProcessComment.setVisibility(View.GONE);
            mTvReportComment.setVisibility("user".equals(from) ? View.VISIBLE : View.GONE);
            mIvServiceCommentPoint.setImageResource(R.drawable.report_normal);
            mTvReportComment.setBackgroundColor(ContextCompat.getColor(this, R.color.char_color9));
        }


        // Only stage 5 shows the server's evaluation message; every other stage shows the fixed
        // "not open" text.
        mServiceCommentStatus.setText(mProcessType == 5 ? info.evaMsg : "服务评价未开启");

    }


    private void initListener() {
        mImFanhui.setOnClickListener(this);
        mTvUserInfo.setOnClickListener(this);
        mTvUploadReport.setOnClickListener(this);
        mTvReportComment.setOnClickListener(this);
        mTvLookReport.setOnClickListener(this);
        mReportReadMsg.setOnClickListener(this);
        mBtnSetTime.setOnClickListener(this);
        // Asking the parent not to intercept stops the swipe-refresh layout from taking over
        // gestures that start on the horizontal image list. Returning false still lets the
        // RecyclerView handle the touch itself.
        mRecycleReport.setOnTouchListener(new View.OnTouchListener() //解决SwipeRefresh滑动事件冲突
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The super call lets BaseActivity handle its own clicks before the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.tv_user_info:
                // A finished step opens the stored info page in the H5 screen. Otherwise the exam
                // screen starts with request code USER_INFO, so its result can trigger a reload.
                if (mProcessType >= USER_INFO) {
                    toActivity(ServiceProcessH5Activity.class, "from", "userInfo",
                            "userInfoUrl", mUserInfoUrl);
                } else {
                    toActivityForResult(ExamActivityV2.class, USER_INFO, "from", "serviceProcess", "eid", eid, "hlid", hlid, "");
                }
                break;
            case R.id.tv_report_upload:
                // The button is hidden for non-user roles and once the upload is done. The stage
                // check additionally blocks uploading before personal info is completed.
                if (viewIsVisible(mTvUploadReport) && mProcessType >= USER_INFO) {
                    toActivityForResult(UploadMedicalReportActivity.class, UPLOAD_REPORT, "hlid", hlid);
                }
                break;
            case R.id.tv_report_comment:
                if (viewIsVisible(mTvReportComment) && mProcessType >= SERVICE_COMMENT) {
                    toActivityForResult(ServiceProcessH5Activity.class,SERVICE_COMMENT, "from", "comment",
                            "commentUrl", mCommentUrl);
                }
                break;
            case R.id.tv_look_report:
                if (viewIsVisible(mTvLookReport))
                    toActivity(ProcessSchemeDetailActivity.class, "hsid", mReportId);
                break;
            case R.id.rl_report_read_msg:
                // The card is only visible at READ_REPORT or later, so this guard skips taps in
                // every other state.
                if (!viewIsVisible(mReportReadMsg)) {
                    return;
                }
                if (mGroupId > 0) {
                    toChat();
                } else {
                    ToastUtil.show(App.getContext(), "专家线上咨询通道还未建立，请等待！");
                }
                break;

            case R.id.btn_set_time:
                if (viewIsVisible(mBtnSetTime)) {
                    showTimeDialog();
                }
                break;
        }

    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as hidden.
     */
    public boolean viewIsVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private void showTimeDialog() {
        TimeUtil.selectDate(this, new TimeUtil.OnDateSelect() {
            @Override
            public void onTimeSelect(Date date) {
                // For example, a picked date becomes "yyyy-MM-dd HH:mm" text and is sent to
                // getTimeInfo.
                String time = mFormat.format(date);
                LogUtil.e(TAG + " onDateSet", time);
                getTimeInfo(time);
            }

            @Override
            public void onTimeSelectChanged(Date date) {

            }
        });
    }


    /**
     * Opens a group chat (chatType 2) keyed by mGroupId as text, using the stored real name as the
     * nickname.
     */
    private void toChat() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", mGroupId + "");//群id
        intent.putExtra("chatType", 2);
        intent.putExtra("nickname", PrefUtil.getString("trueName", "", App.getContext()));
        startActivity(intent);
        AnimUtil.forward(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when the child returns RESULT_OK with a flag set to true. Each
        // request code reads its own flag name, and READ_REPORT never reloads.
        if (resultCode == RESULT_OK && data != null) {
            boolean isExam = false;
            switch (requestCode) {
                case USER_INFO:
                    isExam = data.getBooleanExtra("isExam", false);
                    break;
                case UPLOAD_REPORT:
                    isExam = data.getBooleanExtra("isUpload", false);
                    break;
                case READ_REPORT:
                    break;
                case SERVICE_COMMENT:
                    isExam = data.getBooleanExtra("isComment", false);
                    break;
            }
            LogUtil.e(TAG + " 返回值", isExam + "");
            if (isExam) {
                // The dialog is shown again because getInfo does not show it itself; its callbacks
                // only dismiss it.
                loadingDialog.show();
                getInfo();
            }

        }
    }

    public int dp2px(float dpValue) {
        return DensityUtil.dp2px(App.getContext(), dpValue);
    }

    @Override
    public void onItemClick(View v, int position) {
        lookPhoto(position);
    }

    private void lookPhoto(int position) {
        if (mImages != null && !mImages.isEmpty()) {
            // Opens a read-only preview starting at the tapped image; the empty check avoids
            // opening a preview with no photos.
            PhotoPreview.builder()
                    .setPhotos(mImages)
                    .setCurrentItem(position)
                    .setShowDeleteButton(false)
                    .start(this);
        }
    }

    @Override
    public void onRefresh() {
        // getInfo runs after a 5 ms delay on the main thread's Handler. Its callbacks stop the
        // spinner that SwipeRefreshLayout started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInfo();
            }
        }, 5);
    }


    private void getTimeInfo(String time) {
        loadingDialog.show();

        Map<String, Object> map = new HashMap<>();
        map.put("hlid", hlid);
        // Adds seconds to the minute-precision text, so a value such as "HH:mm" becomes
        // "HH:mm:00".
        map.put("time", time + ":00");
        LogUtil.e("设置服务时间url", "https://api.health-service.example/json/setServiceTime.htm");
        HttpUtil.post(this, "https://api.health-service.example/json/setServiceTime.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("设置服务时间result", result);
                CommonSubmitInfo info = JsonUtil.parseJsonToBean(result, CommonSubmitInfo.class);
                if (info == null) {
                    LogUtil.e("设置服务时间", "JSON解析失败");
                    loadingDialog.dismiss();
                } else {
                    // On success the dialog is left open on purpose: getInfo reloads the steps,
                    // and its callbacks dismiss the dialog. Every other path dismisses it here.
                    if ("1".equals(info.status)) {
                        getInfo();
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                        loadingDialog.dismiss();
                    }
                }

            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtil.e("设置服务时间error", ex.getMessage());
                ToastUtil.show(App.getContext(), errorMsg);
                loadingDialog.dismiss();
            }
        });
    }
}
